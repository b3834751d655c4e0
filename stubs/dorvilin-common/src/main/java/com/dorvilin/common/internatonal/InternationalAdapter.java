/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.internatonal;

/**
 * 国际化适配器
 */
public interface InternationalAdapter {

    /**
     * 翻译
     * @param language 语言
     * @param key 国际化键
     * @return 译文，没有时为null
     */
    String translation(String language, String key);

    /**
     * 翻译，没有译文时为键本身
     * @param language 语言
     * @param key 国际化键
     */
    default String translationDefualKeyVal(String language, String key) {
        return translationDefualVal(language, key, key);
    }

    /**
     * 翻译，没有译文时为默认值
     * @param language 语言
     * @param key 国际化键
     * @param defaultVal 默认值
     */
    default String translationDefualVal(String language, String key, String defaultVal) {
        String val = translation(language, key);
        return val == null || val.trim().isEmpty() ? defaultVal : val;
    }
}
