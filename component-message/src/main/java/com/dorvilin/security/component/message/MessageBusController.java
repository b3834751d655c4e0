/*
 * Accepts messages posted to the receive endpoint, checks the sender key against the configured
 * receive key, and hands the message to the Spring bean named by the message key. Any failure
 * comes back as a fail result in the response body, not as an HTTP error.
 */
package com.dorvilin.security.component.message;

import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ReceiveMessageResult;
import com.dorvilin.security.component.message.config.AuthKeyBuffer;
import com.ysscale.framework.utils.SpringUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MessageBusController {

    private static final Logger log = LoggerFactory.getLogger(MessageBusController.class);

    @Autowired
    private AuthKeyBuffer authKeyBuffer;

    /**
     * @description 接收信息
     */
    @PostMapping(MessageConstants.RECEIVE_MESSAGE_API)
    public ReceiveMessageResult receiveMessage(@RequestBody Message message){
        // The key check applies only when a receive key is configured; with a null receive key
        // every message is accepted whatever its send key.
        if(Objects.nonNull(authKeyBuffer.getReceiveKey()) && !authKeyBuffer.getReceiveKey().equals(message.getSendKey())){
            log.warn("Component message: authentication fail.");
            return ReceiveMessageResult.fail("authentication fail");
        }
        try {
            MessageReceiver messageReceiver = (MessageReceiver)SpringUtil.getBean(message.getKey());
            return messageReceiver.receive(message);
        } catch (Exception e) {
            // Catches a missing bean, a bean that is not a MessageReceiver, and exceptions thrown
            // by receive, and returns the exception message as the failure reason.
            return ReceiveMessageResult.fail(e.getMessage());
        }
    }

    @PostMapping(value="/auth")
    public AuthKeyBuffer authKeyBuffer(){
        return this.authKeyBuffer;
    }
}
