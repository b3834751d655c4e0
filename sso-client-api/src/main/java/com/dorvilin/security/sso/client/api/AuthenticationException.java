/*
 * Business exception for authentication failures, built either from a plain message or from an
 * AuthInternational entry's getJsl() and getDescription() values.
 */
package com.dorvilin.security.sso.client.api;

import com.dorvilin.common.exception.ProfessionalException;

/**
 * 鉴权异常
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
