/*
 * Holds the HTTP client's pool size, timeout and retry settings, each with a default that Spring
 * property binding can replace through the setters. SRestTemplateConfigure reads these getters
 * when it builds its clients. Equality, hashing and the text form all cover the same eight
 * settings in declaration order.
 */
package com.dorvilin.security.component.tools.restemplate;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Bound from properties under com.dorvilin.restemplate, for example
 * com.dorvilin.restemplate.max-total. The setters are required for that binding.
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "com.dorvilin.restemplate")
public class SRestTemplateConfig {

    // 长连接保持时长
    private int longConncetionTime = 30;
    // 最大连接数
    private int maxTotal = 1000;
    // 同路由最大并发
    private int defaultMaxPerRoute = 1000;
    // 连接超时 毫秒
    private int connectionTimeout = 5000;
    // 操作超时 毫秒
    private int readTimeout = 5000;
    // 从连接池获取连接超时
    private int connectionRequestTimeout = 500;
    // 获取连接重试次数
    private int retryCount = 2;
    // 重试等待时间
    private int retryInterval = 1000;

    public int getLongConncetionTime() {
        return longConncetionTime;
    }

    public int getMaxTotal() {
        return maxTotal;
    }

    public int getDefaultMaxPerRoute() {
        return defaultMaxPerRoute;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Used as the wait, in milliseconds, for a free connection from the pool.
     */
    public int getConnectionRequestTimeout() {
        return connectionRequestTimeout;
    }

    /**
     * Passed as the retry count to the client's retry handler, so the default 2 allows up to three
     * attempts per request.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setLongConncetionTime(int longConncetionTime) {
        this.longConncetionTime = longConncetionTime;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void setDefaultMaxPerRoute(int defaultMaxPerRoute) {
        this.defaultMaxPerRoute = defaultMaxPerRoute;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectionRequestTimeout(int connectionRequestTimeout) {
        this.connectionRequestTimeout = connectionRequestTimeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * Two configs are equal only when all eight settings match and the other side's canEqual
     * accepts this one, which keeps equality symmetric when a subclass overrides canEqual.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SRestTemplateConfig)) return false;
        final SRestTemplateConfig other = (SRestTemplateConfig) o;
        if (!other.canEqual(this)) return false;
        if (this.getLongConncetionTime() != other.getLongConncetionTime()) return false;
        if (this.getMaxTotal() != other.getMaxTotal()) return false;
        if (this.getDefaultMaxPerRoute() != other.getDefaultMaxPerRoute()) return false;
        if (this.getConnectionTimeout() != other.getConnectionTimeout()) return false;
        if (this.getReadTimeout() != other.getReadTimeout()) return false;
        if (this.getConnectionRequestTimeout() != other.getConnectionRequestTimeout()) return false;
        if (this.getRetryCount() != other.getRetryCount()) return false;
        if (this.getRetryInterval() != other.getRetryInterval()) return false;
        return true;
    }

    /**
     * A subclass that adds state should override this so that a plain instance never equals it.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SRestTemplateConfig;
    }

    /**
     * Folds the settings in the same order equals compares them, multiplying by 59 at each step;
     * int overflow wraps, which is harmless for a hash. With defaults, the first step gives
     * 1*59+30 = 89 and the second gives 89*59+1000 = 6251.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getLongConncetionTime();
        result = result * PRIME + this.getMaxTotal();
        result = result * PRIME + this.getDefaultMaxPerRoute();
        result = result * PRIME + this.getConnectionTimeout();
        result = result * PRIME + this.getReadTimeout();
        result = result * PRIME + this.getConnectionRequestTimeout();
        result = result * PRIME + this.getRetryCount();
        result = result * PRIME + this.getRetryInterval();
        return result;
    }

    /**
     * Lists every setting as name=value in declaration order.
     */
    @Override
    public String toString() {
        return "SRestTemplateConfig(longConncetionTime=" + this.getLongConncetionTime() + ", maxTotal=" + this.getMaxTotal() + ", defaultMaxPerRoute=" + this.getDefaultMaxPerRoute() + ", connectionTimeout=" + this.getConnectionTimeout() + ", readTimeout=" + this.getReadTimeout() + ", connectionRequestTimeout=" + this.getConnectionRequestTimeout() + ", retryCount=" + this.getRetryCount() + ", retryInterval=" + this.getRetryInterval() + ")";
    }
}
