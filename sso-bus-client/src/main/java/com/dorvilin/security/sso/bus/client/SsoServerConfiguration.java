/*
 * Spring configuration that scans this package and its subpackages for components, including both
 * fallback classes, and for Feign client interfaces, and supplies SsoFeignErrorDecoder as the
 * ErrorDecoder bean unless the application already defines one.
 */
package com.dorvilin.security.sso.bus.client;

import feign.codec.ErrorDecoder;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@AutoConfigureAfter(name = "com.dorvilin.security.component.zuul.ComponentZuulConfiguration")
@ComponentScan
@EnableFeignClients
public class SsoServerConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public ErrorDecoder feignErrorDecoder(){
        return new SsoFeignErrorDecoder();
    }
}
