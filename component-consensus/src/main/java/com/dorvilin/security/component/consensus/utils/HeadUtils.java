/*
 * Static helpers that read raw headers from a servlet request and fall back to defaults where a
 * header is blank. Unlike HeadCacheServiceImpl, they neither decode Base64 nor consult the Zuul
 * context or a local file.
 */
package com.dorvilin.security.component.consensus.utils;

import com.dorvilin.common.utils.JSONUtils;

import eu.bitwalker.useragentutils.UserAgent;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class HeadUtils {
    /**
     * 获取指定头部文件
     * @param request
     * @param key
     * @return
     */
    public static String getHeadContent(HttpServletRequest request, String key){
        return request.getHeader(key);
    }

    /**
     * 获取指定头部文件，返回默认值
     * @param request
     * @param key
     * @param defaultVal
     * @return
     */
    public static String getHeadContent(HttpServletRequest request, String key, String defaultVal){
        String val = getHeadContent(request,key);
        // A blank value counts as missing; for example, a header of only spaces returns
        // defaultVal.
        return StringUtils.isNotBlank(val)?val:defaultVal;
    }

    /**
     * 获取指定头部文件并JSON化返回
     * @param request
     * @param key
     * @param tClass
     * @param <T>
     * @return
     */
    public static <T> T getHeadContent(HttpServletRequest request, String key, Class<T> tClass){
        // Parses JSON only, so a Base64 value as written by HeadCacheServiceImpl.set(key, Object)
        // is not decoded here.
        return JSONUtils.jsonToObject(getHeadContent(request,key), tClass);
    }

    /**
     * 请求头中获取安全信息
     * @param request
     * @return
     */
    public static String securityInfo(HttpServletRequest request){
        return getHeadContent(request, "X-Security-Info");
    }

    /**
     * 请求头中获取用户内容
     * @param request
     * @return
     */
    public static String userInfo(HttpServletRequest request){
        return getHeadContent(request, "X-SSO-User-Info");
    }

    /**
     * 请求头中获取应用标识
     * @param request
     * @return
     */
    public static String applicationInfo(HttpServletRequest request){
        return getHeadContent(request, "X-Application-Info");
    }

    /**
     * 请求头中获取语言标识
     * @param request
     * @return
     */
    public static String language(HttpServletRequest request){
        // Falls back to zh-CHS when the language header is blank or absent.
        return getHeadContent(request, "X-Language-Info","zh-CHS");
    }

    /**
     * Prefers the explicit device header, then the operating system name parsed from User-Agent,
     * and finally the literal unknow when both are blank.
     */
    public static String deviceInfo(HttpServletRequest request){
        // 获取设备信息
        String device = getHeadContent(request, "X-Device-Info");

        // 根据 user-agent 获取设备信息
        if(StringUtils.isBlank(device)){
            String userAgentString = request.getHeader("User-Agent");
            UserAgent userAgent = UserAgent.parseUserAgentString(userAgentString);
            device = userAgent.getOperatingSystem().getName();
        }
        return StringUtils.isBlank(device)?"unknow":device;
    }

    public static String equipmentInfo(HttpServletRequest request){
        return getHeadContent(request, "X-Equipment-Info");
    }

    public static boolean checkCompany(HttpServletRequest request){
        String company = getHeadContent(request, "X-Company");
        // Case-sensitive prefix test, so any value that starts with the literal passes, including
        // one with extra text after it.
        return StringUtils.isNotBlank(company) && company.startsWith("DorviLin");
    }
}
