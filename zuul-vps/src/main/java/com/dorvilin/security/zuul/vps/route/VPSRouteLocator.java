/*
 * Keeps an in-memory table of Zuul routes keyed by path and serves it as the route source for
 * Spring Cloud's SimpleRouteLocator. Callers change the table with put, remove or clear, then call
 * refresh so the locator reloads its cached routes.
 */
package com.dorvilin.security.zuul.vps.route;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.cloud.netflix.zuul.filters.RefreshableRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.SimpleRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.stereotype.Component;

@Component
public class VPSRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {

    @Autowired
    public VPSRouteLocator(ZuulProperties zuulProperties, ServerProperties serverProperties) {
        super(serverProperties.getServlet().getContextPath(),zuulProperties);
    }

    /**
     * The concurrent map lets route edits run alongside refresh reads.
     */
    private Map<String, ZuulProperties.ZuulRoute> localRoutes = new ConcurrentHashMap<>(16);

    @Override
    protected Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
        // Only this table is used, so routes configured in ZuulProperties are not loaded.
        return localRoutes;
    }

    @Override
    public void refresh() {
        // doRefresh calls locateRoutes again and replaces the cached routes.
        doRefresh();
    }

    public void remove(String path) {
        localRoutes.remove(path);
    }

    public void put(String path, ZuulProperties.ZuulRoute zuulRoute) {
        // A route for an existing path is replaced, and the change takes effect only after
        // refresh.
        localRoutes.put(path, zuulRoute);
    }

    public void clear() {
        localRoutes.clear();
    }
}
