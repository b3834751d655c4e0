/*
 * Per-thread store for the user, security and application info set by the interceptor. Public
 * getters read it and package-private init methods write it. InheritableThreadLocal is used, so a
 * thread created while values are set starts with the same references.
 */
package com.dorvilin.security.component.app.rpc;

import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;

import org.springframework.util.Assert;

/**
 * 安全上下文
 */
public class SecurityContext {

    private SecurityContext(){}

    private final static ThreadLocal<SsoUserInfo> SUI = new InheritableThreadLocal<>();

    private final static ThreadLocal<SecurityInfo> SI = new InheritableThreadLocal<>();

    private final static ThreadLocal<ApplicationInfo> AI = new InheritableThreadLocal<>();

    public static SsoUserInfo getSsoUserInfo(){
        // Assert.notNull throws IllegalArgumentException with this message when no user is set, as
        // on anonymous requests.
        Assert.notNull(SUI.get(), "当前不存在用户信息");
        return SUI.get();
    }

    public static SecurityInfo getSecurityInfo(){
        Assert.notNull(SI.get(), "当前脱离安全环境运行");
        return SI.get();
    }

    public static ApplicationInfo getApplicationInfo(){
        Assert.notNull(AI.get(), "当前脱离安全环境运行");
        return AI.get();
    }

    /**
     * Overwrites all three slots at once; passing nulls clears the thread, as afterCompletion
     * does.
     */
    static void init(SsoUserInfo ssoUserInfo,SecurityInfo securityInfo,ApplicationInfo applicationInfo){
        SUI.set(ssoUserInfo);
        SI.set(securityInfo);
        AI.set(applicationInfo);
    }

    static void initSso(SsoUserInfo ssoUserInfo){
        SUI.set(ssoUserInfo);
    }

    static void initApp(ApplicationInfo applicationInfo){
        AI.set(applicationInfo);
    }

    static void initSecurity(SecurityInfo securityInfo){
        SI.set(securityInfo);
    }
}
