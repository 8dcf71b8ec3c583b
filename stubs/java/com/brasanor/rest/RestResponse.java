package com.brasanor.rest;

/**
 * 框架替身（stubs/）：统一接口返回体，只带业务数据
 */
public class RestResponse<T> {

    public static final RestResponse<Void> VOID = new RestResponse<>();

    private T data;

    public RestResponse() {
    }

    public RestResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
