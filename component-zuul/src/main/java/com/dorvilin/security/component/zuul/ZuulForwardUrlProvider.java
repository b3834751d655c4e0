/*
 * Lets an application supply a forward URL through url(). It also gives default helpers that turn
 * a service id into one chosen instance and build an address from it. Both URL helpers go through
 * getServerInfoByServiceId, which asks the load balancer for an instance and records its host and
 * port. It reads contextPath from the metadata only when the instance is a Ribbon server backed by
 * Consul. order() defaults to Integer.MAX_VALUE.
 */
package com.dorvilin.security.component.zuul;

import com.dorvilin.security.component.message.ao.ServerInfo;
import com.netflix.loadbalancer.Server;

import java.util.Map;
import java.util.Objects;

import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.loadbalancer.LoadBalancerClient;
import org.springframework.cloud.consul.discovery.ConsulServer;
import org.springframework.cloud.netflix.ribbon.RibbonLoadBalancerClient;
import org.springframework.util.CollectionUtils;

/**
 * zuul 转发地址提供器
 */
public interface ZuulForwardUrlProvider {

    Integer INTERNATIONAL_FORWARD = 4;
    Integer APPLICATION_FORWARD = 5;
    Integer SSO_BUS_FORWARD = 10;
    Integer SECURITY_BUS_FORWARD = 20;
    Integer CAPTCHA_FORWARD = 30;

    String url();

    default String getManagerUrlByServiceId(LoadBalancerClient loadBalancerClient ,String serviceId) {
        String adminUri = "/admin/index.html";
        return getUrlByServiceId(loadBalancerClient, serviceId, adminUri);
    }

    default String getUrlByServiceId(LoadBalancerClient loadBalancerClient ,String serviceId, String uri) {
        ServerInfo serverInfo = getServerInfoByServiceId(loadBalancerClient, serviceId);
        // When no instance is chosen this returns the text "not found" instead of null, so callers
        // have to compare against that text.
        return Objects.isNull(serverInfo) ? "not found" : serverInfo.ipportDefault(uri);
    }

    default ServerInfo getServerInfoByServiceId(LoadBalancerClient loadBalancerClient ,String serviceId) {
        ServiceInstance instance =  loadBalancerClient.choose(serviceId);
        if (Objects.isNull(instance)) {
            return null;
        }
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setHost(instance.getHost());
        serverInfo.setPort(instance.getPort());
        String contentPath = null;
        if (instance instanceof RibbonLoadBalancerClient.RibbonServer) {
            Server server = ((RibbonLoadBalancerClient.RibbonServer)instance).getServer();
            if (server instanceof ConsulServer) {
                Map<String, String> metadata = ((ConsulServer) server).getMetadata();
                contentPath = CollectionUtils.isEmpty(metadata) ? null : metadata.get("contextPath");
            }
        }
        serverInfo.setContentPath(contentPath);
        return serverInfo;
    }

    default int order() {
        return Integer.MAX_VALUE;
    }
}
