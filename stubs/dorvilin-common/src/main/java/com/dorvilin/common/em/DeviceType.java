/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.em;

/**
 * 设备类型，及其默认的设备网关类型（Socket-Service 未下发分组时使用）
 */
public enum DeviceType {

    Android_Scales(ZuulDeviceType.强归属),

    PC_Scales(ZuulDeviceType.归档在案),

    Linux_Scales(ZuulDeviceType.授权),

    Bluetooth_Scales(ZuulDeviceType.弱归属),

    /**
     * 第三方（VPS）设备，不经设备网关
     */
    VPS_PC_Scales(null);

    private final ZuulDeviceType zuulDeviceType;

    DeviceType(ZuulDeviceType zuulDeviceType) {
        this.zuulDeviceType = zuulDeviceType;
    }

    /**
     * 设备类型编码，即请求头 X-Equipment-Info 中 type 的值
     */
    public String getType() {
        return name();
    }

    public ZuulDeviceType getZuulDeviceType() {
        return zuulDeviceType;
    }

    /**
     * 按编码取设备类型，未知或空编码返回 null
     */
    public static DeviceType deviceType(String type) {
        for (DeviceType deviceType : values()) {
            if (deviceType.getType().equals(type)) {
                return deviceType;
            }
        }
        return null;
    }
}
