/*
 * Request body for adding an API entry under an existing resource, carrying the HTTP method, URL,
 * translation flag and response type. Lombok @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("添加资源接口")
@Data
public class AddResourceApiRequest extends JRequest {

    @ApiModelProperty(notes = "资源标识",required = true)
    private Integer resourceId;

    @ApiModelProperty(notes = "HTTP请求方法",required = true)
    private String method;

    @ApiModelProperty(notes = "对应接口地址",required = true)
    private String url;

    @ApiModelProperty(notes = "是否翻译",example = "0-不翻译，1-翻译")
    private Integer international;

    /**
     * Codes 0 to 3 select HTML, JSON, XML or raw bytes.
     */
    @ApiModelProperty(notes = "响应类型",example = "0-HTML,1-JSON,2-XML,3-BYTE")
    private Integer responseType;
}
