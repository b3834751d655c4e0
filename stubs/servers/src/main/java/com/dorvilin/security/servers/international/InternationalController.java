/* Stand-in for server-international. */
package com.dorvilin.security.servers.international;

import com.dorvilin.security.international.client.vo.LanguagePackageRes;
import com.dorvilin.security.servers.ServersProperties;

import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：server-international（international-client ServerInternationalClient）。
 * 语言包（语言 → 词条 → 文本）与备用语言取自设置。
 */
@RestController
public class InternationalController {

    private final ServersProperties properties;

    public InternationalController(ServersProperties properties) {
        this.properties = properties;
    }

    @PostMapping("/international/system/language")
    public LanguagePackageRes language() {
        return new LanguagePackageRes(properties.getInternational().getTexts());
    }

    @PostMapping("/international/system/language-backup")
    public Map<String, String> languageBackup() {
        return properties.getInternational().getBackups();
    }
}
