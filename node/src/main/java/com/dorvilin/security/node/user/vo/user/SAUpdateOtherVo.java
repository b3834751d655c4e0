/*
 * Request body for editing a sub-account's email, phone, area code, language and remark. The name,
 * password and state are changed through their own request types.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 修改其他信息")
@Data
public class SAUpdateOtherVo extends JRequest {

    @ApiModelProperty(notes = "子账号编号")
    private Integer id;

    @ApiModelProperty(notes = "邮箱")
    private String userEmail;

    @ApiModelProperty(notes = "手机号")
    private String userPhone;

    @ApiModelProperty(notes = "区号")
    private String areaCode;

    @ApiModelProperty(notes = "语言")
    private String language;

    @ApiModelProperty(notes = "备注")
    private String remark;
}
