package com.dorvilin.security.sso.client.api.ao;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 注销的用户信息：单点登录服务保存的登录用户
 *
 */
@ApiModel("用户信息")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserInfo {

    @ApiModelProperty(notes = "用户业务标识")
    private Long userId;
    @ApiModelProperty(notes = "用户类型")
    private String userType;
    @ApiModelProperty(notes = "附加信息")
    private Object attachment;
    @ApiModelProperty(notes = "用户等级")
    private String userLevel;
}
