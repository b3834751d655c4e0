/*
 * Carries the outcome of a permission check: whether access passes, the expression and roles
 * involved, the matched resource, a refusal message, a language marker, a response type and
 * resource scopes. Callers build it with the no-argument or all-field constructors, with the
 * pass-only or pass-and-message constructors, or with fail for a refusal. Equality and hashing
 * take all eight fields into account in the same order, so equal results share a hash code.
 */
package com.dorvilin.security.component.consensus.model;

import com.dorvilin.security.component.consensus.map.SecurityResource;
import com.dorvilin.security.framework.node.dto.ResourceScopes;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoadPermissionRes {

    // 是否有权限
    private Boolean pass;
    // 权限表达式
    private String expression;
    // 资源角色
    private List<String> roles ;
    // 角色资源
    private SecurityResource securityResource;
    // 没有权限的反馈
    private String message;
    // 国际化标识当前用户语言属性
    private Integer international ;
    
    private Integer responseType ;
    
    private ResourceScopes resourceScopes ;

    /**
     * Sets only pass, boxing the primitive, and leaves every other field null, so a caller that
     * reads roles or message must expect null.
     */
    public LoadPermissionRes(boolean pass){
        this.pass = pass ;
    }

    /**
     * Accepts a boxed Boolean, so pass may be null here; a null pass is neither true nor false
     * and, in equals, matches only another null pass.
     */
    public LoadPermissionRes(Boolean pass, String message) {
        this.pass = pass;
        this.message = message;
    }

    /**
     * Shortcut for a refused check: pass is false, message is the given text, and expression,
     * roles, resource, language, response type and scopes stay null.
     */
    public static LoadPermissionRes fail(String message){
        return new LoadPermissionRes(false,message) ;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoadPermissionRes)) {
            return false;
        }
        final LoadPermissionRes other = (LoadPermissionRes)o;
        // Asking the other side's canEqual keeps the test symmetric if a subclass narrows
        // equality; an instanceof check alone would let a parent equal a subclass while the
        // subclass refuses the parent.
        if (!other.canEqual(this)) {
            return false;
        }
        // Fields are compared in declaration order, each null-safely: two nulls match, one null
        // fails, otherwise the value's equals decides, and the first mismatch returns false.
        final Object this$pass = this.getPass();
        final Object other$pass = other.getPass();
        Label_0065: {
            if (this$pass == null) {
                if (other$pass == null) {
                    break Label_0065;
                }
            }
            else if (this$pass.equals(other$pass)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$expression = this.getExpression();
        final Object other$expression = other.getExpression();
        Label_0102: {
            if (this$expression == null) {
                if (other$expression == null) {
                    break Label_0102;
                }
            }
            else if (this$expression.equals(other$expression)) {
                break Label_0102;
            }
            return false;
        }
        // Roles compare through the list's own equals, so the same role names in a different
        // order, or with a repeated name, count as a different result.
        final Object this$roles = this.getRoles();
        final Object other$roles = other.getRoles();
        Label_0139: {
            if (this$roles == null) {
                if (other$roles == null) {
                    break Label_0139;
                }
            }
            else if (this$roles.equals(other$roles)) {
                break Label_0139;
            }
            return false;
        }
        final Object this$securityResource = this.getSecurityResource();
        final Object other$securityResource = other.getSecurityResource();
        Label_0176: {
            if (this$securityResource == null) {
                if (other$securityResource == null) {
                    break Label_0176;
                }
            }
            else if (this$securityResource.equals(other$securityResource)) {
                break Label_0176;
            }
            return false;
        }
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        Label_0213: {
            if (this$message == null) {
                if (other$message == null) {
                    break Label_0213;
                }
            }
            else if (this$message.equals(other$message)) {
                break Label_0213;
            }
            return false;
        }
        // Integer fields are compared with equals rather than ==, so two boxes holding the same
        // number match even when they are different objects.
        final Object this$international = this.getInternational();
        final Object other$international = other.getInternational();
        Label_0250: {
            if (this$international == null) {
                if (other$international == null) {
                    break Label_0250;
                }
            }
            else if (this$international.equals(other$international)) {
                break Label_0250;
            }
            return false;
        }
        final Object this$responseType = this.getResponseType();
        final Object other$responseType = other.getResponseType();
        Label_0287: {
            if (this$responseType == null) {
                if (other$responseType == null) {
                    break Label_0287;
                }
            }
            else if (this$responseType.equals(other$responseType)) {
                break Label_0287;
            }
            return false;
        }
        final Object this$resourceScopes = this.getResourceScopes();
        final Object other$resourceScopes = other.getResourceScopes();
        if (this$resourceScopes == null) {
            if (other$resourceScopes != null) {
                return false;
            }
        }
        else if (!this$resourceScopes.equals(other$resourceScopes)) {
            return false;
        }
        // Reached only when all eight fields matched.
        return true;
    }
    
    protected boolean canEqual(final Object other) {
        return other instanceof LoadPermissionRes;
    }
    
    @Override
    public int hashCode() {
        // Folds the same eight fields in the same order as equals, multiplying by 59 and adding
        // each field's hash or 43 for null; for example a result from fail starts with
        // 1*59+1237=1296 for the false pass, then 1296*59+43=76507 for the null expression.
        final int PRIME = 59;
        int result = 1;
        final Object $pass = this.getPass();
        result = result * PRIME + (($pass == null) ? 43 : $pass.hashCode());
        final Object $expression = this.getExpression();
        result = result * PRIME + (($expression == null) ? 43 : $expression.hashCode());
        final Object $roles = this.getRoles();
        result = result * PRIME + (($roles == null) ? 43 : $roles.hashCode());
        final Object $securityResource = this.getSecurityResource();
        result = result * PRIME + (($securityResource == null) ? 43 : $securityResource.hashCode());
        final Object $message = this.getMessage();
        result = result * PRIME + (($message == null) ? 43 : $message.hashCode());
        final Object $international = this.getInternational();
        result = result * PRIME + (($international == null) ? 43 : $international.hashCode());
        final Object $responseType = this.getResponseType();
        result = result * PRIME + (($responseType == null) ? 43 : $responseType.hashCode());
        final Object $resourceScopes = this.getResourceScopes();
        result = result * PRIME + (($resourceScopes == null) ? 43 : $resourceScopes.hashCode());
        return result;
    }
}
