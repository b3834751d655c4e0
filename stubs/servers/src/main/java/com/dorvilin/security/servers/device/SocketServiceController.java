package com.dorvilin.security.servers.device;

import com.dorvilin.security.servers.ServersProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 替身：设备 socket 服务（Socket-Service，com.ysscale.socketservice 的 DeviceZuulClient）。
 * 所有设备类型及其设备网关分组，取自设置。
 */
@RestController
public class SocketServiceController {

    private final ServersProperties properties;

    public SocketServiceController(ServersProperties properties) {
        this.properties = properties;
    }

    @GetMapping("/device-zuul/zuul-device-types")
    public List<Map<String, Object>> zuulDeviceTypes() {
        List<Map<String, Object>> list = new ArrayList<>();
        properties.getDeviceTypes().forEach((type, zuulType) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type", type);
            info.put("zuulType", zuulType);
            list.add(info);
        });
        return list;
    }
}
