package com.dorvilin.security.servers;

import com.dorvilin.security.servers.consul.ConsulStore;
import com.dorvilin.security.servers.consul.ConsulStore.Registration;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

/**
 * 替身内部：按服务编号在本程序的 Consul 目录里挑一个健康实例，以 JSON POST 调用它
 * （SSO 客户端应用、权限节点）。没有地址的注册用节点地址，上下文路径取自 Meta 或 "contextPath=" 标签。
 */
@Component
public class ServiceCaller {

    private final ConsulStore store;
    private final RestTemplate restTemplate;
    private final ServersProperties properties;

    public ServiceCaller(ConsulStore store, RestTemplateBuilder builder, ServersProperties properties) {
        this.store = store;
        this.properties = properties;
        this.restTemplate = builder.setConnectTimeout(Duration.ofSeconds(5)).setReadTimeout(Duration.ofSeconds(30)).build();
    }

    public <T> T post(String serviceId, String path, Object body, Class<T> type) {
        return restTemplate.postForObject(url(serviceId, path), body, type);
    }

    private String url(String serviceId, String path) {
        if (!StringUtils.hasText(serviceId)) {
            throw new IllegalStateException("未配置服务");
        }
        List<Registration> healthy = store.byName(serviceId).stream()
                .filter(r -> !"critical".equals(store.status(r))).collect(Collectors.toList());
        if (healthy.isEmpty()) {
            throw new IllegalStateException("服务 " + serviceId + " 没有可用实例");
        }
        Registration r = healthy.get(ThreadLocalRandom.current().nextInt(healthy.size()));
        String contextPath = r.getMeta().get("contextPath");
        for (String tag : r.getTags()) {
            if (contextPath == null && tag.startsWith("contextPath=")) {
                contextPath = tag.substring("contextPath=".length());
            }
        }
        String address = StringUtils.hasText(r.getAddress()) ? r.getAddress() : properties.getAddress();
        return "http://" + address + ":" + r.getPort() + (contextPath == null ? "" : contextPath) + path;
    }
}
