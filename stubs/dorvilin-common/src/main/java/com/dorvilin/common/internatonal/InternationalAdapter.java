/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.internatonal;

/**
 * 国际化适配器
 */
public interface InternationalAdapter {

    /**
     * 翻译
     * @param jsl 国际化键
     * @param language 语言
     * @return 译文，没有时为null
     */
    String translation(String jsl, String language);
}
