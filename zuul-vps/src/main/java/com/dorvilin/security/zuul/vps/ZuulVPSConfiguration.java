/*
 * Wires the VPS module: the component scan picks up the filters, cache logic and configurer in
 * this package tree, SVPSConfig is bound from properties, and a cache of login URL patterns is
 * built for EQVPSFilter to read. SVPSLogic and EQVPSService get fallback beans that apply only
 * when the application defines none of its own.
 */
package com.dorvilin.security.zuul.vps;

import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.component.cache.base.LocalCache;
import com.dorvilin.security.component.cache.base.impl.SimpleLocalCache;
import com.dorvilin.security.zuul.vps.cache.VPSCacheFlushLogic;
import com.dorvilin.security.zuul.vps.config.SVPSConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 第三方设备 ZuulVPS 服务配置类
 */
@ComponentScan
@Configuration
@EnableConfigurationProperties(SVPSConfig.class)
public class ZuulVPSConfiguration {

    /**
     * VPS登陆地址（VPS认证类型过滤地址）
     * @param vpsCacheFlushLogic
     * @return
     */
    @Bean("vps-login-url-cache")
    public LocalCache vpsLoginLocalCache(VPSCacheFlushLogic vpsCacheFlushLogic){
        // Starts empty; VPSCacheFlushLogic keeps this instance as its target and fills it with the
        // URLs returned by the SSO bus.
        LocalCache localCache = new SimpleLocalCache() ;
        // _flush is marked @Async, so when async execution is active the bean can be returned
        // before any URL is loaded, and early requests may see an empty cache.
        vpsCacheFlushLogic._flush(localCache);
        return localCache;
    }

    /**
     * SSO 逻辑
     *
     * @return
     */
    @ConditionalOnMissingBean
    @Bean
    public SVPSLogic svpsLogic() {
        // Keeps the interface defaults: no URLs are ignored and isIgnored returns false for every
        // request.
        return new SVPSLogic() {};
    }
    /**
     * 默认 EQVPS 设备处理
     *
     * @return
     */
    @ConditionalOnMissingBean
    @Bean
    public EQVPSService eqvpsService() {
        // Fallback device service that knows no devices.
        return new EQVPSService() {
            @Override
            public DeviceKey getVPSEquipment(DeviceHead head) {
                // Returning null makes EQVPSFilter reject any request that carries a unique id
                // with code 440.
                return null;
            }

            // With this fallback, linking a device triggers no action.
            @Override
            public void linkEvent(DeviceHead deviceHead) {

            }
        };
    }
}
