/*
 * Request to update the role scopes of one user. It holds the required user id, an optional user
 * type and a list of RoleScope items. Each item pairs a required role id with a free-text scope
 * detail string. The nested RoleScope implements Serializable, and the request itself extends
 * JRequest.
 */
package com.dorvilin.security.node.ato.roleuser;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@ApiModel(value = "更新用户角色范围")
public class UpdateUserRoleScopeRequest extends JRequest {

    @ApiModelProperty(notes = "角色标识",required = true)
    private List<RoleScope> roleScopeList;

    /**
     * 用户标识
     */
    @ApiModelProperty(notes = "用户标识",required = true)
    private Long userId;

    /**
     * 用户类型
     */
    @ApiModelProperty(notes = "用户类型")
    private String userType;


    @Data
    public static class RoleScope implements Serializable{
        @ApiModelProperty(notes = "角色标识",required = true)
        private Integer roleId;
        @ApiModelProperty(notes = "角色权限范围详情")
        private String scopeInfo;
    }
}
