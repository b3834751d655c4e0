/*
 * Shared URL path prefix constants, each starting with a slash. Spellings mix hyphenated and
 * camel-case forms, so each prefix must be copied exactly as written.
 */
package com.dorvilin.security.node;

public interface PathPrefix {
    /**
     * 角色思路
     */
    String ROLE = "/role";
    /**
     * 用户思路
     */
    String USER = "/user";
    /**
     * 角色用户
     */
    String ROLE_USER = "/role-user";
    /**
     * 资源
     */
    String RESOURCE = "/resource";
    /**
     * 子用户
     */
    String SUB_USER = "/subUser";
    /**
     * 子用户消息配置
     */
    String SUB_USER_PARAM = "/subUserParam";
    /**
     * 子用户消息推送
     */
    String SUB_USER_PUSH = "/subUserPush";
    /**
     * 用户推送配置
     */
    String USER_PUSH = "/user-push";
}
