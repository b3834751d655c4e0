/*
 * Declares how roles are assigned to users: single reads and writes on a user's roles and their
 * scope, plus batch add, update and delete of role-user links.
 */
package com.dorvilin.security.node.service;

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
import com.dorvilin.security.node.user.vo.user.RoleUserVo;
import com.dorvilin.security.node.user.vo.user.SubUserIdPageReq;
import com.dorvilin.security.node.vo.SaveUserRoleScopeRequest;

import java.util.List;

public interface RoleUserService {

    List<Role> getUserRoles(GetUserRolesRequest request);

    Page<Role> getUserRolePage(UserRolePageQuery query);

    boolean updateUserRole(UpdateUserRoleRequest request) throws SecurityNodeException;

    /**
     * Saving a scope takes a SaveUserRoleScopeRequest from the vo package, while updating takes an
     * UpdateUserRoleScopeRequest; both declare SecurityNodeException.
     */
    boolean saveUserRoleScope(SaveUserRoleScopeRequest request) throws SecurityNodeException;

    boolean updateUserRoleScope(UpdateUserRoleScopeRequest request) throws SecurityNodeException ;

    boolean deleteUserRole(DeleteUserRoleRequest request) throws SecurityNodeException;

    /**
     * Takes the same SubUserIdPageReq that SSubUserMapper.getSubUserByUserId reads, and returns a
     * plain List of RoleUserVo.
     */
    List<RoleUserVo> getUserRolesByUserSign(SubUserIdPageReq req);

    /**
     * Of the three batch methods, only batchDeleteUserRole declares SecurityNodeException; batch
     * add and batch update declare no checked exception.
     */
    boolean batchAddUserRole(SaveRoleUserReq req);

    boolean batchUpdateUserRole(List<RoleUserReq> roleUserReq);

    boolean batchDeleteUserRole(BatchDelRoleUserReq batchDelRoleUserReq) throws SecurityNodeException;
}
