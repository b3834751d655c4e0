/*
 * Adds the roles each sub-account holds to its detail view. The main-account listing returns one
 * of these per sub-account, with roles filled in.
 */
package com.dorvilin.security.node.user.vo.user;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 子账号详情及其角色
 */
@ApiModel("子账号及角色")
@Data
@EqualsAndHashCode(callSuper = true)
public class SubUserAndRoleVo extends SAGetResp {

    @ApiModelProperty(notes = "角色")
    private List<RoleUserVo> roleUser;
}
