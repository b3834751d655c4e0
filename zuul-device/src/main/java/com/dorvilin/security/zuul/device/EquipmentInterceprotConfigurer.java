/*
 * Registers the injected equipment interceptor with Spring MVC so it runs around handled requests.
 */
package com.dorvilin.security.zuul.device;

import com.dorvilin.security.zuul.device.interceptor.EquipmentInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 设备拦截器注册
 */
@Component
public class EquipmentInterceprotConfigurer implements WebMvcConfigurer {
    @Autowired
    private EquipmentInterceptor equipmentInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // No path patterns are given, so the interceptor applies to every handler path.
        registry.addInterceptor(equipmentInterceptor);
    }
}
