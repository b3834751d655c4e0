/*
 * Serves root-level endpoints, with no class-level path prefix, that callers use to check a
 * permission, load a user's UI components and request roles. Requests and responses are the shared
 * consensus model types. Each handler delegates straight to PermService and returns its result
 * unchanged.
 */
package com.dorvilin.security.node.controller;

import com.dorvilin.security.component.consensus.model.AcquireRolesReq;
import com.dorvilin.security.component.consensus.model.LoadPermissionReq;
import com.dorvilin.security.component.consensus.model.LoadPermissionRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentsReq;
import com.dorvilin.security.node.exp.SecurityNodeException;
import com.dorvilin.security.node.service.PermService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@Api(description = "权限节点管理")
@RestController
public class SecurityClientApiController {
    private static final Logger log = LoggerFactory.getLogger(SecurityClientApiController.class);
    /**
     * Injected by Spring; the only collaborator these handlers use.
     */
    @Autowired
    private PermService permService;

    /**
     * 校验权限
     * @param loadPermissionReq
     * @return
     * @throws SecurityNodeException
     */
    @ApiOperation(value = "校验权限")
    @PostMapping("/load-permission")
    public LoadPermissionRes loadPermission(@RequestBody LoadPermissionReq loadPermissionReq) throws SecurityNodeException {
        // The permission decision is made entirely in PermService; a SecurityNodeException it
        // throws propagates to the caller.
        return permService.loadPermission(loadPermissionReq);
    }

    /**
     * 用户的UI组件信息
     * @param loadUserUiComponentsReq
     * @return
     * @throws SecurityNodeException
     */
    @ApiOperation(value = "用户的UI组件信息")
    @PostMapping("/load-user-ui-component")
    public LoadUserUiComponentRes userUiComponents(@RequestBody LoadUserUiComponentsReq loadUserUiComponentsReq) throws SecurityNodeException {
        // Returns whatever UI component data PermService builds for the user described in the
        // request.
        return permService.userUiComponents(loadUserUiComponentsReq);
    }

    @ApiOperation(value = "申请角色")
    @PostMapping("/roles-acquirer")
    public boolean acquireRoles(@Valid @RequestBody AcquireRolesReq acquireRolesReq) {
        // @Valid makes Spring run bean validation on the body before this method runs; a failing
        // request is rejected with MethodArgumentNotValidException and never reaches the service.
        // The other two endpoints here do not validate their bodies this way.
        return permService.acquireRoles(acquireRolesReq);
    }
}
