/*
 * Supplies the forward address of the security bus. url() resolves the configured service id
 * through the load balancer with getManagerUrlByServiceId, and order() ranks this provider with
 * SECURITY_BUS_FORWARD.
 */
package com.dorvilin.security.zuul.security.component;

import com.dorvilin.security.component.zuul.ZuulForwardUrlProvider;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.loadbalancer.LoadBalancerClient;
import org.springframework.stereotype.Component;

/**
 * 安全总线服务Provider
 */
@Component(value = "manager.security")
@Data
public class SecurityManagerProvider implements ZuulForwardUrlProvider {

    @Autowired
    private LoadBalancerClient loadBalancerClient;
    // 安全总线注册的服务名
    @Value(value = "${dorvilin.security.service-id.security-bus:server-security-bus}")
    private String security;

    @Override
    public String url() {
        return getManagerUrlByServiceId(loadBalancerClient, security);
    }

    @Override
    public int order() {
        return SECURITY_BUS_FORWARD;
    }
}
