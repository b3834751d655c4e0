/*
 * Looks up the sub-user by its domain-qualified account and appends the stored salt to the given
 * password. It hashes that with MD5 and compares the result with the stored hash. Either failure
 * throws an AuthenticationException carrying a localized message. On success it returns an
 * identity whose user ID is the subSign and whose uid is the sub-user's row ID, plus an attachment
 * describing the main account and contact details. Spring registers it under the SUB_MH name so
 * the SSO client can pick it by login type.
 */
package com.dorvilin.security.node.app.subuser;

import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.service.SubUserService;
import com.dorvilin.security.sso.client.api.AuthConstants;
import com.dorvilin.security.sso.client.api.AuthInternational;
import com.dorvilin.security.sso.client.api.AuthenticationException;
import com.dorvilin.security.sso.client.api.AuthenticationLogic;
import com.dorvilin.security.sso.client.api.ao.AuthenticationInfo;
import com.dorvilin.security.sso.client.api.ao.IdentityInfo;
import com.dorvilin.security.sso.client.api.ao.UserInfo;
import com.ysscale.framework.utils.MD5Utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 宿主程序的子账号登录逻辑（登录类型 AuthConstants.SUB_MH）：单点登录服务的
 * /sso/user/login/SAMH、/sso/user/logout/SAMH 交由节点自己的子账号代码处理。
 * 账号为 用户名@域名，密码按 SubUserService.createPassword 的规则 MD5(密码+盐) 比对。
 */
@Component(AuthConstants.AUTHENTICATIONLOGIC_PREFIX + AuthConstants.SUB_MH)
public class SubAccountAuthenticationLogic implements AuthenticationLogic {

    private static final Logger log = LoggerFactory.getLogger(SubAccountAuthenticationLogic.class);

    @Autowired
    private SubUserService subUserService;

    @Override
    public IdentityInfo authenticate(AuthenticationInfo authenticationInfo) throws AuthenticationException {
        // Every lookup miss is reported with the same localized message.
        SSubUser subUser = subUserService.getSubUserWithDomain(authenticationInfo.getAccount());
        if (Objects.isNull(subUser)) {
            throw new AuthenticationException(AuthInternational.账号不存在或禁用);
        }
        // A null password becomes an empty string and is hashed as the salt alone, rather than
        // throwing.
        String password = Objects.toString(authenticationInfo.getPassword(), "") + subUser.getPwdSalt();
        // An exact String comparison, so the stored hash must be in the same form that MD5Utils
        // produces.
        if (!MD5Utils.md5(password.getBytes(StandardCharsets.UTF_8)).equals(subUser.getUserPassword())) {
            throw new AuthenticationException(AuthInternational.密码错误);
        }
        // 附加信息：主账号与联系方式（修改密码等验证码发往 mobile）
        Map<String, Object> attachment = new HashMap<>();
        // This uid is the main account's ID, while the identity's uid below is the sub-user's own
        // row ID.
        attachment.put("uid", subUser.getUid());
        attachment.put("userSign", subUser.getUserSign());
        attachment.put("userName", subUser.getUserName());
        attachment.put("domain", subUser.getDomain());
        attachment.put("mobile", subUser.getUserPhone());
        attachment.put("userEmail", subUser.getUserEmail());
        // The subSign becomes the user ID, the same key that SubAccountUserManagementLogic and
        // HostSubNodeAssistService use to look sub-users up.
        return new IdentityInfo().userId(subUser.getSubSign()).uid(subUser.getId()).attach(attachment);
    }

    @Override
    public void logout(UserInfo userInfo) throws AuthenticationException {
        // 令牌由单点登录服务注销，节点无会话可清
        log.info("子账号注销 {}", userInfo);
    }
}
