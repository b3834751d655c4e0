/*
 * When Feign is on the classpath, defines a Feign RequestInterceptor that copies the current
 * thread's three security header strings onto outgoing requests.
 */
package com.dorvilin.security.component.app.rpc;

import feign.Feign;
import feign.RequestInterceptor;

import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnClass(Feign.class)
public class RpcFeignConfiguration {

    @Bean
    public RequestInterceptor securityRequestInterceptor(){
        return requestTemplate -> {
            // Nothing is added outside a request, or on a thread other than the one where
            // preHandle ran, because SecurityHeaderLocal uses a plain ThreadLocal.
            if (Objects.nonNull(SecurityHeaderLocal.current())) {
                requestTemplate.header("X-SSO-User-Info", SecurityHeaderLocal.current().getSsoInfo());
                requestTemplate.header("X-Security-Info", SecurityHeaderLocal.current().getSecurity());
                requestTemplate.header("X-Application-Info", SecurityHeaderLocal.current().getAppInfo());
            }
        };
    }
}
