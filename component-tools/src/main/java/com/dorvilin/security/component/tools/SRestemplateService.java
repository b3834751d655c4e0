/*
 * Supplies a certificate's local file path and its password.
 */
package com.dorvilin.security.component.tools;

public interface SRestemplateService {

    String getCertLocalPath();

    String getCertPassword();

}
