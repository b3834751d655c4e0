/*
 * Looks up the text for a key in a requested language and, when that text is blank, tries once
 * more in the fallback language configured for it. Two injected local caches split the work. One
 * maps each language to its key-to-text map, and the other maps a language to its fallback
 * language. Only one fallback step is taken, so a chain of fallbacks is never followed.
 */
package com.dorvilin.security.zuul.international.service;

import com.dorvilin.common.internatonal.InternationalAdapter;
import com.dorvilin.security.component.cache.base.LocalCache;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class InternationalAdapterImpl implements InternationalAdapter {
    private static final Logger log = LoggerFactory.getLogger(InternationalAdapterImpl.class);
    /**
     * Holds one entry per language, whose value is that language's key-to-text map.
     */
    @Autowired
    @Qualifier("international-control-kv")
    private LocalCache localCache;
    /**
     * Maps a language to the name of its fallback language.
     */
    @Autowired
    @Qualifier("international-language")
    private LocalCache languageLocalCache;

    public String translation(String language, String key) {
        // A blank key or language returns null without touching either cache.
        if(StringUtils.isBlank(key) || StringUtils.isBlank(language)){
            return null;
        }
        // Entries are keyed by language and map translation key to text (the language package as
        // cached by InternationalCacheFlushLogic).
        String text = text(language, key);
        if (StringUtils.isBlank(text)){
            // no text for this language: try the language configured as its fallback
            String backLanguage = languageLocalCache.get(language, String.class);
            if (StringUtils.isBlank(backLanguage)){
                // With no fallback configured, the first lookup's blank result is returned as is,
                // which may be null or a blank string.
                return text;
            }
            // The fallback language's own fallback is not consulted. For example, if fr falls back
            // to en and en lacks the key, the result is en's null.
            text = text(backLanguage, key);
        }
        return text;
    }

    /**
     * 某语言语言包中的词条, 没有该语言包时为null
     */
    private String text(String language, String key) {
        Map<String, String> map = (Map<String, String>)localCache.get(language, Map.class);
        // A missing or empty map gives null, the same as a missing key.
        return CollectionUtils.isEmpty(map) ? null : map.get(key);
    }
}
