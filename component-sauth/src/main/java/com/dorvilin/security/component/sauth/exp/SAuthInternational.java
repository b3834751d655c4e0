/*
 * Error kinds for token checks. Each pairs a message key, prefixed like SAuthConstants.JSL_PREFIX,
 * with its description, and both are handed to SAuthException.
 */
package com.dorvilin.security.component.sauth.exp;

public enum  SAuthInternational {
    权限校验失败("JSL-sauth-auth_check_error","权限校验失败"),
    令牌不存在("JSL-sauth-token_exist","令牌不存在"),
    令牌无效("JSL-sauth-token_invalid","令牌无效");

    private String jsl;

    private String description;

    SAuthInternational(String jsl, String description){
        this.jsl = jsl;
        this.description = description;
    }

    public String getJsl() {
        return jsl;
    }

    public String getDescription() {
        return description;
    }
}
