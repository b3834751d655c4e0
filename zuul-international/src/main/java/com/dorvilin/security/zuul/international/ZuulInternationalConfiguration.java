/*
 * Enables the Zuul proxy, scans this package for components, binds the
 * dorvilin.security.international properties and defines two named local caches: one for language
 * packages and one mapping each language to its backup language. Each cache is created empty and
 * passed to its flush logic, which keeps it and fills it from the international service.
 */
package com.dorvilin.security.zuul.international;

import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.cache.base.impl.SimpleLocalCache;
import com.dorvilin.security.zuul.international.cache.InternationalCacheFlushLogic;
import com.dorvilin.security.zuul.international.cache.LanguageCacheFlushLogic;
import com.dorvilin.security.zuul.international.config.ZuulInternationalConfig;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * @description: zuul网关专属配置
 **/
@EnableZuulProxy
@Configuration
@ComponentScan
@EnableConfigurationProperties(ZuulInternationalConfig.class)
public class ZuulInternationalConfiguration {


    @Bean("international-control-kv")
    public LocalCache localCache(InternationalCacheFlushLogic internationalCacheFlushLogic){
        SimpleLocalCache localCache = new SimpleLocalCache();
        // _flush is marked @Async, so when asynchronous execution is enabled this bean can be
        // returned, and used, before the cache has been filled.
        internationalCacheFlushLogic._flush(localCache);
        return localCache;
    }

    @Bean("international-language")
    public LocalCache languageLocalCache(LanguageCacheFlushLogic languageCacheFlushLogic){
        SimpleLocalCache localCache = new SimpleLocalCache();
        languageCacheFlushLogic._flush(localCache);
        return localCache;
    }

}
