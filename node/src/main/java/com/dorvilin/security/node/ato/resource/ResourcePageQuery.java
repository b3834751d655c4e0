/*
 * Paged resource query that narrows the WebPageQuery paging fields by application, parent
 * resource, resource type and application type.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.db.WebPageQuery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 分页查询资源信息
 **/
@ApiModel(value = "分页查询资源")
@Data
public class ResourcePageQuery extends WebPageQuery {
    @ApiModelProperty(notes = "应用标识")
    private String appId;
    /**
     * Starts at 0, while the other three filters stay null until set.
     */
    @ApiModelProperty(notes = "上级资源标识")
    private Integer superId = 0;
    @ApiModelProperty(notes = "资源类型",example = "0-目录资源|1-功能资源|2-功能目录")
    private Integer resType;
    @ApiModelProperty(notes = "应用类型",example = "0 APP 1 MH-PC  2 AG-PC  3 AD-PC")
    private Integer appType;
}
