/*
 * Wraps a MessageInternational entry as a TechnologyException, so callers can throw it.
 */
package com.dorvilin.security.component.message;

import com.dorvilin.common.exception.TechnologyException;
import com.dorvilin.security.component.message.em.MessageInternational;

/**
 * 消息组件异常
 */
public class MessageExecption extends TechnologyException {


    public MessageExecption(MessageInternational international){
        // Passes the entry's getJsl and getDescription values to the parent constructor.
        super(null, international.getJsl(), international.getDescription());
    }

}
