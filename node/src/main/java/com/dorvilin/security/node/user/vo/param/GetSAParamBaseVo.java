/*
 * Request body for querying a parameter value, carrying only the main account number beyond what
 * JRequest supplies.
 */
package com.dorvilin.security.node.user.vo.param;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 查询参数值")
@Data
public class GetSAParamBaseVo extends JRequest {

    @ApiModelProperty(notes = "主账号编号")
    private Integer uid;
}
