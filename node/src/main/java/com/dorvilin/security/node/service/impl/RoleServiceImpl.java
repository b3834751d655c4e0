/*
 * Spring service that manages roles, the links between roles and resources, and per-role resource
 * columns, all through MyBatis mappers. Writes check their inputs and the rows they refer to (a
 * role, a resource, or an application looked up through the bus client) and throw
 * SecurityNodeException when a check fails. Deleting a role is refused while any user, resource or
 * column link still names it. A role's resource links are replaced as a whole inside one
 * transaction, and saveRelation adds each requested resource's ancestors. List methods start
 * PageHelper paging just before the one mapper query they page, then wrap the rows in a Page.
 */
package com.dorvilin.security.node.service.impl;

import com.github.pagehelper.PageHelper;
import com.dorvilin.common.model.db.Page;
import com.dorvilin.common.utils.PojoUtils;
import com.dorvilin.db.mybatis.util.PackageMySQLPageInfo;
import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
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
import com.dorvilin.security.node.config.SecurityNodeConfig;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.mapper.SResourceMapper;
import com.dorvilin.security.node.mapper.SRoleMapper;
import com.dorvilin.security.node.mapper.SRoleResourceColumnMapper;
import com.dorvilin.security.node.mapper.SRoleResourceMapper;
import com.dorvilin.security.node.mapper.SRoleUserMapper;
import com.dorvilin.security.node.pojo.SResource;
import com.dorvilin.security.node.pojo.SResourceExample;
import com.dorvilin.security.node.pojo.SRole;
import com.dorvilin.security.node.pojo.SRoleExample;
import com.dorvilin.security.node.pojo.SRoleResource;
import com.dorvilin.security.node.pojo.SRoleResourceColumn;
import com.dorvilin.security.node.pojo.SRoleResourceColumnExample;
import com.dorvilin.security.node.pojo.SRoleResourceExample;
import com.dorvilin.security.node.pojo.SRoleUserExample;
import com.dorvilin.security.node.sauth.SAuthGetClient;
import com.dorvilin.security.node.service.RoleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
public class RoleServiceImpl implements RoleService {

    private static final Logger log = LoggerFactory.getLogger(RoleServiceImpl.class);

    @Autowired
    private SRoleMapper roleMapper;

    @Autowired
    private SResourceMapper resourceMapper;

    @Autowired
    private SRoleUserMapper roleUserMapper;

    @Autowired
    private SRoleResourceMapper roleResourceMapper;

    @Autowired
    private SRoleResourceColumnMapper roleResourceColumnMapper;

    /**
     * Supplies the node id that scopes the application lookup in addRole.
     */
    @Autowired
    private SecurityNodeConfig securityNodeConfig;

    /**
     * Gives access to the security bus client; only addRole uses it, to confirm that an
     * application exists.
     */
    @Autowired
    private SAuthGetClient authGetClient;

    @Override
    public boolean addRole(AddRoleRequest request) throws SecurityNodeException {

        // A blank name (null, empty or whitespace only) is rejected before any lookup.
        if (StringUtils.isBlank(request.getName())) {
            throw new SecurityNodeException(SecurityNodeInternational.角色名不合法);
        }
        // The app id is optional. Only when one is given does the method ask the bus for
        // applications matching this node's id and that single app id. An empty answer means the
        // app is unknown to this node.
        if (StringUtils.isNotBlank(request.getAppId())) {
            List<ApplicationInfo> applicationInfos = authGetClient.securityBusClient().listApplications(new ApplicationByNodeIdWithAppidReq(securityNodeConfig.getNodeId(), Arrays.asList(request.getAppId())));
            if (CollectionUtils.isEmpty(applicationInfos)) {
                throw new SecurityNodeException(SecurityNodeInternational.应用不存在);
            }
        }

        SRole role = new SRole();
        PojoUtils.init(role);
        role.setName(request.getName());
        role.setAppId(request.getAppId());
        role.setRemark(request.getRemark());
        role.setScope(request.getScope());
        role.setSubScopes(request.getSubScopes());
        role.setRoleType(request.getRoleType());
        role.setSuperId(request.getSuperId());
        // Success means at least one row was inserted.
        return roleMapper.insertSelective(role) > 0;
    }

