package com.dorvilin.security.component.consensus.tool;

/**
 * Description: 头部缓存
 */
public interface HeadCacheService {
    String HEAD = "HEAD";
    String EQUIPMENT = "EQUIPMENT";
    String SECURITY = "SECURITY";

    /**
     * 头部缓存信息
     * @param key
     * @param objectString
     */
    void set(String key, String objectString);

    /**
     * 头部缓存信息
     * @param key
     * @param object
     */
    void set(String key, Object object);

    /**
     * 获取头部缓存信息
     * @param key
     * @return
     */
    String get(String key);

    /**
     * 获取头部 安全信息
     * @param key
     * @return
     */
    String zuulGet(String key);

    /**
     * 获取头部信息
     * @param key
     * @param tClass
     * @param <T>
     * @return
     */
    <T> T get(String key, Class<T> tClass);

    /**
     * 获取头部安全信息
     * @param key
     * @param tClass
     * @param <T>
     * @return
     */
    <T> T zuulGet(String key, Class<T> tClass);
}
