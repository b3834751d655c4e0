/*
 * Request to send a code before a phone or email change. In the tests, the code goes to the new
 * mobile under msgId, in the request's language rather than the account's stored one.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 发送修改手机邮箱验证码")
@Data
public class SASendCodeForUpdateEPVo extends JRequest {

    @ApiModelProperty(notes = "子账号编号")
    private Integer id;

    @ApiModelProperty(notes = "手机号")
    private String mobile;

    @ApiModelProperty(notes = "邮箱")
    private String email;

    @ApiModelProperty(notes = "验证码标识")
    private String msgId;

    @ApiModelProperty(notes = "语言")
    private String language;
}
