/* Stand-in for server-security-bus. */
package com.dorvilin.security.servers.bus;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionRes;
import com.dorvilin.security.bus.client.vo.GetCheckPermControlUrlsRes;
import com.dorvilin.security.bus.client.vo.SecurityClientSsoInfo;
import com.dorvilin.security.component.consensus.PermissionConstant;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.model.LoadPermissionReq;
import com.dorvilin.security.component.consensus.model.LoadPermissionRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentsReq;
import com.dorvilin.security.servers.ServersProperties;
import com.dorvilin.security.servers.ServersProperties.Node;
import com.dorvilin.security.servers.ServiceCaller;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * 替身：server-security-bus（bus-client SecurityBusClient 与网关的 /security/{appId}/user-ui-components 路由）。
 * 权限校验与界面组件转问拥有该应用的节点（设置：节点 → 服务编号与应用）的 POST /load-permission、
 * POST /load-user-ui-component；免权限地址、节点的应用及其 SSO 客户端信息取自设置。
 */
@RestController
public class SecurityBusController {
    private static final Logger log = LoggerFactory.getLogger(SecurityBusController.class);

    private final ServersProperties properties;
    private final ServiceCaller serviceCaller;
    private final ObjectMapper objectMapper;

    public SecurityBusController(ServersProperties properties, ServiceCaller serviceCaller, ObjectMapper objectMapper) {
        this.properties = properties;
        this.serviceCaller = serviceCaller;
        this.objectMapper = objectMapper;
    }

    @PostMapping("/security-bus/perm/permission")
    public CheckPermissionRes checkPermission(@RequestBody CheckPermissionReq req) {
        Node node = nodeOf(req.getApplicationId());
        if (Objects.isNull(node)) {
            return CheckPermissionRes.unpass("应用不存在：" + req.getApplicationId());
        }
        LoadPermissionReq loadReq = new LoadPermissionReq();
        loadReq.setAppId(req.getApplicationId());
        loadReq.setSsoUser(req.getSsoUser());
        loadReq.setUrl(req.getUrl());
        loadReq.setMethod(req.getMethod());
        loadReq.setListScope(false);
        LoadPermissionRes res;
        try {
            res = serviceCaller.post(node.getServiceId(), PermissionConstant.LOAD_PERMISSION_URI, loadReq, LoadPermissionRes.class);
        } catch (HttpStatusCodeException e) {
            return CheckPermissionRes.unpass(message(e));
        } catch (Exception e) {
            log.warn("Node {} did not answer the permission check: {}", node.getServiceId(), e.getMessage());
            return CheckPermissionRes.unpass("权限节点不可用：" + e.getMessage());
        }
        if (Objects.isNull(res) || !Boolean.TRUE.equals(res.getPass())) {
            return CheckPermissionRes.unpass(Objects.isNull(res) ? "无权限" : res.getMessage());
        }
        CheckPermissionRes checked = new CheckPermissionRes(true, res.getExpression(), res.getRoles(), res.getSecurityResource(), res.getMessage());
        if (Objects.nonNull(res.getInternational())) {
            checked.setInternational(res.getInternational());
        }
        if (Objects.nonNull(res.getResponseType())) {
            checked.setResponseType(res.getResponseType());
        }
        return checked;
    }

    @PostMapping("/security-bus/perm/check-perm-control-urls")
    public GetCheckPermControlUrlsRes checkPermControlUrls() {
        Map<String, Set<String>> urls = new LinkedHashMap<>();
        properties.getSecurity().getNoPermUrls().forEach((appId, list) -> urls.put(appId, new LinkedHashSet<>(list)));
        return new GetCheckPermControlUrlsRes(urls);
    }

    @PostMapping("/security-bus/client/list-security-client-sso-info")
    public List<SecurityClientSsoInfo> listSecurityClientSsoInfo(@RequestParam("nodeId") String nodeId) {
        Node node = properties.getSecurity().getNodes().get(nodeId);
        if (Objects.isNull(node)) {
            return Collections.emptyList();
        }
        return node.getSsoClients().stream().map(c -> objectMapper.convertValue(c, SecurityClientSsoInfo.class))
                .collect(Collectors.toList());
    }

    @PostMapping("/security-bus/oth/list-applications")
    public List<ApplicationInfo> listApplications(@RequestBody ApplicationByNodeIdWithAppidReq req) {
        Node node = properties.getSecurity().getNodes().get(req.getNodeId());
        if (Objects.isNull(node)) {
            return Collections.emptyList();
        }
        return node.getApplications().stream()
                .filter(appId -> Objects.isNull(req.getAppIds()) || req.getAppIds().contains(appId))
                .map(ApplicationInfo::new).collect(Collectors.toList());
    }

    /** 网关路由 /security/{appId}/user-ui-components：用户取自网关加的 X-SSO-User-Info（Base64 JSON 或 JSON） */
    @RequestMapping(value = "/security/{appId}/user-ui-components", method = {RequestMethod.GET, RequestMethod.POST})
    public ResponseEntity<Object> userUiComponents(@PathVariable String appId,
                                                   @RequestHeader(value = "X-SSO-User-Info", required = false) String userHeader) {
        SsoUserInfo ssoUser = !StringUtils.hasText(userHeader) ? null : JSONUtils.isJSON(userHeader)
                ? JSONUtils.jsonToObject(userHeader, SsoUserInfo.class) : JSONUtils.UTF8Base64CodeToObject(userHeader, SsoUserInfo.class);
        if (Objects.isNull(ssoUser)) {
            return ResponseEntity.status(HttpStatus.UNAUTHORIZED).body(Collections.singletonMap("message", "用户未登录"));
        }
        Node node = nodeOf(appId);
        if (Objects.isNull(node)) {
            return ResponseEntity.ok(new LoadUserUiComponentRes(false, false, 0, null, "应用不存在：" + appId));
        }
        try {
            return ResponseEntity.ok(serviceCaller.post(node.getServiceId(), PermissionConstant.LOAD_USER_UI_COMPONENT,
                    new LoadUserUiComponentsReq(appId, ssoUser), LoadUserUiComponentRes.class));
        } catch (HttpStatusCodeException e) {
            return ResponseEntity.ok(new LoadUserUiComponentRes(false, false, 0, null, message(e)));
        }
    }

    /** 拥有该应用的节点 */
    private Node nodeOf(String appId) {
        return properties.getSecurity().getNodes().values().stream()
                .filter(n -> n.getApplications().contains(appId)).findFirst().orElse(null);
    }

    /** 节点错误回答中的 message，空则用状态 */
    private String message(HttpStatusCodeException e) {
        Map<?, ?> body = JSONUtils.jsonToObject(e.getResponseBodyAsString(), Map.class);
        return Objects.nonNull(body) && StringUtils.hasText((String) body.get("message")) ? (String) body.get("message")
                : "权限节点错误：" + e.getRawStatusCode() + " " + e.getStatusText();
    }
}
