/*
 * Logout request built on JRequest that carries only a token.
 */
package com.dorvilin.security.node.ato.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("注销")
@Data
public class LogoutRequest extends JRequest {

    @ApiModelProperty(notes = "令牌")
    private String token;
}
