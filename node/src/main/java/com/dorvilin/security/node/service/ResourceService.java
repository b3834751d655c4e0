/*
 * Declares operations on front-end resources and on the library of front-end APIs that can be
 * linked to them. Mutations return a boolean, except addResource, which returns the stored
 * SResource; reads return Page wrappers, plain lists or tree responses. Tree loading goes through
 * loadTree, and getResourceTree remains only as a deprecated entry. Export writes into the given
 * HttpServletResponse and returns nothing. Import reads a MultipartFile together with an
 * ImportResourceRequest and reports a boolean.
 */
package com.dorvilin.security.node.service;

import com.dorvilin.common.model.db.Page;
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
import com.dorvilin.security.node.ato.resource.ResourceTree2Response;
import com.dorvilin.security.node.ato.resource.ResourceTreeResponse;
import com.dorvilin.security.node.ato.resource.UpdateResourceApiRequest;
import com.dorvilin.security.node.ato.resource.UpdateResourceRequest;
import com.dorvilin.security.node.ato.resource.UpdateResourceWithApiRequest;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.pojo.SResource;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * Only some methods declare SecurityNodeException, so callers cannot expect every failure as that
 * checked exception. getResourcePage, getParentList, getResourceTree, loadTree,
 * deleteResourceWithApiAll, adjuestNum, getResourceApiList and adjuestSuper declare none, while
 * the similar getResourceList and deleteResourceWithApi do. The two paged resource reads also take
 * different inputs: an AppRoleResourcePageQuery for one, a ResourcePageQuery for the other.
 * deleteResourceWithApi and deleteResourceWithApiAll take the same DeleteResourceRequest, so the
 * method chosen, not the request, decides whether child entries are removed too.
 */
public interface ResourceService {
    /**
     * 添加前端菜单
     *
     * @param request
     * @return
     */
    SResource addResource(AddResourceRequest request) throws SecurityNodeException;

    /**
     * 删除前端菜单
     * 1.删除子菜单
     * 2.删除角色菜单
     * 3.删除用户菜单
     *
     * @param request
     * @return
     */
    boolean deleteResource(DeleteResourceRequest request) throws SecurityNodeException;

    /**
     * 更新菜单信息
     *
     * @param request
     * @return
     */
    boolean updateResource(UpdateResourceRequest request) throws SecurityNodeException;

    /**
     * 获取菜单分页信息
     *
     * @param query
     * @return
     */
    Page<Resource> getResourceList(AppRoleResourcePageQuery query) throws SecurityNodeException;
    /**
     * 获取菜单分页信息
     *
     * @param query
     * @return
     */
    Page<Resource> getResourcePage(ResourcePageQuery query);

    /**
     * 获取父级菜单
     */
    List<Resource> getParentList(AllResourceRequest request);

    /**
     * 获取资源树 废弃,使用 loadTree(LoadResourceRequest request);
     *
     * @return
     */
    @Deprecated
    ResourceTree2Response getResourceTree();

    /**
     * 获取资源树
     *
     * @param request
     * @return
     */
    ResourceTreeResponse loadTree(LoadResourceRequest request);

    /**
     * 添加资源树限制
     *
     * @param request
     * @return
     */
    boolean addResourceWithApi(AddResourceWithApiRequest request) throws SecurityNodeException;

    /**
     * 更新资源树限制
     *
     * @param request
     * @return
     */
    boolean updateResourceWithApi(UpdateResourceWithApiRequest request) throws SecurityNodeException;

    /**
     * 删除资源树限制
     *
     * @param deleteResourceRequest
     * @return
     */
    boolean deleteResourceWithApi(DeleteResourceRequest deleteResourceRequest) throws SecurityNodeException;

    /**
     * 删除资源树限制,递归删除子类
     *
     * @param deleteResourceRequest
     * @return
     */
    boolean deleteResourceWithApiAll(DeleteResourceRequest deleteResourceRequest);

    /**
     * 把资源树限制变更为隐藏
     *
     * @param request
     * @return
     */
    boolean hiddenResource(HiddenResourceRequest request) throws SecurityNodeException;

    /**
     * 前端资源API接口管理
     */


    /**
     * 添加
     *
     * @param request
     * @return
     */
    boolean addResourceApi(AddResourceApiRequest request) throws SecurityNodeException;

    /**
     * 删除
     *
     * @param request
     * @return
     */
    boolean deleteResourceApi(DeleteResourceApiRequest request) throws SecurityNodeException;

    /**
     * 编辑
     *
     * @param request
     * @return
     */
    boolean updateResourceApi(UpdateResourceApiRequest request) throws SecurityNodeException;

    /**
     * 调整菜单路由虚拟列数量
     *
     * @param adjuestNumRequest
     * @return
     */
    boolean adjuestNum(AdjuestNumRequest adjuestNumRequest);

    /**
     * 前端api接口库查询
     *
     * @param query
     * @return
     */
    Page<ResourceApi> getResourceApiList(ResourceApiPageQuery query);

    /**
     * 是否可以跳过权限验证
     *
     * @param adjuestSuperRequest
     * @return
     */
    boolean adjuestSuper(AdjuestSuperRequest adjuestSuperRequest);

    /**
     * 导出当前平台当前包
     *
     * @param request
     * @param response
     * @throws SecurityNodeException
     */
    void exportResource(ExportResourceRequest request, HttpServletResponse response) throws SecurityNodeException;

    /**
     * 导入当前平台当前包
     *
     * @param file
     * @return
     * @throws SecurityNodeException
     */
    boolean importResource(MultipartFile file, ImportResourceRequest request) throws SecurityNodeException;
}
