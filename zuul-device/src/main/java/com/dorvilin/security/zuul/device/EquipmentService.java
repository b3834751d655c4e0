package com.dorvilin.security.zuul.device;

import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;

/**
 * 设备服务
 */
public interface EquipmentService {

    /**
     * 获取设备实体
     * @param id
     * @return
     */
    DeviceKey getEquipment(DeviceHead id);

    /**
     * 连接事件
     * @param device
     */
    void linkEvent(DeviceHead device);

    /**
     * 授权设备
     * @param device
     * @return
     */
    DeviceKey getAuthEquioment(DeviceHead device);

    /**
     * 文档设备
     * @param device
     * @return
     */
    DeviceKey getDocumentEquioment(DeviceHead device);

    /**
     * 弱校验设备
     * @param device
     * @return
     */
    DeviceKey getWeakEquioment(DeviceHead device);
}
