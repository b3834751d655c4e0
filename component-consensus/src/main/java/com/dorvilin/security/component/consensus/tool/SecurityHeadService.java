package com.dorvilin.security.component.consensus.tool;

import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.message.SecurityInfo;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;

/**
 * Description: 业务通讯标记头缓存工具
 */
public interface SecurityHeadService extends HeadCacheService{

    /**
     * 获取用户信息
     * @return
     */
    public SsoUserInfo SSO_USER_INFO();

    /**
     * zuul转发记录用户信息
     * @return
     */
    public SsoUserInfo ZUUL_SSO_USER_INFO();

    /**
     * 获取客户端标识
     * @return
     */
    public ApplicationInfo APPLICATION_INFO();

    /**
     * zuul转发记录客户端标识
     * @return
     */
    public ApplicationInfo ZUUL_APPLICATION_INFO();

    /**
     * 获取安全信息
     * @return
     */
    public SecurityInfo SECURITY_INFO_HEADER();

    /**
     * zuul转发记录安全信息
     * @return
     */
    public SecurityInfo ZUUL_SECURITY_INFO_HEADER();
}
