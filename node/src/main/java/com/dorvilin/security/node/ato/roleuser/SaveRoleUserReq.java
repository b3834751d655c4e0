/*
 * Carries a batch change of role-user data: RoleUserReq entries to add and integer ids to delete,
 * both as lists.
 */
package com.dorvilin.security.node.ato.roleuser;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class SaveRoleUserReq {


    @ApiModelProperty(value = "添加角色信息",name = "addRoleUsers")
     private List<RoleUserReq> addRoleUsers;
    @ApiModelProperty(value = "角色删除Ids",name = "deleteIds")
     private  List<Integer> deleteIds;
}
