/*
 * Contract that each user-management backend implements. Metadata loading, paged listing and
 * existence checks are required. Add, edit, password change, delete and attribute lookup default
 * to throwing UserManagementException, so a backend overrides only what it supports. The
 * controller picks one implementation per request and wraps write failures into response objects.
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

public interface UserManagementLogic {
    /**
     * @return 加载用户元数据
     */
    UserMetadata loadMetadata();

    Page<UniversalUser> listUsers(UserPageQuery pageQuery);

    boolean existsUser(SsoUserInfo ssoUserInfo);

    /**
     * The thrown exception reaches the controller's catch and becomes a fail response carrying
     * "unimplemented functions.".
     */
    default void addUser(UniversalUser universalUser) throws UserManagementException  {
        throw new UserManagementException("unimplemented functions.");
    }

    default void editUser(UniversalUser universalUser) throws UserManagementException {
        throw new UserManagementException("unimplemented functions.");
    }

    default void updateUserPassword(UpdateUserPasswordReq updateUserPasswordReq) throws UserManagementException {
        throw new UserManagementException("unimplemented functions.");
    };

    default void deleteUser(DeleteUserReq deleteUserReq) throws UserManagementException {
        throw new UserManagementException("unimplemented functions.");
    }

    /**
     * Unlike the write defaults, this exception is not caught by the controller and propagates out
     * of the endpoint.
     */
    default SsoUserAttrs getSsoUserAttrs(SsoUserInfo ssoUserInfo) throws UserManagementException {
        throw new UserManagementException("unimplemented functions.");
    }
}
