/*
 * Request body that looks up a push binding by openId and type, the same pair SUserPushExample can
 * match.
 */
package com.dorvilin.security.node.user.vo.push;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 按 openId 查询推送绑定")
@Data
public class GetPushByOpenIdVo extends JRequest {

    @ApiModelProperty(notes = "openId")
    private String openId;

    @ApiModelProperty(notes = "类型")
    private String type;
}
