/*
 * Holds a permission check's outcome and offers two factories for fixed denials and grants.
 */
package com.dorvilin.security.bus.client.vo;

import com.dorvilin.security.component.consensus.map.SecurityResource;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Collections;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckPermissionRes {

    private Boolean pass;                   // 权限校验结果
    private String expression;              // 权限匹配表达式
    private List<String> roles;             // 角色
    private SecurityResource securityResource;  // 当前资源
    private String message;                 // 校验信息
    /**
     * Field initializers run before the no-arg and five-argument constructors, so both leave this
     * at 1. The Lombok all-args constructor overwrites it.
     */
    private Integer international = 1;

    private Integer responseType = 1;

    /**
     * Leaves international and responseType at their default of 1.
     */
    public CheckPermissionRes(Boolean pass, String expression, List<String> roles, SecurityResource resource, String message) {
        this.pass = pass;
        this.expression = expression;
        this.roles = roles;
        this.securityResource = resource;
        this.message = message;
    }

    public static CheckPermissionRes unpass(String message) {
        // Only message is set. pass is Boolean false, and expression, roles and resource are null.
        return new CheckPermissionRes(false, null, null, null, message);
    }

    public static CheckPermissionRes passAll() {
        // Grants with expression "1=1" and the single role SuperAdmin, no resource and message
        // passAll. The role list is immutable.
        return new CheckPermissionRes(true, "1=1", Collections.singletonList("SuperAdmin"), null, "passAll");
    }
}
