/*
 * Route paths and the admin page address used for permission loading, role queries and user
 * interface components.
 */
package com.dorvilin.security.component.consensus;

public interface PermissionConstant {

    /** 加载权限路由 */
    String LOAD_PERMISSION_URI = "/load-permission";

    /** 加载用户交互组件信息 */
    String LOAD_USER_UI_COMPONENT = "/load-user-ui-component";

    /** 权限查询路由 */
    String ACQUIRE_ROLES = "/roles-acquirer";

    /** 权限查询路由 */
    String FETCH_ROLES = "/roles";

    /** 权限菜单地址 */
    String PERMISSION_MANAGER_ADDRESS = "/admin/index.html";
}
