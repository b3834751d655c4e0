package com.dorvilin.security.component.message.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 认证关键配置属性buffer
 */
@Data
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "dorvilin.security.component.message.auth")
public class AuthKeyBuffer {
    /**
     * Bound from the dorvilin.security.component.message.auth prefix; stays null when the property
     * is not set. Not written to JSON, so POST /auth does not hand the key to its caller.
     */
    @JsonIgnore
    private String receiveKey;




}
