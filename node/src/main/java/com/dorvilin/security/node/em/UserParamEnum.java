/*
 * Two parameter keys, each constant holding its string key; key() finds a constant by a linear
 * scan over values().
 */
package com.dorvilin.security.node.em;

/**
 * 子账号参数键
 */
public enum UserParamEnum {
    域名("domain"),
    子账号数量("sub_count");

    private final String key;

    UserParamEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** 按键查找，未知的键返回 null */
    public static UserParamEnum key(String key) {
        for (UserParamEnum value : values()) {
            // Because the stored key is the receiver of equals, a null argument never matches and
            // yields null rather than throwing.
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }
}
