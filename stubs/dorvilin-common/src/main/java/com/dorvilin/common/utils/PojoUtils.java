/* Stand-in for the maker's common library (com.dorvilin.common), which no registry serves. */
package com.dorvilin.common.utils;

import com.dorvilin.common.em.BusinessData;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 实体公共字段初始化：新增时填充创建时间、修改时间及正常状态（未设置时），修改时填充修改时间
 */
public class PojoUtils {

    public static void init(Object pojo) {
        Date now = new Date();
        set(pojo, "createTime", now, true);
        set(pojo, "updateTime", now, true);
        set(pojo, "state", BusinessData.正常.getType(), false);
    }

    public static void initUpdate(Object pojo) {
        set(pojo, "updateTime", new Date(), true);
    }

    private static void set(Object pojo, String name, Object value, boolean overwrite) {
        for (Class<?> c = pojo.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!field.getType().isInstance(value)) {
                    return;
                }
                field.setAccessible(true);
                if (overwrite || field.get(pojo) == null) {
                    field.set(pojo, value);
                }
                return;
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
