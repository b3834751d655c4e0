package com.dorvilin.security.sso.client.api.ao;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

/**
 * 认证信息：单点登录服务转来的登录请求
 *
 */
@ApiModel("认证信息")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AuthenticationInfo {

    @ApiModelProperty(notes = "用户类型")
    private String userType;
    @ApiModelProperty(notes = "账号")
    private String account;
    @ApiModelProperty(notes = "区号")
    private String area;
    @ApiModelProperty(notes = "密码")
    private String password;
    @ApiModelProperty(notes = "附加信息（loginType、sign、openId、openIdType 等请求参数）")
    private Map attachment;
    @ApiModelProperty(notes = "短信验证码标识")
    private String msgId;
    @ApiModelProperty(notes = "短信验证码")
    private String msgCode;
}
