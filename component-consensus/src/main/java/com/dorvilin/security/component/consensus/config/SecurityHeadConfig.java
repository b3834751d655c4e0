package com.dorvilin.security.component.consensus.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 安全文件头配置：本地模式时从 classpath 上的 JSON 文件读取文件头内容做模拟
 */
@Data
@ConfigurationProperties(prefix = "dorvilin.security.head")
public class SecurityHeadConfig {

    /** 是否本地模式 */
    private boolean local = false;

    /** 本地模式的 JSON 文件（classpath 路径），键为文件头名称 */
    private String path;
}
