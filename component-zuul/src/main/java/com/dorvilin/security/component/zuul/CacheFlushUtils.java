/*
 * Runs a cache-flush action with retries and stops at the first success. After each failure it
 * logs the attempt and sleeps, starting at cacheRetryTime milliseconds and adding
 * cacheRetryTimeStep each time, so the defaults wait 3000, 4500, 6000 ms and so on. When the
 * attempts run out, or the sleep is interrupted, it logs the last failure as a warning.
 */
package com.dorvilin.security.component.zuul;

import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

/**
 * 缓存刷新重试工具类
 */
@Slf4j
public class CacheFlushUtils {

    public static void flush(ExceptionRunnable flushLogic, SecurityZuulConfig securityZuulConfig, String errMsg) {
        int sleepTime = securityZuulConfig.getCacheRetryTime();
        // If cacheRetryCount is zero or less the loop never runs, and this errMsg exception is the
        // one logged.
        Exception ex = new Exception(errMsg);
        for (int i = 0; i < securityZuulConfig.getCacheRetryCount(); i++) {
            try {
                flushLogic.run();
                return;
            } catch (Exception e) {
                ex = e;
                log.error("[{}] 刷新缓存暂时异常：{}", i == 0 ? "首次" : "第[" + (i + 1) + "]次", e.getMessage());
                try {
                    TimeUnit.MILLISECONDS.sleep(sleepTime);
                    sleepTime += securityZuulConfig.getCacheRetryTimeStep();
                } catch (InterruptedException e1) {
                    // An interrupt ends the retries and keeps the thread's interrupt status.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        log.warn(ex.getMessage());
    }

    public interface ExceptionRunnable {
        void run() throws Exception;
    }
}
