/*
 * Holds the permission data for one request as a mutable bean: getters and setters store and
 * return references directly, with no checks. Its equals, hashCode and toString handle every
 * field, but the securityResource field goes through SecurityResource's own methods. Those look
 * only at storage and condition, so the columns and the valid flag of the resource play no part in
 * comparing or printing an info. The five-argument constructor delegates to the six-argument one
 * with typeScopeInfos set to null.
 */
package com.dorvilin.security.component.consensus.message;

import com.dorvilin.security.component.consensus.map.SecurityResource;
import com.dorvilin.security.framework.node.dto.TypeScopeInfos;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Per-request permission data: the resource expression, the permitted columns, roles and scope
 * flags. The constructor stores the given references without copying them.
 */
@ApiModel(value = "权限信息")
public class SecurityInfo {
    /**
     * Set to the resource expression that applies to the current user.
     */
    @ApiModelProperty(notes = "当前用户资源表达式")
    private String expression;
    /**
     * Its equality, hash and toString cover only storage and condition. Two infos whose resources
     * differ only in columns therefore still compare equal.
     */
    @ApiModelProperty(notes = "当前用户资源字段")
    private SecurityResource securityResource;
    //  角色配置
    @ApiModelProperty(notes = "所属角色")
    private List<String> roles;
    //  是否翻译
    @ApiModelProperty(notes = "是否翻译")
    private Integer international;
    //  是否响应类型
    @ApiModelProperty(notes = "是否响应类型")
    private Integer responseType;
    //  接口关联角色拥有的范围  Map<String, TypeScopeInfos>
    @ApiModelProperty(notes = "接口关联角色拥有的范围  Map<String, TypeScopeInfos>")
    private TypeScopeInfos typeScopeInfos;

    /**
     * Getters hand back the stored objects themselves, so adding to the returned roles list or
     * putting a column into the returned resource changes this info as well.
     */
    public String getExpression() {
        return this.expression;
    }

    public SecurityResource getSecurityResource() {
        return this.securityResource;
    }

    public List<String> getRoles() {
        return this.roles;
    }

    public Integer getInternational() {
        return this.international;
    }

    public Integer getResponseType() {
        return this.responseType;
    }

    public TypeScopeInfos getTypeScopeInfos() {
        return this.typeScopeInfos;
    }

    /**
     * Setters accept null and do no checks. Changing a field while this info sits in a hash-based
     * collection changes its hashCode, and the entry can then no longer be found.
     */
    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setSecurityResource(SecurityResource securityResource) {
        this.securityResource = securityResource;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setInternational(Integer international) {
        this.international = international;
    }

    public void setResponseType(Integer responseType) {
        this.responseType = responseType;
    }

    public void setTypeScopeInfos(TypeScopeInfos typeScopeInfos) {
        this.typeScopeInfos = typeScopeInfos;
    }

    /**
     * Compares all six fields by value, with null equal only to null. Keep in step with hashCode
     * when adding a field.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SecurityInfo)) return false;
        final SecurityInfo other = (SecurityInfo) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass overrides
        // canEqual to refuse plain SecurityInfo objects.
        if (!other.canEqual(this)) return false;
        final Object this$expression = this.getExpression();
        final Object other$expression = other.getExpression();
        if (this$expression == null ? other$expression != null : !this$expression.equals(other$expression))
            return false;
        final Object this$securityResource = this.getSecurityResource();
        final Object other$securityResource = other.getSecurityResource();
        // Two resources with the same storage and condition compare equal here, even if one is
        // valid and the other is not.
        if (this$securityResource == null ? other$securityResource != null : !this$securityResource.equals(other$securityResource))
            return false;
        final Object this$roles = this.getRoles();
        final Object other$roles = other.getRoles();
        // List equality depends on order, so roles ["a","b"] and ["b","a"] make two infos unequal.
        if (this$roles == null ? other$roles != null : !this$roles.equals(other$roles)) return false;
        final Object this$international = this.getInternational();
        final Object other$international = other.getInternational();
        if (this$international == null ? other$international != null : !this$international.equals(other$international))
            return false;
        final Object this$responseType = this.getResponseType();
        final Object other$responseType = other.getResponseType();
        if (this$responseType == null ? other$responseType != null : !this$responseType.equals(other$responseType))
            return false;
        final Object this$typeScopeInfos = this.getTypeScopeInfos();
        final Object other$typeScopeInfos = other.getTypeScopeInfos();
        if (this$typeScopeInfos == null ? other$typeScopeInfos != null : !this$typeScopeInfos.equals(other$typeScopeInfos))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SecurityInfo;
    }

    /**
     * Each null field adds 43 in place of its hash. With all six fields null the running value is
     * multiplied by 59 and 43 is added, six times in total.
     */
    public int hashCode() {
        // As a worked example, with only expression set to "x" (String hash 120), the first step
        // gives 1*59+120 = 179. The remaining five null fields each multiply by 59 and add 43.
        final int PRIME = 59;
        int result = 1;
        final Object $expression = this.getExpression();
        result = result * PRIME + ($expression == null ? 43 : $expression.hashCode());
        final Object $securityResource = this.getSecurityResource();
        // This agrees with the equals check above, since SecurityResource hashes only storage and
        // condition.
        result = result * PRIME + ($securityResource == null ? 43 : $securityResource.hashCode());
        final Object $roles = this.getRoles();
        result = result * PRIME + ($roles == null ? 43 : $roles.hashCode());
        final Object $international = this.getInternational();
        result = result * PRIME + ($international == null ? 43 : $international.hashCode());
        final Object $responseType = this.getResponseType();
        result = result * PRIME + ($responseType == null ? 43 : $responseType.hashCode());
        final Object $typeScopeInfos = this.getTypeScopeInfos();
        result = result * PRIME + ($typeScopeInfos == null ? 43 : $typeScopeInfos.hashCode());
        return result;
    }

    public String toString() {
        // The resource prints only as SecurityResource(storage=..., condition=...), so its columns
        // do not show up in this text.
        return "SecurityInfo(expression=" + this.getExpression() + ", securityResource=" + this.getSecurityResource() + ", roles=" + this.getRoles() + ", international=" + this.getInternational() + ", responseType=" + this.getResponseType() + ", typeScopeInfos=" + this.getTypeScopeInfos() + ")";
    }

    /**
     * All fields start null, so hasCode gives the all-null value described above.
     */
    public SecurityInfo() {
    }

    /**
     * 网关权限识别后构造, 不含角色范围
     */
    public SecurityInfo(String expression, SecurityResource securityResource, List<String> roles, Integer international, Integer responseType) {
        // typeScopeInfos stays null until setTypeScopeInfos is called.
        this(expression, securityResource, roles, international, responseType, null);
    }

    public SecurityInfo(String expression, SecurityResource securityResource, List<String> roles, Integer international, Integer responseType, TypeScopeInfos typeScopeInfos) {
        this.expression = expression;
        this.securityResource = securityResource;
        this.roles = roles;
        this.international = international;
        this.responseType = responseType;
        this.typeScopeInfos = typeScopeInfos;
    }
}
