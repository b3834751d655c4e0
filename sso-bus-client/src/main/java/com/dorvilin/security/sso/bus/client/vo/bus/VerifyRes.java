/*
 * Result of verifying a login, carrying whether it passed, the SSO user, an optional replacement
 * token, a business status code and a message. The fail factory builds the rejected case.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.dorvilin.common.model.http.JResponse;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("验证响应")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class VerifyRes extends JResponse{

    @ApiModelProperty(notes = "是否通过",required = true)
    private boolean pass;
    @ApiModelProperty(notes = "单点用户标识",required = true)
    private SsoUserInfo ssoUser;
    @ApiModelProperty(notes = "新Token, (如果有必要)")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String token;
    @ApiModelProperty(notes = "业务状态码",required = true)
    private Integer bizCode;
    @ApiModelProperty(notes = "附加消息")
    private String message;


    /**
     * Builds a rejection with pass false and no user or token. Because token is null, the NON_NULL
     * rule leaves it out of the JSON.
     */
    public static VerifyRes fail(int bizCode,String message){
        return new VerifyRes(false,null,null,bizCode,message);
    }
}
