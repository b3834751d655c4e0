package com.dorvilin.security.node.ato.user;

import com.dorvilin.common.model.http.JResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("注销结果")
@Data
public class LogoutResponse extends JResponse {

    @ApiModelProperty(notes = "是否成功")
    private Boolean success;

    @ApiModelProperty(notes = "信息")
    private String message;
}
