/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.content;

/**
 * 公共常量
 */
public class JHContents {

    /** 默认超级管理员角色编号 */
    public static final Integer DEFAULT_ADMIN_ROLE = 1;
}
