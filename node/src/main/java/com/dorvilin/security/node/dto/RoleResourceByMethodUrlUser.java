/*
 * Parameter object holding a user, an app, an HTTP method and a URL.
 */
package com.dorvilin.security.node.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 按用户、应用、请求方式及地址查询角色资源
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoleResourceByMethodUrlUser implements Serializable {

    private Long userId;

    private String userType;

    /** 为空时不限应用 */
    private String appId;

    private String method;

    private String url;

    /**
     * The four-argument form leaves url null; for example, new RoleResourceByMethodUrlUser(1L,
     * type, null, "GET") has neither an app nor a url.
     */
    public RoleResourceByMethodUrlUser(Long userId, String userType, String appId, String method) {
        this(userId, userType, appId, method, null);
    }
}
