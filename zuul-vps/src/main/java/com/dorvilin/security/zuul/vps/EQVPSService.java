package com.dorvilin.security.zuul.vps;

import com.dorvilin.common.model.device.DeviceKey;
import com.dorvilin.common.model.http.DeviceHead;

/**
 * @project: security
 * @description: 设备VPS服务
 */
public interface EQVPSService {

    /**
     * 获取第三方设备(VPS)
     *
     * @param head 请求头信息
     * @return 设备
     */
    public DeviceKey getVPSEquipment(DeviceHead head);

    /**
     * 链接上一个VPS设备触发事件
     */
    public void linkEvent(DeviceHead deviceHead);
}
