/*
 * Hook that decides which device requests are skipped; both defaults skip none, so only an
 * override changes behaviour.
 */
package com.dorvilin.security.zuul.device;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 设备逻辑
 */
public interface SDeviceLogic {

    /**
     * 忽略地址
     *
     * @return
     */
    default List<String> ignoreUrls() {
        return Collections.emptyList();
    }

    /**
     * 是否忽略
     *
     * @param request
     * @return
     */
    default boolean isIgnored(HttpServletRequest request) {
        return false;
    }


}
