/*
 * Password change request; the test logic writes password into column "pwd" of the user keyed by
 * userId.
 */
package com.dorvilin.security.sso.user.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 修改用户密码请求
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateUserPasswordReq {

    private String userType;
    private Long userId;
    private String password;
}
