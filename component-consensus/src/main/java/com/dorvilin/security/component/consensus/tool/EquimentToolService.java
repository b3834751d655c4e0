/*
 * Declares storing and reading an equipment message object on top of the shared header-cache
 * operations.
 */
package com.dorvilin.security.component.consensus.tool;

/**
 * Description: 设备通讯标记头缓存工具
 */
public interface EquimentToolService extends HeadCacheService{

    public void setEquimentMessage(Object message);

    public <T> T getEquimentMessage(Class<T> tClass);
}
