/*
 * Declares the remote calls for managing SSO users: add, edit, password update, delete, paged
 * listing, metadata loading by user type, extra attribute lookup and an existence check. Every
 * call is a POST under /sso-bus/user. Each one sends its argument as the request body except
 * loadUserMetadata, which sends userType as a query parameter. Spring builds the implementation
 * from these annotations, and SsoUserApiFallback supplies the answers when a call fails and the
 * fallback is in use.
 */
package com.dorvilin.security.sso.bus.client;

import com.dorvilin.security.component.consensus.map.SsoUserAttrs;
import com.dorvilin.security.component.consensus.model.SsoUser;
import com.dorvilin.security.sso.bus.client.fallback.SsoUserApiFallback;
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

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Resolves the same service id as SsoBusClient, so contextId must stay distinct from ssoBusClient
 * for both clients to be registered as separate beans. On fallback, result objects report failure,
 * getSsoUserAttrs returns null and existsUser returns false.
 */
@FeignClient(value = "${dorvilin.security.service-id.sso-bus:server-sso-bus}", contextId = "ssoUserApi", fallback = SsoUserApiFallback.class)
public interface SsoUserApi {

    /**
     * 添加sso 用户
     */
    @PostMapping("/sso-bus/user/add")
    AddSsoUserRes addSsoUser(@RequestBody AddSsoUserReq addSsoUserReq);


    /**
     * 编辑sso 用户
     */
    @PostMapping("/sso-bus/user/edit")
    EditSsoUserRes editSsoUser(@RequestBody EditSsoUserReq editSsoUserReq);


    /**
     * 更新sso 用户密码
     */
    @PostMapping("/sso-bus/user/update-password")
    UpdateSsoUserPasswordRes updateSsoUserPassword(@RequestBody UpdateSsoUserPasswordReq updateSsoUserPasswordReq);


    /**
     * 删除sso 用户
     */
    @PostMapping("/sso-bus/user/delete")
    DeleteSsoUserRes deleteSsoUser(@RequestBody DeleteSsoUserReq deleteSsoUserReq);


    /**
     * 分页查询sso用户
     */
    @PostMapping("/sso-bus/user/list")
    SsoUsersPageResponse listSsoUsers(@RequestBody SsoUsersPageQuery listSsoUsersReq);

    /**
     * 加载用户元数据
     */
    @PostMapping("/sso-bus/user/load-metadata")
    LoadUserMetadataRes loadUserMetadata(@RequestParam("userType") String userType);

    /**
     * 获取用户额外属性数据
     */
    @PostMapping("/sso-bus/user")
    SsoUserAttrs getSsoUserAttrs(@RequestBody GetSsoUserAttrs getSsoUserAttrs);

    /**
     * 用户是否存在
     */
    @PostMapping("/sso-bus/user/exists")
    boolean existsUser(@RequestBody SsoUser ssoUser);
}
