/*
 * Decides whether a user may call a method and url in an app, builds the list of UI components a
 * user may see, and replaces a user's role rows. Account types starting with "SA" are checked
 * twice by rewriting the shared SsoUserInfo inside the request: first as the main account (its
 * user sign and the type without "SA"), then as the sub-account itself. The sub-account pass runs
 * only if the main pass grants access or returns components, and component results are then
 * narrowed to ids both accounts have. Each pass first counts rows holding
 * JHContents.DEFAULT_ADMIN_ROLE, which marks a super user. Permission results can carry a row
 * expression, a column set and, when listScope is set, role scopes built by getScopeInfo.
 */
package com.dorvilin.security.node.service.impl;

import com.dorvilin.common.content.JHContents;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.common.utils.PojoUtils;
import com.dorvilin.security.component.consensus.map.SecurityResource;
import com.dorvilin.security.component.consensus.message.SsoUserInfo;
import com.dorvilin.security.component.consensus.model.AcquireRolesReq;
import com.dorvilin.security.component.consensus.model.LoadPermissionReq;
import com.dorvilin.security.component.consensus.model.LoadPermissionRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentsReq;
import com.dorvilin.security.component.consensus.model.ResourceColumn;
import com.dorvilin.security.component.consensus.model.UserUiComponent;
import com.dorvilin.security.component.tools.utils.Strings;
import com.dorvilin.security.framework.node.dto.ResourceScopes;
import com.dorvilin.security.framework.node.dto.RoleInfo;
import com.dorvilin.security.framework.node.dto.ScopeInfo;
import com.dorvilin.security.framework.node.em.RoleScopeEnum;
import com.dorvilin.security.node.SubNodeAssistService;
import com.dorvilin.security.node.ato.resource.ScopeInfoFull;
import com.dorvilin.security.node.ato.role.Role;
import com.dorvilin.security.node.compont.scope.ScopeTypeChildEvent;
import com.dorvilin.security.node.dto.DeleteRoleUserByUserAndAppId;
import com.dorvilin.security.node.dto.ResourceAndRole;
import com.dorvilin.security.node.dto.ResourceDigest;
import com.dorvilin.security.node.dto.RoleNameByUserAndAppId;
import com.dorvilin.security.node.dto.RoleResource;
import com.dorvilin.security.node.dto.RoleResourceByMethodUrlUser;
import com.dorvilin.security.node.dto.RoleResourceByUserAndAppId;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.mapper.SResourceMapper;
import com.dorvilin.security.node.mapper.SRoleResourceColumnMapper;
import com.dorvilin.security.node.mapper.SRoleResourceMapper;
import com.dorvilin.security.node.mapper.SRoleUserMapper;
import com.dorvilin.security.node.mapper.SSubUserMapper;
import com.dorvilin.security.node.pojo.SRoleResourceColumn;
import com.dorvilin.security.node.pojo.SRoleResourceColumnExample;
import com.dorvilin.security.node.pojo.SRoleUser;
import com.dorvilin.security.node.pojo.SRoleUserExample;
import com.dorvilin.security.node.pojo.SSubUser;
import com.dorvilin.security.node.pojo.SSubUserExample;
import com.dorvilin.security.node.service.PermService;
import com.ysscale.framework.em.DataStateEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.PathMatcher;

@Service
public class PermServiceImpl implements PermService {

    private static final Logger log = LoggerFactory.getLogger(PermServiceImpl.class);

    @Autowired//资源仓库
    private SResourceMapper resourceMapper;
    /**
     * Serves three jobs: the super-user count, the role lookup per user and app, and the
     * delete-then-insert in acquireRoles.
     */
    @Autowired
    private SRoleUserMapper roleUserMapper;

    /**
     * Resolves a sub-account sign to the main account's sign; only rows in state NORMAL are
     * considered.
     */
    @Autowired
    private SSubUserMapper subUserMapper;

    @Autowired//角色资源表
    private SRoleResourceMapper roleResourceMapper;
    @Autowired//角色字段关系
    private SRoleResourceColumnMapper roleResourceColumnMapper;
    /**
     * Used only in the fallback branch of doLoadPermission, where stored url patterns are matched
     * against the requested url.
     */
    @Autowired//模糊接口匹配器
    private PathMatcher pathMatcher;

