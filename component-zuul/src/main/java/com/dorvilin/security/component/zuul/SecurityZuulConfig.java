/*
 * Binds the retry settings that CacheFlushUtils reads: the number of attempts, the first delay in
 * milliseconds, and the delay added after each failure.
 */
package com.dorvilin.security.component.zuul;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 网关组件缓存刷新重试配置
 */
@Data
@ConfigurationProperties("dorvilin.security.zuul.component")
public class SecurityZuulConfig {

    private int cacheRetryCount = 10;

    private int cacheRetryTimeStep = 1500;

    private int cacheRetryTime = 3 * 1000;
}
