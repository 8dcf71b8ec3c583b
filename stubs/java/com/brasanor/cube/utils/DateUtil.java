package com.brasanor.cube.utils;

import java.util.Date;

/**
 * 框架替身（stubs/）：日期格式化与解析，交给 hutool
 */
public class DateUtil {

    public static String getDateFormat(Date date, String pattern) {
        return cn.hutool.core.date.DateUtil.format(date, pattern);
    }

    public static Date parseDate(String date, String pattern) {
        return cn.hutool.core.date.DateUtil.parse(date, pattern);
    }
}
