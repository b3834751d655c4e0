/*
 * Contract for each component's flusher: flush is the entry point and may throw
 * CacheFlushException, while _flush receives a LocalCache to act on.
 */
package com.dorvilin.security.component.cache.base;

import com.dorvilin.security.component.cache.CacheFlushException;

public interface CacheFlushLogic {

    /**
     * 刷新缓存
     * @throws CacheFlushException
     */
    public void flush() throws CacheFlushException;

    /**
     * 私有缓存刷新逻辑
     * @param cache
     */
    public void _flush(LocalCache cache);

}
