/*
 * Supplies the forward URL for the application manager service by resolving a configured service
 * id through Spring Cloud's LoadBalancerClient. Its order value is the APPLICATION_FORWARD
 * constant.
 */
package com.dorvilin.security.zuul.application.component;

import com.dorvilin.security.component.zuul.ZuulForwardUrlProvider;

import lombok.Data;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.loadbalancer.LoadBalancerClient;
import org.springframework.stereotype.Component;

@Data
@Component("manager.application")
public class ApplicationManagerProvider implements ZuulForwardUrlProvider {

    /**
     * Property holding the service id; when it is unset, the id defaults to server-application.
     */
    @Value("${dorvilin.security.service-id.application:server-application}")
    private String application;

    @Autowired
    private LoadBalancerClient loadBalancer;

    @Override
    public String url() {
        // getManagerUrlByServiceId is a default method of ZuulForwardUrlProvider, since this class
        // declares no such method.
        return getManagerUrlByServiceId(loadBalancer, application);
    }

    @Override
    public int order() {
        return ZuulForwardUrlProvider.APPLICATION_FORWARD;
    }
}
