/*
 * Reads the os.name system property and tests whether it starts with "win", ignoring case, to
 * detect Windows.
 */
package com.dorvilin.security.component.tools.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统参数工具类
 */
public class SystemPropertyUtils {

    private static final Logger log = LoggerFactory.getLogger(SystemPropertyUtils.class);

    /**
     * The private constructor stops this static-only helper from being instantiated.
     */
    private SystemPropertyUtils() {
    }

    public static String getOsName() {
        return System.getProperties().getProperty("os.name");
    }

    /**
     *  判断是否是windows系统
     * @return true:windows系统 false:其他系统
     */
    public static boolean isWin() {
        return getOsName().toLowerCase().startsWith("win");
    }
}
