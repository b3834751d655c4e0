/*
 * Adapts LocalSysTokenStorage to the sauth TokenStorage contract. Adds and removes touch only this
 * instance's queue and are not broadcast to other gateway instances.
 */
package com.dorvilin.security.zuul.admin.sauth;

import com.dorvilin.security.component.sauth.TokenStorage;
import com.dorvilin.security.zuul.admin.ao.SysToken;
import com.dorvilin.security.zuul.admin.storage.LocalSysTokenStorage;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZuulTokenStorage implements TokenStorage {

    private static final Logger log = LoggerFactory.getLogger(ZuulTokenStorage.class);

    @Autowired
    private LocalSysTokenStorage localSysTokenStorage;

    @Override
    public boolean exist(String token) {
        return localSysTokenStorage.existToken(token);
    }

    @Override
    public void add(String token) {
        // The stored SysToken carries the token, a null second field and the current time.
        localSysTokenStorage.saveToken(new SysToken(token,null,new Date()));
    }

    @Override
    public void remove(String token) {
        localSysTokenStorage.removeToken(token);
    }

    @Override
    public void clear() {
        // The local queue has no clear operation exposed through SysTokenStrage, so clearing
        // always throws.
        throw new IllegalStateException("not support");
    }
}
