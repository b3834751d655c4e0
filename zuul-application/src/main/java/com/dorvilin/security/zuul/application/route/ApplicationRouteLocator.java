package com.dorvilin.security.zuul.application.route;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.cloud.netflix.zuul.filters.RefreshableRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.SimpleRouteLocator;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.stereotype.Component;

/**
 * 应用中心的应用路由, 按路由路径保存, 刷新后生效
 */
@Component
public class ApplicationRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {

    private final Map<String, ZuulProperties.ZuulRoute> routes = Collections.synchronizedMap(new LinkedHashMap<>(16));

    @Autowired
    public ApplicationRouteLocator(ServerProperties serverProperties, ZuulProperties zuulProperties) {
        super(serverProperties.getServlet().getContextPath(), zuulProperties);
    }

    /**
     * 添加路由
     * @param path
     * @param zuulRoute
     */
    public void put(String path, ZuulProperties.ZuulRoute zuulRoute) {
        routes.put(path, zuulRoute);
    }

    /**
     * 删除路由
     * @param path
     */
    public void remove(String path) {
        routes.remove(path);
    }

    /**
     * 清除路由
     */
    public void clear() {
        routes.clear();
    }

    @Override
    protected Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
        // A synchronized map does not lock its own iteration, so the copy takes the map's lock to
        // keep a concurrent put from breaking it.
        synchronized (routes) {
            return new LinkedHashMap<>(routes);
        }
    }

    @Override
    public void refresh() {
        doRefresh();
    }
}
