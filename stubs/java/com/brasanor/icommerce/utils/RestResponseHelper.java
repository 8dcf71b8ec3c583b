package com.brasanor.icommerce.utils;

import com.brasanor.rest.RestResponse;

/**
 * 框架替身（stubs/）：取出返回体中的数据
 */
public class RestResponseHelper {

    public static <T> T extractData(RestResponse<T> response) {
        return response.getData();
    }
}
