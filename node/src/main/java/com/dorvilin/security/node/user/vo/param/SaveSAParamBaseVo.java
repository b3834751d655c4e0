/*
 * Request body for saving a parameter value under a main account that is named by both uid and
 * userSign. It carries no key field.
 */
package com.dorvilin.security.node.user.vo.param;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 保存参数")
@Data
public class SaveSAParamBaseVo extends JRequest {

    @ApiModelProperty(notes = "主账号编号")
    private Integer uid;

    @ApiModelProperty(notes = "主账号标识")
    private Long userSign;

    @ApiModelProperty(notes = "参数值")
    private String value;
}
