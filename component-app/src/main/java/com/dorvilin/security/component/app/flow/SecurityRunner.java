/*
 * Callback that is given a SecurityResource and returns an untyped result.
 */
package com.dorvilin.security.component.app.flow;

import com.dorvilin.security.component.consensus.map.SecurityResource;

public interface SecurityRunner {

    Object run(SecurityResource securityResource);
}
