/*
 * Supplies the forwarding URL of the SSO bus to the gateway. url() passes the load balancer and
 * the configured service id to the interface's getManagerUrlByServiceId, and order() places this
 * provider in the SSO bus slot.
 */
package com.dorvilin.security.zuul.sso.component;

import com.dorvilin.security.component.zuul.ZuulForwardUrlProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.loadbalancer.LoadBalancerClient;
import org.springframework.stereotype.Component;

@Component("manager.sso")
public class SsoManagerProvider implements ZuulForwardUrlProvider {

    private static final Logger log = LoggerFactory.getLogger(SsoManagerProvider.class);

    @Autowired
    private LoadBalancerClient loadBalancerClient;

    /**
     * The property sets which service id is resolved. When it is absent, server-sso-bus is used.
     */
    @Value("${dorvilin.security.service-id.sso-bus:server-sso-bus}")
    private String sso;

    @Override
    public String url() {
        return getManagerUrlByServiceId(loadBalancerClient,sso);
    }

    @Override
    public int order() {
        return ZuulForwardUrlProvider.SSO_BUS_FORWARD;
    }
}
