/*
 * In-memory token set for one process; tokens live only as long as this instance and are not
 * shared with other instances.
 */
package com.dorvilin.security.component.sauth.storage;

import com.dorvilin.security.component.sauth.TokenStorage;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认令牌存储：本机内存
 */
public class DefaultTokenStorage implements TokenStorage {

    /**
     * ConcurrentHashMap.newKeySet allows concurrent calls without locking and rejects null, so
     * exist(null) or add(null) throws NullPointerException.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    @Override
    public boolean exist(String token) {
        return tokens.contains(token);
    }

    @Override
    public void add(String token) {
        tokens.add(token);
    }

    @Override
    public void remove(String token) {
        tokens.remove(token);
    }

    @Override
    public void clear() {
        tokens.clear();
    }
}