    @Override
    public boolean deleteRole(DeleteRoleRequest request) throws SecurityNodeException {
        // A null or empty id list is rejected outright, so the IN criteria below never run with no
        // values.
        if (CollectionUtils.isEmpty(request.getRoleIds())) {
            throw new SecurityNodeException(SecurityNodeInternational.角色编号不存在);
        }
        // The three link tables are checked in turn: user links, then resource links, then column
        // links. The first one that still names any of the roles aborts the delete, so a role must
        // be unlinked everywhere before it can be removed.
        SRoleUserExample roleUserExample = new SRoleUserExample();
        roleUserExample.createCriteria().andRoleIdIn(request.getRoleIds());
        if (roleUserMapper.countByExample(roleUserExample) > 0) {
            throw new SecurityNodeException(SecurityNodeInternational.角色被用户使用);
        }
        SRoleResourceExample roleResourceExample = new SRoleResourceExample();
        roleResourceExample.createCriteria().andRoleIdIn(request.getRoleIds());
        if (roleResourceMapper.countByExample(roleResourceExample) > 0) {
            throw new SecurityNodeException(SecurityNodeInternational.角色被资源使用);
        }
        SRoleResourceColumnExample roleResourceColumnExample = new SRoleResourceColumnExample();
        roleResourceColumnExample.createCriteria().andRoleIdIn(request.getRoleIds());
        if (roleResourceColumnMapper.countByExample(roleResourceColumnExample) > 0) {
            throw new SecurityNodeException(SecurityNodeInternational.角色被资源字段使用);
        }

        SRoleExample roleExample = new SRoleExample();
        roleExample.createCriteria().andIdIn(request.getRoleIds());

        // True only when the deleted count equals the list size. With ids [3, 3] the IN clause
        // deletes one row, and the method returns false even though role 3 is gone. An id with no
        // row likewise yields false.
        return roleMapper.deleteByExample(roleExample) == request.getRoleIds().size();
    }

