/*
 * Fallback for SsoBusClient that answers every call locally with a fixed failure value or
 * exception, without contacting the service. Arguments are ignored except in removeUserSessions,
 * which puts the user type and id in its error message. It must be registered as a Spring
 * component for Feign to use it.
 */
package com.dorvilin.security.sso.bus.client.fallback;

import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.sso.bus.client.SsoBusClient;
import com.dorvilin.security.sso.bus.client.vo.bus.CheckLoginUrlReq;
import com.dorvilin.security.sso.bus.client.vo.bus.CheckLoginUrlRes;
import com.dorvilin.security.sso.bus.client.vo.bus.GetLoginUrlRes;
import com.dorvilin.security.sso.bus.client.vo.bus.LoginOtherReq;
import com.dorvilin.security.sso.bus.client.vo.bus.LoginReq;
import com.dorvilin.security.sso.bus.client.vo.bus.LoginRes;
import com.dorvilin.security.sso.bus.client.vo.bus.LogoutReq;
import com.dorvilin.security.sso.bus.client.vo.bus.LogoutRes;
import com.dorvilin.security.sso.bus.client.vo.bus.RemoveUserSessionsReq;
import com.dorvilin.security.sso.bus.client.vo.bus.VerifyReq;
import com.dorvilin.security.sso.bus.client.vo.bus.VerifyRes;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SsoBusClientHystrix implements SsoBusClient {

    private final static Logger log = LoggerFactory.getLogger(SsoBusClientHystrix.class);

    @Override
    public LoginRes login(LoginReq loginReq) {
        // Both leading fields are null, so callers reading a login result must null-check them.
        return new LoginRes(null, null, "system error.");
    }

    @Override
    public LoginRes loginOther(LoginOtherReq loginReq) {
        return new LoginRes(null, null, "system error.");
    }

    @Override
    public VerifyRes verify(VerifyReq verifyReq) {
        return VerifyRes.fail(RpcConstants.GLOBAL_EXCEPTION_DEFAULT_CODE, "verify system error.");
    }

    @Override
    public LogoutRes logout(LogoutReq logoutReq) {
        return new LogoutRes(RpcConstants.FAIL, "system error.");
    }

    @Override
    public void removeUserSessions(RemoveUserSessionsReq removeUserSessionsReq) {
        // Throws rather than returning, so a failed session cleanup reaches the caller; a null
        // request would make this a NullPointerException instead.
        throw new IllegalStateException("类型："+removeUserSessionsReq.getUserType() + " 用户："+ removeUserSessionsReq.getUserId() + " 相关会话清除失败");
    }

    @Override
    public CheckLoginUrlRes checkLoginUrl(CheckLoginUrlReq checkLoginUrlReq) {
        // Reports the URL check as false, so an outage reads the same as a negative check result.
        return new CheckLoginUrlRes(false);
    }

    @Override
    public GetLoginUrlRes getLoginUrls() throws ConsenseException{
        // ConsenseException is checked and declared on the interface, so callers of both login URL
        // lookups must catch or propagate it.
        throw new ConsenseException(ConsenseInternational.Feign请求超时);
    }

    @Override
    public GetLoginUrlRes getLoginUrlsByType(String type) throws ConsenseException{
        throw new ConsenseException(ConsenseInternational.Feign请求超时);
    }

    @Override
    public List<String> tokenTypes() {
        // Collections.emptyList is immutable, so callers must not add to the returned list.
        return Collections.emptyList();
    }
}
