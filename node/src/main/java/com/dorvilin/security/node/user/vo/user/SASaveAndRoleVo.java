/*
 * Request for adding a sub-account together with its roles, extending SASaveVo with a list of role
 * scopes and a sub-account user type. equals, hashCode and toString cover only these two added
 * fields, so the inherited save data plays no part in comparison or in the printed form.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleScopeRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("请求 添加子账号及角色")
public class SASaveAndRoleVo extends SASaveVo {
    /**
     * The setter stores the list reference as given, so later changes by the caller show up here
     * and alter hashCode.
     */
    @ApiModelProperty(notes ="角色标识",required = true)
    private List<UpdateUserRoleScopeRequest.RoleScope> roleScopeList;

    @ApiModelProperty(notes = "子账号用户类型  ",name = "userType" ,required = true)
    private String userType;

    public List<UpdateUserRoleScopeRequest.RoleScope> getRoleScopeList() {
        return this.roleScopeList;
    }

    public String getUserType() {
        return this.userType;
    }

    public void setRoleScopeList(List<UpdateUserRoleScopeRequest.RoleScope> roleScopeList) {
        this.roleScopeList = roleScopeList;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SASaveAndRoleVo)) return false;
        final SASaveAndRoleVo other = (SASaveAndRoleVo) o;
        if (!other.canEqual(this)) return false;
        // List equality is order-sensitive: the same role scopes in a different order make two
        // requests unequal, and elements are compared by RoleScope's own equals.
        final Object this$roleScopeList = this.getRoleScopeList();
        final Object other$roleScopeList = other.getRoleScopeList();
        if (this$roleScopeList == null ? other$roleScopeList != null : !this$roleScopeList.equals(other$roleScopeList))
            return false;
        final Object this$userType = this.getUserType();
        final Object other$userType = other.getUserType();
        if (this$userType == null ? other$userType != null : !this$userType.equals(other$userType)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SASaveAndRoleVo;
    }

    public int hashCode() {
        // A null list contributes 43 and an empty list contributes its hash of 1, so an empty list
        // with a null userType gives (59+1)*59+43 = 3583.
        final int PRIME = 59;
        int result = 1;
        final Object $roleScopeList = this.getRoleScopeList();
        result = result * PRIME + ($roleScopeList == null ? 43 : $roleScopeList.hashCode());
        final Object $userType = this.getUserType();
        result = result * PRIME + ($userType == null ? 43 : $userType.hashCode());
        return result;
    }

    public String toString() {
        return "SASaveAndRoleVo(roleScopeList=" + this.getRoleScopeList() + ", userType=" + this.getUserType() + ")";
    }
}
