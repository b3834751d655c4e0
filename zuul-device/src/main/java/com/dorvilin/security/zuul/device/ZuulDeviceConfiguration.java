/*
 * Wires the device gateway module: it scans this package and its subpackages, binds the sdevice
 * properties, builds two named local caches and supplies fallback device beans. Both caches share
 * the LocalCache type, so injection points need the bean name to tell them apart.
 */
package com.dorvilin.security.zuul.device;

import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.cache.base.impl.SimpleLocalCache;
import com.dorvilin.security.zuul.device.cache.DeviceTypeCacheFlushLogic;
import com.dorvilin.security.zuul.device.cache.EquipmentUrlCacheFlushLogic;
import com.dorvilin.security.zuul.device.config.SDeviceConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 配置文件
 *
 */
@ComponentScan
@Configuration
@EnableConfigurationProperties({SDeviceConfig.class})
public class ZuulDeviceConfiguration {

    /**
     * 创建缓存器
     * @param equipmentUrlCacheFlushLogic
     * @return
     */
    @Bean("login-url-cache")
    public LocalCache localCache(EquipmentUrlCacheFlushLogic equipmentUrlCacheFlushLogic) {
        // Starts empty; _flush stores it in the flush component and fills it from the SSO bus, and
        // since _flush is marked @Async the bean may be returned before any URL is loaded.
        LocalCache localCache = new SimpleLocalCache();
        // 刷 缓存
        equipmentUrlCacheFlushLogic._flush(localCache);
        return localCache;
    }

    /**
     * device type cache
     *
     * @param deviceTypeCacheFlushLogic
     * @return
     */
    @Bean("zuul-device-cache")
    public LocalCache zuulDevicelocalCache(DeviceTypeCacheFlushLogic deviceTypeCacheFlushLogic) {
        // Same pattern for the device-type cache, which is filled from the socket service and
        // grouped by gateway type.
        LocalCache localCache = new SimpleLocalCache();
        // 刷 缓存
        deviceTypeCacheFlushLogic._flush(localCache);
        return localCache;
    }

    /**
     * 设备逻辑
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean
    public SDeviceLogic deviceLogic() {
        // The empty anonymous class keeps both interface defaults, so no request is ignored;
        // @ConditionalOnMissingBean drops it when the application defines its own SDeviceLogic.
        return new SDeviceLogic() {
        };
    }

    /**
     * 设备服务
     *
     * @return
     */
    @Bean
    @ConditionalOnMissingBean
    public EquipmentService equipmentService() {
        // Fallback that knows no devices: every lookup returns null and linkEvent does nothing
        // until the application supplies its own EquipmentService.
        return new EquipmentService() {
            @Override
            public DeviceKey getEquipment(DeviceHead id) {
                return null;
            }

            @Override
            public void linkEvent(DeviceHead device) {

            }

            @Override
            public DeviceKey getAuthEquioment(DeviceHead device) {
                return null;
            }

            @Override
            public DeviceKey getDocumentEquioment(DeviceHead device) {
                return null;
            }

            @Override
            public DeviceKey getWeakEquioment(DeviceHead device) {
                return null;
            }
        };
    }
}
