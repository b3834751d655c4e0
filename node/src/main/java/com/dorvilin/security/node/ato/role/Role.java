/*
 * Serializable role record with the same fields as the add request, plus its id and scopeInfo, a
 * JSON string of scope details; scope and subScopes are also kept as plain strings.
 */
package com.dorvilin.security.node.ato.role;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("角色")
@Data
public class Role implements Serializable {

    @ApiModelProperty(notes = "角色标识")
    private Integer id;

    @ApiModelProperty(notes = "应用标识")
    private String appId;

    @ApiModelProperty(notes = "角色名")
    private String name;

    @ApiModelProperty(notes = "备注")
    private String remark;

    @ApiModelProperty(notes = "权限范围 1 店铺 2 设备 3 仓库 4 用户")
    private String scope;

    @ApiModelProperty(notes = "子权限范围（JSON 数组）")
    private String subScopes;

    @ApiModelProperty(notes = "角色类型")
    private Integer roleType;

    @ApiModelProperty(notes = "父角色id")
    private Integer superId;

    @ApiModelProperty(notes = "角色权限范围详情（JSON）")
    private String scopeInfo;
}
