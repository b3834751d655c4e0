/*
 * Pre-filter that runs on every request, validates the JSON X-Equipment-Info header and turns it
 * into routing headers for the device filters. It checks the request through
 * HeadUtils.checkCompany and requires a non-blank header that parses to a DeviceHead with a type
 * and a unique value. It then adds that type as X-Equipment-Check. When the request URI matches
 * any Ant pattern in login-url-cache, it also adds X-Token holding the unique value, which makes
 * the device and link filters skip the request.
 */
package com.dorvilin.security.zuul.device.filter;

import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;
import com.ysscale.framework.utils.JSONUtils;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

/**
 * 设备头检查
 */
@Component
public class EquipmentFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(EquipmentFilter.class);

    /**
     * Only the keys of this cache are used, each as an Ant path pattern.
     */
    @Autowired
    @Qualifier("login-url-cache")
    private LocalCache localCache;
    @Autowired
    private AntPathMatcher antPathMatcher;

    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.EQUIPMENT_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        return true;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        String content = HeadUtils.getHeadContent(ctx.getRequest(), "X-Equipment-Info");
        log.debug("获取头设备信息：{}",content);
        try{
            // A failed company check is rejected with code 440 before the device header is
            // examined.
            if(!HeadUtils.checkCompany(RequestContext.getCurrentContext().getRequest())){
                throw new ConsenseException(440, ConsenseInternational.无效请求);
            }
            // A blank header maps to EQUIPMENT_MISSING. A header that parses but lacks a type or a
            // unique value maps to EQUIPMENT_INVALID.
            if(StringUtils.isBlank(content)){
                throw new ConsenseException(RpcConstants.EQUIPMENT_MISSING, ConsenseInternational.设备文件头信息不存在);
            }
            DeviceHead deviceHead = JSONUtils.jsonToPojo(content, DeviceHead.class);
            if(Objects.isNull(deviceHead) || Objects.isNull(deviceHead.getType()) || StringUtils.isBlank(deviceHead.getUnique())){
                throw new ConsenseException(RpcConstants.EQUIPMENT_INVALID, ConsenseInternational.设备文件头信息无效);
            }
            // The device filters read this value back with DeviceType.deviceType.
            ctx.addZuulRequestHeader("X-Equipment-Check", deviceHead.getType().getType());
            for (Object url : localCache.keys()){
                // The first matching pattern wins and the loop stops, so X-Token is added at most
                // once. With no cached keys, no X-Token is added.
                if(antPathMatcher.match((String) url, ctx.getRequest().getRequestURI())){
                    ctx.addZuulRequestHeader("X-Token", deviceHead.getUnique());
                    break;
                }
            }
        }catch (ConsenseException e){
            log.error("设备头信息检查失败：{}",e.getMessage());
            FilterUtils.fail(e.getResponseCode(),ctx,e);
        }
        return null;
    }

}
