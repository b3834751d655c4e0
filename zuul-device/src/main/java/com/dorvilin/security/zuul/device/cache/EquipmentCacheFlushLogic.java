/*
 * Refreshes a local cache of device login URLs from the SSO bus. _flush stores the cache to fill
 * and passes flush to CacheFlushUtils along with the zuul config and a fixed message. flush then
 * fetches the URL list, clears the cache and stores each URL. Both methods share the cache field,
 * so _flush must set it before flush runs.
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

@Component
public class EquipmentCacheFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(EquipmentCacheFlushLogic.class);

    private LocalCache localCache;

    @Autowired
    private SsoBusClient ssoBusClient;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {
        // The cache is emptied only after the fetch, so a failed fetch keeps the login URLs cached
        // before; an empty one leaves none.
        try {
            GetLoginUrlRes loginUrlRes = ssoBusClient.getLoginUrls();
            localCache.clear();
            if (Objects.nonNull(loginUrlRes) && !CollectionUtils.isEmpty(loginUrlRes.getUrls())) {
                loginUrlRes.getUrls().forEach(url -> {
                    localCache.cache(url);
                    log.debug("Cached DEVICE Login-Url: {}", url);
                });
            } else {
                log.warn("Non DEVICE Login-Url is cached.");
            }
        } catch (Exception e) {
            // Any exception from the fetch, the clear or the caching becomes this
            // CacheFlushException with a fixed message. That includes the null-field failure when
            // flush runs before _flush has set the cache.
            throw new CacheFlushException("没有设备登陆地址被缓存，可能是未找到SSO总线服务");
        }
    }

    @Override
    @Async
    public void _flush(LocalCache localCache) {
        // With @Async, Spring may run this on an executor thread so the caller does not wait for
        // the SSO fetch. The cache passed here replaces any one stored by an earlier call.
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush, securityZuulConfig, "没有登陆地址被缓存，可能是未找到SSO总线服务");
    }
}
