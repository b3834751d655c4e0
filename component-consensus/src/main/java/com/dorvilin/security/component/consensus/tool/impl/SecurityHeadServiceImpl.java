/*
 * Maps three fixed header names to typed user, application and security objects. Each plain method
 * reads the incoming request header, or the local file in local mode, while each ZUUL_ method
 * reads the header added to the Zuul context for forwarding; any of them returns null when the
 * value is blank.
 */
package com.dorvilin.security.component.consensus.tool.impl;

import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.tool.SecurityHeadService;

import org.springframework.stereotype.Service;

/**
 * Description: 业务头缓存服务
 */
@Service(SecurityHeadService.SECURITY)
public class SecurityHeadServiceImpl extends HeadCacheServiceImpl implements SecurityHeadService {

    @Override
    public SsoUserInfo SSO_USER_INFO() {
        return get("X-SSO-User-Info",SsoUserInfo.class);
    }

    @Override
    public SsoUserInfo ZUUL_SSO_USER_INFO() {
        return zuulGet("X-SSO-User-Info",SsoUserInfo.class);
    }

    @Override
    public ApplicationInfo APPLICATION_INFO() {
        return get("X-Application-Info",ApplicationInfo.class);
    }

    @Override
    public ApplicationInfo ZUUL_APPLICATION_INFO() {
        return zuulGet("X-Application-Info",ApplicationInfo.class);
    }

    @Override
    public SecurityInfo SECURITY_INFO_HEADER() {
        return get("X-Security-Info",SecurityInfo.class);
    }

    @Override
    public SecurityInfo ZUUL_SECURITY_INFO_HEADER() {
        return zuulGet("X-Security-Info",SecurityInfo.class);
    }
}
