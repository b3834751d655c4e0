/*
 * Checked error raised by user-management operations, carrying only a message.
 */
package com.dorvilin.security.sso.user.api;

import com.dorvilin.common.exception.ProfessionalException;

public class UserManagementException extends ProfessionalException {
    public UserManagementException(String message) {
        super(message);
    }
}
