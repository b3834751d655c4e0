/*
 * Request body for creating a sub-account under the main account given by uid and userSign, with
 * login name, domain, contact fields, language, remark and password. In the tests, a userName
 * already in use is refused. Creation is also refused once the main account's sub_count parameter
 * is reached, for example a third account when sub_count is 2.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 添加子账号")
@Data
public class SASaveVo extends JRequest {

    @ApiModelProperty(notes = "主账号编号")
    private Integer uid;

    @ApiModelProperty(notes = "主账号标识")
    private Long userSign;

    @ApiModelProperty(notes = "用户名")
    private String userName;

    @ApiModelProperty(notes = "域名")
    private String domain;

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

    @ApiModelProperty(notes = "密码")
    private String userPassword;

    @ApiModelProperty(notes = "子账号标识")
    private Long subSign;
}
