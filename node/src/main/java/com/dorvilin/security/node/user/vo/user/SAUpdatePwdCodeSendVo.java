/*
 * Request to send a password-change code. It names no sub-account or address; in the tests, the
 * code goes to a number built from the test's base value.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 发送修改密码验证码")
@Data
public class SAUpdatePwdCodeSendVo extends JRequest {

    @ApiModelProperty(notes = "验证码标识")
    private String msgId;

    @ApiModelProperty(notes = "语言")
    private String language;
}
