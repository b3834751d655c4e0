/*
 * Request asking whether a URL of an application is under permission control; Lombok adds
 * accessors and both constructors.
 */
package com.dorvilin.security.bus.client.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 校验地址是否受权限控制请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckPermControlUrlReq {

    private String applicationId;           // 应用ID
    private String url;                     // 请求地址
}
