package com.dorvilin.security.servers.consul;

import com.dorvilin.security.servers.ServersProperties;
import com.dorvilin.security.servers.consul.ConsulStore.Check;
import com.dorvilin.security.servers.consul.ConsulStore.Registration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：Consul 代理的 HTTP API（v1），只含 Spring Cloud Consul 与 consul-api 调用的部分：
 * agent self / service register / deregister / check pass|warn|fail，health/service、catalog/services、status/leader。
 */
@RestController
@RequestMapping("/v1")
public class ConsulController {

    private static final Pattern DURATION = Pattern.compile("(\\d+(?:\\.\\d+)?)(ms|s|m|h)");

    private final ConsulStore store;
    private final ServersProperties properties;
    private final ObjectMapper objectMapper;

    public ConsulController(ConsulStore store, ServersProperties properties, ObjectMapper objectMapper) {
        this.store = store;
        this.properties = properties;
        this.objectMapper = objectMapper;
    }

    /** 每个回答都带上目录索引与领导者信息头 */
    @ModelAttribute
    public void consulHeaders(HttpServletResponse response) {
        response.setHeader("X-Consul-Index", String.valueOf(store.index()));
        response.setHeader("X-Consul-Knownleader", "true");
        response.setHeader("X-Consul-Lastcontact", "0");
    }

