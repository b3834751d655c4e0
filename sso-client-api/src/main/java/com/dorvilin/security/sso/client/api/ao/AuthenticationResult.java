/*
 * Login response bean; pass is a primitive, so it reads false unless set, while userId, uid and
 * userType stay null when absent.
 */
package com.dorvilin.security.sso.client.api.ao;

import lombok.Data;

import java.util.List;

/**
 * authentication result returned to the sso server.
 */
@Data
public class AuthenticationResult {

    private boolean pass;

    private String message;

    private Long userId;

    private Integer uid;

    private String userType;

    private String userLevel;

    private List<String> ipList;

    private Object attachment;
}
