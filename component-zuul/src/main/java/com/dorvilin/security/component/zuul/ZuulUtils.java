/*
 * Builds a Zuul route from an application's properties, using the app id as the route id and the
 * Zuul prefix as its path.
 */
package com.dorvilin.security.component.zuul;

import com.dorvilin.common.em.Enable;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.model.ApplicationProperties;

import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;

public class ZuulUtils {

    public static ZuulProperties.ZuulRoute zuulRoute(ApplicationProperties properties) {
        ZuulProperties.ZuulRoute zuulRoute = new ZuulProperties.ZuulRoute();
        zuulRoute.setStripPrefix(true);
        zuulRoute.setPath(properties.getZuulPrefix());
        zuulRoute.setId(properties.getAppId());
        // This replaces the true set above. The prefix is stripped only when stripPrefix equals
        // the ENABLE value, so a null or any other value keeps it.
        zuulRoute.setStripPrefix(Enable.ENABLE.getVal().equals(properties.getStripPrefix()));
        // serverPath is used as a discovery service id when the path type is SEVER, and otherwise
        // as a direct location.
        if (properties.getPathType() == RpcConstants.SEVER) {
            zuulRoute.setServiceId(properties.getServerPath());
        } else {
            zuulRoute.setLocation(properties.getServerPath());
        }
        return zuulRoute;
    }
}
