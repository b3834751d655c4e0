/*
 * Zuul pre-filter that identifies devices from the X-Equipment-Info request header. shouldFilter
 * parses the header and records the device type in the request context. A request whose URI
 * matches a cached login-URL pattern goes through with X-Token copied from Authorization;
 * otherwise only Android_Scales devices are selected for run. run parses the header again and
 * looks the device up through EquipmentService. On success it puts the device key in the context
 * and hands its sign to EquimentToolService; a missing device or key becomes a 440 failure
 * reported through FilterUtils.
 */
package com.dorvilin.security.zuul.device.filter;

import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.tool.EquimentToolService;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.zuul.FilterUtils;
import com.dorvilin.security.component.zuul.ZuulComponentConstants;
import com.dorvilin.security.zuul.device.EquipmentService;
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
public class DeviceFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(DeviceFilter.class);

    @Autowired
    private EquipmentService equipmentService;

    @Autowired
    private AntPathMatcher antPathMatcher;

    @Autowired
    @Qualifier("login-url-cache")
    private LocalCache localCache;

    @Autowired
    private EquimentToolService equimentToolService;

    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.ANROID_EQUIPMENT_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext ctx = RequestContext.getCurrentContext();
        DeviceHead content = HeadUtils.getHeadContent(ctx.getRequest(), "X-Equipment-Info", DeviceHead.class);
        log.debug("检查安卓头信息：{}", JSONUtils.objectToJSON(content));
        if(Objects.nonNull(content)){
            // The type is stored before the login-URL check, so it is in the context even when run
            // is skipped, for login URLs and non-scale types alike.
            ctx.set("X-Equipment-Check", content.getType());
            // Login URLs pass through unchecked, forwarding the Authorization value as X-Token
            for (Object key : localCache.keys())
                if(antPathMatcher.match((String) key, ctx.getRequest().getRequestURI())){
                    ctx.addZuulRequestHeader("X-Token", ctx.getRequest().getHeader("Authorization"));
                    return false;
                }
            // A header of any other type, or with no type, returns false here, so only scale
            // devices get the equipment lookup.
            return DeviceType.Android_Scales.equals(content.getType());
        }
        return false;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest();
        // The header is parsed again because the context holds only its type, not the whole
        // DeviceHead.
        DeviceHead deviceHead = HeadUtils.getHeadContent(request, "X-Equipment-Info", DeviceHead.class);
        log.debug("开始设备识别：{}", JSONUtils.objectToJSON(deviceHead));
        try {
            DeviceKey equipment = equipmentService.getEquipment(deviceHead);
            if(Objects.isNull(equipment)) {
                throw new ConsenseException(440, ConsenseInternational.设备不存在或设备已解绑);
            }
            // A device found without a usable key is rejected like a missing one, with the same
            // 440 code but a separate message.
            if(StringUtils.isBlank(equipment.getKey())){
                throw new ConsenseException(440, ConsenseInternational.设备密钥不存在);
            }
            ctx.set("X-Equipment-Key", equipment.getKey());
            equimentToolService.setEquimentMessage(equipment.getSign());
        } catch (ConsenseException e) {
            log.error("设备检查异常：{}", e.getMessage());
            // Only ConsenseException becomes a failure response here, using the exception's own
            // response code; any other exception propagates out of run.
            FilterUtils.fail(e.getResponseCode(), ctx, e);
        }
        return null;
    }
}
