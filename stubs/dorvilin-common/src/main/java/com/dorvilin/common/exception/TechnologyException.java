/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.exception;

/**
 * 技术异常
 */
public class TechnologyException extends GeneralException {

    public TechnologyException(Throwable cause, String message) {
        super(cause, null, message);
    }

    public TechnologyException(Throwable cause, String code, String message) {
        super(cause, code, message);
    }

    public TechnologyException(Throwable cause, int code, String message) {
        super(cause, String.valueOf(code), message);
    }
}
