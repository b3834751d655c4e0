/*
 * Request body for creating a resource directory entry in an application. It carries the entry's
 * name, translated name, app type, resource type and parent id, plus an optional UI tag and scope
 * types.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("添加资源目录")
@Data
public class AddResourceRequest extends JRequest {

    @ApiModelProperty(notes = "应用标识",required = true)
    private String appId;

    @ApiModelProperty(notes = "名称",required = true)
    private String name;

    @ApiModelProperty(notes = "翻译名称",required = true)
    private String jsName;

    @ApiModelProperty(notes = "应用类型",example = "0 APP 1 MH-PC  2 AG-PC  3 AD-PC",required = true)
    private Integer appType;

    @ApiModelProperty(notes = "资源类型",example = "0-目录资源|1-功能资源|2-功能目录",required = true)
    private Integer resType;

    /**
     * Initialized to 0, so a body without superId keeps parent 0 rather than null.
     */
    @ApiModelProperty(notes = "上级编号(默认0)",required = true)
    private Integer superId = 0 ;

    @ApiModelProperty(notes = "ui界面标示")
    private String tag;

    /**
     * A plain string; the note lists store, device and warehouse as example scope types.
     */
    @ApiModelProperty(notes = "业务中使用的权限范围类型  [ 店铺、设备、仓库... ]")
    private String scopes;


}
