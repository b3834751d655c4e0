/*
 * Domain exception for the security node, built from a SecurityNodeInternational entry whose code
 * is passed upward; getApplication tags each instance with a fixed application name.
 */
package com.dorvilin.security.node.exp;

import com.dorvilin.common.exception.ProfessionalException;

public class SecurityNodeException extends ProfessionalException {

    public SecurityNodeException(SecurityNodeInternational securityNodeInternational) {
        super(securityNodeInternational.getJsl(), securityNodeInternational.getDescription());
    }

    /**
     * Passes the caller's data up instead of the entry's description.
     */
    public SecurityNodeException(SecurityNodeInternational securityNodeInternational, Object... data) {
        super(securityNodeInternational.getJsl(), data);
    }

    @Override
    public String getApplication() {
        return "server-security-node";
    }


}
