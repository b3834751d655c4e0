package com.dorvilin.security.sso.client.api;

import com.dorvilin.common.exception.ProfessionalException;

/**
 * 认证异常：登录、注销失败时抛出，信息返回给单点登录服务
 *
 */
public class AuthenticationException extends ProfessionalException {

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(AuthInternational international) {
        super(international.getJsl(), international.getDescription());
    }
}
