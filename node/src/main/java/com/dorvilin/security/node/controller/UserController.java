/*
 * Exposes user management under /user: creating, editing, deleting and listing users with the SSO
 * request and response types, changing passwords, reading user types and per-type metadata,
 * logging in and out, and listing applications. Every handler is a one-line delegation to the
 * injected UserService, so validation, persistence and session handling happen there. Add, edit
 * and delete share the bare /user path and are told apart only by HTTP method.
 */
package com.dorvilin.security.node.controller;

import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.component.consensus.model.UserMetadata;
import com.dorvilin.security.node.ato.user.LoginRequest;
import com.dorvilin.security.node.ato.user.LoginResponse;
import com.dorvilin.security.node.ato.user.LogoutRequest;
import com.dorvilin.security.node.ato.user.LogoutResponse;
import com.dorvilin.security.node.ato.user.UserPageQuery;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.service.UserService;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.AddSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.DeleteSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserReq;
import com.dorvilin.security.sso.bus.client.vo.user.EditSsoUserRes;
import com.dorvilin.security.sso.bus.client.vo.user.SsoUsersPageResponse;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordReq;
import com.dorvilin.security.sso.bus.client.vo.user.UpdateSsoUserPasswordRes;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(description = "用户管理")
@RestController
@RequestMapping("/user")
public class UserController  {

    /**
     * Injected by Spring; every endpoint depends on it.
     */
    @Autowired
    private UserService userService;

    @ApiOperation(value="添加用户")
    @PostMapping
    public AddSsoUserRes addUser(@RequestBody AddSsoUserReq addSsoUserReq){
        return userService.addSsoUser(addSsoUserReq);
    }

    @ApiOperation(value="修改用户")
    @PutMapping
    public EditSsoUserRes editUser(@RequestBody EditSsoUserReq editSsoUserReq){
        return userService.editSsoUser(editSsoUserReq);
    }

    @ApiOperation(value="修改密码")
    @PutMapping("/password")
    public UpdateSsoUserPasswordRes updateSsoUserPassword(@RequestBody UpdateSsoUserPasswordReq updateSsoUserPasswordReq){
        // Password change has its own /password path, so it is kept apart from the general PUT
        // /user edit.
        return userService.updateSsoUserPassword(updateSsoUserPasswordReq);
    }

    @ApiOperation(value="删除用户")
    @DeleteMapping
    public DeleteSsoUserRes deleteUser(@RequestBody DeleteSsoUserReq deleteSsoUserReq) throws SecurityNodeException{
        return userService.deleteUser(deleteSsoUserReq);
    }

    @ApiOperation(value="用户列表")
    @PostMapping("/list")
    public SsoUsersPageResponse listUser(@RequestBody UserPageQuery pageQuery) {
        // Paging and filter values arrive in a JSON body through POST rather than as query
        // parameters.
        return userService.listUser(pageQuery);
    }

    @ApiOperation(value="用户类型")
    @GetMapping("/types")
    public List<String> userTypes() {
        // Takes no input; the returned type names come entirely from UserService.
        return userService.userTypes();
    }

    @ApiOperation(value="用户数据类型")
    @GetMapping("/metadata")
    public UserMetadata loadUserMetadata(@RequestParam("userType")String userType) {
        return userService.loadUserMetadata(userType);
    }


    @ApiOperation(value="登陆")
    @PostMapping("/login")
    public LoginResponse login(@RequestBody LoginRequest request) {
        // The controller itself creates no session or cookie; whatever login produces is returned
        // inside LoginResponse from the service.
        return userService.login(request);
    }

    @ApiOperation(value="登出")
    @PostMapping("/logout")
    public LogoutResponse logout(@RequestBody LogoutRequest request) {
        // Mirrors login: the logout request goes unchanged to UserService and its response is
        // returned as is.
        return userService.logout(request);
    }


    @ApiOperation("应用列表")
    @GetMapping("/its-applications")
    public List<ApplicationInfo> itsApplications() { return userService.itsApplications(); }
}
