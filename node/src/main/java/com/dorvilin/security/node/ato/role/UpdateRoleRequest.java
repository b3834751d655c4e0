/*
 * Request to change a role by id. It carries the add request's fields except the app id, which it
 * has no field for.
 */
package com.dorvilin.security.node.ato.role;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("修改角色")
@Data
public class UpdateRoleRequest extends JRequest {

    @ApiModelProperty(notes = "角色标识")
    private Integer id;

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
}
