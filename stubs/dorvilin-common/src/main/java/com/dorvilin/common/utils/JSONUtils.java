/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.utils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * JSON 工具：对象与 JSON、UTF-8 Base64 JSON 之间的转换，转换失败时返回 null
 */
public class JSONUtils {

    public static String objectToJSON(Object object) {
        return JSON.toJSONString(object);
    }

    public static String objectToJson(Object object) {
        return objectToJSON(object);
    }

    public static String objectToUTF8Base64Code(Object object) {
        return Base64.getEncoder().encodeToString(objectToJSON(object).getBytes(StandardCharsets.UTF_8));
    }

    public static boolean isJSON(String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }
        String s = str.trim();
        if (!(s.startsWith("{") || s.startsWith("["))) {
            return false;
        }
        try {
            JSON.parse(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static <T> T jsonToObject(String json, Class<T> tClass) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, tClass);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T UTF8Base64CodeToObject(String code, Class<T> tClass) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        try {
            return jsonToObject(new String(Base64.getDecoder().decode(code.trim()), StandardCharsets.UTF_8), tClass);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> tClass) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, tClass);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T objectToObject(Object object, Class<T> tClass) {
        return object == null ? null : jsonToObject(objectToJSON(object), tClass);
    }

    public static <T> T beanToBean(Object object, Class<T> tClass) {
        return objectToObject(object, tClass);
    }

    public static <T> List<T> listToList(List<?> list, Class<T> tClass) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>(list.size());
        for (Object o : list) {
            result.add(objectToObject(o, tClass));
        }
        return result;
    }
}
