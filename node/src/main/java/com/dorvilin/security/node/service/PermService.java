/*
 * Declares the node's permission operations: loading permissions and a user's UI components, both
 * of which declare SecurityNodeException, and acquiring roles, which reports its outcome only as a
 * boolean.
 */
package com.dorvilin.security.node.service;

import com.dorvilin.security.component.consensus.model.AcquireRolesReq;
import com.dorvilin.security.component.consensus.model.LoadPermissionReq;
import com.dorvilin.security.component.consensus.model.LoadPermissionRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentRes;
import com.dorvilin.security.component.consensus.model.LoadUserUiComponentsReq;
import com.dorvilin.security.node.exp.SecurityNodeException;

public interface PermService {

    LoadPermissionRes loadPermission(LoadPermissionReq request) throws SecurityNodeException;

    LoadUserUiComponentRes userUiComponents(LoadUserUiComponentsReq request) throws SecurityNodeException;

    boolean acquireRoles(AcquireRolesReq acquireRoles);


}
