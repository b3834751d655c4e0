/*
 * Declares role management: role add, update and delete, role listings, resource bindings per
 * role, and the resource column entries. Every write returns a boolean and declares
 * SecurityNodeException.
 */
package com.dorvilin.security.node.service;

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

import java.util.List;

public interface RoleService {

    boolean addRole(AddRoleRequest request) throws SecurityNodeException;

    boolean deleteRole(DeleteRoleRequest request) throws SecurityNodeException;

    boolean updateRole(UpdateRoleRequest request) throws SecurityNodeException;

    /**
     * Takes the same RolePageQuery as listAll but returns one Page, whereas listAll returns a
     * plain List.
     */
    Page<Role> getRoleList(RolePageQuery query);

    List<Role> listAll(RolePageQuery query);

    /**
     * Its request type differs from UpdateRoleRequest, so a role's own fields and its resources
     * are changed through separate calls.
     */
    boolean updateRoleResource(UpdateRoleResourceRequest request) throws SecurityNodeException;


    /**
     * Both role-resource reads declare SecurityNodeException, unlike the role listings. This one
     * returns every match as a List, while getRoleResourcesPage returns one Page built from a
     * RoleResourcePageQuery.
     */
    List<Resource> getRoleResources(GetRoleResourcesRequest request) throws SecurityNodeException;

    Page<Resource> getRoleResourcesPage(RoleResourcePageQuery request) throws SecurityNodeException;

    /**
     * 新增前端资源虚拟列表
     */
    boolean addResourceColumn(AddResourceColumnRequest request) throws SecurityNodeException;
    /**
     * 删除前端资源虚拟列表
     */
    boolean deleteResourceColumn(DeleteResourceColumnRequest request) throws SecurityNodeException;
    /**
     * 修改前端资源虚拟列表
     */
    boolean updateResourceColumn(UpdateResourceColumnRequest request) throws SecurityNodeException;
    /**
     * 前端资源虚拟列表分页查询
     */
    Page<ResourceColumn> getResourceColumnList(ResourceColumnPageQuery query);
}
