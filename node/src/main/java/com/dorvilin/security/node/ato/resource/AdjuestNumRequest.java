/*
 * Request carrying a list of resource id and sort number pairs used to reorder resources.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@ApiModel("调整资源顺序请求")
@Data
public class AdjuestNumRequest extends JRequest {

    @ApiModelProperty(notes = "资源序号")
    private List<ResourceNum> resourceNums;

    /**
     * Each entry pairs a resource id with a sort position; both are boxed and stay null when
     * absent from the input.
     */
    @ApiModel("资源序号")
    @Data
    public static class ResourceNum {
        @ApiModelProperty(notes = "资源编号")
        private Integer id;
        @ApiModelProperty(notes = "资源排序")
        private Integer num;
    }
}
