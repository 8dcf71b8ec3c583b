/*
 * Employee-to-customer binding as returned to callers, holding the same fields as
 * EmployeeCustomerReqDto plus the customer's code, name and semicolon-joined region names.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import java.util.Date;

import lombok.Data;

/**
 * 人员与客户关系
 */
@Data
public class EmployeeCustomerRespDto {

    private Long id;

    private Long employeeId;

    private Long customerId;

    private Long merchantId;

    private Long userId;

    private Date startTime;

    private Date endTime;

    private Long instanceId;

    private Long tenantId;

    private String customerCode;

    private String customerName;

    /**
     * 客户所在区域名称，分号分隔
     */
    private String customerRegionNames;
}
