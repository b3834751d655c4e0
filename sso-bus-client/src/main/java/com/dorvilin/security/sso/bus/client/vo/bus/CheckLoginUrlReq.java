/*
 * Request carrying one URL to check against the login addresses; Lombok generates accessors,
 * equals/hashCode and both constructors.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("检查登陆地址请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckLoginUrlReq extends JRequest {

    @ApiModelProperty(notes = "请求地址",required = true)
    private String url;
}
