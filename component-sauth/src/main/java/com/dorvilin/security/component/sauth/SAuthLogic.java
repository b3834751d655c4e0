/*
 * Contract that the interceptor calls for each request passing its URL checks. The defaults ignore
 * nothing, so only verify decides.
 */
package com.dorvilin.security.component.sauth;

import com.dorvilin.security.component.sauth.exp.SAuthException;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 需要签名认证时，自行实现并注入到IOC容器中
 */
public interface SAuthLogic {

    default List<String> ignoreUrls(){
        return Collections.emptyList();
    }

    /**
     * An SAuthException thrown here makes the interceptor answer 403.
     */
    default boolean isIgnored(HttpServletRequest request) throws SAuthException {
        return false;
    }

    boolean verify(String token);
}
