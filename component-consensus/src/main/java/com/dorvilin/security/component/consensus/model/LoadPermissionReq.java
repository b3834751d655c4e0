/*
 * Asks whether an SSO user may call one method and URL of an application. listScope may also ask
 * for the user's data scopes.
 */
package com.dorvilin.security.component.consensus.model;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;

import lombok.Data;

/**
 * 权限校验请求：用户访问应用的一个地址
 */
@Data
public class LoadPermissionReq {

    private String appId;

    private SsoUserInfo ssoUser;

    private String url;

    private String method;

    // 是否列出数据范围
    private Boolean listScope;
}
