/*
 * Outcome of a password update: a message plus a success flag, with Lombok accessors and
 * constructors.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 更新sso 用户密码结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class UpdateSsoUserPasswordRes {

    private String message;
    private boolean success;


    /**
     * Builds a failed result with success false; the fallback's answer in the client test matches
     * one built this way.
     */
    public static UpdateSsoUserPasswordRes fail(String message) {
        return new UpdateSsoUserPasswordRes(message, false);
    }
}
