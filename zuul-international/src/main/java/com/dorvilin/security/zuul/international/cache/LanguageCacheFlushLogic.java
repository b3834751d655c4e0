/*
 * Fills the cache that maps each language to its backup language, using the map the international
 * service client returns. _flush stores the cache and passes flush to CacheFlushUtils with the
 * gateway security config and an error message; flush then clears the cache and copies every entry
 * into it.
 */
package com.dorvilin.security.zuul.international.cache;

import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;
import com.dorvilin.security.international.client.ServerInternationalClient;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * @description: 国际化语言包key-备用语言包的辅助关系缓存
 **/
@Component("component.cache.international.language")
public class LanguageCacheFlushLogic implements CacheFlushLogic {

    private final static Logger log = LoggerFactory.getLogger(LanguageCacheFlushLogic.class);

    /**
     * Set only by _flush; flush needs it to be non-null, and its clear call sits outside the try
     * block.
     */
    private LocalCache localCache;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Autowired
    private ServerInternationalClient internationalClient;

    @Override
    public void flush() throws CacheFlushException {
        this.localCache.clear();
        try{
            Map<String, String> languageWithbackup = this.internationalClient.getLanguageWithbackup();
            // A null or empty map only logs a warning, and the cache, already cleared, stays
            // empty.
            if (!CollectionUtils.isEmpty(languageWithbackup)){
                languageWithbackup.forEach((language,backLanguage)->{
                    localCache.cache(language,backLanguage);
                    log.debug("Cached international language: [{}]  backLanguage: [{}]",language,backLanguage);
                });
            }else{
                log.warn("Non nternational language with backLanguage is cached.");
            }
        }catch (Exception e){
            // Every exception from the client call or the caching step becomes a
            // CacheFlushException with this fixed message.
            throw new CacheFlushException("没有需要的语言对应备用语言被缓存，可能是未找到International服务");
        }
    }

    @Override
    @Async
    public void _flush(LocalCache localCache){
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush,securityZuulConfig,"没有需要的语言对应备用语言被缓存，可能是未找到International服务");
    }
}
