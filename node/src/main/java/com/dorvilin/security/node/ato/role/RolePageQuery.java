/*
 * Role paging query that extends WebPageQuery with optional filters for app, role type, user and
 * parent role.
 */
package com.dorvilin.security.node.ato.role;

import com.dorvilin.common.model.db.WebPageQuery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("角色分页查询")
public class RolePageQuery extends WebPageQuery {
    @ApiModelProperty(notes = "应用标识")
    private String appId;
    @ApiModelProperty(notes = "角色类型")
    private Integer roleType;
    /**
     * usSign is a Long, while the other ids here are String or Integer.
     */
    @ApiModelProperty(notes = "用户标识")
    private Long usSign;
    @ApiModelProperty(notes = "父角色id")
    private Integer superId;
}
