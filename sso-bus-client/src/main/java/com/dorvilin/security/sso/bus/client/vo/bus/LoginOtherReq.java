/*
 * Request for logging in without an account and password: a required user type plus an optional
 * raw map of extra information, with Lombok supplying accessors and constructors.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@ApiModel("非账号密码登陆请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LoginOtherReq extends JRequest {

    @ApiModelProperty(notes = "用户类型",required = true)
    private String userType;
    @ApiModelProperty(notes = "附加信息")
    private Map attachment;   // 附加信息
}
