/*
 * Holds shared string constants: the prefix that AuthenticationController joins with the path type
 * to name a logic bean, login-type codes, request parameter names and the sub-account separator.
 */
package com.dorvilin.security.sso.client.api;

/**
 * 常量接口
 *
 */
public interface AuthConstants {
    /**
     * Prefixed to every key in AuthInternational, so keys read like JSL-auth-pwd_error.
     */
    String JSL_PREFIX = "JSL-auth-";

    // 公共实现类
    String AUTHENTICATIONLOGIC_PREFIX = "AuthenticationLogic";

    // 父账号登录方式
    String GM = "GM";
    String MH = "MH";
    String AG = "AG";
    String ISP = "ISP";

    // 子账号登录（后接具体的子账号类型）
    String SUB_MH = "SAMH";
    String SUB_AG = "SAAG";
    String SUB_ISP = "SAISP";

    // 请求参数：登录类型
    String LOGIN_TYPE = "loginType";

    String SIGN = "sign";
    // 请求参数：公众号id
    String OPEN_ID = "openId";
    // 请求参数：公众号类型
    String OPEN_ID_TYPE = "openIdType";

    // 子账号分割符
    String SUB_ACCOUNT_SPLIT = "@";

}
