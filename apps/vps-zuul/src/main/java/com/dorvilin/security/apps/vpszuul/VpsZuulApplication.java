/*
 * Spring Boot entry point for the VPS gateway; the class declares nothing else and passes its
 * arguments to SpringApplication.run.
 */
package com.dorvilin.security.apps.vpszuul;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * VPS 网关 server-vps-zuul：component-zuul 网关组件 + zuul-vps 第三方设备过滤器
 */
@SpringBootApplication
public class VpsZuulApplication {

    public static void main(String[] args) {
        SpringApplication.run(VpsZuulApplication.class, args);
    }
}
