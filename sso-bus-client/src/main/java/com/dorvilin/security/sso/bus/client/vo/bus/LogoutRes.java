/*
 * Logout answer with a status code and message. The Lombok equals lets tests compare whole
 * responses, for example new LogoutRes(200, "ok").
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("登出响应")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LogoutRes extends JResponse {

    @ApiModelProperty(notes = "状态码",required = true)
    private Integer code;
    @ApiModelProperty(notes = "附加消息")
    private String message;
}
