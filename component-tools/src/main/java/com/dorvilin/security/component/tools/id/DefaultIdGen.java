/*
 * Produces ids from the JVM nanosecond timer and needs no configuration.
 */
package com.dorvilin.security.component.tools.id;

/**
 * @description: 默认id 生成器
 */
public class DefaultIdGen implements IdGen {
    @Override
    public long nextId() {
        return System.nanoTime();
    }
}
