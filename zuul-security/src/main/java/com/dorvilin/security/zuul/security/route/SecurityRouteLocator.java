/*
 * Builds Zuul's route table from the ZuulRouteService named securityZuulRouteService instead of
 * from ZuulProperties routes. refresh runs SimpleRouteLocator's doRefresh, which calls
 * locateRoutes again, so routes returned by the service take effect after each refresh.
 */
package com.dorvilin.security.zuul.security.route;

import com.dorvilin.security.component.zuul.ZuulRouteService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.cloud.netflix.zuul.filters.RefreshableRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.SimpleRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.stereotype.Component;

/**
 * 路由设置
 */
@Component
public class SecurityRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {

    private final static Logger log = LoggerFactory.getLogger(SecurityRouteLocator.class);

    private final ZuulRouteService zuulRouteService;

    @Autowired
    public SecurityRouteLocator(ServerProperties serverProperties, ZuulProperties properties, @Qualifier("securityZuulRouteService") ZuulRouteService zuulRouteService) {
        // The servlet context path is passed as SimpleRouteLocator's path prefix, which it uses
        // when matching request paths to routes.
        super(serverProperties.getServlet().getContextPath(), properties);
        this.zuulRouteService = zuulRouteService;
    }

    @Override
    protected Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
        // Overrides the parent lookup, so routes configured in ZuulProperties are not included;
        // with the default service, only the one security UI route exists.
        return zuulRouteService.locateRoutes();
    }

    @Override
    public void refresh() {
        doRefresh();
    }
}
