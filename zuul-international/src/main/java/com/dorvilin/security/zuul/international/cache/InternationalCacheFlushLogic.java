/*
 * Fills the language-package cache from the international service client, storing each entry of
 * the returned map under its key. _flush must run first, because it stores the cache that flush
 * clears and refills. It then hands flush to CacheFlushUtils together with the gateway security
 * config and an error message.
 */
package com.dorvilin.security.zuul.international.cache;

import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;
import com.dorvilin.security.international.client.ServerInternationalClient;
import com.dorvilin.security.international.client.vo.LanguagePackageRes;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * @description: 国际化语言包缓存
 **/
@Component("component.cache.international.kv")
public class InternationalCacheFlushLogic implements CacheFlushLogic {

    private final static Logger log = LoggerFactory.getLogger(InternationalCacheFlushLogic.class);

    /**
     * Null until _flush is called, so calling flush before that fails at the clear call.
     */
    private LocalCache localCache;

    @Autowired
    private ServerInternationalClient internationalClient;
    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {
        // Cleared before the remote call, so a failed or empty fetch leaves the cache empty rather
        // than holding the previous packages.
        this.localCache.clear();
        try{
            LanguagePackageRes internationalLanguage = this.internationalClient.getInternationalLanguage();
            if (Objects.nonNull(internationalLanguage) && !CollectionUtils.isEmpty(internationalLanguage.getLanguageMapMap())){
                internationalLanguage.getLanguageMapMap().forEach((k,vm)->{
                    localCache.cache(k,vm);
                    log.debug("Cached international language package: {} size:{}",k,vm.size());
                });
            }else{
                log.warn("Non nternational language package is cached.");
            }
        }catch (Exception e){
            // Any failure while fetching or caching is reported as a CacheFlushException that
            // carries only this fixed message.
            throw new CacheFlushException("没有需要的语言包被缓存，可能是未找到International服务");
        }
    }

    @Async
    @Override
    public void _flush(LocalCache localCache){
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush,securityZuulConfig,"没有需要的语言包被缓存，可能是未找到International服务");
    }

}
