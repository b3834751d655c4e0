/*
 * Login request for the SSO bus. The all-args constructor takes the fields in declared order
 * (userType, account, area, password, attachment, msgId, msgCode), which is also the JSON field
 * order the client test expects. Only userType and account are marked required.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@ApiModel("登陆请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LoginReq extends JRequest {

    @ApiModelProperty(notes = "用户类型",required = true)
    private String userType;
    @ApiModelProperty(notes = "账号",required = true)
    private String account;
    @ApiModelProperty(notes = "区号")
    private String area;
    @ApiModelProperty(notes = "密码")
    private String password;
    @ApiModelProperty(notes = "附加信息")
    private Map attachment;
    @ApiModelProperty(notes = "短信验证码标识")
    private String msgId;
    @ApiModelProperty(notes = "短信验证码")
    private String msgCode;
}
