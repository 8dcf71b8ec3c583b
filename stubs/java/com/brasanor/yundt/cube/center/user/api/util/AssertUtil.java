package com.brasanor.yundt.cube.center.user.api.util;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户中心替身（stubs/）：参数断言
 */
public class AssertUtil {

    public static void assertNotBlank(String value, String message) {
        if (StringUtils.isBlank(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
