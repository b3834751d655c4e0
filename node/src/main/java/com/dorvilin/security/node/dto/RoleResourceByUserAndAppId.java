/*
 * Parameter object holding an app id, a user id and a user type.
 */
package com.dorvilin.security.node.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 按应用（及用户）查询资源；无用户时为应用全部资源
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoleResourceByUserAndAppId implements Serializable {

    private String appId;

    private Long userId;

    private String userType;

    /**
     * Sets only appId; userId and userType stay null, which is the no-user case in the class
     * comment.
     */
    public RoleResourceByUserAndAppId(String appId) {
        this.appId = appId;
    }
}
