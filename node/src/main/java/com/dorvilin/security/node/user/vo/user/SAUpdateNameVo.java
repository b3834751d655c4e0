/*
 * Request body renaming sub-account id to userName. The renameOnce test shows that a second rename
 * is refused.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("请求 修改用户名")
@Data
public class SAUpdateNameVo extends JRequest {

    @ApiModelProperty(notes = "子账号编号")
    private Integer id;

    @ApiModelProperty(notes = "用户名")
    private String userName;
}
