/*
 * Checks each incoming request for a device-information header and rejects it unless the header
 * holds JSON. When the device feature is disabled, every request passes. Otherwise a request
 * passes if its URI matches an ignore pattern or the device logic marks it as ignored. Only after
 * those checks does the header get validated. A failed check writes an error response through
 * HttpUtils and stops the handler chain.
 */
package com.dorvilin.security.zuul.device.interceptor;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.component.consensus.RpcConstants;
import com.dorvilin.security.component.consensus.exp.ConsenseException;
import com.dorvilin.security.component.consensus.exp.ConsenseInternational;
import com.dorvilin.security.component.consensus.utils.HeadUtils;
import com.dorvilin.security.component.consensus.utils.HttpUtils;
import com.dorvilin.security.zuul.device.SDeviceLogic;
import com.dorvilin.security.zuul.device.config.SDeviceConfig;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class EquipmentInterceptor implements HandlerInterceptor {

    private final static Logger log = LoggerFactory.getLogger(EquipmentInterceptor.class);

    private final SDeviceConfig deviceConfig;

    private final SDeviceLogic deviceLogic;

    /**
     * Filled once in the constructor, so later changes to the config or logic lists are not picked
     * up. Duplicates are kept.
     */
    private final List<String> ignoreUrls = new LinkedList<>();

    @Autowired
    public EquipmentInterceptor(SDeviceConfig deviceConfig, SDeviceLogic deviceLogic) {
        this.deviceConfig = deviceConfig;
        this.deviceLogic = deviceLogic;
        // Config patterns come first, followed by those from the device logic.
        ignoreUrls.addAll(deviceConfig.getIgnoreUrls());
        ignoreUrls.addAll(deviceLogic.ignoreUrls());
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if (!deviceConfig.isEnable()) {
            return true;
        }
        String requestURI = request.getRequestURI();
        log.debug("设备拦截器 RequestURI:{}",requestURI);
        if (!CollectionUtils.isEmpty(ignoreUrls)) {
            for (String ignoreUrl : ignoreUrls) {
                int ind = ignoreUrl.indexOf("*");
                if (ind != -1 && requestURI.startsWith(ignoreUrl.substring(0,ind))) {
                    return true;
                }
                // Plain suffix match: "/health" also lets "/x/health" through.
                if (requestURI.endsWith(ignoreUrl)) {
                    return true;
                }
                // After the suffix test this only adds matches that differ in letter case.
                if (requestURI.equalsIgnoreCase(ignoreUrl)) {
                    return true;
                }
            }
        }
        // Per-request exemptions from the device logic run only after no URL pattern has matched.
        if (deviceLogic.isIgnored(request)) {
            log.debug("设备拦截器 Ignored caused logic.");
            return true;
        }
        String content = HeadUtils.getHeadContent(request, "X-Equipment-Info");
        log.debug("设备拦截器 信息：{},URL:{}",content,requestURI);
        try {
            // A missing or whitespace-only header fails with EQUIPMENT_MISSING, which is checked
            // before the JSON test.
            if (StringUtils.isBlank(content)) {
                throw new ConsenseException(RpcConstants.EQUIPMENT_MISSING, ConsenseInternational.设备文件头信息不存在);
            }
            // Only the JSON syntax is checked here; the fields inside are not inspected.
            if (!JSONUtils.isJSON(content)) {
                throw new ConsenseException(RpcConstants.EQUIPMENT_INVALID, ConsenseInternational.设备文件头信息无效);
            }
        }catch (ConsenseException e) {
            HttpUtils.responseError(e.getResponseCode(), response, e);
            // Returning false stops the request after the error body has been written.
            return false;
        }
        return true;
    }
}
