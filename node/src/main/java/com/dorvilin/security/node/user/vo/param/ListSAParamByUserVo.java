/*
 * Request body that lists a main account's parameters, selected by uid and userSign.
 */
package com.dorvilin.security.node.user.vo.param;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 查询用户参数")
@Data
public class ListSAParamByUserVo extends JRequest {

    @ApiModelProperty(notes = "主账号编号")
    private Integer uid;

    @ApiModelProperty(notes = "主账号标识")
    private Long userSign;

    /**
     * The flag is text ("0" or "1"), not a boolean.
     */
    @ApiModelProperty(notes = "只读（0-否，1-是）")
    private String isRead;
}
