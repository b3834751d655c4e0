/*
 * Exposes resource management under /resource as REST endpoints. Each endpoint makes a single call
 * into ResourceService, passing the bound request through, and returns the service result
 * unchanged, except addResource, which reduces the result to a boolean. A checked
 * SecurityNodeException from the service propagates out of the handlers as is. Endpoints marked
 * @Deprecated stay mapped, because that annotation does not affect Spring routing. Export writes
 * straight to the servlet response, and import reads a multipart upload.
 */
package com.dorvilin.security.node.controller;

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
import com.dorvilin.security.node.service.ResourceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 资源管理
 **/
@Api(description = "资源管理")
@RestController
@RequestMapping("/resource")
public class ResourceController {
    @Autowired
    private ResourceService resourceService;
    @Deprecated
    @ApiOperation("添加资源")
    @PostMapping
    public boolean addResource(@RequestBody AddResourceRequest addResourceRequest) throws SecurityNodeException {
        // The service returns an object rather than a flag. The endpoint answers true when that
        // object is non-null and false when the service returns null.
        return Objects.nonNull(resourceService.addResource(addResourceRequest));
    }

    @Deprecated
    @ApiOperation("删除资源")
    @DeleteMapping
    public boolean deleteResource(@RequestBody DeleteResourceRequest deleteResourceRequest) throws SecurityNodeException {
        return resourceService.deleteResource(deleteResourceRequest);
    }

    @Deprecated
    @ApiOperation("更新资源")
    @PutMapping
    public boolean updateResource(@RequestBody UpdateResourceRequest updateResourceRequest) throws SecurityNodeException {
        return resourceService.updateResource(updateResourceRequest);
    }

    @ApiOperation("分页获取角色资源信息")
    @PostMapping("/list")
    public Page<Resource> getResourceList(@RequestBody AppRoleResourcePageQuery pageQueryDTO) throws SecurityNodeException {
        return resourceService.getResourceList(pageQueryDTO);
    }

    @ApiOperation("分页资源列表信息")
    @PostMapping("/page")
    public Page<Resource> getResourcePage(@RequestBody ResourcePageQuery pageQueryDTO) throws SecurityNodeException {
        // /list takes an AppRoleResourcePageQuery while /page takes a ResourcePageQuery. Both
        // return a Page of Resource, but they call different service methods.
        return resourceService.getResourcePage(pageQueryDTO);
    }

    @ApiOperation("父资源查询资源列表")
    @PostMapping("/parent-list")
    public List<Resource> getParentList(@RequestBody AllResourceRequest allResourceRequest) throws SecurityNodeException {
        return resourceService.getParentList(allResourceRequest);
    }

    @ApiOperation("获取资源树(全部加载，不推荐)")
    @GetMapping("/tree")
    public ResourceTree2Response getResourceTree() {
        // Returns the whole tree in one response, while POST /load-tree takes a
        // LoadResourceRequest instead. Neither handler declares SecurityNodeException, so any
        // failure from these two service calls reaches Spring as an unchecked exception.
        return resourceService.getResourceTree();
    }

    @ApiOperation("获取资源树")
    @PostMapping("/load-tree")
    @Deprecated
    public ResourceTreeResponse loadTree(@RequestBody LoadResourceRequest loadResourceRequest) {
        return resourceService.loadTree(loadResourceRequest);
    }

    @Deprecated
    @ApiOperation("添加资源接口")
    @PostMapping("/api")
    public boolean addResourceApi(@RequestBody AddResourceApiRequest addResourceApiRequest) throws SecurityNodeException {
        return resourceService.addResourceApi(addResourceApiRequest);
    }

    @Deprecated
    @ApiOperation("删除资源接口")
    @DeleteMapping("/api")
    public boolean deleteResourceApi(@RequestBody DeleteResourceApiRequest deleteResourceApiRequest) throws SecurityNodeException {
        return resourceService.deleteResourceApi(deleteResourceApiRequest);
    }

    @Deprecated
    @ApiOperation("更新资源接口")
    @PutMapping("/api")
    public boolean updateResourceApi(@RequestBody UpdateResourceApiRequest updateResourceApiRequest) throws SecurityNodeException {
        return resourceService.updateResourceApi(updateResourceApiRequest);
    }

