/*
 * Outcome of editing a user: a message plus a success flag, with Lombok accessors.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 编辑sso 用户结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
public class EditSsoUserRes {

    private String message;
    private boolean success;


    /**
     * Builds a failed result with success false, as returned by the client fallback when the call
     * fails.
     */
    public static EditSsoUserRes fail(String message) {
        return new EditSsoUserRes(message, false);
    }
}
