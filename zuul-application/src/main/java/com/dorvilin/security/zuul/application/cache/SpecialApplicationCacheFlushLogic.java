/*
 * Caches special application info, keyed by app id and then by channel key, into a LocalCache
 * supplied by the caller. _flush stores the cache in a field and runs flush through
 * CacheFlushUtils.flush with the zuul config and a message. flush copies each app's channel map
 * into a new ConcurrentHashMap and caches it under the app id. Unlike the other flush logics, it
 * makes no clear call, and it catches every exception and only logs a warning, so it never throws
 * CacheFlushException.
 */
package com.dorvilin.security.zuul.application.cache;

import com.dorvilin.security.application.client.SecurityApplicationClient;
import com.dorvilin.security.application.client.ao.GetAllSpecialAppInfoRes;
import com.dorvilin.security.application.client.ao.SpecialApplicationInfo;
import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 特殊的应用信息缓存
 */
@Component("component.cache.app.special")
public class SpecialApplicationCacheFlushLogic implements CacheFlushLogic {

    private static final Logger log = LoggerFactory.getLogger(SpecialApplicationCacheFlushLogic.class);

    /**
     * Assigned by _flush before flush runs; flush writes every app's channel map into it.
     */
    private LocalCache localCache;

    @Autowired
    private SecurityApplicationClient applicationClient;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;

    @Override
    public void flush() throws CacheFlushException {
        try {
            GetAllSpecialAppInfoRes allSpecialAppInfoRes = applicationClient.getAllSpecialAppInfo();
            allSpecialAppInfoRes.getAppInfo().forEach((appId, channelInfos) -> {
                // The capacity is derived from the channel count, for example 3 channels give 3 /
                // 0.75 = 4.0, cast to 4, and 0 channels give 0.
                ConcurrentHashMap<String, SpecialApplicationInfo> channelInfoConcurrentHashMap = new ConcurrentHashMap<>((int) (channelInfos.size() / 0.75));
                channelInfos.forEach((channelKey, channelInfo) -> {
                    channelInfoConcurrentHashMap.put(channelKey, channelInfo);
                    log.debug("Cached SpecialApplication: {} -> {} -> {}", appId, channelKey, channelInfo);
                });
                // The app's entry is cached only after its whole channel map has been filled.
                localCache.cache(appId, channelInfoConcurrentHashMap);
            });
        } catch (Exception e) {
            // This also catches a NullPointerException from a null response or a null appInfo map.
            // Apps cached before the failure remain in the cache.
            log.warn("没有SpecialApplication信息被缓存，可能是未找到统一应用中心服务，请看：{}", e.getMessage());
        }
    }

    @Async
    @Override
    public void _flush(LocalCache localCache) {
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush, securityZuulConfig, "没有SpecialApplication信息被缓存，可能是未找到统一应用中心服务");
    }
}
