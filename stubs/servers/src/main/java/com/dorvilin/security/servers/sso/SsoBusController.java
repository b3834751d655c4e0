/* Stand-in for server-sso-bus: tokens. */
package com.dorvilin.security.servers.sso;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.servers.ServersProperties;
import com.dorvilin.security.servers.ServiceCaller;
import com.dorvilin.security.sso.bus.client.vo.bus.GetLoginUrlRes;
import com.dorvilin.security.sso.bus.client.vo.bus.LoginReq;
import com.dorvilin.security.sso.bus.client.vo.bus.LoginRes;
import com.dorvilin.security.sso.bus.client.vo.bus.LogoutReq;
import com.dorvilin.security.sso.bus.client.vo.bus.LogoutRes;
import com.dorvilin.security.sso.bus.client.vo.bus.VerifyReq;
import com.dorvilin.security.sso.bus.client.vo.bus.VerifyRes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import lombok.AllArgsConstructor;
import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：server-sso-bus 的令牌部分（sso-bus-client SsoBusClient 与网关的 /token/* 路由）。
 * 登录时按设置找到该用户类型的 SSO 客户端应用，经其 sso-client-api 接口 POST /sso/user/login/{type} 确认身份，
 * 通过则签发令牌并在内存中保存 SsoUserInfo；校验、登出、登录地址都据此计算。
 */
@RestController
public class SsoBusController {
    private static final Logger log = LoggerFactory.getLogger(SsoBusController.class);

    private final ServersProperties properties;
    private final ServiceCaller serviceCaller;
    private final ObjectMapper objectMapper;

    /** 令牌 → 会话 */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public SsoBusController(ServersProperties properties, ServiceCaller serviceCaller, ObjectMapper objectMapper) {
        this.properties = properties;
        this.serviceCaller = serviceCaller;
        this.objectMapper = objectMapper;
    }

    /**
     * 一个令牌的会话：用户、允许的 IP、过期时刻
     */
    @Data
    @AllArgsConstructor
    static class Session {
        private SsoUserInfo ssoUser;
        private List<String> ipList;
        private long expiresAt;
    }

