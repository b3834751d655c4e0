/*
 * Spring Boot entry point for the gateway; the class declares no beans and passes the arguments to
 * SpringApplication.run.
 */
package com.dorvilin.security.zuul.app;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 平台网关：各网关插件经自动配置加入
 */
@SpringBootApplication
public class SecurityZuulApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecurityZuulApplication.class, args);
    }
}
