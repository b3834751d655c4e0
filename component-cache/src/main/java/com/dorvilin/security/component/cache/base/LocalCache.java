package com.dorvilin.security.component.cache.base;

import java.util.Set;

public interface LocalCache {

    /**
     * 缓存对象
     * @param obj
     */
    public void cache(Object obj);

    /**
     * 缓存String键值对
     * @param key
     * @param obj
     */
    public void cache(String key,Object obj);

    /**
     * 缓存键值对
     * @param key
     * @param val
     */
    public void cache(Object key,Object val);

    /**
     * 查询键值对
     * @param key
     * @param cls
     * @param <T>
     * @return
     */
    public <T> T get(String key,Class<T> cls);

    /**
     * 查询键值对
     * @param key
     * @return
     */
    public Object get(Object key);

    /**
     * 缓存是否包含
     * @param obj
     * @return
     */
    public boolean contains(Object obj);

    /**
     * 取消缓存
     * @param obj
     */
    public void deCache(Object obj);


    /**
     * 缓存长度
     * @return
     */
    public int size();

    /**
     * 清空缓存
     */
    public void clear();

    /**
     * 缓存的所有的key
     * @return
     */
    public<T> Set<T> keys();
}
