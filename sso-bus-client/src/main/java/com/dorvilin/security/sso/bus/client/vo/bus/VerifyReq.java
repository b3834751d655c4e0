/*
 * Request body asking to verify a token for one call, with the caller's IP, HTTP method and URI.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("验证请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class VerifyReq extends JRequest {

    /**
     * Only the token is marked required, so ip, method and uri may arrive null.
     */
    @ApiModelProperty(notes = "Token",required = true)
    private String token;
    @ApiModelProperty(notes = "客户端IP")
    private String ip;
    @ApiModelProperty(notes = "请求方式")
    private String method;
    @ApiModelProperty(notes = "请求地址")
    private String uri;
}
