/*
 * Request to set a new password for one user, named by user type and numeric id.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 更新sso 用户密码请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateSsoUserPasswordReq {

    private String userType;
    private Long userId;
    private String password;
}