    /**
     * Receives the resource-role pairs and per-role scope data from getScopeInfo and builds the
     * final ResourceScopes.
     */
    @Autowired
    private ScopeTypeChildEvent scopeTypeChildEvent;

    @Autowired
    private SubNodeAssistService subNodeAssistService;

    /**
     * Entry point for permission checks. The request object is mutated in place: its SsoUserInfo
     * and listScope change between passes. Callers should not rely on them afterwards.
     */
    @Override
    public LoadPermissionRes loadPermission(LoadPermissionReq loadPermissionReq) throws SecurityNodeException {
        //获取访问者 用户名 用户类型
        SsoUserInfo ssoUser = loadPermissionReq.getSsoUser();
        // userType must be non-null, because startsWith is called on it directly.
        String userType = ssoUser.getUserType();
        // The caller's listScope is saved here. The main-account pass runs with it cleared, and
        // the value is restored before the sub-account pass. Scopes are therefore only ever
        // computed for the sub-account itself.
        Boolean listScope = loadPermissionReq.getListScope();
        //非子账号
        if (!userType.startsWith("SA")) {
            // 当前端为 触摸 等其它类型不需要获取范围
            loadPermissionReq.setListScope(false);
            return doLoadPermission(loadPermissionReq);
        }

        //1-是子账号   先检查   主账号是否有权限,  查看是否子账号是否有权限
        SSubUserExample sSubUserExample = new SSubUserExample();

        // Finds the sub-account row by its sub sign, which arrives as the sso user id.
        sSubUserExample.createCriteria()
                .andSubSignEqualTo(ssoUser.getUserId())
                .andStateEqualTo(DataStateEnum.NORMAL.getState());
        List<SSubUser> subUserList = subUserMapper.selectByExample(sSubUserExample);

        if (CollectionUtils.isEmpty(subUserList)) {
            // A missing or non-NORMAL sub-account is refused before any permission lookup happens.
            throw new SecurityNodeException(SecurityNodeInternational.用户不存在或已被禁用);
        }

        // Only the first matching row is used if several share the sign.
        SSubUser subUserGet = subUserList.get(0);

        // sign 需要转换  主账号  truSign

        // userId S  -->  L   subSign  -->  userId

        ssoUser.setUserId(subUserGet.getUserSign());
        //去掉用户类型前缀  SA
        ssoUser.setUserType(userType.substring(2, userType.length()));
        //先处理 主账号部分
        loadPermissionReq.setListScope(false);
        // Main-account pass. For an incoming type "SAB" this pass runs as type "B" under the main
        // account's user sign.
        LoadPermissionRes mainPermission = doLoadPermission(loadPermissionReq);

        // If the main account lacks access, its result is returned unchanged and the sub-account
        // is never checked. The sso user is then left set to the main account.
        if (Objects.isNull(mainPermission) || !mainPermission.getPass()) {
            log.debug("主账号 {} 无权限", ssoUser.getUserType());
            return mainPermission;
        }

        // Switches back to the sub sign and the full "SA"-prefixed type, so the second pass reads
        // the sub-account's own role rows.
        ssoUser.setUserId(subUserGet.getSubSign());

        //真正 子账号信息
        ssoUser.setUserType(userType);

        loadPermissionReq.setListScope(listScope);
        // The sub-account result is final. Any exception it throws, such as no access to the url,
        // propagates to the caller.
        return doLoadPermission(loadPermissionReq);
    }

