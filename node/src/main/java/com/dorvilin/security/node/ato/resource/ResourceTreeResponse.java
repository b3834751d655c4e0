/*
 * Lazy tree response that holds one Resource and its direct children as plain Resource entries, so
 * each response covers only one level.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description: 懒资源树响应信息
 **/
@Data
@ApiModel(value = "懒资源树响应")
public class ResourceTreeResponse extends JResponse {
    @ApiModelProperty(notes = "资源信息")
    private Resource resource;
    @ApiModelProperty(notes = "子资源信息")
    private List<Resource> childResources;
}
