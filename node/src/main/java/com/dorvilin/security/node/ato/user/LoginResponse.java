/*
 * Login result built on JResponse, with a token, the single sign-on user info and a message; the
 * annotation notes that the token is empty when login fails.
 */
package com.dorvilin.security.node.ato.user;

import com.dorvilin.common.model.http.JResponse;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("登录结果")
@Data
public class LoginResponse extends JResponse {

    @ApiModelProperty(notes = "Token, 登陆失败时为空")
    private String token;

    @ApiModelProperty(notes = "单点用户标识")
    private SsoUserInfo ssoUser;

    @ApiModelProperty(notes = "附加消息")
    private String message;
}
