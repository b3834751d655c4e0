/*
 * Zuul pre filter that resolves a request's URI to a route, applies API flow-limit checks for that
 * route, and then tags the request with the route id as its application id. shouldFilter skips the
 * whole run when the request context carries a "hard-break" or "sys-admin-app" entry. run answers
 * not found when no route matches and lets system application ids pass untagged. If cached limits
 * for the route match the request, one remote verification is made, and a failure there ends the
 * request with status 501. Otherwise an ApplicationInfo goes into the X-Application-Info header
 * and into the context keys "application-identification" and "application-id". Any other exception
 * is answered with status 502.
 */
package com.dorvilin.security.zuul.application.filter;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.application.client.SecurityApplicationClient;
import com.dorvilin.security.application.client.ao.ApiFlowLimitInfo;
import com.dorvilin.security.application.client.ao.VerifyApiFlowLimitReq;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.component.zuul.exp.SecurityZuulException;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cloud.netflix.zuul.filters.Route;
import org.springframework.cloud.netflix.zuul.filters.RouteLocator;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.StringUtils;

/**
 * 根据路由识别请求所属的应用，并进行 api 限流校验
 */
@Component
public class ApplicationIdentificationFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(ApplicationIdentificationFilter.class);

    @Autowired
    private RouteLocator routeLocator;

    @Autowired
    private SecurityApplicationClient applicationClient;

    @Autowired
    private AntPathMatcher antPathMatcher;

    /**
     * Read as route id mapped to a List of ApiFlowLimitInfo.
     */
    @Autowired
    @Qualifier("app-api-flow-limit")
    private LocalCache localCache;

    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.APPLICATION_IDENTIFICATION_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx = RequestContext.getCurrentContext();

        // Any non-null value under either key disables the filter; the value itself is not
        // inspected.
        if (ctx.get("hard-break") != null) {
            return false;
        }

        if (ctx.get("sys-admin-app") != null) {
            return false;
        }

        return true;
    }

    @Override
    public Object run() throws ZuulException {
        log.debug("开始识别应用......");

        RequestContext ctx = RequestContext.getCurrentContext();

        try {
            Route route = routeLocator.getMatchingRoute(ctx.getRequest().getRequestURI());
            // 没有路由则抛弃
            if (Objects.isNull(route)) {
                log.warn("不存在的应用");
                FilterUtils.notFound("不存在的应用");
                return null;
            }

            // 系统应用不会处理
            if (ZuulComponentConstants.SYSTEM_APP_ID_LIST.contains(route.getId())) {
                log.warn("系统应用： {}", route.getId());
                return null;
            }

            // 如果本地缓存中存在该应用的 api 限流信息，则进行流的判断
            if (localCache.contains(route.getId())) {
                // The entry is fetched as a raw List; its elements are treated as ApiFlowLimitInfo
                // by the loop.
                List<ApiFlowLimitInfo> limits = localCache.get(route.getId(), List.class);
                for (ApiFlowLimitInfo limit : limits) {
                    if (!StringUtils.hasText(limit.getHttpMethod()) || limit.getHttpMethod().equals(ctx.getRequest().getMethod())) {
                        if (antPathMatcher.match(limit.getApiPattern(), ctx.getRequest().getRequestURI())) {
                            try {
                                applicationClient.verifyApiFlowLimit(
                                        new VerifyApiFlowLimitReq(
                                                route.getId(), ctx.getRequest().getMethod(), ctx.getRequest().getRequestURI()
                                        )
                                );
                                // Stops after the first matching limit verifies, so each request
                                // triggers at most one remote check, and none when no limit
                                // matches.
                                break;
                            } catch (Exception e) {
                                // A rejected request is signalled by an exception from the client;
                                // its message goes back with status 501, and returning here skips
                                // tagging.
                                FilterUtils.forbidden(e.getMessage(), 501);
                                return null;
                            }
                        }
                    }
                }
            }

            ApplicationInfo applicationInfo = new ApplicationInfo(route.getId());
            // The ApplicationInfo is passed downstream as a header value, encoded with
            // JSONUtils.objectToUTF8Base64Code.
            ctx.addZuulRequestHeader("X-Application-Info", JSONUtils.objectToUTF8Base64Code(applicationInfo));

            ctx.set("application-identification", applicationInfo);
            ctx.set("application-id", applicationInfo.getAppId());

            log.debug("应用识别结果：{}", applicationInfo);
        } catch (Exception e) {
            log.error("应用识别异常：{}", e.getMessage(), e);
            // Covers route lookup and tagging failures; a failed flow-limit verification is
            // handled by its own catch first.
            FilterUtils.fail(502, ctx, new SecurityZuulException(e.getMessage()));
        }
        return null;
    }
}
