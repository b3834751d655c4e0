/*
 * Keeps gateway routes in the injected ApplicationRouteLocator and publishes a
 * RoutesRefreshedEvent so Zuul picks up changes. mappingRoute only stores a route and applyRoutes
 * only publishes, so several routes can be stored and then announced once; addRoute runs both in
 * that order.
 */
package com.dorvilin.security.zuul.application.service.impl;

import com.dorvilin.security.component.consensus.model.ApplicationProperties;
import com.dorvilin.security.component.zuul.ZuulUtils;
import com.dorvilin.security.zuul.application.route.ApplicationRouteLocator;
import com.dorvilin.security.zuul.application.service.ApplicationRoutesService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.netflix.zuul.RoutesRefreshedEvent;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

@Service
public class ApplicationRoutesServiceImpl implements ApplicationRoutesService {


    private static final Logger log = LoggerFactory.getLogger(ApplicationRoutesServiceImpl.class);

    @Autowired
    private ApplicationEventPublisher publisher;

    @Autowired
    private ApplicationRouteLocator routeLocator;


    @Override
    public void addRoute(ApplicationProperties properties) {
        // Mapping must come first, or the refresh event would go out before the new route is
        // stored.
        mappingRoute(properties);
        applyRoutes();
    }

    @Override
    public void deleteRoute(String content) {
        // Content is used as the locator key, which mappingRoute sets to the route path.
        routeLocator.remove(content);
        publisher.publishEvent(new RoutesRefreshedEvent(routeLocator));
    }

    @Override
    public void mappingRoute(ApplicationProperties properties) {
        ZuulProperties.ZuulRoute zuulRoute = ZuulUtils.zuulRoute(properties);
        routeLocator.put(zuulRoute.getPath(), zuulRoute);
    }

    @Override
    public void applyRoutes() {
        publisher.publishEvent(new RoutesRefreshedEvent(routeLocator));
    }

    @Override
    public void clearRoutes() {
        // Clearing alone is not seen by Zuul until the event below is published.
        routeLocator.clear();
        publisher.publishEvent(new RoutesRefreshedEvent(routeLocator));
    }
}
