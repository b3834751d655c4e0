/*
 * Request for adding a column entry bound to a resource and role pair, with the column name, its
 * description and a sort order; Lombok supplies accessors.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("添加角色资源字段")
@Data
public class AddResourceColumnRequest extends JRequest {

    @ApiModelProperty(notes = "资源标识")
    private Integer resourceId;

    @ApiModelProperty(notes = "角色标识")
    private Integer roleId;

    @ApiModelProperty(notes = "字段")
    private String column;

    @ApiModelProperty(notes = "字段描述")
    private String description;

    @ApiModelProperty(notes = "排序")
    private Integer order;
}
