/*
 * Registers the token interceptor with Spring MVC so it runs before request handlers. No path
 * patterns are given, so it applies to every request that the MVC handler mappings serve, and any
 * skipping is decided inside the interceptor.
 */
package com.dorvilin.security.component.sauth;

import com.dorvilin.security.component.sauth.token.TokenInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Component
public class InterceptorConfigurer implements WebMvcConfigurer {

    @Autowired
    private TokenInterceptor tokenInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(tokenInterceptor);
    }
}
