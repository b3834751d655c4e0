/*
 * Serializable record of one user role link: its own id, the role, the user id and type, and
 * scopeInfo, a string of scope details for that link.
 */
package com.dorvilin.security.node.ato.roleuser;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("用户角色")
@Data
public class RoleUserReq implements Serializable {

    @ApiModelProperty(notes = "用户角色标识")
    private Integer id;

    @ApiModelProperty(notes = "角色标识")
    private Integer roleId;

    @ApiModelProperty(notes = "用户标识")
    private Long userId;

    @ApiModelProperty(notes = "用户类型")
    private String userType;

    @ApiModelProperty(notes = "角色权限范围详情")
    private String scopeInfo;
}
