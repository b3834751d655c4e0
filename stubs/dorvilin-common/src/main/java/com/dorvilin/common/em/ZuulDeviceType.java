/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.em;

/**
 * 设备网关类型：决定设备网关用哪一个设备过滤器识别设备
 */
public enum ZuulDeviceType {

    强归属(1),

    归档在案(2),

    授权(3),

    弱归属(4);

    /**
     * 网关类型编码（Socket-Service 下发的 zuulType）
     */
    private final Integer type;

    ZuulDeviceType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    /**
     * 按编码取网关类型，未知编码返回 null
     */
    public static ZuulDeviceType zuulDeviceType(Integer type) {
        for (ZuulDeviceType zuulDeviceType : values()) {
            if (zuulDeviceType.type.equals(type)) {
                return zuulDeviceType;
            }
        }
        return null;
    }
}
