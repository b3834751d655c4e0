/*
 * Keeps a tree of access-control resources in the database through MyBatis mappers, with each node
 * pointing to its parent by superId (0 means top level) and optionally linked to API rows, role
 * links and role column grants. Writes check the tree before changing it: parents must exist, a
 * node cannot be moved beneath itself, and a plain delete is refused while children or links
 * remain, whereas the recursive delete removes them bottom-up. Reads return paged lists through
 * PageHelper, one level at a time through loadTree, or a whole subtree. A subtree can be exported
 * as JSON and imported under another parent with fresh keys. The *WithApi methods call the plain
 * resource methods and then work on the API table.
 */
package com.dorvilin.security.node.service.impl;

import com.github.pagehelper.PageHelper;
import com.dorvilin.common.em.BusinessData;
import com.dorvilin.common.model.db.Page;
import com.dorvilin.common.utils.JSONUtils;
import com.dorvilin.common.utils.PojoUtils;
import com.dorvilin.db.mybatis.util.PackageMySQLPageInfo;
import com.dorvilin.security.bus.client.vo.ApplicationByNodeIdWithAppidReq;
import com.dorvilin.security.component.consensus.message.ApplicationInfo;
import com.dorvilin.security.node.ato.resource.AddResourceApiRequest;
import com.dorvilin.security.node.ato.resource.AddResourceRequest;
import com.dorvilin.security.node.ato.resource.AddResourceWithApiRequest;
import com.dorvilin.security.node.ato.resource.AdjuestNumRequest;
import com.dorvilin.security.node.ato.resource.AdjuestSuperRequest;
import com.dorvilin.security.node.ato.resource.AllResourceRequest;
import com.dorvilin.security.node.ato.resource.AppRoleResourcePageQuery;
import com.dorvilin.security.node.ato.resource.DeleteResourceApiRequest;
import com.dorvilin.security.node.ato.resource.DeleteResourceRequest;
import com.dorvilin.security.node.ato.resource.ExportResourceRequest;
import com.dorvilin.security.node.ato.resource.HiddenResourceRequest;
import com.dorvilin.security.node.ato.resource.ImportResourceRequest;
import com.dorvilin.security.node.ato.resource.LoadResourceRequest;
import com.dorvilin.security.node.ato.resource.Resource;
import com.dorvilin.security.node.ato.resource.ResourceApi;
import com.dorvilin.security.node.ato.resource.ResourceApiPageQuery;
import com.dorvilin.security.node.ato.resource.ResourcePageQuery;
import com.dorvilin.security.node.ato.resource.ResourceTree;
import com.dorvilin.security.node.ato.resource.ResourceTree2Response;
import com.dorvilin.security.node.ato.resource.ResourceTreeResponse;
import com.dorvilin.security.node.ato.resource.UpdateResourceApiRequest;
import com.dorvilin.security.node.ato.resource.UpdateResourceRequest;
import com.dorvilin.security.node.ato.resource.UpdateResourceWithApiRequest;
import com.dorvilin.security.node.config.SecurityNodeConfig;
import com.dorvilin.security.node.em.ResType;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.exp.SecurityNodeInternational;
import com.dorvilin.security.node.mapper.SResourceApiMapper;
import com.dorvilin.security.node.mapper.SResourceMapper;
import com.dorvilin.security.node.mapper.SRoleMapper;
import com.dorvilin.security.node.mapper.SRoleResourceColumnMapper;
import com.dorvilin.security.node.mapper.SRoleResourceMapper;
import com.dorvilin.security.node.pojo.SResource;
import com.dorvilin.security.node.pojo.SResourceApi;
import com.dorvilin.security.node.pojo.SResourceApiExample;
import com.dorvilin.security.node.pojo.SResourceExample;
import com.dorvilin.security.node.pojo.SRole;
import com.dorvilin.security.node.pojo.SRoleResourceColumnExample;
import com.dorvilin.security.node.pojo.SRoleResourceExample;
import com.dorvilin.security.node.sauth.SAuthGetClient;
import com.dorvilin.security.node.service.ResourceService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ResourceServiceImpl implements ResourceService {
    private static final Logger log = LoggerFactory.getLogger(ResourceServiceImpl.class);

    /**
     * Mapper for the resource rows themselves; every tree read, insert, move and delete goes
     * through it.
     */
    @Autowired
    private SResourceMapper resourceMapper;
    /**
     * Role column grants per resource. Any match blocks deleteResource, and deleteResourceChilds
     * removes them.
     */
    @Autowired
    private SRoleResourceColumnMapper roleResourceColumnMapper;
    @Autowired
    private SResourceApiMapper resourceApiMapper;
    /**
     * Role-to-resource links. A resource still linked to a role cannot be removed by
     * deleteResource, and deleteResourceChilds clears these links first.
     */
    @Autowired
    private SRoleResourceMapper roleResourceMapper;
    /**
     * Used only to confirm that a requested role exists before getResourceList runs its query.
     */
    @Autowired
    private SRoleMapper roleMapper;
    /**
     * Supplies this node's id, which is sent with the application lookup in addResource.
     */
    @Autowired
    private SecurityNodeConfig securityNodeConfig;
    /**
     * Gives the bus client that addResource asks whether the requested appId belongs to this node.
     */
    @Autowired
    private SAuthGetClient authGetClient;

    /**
     * 添加节点
     *
     * @param request
     * @return
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public SResource addResource(AddResourceRequest request) throws SecurityNodeException {

        // A missing superId is treated as 0, so the new node goes to the top level and no parent
        // is loaded.
        if (Objects.isNull(request.getSuperId())) {
            request.setSuperId(0);
        }

        // 若父节点不为零，父类节点类型必须是目录类型
        SResource parentResource = null;
        // For a real parent the row is loaded and must exist. A ResType.功能资源 parent is switched in
        // memory to ResType.目录资源 so that it can hold children, and it is written only after the
        // insert below.
        if (request.getSuperId() != 0) {
            parentResource = resourceMapper.selectByPrimaryKey(request.getSuperId());
            if (Objects.isNull(parentResource)) {
                throw new SecurityNodeException(SecurityNodeInternational.父资源不存在);
            }
            if (ResType.功能资源.getType().equals(parentResource.getResType())) {
                PojoUtils.initUpdate(parentResource);
                parentResource.setResType(ResType.目录资源.getType());
            }
        }

        // 若所属应用不为空，所属应用必须存在
        if (StringUtils.isNotBlank(request.getAppId())) {
            // Asks the bus for this node's applications limited to the one requested id. An empty
            // answer means the appId is unknown here, and the method throws before anything is
            // inserted.
            List<ApplicationInfo> applicationInfos = authGetClient.securityBusClient()
                    .listApplications(new ApplicationByNodeIdWithAppidReq(
                            securityNodeConfig.getNodeId(),
                            Arrays.asList(request.getAppId())));
            if (CollectionUtils.isEmpty(applicationInfos)) {
                throw new SecurityNodeException(SecurityNodeInternational.应用不存在);
            }
        }

        // A new node is placed last among its siblings: num is the highest num under the same
        // parent plus one, or 1 when the parent has no children yet. For example, siblings
        // numbered 1, 2 and 5 give the new node 6.
        Integer nowMaxNum = resourceMapper.maxNumBySuperId(request.getSuperId());
        nowMaxNum = Objects.isNull(nowMaxNum) ? 0 : nowMaxNum;
        nowMaxNum = ++nowMaxNum;

        SResource resource = new SResource();
        PojoUtils.init(resource);
        resource.setName(request.getName());
        resource.setJsName(request.getJsName());
        resource.setNum(nowMaxNum);
        resource.setAppType(request.getAppType());
        resource.setResType(request.getResType());
        resource.setSuperId(request.getSuperId());
        resource.setTag(request.getTag());
        resource.setAppId(request.getAppId());
        resource.setScopes(request.getScopes());
        // The parent row is written whenever a parent was loaded, even if its type did not change.
        // Because of short-circuiting, a failed insert skips the parent write. The method returns
        // null when either write reports zero rows.
        boolean result = resourceMapper.insertSelective(resource) > 0 &&
                (!Objects.nonNull(parentResource) || resourceMapper.updateByPrimaryKeySelective(parentResource) > 0);
        return result ? resource : null;
    }

    /**
     * 删除节点，若存在子节点则不能删除
     *
     * @param request
     * @return
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public boolean deleteResource(DeleteResourceRequest request) throws SecurityNodeException {

        // An empty or missing id list is rejected with the same error as an unknown id.
        if (CollectionUtils.isEmpty(request.getResourceIds())) {
            throw new SecurityNodeException(SecurityNodeInternational.资源编号不存在);
        }

        SResourceExample example = new SResourceExample();
        example.createCriteria().andIdIn(request.getResourceIds());
        // Every id must match a row: the matching count must equal the list size. A repeated id
        // therefore also fails; for example, [3, 3] counts 1 row against a size of 2.
        if (resourceMapper.countByExample(example) != request.getResourceIds().size()) {
            throw new SecurityNodeException(SecurityNodeInternational.资源编号不存在);
        }

        // 是否存在子节点
        SResourceExample resourceExample = new SResourceExample();
        // The whole batch is refused if any listed node is the parent of any row, including
        // another node in the same batch. Children must be deleted in an earlier call.
        resourceExample.createCriteria().andSuperIdIn(request.getResourceIds());
        if (resourceMapper.countByExample(resourceExample) > 0) {
            throw new SecurityNodeException(SecurityNodeInternational.存在子资源禁止删除);
        }

        // This and the next two checks refuse the delete while column grants, API rows or role
        // links still point at any listed resource. deleteResourceWithApi clears only the API rows
        // first, while deleteResourceChilds clears all three.
        SRoleResourceColumnExample roleResourceColumnExample = new SRoleResourceColumnExample();
        roleResourceColumnExample.createCriteria().andResourceIdIn(request.getResourceIds());
        if (roleResourceColumnMapper.countByExample(roleResourceColumnExample) > 0) {
            throw new SecurityNodeException(SecurityNodeInternational.存在资源字段禁止删除);
        }

        SResourceApiExample resourceApiExample = new SResourceApiExample();
        resourceApiExample.createCriteria().andResourceIdIn(request.getResourceIds());
        if (resourceApiMapper.countByExample(resourceApiExample) > 0) {
            throw new SecurityNodeException(SecurityNodeInternational.存在资源接口禁止删除);
        }

        SRoleResourceExample roleResourceExample = new SRoleResourceExample();
        roleResourceExample.createCriteria().andResourceIdIn(request.getResourceIds());
        if (roleResourceMapper.countByExample(roleResourceExample) > 0) {
            throw new SecurityNodeException(SecurityNodeInternational.存在资源使用中禁止删除);
        }

        // The delete reuses the id-list example from the existence check. It returns true only
        // when the deleted count equals the list size.
        return resourceMapper.deleteByExample(example) == request.getResourceIds().size();
    }

    /**
     * 修改节点信息
     *
     * @param request
     * @return
     */
    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public boolean updateResource(UpdateResourceRequest request) throws SecurityNodeException {

        // A node cannot be its own parent. This is checked before any database lookup.
        if (request.getId().equals(request.getSuperId())) {
            throw new SecurityNodeException(SecurityNodeInternational.错误上下级关系);
        }

        SResource sResource = resourceMapper.selectByPrimaryKey(request.getId());
        if (Objects.isNull(sResource)) {
            throw new SecurityNodeException(SecurityNodeInternational.资源编号不存在);
        }

        // 若父节点不为零，父类节点类型必须是目录类型
        boolean parentResourceUpdate = false;
        SResource parentResource = null;
        // The parent checks run only for a non-zero superId that differs from the current one.
        // Keeping the same parent or moving to the top level skips them.
        if (Objects.nonNull(request.getSuperId()) && request.getSuperId() != 0 && !sResource.getSuperId().equals(request.getSuperId())) {
            parentResource = resourceMapper.selectByPrimaryKey(request.getSuperId());
            if (Objects.isNull(parentResource)) {
                throw new SecurityNodeException(SecurityNodeInternational.父资源不存在);
            }
            // 新的父节点不能是本节点的下级：沿父节点链向上，遇到本节点即拒绝
            List<Integer> ancestorIds = new ArrayList<>();
            // Walks up from the new parent with one lookup per level. The walk stops when a lookup
            // returns null or when an id repeats, and ancestorIds guards against an existing loop.
            // If any ancestor's parent is this node, the move would create a cycle. Example:
            // moving node 5 under node 9, where 9's parent is 7 and 7's parent is 5, is refused at
            // node 7 because its superId of 5 equals the request id.
            for (SResource up = parentResource; Objects.nonNull(up) && !ancestorIds.contains(up.getId()); up = resourceMapper.selectByPrimaryKey(up.getSuperId())) {
                if (request.getId().equals(up.getSuperId())) {
                    throw new SecurityNodeException(SecurityNodeInternational.错误上下级关系);
                }
                ancestorIds.add(up.getId());
            }
            // As in addResource, a function-type parent becomes a directory. Here the flag records
            // the change, so the parent row is written only when its type actually changed.
            if (ResType.功能资源.getType().equals(parentResource.getResType())) {
                parentResourceUpdate = true;
                PojoUtils.initUpdate(parentResource);
                parentResource.setResType(ResType.目录资源.getType());
            }
        }

        // Only the fields set here go into the selective update. num, appId and state are not set,
        // so this method keeps the node's sibling position, application and visibility.
        SResource resource = new SResource();
        PojoUtils.initUpdate(resource);
        resource.setId(request.getId());
        resource.setName(request.getName());
        resource.setJsName(request.getJsName());
        resource.setAppType(request.getAppType());
        resource.setResType(request.getResType());
        resource.setSuperId(request.getSuperId());
        resource.setTag(request.getTag());
        resource.setScopes(request.getScopes());

        // Returns true when the node row is updated and, if the parent's type was changed, when
        // the parent row is updated as well.
        return resourceMapper.updateByPrimaryKeySelective(resource) > 0 &&
                (!parentResourceUpdate || resourceMapper.updateByPrimaryKeySelective(parentResource) > 0);
    }

    /**
     * 获取节点
     *
     * @return
     */
    @Override
    public Page<Resource> getResourceList(AppRoleResourcePageQuery pageQuery) throws SecurityNodeException {
        // The role check runs only when a roleId is given. The query itself receives the whole
        // pageQuery.
        if (Objects.nonNull(pageQuery.getRoleId())) {
            SRole role = roleMapper.selectByPrimaryKey(pageQuery.getRoleId());
            if (Objects.isNull(role)) {
                throw new SecurityNodeException(SecurityNodeInternational.角色不存在);
            }
        }
        // PageHelper.startPage applies to the next query on this thread, so it must sit directly
        // before getResources. PackageMySQLPageInfo then wraps the paged list with its totals.
        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        List<Resource> resources = resourceMapper.getResources(pageQuery);
        return PackageMySQLPageInfo.packageInfo(resources);
    }

    /**
     * 获取资源分页信息
     *
     * @param pageQuery
     * @return
     */
    @Override
    public Page<Resource> getResourcePage(ResourcePageQuery pageQuery) {
        // Uses the same paging pattern as getResourceList but without a role check. startPage must
        // stay directly before the mapper call.
        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        List<Resource> resources = resourceMapper.getResourcesPage(pageQuery);
        return PackageMySQLPageInfo.packageInfo(resources);
    }

    /**
     * 获取父类 资源列表
     *
     * @param request
     * @return
     */
    @Override
    public List<Resource> getParentList(AllResourceRequest request) {
        // Reuses the paged query mapper without calling startPage, so every matching row is
        // returned. Page and limit are left unset on the query.
        ResourcePageQuery pageQuery = new ResourcePageQuery();
        pageQuery.setAppId(request.getAppId());
        pageQuery.setSuperId(request.getSuperId());
        pageQuery.setResType(request.getResType());
        pageQuery.setAppType(request.getAppType());
        return resourceMapper.getResourcesPage(pageQuery);
    }

    /**
     * 获取所有资源树
     *
     * @return
     */
    @Override
    @Deprecated
    public ResourceTree2Response getResourceTree() {
        // The synthetic root with id 0 is not stored. Its children are the rows whose superId is
        // 0.
        Resource resource = new Resource();
        resource.setId(0);
        resource.setName("ROOT");
        resource.setResType(ResType.根目录.getType());

        ResourceTree2Response resourceTree2Response = new ResourceTree2Response();
        resourceTree2Response.setResource(resource);
        resourceTree2Response.setChildResources(getChildTree(resource.getId()));

        return resourceTree2Response;
    }

    /**
     * Issues one query per node: it loads the children whose state is 正常 in num order, copies each
     * into a Resource through JSON, and recurses. A node without children gets null rather than an
     * empty list, and the number of queries grows with the size of the tree.
     */
    private List<ResourceTree2Response> getChildTree(Integer supreId) {

        SResourceExample example = new SResourceExample();
        example.createCriteria().andSuperIdEqualTo(supreId).andStateEqualTo(BusinessData.正常.getType());
        example.setOrderByClause("num asc");
        List<SResource> resources = resourceMapper.selectByExample(example);
        if (CollectionUtils.isEmpty(resources)) {
            return null;
        }

        List<ResourceTree2Response> resourceTree = new ArrayList<>(resources.size());

        for (SResource resource : resources) {
            ResourceTree2Response response = new ResourceTree2Response();
            response.setResource(JSONUtils.objectToObject(resource, Resource.class));
            response.setChildResources(getChildTree(resource.getId()));
            resourceTree.add(response);
        }
        return resourceTree;
    }


    /**
     * 动态获取当前节点及其直接子节点
     *
     */
    @Override
    public ResourceTreeResponse loadTree(LoadResourceRequest request) {

        Resource resource = null;
        // A superId of 0 yields a synthetic ROOT without an id. Any other value loads that stored
        // row and copies it into a Resource.
        if (!Objects.isNull(request) && request.getSuperId() != 0) {
            SResource sResource = resourceMapper.selectByPrimaryKey(request.getSuperId());
            resource = JSONUtils.objectToObject(sResource, Resource.class);
        } else {
            resource = new Resource();
            resource.setName("ROOT");
            resource.setResType(ResType.根目录.getType());
        }
        ResourceTreeResponse resourceTreeResponse = new ResourceTreeResponse();
        resourceTreeResponse.setResource(resource);
        // 查询子节点
        SResourceExample example = new SResourceExample();
        // Loads only direct children, ordered by num and optionally filtered by appType. Unlike
        // getChildTree, this query does not filter on state, so hidden nodes are included.
        SResourceExample.Criteria criteria = example.createCriteria().andSuperIdEqualTo(request.getSuperId());
        example.setOrderByClause("num asc");
        if (Objects.nonNull(request.getAppType())) {
            criteria.andAppTypeEqualTo(request.getAppType());
        }
        List<SResource> resources = resourceMapper.selectByExample(example);
        // 将集合列表复制成实体列表
        List<Resource> childResources = JSONUtils.listToList(resources, Resource.class);
        resourceTreeResponse.setChildResources(childResources);
        return resourceTreeResponse;
    }

    /**
     * 新增资源及其 API 关联
     *
     * @param request
     * @return
     */
    @Override
    public boolean addResourceWithApi(AddResourceWithApiRequest request) throws SecurityNodeException {
        // 若添加资源类型为功能节点，则方式及地址不能为空
        if (ResType.功能资源.getType().equals(request.getResType())
                && (StringUtils.isBlank(request.getUrl()) || StringUtils.isBlank(request.getMethod()))) {
            throw new SecurityNodeException(SecurityNodeInternational.功能资源地址方式不能为空);
        }
        // The request is copied into an AddResourceRequest so that addResource's parent,
        // application and numbering rules apply. Method, url, international and responseType are
        // held back for the API row.
        AddResourceRequest addResourceRequest = new AddResourceRequest();
        addResourceRequest.setAppId(request.getAppId());
        addResourceRequest.setName(request.getName());
        addResourceRequest.setJsName(request.getJsName());
        addResourceRequest.setAppType(request.getAppType());
        addResourceRequest.setResType(request.getResType());
        addResourceRequest.setSuperId(request.getSuperId());
        addResourceRequest.setTag(request.getTag());
        addResourceRequest.setScopes(request.getScopes());

        SResource resource = addResource(addResourceRequest);
        // Only function-type resources get an API row. For any other type, the result depends only
        // on whether the resource was created.
        if (Objects.nonNull(resource) && ResType.功能资源.getType().equals(request.getResType())) {
            SResourceApi resourceApi = new SResourceApi();
            resourceApi.setResourceId(resource.getId());
            resourceApi.setMethod(request.getMethod());
            resourceApi.setUrl(request.getUrl());
            resourceApi.setInternational(request.getInternational());
            resourceApi.setResponseType(request.getResponseType());
            PojoUtils.init(resourceApi);
            return resourceApiMapper.insertSelective(resourceApi) > 0;
        }

        return Objects.nonNull(resource);
    }

    /**
     * 资源及其 API 信息修改，只能修改功能资源的路径及地址
     *
     * @param request
     * @return
     */
    @Override
    public boolean updateResourceWithApi(UpdateResourceWithApiRequest request) throws SecurityNodeException {

        // The request is copied into an UpdateResourceRequest, so the self-parent and cycle checks
        // of updateResource apply before the API table is touched.
        UpdateResourceRequest updateResourceRequest = new UpdateResourceRequest();
        updateResourceRequest.setId(request.getId());
        updateResourceRequest.setName(request.getName());
        updateResourceRequest.setJsName(request.getJsName());
        updateResourceRequest.setAppType(request.getAppType());
        updateResourceRequest.setResType(request.getResType());
        updateResourceRequest.setSuperId(request.getSuperId());
        updateResourceRequest.setTag(request.getTag());
        updateResourceRequest.setScopes(request.getScopes());
        if (updateResource(updateResourceRequest)) {
            // If either method or url is given, every API row of this resource is updated by
            // resourceId. No row is inserted when none exists, so the result is then false. When
            // both are blank, the method returns true after the resource update.
            if (StringUtils.isNotBlank(request.getMethod()) || StringUtils.isNotBlank(request.getUrl())) {
                SResourceApi resourceApi = new SResourceApi();
                resourceApi.setResourceId(request.getId());
                resourceApi.setMethod(request.getMethod());
                resourceApi.setUrl(request.getUrl());
                resourceApi.setInternational(request.getInternational());
                resourceApi.setResponseType(request.getResponseType());
                PojoUtils.initUpdate(resourceApi);
                SResourceApiExample example = new SResourceApiExample();
                example.createCriteria().andResourceIdEqualTo(request.getId());
                return resourceApiMapper.updateByExampleSelective(resourceApi, example) > 0;
            }
            return true;
        }
        return false;
    }

    /**
     * 删除资源及其 API 配置
     *
     * @param request
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteResourceWithApi(DeleteResourceRequest request) throws SecurityNodeException {

        if (CollectionUtils.isEmpty(request.getResourceIds())) {
            throw new SecurityNodeException(SecurityNodeInternational.资源编号不存在);
        }
        // The API rows go first, since deleteResource refuses a resource that still has one. A
        // refusal rolls this delete back.
        SResourceApiExample example = new SResourceApiExample();
        example.createCriteria().andResourceIdIn(request.getResourceIds());
        resourceApiMapper.deleteByExample(example);
        return deleteResource(request);
    }

    /**
     * 删除当前节点下的所有节点
     *
     * @param request
     * @return
     */
    @Override
    public boolean deleteResourceWithApiAll(DeleteResourceRequest request) {
        // Loads the listed roots and skips ids with no row. Each root is removed by
        // deleteResourceChilds together with its whole subtree and links, without the checks of
        // deleteResource. The method returns true whatever the counts.
        SResourceExample resourceExample = new SResourceExample();
        resourceExample.createCriteria().andIdIn(request.getResourceIds());
        List<SResource> resourceList = resourceMapper.selectByExample(resourceExample);
        for (SResource sResource : resourceList) {
            deleteResourceChilds(sResource);
        }
        return true;
    }

    /**
     * 隐藏显示资源
     *
     * @param request
     * @return
     * @throws SecurityNodeException
     */
    @Override
    public boolean hiddenResource(HiddenResourceRequest request) throws SecurityNodeException {
        List<Integer> resourceIds = request.getResourceIds();
        if(CollectionUtils.isEmpty(resourceIds)) throw new SecurityNodeException(SecurityNodeInternational.id不能为空);
        // Only the state is set, so the selective update changes visibility alone on every listed
        // row. The result is true when the affected count equals the list size, so an unknown or
        // repeated id gives false.
        SResource resourceUpdate = new SResource();
        resourceUpdate.setState(request.getState());
        SResourceExample sResourceExample = new SResourceExample();
        sResourceExample.createCriteria().andIdIn(resourceIds);
        return resourceMapper.updateByExampleSelective(resourceUpdate,sResourceExample) == resourceIds.size() ? true : false;
    }

    /**
     * 递归删除当前节点及其子节点
     *
     * @param resource
     * @return
     */
    private boolean deleteResourceChilds(SResource resource) {
        // This works depth-first: children are removed before their parent, and each node's API
        // rows, role links and role column grants are removed before the node itself.
        Integer resourceId = resource.getId();
        SResourceExample resourceExample = new SResourceExample();
        resourceExample.createCriteria().andSuperIdEqualTo(resourceId);
        // Runs one child query per node, and the recursion is as deep as the subtree is high. Each
        // node also costs four deletes, and the method always returns true.
        List<SResource> childList = resourceMapper.selectByExample(resourceExample);
        if (!CollectionUtils.isEmpty(childList)) {
            for (SResource sResource : childList) {
                deleteResourceChilds(sResource);
            }
        }

        // 子节点删除后再删除当前节点
        SResourceApiExample sResourceApiExample = new SResourceApiExample();
        sResourceApiExample.createCriteria().andResourceIdEqualTo(resourceId);
        resourceApiMapper.deleteByExample(sResourceApiExample);
        SRoleResourceExample sRoleResourceExample = new SRoleResourceExample();
        sRoleResourceExample.createCriteria().andResourceIdEqualTo(resourceId);
        roleResourceMapper.deleteByExample(sRoleResourceExample);
        SRoleResourceColumnExample sRoleResourceColumnExample = new SRoleResourceColumnExample();
        sRoleResourceColumnExample.createCriteria().andResourceIdEqualTo(resourceId);
        roleResourceColumnMapper.deleteByExample(sRoleResourceColumnExample);
        resourceMapper.deleteByPrimaryKey(resourceId);

        return true;
    }

    /**
     * 新增资源接口
     *
     * @param request
     * @return
     */
    @Override
    public boolean addResourceApi(AddResourceApiRequest request) throws SecurityNodeException {
        // The resource id must be given and exist, and the method and url must be non-blank, while
        // international and responseType are optional. No check is made for an existing API row,
        // so a resource can collect several.
        if (Objects.isNull(request.getResourceId()) || Objects.isNull(resourceMapper.selectByPrimaryKey(request.getResourceId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.资源不存在);
        }

        if (StringUtils.isBlank(request.getMethod())) {
            throw new SecurityNodeException(SecurityNodeInternational.请求方式无效);
        }

        if (StringUtils.isBlank(request.getUrl())) {
            throw new SecurityNodeException(SecurityNodeInternational.URL无效);
        }

        SResourceApi resourceApi = new SResourceApi();
        resourceApi.setResourceId(request.getResourceId());
        resourceApi.setMethod(request.getMethod());
        resourceApi.setUrl(request.getUrl());
        resourceApi.setInternational(request.getInternational());
        resourceApi.setResponseType(request.getResponseType());
        PojoUtils.init(resourceApi);
        return resourceApiMapper.insertSelective(resourceApi) > 0;
    }

    /**
     * 删除资源 API 配置
     *
     * @param request
     * @return
     */
    @Override
    public boolean deleteResourceApi(DeleteResourceApiRequest request) throws SecurityNodeException {

        if (CollectionUtils.isEmpty(request.getResourceApiIds())) {
            throw new SecurityNodeException(SecurityNodeInternational.资源接口标识无效);
        }

        SResourceApiExample example = new SResourceApiExample();
        example.createCriteria().andIdIn(request.getResourceApiIds());

        // Returns true only when the deleted count equals the list size. Rows that match are
        // deleted even when an unknown or repeated id makes the result false.
        return resourceApiMapper.deleteByExample(example) == request.getResourceApiIds().size();
    }

    /**
     * 修改资源接口
     *
     * @return
     */
    @Override
    public boolean updateResourceApi(UpdateResourceApiRequest request) throws SecurityNodeException {

        if (Objects.isNull(request.getId()) || Objects.isNull(resourceApiMapper.selectByPrimaryKey(request.getId()))) {
            throw new SecurityNodeException(SecurityNodeInternational.资源接口标识无效);
        }

        // resourceId is not set, so the API row stays attached to the same resource, and only the
        // method, url, international and responseType given are written.
        SResourceApi resourceApi = new SResourceApi();

        resourceApi.setId(request.getId());
        resourceApi.setMethod(request.getMethod());
        resourceApi.setUrl(request.getUrl());
        resourceApi.setInternational(request.getInternational());
        resourceApi.setResponseType(request.getResponseType());
        PojoUtils.initUpdate(resourceApi);
        return resourceApiMapper.updateByPrimaryKeySelective(resourceApi) > 0;
    }

    /**
     * 批量调整顺序
     *
     * @param request
     * @return
     */
    @Override
    public boolean adjuestNum(AdjuestNumRequest request) {
        // Each entry becomes a row holding only an id and a num, and the mapper's batch adjuestNum
        // result is compared with the number of entries. An empty or missing list returns false
        // without touching the database.
        if (!CollectionUtils.isEmpty(request.getResourceNums())) {
            List<SResource> resources = new ArrayList<>();
            request.getResourceNums().stream().forEach(resourceNum -> {
                SResource resource = new SResource();
                PojoUtils.initUpdate(resource);
                resource.setId(resourceNum.getId());
                resource.setNum(resourceNum.getNum());
                resources.add(resource);
            });
            return resourceMapper.adjuestNum(resources) == request.getResourceNums().size();
        }
        return false;
    }

    /**
     * 分页获取 API 资源
     *
     * @param pageQuery
     * @return
     */
    @Override
    public Page<ResourceApi> getResourceApiList(ResourceApiPageQuery pageQuery) {

        PageHelper.startPage(pageQuery.getPage(), pageQuery.getLimit());
        List<ResourceApi> resourceApis = resourceApiMapper.getResourceApi(pageQuery);
        return PackageMySQLPageInfo.packageInfo(resourceApis);
    }

    /**
     * 批量调整上级节点
     *
     * @param request
     * @return
     */
    @Override
    public boolean adjuestSuper(AdjuestSuperRequest request) {
        // Each entry sets a new parent and a position under it in one batch row. The result is
        // true when the mapper's count equals the number of entries, and false for an empty list.
        if (!CollectionUtils.isEmpty(request.getResourceNums())) {
            List<SResource> resources = new ArrayList<>();
            request.getResourceNums().stream().forEach(resourceNum -> {
                SResource resource = new SResource();
                PojoUtils.initUpdate(resource);
                resource.setId(resourceNum.getId());        //资源Id
                resource.setSuperId(resourceNum.getSuperId());   //父节点Id
                resource.setNum(resourceNum.getNum());
                resources.add(resource);
            });
            return resourceMapper.adjuestSuper(resources) == request.getResourceNums().size();
        }
        return false;
    }

    /**
     * 导出资源节点数据
     *
     * @param request
     * @param response
     * @throws SecurityNodeException
     */
    @Override
    public void exportResource(ExportResourceRequest request, HttpServletResponse response) throws SecurityNodeException {

        if (Objects.isNull(request.getParentResourceId())) {
            throw new SecurityNodeException(SecurityNodeInternational.资源id不能为空);
        }

        SResource parentResource = resourceMapper.selectByPrimaryKey(request.getParentResourceId());
        if (Objects.isNull(parentResource)) {
            throw new SecurityNodeException(SecurityNodeInternational.父资源不存在);
        }
        // The root is copied from the stored parent row, and its descendants are gathered by
        // listChildResource, each carrying its first API row. The root's own API row is not
        // attached, which matches importResource re-inserting only the root's children.
        ResourceTree resourceTree = com.ysscale.framework.utils.JSONUtils.beanToBean(parentResource, ResourceTree.class);
        listChildResource(resourceTree);
        String result = JSONUtils.objectToJSON(resourceTree);

        // Headers are set before the body is written. The download is named resource.txt and holds
        // the tree as UTF-8 JSON. An IO failure is logged and rethrown as 导出文件失败.
        response.setContentType("application/octet-stream;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        try {
            response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode("resource.txt", "UTF-8"));
            response.getOutputStream().write(result.getBytes("UTF-8"));
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            throw new SecurityNodeException(SecurityNodeInternational.导出文件失败);
        }
    }

    /**
     * 导入资源树
     *
     * @param file
     * @param request
     * @return
     */
    @Override
    public boolean importResource(MultipartFile file, ImportResourceRequest request) throws SecurityNodeException {

        if (Objects.isNull(request.getParentResourceId())) {
            throw new SecurityNodeException(SecurityNodeInternational.资源id不能为空);
        }

        if (Objects.isNull(file)) {
            throw new SecurityNodeException(SecurityNodeInternational.文件不能为空);
        }

        String text = null;
        try {
            // The whole upload is read into memory and decoded as UTF-8. Any failure while reading
            // becomes 读取文件失败.
            text = new String(file.getBytes(), "UTF-8");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new SecurityNodeException(SecurityNodeInternational.读取文件失败);
        }

        // A null parse result is reported as 数据异常 before any insert happens.
        ResourceTree resourceTree = JSONUtils.jsonToObject(text, ResourceTree.class);
        if (Objects.isNull(resourceTree)) {
            throw new SecurityNodeException(SecurityNodeInternational.数据异常);
        }

        // The file's root node itself is never inserted. A file without children imports nothing
        // and returns true, and each top-level child is re-parented to parentResourceId before its
        // subtree is saved.
        List<ResourceTree> children = resourceTree.getChildren();
        if (CollectionUtils.isEmpty(children)) {
            return true;
        }

        for (ResourceTree child : children) {
            child.setSuperId(request.getParentResourceId());
            saveResourceTree(child);
        }

        return true;
    }

    /**
     * 递归获取子节点信息
     *
     * @param resourceTree
     * @return
     */
    private void listChildResource(ResourceTree resourceTree) {
        // Issues one query per node without a state filter or an order clause, so an export
        // includes hidden nodes. children is set only when rows exist, so leaves keep it unset.
        SResourceExample sResourceExample = new SResourceExample();
        sResourceExample.createCriteria().andSuperIdEqualTo(resourceTree.getId());
        List<SResource> resourceList = resourceMapper.selectByExample(sResourceExample);
        if (CollectionUtils.isEmpty(resourceList)) {
            return;
        }
        List<ResourceTree> resourceTrees = resourceList.stream().map(resource -> {
            ResourceTree resourceTreeResult = changeResourceTree(resource);
            listChildResource(resourceTreeResult);
            return resourceTreeResult;
        }).collect(Collectors.toList());
        resourceTree.setChildren(resourceTrees);
    }

    /**
     * 资源与树
     *
     * @param resource
     * @return
     */
    private ResourceTree changeResourceTree(SResource resource) {
        // Only the first API row found is carried into the tree. If a resource has several, the
        // rest are left out of the export.
        ResourceTree resourceTree = com.ysscale.framework.utils.JSONUtils.beanToBean(resource, ResourceTree.class);
        // 资源接口
        SResourceApiExample sResourceApiExample = new SResourceApiExample();
        sResourceApiExample.createCriteria().andResourceIdEqualTo(resource.getId());
        List<SResourceApi> resourceApiList = resourceApiMapper.selectByExample(sResourceApiExample);
        if (!CollectionUtils.isEmpty(resourceApiList)) {
            resourceTree.setResourceApi(resourceApiList.get(0));
        }
        return resourceTree;
    }

    /**
     * 存储资源树
     *
     * @param child
     */
    private void saveResourceTree(ResourceTree child) {
        // The id is cleared so that the insert creates a new key, and the code relies on
        // insertSelective writing the generated id back into sResource. That id becomes the
        // resourceId of the API row and the superId of each child. Example: importing A with
        // children B and C under 40 inserts A with superId 40, say as 101, then inserts B and C
        // with superId 101.
        SResource sResource = com.ysscale.framework.utils.JSONUtils.beanToBean(child, SResource.class);
        sResource.setId(null);
        PojoUtils.init(sResource);
        resourceMapper.insertSelective(sResource);
        Integer parentId = sResource.getId();
        SResourceApi resourceApi = child.getResourceApi();
        if (Objects.nonNull(resourceApi)) {
            // The imported API row also gets a fresh key and is reattached to the newly inserted
            // resource, so keys stored in the file are never reused.
            resourceApi.setId(null);
            resourceApi.setResourceId(parentId);
            PojoUtils.init(resourceApi);
            resourceApiMapper.insertSelective(resourceApi);
        }
        List<ResourceTree> children = child.getChildren();
        if (CollectionUtils.isEmpty(children)) {
            return;
        }
        for (ResourceTree resourceTree : children) {
            resourceTree.setSuperId(parentId);
            saveResourceTree(resourceTree);
        }
    }
}
