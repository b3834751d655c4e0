/*
 * Wraps one page of UniversalUser results with a message and a success flag. The two static
 * factories pair a page with SUCCESS and true, or a null page with the given message and false.
 */
package com.dorvilin.security.sso.bus.client.vo.user;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class SsoUsersPageResponse {


    private Page<UniversalUser> universalUserPage;

    private String message;

    private boolean success;


    public static SsoUsersPageResponse success(Page<UniversalUser> universalUserPage) {
        return new SsoUsersPageResponse(universalUserPage, "SUCCESS", true);
    }

    public static SsoUsersPageResponse fail(String message) {
        return new SsoUsersPageResponse(null, message, false);
    }
}
