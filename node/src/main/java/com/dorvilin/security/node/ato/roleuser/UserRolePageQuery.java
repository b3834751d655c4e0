/*
 * Paged query for user roles with the same filters as GetUserRolesRequest. Lombok adds a
 * no-argument constructor and one taking the four own fields; that constructor does not set the
 * inherited paging fields.
 */
package com.dorvilin.security.node.ato.roleuser;

import com.dorvilin.common.model.db.WebPageQuery;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("分页查询用户角色")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserRolePageQuery extends WebPageQuery {

    @ApiModelProperty(notes = "用户标识")
    private Long userId;

    @ApiModelProperty(notes = "用户类型")
    private String type;

    @ApiModelProperty(notes = "角色类型")
    private Integer roleType;

    @ApiModelProperty(notes = "父角色id")
    private List<Integer> superIdList;
}
