package com.dorvilin.security.sso.bus.client;

import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.sso.bus.client.fallback.SsoBusClientHystrix;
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

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The service id comes from dorvilin.security.service-id.sso-bus and defaults to server-sso-bus,
 * the same id SsoUserApi uses. When Feign's circuit breaker is on, a failed call is answered by
 * SsoBusClientHystrix. In that case login results carry null fields, verify fails with code 45000,
 * the login URL lookups throw ConsenseException, removeUserSessions throws IllegalStateException,
 * and tokenTypes returns an empty list.
 */
@FeignClient(value = "${dorvilin.security.service-id.sso-bus:server-sso-bus}", contextId = "ssoBusClient", fallback = SsoBusClientHystrix.class)
public interface SsoBusClient {

    /**
     * 登录
     */
    @PostMapping("/sso-bus/token/login")
    LoginRes login(@RequestBody LoginReq loginReq);


    /**
     * 登录他人
     */
    @PostMapping("/sso-bus/token/loginOther")
    LoginRes loginOther(@RequestBody LoginOtherReq loginReq);

    /**
     * 校验token
     */
    @PostMapping("/sso-bus/token/verify")
    VerifyRes verify(@RequestBody VerifyReq verifyReq);

    /**
     * 登出
     */
    @PostMapping("/sso-bus/token/logout")
    LogoutRes logout(@RequestBody LogoutReq logoutReq);

    /**
     * 清理用户token记录
     */
    @DeleteMapping("/sso-bus/session/user-sessions")
    void removeUserSessions(@RequestBody RemoveUserSessionsReq removeUserSessionsReq);

    /**
     * 校验登录地址
     */
    @PostMapping("/sso-bus/token/check-login-url")
    CheckLoginUrlRes checkLoginUrl(@RequestBody CheckLoginUrlReq checkLoginUrlReq);

    /**
     * 获取所有注册sso用户的登录地址
     */
    @GetMapping("/sso-bus/token/login-urls")
    GetLoginUrlRes getLoginUrls() throws ConsenseException;

    /**
     * 通过用户类型获取相关地址
     */
    @GetMapping(value = "/sso-bus/token/type-login-urls")
    GetLoginUrlRes getLoginUrlsByType(@RequestParam("type") String type) throws ConsenseException;


    /**
     * Token类型
     */
    @GetMapping(value = "/sso-bus/token/types")
    List<String> tokenTypes();
}
