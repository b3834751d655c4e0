/*
 * Shared string constants: signature prefix, default root resource name, permission-expression
 * separator, response key for user roles and default encoding.
 */
package com.dorvilin.security.node;

public interface SecurityNodeConstants {

    /**
     * 签名前缀
     */
    String JSL_PREFIX = "JSL-sn-";
    /**
     * 默认资源父类
     */
    String DEFAILT_RESOURCE_NAME ="ROOT";

    /**
     * 权限表达式 分隔
     */
    String EXPRESSION_SPLIT = " or ";

    /**
     * 用户角色字段
     */
    String RESPONSE_USER_ROLE_KEY = "Roles";
    /**
     * 编码
     */
    String DEFAULT_ENCODING = "UTF-8";
}