    /**
     * Resources are looked up in a fixed order: exact method and url, then the parent-path
     * wildcard, then method "ANY". For a super admin no match throws, so even super admins are
     * refused unknown resources; other users fall through to the stored url patterns.
     */
    private LoadPermissionRes doLoadPermission(LoadPermissionReq loadPermissionReq) throws SecurityNodeException {
        // url must contain a '/' because the wildcard retry below cuts at its last slash.
        String url = loadPermissionReq.getUrl();
        //获取访问者 用户名 用户类型
        SsoUserInfo ssoUser = loadPermissionReq.getSsoUser();
        SRoleUserExample roleUserExample = new SRoleUserExample();

        SRoleUserExample.Criteria criteria = roleUserExample.createCriteria();
        // This criterion only counts default-admin role rows. It decides "root" further down,
        // after the resource lookups.
        criteria.andUserIdEqualTo(ssoUser.getUserId()).andRoleIdEqualTo(JHContents.DEFAULT_ADMIN_ROLE);

        if (StringUtils.isNotBlank(ssoUser.getUserType())) {
            criteria.andUserTypeEqualTo(ssoUser.getUserType());
        }
        //查询是否有权限（URL验证）
        RoleResourceByMethodUrlUser roleResourceByMethodUrlUser = new RoleResourceByMethodUrlUser(ssoUser.getUserId(), ssoUser.getUserType(), loadPermissionReq.getAppId(), loadPermissionReq.getMethod(), loadPermissionReq.getUrl());
        // Returns role-resource rows linking this user's roles to the exact method and url in the
        // app.
        List<RoleResource> roleResources = roleResourceMapper.getRoleResourceByMethodUrlUser(roleResourceByMethodUrlUser);

        //判断URL匹配到资源ID,有则先判断URL是否越过匹配
        if (CollectionUtils.isEmpty(roleResources)) {
            roleResourceByMethodUrlUser.setUrl(url.substring(0, url.lastIndexOf("/")) + "/*");
            roleResources = roleResourceMapper.getRoleResourceByMethodUrlUser(roleResourceByMethodUrlUser);
        }
        //匹配不到则进行全局匹配
        if (CollectionUtils.isEmpty(roleResources)) {
            roleResourceByMethodUrlUser.setUrl(url);
            roleResourceByMethodUrlUser.setMethod("ANY");
            roleResources = roleResourceMapper.getRoleResourceByMethodUrlUser(roleResourceByMethodUrlUser);
        }

        // The count runs after the lookups. A root user with no matched resource throws just
        // below, so a root result can read roleResources.get(0).
        boolean root = roleUserMapper.countByExample(roleUserExample) > 0;
        //非登录接口，无权限也匹配不到，属于系统错误；普通用户再按所授接口的地址模式匹配（下方批量授权）
        if (CollectionUtils.isEmpty(roleResources) && root) {
            //应该抛出异常所所有权限都列出，前端控制是否显示访问
            throw new SecurityNodeException(SecurityNodeInternational.资源不存在);
        }

        //超级用户
        if (root) {
            // Root bypasses role, expression, column and scope handling. It reports only the fixed
            // role name "SUPER_ADMIN" and the first row's international and response type.
            LoadPermissionRes loadPermissionRes = new LoadPermissionRes(true);
            loadPermissionRes.setMessage("超级用户，访问");
            loadPermissionRes.setRoles(Collections.singletonList("SUPER_ADMIN"));
            loadPermissionRes.setInternational(roleResources.get(0).getInternational());
            loadPermissionRes.setResponseType(roleResources.get(0).getResponseType());
            log.debug(loadPermissionRes.getMessage());
            return loadPermissionRes;
        }
        //用户和角色
        List<Role> roles = roleUserMapper.getRoleByUserAndAppId(new RoleNameByUserAndAppId(loadPermissionReq.getAppId(), ssoUser.getUserId(), ssoUser.getUserType()));

        //指定应用无授权
        if (CollectionUtils.isEmpty(roles) && StringUtils.isNotBlank(loadPermissionReq.getAppId())) {
            // An empty role list only throws when an app id was given. With a blank app id the
            // call continues with no role names.
            throw new SecurityNodeException(SecurityNodeInternational.无权限访问此应用);
        }

        //有权限
        List<String> roleNames = roles.stream().map(Role::getName).collect(Collectors.toList());

        // Direct match: at least one of the three lookups found rows for this user.
        if (!CollectionUtils.isEmpty(roleResources)) {
            SecurityResource securityResource = new SecurityResource(false);
            StringBuilder expression = new StringBuilder();
            // Each matched row adds its expression, if any, to an OR chain. It also adds the
            // columns granted to that role and resource, keyed by the converted column name.
            roleResources.forEach(roleResource -> {
                if (StringUtils.isNotBlank(roleResource.getExpression())) {
                    expression.append(roleResource.getExpression() + " or ");
                }


                //表字段
                SRoleResourceColumnExample roleResourceColumnExample = new SRoleResourceColumnExample();
                roleResourceColumnExample.createCriteria()
                        .andRoleIdEqualTo(roleResource.getRoleId())
                        .andResourceIdEqualTo(roleResource.getResourceId());
                List<SRoleResourceColumn> roleResourceColumns = roleResourceColumnMapper.selectByExample(roleResourceColumnExample);
                if (!CollectionUtils.isEmpty(roleResourceColumns)) {
                    roleResourceColumns.forEach(col -> securityResource.put(Strings.underlineToHump(col.getDbcolumn()), ""));
                    // The SecurityResource becomes valid as soon as any row has columns. If no row
                    // has any, it stays invalid and empty.
                    securityResource.setValid(true);
                }
            });
            // Removes the trailing separator. Example: "x or y or " becomes "x or y"; with no
            // expressions the builder stays empty.
            if (expression.indexOf(" or ") != -1)
                expression.delete(expression.length() - 4, expression.length());

            LoadPermissionRes loadPermissionRes = new LoadPermissionRes(true);
            // An empty expression is sent as null rather than "".
            loadPermissionRes.setExpression(StringUtils.isNoneBlank(expression) ? expression.toString() : null);
            loadPermissionRes.setSecurityResource(securityResource);

            loadPermissionRes.setRoles(roleNames);//角色属性
            // With several matched rows, international and response type come from the first row
            // only.
            loadPermissionRes.setInternational(roleResources.get(0).getInternational());
            loadPermissionRes.setResponseType(roleResources.get(0).getResponseType());

            // Returns null unless listScope is true and the user's roles have resource links, as
            // getScopeInfo shows.
            loadPermissionRes.setResourceScopes(getScopeInfo(ssoUser, loadPermissionReq.getListScope(), roles));

            log.debug("LoadPermissionRes: {}", loadPermissionRes);
            return loadPermissionRes;
        } else {
            //批量授权,事实列表
            List<RoleResource> roleResourcesLike = roleResourceMapper.getRoleResourceByMethodUser(new RoleResourceByMethodUrlUser(ssoUser.getUserId(), ssoUser.getUserType(), loadPermissionReq.getAppId(), loadPermissionReq.getMethod()));

            log.debug("User: {} have [{}] Perm patterns: {}", JSONUtils.objectToJSON(ssoUser), loadPermissionReq.getMethod(), JSONUtils.objectToJSON(roleResourcesLike));

            if (!CollectionUtils.isEmpty(roleResourcesLike)) {
                for (RoleResource roleResource : roleResourcesLike) {
                    // The first stored pattern that matches wins, so the mapper's row order
                    // decides which international and response type are reported.
                    if (pathMatcher.match(roleResource.getUrl(), loadPermissionReq.getUrl())) {
                        //有权限
                        LoadPermissionRes loadPermissionRes = new LoadPermissionRes(true);
                        loadPermissionRes.setRoles(roleNames);
                        loadPermissionRes.setMessage("批量授权");
                        // Pattern grants carry an invalid, empty SecurityResource and no
                        // expression.
                        loadPermissionRes.setSecurityResource(new SecurityResource(false));

                        //批量授权   有任何接口权限表格可查询全部
                        loadPermissionRes.setInternational(roleResource.getInternational());
                        loadPermissionRes.setResponseType(roleResource.getResponseType());


                        loadPermissionRes.setResourceScopes(getScopeInfo(ssoUser, loadPermissionReq.getListScope(), roles));

                        return loadPermissionRes;
                    }
                }
            }

            // Reached when neither a direct resource nor any pattern matched. The url and method
            // are passed into the message.
            throw new SecurityNodeException(SecurityNodeInternational.接口无访问权限, loadPermissionReq.getUrl(), loadPermissionReq.getMethod());
        }
    }

