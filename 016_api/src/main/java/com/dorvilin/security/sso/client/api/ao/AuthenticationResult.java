package com.dorvilin.security.sso.client.api.ao;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 认证结果：返回给单点登录服务
 *
 */
@ApiModel("认证结果")
@Data
public class AuthenticationResult {

    @ApiModelProperty(notes = "是否通过")
    private boolean pass;
    @ApiModelProperty(notes = "失败信息")
    private String message;
    @ApiModelProperty(notes = "用户业务标识")
    private Long userId;
    @ApiModelProperty(notes = "用户id")
    private Integer uid;
    @ApiModelProperty(notes = "用户类型")
    private String userType;
    @ApiModelProperty(notes = "用户等级")
    private String userLevel;
    @ApiModelProperty(notes = "允许的ip")
    private List<String> ipList;
    @ApiModelProperty(notes = "附加信息")
    private Object attachment;
}
