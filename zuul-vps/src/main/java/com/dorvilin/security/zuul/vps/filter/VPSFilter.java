/*
 * Zuul pre filter applied to every request, checking the X-VPS-Info header before routing. A
 * request must pass the company check, carry a non-blank header, parse into a DeviceHead with a
 * type, and have that type in the configured vpsType list. The first failed check throws a
 * ConsenseException carrying its response code, and FilterUtils.fail turns it into the error
 * response.
 */
package com.dorvilin.security.zuul.vps.filter;

import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.zuul.vps.config.SVPSConfig;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.netflix.zuul.filters.support.FilterConstants;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 第三方请求过滤器（VPS 过滤器）
 * filterType：前置过滤器 pre 类型
 * filterOrder：VPS_FILTER_ORDER 顺序
 *
 * shouldFilter：所有请求路由均需要过滤
 * run：VPS 过滤逻辑。
 *      {@link FilterUtils#fail(int, RequestContext, Throwable)}
 */
@Component
public class VPSFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(VPSFilter.class);

    /**
     * Only vpsType is read here; an empty list disables the type check.
     */
    @Autowired
    private SVPSConfig svpsConfig ;

    @Override
    public String filterType() {
        return FilterConstants.PRE_TYPE ;
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.VPS_FILTER_ORDER ;
    }

    @Override
    public boolean shouldFilter() {
        // Runs on every route.
        return true ;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext() ;
        // 处理请求解析类型
        ctx.addZuulResponseHeader(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE + ";charset=utf-8");
        // Raw header text, checked for blankness before the typed parse below.
        String content = HeadUtils.getHeadContent(ctx.getRequest(), "X-VPS-Info");
        log.debug("获取第三方请求头信息：{}", content);
        try {
            if(!HeadUtils.checkCompany(RequestContext.getCurrentContext().getRequest())){
                // Uses code 440, the same as the device errors in EQVPSFilter.
                throw new ConsenseException(440 , ConsenseInternational.无效请求) ;
            }
            if(StringUtils.isBlank(content)){
                throw new ConsenseException(RpcConstants.VPS_MISSING , ConsenseInternational.三方文件头信息不存在) ;
            }
            DeviceHead head = HeadUtils.getHeadContent(ctx.getRequest(), "X-VPS-Info", DeviceHead.class);
            // A header that fails to parse or lacks a type is reported with VPS_INVALID rather
            // than VPS_MISSING.
            if(Objects.isNull(head) || Objects.isNull(head.getType())){
                throw new ConsenseException(RpcConstants.VPS_INVALID , ConsenseInternational.三方文件头信息无效) ;
            }
            // With the default list [VPS_PC_Scales], a head of any other type fails with 442; if
            // vpsType is configured empty, every type passes.
            if(!CollectionUtils.isEmpty(svpsConfig.getVpsType()) && !svpsConfig.getVpsType().contains(head.getType())){
                throw new ConsenseException(442 , ConsenseInternational.三方类型无效) ;
            }
        }catch (ConsenseException e){
            // Only the message is logged, without the stack trace.
            log.error("第三方请求头信息检查失败：{}",e.getMessage());
            // 请求失败结束
            FilterUtils.fail(e.getResponseCode(), ctx, e);
        }
        return null;
    }
}
