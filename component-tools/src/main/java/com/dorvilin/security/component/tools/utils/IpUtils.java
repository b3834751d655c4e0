/*
 * Finds the client address of a servlet request, trusting X-Forwarded-For only when the direct
 * peer is on an internal network.
 */
package com.dorvilin.security.component.tools.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 客户端 IP 工具
 */
public final class IpUtils {

    private IpUtils() {
    }

    /**
     * 请求方地址；只有来自内网的代理转发时才采用 X-Forwarded-For 中代理追加的最后一个地址
     */
    public static String getClientIp(HttpServletRequest request) {
        String ip = request.getRemoteAddr();
        String forwarded = request.getHeader("X-Forwarded-For");
        if (isInternal(ip) && StringUtils.isNotBlank(forwarded)) {
            String[] ips = forwarded.split(",");
            // Only the last entry is used: header "a, b" gives "b"; split drops trailing empty
            // parts, so "a," gives "a".
            ip = ips[ips.length - 1].trim();
        }
        return ip;
    }

    /**
     * 是否内网地址（回环、私有网段、链路本地）
     */
    public static boolean isInternal(String ip) {
        // The guard passes only strings that contain a colon or consist of digits and dots, so
        // host names never reach InetAddress.getByName and its DNS lookup.
        if (StringUtils.isBlank(ip) || !(ip.contains(":") || ip.matches("[0-9.]+"))) {
            return false;
        }
        try {
            InetAddress address = InetAddress.getByName(ip);
            return address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
