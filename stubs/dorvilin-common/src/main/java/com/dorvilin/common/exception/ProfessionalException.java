/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.exception;

/**
 * 业务异常
 */
public class ProfessionalException extends GeneralException {

    public ProfessionalException(String code, String message) {
        super(code, message);
    }

    public ProfessionalException(String message) {
        super(message);
    }

    public ProfessionalException(GeneralException exception) {
        super(exception);
    }
}
