/*
 * Query filter for listing an application's resources beneath one parent, optionally narrowed by
 * resource type and app type.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("夫资源查询全部资源列表")
public class AllResourceRequest extends JRequest {

    @ApiModelProperty(notes = "应用标识")
    private String appId;

    /**
     * Defaults to 0, so an omitted parent id queries under parent 0.
     */
    @ApiModelProperty(notes = "上级资源标识")
    private Integer superId = 0;

    @ApiModelProperty(notes = "资源类型",example = "0-目录资源|1-功能资源|2-功能目录")
    private Integer resType;

    @ApiModelProperty(notes = "应用类型",example = "0 APP 1 MH-PC  2 AG-PC  3 AD-PC")
    private Integer appType;
}
