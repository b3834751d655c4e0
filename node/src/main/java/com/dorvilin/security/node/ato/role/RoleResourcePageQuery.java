/*
 * Paged form of the role resource lookup, holding the same roleId and superId fields on top of
 * WebPageQuery.
 */
package com.dorvilin.security.node.ato.role;

import com.dorvilin.common.model.db.WebPageQuery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@ApiModel("分页获取角色资源")
@NoArgsConstructor
@AllArgsConstructor
public class RoleResourcePageQuery extends WebPageQuery {
    @ApiModelProperty(notes = "角色标识",required = true)
    private Integer roleId;
    @ApiModelProperty(notes = "上级资源标识")
    private Integer superId;
}
