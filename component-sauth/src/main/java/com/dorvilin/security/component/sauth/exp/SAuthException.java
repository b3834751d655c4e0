/*
 * Carries the HTTP status that the interceptor writes back, alongside the message key and
 * description taken from SAuthInternational.
 */
package com.dorvilin.security.component.sauth.exp;

import com.dorvilin.common.exception.GeneralException;
import com.dorvilin.common.exception.ProfessionalException;

public class SAuthException extends ProfessionalException {

    /**
     * Stays null unless set through the status constructor or the setter; the interceptor passes
     * it to HttpUtils.responseError.
     */
    private Integer responseCode;

    public SAuthException(String message){
        super(message);
    }

    public SAuthException(int responseCode, SAuthInternational international){
        super(international.getJsl(), international.getDescription());
        this.responseCode = responseCode;
    }

    public SAuthException(GeneralException exception) {
        super(exception);
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }
}
