/*
 * Supplies the gateway forward URL for the international service by resolving its service id
 * through the load balancer client.
 */
package com.dorvilin.security.zuul.international.component;

import com.dorvilin.security.component.zuul.ZuulForwardUrlProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.loadbalancer.LoadBalancerClient;
import org.springframework.stereotype.Component;

/**
 * @description: 获取国际化服务 server-international
 **/
@lombok.Data
@Component("manager.international")
public class IniternationalManagerProvider implements ZuulForwardUrlProvider {

    @Autowired
    private LoadBalancerClient loadBalancerClient;

    /** 国际化服务访问名称 */
    @Value("${dorvilin.security.service-id.international:server-international}")
    private String international;

    @Override
    public String url() {
        // Resolved on every call through the interface's getManagerUrlByServiceId, using the
        // configured service id, which defaults to server-international.
        return this.getManagerUrlByServiceId(this.loadBalancerClient, this.international);
    }

    @Override
    public int order() {
        // Fixed position among the ZuulForwardUrlProvider implementations.
        return ZuulForwardUrlProvider.INTERNATIONAL_FORWARD;
    }
}
