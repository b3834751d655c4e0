package com.dorvilin.security.sso.client.api.ao;

import lombok.Data;

/**
 * logout request: the user leaving.
 */
@Data
public class UserInfo {

    private Long userId;

    private String userType;

    private String token;
}
