/*
 * Carries the identity that a logic returns after a successful login, and the controller copies
 * its fields into AuthenticationResult. Lombok generates the accessors and constructors. Each
 * fluent method sets one field and returns this, so calls can be chained.
 */
package com.dorvilin.security.sso.client.api.ao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

/**
 * response by successful authentication.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class IdentityInfo {

    private List<String> ipList;

    private String userLevel;

    private Long userId;

    private Integer uid;

    private Object attachment;

    public IdentityInfo level(String level) {
        this.userLevel = level;
        return this;
    }

    public IdentityInfo userId(Long userId) {
        this.userId = userId;
        return this;
    }

    public IdentityInfo uid(Integer uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Creates the list lazily, so ipList stays null until the first call; a repeated IP is added
     * again.
     */
    public IdentityInfo allowIp(String ip) {
        if (ipList == null) {
            ipList = new ArrayList<>();
        }
        ipList.add(ip);
        return this;
    }

    public IdentityInfo attach(Object attachment) {
        this.attachment = attachment;
        return this;
    }
}
