/*
 * Supplies fallback results for the international Feign client when a call fails: the language
 * package call logs an error and throws, while the backup call yields null.
 */
package com.dorvilin.security.international.client;

import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.international.client.vo.LanguagePackageRes;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ServerInternationalClientHystrix implements ServerInternationalClient {

    private static final Logger log = LoggerFactory.getLogger(ServerInternationalClientHystrix.class);

    @Override
    public LanguagePackageRes getInternationalLanguage() throws ConsenseException {
        log.error("load language package err");
        // The failure reaches the caller as a checked ConsenseException rather than as an empty
        // package.
        throw new ConsenseException(ConsenseInternational.Feign请求超时);
    }


    @Override
    public Map<String, String> getLanguageWithbackup() {
        // Callers receive null from this fallback, so they must check for it.
        return null;
    }
}
