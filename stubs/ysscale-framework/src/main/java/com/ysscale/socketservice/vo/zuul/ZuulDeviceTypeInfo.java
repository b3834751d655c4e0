/* Stand-in for the device socket service's client library (com.ysscale.socketservice), which no registry serves. */
package com.ysscale.socketservice.vo.zuul;

import com.dorvilin.common.em.DeviceType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备类型的设备网关类型
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ZuulDeviceTypeInfo implements Serializable {

    /**
     * 设备类型编码（DeviceType#getType）
     */
    private String type;

    /**
     * 设备网关类型编码（ZuulDeviceType#getType）
     */
    private Integer zuulType;

    /**
     * 设备类型，未知编码为 null
     */
    public DeviceType deviceType() {
        return DeviceType.deviceType(type);
    }
}
