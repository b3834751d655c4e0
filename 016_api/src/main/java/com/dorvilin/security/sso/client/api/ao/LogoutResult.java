package com.dorvilin.security.sso.client.api.ao;

import io.swagger.annotations.ApiModel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 注销结果
 *
 */
@ApiModel("注销结果")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LogoutResult {

    private String message;
    private boolean success;

    public static LogoutResult success() {
        return new LogoutResult("SUCCESS", true);
    }

    public static LogoutResult fail(String message) {
        return new LogoutResult(message, false);
    }
}
