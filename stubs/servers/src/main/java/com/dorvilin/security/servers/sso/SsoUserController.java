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

import com.fasterxml.jackson.databind.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：server-sso-bus 的用户部分（015 SsoUserApi）。
 * 每个调用转给该用户类型的 SSO 客户端应用的 017 用户接口 /sso/user/{操作}/{type}，
 * 把它的回答装进 015 的结果类；类型未配置或客户端不可用时回答失败及原因。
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
        try {
            return result(call("add", req.getUserType(), req.getUser()), AddSsoUserRes.class);
        } catch (Exception e) {
            return AddSsoUserRes.fail(e.getMessage());
        }
    }

    @PostMapping("/sso-bus/user/edit")
    public EditSsoUserRes edit(@RequestBody EditSsoUserReq req) {
        try {
            return result(call("edit", req.getUserType(), req.getUser()), EditSsoUserRes.class);
        } catch (Exception e) {
            return EditSsoUserRes.fail(e.getMessage());
        }
    }

    @PostMapping("/sso-bus/user/update-password")
    public UpdateSsoUserPasswordRes updatePassword(@RequestBody UpdateSsoUserPasswordReq req) {
        try {
            return result(call("update-password", req.getUserType(), req), UpdateSsoUserPasswordRes.class);
        } catch (Exception e) {
            return UpdateSsoUserPasswordRes.fail(e.getMessage());
        }
    }

    @PostMapping("/sso-bus/user/delete")
    public DeleteSsoUserRes delete(@RequestBody DeleteSsoUserReq req) {
        try {
            return result(call("delete", req.getUserType(), req), DeleteSsoUserRes.class);
        } catch (Exception e) {
            return DeleteSsoUserRes.fail(e.getMessage());
        }
    }

    @PostMapping("/sso-bus/user/list")
    public SsoUsersPageResponse list(@RequestBody SsoUsersPageQuery query) {
        try {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("universalUserPage", call("list", query.getUserType(), query));
            answer.put("message", "SUCCESS");
            answer.put("success", true);
            return objectMapper.convertValue(answer, SsoUsersPageResponse.class);
        } catch (Exception e) {
            return SsoUsersPageResponse.fail(e.getMessage());
        }
    }

    @PostMapping("/sso-bus/user/load-metadata")
    public LoadUserMetadataRes loadMetadata(@RequestParam("userType") String userType) {
        try {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("userMetadata", call("load-metadata", userType, null));
            answer.put("message", "SUCCESS");
            answer.put("success", true);
            return objectMapper.convertValue(answer, LoadUserMetadataRes.class);
        } catch (Exception e) {
            return LoadUserMetadataRes.fail(e.getMessage());
        }
    }

    /** 调用该类型客户端应用的 017 用户接口，回答原样（JSON 树）返回 */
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

    /** 017 的 {success, message} 结果转为 015 的对应结果 */
    private <T> T result(Object answer, Class<T> type) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (answer instanceof Map) {
            map.put("success", Boolean.TRUE.equals(((Map<?, ?>) answer).get("success")));
            map.put("message", ((Map<?, ?>) answer).get("message"));
        } else {
            map.put("success", false);
            map.put("message", "客户端无回答");
        }
        return objectMapper.convertValue(map, type);
    }
}
