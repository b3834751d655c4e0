/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.exception;

/**
 * 业务异常
 */
public class ProfessionalException extends GeneralException {

    public ProfessionalException(String code, String message) {
        super(code, message);
    }

    /** 错误码与填入描述的数据，信息为数据以逗号相连 */
    public ProfessionalException(String code, Object... data) {
        super(code, data == null ? null : java.util.Arrays.stream(data).map(String::valueOf).collect(java.util.stream.Collectors.joining(",")));
    }

    public ProfessionalException(String message) {
        super(message);
    }

    public ProfessionalException(GeneralException exception) {
        super(exception);
    }
}
