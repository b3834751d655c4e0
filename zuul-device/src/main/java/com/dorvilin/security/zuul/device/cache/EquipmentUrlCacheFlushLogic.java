/*
 * Fills a local cache with device login URLs fetched from the SSO bus. _flush records the target
 * cache and hands flush to CacheFlushUtils, so the cache must be stored before flush runs.
 */
package com.dorvilin.security.zuul.device.cache;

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
 * 登陆Url
 */
@Component("component.cache.device.login-url")
public class EquipmentUrlCacheFlushLogic implements CacheFlushLogic {
    private static final Logger log = LoggerFactory.getLogger(EquipmentUrlCacheFlushLogic.class);

    /**
     * Assigned in _flush; flush uses whatever cache was stored last.
     */
    private LocalCache localCache;
    @Autowired
    private SsoBusClient ssoBusClient;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {
        // The cache is cleared only after the SSO call, so a failed call leaves the previous URLs.
        try {
            GetLoginUrlRes loginUrlRes = ssoBusClient.getLoginUrls();
            // 清空缓存
            localCache.clear();
            // A null response and an empty URL list are treated the same: the cache stays empty
            // and only a warning is logged.
            if (Objects.nonNull(loginUrlRes) && !CollectionUtils.isEmpty(loginUrlRes.getUrls())) {
                loginUrlRes.getUrls().forEach(url -> {
                    // Each URL is cached as a single entry, with one cache call per URL in list
                    // order.
                    localCache.cache(url);
                    log.debug("Cached DEVICE Login-Url: {}", url);
                });
            } else {
                log.warn("Non DEVICE Login-Url is cached.");
            }
        } catch (Exception e) {
            // Any exception here, including one raised while caching, becomes this
            // CacheFlushException; a failure midway leaves only the URLs cached so far.
            throw new CacheFlushException("没有设备登陆地址被缓存，可能是未找到SSO总线服务");
        }
    }

    @Override
    @Async
    public void _flush(LocalCache localCache) {
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush, securityZuulConfig, "没有登陆地址被缓存，可能是未找到SSO总线服务");
    }
}
