package com.dorvilin.security.zuul.vps.config;

import com.dorvilin.common.em.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * VPS 配置
 * <p>
 * dorvilin.security.vps.enable
 * dorvilin.security.vps.ignoreUrls[i]
 */
@ConfigurationProperties("dorvilin.security.vps")
@Data
public class SVPSConfig {

    /**
     * vps 是否可用
     */
    private boolean enable = true;

    /**
     * 忽略的路由，始终不需要校验访问
     */
    private List<String> ignoreUrls = new ArrayList<>();

    /**
     * VPS 类型配置，配置允许访问的第三方类型
     */
    private List<DeviceType> vpsType = Arrays.asList(DeviceType.VPS_PC_Scales);
}
