/*
 * Request body listing the resource API identifiers to delete.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @description: 删除资源接口请求体
 **/
@ApiModel(value = "删除资源接口")
@Data
public class DeleteResourceApiRequest extends JRequest {
    /**
     * required=true only marks the list in the API docs; nothing here rejects a null or empty
     * list.
     */
    @ApiModelProperty(notes = "资源接口标识",required = true)
    private List<Integer> resourceApiIds;
}
