/*
 * Detail view of one sub-account, which SAListResp and SubUserAndRoleVo reuse by inheritance. It
 * copies the SSubUser columns except password, salt, updateUsernameTime and updateTime. The
 * readByIdOrSign test checks that no "pwd" text reaches a getSA response.
 */
package com.dorvilin.security.node.user.vo.user;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;

import java.io.Serializable;

@ApiModel("子账号详情")
@Data
public class SAGetResp implements Serializable {

    @ApiModelProperty(notes = "子账号编号")
    private Integer id;

    @ApiModelProperty(notes = "子账号标识")
    private Long subSign;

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

    /**
     * 0 marks a disabled sub-account and 1 a usable one, as set through SADeleteVo.
     */
    @ApiModelProperty(notes = "状态")
    private Integer state;

    @ApiModelProperty(notes = "创建时间")
    private Date createTime;
}
