/*
 * Spring Boot entry point: main only starts the context, and auto-configuration adds the gateway
 * component and the device filters.
 */
package com.dorvilin.security.apps.devicezuul;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 设备网关 server-device-zuul：component-zuul 网关组件 + zuul-device 设备过滤器
 */
@SpringBootApplication
public class DeviceZuulApplication {

    public static void main(String[] args) {
        SpringApplication.run(DeviceZuulApplication.class, args);
    }
}
