package com.dorvilin.security.component.message.ao;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 总线消息
 */
@Data
@NoArgsConstructor
public class Message {

    /**
     * 接收者（MessageReceiver 的 bean 名称）
     */
    private String key;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 发送认证密钥
     */
    private String sendKey;
}
