/*
 * Token check that accepts a token exactly when the given TokenStorage reports it present.
 */
package com.dorvilin.security.component.sauth.logic;

import com.dorvilin.security.component.sauth.SAuthLogic;
import com.dorvilin.security.component.sauth.TokenStorage;

/**
 * 默认签名认证逻辑：令牌存在于令牌存储中即有效
 */
public class DefaultSAuthLogic implements SAuthLogic {

    private TokenStorage tokenStorage;

    public DefaultSAuthLogic(TokenStorage tokenStorage) {
        this.tokenStorage = tokenStorage;
    }

    /**
     * Adding or removing a token in the storage changes the result at once, since nothing is
     * cached here.
     */
    @Override
    public boolean verify(String token) {
        return tokenStorage.exist(token);
    }
}
