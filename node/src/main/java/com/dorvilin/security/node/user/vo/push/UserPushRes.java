/*
 * Serializable response view of one push binding. It carries account number, user sign, openId,
 * type and state, and leaves out the row's timestamps.
 */
package com.dorvilin.security.node.user.vo.push;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel("推送绑定")
@Data
public class UserPushRes implements Serializable {

    @ApiModelProperty(notes = "编号")
    private Integer id;

    @ApiModelProperty(notes = "主账号编号")
    private Integer uid;

    @ApiModelProperty(notes = "用户标识")
    private Long userSign;

    @ApiModelProperty(notes = "openId")
    private String openId;

    @ApiModelProperty(notes = "类型")
    private String type;

    @ApiModelProperty(notes = "状态")
    private Integer state;
}
