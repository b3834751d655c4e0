/*
 * Loads the gateway-type to device-type mapping from the socket service into a local cache. _flush
 * stores the target cache and hands flush to CacheFlushUtils; flush fetches every
 * ZuulDeviceTypeInfo, groups device types by gateway type and writes one list per gateway type.
 * flush depends on the cache stored by _flush, so _flush must run first.
 */
package com.dorvilin.security.zuul.device.cache;

import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.em.ZuulDeviceType;
import com.dorvilin.security.component.cache.CacheFlushException;
import com.dorvilin.security.component.cache.base.CacheFlushLogic;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.zuul.CacheFlushUtils;
import com.dorvilin.security.component.zuul.SecurityZuulConfig;
import com.ysscale.framework.utils.JSONUtils;
import com.ysscale.socketservice.client.DeviceZuulClient;
import com.ysscale.socketservice.vo.zuul.ZuulDeviceTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component("component.cache.device.type")
public class DeviceTypeCacheFlushLogic implements CacheFlushLogic {
    private static final Logger log = LoggerFactory.getLogger(DeviceTypeCacheFlushLogic.class);

    /**
     * Set by _flush; until then flush would fail on a null cache, which the catch turns into a
     * CacheFlushException.
     */
    private LocalCache localCache;

    @Autowired
    private SecurityZuulConfig securityZuulConfig;
    @Autowired
    private DeviceZuulClient deviceZuulClient;

    @Override
    public void flush() throws CacheFlushException {
        // Clearing comes after the remote call. If the call fails, the groups cached before stay;
        // if it returns nothing, the cache is left empty.
        try {
            List<ZuulDeviceTypeInfo> zuulDeviceTypeInfos = deviceZuulClient.allZuulDeviceType();
            // 清空缓存
            localCache.clear();
            // A failure during the grouping below leaves the cache empty, since entries are
            // written only after the loop ends.
            if (!CollectionUtils.isEmpty(zuulDeviceTypeInfos)) {
                Map<ZuulDeviceType, List<DeviceType>> zuulDeviceTypeListMap = new HashMap<>();
                for(ZuulDeviceTypeInfo zuulDeviceTypeInfo : zuulDeviceTypeInfos){
                    // The JSON conversion runs for every entry even when debug logging is off,
                    // because the argument is evaluated before the call.
                    log.debug("Cached DEVICE ZuulDeviceTypeInfo : {}", JSONUtils.objectToJson(zuulDeviceTypeInfo));
                    ZuulDeviceType zuulDeviceType = ZuulDeviceType.zuulDeviceType(zuulDeviceTypeInfo.getZuulType());
                    // Groups by gateway type; for example entries (A,t1), (A,t2), (B,t3) give A
                    // with [t1, t2] and B with [t3], and a repeated device type is added again.
                    List<DeviceType> deviceTypes = zuulDeviceTypeListMap.get(zuulDeviceType);
                    if(deviceTypes == null){
                        deviceTypes = new ArrayList<>();
                        zuulDeviceTypeListMap.put(zuulDeviceType, deviceTypes);
                    }
                    deviceTypes.add(zuulDeviceTypeInfo.deviceType());
                }
                zuulDeviceTypeListMap.forEach(localCache::cache);
            } else {
                log.warn("Non DEVICE ZuulDeviceTypeInfo is cached.");
            }
        } catch (Exception e) {
            // Any exception, whether from the remote call, the logging or the grouping, is
            // replaced by this one with a fixed message.
            throw new CacheFlushException("没有设备类型网关被缓存，可能是未找到Socket-Service服务");
        }
    }

    @Override
    @Async
    public void _flush(LocalCache localCache) {
        this.localCache = localCache;
        CacheFlushUtils.flush(this::flush, securityZuulConfig, "没有设备类型网关被缓存，可能是未找到Socket-Service服务");
    }
}
