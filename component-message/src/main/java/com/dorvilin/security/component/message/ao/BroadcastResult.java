package com.dorvilin.security.component.message.ao;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 广播结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BroadcastResult {
    /**
     * 成功列表
     */
    private Map<ServerInfo, ReceiveMessageResult> successes;

    /**
     * 失败列表
     */
    private Map<ServerInfo, ReceiveMessageResult> errors;

    /**
     * 是否成功
     */
    private boolean allSuccess;
}
