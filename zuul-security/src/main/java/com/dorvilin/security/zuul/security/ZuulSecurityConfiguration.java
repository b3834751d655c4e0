/*
 * Sets up the Zuul proxy for the security gateway and defines two beans. One is the local cache
 * named "no-perm-control-url", which PermissionFilter reads; it is handed to
 * SecurityCacheFlushLogic to be filled from the security bus as soon as it is created. The other
 * is a default route service that SecurityRouteLocator uses unless another bean named
 * "securityZuulRouteService" is defined.
 */
package com.dorvilin.security.zuul.security;

import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.cache.base.impl.SimpleLocalCache;
import com.dorvilin.security.component.consensus.config.SecurityConfig;
import com.dorvilin.security.component.zuul.ZuulRouteService;
import com.dorvilin.security.zuul.security.cache.SecurityCacheFlushLogic;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Zuul 基础配置
 */
@EnableZuulProxy
@Configuration
@ComponentScan
public class ZuulSecurityConfiguration {

    @Bean(value = "no-perm-control-url")
    public LocalCache localCache(SecurityCacheFlushLogic securityCacheFlushLogic) {
        LocalCache localCache = new SimpleLocalCache();
        // 立即刷新安全中心不需要进行权限校验的url
        securityCacheFlushLogic._flush(localCache);
        // Because _flush is marked @Async, the cache may be returned before it is filled when
        // async execution is enabled; until then PermissionFilter finds no entry and requires the
        // permission check.
        return localCache;
    }

    /**
     * Served by SecurityRouteLocator unless a bean of this name exists.
     */
    @Bean("securityZuulRouteService")
    @ConditionalOnMissingBean(name = "securityZuulRouteService")
    public ZuulRouteService zuulRouteService(SecurityConfig securityConfig){
        return new ZuulRouteService(){
            @Override
            public Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
                Map<String, ZuulProperties.ZuulRoute> localRoutes = new HashMap<>(16);
                ZuulProperties.ZuulRoute zuulRoute = new ZuulProperties.ZuulRoute("/security/*/user-ui-components", securityConfig.getSecurityBus());
                zuulRoute.setId("sys.security.ui.components");
                zuulRoute.setStripPrefix(false);
                localRoutes.put(zuulRoute.getPath(), zuulRoute);
                return localRoutes;
            }
        };
    }
}
