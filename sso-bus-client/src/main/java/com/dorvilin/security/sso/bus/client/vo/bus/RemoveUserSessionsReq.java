/*
 * Request to clear the sessions of one user, named by user type plus numeric business id; both
 * fields are marked required. Lombok provides accessors and the two constructors.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("清除用户会话请求")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RemoveUserSessionsReq extends JRequest {

    @ApiModelProperty(notes = "用户类型",required = true)
    private String userType;
    @ApiModelProperty(notes = "用户业务标识",required = true)
    private Long userId;
}
