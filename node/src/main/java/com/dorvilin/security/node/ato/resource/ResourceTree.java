/*
 * Resource node that extends SResource with its child nodes and one attached resource API, so a
 * whole subtree nests in one object.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.security.node.pojo.SResource;
import com.dorvilin.security.node.pojo.SResourceApi;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description: 资源列表子节点信息
 **/
@Data
public class ResourceTree extends SResource {
    @ApiModelProperty(notes = "子资源")
    private List<ResourceTree> children;
    @ApiModelProperty(notes = "资源api")
    private SResourceApi resourceApi;
}
