/*
 * Password change outcome: success() returns the constant message "SUCCESS" with success true,
 * fail(message) returns that message with success false; Lombok supplies accessors and both
 * constructors.
 */
package com.dorvilin.security.sso.user.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 修改用户密码结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class UpdateUserPasswordRes {

    private String message;
    private boolean success;

    public static UpdateUserPasswordRes success() {
        return new UpdateUserPasswordRes("SUCCESS", true);
    }

    public static UpdateUserPasswordRes fail(String message) {
        return new UpdateUserPasswordRes(message, false);
    }
}
