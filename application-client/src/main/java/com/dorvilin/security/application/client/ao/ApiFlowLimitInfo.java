/*
 * Lombok generates accessors, equals, hashCode and both constructors for this rule, which pairs an
 * HTTP method with an Ant-style path pattern.
 */
package com.dorvilin.security.application.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Api 流量限制配置：请求方式为空时匹配所有方式
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ApiFlowLimitInfo {

    private String httpMethod;      // 请求方式
    private String apiPattern;      // 接口地址 (Ant 表达式)
}
