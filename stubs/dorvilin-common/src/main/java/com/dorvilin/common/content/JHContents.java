/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.content;

/**
 * 通用常量
 */
public class JHContents {

    /** 翻译：0-不翻译，1-翻译 */
    public static final Integer INTERNATIONAL = 1;

    /** 响应类型：0-HTML,1-JSON,2-XML,3-BYTE */
    public static final Integer TYPE_JSON = 1;

    public static final Integer TYPE_XML = 2;

    /** 默认超级管理员角色编号 */
    public static final Integer DEFAULT_ADMIN_ROLE = 1;
}
