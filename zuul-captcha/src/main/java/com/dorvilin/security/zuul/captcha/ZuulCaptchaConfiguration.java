/*
 * Sets up the gateway side of captcha checking by turning on service discovery, the Zuul proxy and
 * component scanning, and by defining two beans. One is a local cache of "METHOD url" keys that
 * need a captcha; the flush logic fills it and the captcha filter reads it, so both work on the
 * same instance. The other is the default route source that sends captcha code requests to the
 * captcha service.
 */
package com.dorvilin.security.zuul.captcha;

import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.cache.base.impl.SimpleLocalCache;
import com.dorvilin.security.component.consensus.config.SecurityConfig;
import com.dorvilin.security.component.zuul.ZuulRouteService;
import com.dorvilin.security.zuul.captcha.cache.CaptchaCacheFlushLogic;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 网关
 */
@EnableDiscoveryClient
@EnableZuulProxy
@Configuration
@ComponentScan
public class ZuulCaptchaConfiguration {

    /**
     * CaptchaFilter injects this cache by the bean name "check-captcha-url", so renaming it here
     * breaks that injection.
     */
    @Bean("check-captcha-url")
    public LocalCache localCache(CaptchaCacheFlushLogic captchaCacheFlushLogic){
        LocalCache localCache=new SimpleLocalCache();
        // _flush is marked @Async. Where async execution is on, the cache can still be empty when
        // it is returned, and until it fills, no request matches in CaptchaFilter.
        captchaCacheFlushLogic._flush(localCache);
        return localCache;
    }

    @Bean("captchaZuulRouteService")
    @ConditionalOnMissingBean(name = "captchaZuulRouteService")
    public ZuulRouteService zuulRouteService(SecurityConfig securityConfig){
        // Served by CaptchaRouteLocator unless a bean of this name exists. It registers a single route that
        // sends captcha code requests to the service id from SecurityConfig.getCaptcha().
        return new ZuulRouteService() {
            @Override
            public Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
                // The 16 is only an initial capacity. The map ends up with one entry, keyed by the
                // route path.
                Map<String, ZuulProperties.ZuulRoute> localRoutes = new HashMap<>(16);
                ZuulProperties.ZuulRoute route = new ZuulProperties.ZuulRoute("/validate/code/getCode", securityConfig.getCaptcha());
                route.setId("sys.captcha.code");
                // The prefix is kept, so the target service receives the full
                // "/validate/code/getCode" path.
                route.setStripPrefix(false);
                localRoutes.put(route.getPath(), route);
                return localRoutes;
            }
        };
    }
}
