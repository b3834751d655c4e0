/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.utils;

/**
 * JSON 工具，转换与 com.dorvilin.common.utils.JSONUtils 相同
 */
public class JSONUtils extends com.dorvilin.common.utils.JSONUtils {

    public static <T> T jsonToPojo(String json, Class<T> tClass) {
        return jsonToObject(json, tClass);
    }
}
