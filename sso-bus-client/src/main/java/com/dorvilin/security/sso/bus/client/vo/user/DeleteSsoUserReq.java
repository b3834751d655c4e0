/*
 * Request to delete SSO users, naming one user type and the list of numeric user ids it applies
 * to.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DeleteSsoUserReq {

    private String userType;
    private List<Long> userIds;
}
