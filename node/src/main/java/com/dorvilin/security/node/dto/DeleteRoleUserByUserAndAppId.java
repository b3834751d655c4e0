/*
 * Carries only a user id and a user type; Lombok adds a no-argument constructor and a two-argument
 * constructor.
 */
package com.dorvilin.security.node.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 删除用户（某用户类型下）的全部角色
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeleteRoleUserByUserAndAppId implements Serializable {

    private Long userId;

    private String userType;
}
