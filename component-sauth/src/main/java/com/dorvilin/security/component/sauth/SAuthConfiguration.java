/*
 * Wires the token check into a Spring Boot application. It binds the SAuthConfig properties and
 * scans this package and its subpackages for the interceptor, its registration and the token
 * endpoints. It also supplies default storage and logic beans.
 */
package com.dorvilin.security.component.sauth;

import com.dorvilin.security.component.sauth.config.SAuthConfig;
import com.dorvilin.security.component.sauth.logic.DefaultSAuthLogic;
import com.dorvilin.security.component.sauth.storage.DefaultTokenStorage;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan
@EnableConfigurationProperties(SAuthConfig.class)
public class SAuthConfiguration {

    /**
     * Skipped when the application defines its own TokenStorage, and the authLogic bean below then
     * receives that one instead.
     */
    @Bean
    @ConditionalOnMissingBean
    public TokenStorage tokenStorage(){
        return new DefaultTokenStorage();
    }

    @Bean
    @ConditionalOnMissingBean
    public SAuthLogic authLogic(TokenStorage tokenStorage){
        return new DefaultSAuthLogic(tokenStorage);
    }
}
