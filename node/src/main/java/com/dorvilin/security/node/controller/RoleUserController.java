/*
 * Exposes HTTP endpoints under /role-user for reading and changing which roles a user holds,
 * including role scopes and batch operations on sub-account roles. Each handler binds the JSON
 * request body to a request object and hands it unchanged to the injected RoleUserService,
 * returning that service's result as the response. The controller holds no state of its own beyond
 * that service reference, so ordering and consistency rules live entirely in the service.
 */
package com.dorvilin.security.node.controller;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.node.ato.role.Role;
import com.dorvilin.security.node.ato.roleuser.BatchDelRoleUserReq;
import com.dorvilin.security.node.ato.roleuser.DeleteUserRoleRequest;
import com.dorvilin.security.node.ato.roleuser.GetUserRolesRequest;
import com.dorvilin.security.node.ato.roleuser.RoleUserReq;
import com.dorvilin.security.node.ato.roleuser.SaveRoleUserReq;
import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleRequest;
import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleScopeRequest;
import com.dorvilin.security.node.ato.roleuser.UserRolePageQuery;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.service.RoleUserService;
import com.dorvilin.security.node.vo.SaveUserRoleScopeRequest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(description = "用户角色管理")
@RestController
@RequestMapping("/role-user")
public class RoleUserController  {

    /**
     * Filled by Spring field injection; every handler calls through it, so the controller only
     * works when created inside a Spring context.
     */
    @Autowired
    private RoleUserService roleUserService;

    @ApiOperation(value="某用户所有角色")
    @PostMapping("/list")
    public List<Role> getUserRoles(@RequestBody GetUserRolesRequest request) throws SecurityNodeException {
        // The request object selects the user, and the list of Role objects from the service is
        // serialized as a JSON array.
        return roleUserService.getUserRoles(request);
    }

    @Deprecated
    @ApiOperation(value="分页某用户所有角色")
    @PostMapping("/page")
    public Page<Role> getUserRolePage(@RequestBody UserRolePageQuery pageQuery) throws SecurityNodeException{

        return roleUserService.getUserRolePage(pageQuery);
    }

    @Deprecated
    @ApiOperation(value="某修改用户角色")
    @PutMapping("/role")
    public boolean updateUserRole(@RequestBody UpdateUserRoleRequest request) throws SecurityNodeException{

        // The service's boolean is returned as a bare JSON true or false; no status mapping
        // happens here.
        return roleUserService.updateUserRole(request);
    }

    @ApiOperation(value="添加用户角色及范围")
    @PostMapping("/saveRoleScope")
    public boolean saveUserRoleScope(@RequestBody SaveUserRoleScopeRequest request) throws SecurityNodeException{
        // Creates a role together with its scope; the PUT /roleScope endpoint below is the
        // matching modification call.
        return  roleUserService.saveUserRoleScope(request);

    }

    @ApiOperation(value="修改用户角色及范围")
    @PutMapping("/roleScope")
    public boolean updateUserRoleScope(@RequestBody UpdateUserRoleScopeRequest request) throws SecurityNodeException{
        // Any SecurityNodeException from the service propagates out of this method unchanged.
        return  roleUserService.updateUserRoleScope(request);
    }

    /**
     * Shares the /role path with updateUserRole; Spring tells the two apart only by the HTTP
     * method, PUT versus DELETE, and this one still reads a request body.
     */
    @ApiOperation(value="删除某用户角色")
    @DeleteMapping("/role")
    public boolean deleteUserRole(@RequestBody DeleteUserRoleRequest request) throws SecurityNodeException{
        return  roleUserService.deleteUserRole(request);
    }

    @ApiOperation("批量添加子账号用户角色")
    @PostMapping("/batchAddUserRole")
    public boolean batchAddUserRole(@RequestBody SaveRoleUserReq req) {
        // Unlike most handlers here it declares no checked exception, which compiles only because
        // the service method declares none either.
        return  roleUserService.batchAddUserRole(req);
    }

    @ApiOperation("批量修改子账号用户角色")
    @PostMapping("/batchUpdateUserRole")
    public boolean batchUpdateUserRole(@RequestBody List<RoleUserReq> req) {
        return  roleUserService.batchUpdateUserRole(req);
    }

    @ApiOperation("批量删除子账号用户角色")
    @PostMapping("/batchDeleteUserRole")
    public boolean batchDeleteUserRole(@RequestBody BatchDelRoleUserReq req) throws SecurityNodeException {
        // Batch delete is mapped to POST rather than DELETE, so clients must send POST to
        // /batchDeleteUserRole.
        return  roleUserService.batchDeleteUserRole(req);
    }
}
