/*
 * Provides Zuul's route table from the ssoZuulRouteService bean. The base locator is given the
 * servlet context path and the Zuul properties. Route lookups use whatever locateRoutes last
 * returned, and refresh rebuilds that table by calling locateRoutes again.
 */
package com.dorvilin.security.zuul.sso.route;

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

@Component
public class SsoRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {

    private static final Logger log = LoggerFactory.getLogger(SsoRouteLocator.class);

    private final ZuulRouteService zuulRouteService;

    @Autowired
    public SsoRouteLocator(ServerProperties server, ZuulProperties properties, @Qualifier("ssoZuulRouteService") ZuulRouteService zuulRouteService) {
        super(server.getServlet().getContextPath(), properties);
        this.zuulRouteService = zuulRouteService;
    }

    @Override
    protected Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
        // Only the service's map is returned, so routes declared in the Zuul properties are not
        // added to it by this locator.
        return zuulRouteService.locateRoutes();
    }

    @Override
    public void refresh() {
        // doRefresh reloads the routes through locateRoutes. With the default service, this
        // rebuilds the map and reads the SSO bus location again.
        doRefresh();
    }
}
