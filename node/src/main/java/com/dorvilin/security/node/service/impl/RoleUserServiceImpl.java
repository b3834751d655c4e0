/*
 * Manages the bindings between users and roles stored through SRoleUserMapper, with SRoleMapper
 * used to confirm that requested role ids exist. Reads go straight to mapper queries, one of them
 * paged through PageHelper. The replace-style updates, updateUserRole and updateUserRoleScope,
 * delete every binding for a user and user type and then batch-insert new rows inside one
 * transaction, while saveUserRoleScope only adds rows and refuses roles the user already holds. A
 * blank user type is filled from SecurityNodeConfig before new rows are inserted. Most write
 * methods report success by comparing affected-row counts with the number of rows they meant to
 * touch.
 */
package com.dorvilin.security.node.service.impl;

import com.github.pagehelper.PageHelper;
import com.dorvilin.common.model.db.Page;
import com.dorvilin.common.utils.PojoUtils;
import com.dorvilin.db.mybatis.util.PackageMySQLPageInfo;
import com.dorvilin.security.node.ato.role.Role;
import com.dorvilin.security.node.ato.roleuser.BatchDelRoleUserReq;
import com.dorvilin.security.node.ato.roleuser.DeleteUserRoleRequest;
import com.dorvilin.security.node.ato.roleuser.GetUserRolesRequest;
import com.dorvilin.security.node.ato.roleuser.RoleUserReq;
import com.dorvilin.security.node.ato.roleuser.SaveRoleUserReq;
import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleRequest;
import com.dorvilin.security.node.ato.roleuser.UpdateUserRoleScopeRequest;
import com.dorvilin.security.node.ato.roleuser.UserRolePageQuery;
import com.dorvilin.security.node.config.SecurityNodeConfig;
import com.dorvilin.security.node.dto.DeleteRoleUserByUserAndAppId;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.mapper.SRoleMapper;
import com.dorvilin.security.node.mapper.SRoleUserMapper;
import com.dorvilin.security.node.pojo.SRoleExample;
import com.dorvilin.security.node.pojo.SRoleUser;
import com.dorvilin.security.node.pojo.SRoleUserExample;
import com.dorvilin.security.node.service.RoleUserService;
import com.dorvilin.security.node.user.vo.user.RoleUserVo;
import com.dorvilin.security.node.user.vo.user.SubUserIdPageReq;
import com.dorvilin.security.node.vo.SaveUserRoleScopeRequest;
import com.ysscale.framework.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class RoleUserServiceImpl implements RoleUserService {
    private static final Logger log = LoggerFactory.getLogger(RoleUserServiceImpl.class);
    @Autowired
    private SRoleMapper roleMapper;
    @Autowired
    private SRoleUserMapper roleUserMapper;
    @Autowired
    private SecurityNodeConfig securityNodeConfig;

    @Override
    public List<Role> getUserRoles(GetUserRolesRequest request) {
        // No paging is started here, so the mapper returns every role matching the user, type,
        // role type and super id list.
        return roleUserMapper.getUserRole(new UserRolePageQuery(request.getUserId(), request.getType(),
                request.getRoleType(), request.getSuperIdList()));
    }

    @Override
    public Page<Role> getUserRolePage(UserRolePageQuery pageQuery) {
        // PageHelper applies the page to the next query run on this thread, so the mapper call has
        // to follow directly; the paged list is then turned into a Page.
        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        List<Role> roles = roleUserMapper.getUserRole(pageQuery);
        return PackageMySQLPageInfo.packageInfo(roles);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateUserRole(UpdateUserRoleRequest request) throws SecurityNodeException {
        // An empty list is rejected before anything is deleted, so a user cannot be stripped of
        // all roles through this call.
        if (CollectionUtils.isEmpty(request.getRoleIds())) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        SRoleExample roleExample = new SRoleExample();
        roleExample.createCriteria().andIdIn(request.getRoleIds());
        // Every id must match a role row. A duplicate id also fails this check: ids [1, 1, 2]
        // count 2 rows against a list size of 3.
        if (roleMapper.countByExample(roleExample) != request.getRoleIds().size()) {
            throw new SecurityNodeException(SecurityNodeInternational.角色无效);
        }
        // The type is defaulted before the delete, so the delete and the inserts use the same user
        // type.
        if (StringUtils.isBlank(request.getUserType())) {
            request.setUserType(securityNodeConfig.getUserType());
        }
        // Every binding for this user and type is removed, then one row per role id is inserted.
        // The transaction rolls the delete back if an exception follows.
        roleUserMapper.deleteByUserAndAppId(new DeleteRoleUserByUserAndAppId(request.getUserId(), request.getUserType()));
        List<SRoleUser> roleUsers = new ArrayList<>();
        for (Integer roleId : request.getRoleIds()) {
            SRoleUser roleUser = new SRoleUser();
            PojoUtils.init(roleUser);
            roleUser.setRoleId(roleId);
            roleUser.setUserId(request.getUserId());
            roleUser.setUserType(request.getUserType());
            roleUsers.add(roleUser);
        }
        // Returns true only when the mapper reports as many inserted rows as were built.
        return roleUserMapper.batchInsert(roleUsers) == roleUsers.size();
    }

    @Override
    public boolean saveUserRoleScope(SaveUserRoleScopeRequest request) throws SecurityNodeException {
        if (CollectionUtils.isEmpty(request.getRoleScopeList())) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        List<SaveUserRoleScopeRequest.RoleScope> roleScopeList = request.getRoleScopeList();
        List<Integer> roleIdList = roleScopeList.stream()
                .map(SaveUserRoleScopeRequest.RoleScope::getRoleId).collect(Collectors.toList());
        SRoleExample roleExample = new SRoleExample();
        roleExample.createCriteria().andIdIn(roleIdList);
        if (roleMapper.countByExample(roleExample) != roleIdList.size()) {
            log.error("角色无效  {}", JSONUtils.objectToJson(roleIdList));
            throw new SecurityNodeException(SecurityNodeInternational.角色无效);
        }
        SRoleUserExample sRoleUserExample = new SRoleUserExample();
        sRoleUserExample.createCriteria().andUserIdEqualTo(request.getUserId()).andRoleIdIn(roleIdList);
        // This check has no user-type criterion, so a binding of any type counts. If the user
        // holds role 3 and the request asks for 2 and 3, the whole call fails and nothing is
        // inserted.
        if (roleUserMapper.countByExample(sRoleUserExample) > 0) {
            log.error("用户已绑定角色 {} , {}", request.getUserId(), JSONUtils.objectToJson(roleIdList));
            throw new SecurityNodeException(SecurityNodeInternational.角色已绑定);
        }
        if (StringUtils.isBlank(request.getUserType())) {
            request.setUserType(securityNodeConfig.getUserType());
        }
        List<SRoleUser> roleUsers = new ArrayList<>();
        roleScopeList.forEach(roleScope -> {
            SRoleUser roleUser = new SRoleUser();
            PojoUtils.init(roleUser);
            roleUser.setRoleId(roleScope.getRoleId());
            // Each role keeps its own scope info from the request item.
            roleUser.setScopeInfo(roleScope.getScopeInfo());
            roleUser.setUserId(request.getUserId());
            roleUser.setUserType(request.getUserType());
            roleUsers.add(roleUser);
        });
        return roleUserMapper.batchInsert(roleUsers) == roleUsers.size();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean updateUserRoleScope(UpdateUserRoleScopeRequest request) throws SecurityNodeException {
        if (CollectionUtils.isEmpty(request.getRoleScopeList())) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        List<UpdateUserRoleScopeRequest.RoleScope> roleScopeList = request.getRoleScopeList();
        List<Integer> roleIdList = roleScopeList.stream()
                .map(UpdateUserRoleScopeRequest.RoleScope::getRoleId).collect(Collectors.toList());
        // The validation matches saveUserRoleScope but skips the already-bound check, because
        // existing bindings are replaced below.
        SRoleExample roleExample = new SRoleExample();
        roleExample.createCriteria().andIdIn(roleIdList);
        if (roleMapper.countByExample(roleExample) != roleIdList.size()) {
            log.error("角色无效  {}", JSONUtils.objectToJson(roleIdList));
            throw new SecurityNodeException(SecurityNodeInternational.角色无效);
        }
        if (StringUtils.isBlank(request.getUserType())) {
            request.setUserType(securityNodeConfig.getUserType());
        }
        // Existing bindings for this user and type are removed before the scoped rows are
        // inserted. Under the transaction, an exception during the insert also undoes the delete.
        roleUserMapper.deleteByUserAndAppId(new DeleteRoleUserByUserAndAppId(request.getUserId(), request.getUserType()));
        List<SRoleUser> roleUsers = new ArrayList<>();
        roleScopeList.forEach(roleScope -> {
            SRoleUser roleUser = new SRoleUser();
            PojoUtils.init(roleUser);
            roleUser.setRoleId(roleScope.getRoleId());
            roleUser.setScopeInfo(roleScope.getScopeInfo());
            roleUser.setUserId(request.getUserId());
            roleUser.setUserType(request.getUserType());
            roleUsers.add(roleUser);
        });
        return roleUserMapper.batchInsert(roleUsers) == roleUsers.size();
    }

    @Override
    public boolean deleteUserRole(DeleteUserRoleRequest request) throws SecurityNodeException {
        // The null check comes first, so the primary-key lookup never runs with a null id. The
        // role must still exist even though only the binding is deleted.
        if (Objects.isNull(request.getRoleId()) || Objects.isNull(roleMapper.selectByPrimaryKey(request.getRoleId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        SRoleUserExample roleUserExample = new SRoleUserExample();
        SRoleUserExample.Criteria criteria = roleUserExample.createCriteria().andUserIdEqualTo(request.getUserId()).andRoleIdEqualTo(request.getRoleId());
        // Without a user type, the binding is removed for every user type.
        if (StringUtils.isNotBlank(request.getUserType())) {
            criteria.andUserTypeEqualTo(request.getUserType());
        }
        // Returns false when the user had no such binding.
        return roleUserMapper.deleteByExample(roleUserExample) > 0;
    }

    @Override
    public List<RoleUserVo> getUserRolesByUserSign(SubUserIdPageReq req) {
        return this.roleUserMapper.getUserRolesByUserId(req);
    }

    @Override
    public boolean batchAddUserRole(SaveRoleUserReq req) {
        int add = 0;
        int update = 0;
        int delete = 0;
        List<SRoleUser> updateRoleUsers = new ArrayList<>();
        List<SRoleUser> addRoleUsers = new ArrayList<>();
        // Existing rows are found by user and role only. A match reuses the first row's id and
        // goes to the update list without defaulting the user type.
        if (Objects.nonNull(req) && !req.getAddRoleUsers().isEmpty()) {
            req.getAddRoleUsers().forEach(roleUser -> {
                SRoleUser sRoleUser = JSONUtils.beanToBean(roleUser, SRoleUser.class);
                SRoleUserExample example = new SRoleUserExample();
                example.createCriteria().andUserIdEqualTo(roleUser.getUserId()).andRoleIdEqualTo(roleUser.getRoleId());
                List<SRoleUser> sRoleUsers = this.roleUserMapper.selectByExample(example);
                if (Objects.nonNull(sRoleUsers) && !sRoleUsers.isEmpty()) {
                    sRoleUser.setId(sRoleUsers.get(0).getId());
                    PojoUtils.initUpdate(sRoleUser);
                    updateRoleUsers.add(sRoleUser);
                } else {
                    // The default user type is applied only to rows that are about to be inserted.
                    if (StringUtils.isBlank(sRoleUser.getUserType())) {
                        sRoleUser.setUserType(this.securityNodeConfig.getUserType());
                    }
                    PojoUtils.init(sRoleUser);
                    addRoleUsers.add(sRoleUser);
                }
            });
        }
        if (!addRoleUsers.isEmpty()) {
            add = this.roleUserMapper.batchInsert(addRoleUsers);
        }
        if (!updateRoleUsers.isEmpty()) {
            update = this.roleUserMapper.batchUpdate(updateRoleUsers);
        }
        // Deletions by primary key run after the inserts and updates.
        if (Objects.nonNull(req) && !req.getDeleteIds().isEmpty()) {
            SRoleUserExample example = new SRoleUserExample();
            example.createCriteria().andIdIn(req.getDeleteIds());
            delete = this.roleUserMapper.deleteByExample(example);
        }
        // All three counts must match. For example, 2 inserts, 1 update and 2 delete ids need the
        // mapper results 2, 1 and 2.
        return add == addRoleUsers.size() && update == updateRoleUsers.size() &&
                delete == req.getDeleteIds().size();
    }

    @Override
    public boolean batchUpdateUserRole(List<RoleUserReq> req) {
        // A null or empty list returns false without touching the database.
        if (!Objects.nonNull(req) || req.isEmpty()) {
            return false;
        }
        List<SRoleUser> roleUsers = new ArrayList<>();
        req.forEach(roleUser -> {
            SRoleUser sRoleUser = JSONUtils.beanToBean(roleUser, SRoleUser.class);
            PojoUtils.initUpdate(sRoleUser);
            roleUsers.add(sRoleUser);
        });
        // Success means the mapper reported one updated row per request item.
        return this.roleUserMapper.batchUpdate(roleUsers) == req.size();
    }

    @Override
    public boolean batchDeleteUserRole(BatchDelRoleUserReq req) throws SecurityNodeException {
        SRoleUserExample example = new SRoleUserExample();
        // A user id takes precedence, and any ids are then ignored.
        if (Objects.nonNull(req.getUserId())) {
            example.createCriteria().andUserIdEqualTo(req.getUserId());
            // Succeeds if at least one binding of the user was removed.
            return this.roleUserMapper.deleteByExample(example) > 0;
        } else if (Objects.nonNull(req.getIds())) {
            example.createCriteria().andIdIn(req.getIds());
            // Requires an exact count: 3 ids, one of them already gone, delete 2 rows and return
            // false.
            return this.roleUserMapper.deleteByExample(example) == req.getIds().size();
        } else {
            // Fails when the request has neither a user id nor an id list.
            throw new SecurityNodeException(SecurityNodeInternational.参数不能为空);
        }
    }

}
