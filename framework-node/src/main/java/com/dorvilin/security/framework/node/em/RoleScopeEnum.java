/*
 * Lists four role scope kinds, each with a code, a key string and a display name. The codes are
 * the strings "1" to "4", not integers, so matching a scope code must use string equality against
 * getScope.
 */
package com.dorvilin.security.framework.node.em;

public enum RoleScopeEnum {
    店铺范围("1", "rsStore","店铺范围"),
    设备范围("2", "rsDevice","设备范围"),
    仓库范围("3", "rsDeport","仓库范围"),
    用户范围("4", "rsUser","用户范围");

    private String scope;
    private String scopeKey;
    private String scopeName;

    RoleScopeEnum(String scope, String scopeKey, String scopeName) {
        this.scope = scope;
        this.scopeKey = scopeKey;
        this.scopeName = scopeName;
    }

    public String getScope() {
        return scope;
    }

    public String getScopeKey() {
        return scopeKey;
    }

    public String getScopeName() {
        return scopeName;
    }
}
