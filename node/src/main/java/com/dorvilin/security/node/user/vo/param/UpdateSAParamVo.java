/*
 * Request body for changing one parameter. It addresses the parameter by id, names the owning
 * account by uid and userSign, and carries the key and the new value.
 */
package com.dorvilin.security.node.user.vo.param;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 修改参数")
@Data
public class UpdateSAParamVo extends JRequest {

    @ApiModelProperty(notes = "参数编号")
    private Integer id;

    @ApiModelProperty(notes = "主账号编号")
    private Integer uid;

    @ApiModelProperty(notes = "主账号标识")
    private Long userSign;

    @ApiModelProperty(notes = "参数键")
    private String key;

    @ApiModelProperty(notes = "参数值")
    private String value;
}
