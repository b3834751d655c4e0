/*
 * Carries the single application type to filter on, and Lombok supplies the accessors, equality
 * and both constructors.
 */
package com.dorvilin.security.application.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按类型查询应用请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppQueryReq {

    private String type;            // 应用类型
}
