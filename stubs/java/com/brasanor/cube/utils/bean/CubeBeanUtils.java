package com.brasanor.cube.utils.bean;

import org.springframework.beans.BeanUtils;

/**
 * 框架替身（stubs/）：属性复制，目标在前
 */
public class CubeBeanUtils {

    public static void copyProperties(Object dest, Object orig, String... ignoreProperties) {
        BeanUtils.copyProperties(orig, dest, ignoreProperties);
    }
}
