/*
 * Token store contract; the default existToken reports every token as present.
 */
package com.dorvilin.security.zuul.admin.storage;

import com.dorvilin.security.zuul.admin.ao.SysToken;

public interface SysTokenStrage {
    SysToken saveToken(SysToken sysToken);
    void removeToken(String token);
    default boolean existToken(String token){
        return true;
    }
}
