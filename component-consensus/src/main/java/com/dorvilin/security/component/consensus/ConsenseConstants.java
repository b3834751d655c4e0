/*
 * Shared prefix that starts every ConsenseInternational key, e.g. JSL-cons-request_invalid.
 */
package com.dorvilin.security.component.consensus;

public interface ConsenseConstants {

    String JSL_PREFIX = "JSL-cons-";

}