    @ApiOperation("资源接口列表")
    @PostMapping("/api/list")
    public Page<ResourceApi> getResourceApiList(@RequestBody ResourceApiPageQuery resourceApiPageQuery) throws SecurityNodeException {
        return resourceService.getResourceApiList(resourceApiPageQuery);
    }

    @ApiOperation("添加资源以及接口")
    @PostMapping("/resource-api")
    public boolean addResourceWithApi(@RequestBody AddResourceWithApiRequest addResourceWithApiRequest) throws SecurityNodeException {
        return resourceService.addResourceWithApi(addResourceWithApiRequest);
    }

    @ApiOperation("更新资源以及接口")
    @PutMapping("/resource-api")
    public boolean updateResourceWithApi(@RequestBody UpdateResourceWithApiRequest updateResourceWithApiRequest) throws SecurityNodeException {
        return resourceService.updateResourceWithApi(updateResourceWithApiRequest);
    }

    @ApiOperation("删除资源以及接口")
    @DeleteMapping("/resource-api")
    public boolean deleteResourceWithApi(@RequestBody DeleteResourceRequest deleteResourceRequest) throws SecurityNodeException {
        // DELETE /resource, DELETE /resource/resource-api and DELETE /resource/resource-api-all
        // all take the same DeleteResourceRequest body, so the path alone chooses which service
        // deletion runs.
        return resourceService.deleteResourceWithApi(deleteResourceRequest);
    }

    @Deprecated
    @ApiOperation("删除资源以及所有子资源接口（仅开发使用）")
    @DeleteMapping("/resource-api-all")
    public boolean deleteResourceWithApiAll(@RequestBody DeleteResourceRequest deleteResourceRequest) throws SecurityNodeException {
        return resourceService.deleteResourceWithApiAll(deleteResourceRequest);
    }

    @ApiOperation("隐藏资源以及接口")
    @DeleteMapping("/hidden-resource")
    public boolean hiddenResource(@RequestBody HiddenResourceRequest hiddenResourceRequest) throws SecurityNodeException {
        // Mapped to DELETE but reads a JSON HiddenResourceRequest body, so clients must send a
        // body with the DELETE request.
        return resourceService.hiddenResource(hiddenResourceRequest);
    }

    @ApiOperation("调整资源顺序")
    @PostMapping("/adjuest-resource")
    public boolean adjuestNum(@RequestBody AdjuestNumRequest adjuestNumRequest){
        // adjuestNum and adjuestSuper declare no checked exception, so their service methods
        // cannot throw SecurityNodeException, and failures there surface as unchecked exceptions.
        return resourceService.adjuestNum(adjuestNumRequest);
    }

    @ApiOperation("调整资源顺序与关联父资源")
    @PostMapping("/adjuest-super")
    public boolean adjuestSuper(@RequestBody AdjuestSuperRequest adjuestSuperRequest){
        return resourceService.adjuestSuper(adjuestSuperRequest);
    }

    @ApiOperation("导出资源")
    @PostMapping("/export-resource")
    public void exportResource(@RequestBody ExportResourceRequest exportResourceRequest, HttpServletResponse response) throws SecurityNodeException {
        // Returns void because the service writes the export into the HttpServletResponse, so
        // Spring adds no body of its own for this handler.
        resourceService.exportResource(exportResourceRequest, response);
    }

    @ApiOperation("导出资源")
    @GetMapping("/export-resource")
    public void exportResourceGet(ExportResourceRequest exportResourceRequest, HttpServletResponse response) throws SecurityNodeException {
        // With no @RequestBody, Spring binds ExportResourceRequest from query parameters, so a GET
        // link triggers the same export as the POST with a JSON body.
        resourceService.exportResource(exportResourceRequest, response);
    }

    @ApiOperation("导入资源")
    @PostMapping("/import-resource")
    public boolean importResource(@RequestParam("file") MultipartFile file, ImportResourceRequest importResourceRequest) throws SecurityNodeException {
        // The upload must be a multipart part named file, and without it Spring rejects the
        // request before the service runs. ImportResourceRequest is bound from the remaining form
        // or query parameters.
        return resourceService.importResource(file, importResourceRequest);
    }
}
