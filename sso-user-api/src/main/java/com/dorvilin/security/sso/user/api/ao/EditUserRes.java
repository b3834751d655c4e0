/*
 * Edit outcome: success() sets message "SUCCESS" and success true; fail(message) keeps the given
 * message with success false, in constructor order message, success.
 */
package com.dorvilin.security.sso.user.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 编辑用户结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class EditUserRes {

    private String message;
    private boolean success;

    public static EditUserRes success() {
        return new EditUserRes("SUCCESS", true);
    }

    public static EditUserRes fail(String message) {
        return new EditUserRes(message, false);
    }
}
