/*
 * Lombok-generated data holder whose request constructor takes one snapshot of the client IP and
 * the security, user, application, device and equipment headers. Later header changes are not
 * reflected, and the raw header text is kept without decoding.
 */
package com.dorvilin.security.component.consensus.utils;

import com.dorvilin.security.component.tools.utils.IpUtils;

import javax.servlet.http.HttpServletRequest;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class HttpHeadInfo {
    private String ip;
    private String security;
    private String user;
    private String application;
    private String device;
    private String equipmentInfo;

    public HttpHeadInfo(HttpServletRequest request){
        this.ip = IpUtils.getClientIp(request);
        this.security = HeadUtils.securityInfo(request);
        this.user = HeadUtils.userInfo(request);
        this.application = HeadUtils.applicationInfo(request);
        this.device = HeadUtils.deviceInfo(request);
        this.equipmentInfo = HeadUtils.equipmentInfo(request);
    }
}
