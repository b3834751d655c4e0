/*
 * Holds the receive endpoint path that the controller maps and broadcasters post to.
 */
package com.dorvilin.security.component.message;

public interface MessageConstants {

    /**
     * receive message API
     */
    String RECEIVE_MESSAGE_API = "/message/bus/receive";

    String JSL_PREFIX = "JSL-msg-";
    
}
