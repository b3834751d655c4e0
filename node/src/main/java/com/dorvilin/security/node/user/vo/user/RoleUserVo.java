/*
 * One role held by a user: the user's sign, the role id and the role name. SubUserAndRoleVo holds
 * a list of these.
 */
package com.dorvilin.security.node.user.vo.user;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("子账号角色")
@Data
public class RoleUserVo implements Serializable {

    @ApiModelProperty(notes = "用户标识")
    private Long userId;

    @ApiModelProperty(notes = "角色标识")
    private Integer roleId;

    @ApiModelProperty(notes = "角色名")
    private String roleName;
}
