package com.dorvilin.security.international.client.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

/**
 * 描述:对应返回语言包请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LanguagePackageRes {

    /**
     * Map-Key:语言简称 Val:<Map-k:字典,Val:词条>
     */
    private Map<String, Map<String, String>> languageMapMap;
}
