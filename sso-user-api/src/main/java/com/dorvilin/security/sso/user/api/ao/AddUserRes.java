/*
 * Add-user outcome: success() yields message "SUCCESS" with success true, fail(message) success
 * false; the all-args constructor takes message first, then success.
 */
package com.dorvilin.security.sso.user.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 添加用户结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class AddUserRes {

    private String message;
    private boolean success;

    public static AddUserRes success() {
        return new AddUserRes("SUCCESS", true);
    }

    public static AddUserRes fail(String message) {
        return new AddUserRes(message, false);
    }
}
