/*
 * Checks each request before its handler runs and writes an error response instead when the check
 * fails. The order is: pass everything if disabled; pass /sauth/ paths from internal client IPs;
 * pass ignore-list matches; pass when SAuthLogic.isIgnored says so; otherwise read the token and
 * ask SAuthLogic.verify. Each failure is thrown as an SAuthException carrying a status and is
 * caught at the end. That handler writes the error out and returns false, so Spring stops
 * processing the request.
 */
package com.dorvilin.security.component.sauth.token;

import com.dorvilin.security.component.consensus.utils.HttpUtils;
import com.dorvilin.security.component.sauth.SAuthLogic;
import com.dorvilin.security.component.sauth.config.SAuthConfig;
import com.dorvilin.security.component.sauth.exp.SAuthException;
import com.dorvilin.security.component.sauth.exp.SAuthInternational;
import com.dorvilin.security.component.tools.utils.IpUtils;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class TokenInterceptor implements HandlerInterceptor {
    private static final Logger log = LoggerFactory.getLogger(TokenInterceptor.class);

    private SAuthLogic authLogic;

    private SAuthConfig authConfig;

    /**
     * Holds ignore patterns from the logic bean first, then from configuration, copied once when
     * the bean is built.
     */
    private final List<String> ignoreUrls = new LinkedList<>();

    @Autowired
    public TokenInterceptor(SAuthLogic authLogic, SAuthConfig authConfig){
        this.authLogic = authLogic;
        this.authConfig = authConfig;
        this.ignoreUrls.addAll(authLogic.ignoreUrls());
        this.ignoreUrls.addAll(authConfig.getIgnoreUrls());
    }

    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if(!authConfig.isEnable()) return true;
        if(IpUtils.isInternal(IpUtils.getClientIp(request)) && request.getRequestURI().startsWith("/sauth/")) return true;
        for(String ignoreUrl: ignoreUrls){
            int ind = ignoreUrl.indexOf("*");
            if(ind != -1 && request.getRequestURI().startsWith(ignoreUrl.substring(0,ind))) return true;
            if(request.getRequestURI().equalsIgnoreCase(ignoreUrl)) return true;
        }
        try{
            try{
                if(authLogic.isIgnored(request)){
                    log.debug("Ignored caused logic.");
                    return true;
                }
            }catch (SAuthException e){
                log.warn("unauthorized: ingnored check error. URL: {}", request.getRequestURI());
                throw new SAuthException(HttpServletResponse.SC_FORBIDDEN, SAuthInternational.权限校验失败);
            }

            // The request content is read and logged at debug level before the token is looked up.
            String requestContent = HttpUtils.readData(request);
            log.debug("请求内容信息：{}",requestContent);
            // The Authorization header wins, and the token parameter is used only when the header
            // is blank.
            String token = request.getHeader("Authorization");
            if(StringUtils.isBlank(token)){
                token = request.getParameter("token");
            }
            if(StringUtils.isBlank(token)){
                log.warn("unauthorized: token is null. URL: {}", request.getRequestURI());
                throw new SAuthException(HttpServletResponse.SC_UNAUTHORIZED, SAuthInternational.令牌不存在);
            }
            log.debug("Token received.");
            if(!authLogic.verify(token)){
                log.warn("unauthorized: invalid token. url: {}", request.getRequestURI());
                // Invalid tokens get code 402, distinct from the 401 used for a missing one.
                throw new SAuthException(402, SAuthInternational.令牌无效);
            }
            return true;
        }catch (SAuthException e){
            log.error("Auth Error URL:{}, Exp:{}", request.getRequestURI(), e.getMessage());
            // Every SAuthException reaching here was built with a status in this method, so the
            // response code is set.
            HttpUtils.responseError(e.getResponseCode(), response, e);
            return false;
        }
    }
}
