/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.model.http;

import com.dorvilin.common.em.DeviceType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备头信息：请求头 X-Equipment-Info / X-VPS-Info 的 JSON 内容
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeviceHead implements Serializable {

    /**
     * 设备类型
     */
    private DeviceType type;

    /**
     * 设备唯一标识
     */
    private String unique;
}
