/*
 * Names the application a request targets by its appId. The tests send it as JSON, plain or in
 * Base64, in X-Application-Info.
 */
package com.dorvilin.security.component.consensus.message;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 网关识别出的应用，经 X-Application-Info 传递
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "应用信息")
public class ApplicationInfo {

    @ApiModelProperty(notes = "应用编号")
    private String appId;
}
