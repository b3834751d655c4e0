/*
 * Turns on the Zuul proxy, Hystrix, service discovery, async processing and binding of
 * SecurityZuulConfig, and scans this package for components. It also registers default beans for
 * the gateway's pluggable parts. Each default marked ConditionalOnMissingBean gives way when the
 * application defines its own bean of that type.
 */
package com.dorvilin.security.component.zuul;

import feign.codec.ErrorDecoder;

import java.util.HashMap;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.util.AntPathMatcher;

/**
 * 网关模块配置
 */
@EnableHystrix
@Configuration
@ComponentScan
@EnableAsync(proxyTargetClass = true)
@EnableZuulProxy
@EnableDiscoveryClient
@EnableConfigurationProperties({SecurityZuulConfig.class})
public class ComponentZuulConfiguration {

    @Bean
    public ErrorDecoder feignErrorDecoder() {
        // The Feign error decoder has no missing-bean condition, so it is registered in every
        // case.
        return new FeignErrorDecoder();
    }

    @Bean
    @ConditionalOnMissingBean
    public AntPathMatcher antPathMatcher() {
        return new AntPathMatcher();
    }

    @Bean
    @ConditionalOnMissingBean
    public ZuulForwardUrlProvider zuulForwardUrlProvider() {
        // The default provider's url() returns null.
        return () -> null;
    }


    @Bean
    @ConditionalOnMissingBean
    public ZuulRouteService zuulRouteService() {
        return HashMap::new; //未实现的当作空路由处理
    }
}