    /**
     * Same sub-account handling as loadPermission, but without listScope. The sso user in the
     * request is rewritten in place here as well.
     */
    @Override
    public LoadUserUiComponentRes userUiComponents(LoadUserUiComponentsReq loadUserUiComponentsReq) throws SecurityNodeException {
        //获取访问者 用户名 用户类型
        SsoUserInfo ssoUser = loadUserUiComponentsReq.getSsoUser();
        String userType = ssoUser.getUserType();

        //非子账号
        if (!userType.startsWith("SA")) {
            // Plain accounts get their components directly with no narrowing.
            return doUserUiComponents(loadUserUiComponentsReq);
        }

        //1-是子账号   先检查   主账号是否有权限,  查看是否子账号是否有权限
        SSubUserExample sSubUserExample = new SSubUserExample();

        sSubUserExample.createCriteria()
                .andSubSignEqualTo(ssoUser.getUserId())
                .andStateEqualTo(DataStateEnum.NORMAL.getState());
        List<SSubUser> subUserList = subUserMapper.selectByExample(sSubUserExample);

        if (CollectionUtils.isEmpty(subUserList)) {
            throw new SecurityNodeException(SecurityNodeInternational.用户不存在或已被禁用);
        }

        // As in loadPermission, the first NORMAL row with this sub sign supplies the main
        // account's sign.
        SSubUser subUserGet = subUserList.get(0);

        // sign 需要转换  主账号  truSign

        // userId S  -->  L   subSign  -->  userId

        ssoUser.setUserId(subUserGet.getUserSign());
        //去掉用户类型前缀  SA
        ssoUser.setUserType(userType.substring(2, userType.length()));
        //先处理 主账号部分
        LoadUserUiComponentRes mainComponentRes = doUserUiComponents(loadUserUiComponentsReq);

        //主账号没有资源 无
        if (Objects.isNull(mainComponentRes) || CollectionUtils.isEmpty(mainComponentRes.getUserUiComponents())) {
            log.debug("主账号 {} 无资源", ssoUser.getUserType());
            return mainComponentRes;
        }

        //子账号处理
        ssoUser.setUserId(subUserGet.getSubSign());

        //真正 子账号信息
        ssoUser.setUserType(userType);

        // Second pass as the sub-account with its full "SA" type.
        LoadUserUiComponentRes subComponentRes = doUserUiComponents(loadUserUiComponentsReq);

        //子账号没有资源
        if (Objects.isNull(subComponentRes) || CollectionUtils.isEmpty(subComponentRes.getUserUiComponents())) {
            log.debug("子账号 {} 无资源", ssoUser.getUserType());
            return subComponentRes;
        }

        List<UserUiComponent> mainComponents = mainComponentRes.getUserUiComponents();
        List<UserUiComponent> subComponents = subComponentRes.getUserUiComponents();

        // Main components are indexed by id for the membership test below.
        Map<Integer, UserUiComponent> mainComponentsMap = new HashMap<>();

        for (UserUiComponent mainComponent : mainComponents) {
            mainComponentsMap.put(mainComponent.getId(), mainComponent);
        }

        //最终list
        List<UserUiComponent> resultList = new LinkedList<>();

        //遍历 子账号资源列表, 判断 有无主账号同名id
        for (UserUiComponent subComponent : subComponents) {
            // Keeps a sub component only if the main account also has that id. The sub's own
            // columns and order are kept. Example: main {1,2,5} and sub {2,3,5} give [2,5].
            if (Objects.nonNull(mainComponentsMap.get(subComponent.getId()))) {
                resultList.add(subComponent);
            }
        }

        // The size and the list are replaced together so the count matches the narrowed list; the
        // sub result's other fields are kept.
        subComponentRes.setUiComponentSize(resultList.size());
        subComponentRes.setUserUiComponents(resultList);

        return subComponentRes;
    }

