/*
 * Pre-filter that resolves an authorized device from the X-Equipment-Info header and puts its key
 * into the request context under X-Equipment-Key. shouldFilter picks requests by the
 * X-Equipment-Check type and the ZuulDeviceType.授权 entry of zuul-device-cache. run asks
 * EquipmentService.getAuthEquioment for the device and rejects an unknown device or a blank key
 * with code 440.
 */
package com.dorvilin.security.zuul.device.filter;

import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.em.ZuulDeviceType;
import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.cache.base.LocalCache;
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
 * 授权设备检查
 */
@Component
public class AuthDeviceFilter extends ZuulFilter {

    private static final Logger log = LoggerFactory.getLogger(AuthDeviceFilter.class);

    /**
     * Shared device-type cache. The 授权 entry, if non-empty, lists exactly which DeviceType values
     * this filter handles.
     */
    @Autowired
    @Qualifier("zuul-device-cache")
    private LocalCache localCache;

    @Autowired
    private EquipmentService equipmentService;

    @Override
    public String filterType() {
        return "pre";
    }

    @Override
    public int filterOrder() {
        return ZuulComponentConstants.AUTH_EQUIPMENT_FILTER_ORDER;
    }

    @Override
    public boolean shouldFilter() {
        ZuulRequestContext zuulRequestContext = new ZuulRequestContext(RequestContext.getCurrentContext());
        // Skipped whenever the context carries a non-null "hard-break" entry.
        if(Objects.nonNull(zuulRequestContext.get("hard-break"))){
            return false;
        }
        // Requests given an X-Token header by EquipmentFilter bypass the device lookup.
        if(StringUtils.isNotBlank(zuulRequestContext.getZuulKey("X-Token"))){
            return false;
        }
        // When DeviceType.deviceType returns null for the X-Equipment-Check value, the filter is
        // skipped.
        DeviceType deviceType = DeviceType.deviceType(zuulRequestContext.getZuulKey("X-Equipment-Check"));
        if(Objects.nonNull(deviceType)){
            List<DeviceType> deviceTypes = (List<DeviceType>) localCache.get(ZuulDeviceType.授权);
            // An empty or absent list accepts the type when its getZuulDeviceType is 授权. A
            // non-empty list accepts only the types it contains.
            return CollectionUtils.isEmpty(deviceTypes)?ZuulDeviceType.授权.equals(deviceType.getZuulDeviceType()):deviceTypes.contains(deviceType);
        }
        return false;
    }

    @Override
    public Object run() throws ZuulException {
        RequestContext ctx = RequestContext.getCurrentContext();
        DeviceHead deviceHead = HeadUtils.getHeadContent(ctx.getRequest(), "X-Equipment-Info", DeviceHead.class);
        try{
            DeviceKey equipment = equipmentService.getAuthEquioment(deviceHead);
            if(Objects.isNull(equipment)){
                throw new ConsenseException(440, ConsenseInternational.授权设备不存在);
            }
            if(StringUtils.isBlank(equipment.getKey())){
                throw new ConsenseException(440, ConsenseInternational.设备密钥不存在);
            }
            // If another device filter also accepted this type, whichever runs later in filter
            // order overwrites this key.
            ctx.set("X-Equipment-Key", equipment.getKey());
        }catch (ConsenseException e){
            // The error is logged and passed to FilterUtils.fail; nothing is rethrown.
            log.error("授权设备检查异常：{}",e.getMessage());
            FilterUtils.fail(e.getResponseCode(),ctx,e);
        }
        return null;
    }

}
