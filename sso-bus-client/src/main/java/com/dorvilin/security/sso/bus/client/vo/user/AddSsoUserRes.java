/*
 * Outcome of adding a user: a message plus a success flag, serialized as message and success.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 添加sso 用户结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class AddSsoUserRes {

    private String message;
    private boolean success;


    /**
     * Builds a failed result with success false; the client fallback answers with such a result
     * when the server is unreachable.
     */
    public static AddSsoUserRes fail(String message) {
        return new AddSsoUserRes(message, false);
    }
}
