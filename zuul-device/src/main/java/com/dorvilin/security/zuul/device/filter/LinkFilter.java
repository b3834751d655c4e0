/*
 * Final pre-filter for device requests without an X-Token header. It rejects the request when no
 * device filter stored an X-Equipment-Key in the context; otherwise it reports the device from
 * X-Equipment-Info to EquipmentService.linkEvent.
 */
package com.dorvilin.security.zuul.device.filter;

import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.zuul.device.EquipmentService;
import com.dorvilin.security.zuul.device.entity.ZuulRequestContext;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 设备 Link 检查
 */
@Component
public class LinkFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(LinkFilter.class);

    @Autowired
    private EquipmentService equipmentService;

    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.EQUIPMENT_LINK_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        ZuulRequestContext zuulRequestContext = new ZuulRequestContext(RequestContext.getCurrentContext());
        if(Objects.nonNull(zuulRequestContext.get("hard-break"))){
            return false;
        }
        if(StringUtils.isNotBlank(zuulRequestContext.getZuulKey("X-Token"))){
            return false;
        }
        // Unlike the device filters, it does not look at X-Equipment-Check, so every request
        // without "hard-break" or X-Token reaches run.
        return true;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        try{
            // The device filters set this entry after a successful lookup. A type that none of
            // them accepted leaves it null, which fails with 设备类型不支持.
            if(Objects.isNull(ctx.get("X-Equipment-Key"))){
                throw new ConsenseException(440, ConsenseInternational.设备类型不支持);
            }
        }catch (ConsenseException e){
            log.error("Link 最后检查：{}",e.getMessage());
            FilterUtils.fail(e.getResponseCode(),ctx,e);
            // Returning here keeps linkEvent from running for a rejected request.
            return null;
        }
        DeviceHead content = HeadUtils.getHeadContent(ctx.getRequest(), "X-Equipment-Info", DeviceHead.class);
        try{
            // Any exception from linkEvent is logged and swallowed, so a failed link event never
            // blocks the request.
            equipmentService.linkEvent(content);
        }catch (Exception e){
            log.error("设备网关Link 业务异常：{}",e.getMessage(),e);
        }
        return null;
    }
}
