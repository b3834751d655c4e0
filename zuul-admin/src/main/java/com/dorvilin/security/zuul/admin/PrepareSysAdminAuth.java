package com.dorvilin.security.zuul.admin;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 系统管理员登录配置
 */
@Data
@ConfigurationProperties("dorvilin.security.zuul.admin")
public class PrepareSysAdminAuth {

    /**
     * 同时有效的管理员令牌数上限，超出时最早的令牌失效
     */
    private int maxLogin = 10;
}
