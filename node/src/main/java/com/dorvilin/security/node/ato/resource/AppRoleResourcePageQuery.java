/*
 * Paged query for one application role's resources, adding app, role and parent filters to the
 * paging fields inherited from WebPageQuery.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.db.WebPageQuery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 分页查询角色资源
 **/
@ApiModel(value = "分页查询应用角色资源")
@Data
public class AppRoleResourcePageQuery extends WebPageQuery {
    @ApiModelProperty(notes = "应用标识")
    private String appId;
    @ApiModelProperty(notes = "角色标识")
    private Integer roleId;
    /**
     * Defaults to 0 until a setter replaces it.
     */
    @ApiModelProperty(notes = "上级资源标识")
    private Integer superId = 0;
}
