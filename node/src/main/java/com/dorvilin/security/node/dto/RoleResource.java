/*
 * Row joining a role and a resource with that resource's endpoint URL, expression, translation
 * flag and response type.
 */
package com.dorvilin.security.node.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户角色所拥有的资源接口
 */
@Data
public class RoleResource implements Serializable {

    private Integer roleId;

    private Integer resourceId;

    /** 权限表达式 */
    private String expression;

    private String url;

    private Integer international;

    private Integer responseType;
}
