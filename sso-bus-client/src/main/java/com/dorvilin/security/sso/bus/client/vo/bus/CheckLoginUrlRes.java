/*
 * Response body, built on JResponse, that tells the caller whether a checked address is the login
 * URL, using a single required boolean flag.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("检查登陆地址响应")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckLoginUrlRes extends JResponse {

    @ApiModelProperty(notes = "是否是登陆URL",required = true)
    private boolean loginUrl;
}
