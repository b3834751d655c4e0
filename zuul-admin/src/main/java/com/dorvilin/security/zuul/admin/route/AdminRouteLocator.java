/*
 * Supplies Zuul with the admin routes. It delegates route discovery to the bean qualified as
 * adminZuulRouteService and lets the route table be rebuilt on demand.
 */
package com.dorvilin.security.zuul.admin.route;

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
public class AdminRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {
    private static final Logger log = LoggerFactory.getLogger(AdminRouteLocator.class);

    private final ZuulRouteService zuulRouteService;

    @Autowired
    public AdminRouteLocator(ServerProperties serverProperties, ZuulProperties zuulProperties, @Qualifier("adminZuulRouteService") ZuulRouteService zuulRouteService) {
        // The servlet context path becomes the locator's servlet path. The zuulProperties are
        // passed on to SimpleRouteLocator.
        super(serverProperties.getServlet().getContextPath(), zuulProperties);
        this.zuulRouteService = zuulRouteService;
    }

    @Override
    protected Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
        // This replaces SimpleRouteLocator's own route source, so only the delegate's routes are
        // used.
        return zuulRouteService.locateRoutes();
    }

    @Override
    public void refresh() {
        // doRefresh clears the cached routes and calls locateRoutes again, which rereads
        // SecurityConfig through the delegate.
        doRefresh();
    }
}
