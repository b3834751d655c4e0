/*
 * Response for a permission node carrying its identifier, name and description, built on JResponse
 * and described for Swagger.
 */
package com.dorvilin.security.node.ato;

import com.dorvilin.common.model.http.JResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("权限节点信息")
@Data
public class SecurityNodeInfo extends JResponse {

    @ApiModelProperty(notes = "节点标识")
    private String nodeId;

    @ApiModelProperty(notes = "节点名称")
    private String title;

    @ApiModelProperty(notes = "节点描述")
    private String description;
}
