/*
 * Exposes this node's user operations by forwarding them to the SSO and security bus clients
 * obtained from SAuthGetClient. Where a request needs the user type or node id, the value comes
 * from SecurityNodeConfig rather than from the caller. listUser is the only method that adds local
 * data, merging role names from the role-user table into each SSO user row. Login and logout
 * replies are converted into this node's types by a JSON round trip.
 */
package com.dorvilin.security.node.service.impl;

import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.bus.client.vo.SecurityClientSsoInfo;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.model.UserMetadata;
import com.dorvilin.security.node.ato.role.Role;
import com.dorvilin.security.node.ato.user.LoginRequest;
import com.dorvilin.security.node.ato.user.LoginResponse;
import com.dorvilin.security.node.ato.user.LogoutRequest;
import com.dorvilin.security.node.ato.user.LogoutResponse;
import com.dorvilin.security.node.ato.user.UserPageQuery;
import com.dorvilin.security.node.config.SecurityNodeConfig;
import com.dorvilin.security.node.dto.RoleNameByUserAndAppId;
import com.dorvilin.security.node.mapper.SRoleUserMapper;
import com.dorvilin.security.node.sauth.SAuthGetClient;
import com.dorvilin.security.node.service.UserService;
import com.dorvilin.security.sso.bus.client.vo.bus.LoginReq;
import com.dorvilin.security.sso.bus.client.vo.bus.LogoutReq;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageQuery;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageResponse;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordReq;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordRes;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 用户服务
 */
@Service
public class UserServiceImpl implements UserService {


    private static final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);
    @Autowired
    private SAuthGetClient authGetClient ;

    @Autowired
    private SecurityNodeConfig securityNodeConfig;

    @Autowired
    private SRoleUserMapper roleUserMapper;


    @Override
    public AddSsoUserRes addSsoUser(AddSsoUserReq addSsoUserReq) {
        return authGetClient.ssoUserApi().addSsoUser(addSsoUserReq);
    }

    @Override
    public EditSsoUserRes editSsoUser(EditSsoUserReq editSsoUserReq) {
        return authGetClient.ssoUserApi().editSsoUser(editSsoUserReq);
    }

    @Override
    public UpdateSsoUserPasswordRes updateSsoUserPassword(UpdateSsoUserPasswordReq updateSsoUserPasswordReq) {
        return authGetClient.ssoUserApi().updateSsoUserPassword(updateSsoUserPasswordReq);
    }

    @Override
    public DeleteSsoUserRes deleteUser(DeleteSsoUserReq deleteSsoUserReq) {
        return authGetClient.ssoUserApi().deleteSsoUser(deleteSsoUserReq);
    }

    @Override
    public SsoUsersPageResponse listUser(UserPageQuery pageQuery) {
        // Copies the query into the SSO query type through JSON, then overwrites userType with the
        // configured one, so the listing is limited to this node's user type.
        SsoUsersPageQuery ssoUsersPageQuery = JSONUtils.objectToObject(pageQuery, SsoUsersPageQuery.class);

        ssoUsersPageQuery.setUserType(securityNodeConfig.getUserType());
        SsoUsersPageResponse response = authGetClient.ssoUserApi().listSsoUsers(ssoUsersPageQuery);

        // A null SSO response becomes an empty response object, and a page without rows is
        // returned untouched.
        if(Objects.isNull(response)){
            return new SsoUsersPageResponse();
        }

        if(Objects.isNull(response.getUniversalUserPage()) || CollectionUtils.isEmpty(response.getUniversalUserPage().getRows())){
            return response;
        }

        // Runs one role query per row, using the user's sign and the configured user type. Role
        // names go under the "Roles" key only when the user has at least one role, so rows without
        // roles carry no such key.
        response.getUniversalUserPage().getRows().forEach(user -> {
            List<Role> roleList = roleUserMapper.getRoleByUserAndAppId(new RoleNameByUserAndAppId(user.getSign(), securityNodeConfig.getUserType()));
            if(!CollectionUtils.isEmpty(roleList)){
                user.put("Roles", roleList.stream().map(Role::getName).collect(Collectors.toList()));
            }
        });

        return response;
    }

    @Override
    public List<String> userTypes() {
        // Maps each SSO info registered for this node id to its user type; an empty or null result
        // gives null, not an empty list.
        List<SecurityClientSsoInfo> securityClientSsoInfos = authGetClient.securityBusClient().listSecurityClientSsoInfo(securityNodeConfig.getNodeId());
        if(!CollectionUtils.isEmpty(securityClientSsoInfos)) {
            return securityClientSsoInfos.stream().map(SecurityClientSsoInfo::getUserType).collect(Collectors.toList());
        }
        return null;
    }

    @Override
    public UserMetadata loadUserMetadata(String userType) {
        // Unwraps the UserMetadata from the SSO reply for the given user type.
        return authGetClient.ssoUserApi().loadUserMetadata(userType).getUserMetadata();
    }

    @Override
    public LoginResponse login(LoginRequest request) {
        // Always logs in under the configured user type. Account, area, password, attachment and
        // message id and code come from the request, and the bus reply is converted to
        // LoginResponse through JSON.
        return JSONUtils.objectToObject(authGetClient.ssoBusClient().login(new LoginReq(securityNodeConfig.getUserType(), request.getAccount(),
                        request.getArea(), request.getPassword(), request.getAttachment(), request.getMsgId(), request.getMsgCode())), LoginResponse.class);
    }

    @Override
    public LogoutResponse logout(LogoutRequest request) {
        // Only the token is sent; the reply is converted to LogoutResponse through JSON.
        return JSONUtils.objectToObject(authGetClient.ssoBusClient().logout(new LogoutReq(request.getToken())), LogoutResponse.class);
    }

    @Override
    public List<ApplicationInfo> itsApplications() {
        // Lists the applications the security bus holds for this node's configured id.
        return authGetClient.securityBusClient().listApplications(new ApplicationByNodeIdWithAppidReq(securityNodeConfig.getNodeId()));
    }
}
