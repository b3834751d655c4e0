/*
 * A Zuul pre filter that asks the security bus whether the current user may call the requested
 * URL. It runs only after earlier filters have put "verify-token" and "application-identification"
 * into the request context. It skips URLs that match an exempt Ant pattern cached under the
 * request's "application-id". When the check passes, it sends the returned security info
 * downstream as a Base64 JSON header; when the check is refused or fails, the request ends as
 * forbidden.
 */
package com.dorvilin.security.zuul.security.filter;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.bus.client.SecurityBusClient;
import com.dorvilin.security.bus.client.vo.CheckPermissionReq;
import com.dorvilin.security.bus.client.vo.CheckPermissionRes;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.component.zuul.exp.SecurityZuulException;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

/**
 * 安全认证 权限识别
 */
@Component
public class PermissionFilter extends ZuulFilter {

    private final static Logger log = LoggerFactory.getLogger(PermissionFilter.class);

    @Autowired
    private SecurityBusClient securityBusClient;
    @Autowired
    private AntPathMatcher antPathMatcher;
    /**
     * Filled by SecurityCacheFlushLogic, with one entry per application id whose value is a Set of
     * Ant path patterns.
     */
    @Autowired
    @Qualifier("no-perm-control-url")
    private LocalCache localCache;

    /**
     * 过滤器类型：前置过滤
     *
     */
    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        // Must run after the filters that store the token and application info in the context,
        // otherwise shouldFilter finds them missing and skips the check.
        return ZuulComponentConstants.PERMISSION_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx = RequestContext.getCurrentContext();
        // 应用识别信息校验存在时才进行执行
        if(Objects.nonNull(ctx.get("verify-token")) && Objects.nonNull(ctx.get("application-identification"))){
            //  判断url是否在不需要权限校验的地址中
            Set set = localCache.get((String) ctx.get("application-id"), Set.class);
            if(Objects.isNull(set)){
                // 本地缓存没有获取到不需要的权限校验地址则默认是需要权限
                return true;
            }
            Iterator iterator = set.iterator();
            while(iterator.hasNext()){
                if(antPathMatcher.match((String) iterator.next(), ctx.getRequest().getRequestURI())){
                    // 当前地址在不需要权限地址中则默认是不需要权限
                    return false;
                }
            }
            return true;
        }
        // Without both context values this filter does nothing and the request continues unchecked
        // by it.
        return false;
    }

    @Override
    public Object run() throws ZuulException {
        log.debug("开始权限识别");

        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest();
        try {
            ApplicationInfo applicationInfo = (ApplicationInfo) ctx.get("application-identification");
            SsoUserInfo ssoUserInfo = (SsoUserInfo) ctx.get("verify-token");
            String url = request.getRequestURI();
            String requestMethod = request.getMethod();
            CheckPermissionReq checkPermissionReq = new CheckPermissionReq();
            checkPermissionReq.setSsoUser(ssoUserInfo);
            checkPermissionReq.setUrl(url);
            checkPermissionReq.setMethod(requestMethod);
            checkPermissionReq.setApplicationId(applicationInfo.getAppId());
            CheckPermissionRes checkPermissionRes = securityBusClient.checkPermission(checkPermissionReq);
            //  判断是否通过
            if (!checkPermissionRes.getPass()) {
                //  forbidden
                FilterUtils.forbidden(checkPermissionRes.getMessage(), RpcConstants.PERM_CHECK_ERROR);
                // Returning here keeps the X-Security-Info header from being added to a refused
                // request.
                return null;
            } else if(checkPermissionRes.getSecurityResource() == null) {
                log.warn("{} 不存在权限校验系统，请添加后刷新缓存", applicationInfo.getAppId());
            }
            // Null roles become an empty list, so downstream services always receive a list.
            SecurityInfo securityInfo = new SecurityInfo(checkPermissionRes.getExpression(),
                    checkPermissionRes.getSecurityResource(),
                    Optional.ofNullable(checkPermissionRes.getRoles()).orElse(Collections.emptyList()),
                    checkPermissionRes.getInternational(),
                    checkPermissionRes.getResponseType());
            //  设置安全信息请求头
            ctx.addZuulRequestHeader("X-Security-Info", JSONUtils.objectToUTF8Base64Code(securityInfo));
            log.debug("权限识别结束");
        } catch (Exception e) {
            // Any exception, such as a failed bus call or a null response, is logged and the
            // request is failed with FORBIDDEN.
            log.error("权限识别异常：{}", e.getMessage(), e);
            FilterUtils.fail(ZuulComponentConstants.FORBIDDEN, ctx, new SecurityZuulException(e.getMessage()));
        }
        return null;
    }
}
