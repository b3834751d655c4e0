/* Stand-in for server-sso-bus: users. */
package com.dorvilin.security.servers.sso;

import com.dorvilin.security.servers.ServersProperties;
import com.dorvilin.security.servers.ServiceCaller;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.LoadUserMetadataRes;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageQuery;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageResponse;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordReq;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordRes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：server-sso-bus 的用户部分（sso-bus-client SsoUserApi）。
 * 每个调用转给该用户类型的 SSO 客户端应用的 sso-user-api 用户接口 /sso/user/{操作}/{type}，
 * 把它的回答装进 sso-bus-client 的结果类；类型未配置或客户端不可用时回答失败及原因。
 */
@RestController
public class SsoUserController {
    private static final Logger log = LoggerFactory.getLogger(SsoUserController.class);

    private final ServersProperties properties;
    private final ServiceCaller serviceCaller;
    private final ObjectMapper objectMapper;

    public SsoUserController(ServersProperties properties, ServiceCaller serviceCaller, ObjectMapper objectMapper) {
        this.properties = properties;
        this.serviceCaller = serviceCaller;
        this.objectMapper = objectMapper;
    }

    @PostMapping("/sso-bus/user/add")
    public AddSsoUserRes add(@RequestBody AddSsoUserReq req) {
        return relay("add", req.getUserType(), req.getUser(), null, AddSsoUserRes.class, AddSsoUserRes::fail);
    }

    @PostMapping("/sso-bus/user/edit")
    public EditSsoUserRes edit(@RequestBody EditSsoUserReq req) {
        return relay("edit", req.getUserType(), req.getUser(), null, EditSsoUserRes.class, EditSsoUserRes::fail);
    }

    @PostMapping("/sso-bus/user/update-password")
    public UpdateSsoUserPasswordRes updatePassword(@RequestBody UpdateSsoUserPasswordReq req) {
        return relay("update-password", req.getUserType(), req, null, UpdateSsoUserPasswordRes.class, UpdateSsoUserPasswordRes::fail);
    }

    @PostMapping("/sso-bus/user/delete")
    public DeleteSsoUserRes delete(@RequestBody DeleteSsoUserReq req) {
        return relay("delete", req.getUserType(), req, null, DeleteSsoUserRes.class, DeleteSsoUserRes::fail);
    }

    @PostMapping("/sso-bus/user/list")
    public SsoUsersPageResponse list(@RequestBody SsoUsersPageQuery query) {
        return relay("list", query.getUserType(), query, "universalUserPage", SsoUsersPageResponse.class, SsoUsersPageResponse::fail);
    }

    @PostMapping("/sso-bus/user/load-metadata")
    public LoadUserMetadataRes loadMetadata(@RequestParam("userType") String userType) {
        return relay("load-metadata", userType, null, "userMetadata", LoadUserMetadataRes.class, LoadUserMetadataRes::fail);
    }

    /**
     * 转给该类型客户端应用的 sso-user-api 用户接口，把回答装进 sso-bus-client 的结果类：
     * 给了 payload 时回答作为成功结果中该字段的内容（分页、元数据），否则取其 {success, message}；出错时回答失败及原因
     */
    private <T> T relay(String operation, String userType, Object body, String payload, Class<T> type, Function<String, T> fail) {
        try {
            Object answer = call(operation, userType, body);
            Map<String, Object> map = new LinkedHashMap<>();
            if (Objects.nonNull(payload)) {
                map.put(payload, answer);
                map.put("message", "SUCCESS");
                map.put("success", true);
            } else if (answer instanceof Map) {
                map.put("success", Boolean.TRUE.equals(((Map<?, ?>) answer).get("success")));
                map.put("message", ((Map<?, ?>) answer).get("message"));
            } else {
                return fail.apply("客户端无回答");
            }
            return objectMapper.convertValue(map, type);
        } catch (Exception e) {
            return fail.apply(e.getMessage());
        }
    }

    /** 调用该类型客户端应用的 sso-user-api 用户接口，回答原样（JSON 树）返回 */
    private Object call(String operation, String userType, Object body) {
        String clientId = properties.getSso().getClients().get(userType);
        if (Objects.isNull(clientId)) {
            throw new IllegalArgumentException("不支持的用户类型：" + userType);
        }
        try {
            return serviceCaller.post(clientId, "/sso/user/" + operation + "/" + userType, body, Object.class);
        } catch (RuntimeException e) {
            log.warn("SSO client {} failed on {}: {}", clientId, operation, e.getMessage());
            throw e;
        }
    }
}
