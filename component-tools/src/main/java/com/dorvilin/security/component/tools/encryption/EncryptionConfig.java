package com.dorvilin.security.component.tools.encryption;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 加解密配置
 */
@Data
@Component
@ConfigurationProperties("dorvilin.tools.encryption")
public class EncryptionConfig {

    /** 加密密码，必填 */
    private String password;
}
