/*
 * Request body that sets a new password on sub-account id. msgId and msgCode must match the code
 * that was sent, and the tests show a wrong code being refused.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 修改子账号密码")
@Data
public class SAPwdUpdateVo extends JRequest {

    @ApiModelProperty(notes = "子账号编号")
    private Integer id;

    @ApiModelProperty(notes = "新密码")
    private String userPassword;

    @ApiModelProperty(notes = "验证码标识")
    private String msgId;

    @ApiModelProperty(notes = "验证码")
    private String msgCode;
}
