/*
 * Request to replace one user's roles. Validation rejects a null id, a blank type or a null role
 * list, but an empty list passes.
 */
package com.dorvilin.security.component.consensus.model;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 替换用户角色的请求
 */
@Data
public class AcquireRolesReq {

    @NotNull
    private Long userId;

    @NotBlank
    private String userType;

    // 角色编号
    @NotNull
    private List<Integer> roles;
}
