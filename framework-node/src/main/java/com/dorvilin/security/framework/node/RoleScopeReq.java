/*
 * Paged query for a role's concrete scopes, such as shops, devices or warehouses, picked out by
 * the main account's id and sign.
 */
package com.dorvilin.security.framework.node;

import com.ysscale.framework.model.page.PageQuery;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("查询具体角色范围  （店铺、设备、仓库）")
public class RoleScopeReq extends PageQuery {

    @ApiModelProperty(notes = "主账号id")
    private Integer mainId;
    @ApiModelProperty(notes = "主账号标识")
    private Long mainSign;
}
