/*
 * Business exception built from a ConsenseInternational entry or from raw strings. It can carry a
 * response code and always reports the application name consense.
 */
package com.dorvilin.security.component.consensus.exp;

import com.dorvilin.common.exception.ProfessionalException;

public class ConsenseException extends ProfessionalException {

    /**
     * Null unless set by the int-taking constructor or setResponseCode.
     */
    private Integer responseCode;

    public ConsenseException(ConsenseInternational initernational){
        super(initernational.getJsl(),initernational.getDescription());
    }
    public ConsenseException(String code, String message) {
        super(code, message);
    }
    /**
     * The int argument is boxed into responseCode.
     */
    public ConsenseException(int responseCode, ConsenseInternational international){
        super(international.getJsl(),international.getDescription());
        this.responseCode = responseCode;
    }

    @Override
    public String getApplication() {
        return "consense";
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }
}
