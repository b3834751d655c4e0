/*
 * Request to list a user's roles by user id and type, with role type and a list of parent role ids
 * as further filters.
 */
package com.dorvilin.security.node.ato.roleuser;

import com.dorvilin.common.model.http.JRequest;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@ApiModel("获取用户角色")
@Data
public class GetUserRolesRequest extends JRequest {

    @ApiModelProperty(notes = "用户标识")
    private Long userId;

    @ApiModelProperty(notes = "用户类型")
    private String type;

    @ApiModelProperty(notes = "角色类型")
    private Integer roleType;

    @ApiModelProperty(notes = "父角色id")
    private List<Integer> superIdList;
}