    /**
     * Builds the component list for the account currently set on the request's sso user.
     */
    private LoadUserUiComponentRes doUserUiComponents(LoadUserUiComponentsReq loadUserUiComponentsReq) {
        //获取访问者 用户名 用户类型
        SsoUserInfo ssoUser = loadUserUiComponentsReq.getSsoUser();

        SRoleUserExample roleUserExample = new SRoleUserExample();

        SRoleUserExample.Criteria criteria = roleUserExample.createCriteria();

        // A default-admin row for this user id, and type if one is given, makes the user root.
        criteria.andUserIdEqualTo(ssoUser.getUserId()).andRoleIdEqualTo(JHContents.DEFAULT_ADMIN_ROLE);

        if (StringUtils.isNotBlank(ssoUser.getUserType())) {
            criteria.andUserTypeEqualTo(ssoUser.getUserType());
        }

        //超级用户
        boolean root = roleUserMapper.countByExample(roleUserExample) > 0;

        //普通用户查询自己的
        List<ResourceDigest> resourceDigests = root || loadUserUiComponentsReq.isLoadAll() ? resourceMapper.getResourcesByAppOrUser(new RoleResourceByUserAndAppId(loadUserUiComponentsReq.getAppId())) : resourceMapper.getResourcesByAppOrUser(new RoleResourceByUserAndAppId(loadUserUiComponentsReq.getAppId(), ssoUser.getUserId(), ssoUser.getUserType()));

        if (!CollectionUtils.isEmpty(resourceDigests)) {
            // Initial capacity is derived from the load factor. Example: 30 digests give 40
            // buckets, so the map does not resize while filling.
            Map<Integer, UserUiComponent> componentMap = new HashMap<>((int) (resourceDigests.size() / 0.75));
            // One example object is reused. clear() drops the previous iteration's criteria before
            // new ones are created.
            SRoleResourceColumnExample roleResourceColumnExample = new SRoleResourceColumnExample();
            for (ResourceDigest resourceDigest : resourceDigests) {
                roleResourceColumnExample.clear();
                roleResourceColumnExample.createCriteria()
                        .andResourceIdEqualTo(resourceDigest.getId())
                        .andRoleIdEqualTo(resourceDigest.getRoleId());

                // Reads the columns granted to this resource through this digest's role.
                List<ResourceColumn> resourceColumns = roleResourceColumnMapper.selectResourceColumnByExample(roleResourceColumnExample);
                //如果存在
                if (componentMap.containsKey(resourceDigest.getId())) {
                    UserUiComponent component = componentMap.get(resourceDigest.getId());
                    component.getResourceColumns().addAll(resourceColumns);
                    continue;
                }
                // Columns are ordered by getOrder. Because the set compares only the order, two
                // columns with equal order count as one and only the first is kept.
                TreeSet<ResourceColumn> columns = new TreeSet<>(Comparator.comparing(ResourceColumn::getOrder));
                columns.addAll(resourceColumns);
                // Entries are keyed by resource id. A later digest with the same id (another role)
                // only adds its columns to the entry above.
                componentMap.put(resourceDigest.getId(), new UserUiComponent(resourceDigest.getId(),resourceDigest.getSuperId(), resourceDigest.getName(), resourceDigest.getJsName(), resourceDigest.getNum(), resourceDigest.getTag(), resourceDigest.getResType(), columns));
            }

            // Components are returned sorted by ascending resource id, not in query order.
            List<UserUiComponent> components = componentMap.values().stream().sorted(Comparator.comparingInt(UserUiComponent::getId)).collect(Collectors.toList());

            log.debug("components: {}", components);

            // The root flag and the component count are copied into the result; the message is
            // "SUCCESS".
            return CollectionUtils.isEmpty(components) && !root ? new LoadUserUiComponentRes(true, false, 0, null, "无任何权限") : new LoadUserUiComponentRes(true, root, components.size(), components, "SUCCESS");
        }
        // With no digests at all the result reports no permission and root false, even for a root
        // user.
        return new LoadUserUiComponentRes(true, false, 0, null, "无任何权限");
    }

