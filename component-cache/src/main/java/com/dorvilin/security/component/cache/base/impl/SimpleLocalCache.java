/*
 * In-memory cache managed by Spring and backed by a ConcurrentHashMap, with each operation
 * delegating straight to the map. The single-argument cache call stores a shared marker value, so
 * the map also works as a set.
 */
package com.dorvilin.security.component.cache.base.impl;

import com.dorvilin.security.component.cache.base.LocalCache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SimpleLocalCache  implements LocalCache {

    private static final Logger log = LoggerFactory.getLogger(SimpleLocalCache.class);
    /**
     * Shared marker value for set-style entries, so contains reports true for objects cached
     * without a value.
     */
    private static final Object VAL=new Object();
    /**
     * ConcurrentHashMap rejects null keys and values, so a null passed to cache, get, contains or
     * deCache throws NullPointerException.
     */
    private Map<Object,Object> cache= new ConcurrentHashMap<>(16);

    @Override
    public void cache(Object obj) {
        cache.put(obj, VAL);
    }

    @Override
    public void cache(String key, Object obj) {
        cache.put(key, obj);
    }

    @Override
    public void cache(Object key, Object val) {
        cache.put(key, val);
    }

    @Override
    public <T> T get(String key,Class<T> type) {
        // The type argument is unused and the cast is unchecked, so a wrong type fails only where
        // the caller uses the result.
        return (T) cache.get(key);
    }

    @Override
    public Object get(Object key) {
        return   cache.get(key);
    }

    @Override
    public boolean contains(Object obj) {
        return cache.containsKey(obj);
    }

    @Override
    public void deCache(Object obj) {
        cache.remove(obj);
    }

    @Override
    public int size() {
        return cache.size();
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public <T> Set<T> keys() {
        // Returns the live key view, not a copy: later changes show through it, and removing a key
        // from it removes that entry.
        return (Set<T>) cache.keySet();
    }
}