    @Override
    public boolean updateRole(UpdateRoleRequest request) throws SecurityNodeException {
        // The id must be present and must name an existing role, which costs one extra select
        // before the update.
        if (Objects.isNull(request.getId()) || Objects.isNull(roleMapper.selectByPrimaryKey(request.getId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        SRole role = new SRole();
        PojoUtils.initUpdate(role);
        role.setId(request.getId());
        // The app id is not set on this object, so this request has no way to change a role's
        // application.
        role.setName(request.getName());
        role.setRemark(request.getRemark());
        role.setScope(request.getScope());
        role.setSubScopes(request.getSubScopes());
        role.setRoleType(request.getRoleType());
        role.setSuperId(request.getSuperId());
        return roleMapper.updateByPrimaryKeySelective(role) > 0;
    }

    @Override
    public Page<Role> getRoleList(RolePageQuery pageQuery) {
        // PageHelper pages the next query run on this thread, so startPage must come directly
        // before getRole. The returned list is what PackageMySQLPageInfo turns into a Page.
        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        List<Role> roles = roleMapper.getRole(pageQuery);
        return PackageMySQLPageInfo.packageInfo(roles);
    }

    @Override
    public List<Role> listAll(RolePageQuery pageQuery) {
        // Runs the same mapper query as getRoleList but without startPage, so PageHelper does not
        // limit the rows returned.
        return roleMapper.getRole(pageQuery);
    }

    /**
     * The delete and the batch insert share this transaction, so any exception, including the
     * checked SecurityNodeException for an unknown resource, undoes both.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public boolean updateRoleResource(UpdateRoleResourceRequest request) throws SecurityNodeException {
        // The role must exist before any of its links are touched.
        if (Objects.isNull(request.getRoleId()) || Objects.isNull(roleMapper.selectByPrimaryKey(request.getRoleId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        SRoleResourceExample roleResourceExample = new SRoleResourceExample();
        roleResourceExample.createCriteria().andRoleIdEqualTo(request.getRoleId());
        // Every existing link of the role is removed first. This count becomes the result only
        // when the request has no resources, so clearing a role that had no links returns false.
        boolean result = roleResourceMapper.deleteByExample(roleResourceExample) > 0;
        if (!CollectionUtils.isEmpty(request.getResourceExpressions())) {
            SResourceExample resourceExample = new SResourceExample();
            // Counts the resource rows whose id is among the requested ones. A mismatch with the
            // request size throws and rolls back the delete. Duplicate ids count once, so
            // resources [4, 4] give a count of 1 against a size of 2 and also throw.
            resourceExample.createCriteria().andIdIn(request.getResourceExpressions().stream().map(r->r.getRescoure()).collect(Collectors.toList()));
            if (resourceMapper.countByExample(resourceExample) != request.getResourceExpressions().size()) {
                throw new SecurityNodeException(SecurityNodeInternational.资源不存在);
            }
            // Keyed by resource id, so a resource reached both directly and as an ancestor
            // produces only one row.
            Map<Integer, SRoleResource> roleResourceMap = new HashMap<>();
            request.getResourceExpressions().forEach(
                    r-> saveRelation(request.getRoleId(),r.getRescoure(),r.getExpression(),roleResourceMap)
            );
            List<SRoleResource> roleResources = new ArrayList<>();
            // The inserted rows follow the map's iteration order, not the request order.
            roleResourceMap.forEach((k,v)->roleResources.add(v));
            // True when the batch insert reports one row for each collected link.
            return roleResourceMapper.batchInsert(roleResources) == roleResources.size();
        }
        return result;
    }

    /**
     * Adds one link for the resource and then walks up its superId chain, adding each ancestor
     * with a null expression. The map is keyed by resource id, so each resource yields one row.
     * The walk stops at the first id with no resource row, or at an ancestor already in the map,
     * which keeps the expression it was requested with.
     */
    private void saveRelation(Integer role, Integer rescoure, String expression, Map<Integer, SRoleResource> roleResourceMap) {
        // A missing resource ends this branch quietly. The requested ids were already counted by
        // the caller, so in practice this is reached by an ancestor id that has no row.
        SResource sResource = resourceMapper.selectByPrimaryKey(rescoure);
        if (Objects.isNull(sResource)) {
            return;
        }
        SRoleResource roleResource = new SRoleResource();
        PojoUtils.init(roleResource);
        roleResource.setRoleId(role);
        roleResource.setResourceId(rescoure);
        roleResource.setExpression(expression);
        // Put overwrites an earlier entry, so a resource first added as an ancestor with a null
        // expression gets its requested expression when it is processed directly later. For
        // example, requesting 5 (parent 2) and then 2 with "r": processing 5 stores 5 and 2 with
        // null, then processing 2 replaces that entry with "r".
        roleResourceMap.put(rescoure, roleResource);
        if (!roleResourceMap.containsKey(sResource.getSuperId())) {
            saveRelation(role, sResource.getSuperId(), null, roleResourceMap);
        }
    }

    @Override
    public List<Resource> getRoleResources(GetRoleResourcesRequest request) throws SecurityNodeException {
        // A null role id or an unknown role is rejected before the parent check.
        if (Objects.isNull(request.getRoleId()) || Objects.isNull(roleMapper.selectByPrimaryKey(request.getRoleId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        // A null or zero superId skips the parent check and is passed to the mapper as given. Any
        // other value must name an existing resource.
        if (Objects.nonNull(request.getSuperId()) && request.getSuperId() != 0
                && Objects.isNull(resourceMapper.selectByPrimaryKey(request.getSuperId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.父资源不存在);
        }
        // Unpaged. The RoleResourcePageQuery is built only to carry the role and parent ids into
        // the shared mapper query.
        return roleResourceMapper.getRoleResources(new RoleResourcePageQuery(request.getRoleId(), request.getSuperId()));
    }

    @Override
    public Page<Resource> getRoleResourcesPage(RoleResourcePageQuery pageQuery) throws SecurityNodeException {
        if (Objects.isNull(pageQuery.getRoleId()) || Objects.isNull(roleMapper.selectByPrimaryKey(pageQuery.getRoleId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        if (Objects.nonNull(pageQuery.getSuperId()) && pageQuery.getSuperId() != 0
                && Objects.isNull(resourceMapper.selectByPrimaryKey(pageQuery.getSuperId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.父资源不存在);
        }
        // Paging starts after both validation selects, so those lookups are not paged and the
        // limit applies to getRoleResources.
        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        List<Resource> resources = roleResourceMapper.getRoleResources(pageQuery);
        return PackageMySQLPageInfo.packageInfo(resources);
    }

    @Override
    public boolean addResourceColumn(AddResourceColumnRequest request) throws SecurityNodeException {
        // Checks run in the order resource, role, then the text fields, so the first one that
        // fails decides which error is thrown.
        if (Objects.isNull(request.getResourceId()) || Objects.isNull(resourceMapper.selectByPrimaryKey(request.getResourceId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.资源不存在);
        }
        if (Objects.isNull(request.getRoleId()) || Objects.isNull(roleMapper.selectByPrimaryKey(request.getRoleId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
        }
        if (StringUtils.isBlank(request.getColumn()) || StringUtils.isBlank(request.getDescription())) {
            throw new SecurityNodeException(SecurityNodeInternational.资源字段参数不完整);
        }
        SRoleResourceColumn resourceColumn = new SRoleResourceColumn();
        PojoUtils.init(resourceColumn);
        resourceColumn.setRoleId(request.getRoleId());
        resourceColumn.setResourceId(request.getResourceId());
        resourceColumn.setDbcolumn(request.getColumn());
        resourceColumn.setDescription(request.getDescription());
        // The order value is stored as given, with no null check, unlike column and description.
        resourceColumn.setOrdernum(request.getOrder());
        return roleResourceColumnMapper.insertSelective(resourceColumn) > 0;
    }

    @Override
    public boolean deleteResourceColumn(DeleteResourceColumnRequest request) throws SecurityNodeException {
        // An empty id list is rejected so the IN criteria always has values.
        if (CollectionUtils.isEmpty(request.getResourceColumnIds())) {
            throw new SecurityNodeException(SecurityNodeInternational.角色资源字段标识不存在);
        }
        SRoleResourceColumnExample roleResourceColumnExample = new SRoleResourceColumnExample();
        roleResourceColumnExample.createCriteria().andIdIn(request.getResourceColumnIds());
        // As in deleteRole, the matching rows are deleted even when the count falls short of the
        // list size. The method then returns false, for example for duplicate or unknown ids.
        return roleResourceColumnMapper.deleteByExample(roleResourceColumnExample) == request.getResourceColumnIds().size();
    }

    @Override
    public boolean updateResourceColumn(UpdateResourceColumnRequest request) throws SecurityNodeException {
        // Only the column row's existence is checked here. Unlike addResourceColumn, the request's
        // column and description are not tested for blanks.
        if (Objects.isNull(request.getId()) || Objects.isNull(roleResourceColumnMapper.selectByPrimaryKey(request.getId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.角色资源字段标识不存在);
        }

        SRoleResourceColumn resourceColumn = new SRoleResourceColumn();
        PojoUtils.initUpdate(resourceColumn);
        PojoUtils.init(resourceColumn);
        // Role and resource ids are not set on this object; only the column text, description and
        // order are supplied.
        resourceColumn.setId(request.getId());
        resourceColumn.setDbcolumn(request.getColumn());
        resourceColumn.setDescription(request.getDescription());
        resourceColumn.setOrdernum(request.getOrder());
        return roleResourceColumnMapper.updateByPrimaryKeySelective(resourceColumn) > 0;
    }

    @Override
    public Page<ResourceColumn> getResourceColumnList(ResourceColumnPageQuery pageQuery) {
        // startPage is called before the order default is filled in. Only a field assignment runs
        // in between, so the page still applies to the mapper query.
        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        if(StringUtils.isBlank(pageQuery.getOrder())){
            // When no order is given, rows are sorted by the order column ascending; the backticks
            // quote the name, which is a reserved word in MySQL. This writes into the caller's
            // query object.
            pageQuery.setOrder("`order` asc");
        }
        List<ResourceColumn> resourceColumns = roleResourceColumnMapper.getResourceColumnList(pageQuery);
        return PackageMySQLPageInfo.packageInfo(resourceColumns);
    }
}
