/*
 * Supplies the gateway's routes as a map of Zuul routes; the default bean returns an empty map.
 */
package com.dorvilin.security.component.zuul;

import java.util.Map;

import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;

/**
 * zuul路由提供接口
 */

public interface ZuulRouteService {

    Map<String, ZuulProperties.ZuulRoute> locateRoutes();
}