    @GetMapping("/agent/self")
    public Map<String, Object> agentSelf() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("Datacenter", ConsulStore.DATACENTER);
        config.put("NodeName", ConsulStore.NODE);
        config.put("NodeID", ConsulStore.NODE);
        config.put("Server", true);
        config.put("Version", "1.8.0");
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("Name", ConsulStore.NODE);
        member.put("Addr", properties.getAddress());
        member.put("Port", 8301);
        member.put("Tags", Collections.emptyMap());
        member.put("Status", 1);
        Map<String, Object> self = new LinkedHashMap<>();
        self.put("Config", config);
        self.put("Member", member);
        self.put("Meta", Collections.emptyMap());
        return self;
    }

    @GetMapping("/status/leader")
    public String leader() {
        return "\"" + properties.getAddress() + ":8300\"";
    }

    @PutMapping("/agent/service/register")
    public ResponseEntity<String> register(@RequestBody String text) throws IOException {
        // consul-api 不带 JSON 的 Content-Type，按文本收下再解析
        Map<String, Object> body = objectMapper.readValue(text, Map.class);
        Object id = body.containsKey("ID") ? body.get("ID") : body.get("Name");
        if (Objects.isNull(body.get("Name"))) {
            return ResponseEntity.badRequest().body("Missing service name");
        }
        Registration registration = new Registration();
        registration.setId(String.valueOf(id));
        registration.setName(String.valueOf(body.get("Name")));
        if (body.get("Tags") instanceof List) {
            ((List<?>) body.get("Tags")).forEach(t -> registration.getTags().add(String.valueOf(t)));
        }
        registration.setAddress(Objects.toString(body.get("Address"), ""));
        registration.setPort(body.get("Port") instanceof Number ? ((Number) body.get("Port")).intValue() : 0);
        if (body.get("Meta") instanceof Map) {
            ((Map<?, ?>) body.get("Meta")).forEach((k, v) -> registration.getMeta().put(String.valueOf(k), String.valueOf(v)));
        }
        List<Map<String, Object>> checks = new ArrayList<>();
        if (body.get("Check") instanceof Map) {
            checks.add((Map<String, Object>) body.get("Check"));
        }
        if (body.get("Checks") instanceof List) {
            checks.addAll((List<Map<String, Object>>) body.get("Checks"));
        }
        for (int i = 0; i < checks.size(); i++) {
            Map<String, Object> c = checks.get(i);
            Check check = new Check();
            check.setCheckId(c.get("CheckID") != null ? String.valueOf(c.get("CheckID"))
                    : "service:" + registration.getId() + (checks.size() > 1 ? ":" + (i + 1) : ""));
            check.setName(Objects.toString(c.get("Name"), "Service '" + registration.getName() + "' check"));
            check.setHttp((String) c.get("HTTP"));
            check.setIntervalMs(duration(c.get("Interval")));
            check.setTimeoutMs(duration(c.get("Timeout")));
            check.setTtlMs(duration(c.get("TTL")));
            check.setDeregisterAfterMs(duration(c.get("DeregisterCriticalServiceAfter")));
            if (c.get("Status") != null) {
                check.setStatus(String.valueOf(c.get("Status")));
            }
            registration.getChecks().add(check);
        }
        store.register(registration);
        return ResponseEntity.ok("");
    }

    @PutMapping("/agent/service/deregister/{serviceId}")
    public ResponseEntity<String> deregister(@PathVariable String serviceId) {
        return store.deregister(serviceId) ? ResponseEntity.ok("")
                : ResponseEntity.status(HttpStatus.NOT_FOUND).body("Unknown service ID \"" + serviceId + "\"");
    }

    @PutMapping("/agent/check/{state:pass|warn|fail}/{checkId}")
    public ResponseEntity<String> checkState(@PathVariable String state, @PathVariable String checkId,
                                             @RequestParam(value = "note", required = false) String note) {
        String status = "pass".equals(state) ? "passing" : "warn".equals(state) ? "warning" : "critical";
        return store.updateTtl(checkId, status, note == null ? "" : note) ? ResponseEntity.ok("")
                : ResponseEntity.status(HttpStatus.NOT_FOUND).body("Unknown check ID \"" + checkId + "\"");
    }

    /** 某服务的实例及其检查；带 passing 参数时只列全部检查为 passing/warning 的实例 */
    @GetMapping("/health/service/{name}")
    public List<Map<String, Object>> healthService(@PathVariable String name,
                                                   @RequestParam(value = "passing", required = false) String passing,
                                                   @RequestParam(value = "tag", required = false) List<String> tags,
                                                   @RequestParam(value = "index", required = false) Long index,
                                                   @RequestParam(value = "wait", required = false) String wait) {
        store.await(index, waitMs(wait));
        boolean onlyPassing = Objects.nonNull(passing) && !"false".equalsIgnoreCase(passing);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Registration r : store.byName(name)) {
            if (onlyPassing && "critical".equals(store.status(r))) {
                continue;
            }
            if (Objects.nonNull(tags) && !r.getTags().containsAll(tags)) {
                continue;
            }
            List<Map<String, Object>> checks = new ArrayList<>();
            Map<String, Object> serf = new LinkedHashMap<>();
            serf.put("Node", ConsulStore.NODE);
            serf.put("CheckID", "serfHealth");
            serf.put("Name", "Serf Health Status");
            serf.put("Status", "passing");
            serf.put("Output", "Agent alive and reachable");
            serf.put("ServiceID", "");
            serf.put("ServiceName", "");
            checks.add(serf);
            for (Check check : r.getChecks()) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("Node", ConsulStore.NODE);
                c.put("CheckID", check.getCheckId());
                c.put("Name", check.getName());
                c.put("Status", check.getStatus());
                c.put("Output", check.getOutput());
                c.put("ServiceID", r.getId());
                c.put("ServiceName", r.getName());
                c.put("ServiceTags", r.getTags());
                checks.add(c);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("Node", node());
            entry.put("Service", service(r));
            entry.put("Checks", checks);
            list.add(entry);
        }
        return list;
    }

    @GetMapping("/catalog/services")
    public Map<String, List<String>> catalogServices(@RequestParam(value = "index", required = false) Long index,
                                                     @RequestParam(value = "wait", required = false) String wait) {
        store.await(index, waitMs(wait));
        return store.catalog();
    }

    private Map<String, Object> node() {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("ID", ConsulStore.NODE);
        node.put("Node", ConsulStore.NODE);
        node.put("Address", properties.getAddress());
        node.put("Datacenter", ConsulStore.DATACENTER);
        node.put("TaggedAddresses", new HashMap<>());
        node.put("Meta", new HashMap<>());
        return node;
    }

    private Map<String, Object> service(Registration r) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("ID", r.getId());
        service.put("Service", r.getName());
        service.put("Tags", r.getTags());
        service.put("Address", r.getAddress());
        service.put("Meta", r.getMeta());
        service.put("Port", r.getPort());
        service.put("EnableTagOverride", false);
        return service;
    }

    /** 阻塞查询的等待：缺省 5 分钟，最多 10 分钟 */
    private long waitMs(String wait) {
        long ms = StringUtils.hasText(wait) ? duration(wait) : 300_000;
        return Math.min(ms, 600_000);
    }

    /** Consul 的时长写法："10s"、"500ms"、"1m"、"2h"，也可组合如 "1m30s" */
    static long duration(Object text) {
        if (Objects.isNull(text)) {
            return 0;
        }
        Matcher matcher = DURATION.matcher(String.valueOf(text));
        double ms = 0;
        while (matcher.find()) {
            double v = Double.parseDouble(matcher.group(1));
            switch (matcher.group(2)) {
                case "ms": ms += v; break;
                case "s": ms += v * 1000; break;
                case "m": ms += v * 60_000; break;
                default: ms += v * 3_600_000;
            }
        }
        return (long) ms;
    }
}
