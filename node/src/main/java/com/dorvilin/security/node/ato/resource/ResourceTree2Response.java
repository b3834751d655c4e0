/*
 * Deprecated eager tree response in which each node holds a Resource and a list of full child
 * nodes, so the structure can nest to any depth.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description: 饿资源树响应
 **/
@Data
@ApiModel(value = "饿资源树响应")
@Deprecated
public class ResourceTree2Response extends JResponse {
    @ApiModelProperty(notes = "资源信息")
    private Resource resource;
    @ApiModelProperty(notes = "子资源信息")
    private List<ResourceTree2Response> childResources;
}
