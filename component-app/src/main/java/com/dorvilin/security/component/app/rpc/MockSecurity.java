/*
 * Public entry points that set single parts of SecurityContext on the current thread, outside the
 * interceptor's request flow.
 */
package com.dorvilin.security.component.app.rpc;

import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;

/**
 * 安全上下文模拟类
 */
public class MockSecurity {

    public static void mockSsoInfo(SsoUserInfo ssoUserInfo){
        // Only the context is touched, not SecurityHeaderLocal, so outgoing Feign or RestTemplate
        // calls get no security headers from these methods.
        SecurityContext.initSso(ssoUserInfo);
    }

    public static void mockApplicationInfo(ApplicationInfo applicationInfo){
        SecurityContext.initApp(applicationInfo);
    }

    public static void mockPermInfo(SecurityInfo securityInfo){
        SecurityContext.initSecurity(securityInfo);
    }
}
