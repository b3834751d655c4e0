/*
 * A Zuul pre filter that guards every request whose URI starts with SYS_ADMIN_PREFIX. It marks the
 * request context and sets a JSON content type on the response. It then requires a token that this
 * instance's LocalSysTokenStorage holds; otherwise it calls FilterUtils.forbidden.
 */
package com.dorvilin.security.zuul.admin.filter;

import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.zuul.admin.SysAdminConstants;
import com.dorvilin.security.zuul.admin.storage.LocalSysTokenStorage;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SysAdminFilter extends ZuulFilter {

    @Autowired
    private LocalSysTokenStorage localSysTokenStorage;

    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.SYS_ADMIN_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest req = ctx.getRequest();
        // The check uses the raw request URI, which still includes any servlet context path. If
        // the application has a context path, an admin path would not start with the prefix.
        return req.getRequestURI().startsWith(SysAdminConstants.SYS_ADMIN_PREFIX);
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        // The single-argument RequestContext.set stores Boolean.TRUE under this key for later
        // filters to test.
        ctx.set("sys-admin-app");
        ctx.addZuulResponseHeader("Content-Type","application/json;charset=utf8");
        // The Authorization header wins. The token query parameter is read only when the header is
        // absent entirely.
        String token = ctx.getRequest().getHeader("Authorization");
        if(Objects.isNull(token)){
            token = ctx.getRequest().getParameter("token");
        }
        if(!localSysTokenStorage.existToken(token)){
            FilterUtils.forbidden("请先登录~",RpcConstants.GLOBAL_EXCEPTION_DEFAULT_CODE);
            // Zuul ignores the return value of run, so both branches return null. The rejection
            // happens through FilterUtils.forbidden.
            return null;
        }
        return null;
    }
}
