/*
 * Declares the node's user operations: SSO user add, edit, password change, delete and paged
 * listing, user types and their metadata, login and logout, and a list of applications.
 */
package com.dorvilin.security.node.service;

import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.model.UserMetadata;
import com.dorvilin.security.node.ato.user.LoginRequest;
import com.dorvilin.security.node.ato.user.LoginResponse;
import com.dorvilin.security.node.ato.user.LogoutRequest;
import com.dorvilin.security.node.ato.user.LogoutResponse;
import com.dorvilin.security.node.ato.user.UserPageQuery;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageResponse;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordReq;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordRes;

import java.util.List;

public interface UserService {
    /**
     * Each SSO user write pairs a request type from the SSO bus client with its own response type
     * instead of returning a boolean.
     */
    AddSsoUserRes addSsoUser(AddSsoUserReq request);

    EditSsoUserRes editSsoUser(EditSsoUserReq request);

    UpdateSsoUserPasswordRes updateSsoUserPassword(UpdateSsoUserPasswordReq request);

    DeleteSsoUserRes deleteUser(DeleteSsoUserReq request);

    /**
     * Takes a node-side UserPageQuery but returns the SSO bus client's SsoUsersPageResponse.
     */
    SsoUsersPageResponse listUser(UserPageQuery query);

    List<String> userTypes();

    /**
     * The user type arrives as a String here, while the sub-user services use Integer or Long ids.
     */
    UserMetadata loadUserMetadata(String userType);

    LoginResponse login(LoginRequest request);

    LogoutResponse logout(LogoutRequest request);

    /**
     * Takes no argument and returns ApplicationInfo entries from the consensus message package.
     */
    List<ApplicationInfo> itsApplications();
}
