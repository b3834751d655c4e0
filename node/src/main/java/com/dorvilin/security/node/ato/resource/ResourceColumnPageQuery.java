/*
 * Paged query built on WebPageQuery for role resource column entries, filtered by role id and
 * resource id.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.db.WebPageQuery;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("分页查询角色资源字段")
@Data
public class ResourceColumnPageQuery extends WebPageQuery {

    @ApiModelProperty(notes = "角色标识")
    private Integer roleId;

    @ApiModelProperty(notes = "资源标识")
    private Integer resourceId;
}
