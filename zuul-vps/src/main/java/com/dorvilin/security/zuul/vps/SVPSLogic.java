package com.dorvilin.security.zuul.vps;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Zuul 网关 SecurityLogic 处理逻辑
 * --------------------
 * 用于扩展SecurityLogic安全逻辑
 * 如忽略部分路由,控制路由操作过滤模式(is on or off)
 */
public interface SVPSLogic {

    /**
     * 此方法可以动态控制路由忽略
     *
     * @return
     */
    default List<String> ignoreUrls() {
        // Default ignores no routes; an implementation returns the routes it wants ignored.
        return Collections.emptyList();
    }

    /**
     * 仅动态控制部分路由操作的sso控制
     *
     * @param request
     * @return
     */
    default boolean isIgnored(HttpServletRequest request) {
        // Default never ignores a request.
        return false;
    }
}
