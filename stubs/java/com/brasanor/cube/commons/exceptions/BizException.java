package com.brasanor.cube.commons.exceptions;

/**
 * 框架替身（stubs/）：业务异常
 */
public class BizException extends com.brasanor.exceptions.BizException {

    public BizException(String message) {
        super(message);
    }
}
