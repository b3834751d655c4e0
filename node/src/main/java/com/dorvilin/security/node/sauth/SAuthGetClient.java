/*
 * Hands out three client beans. Each is looked up from the Spring context through SpringUtil on
 * the first call to its accessor and then cached in a field.
 */
package com.dorvilin.security.node.sauth;

import com.dorvilin.security.bus.client.SecurityBusClient;
import com.dorvilin.security.sso.bus.client.SsoBusClient;
import com.dorvilin.security.sso.bus.client.SsoUserApi;
import com.ysscale.framework.utils.SpringUtil;

import org.springframework.stereotype.Component;

@Component
public class SAuthGetClient {

    private SecurityBusClient securityBusClient;
    /**
     * Callers must use the accessor, not the field, because the field stays null until the first
     * call; later calls return the cached instance without another lookup.
     */
    public SecurityBusClient securityBusClient(){
        if(this.securityBusClient ==null ){
            securityBusClient = SpringUtil.getBean(SecurityBusClient.class);
        }
        return securityBusClient;
    }

    private SsoUserApi ssoUserApi;
    public SsoUserApi ssoUserApi(){
        if(this.ssoUserApi ==null ){
            ssoUserApi = SpringUtil.getBean(SsoUserApi.class);
        }
        return ssoUserApi;
    }

    private SsoBusClient ssoBusClient;
    public SsoBusClient ssoBusClient(){
        if(this.ssoBusClient ==null ){
            ssoBusClient = SpringUtil.getBean(SsoBusClient.class);
        }
        return ssoBusClient;
    }
}
