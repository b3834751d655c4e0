/*
 * HTTP constants for the SSO endpoints; the {type} path segment selects the logic bean, and both
 * calls use POST.
 */
package com.dorvilin.security.sso.client.api;

/**
 * HttpAuthentication统一鉴权使用的常量
 *
 */
public interface HttpAuthentications {

    String LOGIN_METHOD = "POST";
    String LOGOUT_METHOD = "POST";

    String LOGIN_API = "/sso/user/login/{type}";
    String LOGOUT_API = "/sso/user/logout/{type}";
    String LIST_USERS_API = "/sso/user/list-users/{type}";

    String SECURITY_INFO_HEADER = "X-Security-Info";
}
