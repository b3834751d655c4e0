package com.dorvilin.security.component.message;

import com.dorvilin.security.component.message.ao.Message;
import com.dorvilin.security.component.message.ao.ReceiveMessageResult;

/**
 * @description 消息接收者
 */
public interface MessageReceiver {

    /**
     * 消息处理
     * @param message 消息对象
     * @return 结果
     */
    ReceiveMessageResult receive(Message message);

}
