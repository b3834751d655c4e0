/*
 * Logout request carrying only the token to invalidate; Lombok generates accessors, equality and
 * both constructors.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("登出请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LogoutReq extends JRequest {

    @ApiModelProperty(notes = "Token",required = true)
    private String token;
}
