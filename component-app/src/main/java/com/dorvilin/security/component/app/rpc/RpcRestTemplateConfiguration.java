/*
 * When RestTemplate is on the classpath, defines an interceptor that copies the current thread's
 * security headers from SecurityHeaderLocal onto outgoing requests. Once all singletons exist, it
 * appends that interceptor to each injected RestTemplate bean.
 * SecurityInfoHandlerInterceptor.preHandle fills those headers for the request thread.
 */
package com.dorvilin.security.component.app.rpc;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * 负责传递请求头参数
 */
@Configuration
@ConditionalOnClass(RestTemplate.class)
public class RpcRestTemplateConfiguration {

    private final List<RestTemplate> restTemplates;

    /**
     * With required = false the list is null when no RestTemplate bean exists, which is why the
     * install step checks for null.
     */
    public RpcRestTemplateConfiguration(@Autowired(required = false) List<RestTemplate> restTemplates) {
        this.restTemplates = restTemplates;
    }

    @Bean
    public ClientHttpRequestInterceptor securityAppRequestInterceptor() {
        return (request, body, exec) -> {
            if (Objects.nonNull(SecurityHeaderLocal.current())) {
                request.getHeaders().add("X-SSO-User-Info", SecurityHeaderLocal.current().getSsoInfo());
                request.getHeaders().add("X-Security-Info", SecurityHeaderLocal.current().getSecurity());
                request.getHeaders().add("X-Application-Info", SecurityHeaderLocal.current().getAppInfo());
            }
            // The request is passed on whether or not headers were added.
            return exec.execute(request, body);
        };
    }

    @Bean
    public SmartInitializingSingleton addRestTemplateInterceptor() {
        // Runs after singleton pre-instantiation finishes, so the injected RestTemplates are fully
        // initialised by then.
        return () -> {
            if (Objects.nonNull(restTemplates)) {
                restTemplates.forEach(restTemplate -> {
                    List<ClientHttpRequestInterceptor> interceptors = restTemplate.getInterceptors();
                    // Adding at index size appends, so this interceptor runs after the ones
                    // already registered. Calling the @Bean method returns the container's single
                    // instance.
                    interceptors.add(interceptors.size(), securityAppRequestInterceptor());
                });
            }
        };
    }

}
