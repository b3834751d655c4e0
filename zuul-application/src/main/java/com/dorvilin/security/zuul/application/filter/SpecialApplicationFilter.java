/*
 * Switches a request to a dedicated route chosen by the user's level. As a Zuul pre filter, it
 * runs only after earlier filters have put an SsoUserInfo under "verify-token" and an
 * ApplicationInfo under "application-identification". run looks up the app's channel map in the
 * "special-application-info" LocalCache and takes the entry whose key is the user's level. That
 * entry then sets either the serviceId or the route host. If the level, the app or the channel is
 * missing, the request keeps its route, and any exception is passed to FilterUtils.fail.
 */
package com.dorvilin.security.zuul.application.filter;

import com.dorvilin.security.application.client.ao.SpecialApplicationInfo;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.tools.utils.Jsons;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.component.zuul.exp.SecurityZuulException;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.net.URL;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 用户特殊权限
 **/
@Component
public class SpecialApplicationFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(SpecialApplicationFilter.class);

    /**
     * Keyed by appId, and each value must be a Map from level string to SpecialApplicationInfo,
     * because run reads it back with a raw Map.class cast.
     */
    @Autowired
    @Qualifier("special-application-info")
    private LocalCache localCache;

    @Override
    public String filterType() {
        // A pre filter runs before routing, so the serviceId or routeHost it writes can still
        // change where the request goes.
        return "pre";
    }

    @Override
    public int filterOrder() {
        // This must run after the filters that set verify-token and application-identification.
        // Otherwise shouldFilter always returns false.
        return ZuulComponentConstants.BIZ_SERVER_ROUTE_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        // Both context keys must be non-null; if either is absent, run is skipped entirely.
        RequestContext ctx = RequestContext.getCurrentContext();

        if(ctx.get("verify-token") == null){
            return false;
        }

        if(ctx.get("application-identification") == null){
            return false;
        }

        return true;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        try{

            // If another filter stored a different type under these keys, the casts throw and end
            // up in the catch block below.
            SsoUserInfo ssoUserInfo = (SsoUserInfo) ctx.get("verify-token");
            ApplicationInfo applicationInfo = (ApplicationInfo) ctx.get("application-identification");

            // Users without a level keep their normal routing.
            if(Objects.isNull(ssoUserInfo.getUserLevel())){
                log.warn("用户: {} 不存在等级信息",Jsons.toJsonString(ssoUserInfo));
                return null;
            }

            // Checking first lets an app with no cached channels keep its normal route instead of
            // failing on a missing map.
            if(!localCache.contains(applicationInfo.getAppId())){
                log.warn("本地缓存不存在该应用[{}]信息",Jsons.toJsonString(applicationInfo));
                return null;
            }

            // Each cached map is keyed by channel key, and the user's level is used as that key.
            Map<String,SpecialApplicationInfo> specialApplicationInfoMap = localCache.get(applicationInfo.getAppId(),Map.class);

            if(!specialApplicationInfoMap.containsKey(ssoUserInfo.getUserLevel())){
                log.warn("本地缓存不存在此专用通道");
                return null;
            }

            // For example, a user at level "2" with a cached map {"2": entry} gets that entry,
            // while a map with only "1" would have returned above.
            SpecialApplicationInfo specialApp = specialApplicationInfoMap.get(ssoUserInfo.getUserLevel());

            // When pathType equals SEVER, serverPath goes into serviceId. Any other value is set
            // as routeHost.
            if(specialApp.getPathType() == RpcConstants.SEVER){
                ctx.set("serviceId",specialApp.getServerPath());
                log.warn("特殊的注册中心ID:{}",Jsons.toJsonString(specialApp));
                // The early return stops routeHost from also being set for a service-id channel.
                return null;
            }

            // Zuul reads routeHost as a URL.
            ctx.setRouteHost(new URL(specialApp.getServerPath()));
            log.debug("特殊的具体服务地址");
        }catch (Exception e){
            log.error("用户特殊通道识别异常：{}", e.getMessage(), e);
            // Any failure while resolving the special channel answers with status 602.
            FilterUtils.fail(602, ctx, new SecurityZuulException(e.getMessage()));
        }
        // Zuul ignores run's return value, so every outcome is carried only through ctx.
        return null;
    }
}
