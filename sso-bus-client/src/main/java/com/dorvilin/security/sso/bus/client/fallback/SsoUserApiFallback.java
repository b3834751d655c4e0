/*
 * Fallback for SsoUserApi that answers each call locally when the user service call fails. Add,
 * edit, password update, delete, list and metadata calls return their response type's fail result
 * with a fixed message; getSsoUserAttrs returns null and existsUser returns false. Add, edit,
 * password update, getSsoUserAttrs and existsUser log an error first; delete, list and metadata do
 * not.
 */
package com.dorvilin.security.sso.bus.client.fallback;

import com.dorvilin.security.component.consensus.map.SsoUserAttrs;
import com.dorvilin.security.component.consensus.model.SsoUser;
import com.dorvilin.security.sso.bus.client.SsoUserApi;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.GetSsoUserAttrs;
import com.dorvilin.security.sso.bus.client.vo.user.LoadUserMetadataRes;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageQuery;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageResponse;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordReq;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordRes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SsoUserApiFallback implements SsoUserApi {

    private final static Logger log = LoggerFactory.getLogger(SsoUserApiFallback.class);

    @Override
    public AddSsoUserRes addSsoUser(AddSsoUserReq addSsoUserReq) {
        log.error("Feign Error: addSsoUser, default fail.");
        // The returned failure message is the same text as the log line.
        return AddSsoUserRes.fail("Feign Error: addSsoUser, default fail.");
    }

    @Override
    public EditSsoUserRes editSsoUser(EditSsoUserReq editSsoUserReq) {
        log.error("Feign Error: editSsoUser, default fail.");
        return EditSsoUserRes.fail("Feign Error: editSsoUser, default fail.");
    }

    @Override
    public UpdateSsoUserPasswordRes updateSsoUserPassword(UpdateSsoUserPasswordReq updateSsoUserPasswordReq) {
        log.error("Feign Error: updateSsoUserPassword, default fail.");
        return UpdateSsoUserPasswordRes.fail("Feign Error: updateSsoUserPassword, default fail.");
    }

    @Override
    public DeleteSsoUserRes deleteSsoUser(DeleteSsoUserReq deleteSsoUserReq) {
        // Unlike add and edit, nothing is logged here, so a failed delete leaves no trace from
        // this class.
        return DeleteSsoUserRes.fail("Feign Error: deleteSsoUser");
    }

    @Override
    public SsoUsersPageResponse listSsoUsers(SsoUsersPageQuery listSsoUsersReq) {
        return SsoUsersPageResponse.fail("Feign Error: listSsoUsers");
    }

    @Override
    public LoadUserMetadataRes loadUserMetadata(String userType) {
        return LoadUserMetadataRes.fail("Feign Error.");
    }

    @Override
    public SsoUserAttrs getSsoUserAttrs(GetSsoUserAttrs getSsoUserAttrs) {
        log.error("Feign Error: getSsoUserAttrs, default null.");
        // Callers get null rather than an empty attribute set, so they must null-check before
        // reading attributes.
        return null;
    }

    @Override
    public boolean existsUser(SsoUser ssoUser) {
        log.error("Feign Error: existsUser, default false.");
        // false is also the answer for a user that truly does not exist, so callers cannot tell an
        // outage from absence.
        return false;
    }
}
