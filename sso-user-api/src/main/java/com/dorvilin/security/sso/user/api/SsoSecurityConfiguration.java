/*
 * Registers a fallback user-management bean named "UserManagementLogic" and turns on component
 * scanning for this package. The bean overrides all eight operations of the interface with no-ops.
 * Queries return null or false, and writes do nothing and never throw, unlike the interface
 * defaults. The controller injects this bean by that name and uses it whenever no bean exists for
 * the requested type.
 */
package com.dorvilin.security.sso.user.api;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.component.consensus.map.SsoUserAttrs;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.model.UserMetadata;
import com.dorvilin.security.sso.user.api.ao.DeleteUserReq;
import com.dorvilin.security.sso.user.api.ao.UpdateUserPasswordReq;
import com.dorvilin.security.sso.user.api.ao.UserPageQuery;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@ComponentScan
@Configuration
public class SsoSecurityConfiguration {

    @Bean("UserManagementLogic")
    public UserManagementLogic userOperateLogic() {
        return new UserManagementLogic() {
            @Override
            public UserMetadata loadMetadata() {
                return null;
            }

            @Override
            public Page<UniversalUser> listUsers(UserPageQuery pageQuery) {
                return null;
            }

            @Override
            public boolean existsUser(SsoUserInfo ssoUserInfo) {
                // Always false, so every user reads as absent under the fallback.
                return false;
            }

            // Returning normally means the controller answers with a success response even though
            // nothing changed.
            @Override
            public void addUser(UniversalUser universalUser) throws UserManagementException {

            }

            @Override
            public void editUser(UniversalUser universalUser) throws UserManagementException {

            }

            @Override
            public void updateUserPassword(UpdateUserPasswordReq updateUserPasswordReq) throws UserManagementException {

            }

            @Override
            public void deleteUser(DeleteUserReq deleteUserReq) throws UserManagementException {

            }

            @Override
            public SsoUserAttrs getSsoUserAttrs(SsoUserInfo ssoUserInfo) throws UserManagementException {
                return null;
            }
        };
    }
}
