package com.dorvilin.security.node;

import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.pojo.SSubUser;

import java.util.List;

/**
 * The host application supplies these operations. Only sendCode and checkCode may throw
 * SecurityNodeException. The other methods report failure through false or a null result. If no
 * implementation is supplied, a logging stub returns null or false everywhere.
 */
public interface SubNodeAssistService {

    /**
     * 发送验证码
     * @param account   账号
     * @param codeType  验证码类型
     * @param lang
     * @param dt
     * @throws SecurityNodeException
     */
    String sendCode(String account, String codeType, String lang, String dt) throws SecurityNodeException;

    /**
     * 验证码校验
     * @param account
     * @param code
     * @param codeType
     * @throws SecurityNodeException
     */
    boolean checkCode(String account, String code, String codeType) throws SecurityNodeException;

    /**
     * 子用户生成签名
     * @param subUser
     * @return 返回sub_sign_id，否则 null
     */
    Long createSubSign(SSubUser subUser);

    /**
     * 发送短信
     * @param lang
     * @param accounts
     * @param mould
     * @param content
     * @return  true 发送成功，false 发送失败
     */
    boolean sendPMsg(String lang, String accounts, String mould, List<String> content);

    /**
     * 发送邮件
     * @param lang
     * @param accounts
     * @param mould
     * @param content
     * @return  true 发送成功，false 发送失败
     */
    boolean sendEMsg(String lang, String accounts, String mould, List<String> content);

    /**
     * 获取对应appId应用的用户openId
     * @param code
     * @return 用户openid
     */
    String getOpenidByCode(String code);

    /**
     * 获取用户真实身份
     * @param ssoUser 信息，包含：用户ID，用户权限范围，用户身份，用户ID
     * @return 真实用户信息
     */
    ScopeInfo getMainUser(SsoUserInfo ssoUser);

}
