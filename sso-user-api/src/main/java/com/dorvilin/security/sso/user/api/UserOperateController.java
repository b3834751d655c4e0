/*
 * Exposes user management over HTTP POST, with one endpoint per operation, each dispatching to a
 * UserManagementLogic chosen by the {type} path segment. getLogic builds a bean name from the
 * shared prefix plus the type, fetches it through SpringUtil, and falls back to the injected
 * default bean when that lookup yields null. The write endpoints (add, edit, password update,
 * delete) catch any Throwable and return a success or fail response object carrying the error
 * message. The read endpoints return the logic's result directly and let exceptions propagate.
 */
package com.dorvilin.security.sso.user.api;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.component.consensus.map.SsoUserAttrs;
import com.dorvilin.security.component.consensus.map.UniversalUser;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.model.UserMetadata;
import com.dorvilin.security.sso.user.api.ao.AddUserRes;
import com.dorvilin.security.sso.user.api.ao.DeleteUserReq;
import com.dorvilin.security.sso.user.api.ao.DeleteUserRes;
import com.dorvilin.security.sso.user.api.ao.EditUserRes;
import com.dorvilin.security.sso.user.api.ao.UpdateUserPasswordReq;
import com.dorvilin.security.sso.user.api.ao.UpdateUserPasswordRes;
import com.dorvilin.security.sso.user.api.ao.UserPageQuery;
import com.ysscale.framework.utils.SpringUtil;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserOperateController {

    private final static Logger log = LoggerFactory.getLogger(UserOperateController.class);

    /**
     * Fallback backend, resolved to the no-op bean registered under this name in
     * SsoSecurityConfiguration.
     */
    @Autowired
    @Qualifier("UserManagementLogic")
    private UserManagementLogic userManagementLogic;

    @PostMapping(UserOperateConstants.LOAD_USER_METADATA_API)
    public UserMetadata loadUserMetadata(@PathVariable(name = "type") String type) {
        return getLogic(type).loadMetadata();
    }

    @PostMapping(UserOperateConstants.ADD_USER_API)
    public AddUserRes addUser(@PathVariable(name = "type") String type,
                              @RequestBody UniversalUser universalUser) {
        // Catching Throwable turns every failure, including runtime exceptions and errors, into a
        // fail response rather than an HTTP error. Callers must inspect the response body, and the
        // message may be null for exceptions built without one.
        try {
            getLogic(type).addUser(universalUser);
            return AddUserRes.success();
        } catch (Throwable e) {
            return AddUserRes.fail(e.getMessage());
        }
    }

    @PostMapping(UserOperateConstants.EDIT_USER_API)
    public EditUserRes editUser(@PathVariable(name = "type") String type,
                                      @RequestBody UniversalUser universalUser) {
        try {
            getLogic(type).editUser(universalUser);
            return EditUserRes.success();
        } catch (Throwable e) {
            return EditUserRes.fail(e.getMessage());
        }
    }

    @PostMapping(UserOperateConstants.UPDATE_USER_PASSWORD_API)
    public UpdateUserPasswordRes updateUserPassword(@PathVariable(name = "type") String type,
                                    @RequestBody UpdateUserPasswordReq updateUserPasswordReq) {
        try {
            getLogic(type).updateUserPassword(updateUserPasswordReq);
            return UpdateUserPasswordRes.success();
        } catch (Throwable e) {
            return UpdateUserPasswordRes.fail(e.getMessage());
        }
    }

    @PostMapping(UserOperateConstants.DELETE_USER_API)
    public DeleteUserRes deleteUser(@PathVariable(name = "type") String type,
                          @RequestBody DeleteUserReq deleteUserReq) {
        try {
            getLogic(type).deleteUser(deleteUserReq);
            return DeleteUserRes.success();
        } catch (Throwable e) {
            return DeleteUserRes.fail(e.getMessage());
        }
    }

    @PostMapping(UserOperateConstants.LIST_USER_API)
    public Page<UniversalUser> listUsers(@PathVariable(name = "type") String type,
                                         @RequestBody UserPageQuery pageQuery) {
        // The page is passed through unchanged, so under the fallback bean the body is null.
        return getLogic(type).listUsers(pageQuery);
    }

    @PostMapping(UserOperateConstants.EXISTS_USER_API)
    public boolean existsUser(@PathVariable(name = "type") String type,
                              @RequestBody SsoUserInfo ssoUserInfo) {
        return getLogic(type).existsUser(ssoUserInfo);
    }

    /**
     * This is the only endpoint that declares the checked exception. It is not caught here, so
     * Spring's exception handling decides the HTTP response.
     */
    @PostMapping(UserOperateConstants.GET_SSO_USER_API)
    public SsoUserAttrs getSsoUserByUserId(@PathVariable(name = "type") String type,
                                                 @RequestBody SsoUserInfo ssoUserInfo) throws UserManagementException {
        return getLogic(type).getSsoUserAttrs(ssoUserInfo);
    }

    /**
     * Example: type "X" looks up "UserManagementLogicX", and if getBean returns null the qualified
     * default is used. The fallback applies only on a null result; anything getBean throws, or a
     * ClassCastException from a bean of another type, propagates to the endpoint.
     */
    public UserManagementLogic getLogic(String type) {
        UserManagementLogic logic = (UserManagementLogic) SpringUtil.getBean(UserOperateConstants.USERMANAGEMENTLOGIC_PREFIX + type);
        return Objects.isNull(logic) ? userManagementLogic : logic;
    }
}
