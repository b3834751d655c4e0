/*
 * Delete outcome with Lombok accessors: success() pairs the fixed message "SUCCESS" with true, and
 * fail(message) pairs the given text with false.
 */
package com.dorvilin.security.sso.user.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 删除用户结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class DeleteUserRes {

    private String message;
    private boolean success;

    public static DeleteUserRes success() {
        return new DeleteUserRes("SUCCESS", true);
    }

    public static DeleteUserRes fail(String message) {
        return new DeleteUserRes(message, false);
    }
}
