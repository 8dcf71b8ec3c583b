package com.brasanor.exceptions;

/**
 * 框架替身（stubs/）：业务异常
 */
public class BizException extends RuntimeException {

    public BizException(String message) {
        super(message);
    }
}
