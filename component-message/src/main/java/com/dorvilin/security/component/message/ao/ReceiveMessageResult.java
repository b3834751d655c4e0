/*
 * Result object a message receiver returns, with a success flag and a text message; two factories
 * cover the common cases.
 */
package com.dorvilin.security.component.message.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 消息接收结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReceiveMessageResult {

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 结果信息
     */
    private String message;

    /**
     * Success always carries the fixed text "SUCCESS".
     */
    public static ReceiveMessageResult ok() {
        return new ReceiveMessageResult(true, "SUCCESS");
    }

    public static ReceiveMessageResult fail(String message) {
        return new ReceiveMessageResult(false, message);
    }
}
