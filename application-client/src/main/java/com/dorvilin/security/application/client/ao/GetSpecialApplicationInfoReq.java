/*
 * Asks for one application's special channel by app ID and user level, and Lombok generates the
 * accessors and both constructors.
 */
package com.dorvilin.security.application.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取应用专用通道信息请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetSpecialApplicationInfoReq {

    private String appId;           // 应用ID
    private String userLevel;       // 通道标识 (用户等级)
}
