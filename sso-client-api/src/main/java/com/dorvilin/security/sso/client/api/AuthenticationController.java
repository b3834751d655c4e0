/*
 * Exposes the REST login and logout endpoints and forwards each call to an AuthenticationLogic
 * bean chosen by the type path segment. getLogic asks SpringUtil for a bean named
 * AuthenticationLogic plus the type, and falls back to the injected default bean when that lookup
 * yields null. Login failures never leave as exceptions: each becomes an AuthenticationResult with
 * pass false and a message. Logout converts only AuthenticationException, so other exceptions
 * propagate.
 */
package com.dorvilin.security.sso.client.api;

import com.dorvilin.security.sso.client.api.ao.AuthenticationInfo;
import com.dorvilin.security.sso.client.api.ao.AuthenticationResult;
import com.dorvilin.security.sso.client.api.ao.IdentityInfo;
import com.dorvilin.security.sso.client.api.ao.LogoutResult;
import com.dorvilin.security.sso.client.api.ao.UserInfo;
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

/**
 * 统一登录、注销Controller
 *
 */
@RestController
public class AuthenticationController {
    private static final Logger log = LoggerFactory.getLogger(AuthenticationController.class);

    /**
     * The default logic registered in SsoClientConfiguration under this name, used when no
     * type-specific bean is found.
     */
    @Autowired
    @Qualifier("AuthenticationLogic")
    private AuthenticationLogic authenticationLogic;

    @PostMapping(HttpAuthentications.LOGIN_API)
    public AuthenticationResult authenticate(@PathVariable("type") String type, @RequestBody AuthenticationInfo authenticationInfo) {
        try {
            // A null identity is treated as a logic that does not implement login, not as a failed
            // credential check.
            IdentityInfo identityInfo = getLogic(type).authenticate(authenticationInfo);
            if (Objects.isNull(identityInfo)) {
                AuthenticationResult authenticationResult = new AuthenticationResult();
                authenticationResult.setPass(false);
                authenticationResult.setMessage("unimplemented functions.");
                return authenticationResult;
            }
            // Copies the identity fields into the response; userType comes from the request body,
            // not from the identity.
            AuthenticationResult authenticationResult = new AuthenticationResult();
            authenticationResult.setAttachment(identityInfo.getAttachment());
            authenticationResult.setIpList(identityInfo.getIpList());
            authenticationResult.setUserLevel(identityInfo.getUserLevel());
            authenticationResult.setUserId(identityInfo.getUserId());
            authenticationResult.setUid(identityInfo.getUid());
            authenticationResult.setUserType(authenticationInfo.getUserType());
            authenticationResult.setPass(true);
            return authenticationResult;
        } catch (AuthenticationException | IllegalStateException | IllegalArgumentException e) {
            log.error("authenticate error AuthenticationException: {}", e.getMessage(), e);
            AuthenticationResult authenticationResult = new AuthenticationResult();
            authenticationResult.setPass(false);
            authenticationResult.setMessage(e.getMessage());
            return authenticationResult;
        } catch (Exception e) {
            log.error("authenticate error exp: {}", e.getMessage(), e);
            AuthenticationResult authenticationResult = new AuthenticationResult();
            authenticationResult.setPass(false);
            authenticationResult.setMessage("unknown authenticate error: " + e.getMessage());
            return authenticationResult;
        }
    }

    @PostMapping(HttpAuthentications.LOGOUT_API)
    public LogoutResult logout(@PathVariable("type") String type, @RequestBody UserInfo userInfo) {
        try {
            getLogic(type).logout(userInfo);
            return LogoutResult.success();
        } catch (AuthenticationException e) {
            log.error("logout error AuthenticationException: {}", e.getMessage(), e);
            return LogoutResult.fail(e.getMessage());
        }
    }

    public AuthenticationLogic getLogic(String type){
        // For type MH the bean name looked up is AuthenticationLogicMH; if the lookup gives null,
        // the default logic is used.
        AuthenticationLogic logic = (AuthenticationLogic) SpringUtil.getBean(AuthConstants.AUTHENTICATIONLOGIC_PREFIX + type);
        return Objects.isNull(logic) ? authenticationLogic : logic;
    }

}
