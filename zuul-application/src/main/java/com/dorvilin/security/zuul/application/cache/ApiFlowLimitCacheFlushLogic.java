/*
 * Reloads each route's API flow-limit list from the application center into a LocalCache supplied
 * by the caller. _flush stores that cache in a field, then hands flush to CacheFlushUtils.flush
 * together with the zuul config and a warning message. flush calls clear on the cache and then
 * caches each route id's list of limits. Because the cache only reaches this object through
 * _flush, flush must not run on an instance before _flush has set the field.
 */
package com.dorvilin.security.zuul.application.cache;

import com.dorvilin.security.application.client.SecurityApplicationClient;
import com.dorvilin.security.application.client.ao.ApiFlowLimitInfo;
import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * api 流量限制缓存刷新
 */
@Component("component.cache.api.flow.limit")
public class ApiFlowLimitCacheFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowLimitCacheFlushLogic.class);

    /**
     * Set only by _flush; flush reads it both for clearing and for re-caching.
     */
    private LocalCache localCache;

    @Autowired
    private SecurityApplicationClient applicationClient;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {

        // 清空本地缓存
        localCache.clear();
        // The clear call sits before the try, so if the lookup fails the cache has already been
        // cleared and nothing is put back.
        try {
            // 查询所有的流量限制
            Map<String, List<ApiFlowLimitInfo>> allApiFlowLimitInfoMap = applicationClient.getAllApiFlowLimitInfoMap();
            // A null or empty map adds no entries, so after the clear the cache holds no limits
            // for any route.
            if (!CollectionUtils.isEmpty(allApiFlowLimitInfoMap)) {
                allApiFlowLimitInfoMap.forEach((routeId, limits) -> {
                    // The whole list is stored under its route id, so a route with three limits
                    // becomes one cache entry holding a three-element list.
                    localCache.cache(routeId, limits);
                    log.debug("ReCache limit api pattern: {} {}", routeId, limits);
                });
            }
        } catch (ConsenseException e) {
            // The ConsenseException is not chained; only this message is carried by the
            // CacheFlushException.
            throw new CacheFlushException("应用中心的应用限流信息失败，未找到统一应用中心服务！");
        }
    }

    @Async
    @Override
    public void _flush(LocalCache localCache) {
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush, securityZuulConfig, "没有需要限流的地址被缓存，可能是未找到统一应用中心服务");
    }
}
