package com.brasanor.yundt.cube.center.user.api.util;

import cn.hutool.core.util.ReflectUtil;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 用户中心替身（stubs/）：去掉所有字段都为空的行（表格中的空行）
 */
public class BeanPropertyNullUtil {

    public static <T> List<T> getAllFieldNullList(List<T> list) {
        return list.stream().filter(row -> Arrays.stream(row.getClass().getDeclaredFields())
                .filter(field -> !Modifier.isStatic(field.getModifiers()))
                .anyMatch(field -> ReflectUtil.getFieldValue(row, field) != null))
                .collect(Collectors.toList());
    }
}
