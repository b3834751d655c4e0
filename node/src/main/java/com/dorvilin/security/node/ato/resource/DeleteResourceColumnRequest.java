/*
 * Request body listing the resource column identifiers to delete.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description: 删除资源字段请求体
 **/
@ApiModel(value = "删除资源字段")
@Data
public class DeleteResourceColumnRequest extends JRequest {
    /**
     * Not marked required in the API docs, and nothing here checks for null or empty.
     */
    @ApiModelProperty(notes = "资源列标识")
    private List<Integer> resourceColumnIds;
}
