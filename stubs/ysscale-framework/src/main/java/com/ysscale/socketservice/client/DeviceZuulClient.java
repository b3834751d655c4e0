/* Stand-in for the device socket service's client library (com.ysscale.socketservice), which no registry serves. */
package com.ysscale.socketservice.client;

import com.ysscale.socketservice.vo.zuul.ZuulDeviceTypeInfo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * Socket-Service 设备网关接口。服务名取 dorvilin.security.service-id.socket-service，默认 server-socket-service
 */
@FeignClient(value = "${dorvilin.security.service-id.socket-service:server-socket-service}", path = "/device-zuul")
public interface DeviceZuulClient {

    /**
     * 所有设备类型及其设备网关类型：GET /device-zuul/zuul-device-types，应答 [{"type":"Android_Scales","zuulType":1}]
     */
    @GetMapping("/zuul-device-types")
    List<ZuulDeviceTypeInfo> allZuulDeviceType();
}
