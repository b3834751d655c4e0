/*
 * Keeps this instance's admin tokens in a bounded FIFO queue whose size is the configured maximum
 * login count. When the queue is full, a new save evicts the oldest entry.
 */
package com.dorvilin.security.zuul.admin.storage;

import com.dorvilin.security.zuul.admin.PrepareSysAdminAuth;
import com.dorvilin.security.zuul.admin.ao.SysToken;

import java.util.concurrent.LinkedBlockingQueue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LocalSysTokenStorage implements SysTokenStrage {
    private LinkedBlockingQueue<SysToken> tokens;

    @Autowired
    public LocalSysTokenStorage(PrepareSysAdminAuth prepareSysAdminAuth) {
        // LinkedBlockingQueue rejects a capacity below 1 with IllegalArgumentException, so
        // maxLogin must be at least 1.
        this.tokens = new LinkedBlockingQueue<>(prepareSysAdminAuth.getMaxLogin());
    }

    @Override
    public SysToken saveToken(SysToken sysToken) {
        // offer fails only when the queue is full. The head, which is the oldest token, is then
        // dropped. For example, with maxLogin 2 and tokens A and B stored, saving C removes A and
        // leaves B and C.
        if (!tokens.offer(sysToken)) {
            tokens.poll();
            tokens.offer(sysToken);

        }
        return sysToken;
    }

    @Override
    public void removeToken(String token) {
        // Removal and lookup use a probe SysToken holding only the token string. They match a
        // stored entry only if SysToken equality is decided by the token alone.
        tokens.remove(new SysToken(token, null, null));
    }

    @Override
    public boolean existToken(String token) {
        return tokens.contains(new SysToken(token, null, null));
    }
}
