package com.dorvilin.security.zuul.vps.cache;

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

/**
 * VPS获取登陆地址
 */
@Component(value = "component.cache.vps.login-url")
public class VPSCacheFlushLogic implements CacheFlushLogic {

    /**
     * Assigned by _flush, which must run before flush() is called.
     */
    private LocalCache localCache ;
    private static final Logger log = LoggerFactory.getLogger(VPSCacheFlushLogic.class);

    @Autowired
    private SsoBusClient ssoBusClient ;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {
        // Cleared only once the SSO bus has answered. If its call fails, the previous URLs stay.
        try {
            GetLoginUrlRes loginUrlRes = ssoBusClient.getLoginUrls();
            localCache.clear();
            if(Objects.nonNull(loginUrlRes) && !CollectionUtils.isEmpty(loginUrlRes.getUrls())){
                loginUrlRes.getUrls().forEach(url -> {
                    localCache.cache(url);
                    log.debug("Cached VPS Login-Url: {}" , url);
                });
            }else{
                log.warn("Non VPS Login-Url is cached.");
            }
        }catch (Exception e){

            // Any exception from the fetch or from caching ends here. A failed fetch leaves the
            // cache as it was; a failure while caching may leave it partly filled.
            throw new CacheFlushException("没有设备登陆地址被缓存，可能是未找到SSO总线服务");
        }
    }

    @Async
    public void _flush(LocalCache localCache) {
        // Stored so that flush() refills the same cache instance the filters read.
        this.localCache = localCache ;
        CacheFlushUtils.flush(this::flush,securityZuulConfig,"没有登陆地址被缓存，可能是未找到SSO总线服务");
    }

}
