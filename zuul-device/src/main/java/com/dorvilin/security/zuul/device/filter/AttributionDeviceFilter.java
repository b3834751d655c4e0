/*
 * Pre-filter that, for device types belonging to ZuulDeviceType.强归属, looks up the device described
 * by the X-Equipment-Info header and stores its key in the request context. shouldFilter decides
 * from the X-Equipment-Check header and the zuul-device-cache list. run fetches the device through
 * EquipmentService, rejects a missing device or a blank key with code 440, and passes the device
 * sign to EquimentToolService. LinkFilter later requires the X-Equipment-Key entry that run sets.
 */
package com.dorvilin.security.zuul.device.filter;

import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.em.ZuulDeviceType;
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
import com.dorvilin.security.zuul.device.entity.ZuulRequestContext;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;
import com.netflix.zuul.exception.ZuulException;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 强归属设备检查
 */
@Component
public class AttributionDeviceFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(AttributionDeviceFilter.class);

    @Autowired
    private EquipmentService equipmentService;
    @Autowired
    private EquimentToolService equimentToolService;
    /**
     * Read with a ZuulDeviceType key and cast to a list of DeviceType values that overrides the
     * default type mapping.
     */
    @Autowired
    @Qualifier("zuul-device-cache")
    private LocalCache localCache;
    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.ATTRIBUTION_EQUIPMENT_FILTER_ORDER;
    }
    @Override
    public boolean shouldFilter() {
        ZuulRequestContext zuulRequestContext = new ZuulRequestContext(RequestContext.getCurrentContext());
        // Any non-null "hard-break" entry in the context skips the check.
        if(Objects.nonNull(zuulRequestContext.get("hard-break"))){
            return false;
        }
        // A non-blank X-Token header also skips the check. EquipmentFilter adds that header for
        // URIs matching the login-url-cache patterns.
        if(StringUtils.isNotBlank(zuulRequestContext.getZuulKey("X-Token"))){
            return false;
        }
        DeviceType deviceType = DeviceType.deviceType(zuulRequestContext.getZuulKey("X-Equipment-Check"));
        if(Objects.nonNull(deviceType)){
            List<DeviceType> deviceTypes = (List<DeviceType>) localCache.get(ZuulDeviceType.强归属);
            // With no cached list, the device type's own ZuulDeviceType decides. With a list, only
            // listed types pass: a list holding just type A rejects type B even if B maps to 强归属.
            return CollectionUtils.isEmpty(deviceTypes)?ZuulDeviceType.强归属.equals(deviceType.getZuulDeviceType()):deviceTypes.contains(deviceType);
        }
        return false;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        DeviceHead deviceHead = HeadUtils.getHeadContent(ctx.getRequest(), "X-Equipment-Info", DeviceHead.class);
        log.debug("开始强归属设备识别：{}", JSONUtils.objectToJSON(deviceHead));
        try{
            DeviceKey equipment = equipmentService.getEquipment(deviceHead);
            if(Objects.isNull(equipment)){
                throw new ConsenseException(440, ConsenseInternational.设备不存在或设备已解绑);
            }
            if(StringUtils.isBlank(equipment.getKey())){
                throw new ConsenseException(440, ConsenseInternational.设备密钥不存在);
            }
            // Stored as a context entry, not as a header. LinkFilter fails the request when this
            // entry is absent.
            ctx.set("X-Equipment-Key", equipment.getKey());
            equimentToolService.setEquimentMessage(equipment.getSign());
        }catch (ConsenseException e){
            // Failures go through FilterUtils.fail with the exception's response code instead of
            // being rethrown, so run still returns null.
            log.error("强归属设备检查异常：{}",e.getMessage());
            FilterUtils.fail(e.getResponseCode(),ctx,e);
        }
        return null;
    }

}
