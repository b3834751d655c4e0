/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.utils;

import java.util.UUID;

/**
 * 随机标识（如密码盐）
 */
public class KidUtils {

    public static String getKid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
