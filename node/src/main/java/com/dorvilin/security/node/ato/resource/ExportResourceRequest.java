/*
 * Request carrying one parent resource identifier for an export.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 导出资源请求
 **/
@ApiModel(value = "请求 导出资源")
@Data
public class ExportResourceRequest extends JRequest {
    /**
     * Boxed, so it stays null until set; required=true is only documentation.
     */
    @ApiModelProperty(notes = "父资源id",required = true)
    private Integer parentResourceId;
}
