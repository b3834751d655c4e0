/*
 * Lists authentication failure messages. Each one pairs a key built from AuthConstants.JSL_PREFIX
 * with a Chinese description, and getters expose both; no setters are declared.
 */
package com.dorvilin.security.sso.client.api;

/**
 * 鉴权枚举信息
 *
 */
public enum AuthInternational {

    账号不存在或禁用(AuthConstants.JSL_PREFIX + "account_invalie_unenable","账号不存在或禁用"),
    密码错误(AuthConstants.JSL_PREFIX + "pwd_error","密码错误"),
    登录方式不支持(AuthConstants.JSL_PREFIX + "login_type_error","登录方式不支持"),
    公众号id不能为空(AuthConstants.JSL_PREFIX + "openId_null","公众号id不能为空"),
    公众号类型不能为空(AuthConstants.JSL_PREFIX + "openId_type_null","公众号类型不能为空"),
    密码加密失败(AuthConstants.JSL_PREFIX + "encryption_password_error","密码加密失败"),
    子账号格式异常(AuthConstants.JSL_PREFIX + "sub_account_error","子账号格式异常")
    ;

    // 枚举信息jsl
    private String jsl;
    // 枚举信息描述
    private String description;

    /**
     * The key already carries the prefix, for example JSL-auth-openId_null for the empty openId
     * constant.
     */
    AuthInternational(String jsl, String description) {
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
