/*
 * Login request carrying an account, area code and password, a free-form attachment map of extra
 * data, and a verification code together with its identifier.
 */
package com.dorvilin.security.node.ato.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Map;

@ApiModel("登录")
@Data
public class LoginRequest extends JRequest {

    @ApiModelProperty(notes = "账号")
    private String account;

    @ApiModelProperty(notes = "区号")
    private String area;

    @ApiModelProperty(notes = "密码")
    private String password;

    @ApiModelProperty(notes = "附加信息")
    private Map<String, Object> attachment;

    @ApiModelProperty(notes = "验证码标识")
    private String msgId;

    @ApiModelProperty(notes = "验证码")
    private String msgCode;
}
