/*
 * Fills the login URL cache from the SSO bus. _flush records which cache to use and passes flush,
 * the gateway config and a failure message to CacheFlushUtils. flush empties the cache, asks the
 * bus for the login URLs and caches each one. The localCache field is shared state set only by
 * _flush, so flush relies on _flush having run first.
 */
package com.dorvilin.security.zuul.sso.cache;

import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;
import com.dorvilin.security.sso.bus.client.SsoBusClient;
import com.dorvilin.security.sso.bus.client.vo.bus.GetLoginUrlRes;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("component.cache.sso.login-url")
public class SsoCacheFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(SsoCacheFlushLogic.class);
    private LocalCache localCache;

    @Autowired
    private SsoBusClient ssoBusClient;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {
        // The cache is cleared before the remote call. If the call fails or returns nothing, the
        // cache stays empty, and VerifyTokenFilter then lets no path through without a token.
        localCache.clear();
        try{
            GetLoginUrlRes loginUrlRes = ssoBusClient.getLoginUrls();
            // A null response and a null or empty URL list are treated the same: nothing is cached
            // and only a warning is logged.
            if(Objects.nonNull(loginUrlRes) && !CollectionUtils.isEmpty(loginUrlRes.getUrls())){
                loginUrlRes.getUrls().forEach(url ->{
                    localCache.cache(url);
                    log.debug("Cached Login-Url: {}",url);
                });
            }else{
                log.warn("Non Login-Url is cached.");
            }
        }catch (Exception e){
            // Any exception, including a failure inside the loop, becomes a CacheFlushException
            // with a fixed message, and the original exception is not attached to it.
            throw new CacheFlushException("没有登陆地址被缓存，可能是未找到SSO总线服务");
        }
    }

    @Async
    public void _flush(LocalCache localCache){
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush,securityZuulConfig,"没有登陆地址被缓存，可能是未找到SSO总线服务");
    }
}
