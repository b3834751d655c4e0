/*
 * Request to remove one role from one user, identified by role id, user id and user type.
 */
package com.dorvilin.security.node.ato.roleuser;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("删除用户角色")
@Data
public class DeleteUserRoleRequest extends JRequest {

    @ApiModelProperty(notes = "角色标识")
    private Integer roleId;

    @ApiModelProperty(notes = "用户标识")
    private Long userId;

    @ApiModelProperty(notes = "用户类型")
    private String userType;
}
