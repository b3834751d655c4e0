/*
 * Adds the endpoint's method, URL, translation flag and response type to UpdateResourceRequest, so
 * a resource and its endpoint travel in one request; equals and hashCode include the inherited
 * fields.
 */
package com.dorvilin.security.node.ato.resource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel("修改资源及接口")
@Data
@EqualsAndHashCode(callSuper = true)
public class UpdateResourceWithApiRequest extends UpdateResourceRequest {

    @ApiModelProperty(notes = "HTTP请求方法")
    private String method;

    @ApiModelProperty(notes = "对应接口地址")
    private String url;

    @ApiModelProperty(notes = "是否翻译 0-不翻译，1-翻译")
    private Integer international;

    @ApiModelProperty(notes = "响应类型 0-HTML,1-JSON,2-XML,3-BYTE")
    private Integer responseType;
}
