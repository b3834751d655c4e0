package com.dorvilin.security.node.vo;

import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleScopeRequest;

import io.swagger.annotations.ApiModel;

/**
 * 保存用户角色范围：与更新用户角色范围同一结构（roleScopeList、userId、userType）
 */
@ApiModel(value = "保存用户角色范围")
public class SaveUserRoleScopeRequest extends UpdateUserRoleScopeRequest {
}
