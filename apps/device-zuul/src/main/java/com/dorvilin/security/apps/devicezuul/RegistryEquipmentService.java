/*
 * Answers the gateway's EquipmentService lookups from a device list bound from configuration. Each
 * of the four lookups calls find() with its own group, so a device is found only by the lookup for
 * the group it is listed under. linkEvent only logs. Spring binding fills the list through the
 * setters that @Data generates.
 */
package com.dorvilin.security.apps.devicezuul;

import com.dorvilin.common.em.DeviceType;
import com.dorvilin.common.em.ZuulDeviceType;
import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.security.zuul.device.EquipmentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's device registry (the device lookup zuul-device leaves to its program):
 * answers the DeviceKey of the devices listed under device-registry.devices, each in its group
 * (强归属 for getEquipment, 归档在案, 授权, 弱归属), and logs every linkEvent.
 */
@Data
@Service
@ConfigurationProperties("device-registry")
public class RegistryEquipmentService implements EquipmentService {

    private static final Logger log = LoggerFactory.getLogger(RegistryEquipmentService.class);

    /**
     * Bound from device-registry.devices. When no devices are configured the list stays empty, and
     * every lookup then returns null.
     */
    private List<Device> devices = new ArrayList<>();

    @Override
    public DeviceKey getEquipment(DeviceHead id) {
        return find(ZuulDeviceType.强归属, id);
    }

    @Override
    public void linkEvent(DeviceHead device) {
        // Only logs the type and unique ID. No state changes, so repeated events are harmless.
        log.info("设备连接：type={}, unique={}", device.getType(), device.getUnique());
    }

    @Override
    public DeviceKey getAuthEquioment(DeviceHead device) {
        return find(ZuulDeviceType.授权, device);
    }

    @Override
    public DeviceKey getDocumentEquioment(DeviceHead device) {
        return find(ZuulDeviceType.归档在案, device);
    }

    @Override
    public DeviceKey getWeakEquioment(DeviceHead device) {
        return find(ZuulDeviceType.弱归属, device);
    }

    private DeviceKey find(ZuulDeviceType group, DeviceHead head) {
        // Returns a key and sign built from the first entry that matches on group, type and unique
        // ID, or null if none matches. Group and type are enums, so they are compared by identity.
        // A header with a null unique never matches, because equals(null) is false.
        return devices.stream()
                .filter(d -> d.group == group && d.type == head.getType() && d.unique.equals(head.getUnique()))
                .findFirst().map(d -> new DeviceKey(d.key, d.sign)).orElse(null);
    }

    /**
     * 登记的设备
     */
    @Data
    public static class Device {
        /**
         * Selects which of the four lookups finds this device. A device listed under one group is
         * invisible to the other three.
         */
        private ZuulDeviceType group;
        private DeviceType type;
        private String unique;
        private String key;
        /**
         * Copied into the returned DeviceKey together with key.
         */
        private Map<String, Object> sign;
    }
}
