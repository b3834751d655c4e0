/*
 * Technical exception for remote calls. Both constructors forward a code and message, one as a
 * string and one as an int.
 */
package com.dorvilin.security.component.consensus;

import com.dorvilin.common.exception.TechnologyException;

/** Feign 调用远程业务层 异常信息 */
public class ServerFeignException extends TechnologyException {

    public ServerFeignException(String code, String message) {
        super(null, code, message);
    }
    public ServerFeignException(Throwable cause, int code, String message) {
        super(cause, code, message);
    }
}
