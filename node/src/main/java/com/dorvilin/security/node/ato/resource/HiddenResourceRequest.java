/*
 * Request that applies one state value to a list of resource ids, for hiding or showing those
 * resources.
 */
package com.dorvilin.security.node.ato.resource;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@ApiModel("隐藏显示资源")
@Data
public class HiddenResourceRequest extends JRequest {

    @ApiModelProperty(notes = "资源标识")
    private List<Integer> resourceIds;

    @ApiModelProperty(notes = "状态")
    private Integer state;
}
