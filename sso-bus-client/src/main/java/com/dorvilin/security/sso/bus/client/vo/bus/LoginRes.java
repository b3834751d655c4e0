/*
 * Login answer: token is null on failure, as in the fallback's new LoginRes(null, null, message).
 * ssoUser identifies the signed-in user, and message explains the outcome.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;

@ApiModel("登陆响应")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LoginRes extends JResponse {

    @ApiModelProperty(notes = "Token, 登陆失败时为空")
    private String token;
    @ApiModelProperty(notes = "单点用户标识")
    private SsoUserInfo ssoUser;
    @ApiModelProperty(notes = "附加消息")
    private String message;
}
