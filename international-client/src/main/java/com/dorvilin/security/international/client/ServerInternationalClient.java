/*
 * Declares a Feign client that posts to the international service to fetch language packages, and
 * sends failed calls to a fallback bean.
 */
package com.dorvilin.security.international.client;

import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.international.client.vo.LanguagePackageRes;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * The service id defaults to server-international when the property is unset.
 */
@FeignClient(value = "${dorvilin.security.service-id.international:server-international}",fallback = ServerInternationalClientHystrix.class)
public interface ServerInternationalClient {

    @PostMapping("/international/system/language")
    LanguagePackageRes  getInternationalLanguage() throws ConsenseException;

    /**
     * Takes no request body and returns a flat string-to-string map.
     */
    @PostMapping("/international/system/language-backup")
    Map<String, String> getLanguageWithbackup();

}
