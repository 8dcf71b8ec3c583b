/*
 * Shared customer columns mapped by CustomerEo to the customer table; merchant_id, audit_status,
 * code and name are the columns the EmployeeCustomerDas customer searches filter on.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;

import lombok.Data;

/**
 * 客户
 */
@Data
public class StdCustomerEo extends BaseEo {

    private String code;

    private String name;

    private Long merchantId;

    private Long orgInfoId;

    private Long userId;

    private Long customerTypeId;

    private Long levelId;

    private Long customerGroupId;

    private Long parentCustomerId;

    private String auditStatus;

    private Integer type;

    private Integer recordStatus;

    private Integer accountStatus;
}
