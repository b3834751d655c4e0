/*
 * Gives Zuul the routes made by the captchaZuulRouteService bean in place of the routes from
 * properties. locateRoutes hands off to that service, and refresh rebuilds the route table by
 * calling it again. By default the named bean is the single captcha code route from the
 * configuration, unless another bean with that name replaces it.
 */
package com.dorvilin.security.zuul.captcha.route;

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
 * 验证码路由
 */

@Component
public class CaptchaRouteLocator extends SimpleRouteLocator implements RefreshableRouteLocator {

    private static final Logger log = LoggerFactory.getLogger(CaptchaRouteLocator.class);

    /**
     * The locator keeps this service for its whole life, and every route rebuild goes through it.
     */
    private final ZuulRouteService zuulRouteService;

    @Autowired
    public CaptchaRouteLocator(ServerProperties serverProperties, ZuulProperties zuulProperties, @Qualifier("captchaZuulRouteService") ZuulRouteService zuulRouteService){
        // Route paths are matched relative to the servlet context path.
        super(serverProperties.getServlet().getContextPath(), zuulProperties);
        this.zuulRouteService=zuulRouteService;
    }

    /**
     * This replaces SimpleRouteLocator's own lookup and does not call it, so the route map in
     * ZuulProperties is not merged in and only the service's map is used.
     */
    @Override
    protected Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
        return zuulRouteService.locateRoutes();
    }

    @Override
    public void refresh() {
        // doRefresh calls locateRoutes again, so a refresh picks up whatever ZuulRouteService
        // returns at that moment.
        doRefresh();
    }
}
