/*
 * Describes one call to check against flow limits. The all-args constructor and the JSON form both
 * take appId, httpMethod and requestUri in that order.
 */
package com.dorvilin.security.application.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Api 流量限制校验请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VerifyApiFlowLimitReq {

    private String appId;           // 应用ID (路由ID)
    private String httpMethod;      // 请求方式
    private String requestUri;      // 请求地址
}
