/*
 * Outcome of deleting users: a message plus a success flag, with Lombok accessors and
 * constructors.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 删除sso 用户结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class DeleteSsoUserRes {

    private String message;
    private boolean success;


    /**
     * Builds a failed result with success false, as compared against the fallback's answer in the
     * client test.
     */
    public static DeleteSsoUserRes fail(String message) {
        return new DeleteSsoUserRes(message, false);
    }
}
