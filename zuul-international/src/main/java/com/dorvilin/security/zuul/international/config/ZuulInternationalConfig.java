package com.dorvilin.security.zuul.international.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description: zuul网关的国际化配置：
 *  1、dorvilin.security.international.default-language：默认语言
 *  2、dorvilin.security.international.open：是否开启国际化功能
 **/
@ConfigurationProperties(prefix = "dorvilin.security.international")
@lombok.Data
public class ZuulInternationalConfig {

    // 默认语言
    private String defaultLanguage = "zh-CHS";
    // 是否开启国际化，默认开启
    private boolean open = true;
}
