package com.dorvilin.security.sso.client.api.ao;

import lombok.Data;

import java.util.Map;

/**
 * authentication request sent by the sso server.
 */
@Data
public class AuthenticationInfo {

    private String userType;

    private String account;

    private String area;

    private String password;

    private Map<String, Object> attachment;
}