    @PostMapping({"/sso-bus/token/login", "/token/login"})
    public LoginRes login(@RequestBody LoginReq loginReq) {
        String clientId = properties.getSso().getClients().get(loginReq.getUserType());
        if (Objects.isNull(clientId)) {
            return new LoginRes(null, null, "不支持的用户类型：" + loginReq.getUserType());
        }
        Map<String, Object> result;
        try {
            result = serviceCaller.post(clientId, "/sso/user/login/" + loginReq.getUserType(),
                    objectMapper.convertValue(loginReq, Map.class), Map.class);
        } catch (Exception e) {
            log.warn("SSO client {} did not answer the login: {}", clientId, e.getMessage());
            return new LoginRes(null, null, "认证服务不可用：" + e.getMessage());
        }
        if (Objects.isNull(result) || !Boolean.TRUE.equals(result.get("pass"))) {
            return new LoginRes(null, null, Objects.isNull(result) ? "认证失败" : Objects.toString(result.get("message"), "认证失败"));
        }
        SsoUserInfo ssoUser = new SsoUserInfo(
                result.get("userId") instanceof Number ? ((Number) result.get("userId")).longValue() : null,
                loginReq.getUserType(), result.get("attachment"), (String) result.get("userLevel"));
        List<String> ipList = result.get("ipList") instanceof List ? (List<String>) result.get("ipList") : null;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(ssoUser, ipList, System.currentTimeMillis() + properties.getSso().getTokenSeconds() * 1000));
        return new LoginRes(token, ssoUser, "SUCCESS");
    }

    @PostMapping("/sso-bus/token/verify")
    public VerifyRes verify(@RequestBody VerifyReq verifyReq) {
        Session session = live(verifyReq.getToken());
        if (Objects.isNull(session)) {
            return VerifyRes.fail(RpcConstants.GLOBAL_EXCEPTION_SSO_TOKEN_VERIFY, "登录已失效，请重新登录");
        }
        if (!CollectionUtils.isEmpty(session.getIpList()) && !session.getIpList().contains(verifyReq.getIp())) {
            return VerifyRes.fail(RpcConstants.GLOBAL_EXCEPTION_SSO_TOKEN_VERIFY, "当前IP不允许访问：" + verifyReq.getIp());
        }
        return new VerifyRes(true, session.getSsoUser(), null, RpcConstants.GLOBAL_SUCCESS_CODE, "SUCCESS");
    }

    @PostMapping("/sso-bus/token/logout")
    public LogoutRes logout(@RequestBody LogoutReq logoutReq) {
        Session session = sessions.remove(Objects.toString(logoutReq.getToken(), ""));
        if (Objects.isNull(session) || session.getExpiresAt() < System.currentTimeMillis()) {
            return new LogoutRes(RpcConstants.FAIL, "登录已失效");
        }
        // 通知该用户类型的客户端应用（sso-client-api POST /sso/user/logout/{type}），其失败只记录
        SsoUserInfo user = session.getSsoUser();
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("userId", user.getUserId());
        userInfo.put("userType", user.getUserType());
        userInfo.put("token", logoutReq.getToken());
        try {
            serviceCaller.post(properties.getSso().getClients().get(user.getUserType()),
                    "/sso/user/logout/" + user.getUserType(), userInfo, Map.class);
        } catch (Exception e) {
            log.warn("SSO client of {} was not told of the logout: {}", user.getUserType(), e.getMessage());
        }
        return new LogoutRes(RpcConstants.SUCCESS, "SUCCESS");
    }

    /**
     * 网关 /token/logout 路由。网关不转发 Authorization，对登录地址把它放在 X-Token 里转来，
     * 故令牌先取 X-Token，再取 Authorization
     */
    @PostMapping("/token/logout")
    public LogoutRes gatewayLogout(@RequestHeader(value = "X-Token", required = false) String xToken,
                                   @RequestHeader(value = "Authorization", required = false) String authorization) {
        return logout(new LogoutReq(StringUtils.hasText(xToken) ? xToken : authorization));
    }

    /** 网关 /token/user-session 路由：令牌（X-Token 或 Authorization）的会话用户，没有令牌时是网关校验后给的 X-SSO-User-Info */
    @GetMapping("/token/user-session")
    public ResponseEntity<Object> userSession(@RequestHeader(value = "X-Token", required = false) String xToken,
                                              @RequestHeader(value = "Authorization", required = false) String authorization,
                                              @RequestHeader(value = "X-SSO-User-Info", required = false) String userHeader) {
        Session session = live(StringUtils.hasText(xToken) ? xToken : authorization);
        SsoUserInfo user = Objects.nonNull(session) ? session.getSsoUser() : !StringUtils.hasText(userHeader) ? null
                : JSONUtils.isJSON(userHeader) ? JSONUtils.jsonToObject(userHeader, SsoUserInfo.class)
                : JSONUtils.UTF8Base64CodeToObject(userHeader, SsoUserInfo.class);
        if (Objects.isNull(user)) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED)
                    .body(VerifyRes.fail(RpcConstants.GLOBAL_EXCEPTION_SSO_TOKEN_VERIFY, "登录已失效，请重新登录"));
        }
        return ResponseEntity.ok(user);
    }

    @GetMapping("/sso-bus/token/login-urls")
    public GetLoginUrlRes loginUrls() {
        Set<String> urls = new LinkedHashSet<>();
        properties.getSso().getLoginUrls().values().forEach(urls::addAll);
        return new GetLoginUrlRes(new ArrayList<>(urls));
    }

    @GetMapping({"/sso-bus/token/types", "/token/types"})
    public List<String> types() {
        return new ArrayList<>(properties.getSso().getClients().keySet());
    }

    private Session live(String token) {
        if (!StringUtils.hasText(token)) {
            return null;
        }
        long now = System.currentTimeMillis();
        sessions.values().removeIf(s -> s.getExpiresAt() < now);
        return sessions.get(token);
    }
}
