/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.exception;

import java.util.Arrays;

/**
 * 系统异常：错误码与参数
 */
public class SystemException extends Exception {

    private final String code;

    private final Object[] args;

    public SystemException(String code, Object[] args) {
        super(code + (args == null ? "" : Arrays.toString(args)));
        this.code = code;
        this.args = args;
    }

    public String getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
