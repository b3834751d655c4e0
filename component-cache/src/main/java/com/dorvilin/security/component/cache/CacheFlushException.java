/*
 * Signals a failed cache flush; the receiver returns its message as a failed result.
 */
package com.dorvilin.security.component.cache;

import com.dorvilin.common.exception.TechnologyException;

public class CacheFlushException extends TechnologyException {
    public CacheFlushException(Throwable cause, String message) {
        super(cause, message);
    }

    public CacheFlushException(String message) {
        this(null, message);
    }
}
