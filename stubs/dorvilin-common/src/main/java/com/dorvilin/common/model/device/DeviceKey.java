/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.device;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备密钥：设备登记的通讯密钥与归属标识
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeviceKey implements Serializable {

    /**
     * 设备密钥
     */
    private String key;

    /**
     * 设备归属标识，经 X-Equipment-Attribution 头传给下游服务
     */
    private Object sign;
}
