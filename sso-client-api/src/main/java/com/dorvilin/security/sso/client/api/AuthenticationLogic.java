package com.dorvilin.security.sso.client.api;

import com.dorvilin.security.sso.client.api.ao.AuthenticationInfo;
import com.dorvilin.security.sso.client.api.ao.IdentityInfo;
import com.dorvilin.security.sso.client.api.ao.UserInfo;

/**
 * 登录认证接口
 *
 */
public interface AuthenticationLogic {

    /**
     * 身份认证
     *
     * @param authenticationInfo 认证信息
     * @return IdentityInfo 用户认证信息
     */
    IdentityInfo authenticate(AuthenticationInfo authenticationInfo) throws AuthenticationException;

    /**
     * 注销
     *
     * @param userInfo 认证信息
     */
    void logout(UserInfo userInfo) throws AuthenticationException;

}
