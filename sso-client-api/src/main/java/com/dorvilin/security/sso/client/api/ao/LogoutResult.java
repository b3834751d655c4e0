/*
 * Logout outcome bean; success() leaves message null, while fail(message) sets success false and
 * keeps the reason, such as the "no user" error in the test.
 */
package com.dorvilin.security.sso.client.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * logout result.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LogoutResult {

    private boolean success;

    private String message;

    public static LogoutResult success() {
        return new LogoutResult(true, null);
    }

    public static LogoutResult fail(String message) {
        return new LogoutResult(false, message);
    }
}
