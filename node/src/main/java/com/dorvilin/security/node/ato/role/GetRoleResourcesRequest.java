/*
 * Request carrying a role id and a parent resource id for fetching that role's resources.
 */
package com.dorvilin.security.node.ato.role;

import com.dorvilin.common.model.http.JRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("获取角色资源")
public class GetRoleResourcesRequest extends JRequest {

    /**
     * Only roleId is marked required.
     */
    @ApiModelProperty(notes = "角色标识",required = true)
    private Integer roleId;
    @ApiModelProperty(notes = "上级资源标识")
    private Integer superId;

}
