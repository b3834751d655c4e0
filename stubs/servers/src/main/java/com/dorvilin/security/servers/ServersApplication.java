package com.dorvilin.security.servers;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 替身程序：平台调用、本机无法取得的外部服务器——Consul 的 HTTP API、server-sso-bus、
 * server-security-bus、server-application、server-captcha、server-international、
 * 设备 socket 服务、银行卡校验服务。数据在内存，样例数据在 application.yml。
 */
@SpringBootApplication
@EnableScheduling
@EnableConfigurationProperties(ServersProperties.class)
public class ServersApplication {

    public static void main(String[] args) {
        SpringApplication.run(ServersApplication.class, args);
    }
}
