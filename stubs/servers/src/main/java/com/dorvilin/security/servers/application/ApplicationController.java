/* Stand-in for server-application. */
package com.dorvilin.security.servers.application;

import com.dorvilin.security.application.client.ao.ApiFlowLimitInfo;
import com.dorvilin.security.application.client.ao.ApplicationExtras;
import com.dorvilin.security.application.client.ao.GetAllSpecialAppInfoRes;
import com.dorvilin.security.application.client.ao.SpecialApplicationInfo;
import com.dorvilin.security.application.client.ao.VerifyApiFlowLimitReq;
import com.dorvilin.security.component.consensus.model.ApplicationProperties;
import com.dorvilin.security.servers.ServersProperties;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：server-application（application-client SecurityApplicationClient）。
 * 应用列表、接口流量限制、特殊通道与额外配置取自设置；流量校验在设置的窗口内计数，
 * 超过次数回答 429 与 {message}。
 */
@RestController
public class ApplicationController {

    private final ServersProperties properties;
    private final ObjectMapper objectMapper;
    private final AntPathMatcher matcher = new AntPathMatcher();

    /** 应用编号#规则序号 → 窗口内的调用时刻 */
    private final Map<String, Deque<Long>> calls = new ConcurrentHashMap<>();

    public ApplicationController(ServersProperties properties, ObjectMapper objectMapper) {
        this.properties = properties;
        this.objectMapper = objectMapper;
    }

    @GetMapping("/application/app/allApp")
    public List<ApplicationProperties> allApp() {
        return properties.getApplication().getApps().stream()
                .map(a -> objectMapper.convertValue(a, ApplicationProperties.class)).collect(Collectors.toList());
    }

    @GetMapping("/application/flow-limit/all-api-flow-limit-info-map")
    public Map<String, List<ApiFlowLimitInfo>> allApiFlowLimitInfoMap() {
        Map<String, List<ApiFlowLimitInfo>> map = new LinkedHashMap<>();
        properties.getApplication().getFlowLimits().forEach((appId, rules) -> map.put(appId, rules.stream()
                .map(r -> objectMapper.convertValue(r, ApiFlowLimitInfo.class)).collect(Collectors.toList())));
        return map;
    }

    /** 取该应用第一条匹配（请求方式为空或相同，地址 Ant 匹配）的规则，在其窗口内计数 */
    @PostMapping("/application/app/api-flow-limit-verifier")
    public ResponseEntity<Object> verifyApiFlowLimit(@RequestBody VerifyApiFlowLimitReq req) {
        List<Map<String, Object>> rules = properties.getApplication().getFlowLimits()
                .getOrDefault(req.getAppId(), Collections.emptyList());
        for (int i = 0; i < rules.size(); i++) {
            Map<String, Object> rule = rules.get(i);
            String method = (String) rule.get("httpMethod");
            if ((StringUtils.hasText(method) && !method.equalsIgnoreCase(req.getHttpMethod()))
                    || Objects.isNull(req.getRequestUri()) || !matcher.match(String.valueOf(rule.get("apiPattern")), req.getRequestUri())) {
                continue;
            }
            int limit = Integer.parseInt(String.valueOf(rule.get("limit")));
            long window = Long.parseLong(String.valueOf(rule.get("seconds"))) * 1000;
            long now = System.currentTimeMillis();
            Deque<Long> times = calls.computeIfAbsent(req.getAppId() + "#" + i, k -> new ArrayDeque<>());
            synchronized (times) {
                while (!times.isEmpty() && times.peekFirst() <= now - window) {
                    times.pollFirst();
                }
                if (times.size() >= limit) {
                    return ResponseEntity.status(HttpStatus.TOO_MANY_REQUESTS).body(Collections.singletonMap("message",
                            "接口调用过于频繁：" + rule.get("seconds") + " 秒内最多 " + limit + " 次"));
                }
                times.addLast(now);
            }
            break;
        }
        return ResponseEntity.ok().build();
    }

    @PostMapping("/application/special/all-app-info")
    public GetAllSpecialAppInfoRes allSpecialAppInfo() {
        return new GetAllSpecialAppInfoRes(objectMapper.convertValue(properties.getApplication().getSpecials(),
                new TypeReference<Map<String, Map<String, SpecialApplicationInfo>>>() {
                }));
    }

    @GetMapping("/application-appid-extras")
    public ApplicationExtras applicationExtras(@RequestParam("appId") String appId) {
        return new ApplicationExtras(appId, properties.getApplication().getExtras().getOrDefault(appId, Collections.emptyMap()));
    }
}
