/*
 * Parameter object holding an app id, a user id and a user type.
 */
package com.dorvilin.security.node.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 按用户（及应用）查询角色；应用为空时不限应用
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoleNameByUserAndAppId implements Serializable {

    private String appId;

    private Long userId;

    private String userType;

    /**
     * Leaves appId null, the case the class comment treats as any app.
     */
    public RoleNameByUserAndAppId(Long userId, String userType) {
        this(null, userId, userType);
    }
}
