/*
 * Request for loading the resources of one application type below a given parent resource.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 加载资源请求体
 **/
@ApiModel(value = "加载资源请求")
@Data
public class LoadResourceRequest extends JRequest {
    @ApiModelProperty(notes = "应用类型", example = "0 APP 1 MH-PC  2 AG-PC  3 AD-PC")
    private Integer appType;
    /**
     * Initialized to 0, matching the default named in its description.
     */
    @ApiModelProperty(notes = "上级资源标识(默认0)",required = true)
    private Integer superId = 0;
}
