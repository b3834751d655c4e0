package com.dorvilin.security.sso.client.api;

import com.dorvilin.security.sso.client.api.ao.AuthenticationInfo;
import com.dorvilin.security.sso.client.api.ao.IdentityInfo;

/**
 * 其他登录方式接口
 *
 */
public interface AuthenticationOtherLogic {

    /**
     * 多公众号场景下登录
     * @param authenticationInfo 认证信息
     * @return IdentityInfo 用户认证信息
     */
    IdentityInfo authenticate(AuthenticationInfo authenticationInfo) throws AuthenticationException;

}
