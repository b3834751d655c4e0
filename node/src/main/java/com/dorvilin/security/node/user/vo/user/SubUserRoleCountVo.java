/*
 * Response carrying a map from integer keys to sub-account counts (per the annotation) on top of
 * JResponse. equals and hashCode follow the map's own contract, so two responses with the same
 * entries are equal whatever order the entries were inserted in.
 */
package com.dorvilin.security.node.user.vo.user;

import com.dorvilin.common.model.http.JResponse;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

public class SubUserRoleCountVo extends JResponse {

    /**
     * Starts as an empty HashMap so a fresh response can be filled through getRoleUserMap().put
     * without a null check; the setter can still replace it with null.
     */
    @ApiModelProperty(value = "子账号数量",name = "roleUserMap")
    private Map<Integer, Integer> roleUserMap = new HashMap<>();

    public Map<Integer, Integer> getRoleUserMap() {
        return roleUserMap;
    }

    public void setRoleUserMap(Map<Integer, Integer> roleUserMap) {
        this.roleUserMap = roleUserMap;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SubUserRoleCountVo)) return false;
        final SubUserRoleCountVo other = (SubUserRoleCountVo) o;
        if (!other.canEqual(this)) return false;
        final Object this$roleUserMap = this.getRoleUserMap();
        final Object other$roleUserMap = other.getRoleUserMap();
        if (this$roleUserMap == null ? other$roleUserMap != null : !this$roleUserMap.equals(other$roleUserMap))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SubUserRoleCountVo;
    }

    @Override
    public int hashCode() {
        // An empty map hashes to 0, so a fresh response hashes to 1*59+0 = 59, and a null map
        // gives 102.
        final int PRIME = 59;
        int result = 1;
        final Object $roleUserMap = this.getRoleUserMap();
        result = result * PRIME + ($roleUserMap == null ? 43 : $roleUserMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SubUserRoleCountVo(roleUserMap=" + this.getRoleUserMap() + ")";
    }
}
