package com.dorvilin.security.zuul.vps.interceptor;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.consensus.utils.HttpUtils;
import com.dorvilin.security.zuul.vps.SVPSLogic;
import com.dorvilin.security.zuul.vps.config.SVPSConfig;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class VPSInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(VPSInterceptor.class);

    private final SVPSConfig vpsConfig;
    private final SVPSLogic vpsLogic;

    private final List<String> ignoreUrls = new LinkedList<>();

    @Autowired
    public VPSInterceptor(SVPSConfig vpsConfig, SVPSLogic vpsLogic) {
        this.vpsConfig = vpsConfig;
        this.vpsLogic = vpsLogic;
        // The ignore list is copied once at construction, so URLs added to either source later are
        // never seen.
        ignoreUrls.addAll(vpsConfig.getIgnoreUrls());
        ignoreUrls.addAll(vpsLogic.ignoreUrls());
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if (!vpsConfig.isEnable()) {
            return true;
        }
        String requestURI = request.getRequestURI();
        log.debug("VPS 拦截器 RequestURI:{}", requestURI);
        if(!CollectionUtils.isEmpty(ignoreUrls)){
            // Null parts become "" so the concatenation never yields the text "null".
            String servletPath = request.getServletPath() == null ? "" : request.getServletPath();
            String pathInfo = request.getPathInfo() == null ? "" : request.getPathInfo();
            String path = servletPath + pathInfo;
            String contextPath = request.getContextPath() == null ? "" : request.getContextPath();
            String fullPath = contextPath + path;
            for(String ignoreUrl : ignoreUrls){
                // Each pattern is tried with and without the context path, so an ignore URL may be
                // written either way.
                if(matchesIgnoreUrl(path, ignoreUrl) || matchesIgnoreUrl(fullPath, ignoreUrl)){
                    return true;
                }
            }
        }

        // This is checked only after the configured patterns miss.
        if(vpsLogic.isIgnored(request)){
            log.debug("VPS拦截器 Ignored caused logic.");
            return true;
        }

        String content = HeadUtils.getHeadContent(request, "X-VPS-Info");
        log.debug("VPS拦截器 信息：{},URL:{}",content,requestURI);
        try {
            // A blank header gets 440 and a non-JSON header gets 441. Beyond being JSON, the
            // content is not validated here.
            if(StringUtils.isBlank(content)){
                throw new ConsenseException(RpcConstants.VPS_MISSING, ConsenseInternational.三方文件头信息不存在);
            }
            if(!JSONUtils.isJSON(content)){
                throw new ConsenseException(RpcConstants.VPS_INVALID, ConsenseInternational.三方文件头信息无效);
            }
        }catch (ConsenseException e){
            // Returning false after writing the error stops the handler from running.
            HttpUtils.responseError(e.getResponseCode(),response,e);
            return false;
        }
        return true;
    }

    private static boolean matchesIgnoreUrl(String path, String ignoreUrl) {
        // a '*' in an ignore url matches any request starting with the part before it
        int ind = ignoreUrl.indexOf("*");
        if(ind != -1 && path.startsWith(ignoreUrl.substring(0,ind))){
            return true;
        }
        return path.equalsIgnoreCase(ignoreUrl);
    }

}
