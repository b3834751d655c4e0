/*
 * Builds the encryption beans pulled in by EnableCodingApiEncryption: a Jasypt text encryptor and
 * a Jasypt binary encryptor, both keyed with the password from EncryptionConfig, then wraps them
 * together in a JasyptEncryption exposed as the Encryption bean. Each bean is created only when no
 * bean of its type already exists, so an application can replace any one of them.
 */
package com.dorvilin.security.component.tools.encryption;

import org.jasypt.util.binary.BasicBinaryEncryptor;
import org.jasypt.util.text.BasicTextEncryptor;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.Assert;

@Configuration
@ComponentScan
public class EncryptionAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public Encryption encryption(BasicTextEncryptor textEncryptor, BasicBinaryEncryptor binaryEncryptor){
        return new JasyptEncryption(textEncryptor,binaryEncryptor);
    }

    @Bean
    @ConditionalOnMissingBean
    public BasicTextEncryptor textEncryptor(EncryptionConfig config){
        requiredConfig(config);
        BasicTextEncryptor textEncryptor = new BasicTextEncryptor();
        textEncryptor.setPassword(config.getPassword());
        return textEncryptor;
    }

    @Bean
    @ConditionalOnMissingBean
    public BasicBinaryEncryptor basicBinaryEncryptor(EncryptionConfig config){
        requiredConfig(config);
        BasicBinaryEncryptor binaryEncryptor = new BasicBinaryEncryptor();
        binaryEncryptor.setPassword(config.getPassword());
        return binaryEncryptor;
    }

    /**
     * Stops bean creation with IllegalArgumentException when the password is null, empty or only
     * whitespace.
     */
    private void requiredConfig(EncryptionConfig config){
        Assert.hasText(config.getPassword(),"请配置加密密码");
    }
}
