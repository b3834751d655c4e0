/*
 * Gateway routing settings for one application: a path prefix pattern, an Integer flag for
 * stripping that prefix, and a target that is a service id when pathType is 0 and an address
 * otherwise.
 */
package com.dorvilin.security.component.consensus.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 应用的网关路由属性
 */
@Data
@ApiModel(value = "应用属性")
public class ApplicationProperties {

    @ApiModelProperty(notes = "应用编号")
    private String appId;

    @ApiModelProperty(notes = "网关前缀，如 /app/**")
    private String zuulPrefix;

    @ApiModelProperty(notes = "是否去掉前缀，与 Enable 的值比较")
    private Integer stripPrefix;

    @ApiModelProperty(notes = "路径类型：0 服务编号，其他为地址")
    private Integer pathType;

    @ApiModelProperty(notes = "服务编号或地址")
    private String serverPath;
}
