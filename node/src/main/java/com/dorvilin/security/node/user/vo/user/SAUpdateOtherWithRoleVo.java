/*
 * Request for updating a sub-account's other information along with its roles, adding a role-scope
 * list and a user type to SAUpdateOtherVo. Only the two added fields drive equals, hashCode and
 * toString, so two requests that differ only in inherited fields compare equal and print the same.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleScopeRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("请求 修改其他信息")
public class SAUpdateOtherWithRoleVo extends SAUpdateOtherVo {

    /**
     * Held by reference as passed to the setter and required only in the API documentation;
     * nothing here rejects a null or empty list.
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
        if (!(o instanceof SAUpdateOtherWithRoleVo)) return false;
        final SAUpdateOtherWithRoleVo other = (SAUpdateOtherWithRoleVo) o;
        if (!other.canEqual(this)) return false;
        final Object this$roleScopeList = this.getRoleScopeList();
        final Object other$roleScopeList = other.getRoleScopeList();
        // Order matters in List equality, so the same scopes listed differently make two requests
        // unequal.
        if (this$roleScopeList == null ? other$roleScopeList != null : !this$roleScopeList.equals(other$roleScopeList))
            return false;
        final Object this$userType = this.getUserType();
        final Object other$userType = other.getUserType();
        if (this$userType == null ? other$userType != null : !this$userType.equals(other$userType)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SAUpdateOtherWithRoleVo;
    }

    public int hashCode() {
        // With a null list and userType "A" (hash 65): 1*59+43 = 102, then 102*59+65 = 6083.
        final int PRIME = 59;
        int result = 1;
        final Object $roleScopeList = this.getRoleScopeList();
        result = result * PRIME + ($roleScopeList == null ? 43 : $roleScopeList.hashCode());
        final Object $userType = this.getUserType();
        result = result * PRIME + ($userType == null ? 43 : $userType.hashCode());
        return result;
    }

    public String toString() {
        return "SAUpdateOtherWithRoleVo(roleScopeList=" + this.getRoleScopeList() + ", userType=" + this.getUserType() + ")";
    }
}
