/*
 * Applies a broadcast "save.token" message to this instance's in-memory token queue. The content
 * is the JSON form of a SysToken, as AsyncSysTokenStorage.saveToken produces it.
 */
package com.dorvilin.security.zuul.admin.async;

import com.dorvilin.security.component.message.MessageReceiver;
import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ReceiveMessageResult;
import com.dorvilin.security.component.tools.utils.Jsons;
import com.dorvilin.security.zuul.admin.ao.SysToken;
import com.dorvilin.security.zuul.admin.storage.LocalSysTokenStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean name equals the key AsyncSysTokenStorage.saveToken sets on its broadcast message.
 */
@Component("save.token")
public class SaveTokenMessageReceiver implements MessageReceiver {

    private static final Logger log = LoggerFactory.getLogger(SaveTokenMessageReceiver.class);

    @Autowired
    private LocalSysTokenStorage localSysTokenStorage;

    @Override
    public ReceiveMessageResult receive(Message message) {
        log.debug("Receive Save Token Message: {}", message.getContent());
        // The JSON is turned back into a SysToken and stored locally. If the queue is full, the
        // oldest token is dropped.
        localSysTokenStorage.saveToken(Jsons.parse(message.getContent(), SysToken.class));
        return ReceiveMessageResult.ok();
    }
}
