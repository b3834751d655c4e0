/*
 * Result of a cache flush: a success flag and a message. ok() gives true with "SUCCESS", and
 * fail(message) gives false with the caller's text.
 */
package com.dorvilin.security.component.cache.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 缓存刷新结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FlushCacheRes {

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 结果信息
     */
    private String message;

    public static FlushCacheRes ok() {
        return new FlushCacheRes(true, "SUCCESS");
    }

    public static FlushCacheRes fail(String message) {
        return new FlushCacheRes(false, message);
    }
}
