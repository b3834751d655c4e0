/*
 * Spring Boot entry point: main only starts the context, and auto-configuration brings in the
 * node's parts.
 */
package com.dorvilin.security.node.app;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 业务服务：内嵌权限节点（角色、资源、权限、子账号），数据在 MariaDB；各部件经自动配置加入
 */
@SpringBootApplication
public class SecurityNodeApplication {

    public static void main(String[] args) {
        SpringApplication.run(SecurityNodeApplication.class, args);
    }
}
