/*
 * Customer audit states, each paired with a string code read through getCode; only AUDIT_PASS is
 * defined.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.constants;

/**
 * 客户审核状态
 */
public enum AuditStatusEnum {

    /**
     * 审核通过
     */
    AUDIT_PASS("AUDIT_PASS");

    private final String code;

    AuditStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
