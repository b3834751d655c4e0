/*
 * Scans this package for the admin filter, token storage and message receivers, and binds
 * PrepareSysAdminAuth. It also supplies the route source that AdminRouteLocator reads. Each admin
 * route maps a path under SYS_ADMIN_PREFIX to a backend location taken from SecurityConfig.
 */
package com.dorvilin.security.zuul.admin;

import com.dorvilin.security.component.consensus.config.SecurityConfig;
import com.dorvilin.security.component.zuul.ZuulRouteService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
@EnableConfigurationProperties(value = {PrepareSysAdminAuth.class})
public class ZuulAdminConfiguration {

    // AdminRouteLocator injects this bean through this exact qualifier, so a differently named
    // bean would not be picked up.
    @Bean("adminZuulRouteService")
    @ConditionalOnMissingBean(name = "adminZuulRouteService")
    public ZuulRouteService zuulRouteService(SecurityConfig securityConfig){
        // locateRoutes reads SecurityConfig on every call, so a locator refresh picks up changed
        // backend locations.
        return new ZuulRouteService() {
            @Override
            public Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
                // Routes are keyed by path. If two routes had the same path, the later put would
                // replace the earlier one.
                Map<String, ZuulProperties.ZuulRoute> localRoutes = new HashMap<>(16);
                ZuulProperties.ZuulRoute zuulRoute;
                // SSO
                zuulRoute= new ZuulProperties.ZuulRoute(SysAdminConstants.SYS_ADMIN_PREFIX +"sso/**", securityConfig.getSsoBus());
                // Only the SSO route sets stripPrefix explicitly. The others keep ZuulRoute's
                // default.
                zuulRoute.setStripPrefix(true);
                localRoutes.put(zuulRoute.getPath(),zuulRoute);
                // APP
                zuulRoute= new ZuulProperties.ZuulRoute(SysAdminConstants.SYS_ADMIN_PREFIX +"app/**", securityConfig.getApplication());
                localRoutes.put(zuulRoute.getPath(),zuulRoute);
                // SECURITY
                zuulRoute= new ZuulProperties.ZuulRoute(SysAdminConstants.SYS_ADMIN_PREFIX +"security/**", securityConfig.getSecurityBus());
                localRoutes.put(zuulRoute.getPath(),zuulRoute);
                // GLOBALZATION
                zuulRoute= new ZuulProperties.ZuulRoute(SysAdminConstants.SYS_ADMIN_PREFIX +"globalzation/**", securityConfig.getGlobalization());
                localRoutes.put(zuulRoute.getPath(),zuulRoute);
                // CAPTCHA
                zuulRoute= new ZuulProperties.ZuulRoute(SysAdminConstants.SYS_ADMIN_PREFIX +"captcha/**", securityConfig.getCaptcha());
                localRoutes.put(zuulRoute.getPath(),zuulRoute);
                return localRoutes;
            }
        };
    }

}
