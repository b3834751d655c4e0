/*
 * Carries the user type that a node reports for single sign-on, as parsed by the bus client from
 * JSON.
 */
package com.dorvilin.security.bus.client.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 节点接入的单点用户信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SecurityClientSsoInfo {

    private String userType;                // 用户类型
}
