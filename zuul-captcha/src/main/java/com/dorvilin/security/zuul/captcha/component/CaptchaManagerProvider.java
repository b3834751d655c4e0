/*
 * Builds the address of the captcha service's admin page for the gateway to forward to. It asks
 * the load balancer for one instance of the configured service id, then joins the scheme, host,
 * port and admin path. order() gives this provider's position through the CAPTCHA_FORWARD
 * constant.
 */
package com.dorvilin.security.zuul.captcha.component;

import com.dorvilin.security.component.zuul.ZuulForwardUrlProvider;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.loadbalancer.LoadBalancerClient;
import org.springframework.stereotype.Component;

@Component("manager.captcha")
public class CaptchaManagerProvider implements ZuulForwardUrlProvider {

    private static final Logger log = LoggerFactory.getLogger(CaptchaManagerProvider.class);

    @Autowired
    private LoadBalancerClient loadBalancerClient;

    /**
     * The service id defaults to server-captcha, as for the captcha client.
     */
    @Value("${dorvilin.security.service-id.captcha:server-captcha}")
    private String captcha;

    @Override
    public String url() {
        String adminUri = "/admin/index.html";
        String protocol="http://";
        ServiceInstance serviceInstance=loadBalancerClient.choose(captcha);
        if(Objects.isNull(serviceInstance)){
            // When no instance is found, this returns the literal text "not found" rather than
            // null.
            return "not found";
        }
        // The scheme is always plain http, whatever the chosen instance offers.
        return protocol+serviceInstance.getHost()+":"+serviceInstance.getPort()+adminUri;
    }


    @Override
    public int order() {
        return CAPTCHA_FORWARD;
    }
}
