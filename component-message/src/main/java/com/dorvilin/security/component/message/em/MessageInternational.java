/*
 * Single-constant enum pairing an internationalization key with a Chinese fallback description for
 * broadcast errors.
 */
package com.dorvilin.security.component.message.em;

import com.dorvilin.security.component.message.MessageConstants;

/**
 * 消息组件国际化
 */
public enum MessageInternational {

    /**
     * The key is MessageConstants.JSL_PREFIX followed by "broadcast_error"; both fields are set
     * once by the constructor.
     */
    广播异常(MessageConstants.JSL_PREFIX + "broadcast_error", "广播异常");

    private String jsl;

    private String description;

    MessageInternational(String jsl, String description) {
        this.jsl = jsl;
        this.description = description;
    }

    public String getJsl() {
        return jsl;
    }

    public String getDescription() {
        return description;
    }
}
