/*
 * Batch request that reassigns parent and sort order for resources. Each ResourceNum pairs a
 * resource id with its new parent id and position number.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("调整资源顺序与父级请求")
@Data
public class AdjuestSuperRequest extends JRequest {

    /**
     * Has no initializer, so it stays null when the body omits it.
     */
    private List<ResourceNum> resourceNums;

    @ApiModel("资源序号")
    @Data
    public static class ResourceNum{
        @ApiModelProperty(notes = "资源编号")
        private Integer id;

        @ApiModelProperty(notes = "上级资源编号")
        private Integer superId;

        @ApiModelProperty(notes = "资源排序")
        private Integer num;

    }
}
