/*
 * Permission-check request carrying the user, URL, method and application; Lombok adds accessors
 * and an all-args constructor taking the fields in declared order.
 */
package com.dorvilin.security.bus.client.vo;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 权限校验请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckPermissionReq {

    private SsoUserInfo ssoUser;            // 当前用户
    private String url;                     // 请求地址
    private String method;                  // 请求方式
    private String applicationId;           // 应用ID
}
