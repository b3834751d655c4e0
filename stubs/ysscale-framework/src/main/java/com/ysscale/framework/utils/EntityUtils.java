/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.utils;

import com.dorvilin.common.utils.PojoUtils;

/**
 * 实体公共字段初始化（同 PojoUtils）
 */
public class EntityUtils {

    public static void init(Object entity) {
        PojoUtils.init(entity);
    }

    public static void initUpdate(Object entity) {
        PojoUtils.initUpdate(entity);
    }
}
