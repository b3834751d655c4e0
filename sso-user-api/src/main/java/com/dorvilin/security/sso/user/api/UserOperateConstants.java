/*
 * Route templates for the user endpoints, each ending in a {type} segment that selects the
 * backend, plus the bean-name prefix that the type is appended to.
 */
package com.dorvilin.security.sso.user.api;

public interface UserOperateConstants {
    String LOAD_USER_METADATA_API = "/sso/user/load-metadata/{type}";
    String ADD_USER_API = "/sso/user/add/{type}";
    String EDIT_USER_API = "/sso/user/edit/{type}";
    String UPDATE_USER_PASSWORD_API = "/sso/user/update-password/{type}";
    String DELETE_USER_API = "/sso/user/delete/{type}";
    String LIST_USER_API = "/sso/user/list/{type}";
    String EXISTS_USER_API = "/sso/user/exists-user/{type}";
    String GET_SSO_USER_API = "/sso/user/get-user-attrs/{type}";

    /**
     * For type "X" the controller looks up the bean "UserManagementLogicX".
     */
    String USERMANAGEMENTLOGIC_PREFIX = "UserManagementLogic";
}
