/*
 * Request body listing the resource identifiers to delete.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description: 删除资源请求信息
 **/
@ApiModel("删除资源目录")
@Data
public class DeleteResourceRequest extends JRequest {
    /**
     * Uses value rather than notes for its description; required=true only affects the API docs.
     */
    @ApiModelProperty(value = "删除的资源标识",required = true)
    private List<Integer> resourceIds;
}
