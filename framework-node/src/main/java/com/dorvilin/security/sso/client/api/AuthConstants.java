/*
 * Interface fields are implicitly public static final, so these strings act as shared constants.
 */
package com.dorvilin.security.sso.client.api;

public interface AuthConstants{
    String JSL_PREFIX = "JSL-auth-";
    String AUTHENTICATIONLOGIC_PREFIX = "AuthenticationLogic";
    String GM = "GM";
    String MH = "MH";
    String AG = "AG";
    String ISP = "ISP";
    /**
     * Each sub-account code is SUB_PREFIX followed by the matching base code, e.g. SA plus MH
     * gives SAMH.
     */
    String SUB_MH = "SAMH";
    String SUB_AG = "SAAG";
    String SUB_ISP = "SAISP";
    String SUB_PREFIX = "SA";
    String LOGIN_TYPE = "loginType";
    String SIGN = "sign";
    String OPEN_ID = "openId";
    String OPEN_ID_TYPE = "openIdType";
    String SUB_ACCOUNT_SPLIT = "#";

}
