/*
 * Gateway exception that passes on its message and reports the fixed application tag zuul-exp to
 * its parent type.
 */
package com.dorvilin.security.component.zuul.exp;

import com.dorvilin.common.exception.ProfessionalException;

public class SecurityZuulException extends ProfessionalException {
    public SecurityZuulException(String message) {
        super(message);
    }

    @Override
    public String getApplication() {
        return "zuul-exp";
    }
}
