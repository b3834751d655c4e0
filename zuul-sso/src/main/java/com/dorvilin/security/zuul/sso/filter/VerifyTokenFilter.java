/*
 * Runs as a Zuul pre filter that demands and checks an SSO token on each request not exempted.
 * shouldFilter skips requests flagged in the request context and requests whose URI matches a
 * cached login URL pattern. run takes the token from the Authorization header or the token
 * parameter and verifies it with the SSO bus using the client IP, method and URI. It then passes
 * the user to later stages through a header and a context entry, or answers with an error.
 */
package com.dorvilin.security.zuul.sso.filter;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.tools.utils.IpUtils;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.component.zuul.exp.SecurityZuulException;
import com.dorvilin.security.sso.bus.client.SsoBusClient;
import com.dorvilin.security.sso.bus.client.vo.bus.VerifyReq;
import com.dorvilin.security.sso.bus.client.vo.bus.VerifyRes;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

@Component
public class VerifyTokenFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(VerifyTokenFilter.class);

    @Autowired
    private SsoBusClient ssoBusClient;

    @Autowired
    private AntPathMatcher antPathMatcher;

    @Autowired
    @Qualifier("login-url-cache")
    private LocalCache localCache;


    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.VERIFY_TOKEN_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx = RequestContext.getCurrentContext();
        // A value under either context key turns verification off for this request, whatever the
        // URI.
        if (ctx.get("hard-break") != null){
            return false;
        }
        if (ctx.get("sys-admin-app") != null){
            return false;
        }
        if(log.isDebugEnabled()) {
            log.debug("Should verify token?");
        }
        for(Object key : localCache.keys()){
            if(antPathMatcher.match((String) key , ctx.getRequest().getRequestURI())){
                // Login URLs are not verified here, but the caller's Authorization value is still
                // forwarded downstream as X-Token.
                ctx.addZuulRequestHeader("X-Token",ctx.getRequest().getHeader("Authorization"));
                return false;
            }
        }
        return true;
    }

    @Override
    public Object run() throws ZuulException {
        if(log.isDebugEnabled()) {
            log.debug("开始用户识别");
        }
        RequestContext ctx = RequestContext.getCurrentContext();
        // The JSON content type is set before any check, so the error answers below also carry it.
        ctx.addZuulResponseHeader("Content-Type","application/json;charset=utf-8");
        HttpServletRequest request = ctx.getRequest();
        try {
            String token = request.getHeader("Authorization");
            // The header wins over the parameter. Null, empty and whitespace-only values count as
            // missing, so a blank header falls back to the token parameter.
            if (StringUtils.isBlank(token)) {
                token = request.getParameter("token");
                if(StringUtils.isBlank(token)){
                    FilterUtils.unauthorized("request header [Authorization] or request param [token] is missing",RpcConstants.TOKEN_MISSING);
                    // Returning after unauthorized skips the bus call. No user header or context
                    // entry is set.
                    return null;
                }
            }
            String ip = IpUtils.getClientIp(request);
            if(log.isDebugEnabled()) {
                log.debug("开始Token 校验");
            }
            // Besides the token, the bus gets the client IP, HTTP method and request URI.
            VerifyRes verifyRes = ssoBusClient.verify(new VerifyReq(token,ip, request.getMethod(),request.getRequestURI()));
            if(log.isDebugEnabled()) {
                log.debug("Token 校验结束");
            }
            // A rejected token is answered with the bus's own message and business code, not a
            // fixed text.
            if(!verifyRes.isPass()){
                FilterUtils.unauthorized(verifyRes.getMessage(),verifyRes.getBizCode());
                return null;
            }
            // The verified user is serialized as JSON, then UTF-8 Base64 encoded, so it can travel
            // in a header to the routed service.
            ctx.addZuulRequestHeader("X-SSO-User-Info",JSONUtils.objectToUTF8Base64Code(verifyRes.getSsoUser()));
            // The bus may return a replacement token. It is sent back to the client in X-New-Token
            // only when it is present.
            if(Objects.nonNull(verifyRes.getToken())){
                ctx.addZuulResponseHeader("X-New-Token",verifyRes.getToken());
            }
            // Later filters in the same request can read the verified user under the verify-token
            // key.
            ctx.set("verify-token",verifyRes.getSsoUser());
            if(log.isDebugEnabled()) {
                log.debug("用户识别结果：{}", verifyRes.getSsoUser());
            }
        }catch (Exception e){
            log.error("用户识别异常：{}",e.getMessage(),e);
            // Any exception in verification, such as a failed bus call, ends in a 402 failure
            // carrying the exception message, not in an unauthorized answer.
            FilterUtils.fail(402,ctx,new SecurityZuulException(e.getMessage()));
        }
        return null;
    }
}
