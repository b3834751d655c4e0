/*
 * Carries the one application ID whose existence is asked about, and Lombok supplies the accessors
 * and both constructors.
 */
package com.dorvilin.security.application.client.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询App是否存在请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExistApp {

    private String appId;           // 应用ID
}
