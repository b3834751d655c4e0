/*
 * Logout result built on JResponse with a status code and a message, both boxed and null until
 * set.
 */
package com.dorvilin.security.node.ato.user;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("注销结果")
@Data
public class LogoutResponse extends JResponse {

    @ApiModelProperty(notes = "状态码")
    private Integer code;

    @ApiModelProperty(notes = "附加消息")
    private String message;
}
