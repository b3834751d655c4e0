/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.exception;

/**
 * 通用异常：携带错误码与错误信息
 */
public class GeneralException extends Exception {

    private String code;

    public GeneralException(String code, String message) {
        super(message);
        this.code = code;
    }

    public GeneralException(String message) {
        this(null, message);
    }

    public GeneralException(Throwable cause, String code, String message) {
        super(message, cause);
        this.code = code;
    }

    public GeneralException(GeneralException exception) {
        this(exception, exception.getCode(), exception.getMessage());
    }

    public String getCode() {
        return code;
    }

    /** 产生异常的应用 */
    public String getApplication() {
        return null;
    }
}
