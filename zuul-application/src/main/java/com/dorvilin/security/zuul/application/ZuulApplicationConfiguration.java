/*
 * Turns on the Zuul proxy, scans this package for components, and sets up the gateway's start-up
 * loading. Two named LocalCache beans, the api flow limits and the special application info, are
 * each handed to their flush logic before the bean is returned, so that loading happens while the
 * context is being built. Application routes load later, once every singleton exists.
 */
package com.dorvilin.security.zuul.application;

import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.cache.base.impl.SimpleLocalCache;
import com.dorvilin.security.zuul.application.cache.ApiFlowLimitCacheFlushLogic;
import com.dorvilin.security.zuul.application.cache.ApplicationRoutesFlushLogic;
import com.dorvilin.security.zuul.application.cache.SpecialApplicationCacheFlushLogic;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 应用识别网关配置
 */
@EnableZuulProxy
@Configuration
@ComponentScan
public class ZuulApplicationConfiguration {

    /**
     * api 流量限制缓存, 立即刷新
     */
    @Bean("app-api-flow-limit")
    public LocalCache apiFlowLimitCache(ApiFlowLimitCacheFlushLogic apiFlowLimitCacheFlushLogic) {
        LocalCache localCache = new SimpleLocalCache();
        // The new, empty cache goes to its flush logic before it is returned, so anything injected
        // with "app-api-flow-limit" gets the same instance the flush logic was given.
        apiFlowLimitCacheFlushLogic._flush(localCache);
        return localCache;
    }

    /**
     * 特殊的应用信息缓存, 立即刷新
     */
    @Bean("special-application-info")
    public LocalCache specialApplicationCache(SpecialApplicationCacheFlushLogic specialApplicationCacheFlushLogic) {
        LocalCache localCache = new SimpleLocalCache();
        specialApplicationCacheFlushLogic._flush(localCache);
        return localCache;
    }

    /**
     * 启动后加载应用中心的应用路由
     */
    @Bean
    public SmartInitializingSingleton applicationRoutesLoader(ApplicationRoutesFlushLogic applicationRoutesFlushLogic) {
        // The lambda runs in afterSingletonsInstantiated, after all non-lazy singletons exist, so
        // the flush logic is fully built by then; it passes null rather than a cache.
        return () -> applicationRoutesFlushLogic._flush(null);
    }
}
