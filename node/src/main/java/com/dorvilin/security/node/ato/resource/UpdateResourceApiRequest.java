/*
 * Request to change an existing resource endpoint, found by its id, giving the method, URL,
 * translation flag and response type; the owning resource is not among its fields.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("修改资源接口")
@Data
public class UpdateResourceApiRequest extends JRequest {

    @ApiModelProperty(notes = "资源接口标识")
    private Integer id;

    @ApiModelProperty(notes = "HTTP请求方法")
    private String method;

    @ApiModelProperty(notes = "对应接口地址")
    private String url;

    @ApiModelProperty(notes = "是否翻译 0-不翻译，1-翻译")
    private Integer international;

    @ApiModelProperty(notes = "响应类型 0-HTML,1-JSON,2-XML,3-BYTE")
    private Integer responseType;
}
