/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.internatonal;

/**
 * 异常译文的替换方式
 */
public enum ExpType {
    /** 不替换 */
    SIMPLE,
    /** 按格式字符串替换 */
    STRING,
    /** 按映射替换 */
    MAP,
    /** 先格式化再映射替换 */
    ALL
}
