/*
 * Request naming one user by type and numeric id, for loading that user's extra attribute data.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 获取用户额外属性数据请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetSsoUserAttrs {

    private String userType;
    private Long userId;
}
