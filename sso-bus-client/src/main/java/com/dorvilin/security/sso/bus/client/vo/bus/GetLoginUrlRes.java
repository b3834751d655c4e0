/*
 * Response body listing the login addresses as Ant-style path patterns, on the JResponse base.
 */
package com.dorvilin.security.sso.bus.client.vo.bus;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel("登陆地址响应")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetLoginUrlRes extends JResponse {

    /**
     * Lombok's all-args constructor takes only this list, because it never includes superclass
     * fields.
     */
    @ApiModelProperty(notes = "登陆地址 (Ant 表达式)",required = true)
    private List<String> urls;
}
