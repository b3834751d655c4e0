/*
 * Sets up the Zuul gateway side of single sign-on with two beans: a local cache of login URL
 * patterns and a route service that sends fixed /token paths to the SSO bus location. The cache
 * bean hands its new cache to SsoCacheFlushLogic, which keeps that instance and fills it from the
 * bus; VerifyTokenFilter later reads it by the login-url-cache name. The route service is injected
 * by name into SsoRouteLocator, which asks it for the whole route table on each refresh.
 * @ComponentScan picks up the filter, locator, provider and flush logic in this package tree.
 */
package com.dorvilin.security.zuul.sso;

import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.cache.base.impl.SimpleLocalCache;
import com.dorvilin.security.component.consensus.config.SecurityConfig;
import com.dorvilin.security.component.zuul.ZuulRouteService;
import com.dorvilin.security.zuul.sso.cache.SsoCacheFlushLogic;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.netflix.zuul.filters.ZuulProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@EnableZuulProxy
@Configuration
@ComponentScan
public class ZuulSSOConfiguration {

    /**
     * 登陆地址本地缓存
     *
     * @param ssoCacheFlushLogic 缓存更新逻辑
     * @return 缓存对象
     */
    @Bean("login-url-cache")
    public LocalCache localCache(SsoCacheFlushLogic ssoCacheFlushLogic){
        LocalCache localCache = new SimpleLocalCache();
        // _flush stores this exact object in the flush logic, so later flush() calls clear and
        // refill the same cache the filter reads. _flush is marked @Async, so where async
        // execution is enabled the cache may still be empty when it is returned and while the
        // first requests arrive.
        ssoCacheFlushLogic._flush(localCache);
        return localCache;
    }

    /**
     * sso总线路由服务
     * @param securityConfig SSO总线模块配置
     * @return 路由服务
     */
    @Bean("ssoZuulRouteService")
    @ConditionalOnMissingBean(name = "ssoZuulRouteService")
    public ZuulRouteService zuulRouteService(SecurityConfig securityConfig){
        // A bean of this name defined elsewhere replaces this whole set of routes. The map is
        // rebuilt on each call, and getSsoBus() is read again every time.
        return new ZuulRouteService() {
            @Override
            public Map<String, ZuulProperties.ZuulRoute> locateRoutes() {
                // The map is keyed by route path, so two routes with the same path would leave
                // only the last one. Ten routes go in, which fits under the resize threshold of 12
                // for capacity 16 at the default 0.75 load factor.
                Map<String, ZuulProperties.ZuulRoute> localRoutes = new HashMap<>(16);
                // Every route points at the same location, read from securityConfig.getSsoBus(),
                // and gets an explicit id in place of one derived from the path.
                ZuulProperties.ZuulRoute loginRoute = new ZuulProperties.ZuulRoute("/token/login",securityConfig.getSsoBus());
                loginRoute.setId("sys.sso.login");
                localRoutes.put(loginRoute.getPath(),loginRoute);
                ZuulProperties.ZuulRoute logoutRoute = new ZuulProperties.ZuulRoute("/token/logout",securityConfig.getSsoBus());
                logoutRoute.setId("sys.sso.logout");
                localRoutes.put(logoutRoute.getPath(),logoutRoute);
                ZuulProperties.ZuulRoute userSessionRoute = new ZuulProperties.ZuulRoute("/token/user-session",securityConfig.getSsoBus());
                userSessionRoute.setId("sys.sso.user.session");
                localRoutes.put(userSessionRoute.getPath(),userSessionRoute);
                // The * matches one path segment, for example /token/web/user-session. With
                // stripPrefix off, the part before the wildcard, /token, stays on the forwarded
                // path.
                ZuulProperties.ZuulRoute typedUserSessionRoute = new ZuulProperties.ZuulRoute("/token/*/user-session",securityConfig.getSsoBus());
                typedUserSessionRoute.setStripPrefix(false);
                typedUserSessionRoute.setId("sys.sso.typed.user.session");
                localRoutes.put(typedUserSessionRoute.getPath(),typedUserSessionRoute);
                // Same form as the typed session route: a single wildcard segment, with the /token
                // part kept on the forwarded path.
                ZuulProperties.ZuulRoute childUserSessionRoute = new ZuulProperties.ZuulRoute("/token/*/user-child-session",securityConfig.getSsoBus());
                childUserSessionRoute.setStripPrefix(false);
                childUserSessionRoute.setId("sys.sso.child.user.session");
                localRoutes.put(childUserSessionRoute.getPath(),childUserSessionRoute);
                ZuulProperties.ZuulRoute childDevicesRoute = new ZuulProperties.ZuulRoute("/token/child-devices",securityConfig.getSsoBus());
                childDevicesRoute.setStripPrefix(false);
                childDevicesRoute.setId("sys.sso.child.devices");
                localRoutes.put(childDevicesRoute.getPath(),childDevicesRoute);
                ZuulProperties.ZuulRoute typesRoute = new ZuulProperties.ZuulRoute("/token/types",securityConfig.getSsoBus());
                typesRoute.setId("sys.sso.types");
                localRoutes.put(typesRoute.getPath(),typesRoute);
                ZuulProperties.ZuulRoute actionSessionRoute = new ZuulProperties.ZuulRoute("/token/action-session",securityConfig.getSsoBus());
                actionSessionRoute.setId("sys.sso.action.session");
                localRoutes.put(actionSessionRoute.getPath(),actionSessionRoute);
                ZuulProperties.ZuulRoute actionAdjusterRoute = new ZuulProperties.ZuulRoute("/token/action-adjuster",securityConfig.getSsoBus());
                actionAdjusterRoute.setId("sys.sso.action.adjuster");
                localRoutes.put(actionAdjusterRoute.getPath(),actionAdjusterRoute);
                ZuulProperties.ZuulRoute actionSessionIdRoute = new ZuulProperties.ZuulRoute("/token/action-session-id",securityConfig.getSsoBus());
                actionSessionIdRoute.setId("sys.sso.action.session.id");
                localRoutes.put(actionSessionIdRoute.getPath(),actionSessionIdRoute);
                return localRoutes;
            }
        };
    }
}