    /**
     * Replaces every role of the user and type: existing rows are deleted first, then the given
     * roles are inserted. The call returns true only when every row was inserted. Under the
     * transaction, an exception during the insert also undoes the delete.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean acquireRoles(AcquireRolesReq acquireRolesReq) {
        // Removes every role row of this user id and type before the new set is written.
        roleUserMapper.deleteByUserAndAppId(new DeleteRoleUserByUserAndAppId(acquireRolesReq.getUserId(), acquireRolesReq.getUserType()));
        List<SRoleUser> roleUsers = new ArrayList<>();
        acquireRolesReq.getRoles().forEach(roleId -> {
            SRoleUser roleUser = new SRoleUser();
            // PojoUtils.init runs first so that the role, user and type setters below override
            // anything it fills in.
            PojoUtils.init(roleUser);
            roleUser.setRoleId(roleId);
            roleUser.setUserId(acquireRolesReq.getUserId());
            roleUser.setUserType(acquireRolesReq.getUserType());
            roleUsers.add(roleUser);
        });
        // Example: three requested roles and three inserted rows give true. A short insert count
        // gives false without throwing, so the delete is kept.
        return roleUserMapper.batchInsert(roleUsers) == roleUsers.size();
    }

    /**
     * 添加资源对应角色范围
     *
     * @param ssoUser   注意，在elves中调用 ，需要手工设置 ssoUser
     * @param listScope
     * @param roles
     */
    private ResourceScopes getScopeInfo(SsoUserInfo ssoUser, Boolean listScope, List<Role> roles) {
        // listScope is unboxed here, so it must not be null.
        if (!listScope) {
            return null;
        }
        if (CollectionUtils.isEmpty(roles)) {
            return null;
        }
        //获取父子账号业务处理时，对应的主和子账号工厂sign
        Long userId = ssoUser.getUserId();

        // Only role ids are passed on to the mapper. The full Role objects are used below to build
        // per-role scope data.
        List<Integer> roleIdList = roles.stream().map(Role::getId).collect(Collectors.toList());

        // 资源种类可要可不要
        List<ResourceAndRole> resourceRoleList = resourceMapper.listResourceAndRole(userId, roleIdList);
        if (CollectionUtils.isEmpty(resourceRoleList)) {
            return null;
        }
        log.debug("添加资源对应角色范围   {}-----------{}------------------{}", userId, listScope, resourceRoleList.size());
        //每个角色  范围-   常量""    用户，总账号，子账号
        Map<Integer, RoleInfo> roleInfoMap = new HashMap<>();
        // Each role becomes one RoleInfo holding its scope, its optional sub-scope list parsed
        // from JSON, and a scope info list.
        for (Role role : roles) {
            RoleInfo roleInfo = new RoleInfo();

            roleInfo.setId(role.getId());
            roleInfo.setScope(role.getScope());

            if (StringUtils.isNotBlank(role.getSubScopes())) {
                roleInfo.setSubScopeList(JSONUtils.jsonToList(role.getSubScopes(), String.class));
            }

            // For the user scope the single entry comes from subNodeAssistService.getMainUser, not
            // from data stored on the role.
            if (RoleScopeEnum.用户范围.getScope().equals(role.getScope())) {
                //用户范围  取本人

                //真实的 scope 信息
                ScopeInfo scopeInfo = subNodeAssistService.getMainUser(ssoUser);

                roleInfo.setScopeInfoList(Arrays.asList(scopeInfo));
            } else if (StringUtils.isNotBlank(role.getScopeInfo()) && !"[]".equals(role.getScopeInfo())) {

                //角色并制定了范围
                //值不为空
                List<ScopeInfoFull> scopeInfoFullList = JSONUtils.jsonToList(role.getScopeInfo(), ScopeInfoFull.class);
                if (!CollectionUtils.isEmpty(scopeInfoFullList))
                    roleInfo.setScopeInfoList(scopeInfoFullList.stream().map(scopeInfoFull -> {
                        ScopeInfo scopeInfoBase = new ScopeInfo();
                        // Only the scope id (stored through setI) and the scope sign are copied
                        // from each full entry.
                        scopeInfoBase.setI(scopeInfoFull.getScopeId());
                        scopeInfoBase.setScopeSign(scopeInfoFull.getScopeSign());

                        return scopeInfoBase;
                    }).collect(Collectors.toList()));

            }
            // Keyed by role id. If the same id appears twice, the later role replaces the earlier
            // one.
            roleInfoMap.put(role.getId(), roleInfo);
        }
        // The sso user is passed through unchanged. During a sub-account pass it holds the sub
        // sign and the "SA"-prefixed type.
        return scopeTypeChildEvent.getScopeInfo(ssoUser, resourceRoleList, roleInfoMap);
    }
}
