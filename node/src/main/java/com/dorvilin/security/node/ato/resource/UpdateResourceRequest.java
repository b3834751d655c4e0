/*
 * Request to change a resource by id: its names, app and resource types, parent, UI tag and scope
 * types. Unlike the Resource record, it holds no app id, sort number, state or expression.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("修改资源")
@Data
public class UpdateResourceRequest extends JRequest {

    @ApiModelProperty(notes = "资源标识")
    private Integer id;

    @ApiModelProperty(notes = "名称")
    private String name;

    @ApiModelProperty(notes = "翻译名称")
    private String jsName;

    @ApiModelProperty(notes = "应用类型 0 APP 1 MH-PC 2 AG-PC 3 AD-PC")
    private Integer appType;

    @ApiModelProperty(notes = "资源类型 0-目录资源 1-功能资源 2-功能目录")
    private Integer resType;

    @ApiModelProperty(notes = "上级编号")
    private Integer superId;

    @ApiModelProperty(notes = "ui界面标示")
    private String tag;

    @ApiModelProperty(notes = "业务中使用的权限范围类型")
    private String scopes;
}
