package com.dorvilin.security.apps.vpszuul;

import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.zuul.vps.EQVPSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's device registry (the VPS device lookup zuul-vps leaves to its program):
 * answers the DeviceKey of the VPS devices listed under vps-registry.devices (by unique), and logs
 * every linkEvent.
 */
@Data
@Service
@ConfigurationProperties("vps-registry")
public class RegistryVPSService implements EQVPSService {

    private static final Logger log = LoggerFactory.getLogger(RegistryVPSService.class);

    private List<VPSDevice> devices = new ArrayList<>();

    @Override
    public DeviceKey getVPSEquipment(DeviceHead head) {
        for (VPSDevice device : devices) {
            if (device.unique.equals(head.getUnique())) {
                return new DeviceKey(device.key, device.sign);
            }
        }
        return null;
    }

    @Override
    public void linkEvent(DeviceHead deviceHead) {
        log.info("VPS 设备连接：type={}, unique={}", deviceHead.getType(), deviceHead.getUnique());
    }

    /**
     * 登记的 VPS 设备
     */
    @Data
    public static class VPSDevice {
        private String unique;
        private String key;
        private Map<String, Object> sign;
    }
}
