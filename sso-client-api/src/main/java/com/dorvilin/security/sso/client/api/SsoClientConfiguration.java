/*
 * Component scanning of this package registers the controller, and this class adds a fallback
 * AuthenticationLogic bean. Both methods of the fallback throw AuthenticationException. A login
 * type with no matching bean therefore gets pass false with that message, and its logout gets a
 * failed LogoutResult.
 */
package com.dorvilin.security.sso.client.api;

import com.dorvilin.security.sso.client.api.ao.AuthenticationInfo;
import com.dorvilin.security.sso.client.api.ao.IdentityInfo;
import com.dorvilin.security.sso.client.api.ao.UserInfo;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 客户端配置
 *
 */
@ComponentScan
@Configuration
public class SsoClientConfiguration {

    @Bean("AuthenticationLogic")
    public AuthenticationLogic authenticationLogic() {
        return new AuthenticationLogic() {
            @Override
            public IdentityInfo authenticate(AuthenticationInfo authenticationInfo) throws AuthenticationException {
                throw new AuthenticationException("AuthenticationLogic: default authenticate error.");
            }

            @Override
            public void logout(UserInfo userInfo) throws AuthenticationException {
                throw new AuthenticationException("AuthenticationLogic: default logout error.");
            }
        };
    }
}
