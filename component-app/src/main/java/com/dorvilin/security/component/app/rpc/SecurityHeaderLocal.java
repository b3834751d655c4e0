/*
 * Per-thread holder of the three raw header strings forwarded on outgoing calls. It uses a plain
 * ThreadLocal, so a thread spawned from the request thread sees null.
 */
package com.dorvilin.security.component.app.rpc;

import lombok.Data;

/**
 * 仅用作客户端请求传播请求参数用
 */
@Data
public class SecurityHeaderLocal {

    private final static ThreadLocal<SecurityHeaderLocal> SHL = new ThreadLocal<>();

    static SecurityHeaderLocal current(){
        return SHL.get();
    }

    static void init(SecurityHeaderLocal securityHeaderLocal){
        SHL.set(securityHeaderLocal);
    }

    private String ssoInfo;

    private String security;

    private String appInfo;

}
