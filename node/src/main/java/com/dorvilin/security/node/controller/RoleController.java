/*
 * Exposes role management under /role, with each handler passing the bound request to RoleService
 * and returning its result unchanged. Besides creating, deleting, updating and listing roles, it
 * assigns resources to a role and reads them back, and it manages resource column entries under
 * /role/resource/column. A checked SecurityNodeException from the service propagates out as is,
 * while the two role-listing handlers declare none.
 */
package com.dorvilin.security.node.controller;

import com.dorvilin.common.model.db.Page;
import com.dorvilin.security.node.ato.resource.AddResourceColumnRequest;
import com.dorvilin.security.node.ato.resource.DeleteResourceColumnRequest;
import com.dorvilin.security.node.ato.resource.Resource;
import com.dorvilin.security.node.ato.resource.ResourceColumn;
import com.dorvilin.security.node.ato.resource.ResourceColumnPageQuery;
import com.dorvilin.security.node.ato.resource.UpdateResourceColumnRequest;
import com.dorvilin.security.node.ato.role.AddRoleRequest;
import com.dorvilin.security.node.ato.role.DeleteRoleRequest;
import com.dorvilin.security.node.ato.role.GetRoleResourcesRequest;
import com.dorvilin.security.node.ato.role.Role;
import com.dorvilin.security.node.ato.role.RolePageQuery;
import com.dorvilin.security.node.ato.role.RoleResourcePageQuery;
import com.dorvilin.security.node.ato.role.UpdateRoleRequest;
import com.dorvilin.security.node.ato.role.UpdateRoleResourceRequest;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.service.RoleService;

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

/**
 * @description: 角色管理
 **/
@Api(description = "角色管理")
@RestController
@RequestMapping("/role")
public class RoleController {
    @Autowired
    private RoleService roleService;

    @ApiOperation("添加角色")
    @PostMapping
    public boolean addRole(@RequestBody AddRoleRequest addRoleRequest) throws SecurityNodeException {
        return roleService.addRole(addRoleRequest);
    }

    @ApiOperation("删除角色")
    @DeleteMapping
    public boolean deleteRole(@RequestBody DeleteRoleRequest deleteRoleRequest) throws SecurityNodeException {
        return roleService.deleteRole(deleteRoleRequest);
    }

    @ApiOperation("更新角色")
    @PutMapping
    public boolean updateRole(@RequestBody UpdateRoleRequest updateRoleRequest) throws SecurityNodeException {
        return roleService.updateRole(updateRoleRequest);
    }

    @ApiOperation("分页加其他筛选条件获取角色列表")
    @PostMapping("/list")
    public Page<Role> getRoleList(@RequestBody RolePageQuery pageQueryDTO){
        // getRoleList declares no checked exception, so RoleService.getRoleList cannot throw
        // SecurityNodeException, and its failures reach Spring as unchecked exceptions.
        return roleService.getRoleList(pageQueryDTO);
    }

    @ApiOperation("筛选所有角色")
    @PostMapping("/listAll")
    public List<Role> listAll(@RequestBody RolePageQuery pageQueryDTO){
        // Takes the same RolePageQuery as /list but returns a plain List instead of a Page, so a
        // caller switching between the two must handle a different response shape.
        return roleService.listAll(pageQueryDTO);
    }

    @ApiOperation("给某角色设置资源")
    @PutMapping("/resource")
    public boolean updateRoleResource(@RequestBody UpdateRoleResourceRequest updateRoleResourceRequest) throws SecurityNodeException {
        // PUT /role/resource writes a role's resources, while POST /role/resources reads them; the
        // two paths differ only by the trailing s.
        return roleService.updateRoleResource(updateRoleResourceRequest);
    }

    @ApiOperation("某角色拥有的资源")
    @PostMapping("/resources")
    public List<Resource> getRoleResources(@RequestBody GetRoleResourcesRequest getRoleResourcesRequest) throws SecurityNodeException {
        return roleService.getRoleResources(getRoleResourcesRequest);
    }

    @ApiOperation("分页某角色拥有的资源")
    @PostMapping("/resources-page")
    public Page<Resource> getRoleResourcesPage(@RequestBody RoleResourcePageQuery pageQueryDTO) throws SecurityNodeException {
        // Paged route next to /resources, taking a RoleResourcePageQuery and returning a Page of
        // Resource instead of a List.
        return roleService.getRoleResourcesPage(pageQueryDTO);
    }

    @ApiOperation("添加资源字段")
    @PostMapping("/resource/column")
    public boolean addResourceColumn(@RequestBody AddResourceColumnRequest addResourceColumnRequest) throws SecurityNodeException {
        // The resource column endpoints sit in this controller and call RoleService, not
        // ResourceService, so their handling is found in RoleService.
        return roleService.addResourceColumn(addResourceColumnRequest);
    }

    @ApiOperation("删除资源字段")
    @DeleteMapping("/resource/column")
    public boolean deleteResourceColumn(@RequestBody DeleteResourceColumnRequest deleteResourceColumnRequest) throws SecurityNodeException {
        return roleService.deleteResourceColumn(deleteResourceColumnRequest);
    }

    @ApiOperation("修改资源字段")
    @PutMapping("/resource/column")
    public boolean updateResourceColumn(@RequestBody UpdateResourceColumnRequest updateResourceColumnRequest) throws SecurityNodeException {
        return roleService.updateResourceColumn(updateResourceColumnRequest);
    }

    @ApiOperation("资源字段列表")
    @PostMapping("/resource/column-page")
    public Page<ResourceColumn> getResourceColumnList(@RequestBody ResourceColumnPageQuery resourceColumnPageQuery) throws SecurityNodeException {
        // The column list is served by POST at /resource/column-page with a
        // ResourceColumnPageQuery body, apart from the add, delete and update routes that share
        // /resource/column.
        return roleService.getResourceColumnList(resourceColumnPageQuery);
    }
}
