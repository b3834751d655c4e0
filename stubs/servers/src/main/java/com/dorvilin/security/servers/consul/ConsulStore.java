package com.dorvilin.security.servers.consul;

import com.dorvilin.security.servers.ServersProperties;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.context.WebServerInitializedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 替身：Consul 代理的服务目录（内存）。
 * 保存收到的服务注册及其检查（HTTP 检查按间隔真实探测，TTL 检查靠 check/pass 续期），
 * 启动后把本程序按其实际监听端口注册在它所替代的每个服务编号之下。
 * 每次变化递增索引，阻塞查询（index + wait）等到变化或超时。
 */
@Component
public class ConsulStore {
    private static final Logger log = LoggerFactory.getLogger(ConsulStore.class);

    public static final String NODE = "stand-in-node";
    public static final String DATACENTER = "dc1";

    private final ServersProperties properties;

    /** 服务实例编号 → 注册 */
    private final Map<String, Registration> services = new ConcurrentHashMap<>();

    private final AtomicLong index = new AtomicLong(1);

    public ConsulStore(ServersProperties properties) {
        this.properties = properties;
    }

    /**
     * 一个服务实例的注册，字段即 Consul 的 agent/service/register 请求体
     */
    @Data
    public static class Registration {
        private String id;
        private String name;
        private List<String> tags = new ArrayList<>();
        private String address;
        private Integer port;
        private Map<String, String> meta = new HashMap<>();
        private List<Check> checks = new ArrayList<>();
    }

    /**
     * 一项检查及其当前状态
     */
    @Data
    public static class Check {
        private String checkId;
        private String name;
        private String http;
        private long intervalMs;
        private long timeoutMs;
        private long ttlMs;
        private long deregisterAfterMs;
        private String status = "critical";
        private String output = "";
        private long nextRunAt;
        private long ttlExpiresAt;
        private long criticalSince = System.currentTimeMillis();
    }

    /** 程序启动后，按实际端口把本程序注册在它替代的每个服务编号下 */
    @EventListener
    public void registerSelf(WebServerInitializedEvent event) {
        int port = event.getWebServer().getPort();
        for (String serviceId : properties.getServiceIds()) {
            Registration registration = new Registration();
            registration.setId(serviceId + "-" + port);
            registration.setName(serviceId);
            registration.setAddress(properties.getAddress());
            registration.setPort(port);
            register(registration);
        }
        log.info("Stand-in registered as {} on {}:{}", properties.getServiceIds(), properties.getAddress(), port);
    }

    public void register(Registration registration) {
        long now = System.currentTimeMillis();
        for (Check check : registration.getChecks()) {
            check.setNextRunAt(now);
            if (check.getTtlMs() > 0) {
                check.setTtlExpiresAt(now + check.getTtlMs());
            }
        }
        services.put(registration.getId(), registration);
        changed();
    }

    public boolean deregister(String serviceId) {
        boolean removed = services.remove(serviceId) != null;
        if (removed) {
            changed();
        }
        return removed;
    }

    /**
     * TTL 检查续期：status 为 passing / warning / critical；检查编号可带或不带 "service:" 前缀
     */
    public boolean updateTtl(String checkId, String status, String output) {
        for (Registration registration : services.values()) {
            for (Check check : registration.getChecks()) {
                if (check.getCheckId().equals(checkId) || ("service:" + check.getCheckId()).equals(checkId)) {
                    check.setTtlExpiresAt(System.currentTimeMillis() + check.getTtlMs());
                    setStatus(check, status, output);
                    return true;
                }
            }
        }
        return false;
    }

    public Collection<Registration> all() {
        return services.values();
    }

    public List<Registration> byName(String name) {
        List<Registration> list = new ArrayList<>();
        services.values().forEach(r -> {
            if (r.getName().equals(name)) {
                list.add(r);
            }
        });
        return list;
    }

    /** 实例的聚合状态：任一检查 critical 即 critical，否则有 warning 即 warning */
    public String status(Registration registration) {
        String status = "passing";
        for (Check check : registration.getChecks()) {
            if ("critical".equals(check.getStatus())) {
                return "critical";
            }
            if ("warning".equals(check.getStatus())) {
                status = "warning";
            }
        }
        return status;
    }

    /** 服务名 → 其所有实例标签的并集（catalog/services 的答案） */
    public Map<String, List<String>> catalog() {
        Map<String, List<String>> catalog = new LinkedHashMap<>();
        catalog.put("consul", new ArrayList<>());
        services.values().forEach(r -> {
            List<String> tags = catalog.computeIfAbsent(r.getName(), k -> new ArrayList<>());
            r.getTags().forEach(t -> {
                if (!tags.contains(t)) {
                    tags.add(t);
                }
            });
        });
        return catalog;
    }

    public long index() {
        return index.get();
    }

    /**
     * 阻塞查询：index 等于当前索引时，等到目录变化或 waitMs 到期
     */
    public void await(Long lastIndex, long waitMs) {
        if (Objects.isNull(lastIndex) || lastIndex != index.get()) {
            return;
        }
        long end = System.currentTimeMillis() + waitMs;
        synchronized (this) {
            long left;
            while (lastIndex == index.get() && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void changed() {
        index.incrementAndGet();
        synchronized (this) {
            notifyAll();
        }
    }

    private void setStatus(Check check, String status, String output) {
        if (!status.equals(check.getStatus())) {
            check.setStatus(status);
            check.setCriticalSince("critical".equals(status) ? System.currentTimeMillis() : 0);
            changed();
        }
        check.setOutput(output);
    }

    /** 每秒执行到期的 HTTP 检查、判定过期的 TTL 检查、注销长期 critical 的实例 */
    @Scheduled(fixedDelay = 1000)
    public void runChecks() {
        long now = System.currentTimeMillis();
        for (Registration registration : new ArrayList<>(services.values())) {
            for (Check check : registration.getChecks()) {
                if (StringUtils.hasText(check.getHttp()) && now >= check.getNextRunAt()) {
                    check.setNextRunAt(now + Math.max(check.getIntervalMs(), 1000));
                    probe(check);
                }
                if (check.getTtlMs() > 0 && now > check.getTtlExpiresAt()) {
                    setStatus(check, "critical", "TTL expired");
                }
                if (check.getDeregisterAfterMs() > 0 && "critical".equals(check.getStatus())
                        && now - check.getCriticalSince() > check.getDeregisterAfterMs()) {
                    log.info("Deregistering {}: critical for longer than {} ms", registration.getId(), check.getDeregisterAfterMs());
                    deregister(registration.getId());
                }
            }
        }
    }

    private void probe(Check check) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(check.getHttp()).openConnection();
            int timeout = (int) (check.getTimeoutMs() > 0 ? check.getTimeoutMs() : 10000);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            connection.disconnect();
            String output = "HTTP GET " + check.getHttp() + ": " + code;
            setStatus(check, code >= 200 && code < 300 ? "passing" : code == 429 ? "warning" : "critical", output);
        } catch (Exception e) {
            setStatus(check, "critical", "HTTP GET " + check.getHttp() + ": " + e.getMessage());
        }
    }
}
