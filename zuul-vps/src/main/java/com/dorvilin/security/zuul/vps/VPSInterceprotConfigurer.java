/*
 * Registers the injected VPSInterceptor with Spring MVC so that it takes part in request handling
 * for this application.
 */
package com.dorvilin.security.zuul.vps;

import com.dorvilin.security.zuul.vps.interceptor.VPSInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Component
public class VPSInterceprotConfigurer implements WebMvcConfigurer {

    @Autowired
    private VPSInterceptor vpsInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Added without path patterns, so the interceptor applies to every path Spring MVC maps.
        registry.addInterceptor(vpsInterceptor);
    }
}
