/* Stand-in for the maker's older library (com.ysscale.framework), which no registry serves. */
package com.ysscale.framework.utils;

import org.springframework.util.DigestUtils;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5Utils {

    public static String md5(byte[] bytes) {
        return DigestUtils.md5DigestAsHex(bytes);
    }
}
