/*
 * Enabled and disabled states mapped to integer codes: ENABLED is 1 and DISABLED is 0, read
 * through getCode.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

/**
 * 启用状态
 */
public enum StatusEnum {

    ENABLED(1),

    DISABLED(0);

    private final Integer code;

    StatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
