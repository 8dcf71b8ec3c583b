/*
 * Employee-to-customer binding used for add and modify; queryByPage receives it serialized as
 * JSON; start and end bound the binding period.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.Date;

import lombok.Data;

/**
 * 人员绑定客户
 */
@Data
public class EmployeeCustomerReqDto {

    private Long id;

    private Long employeeId;

    private Long customerId;

    private Long merchantId;

    private Long userId;

    private Date startTime;

    private Date endTime;

    private Long instanceId;

    private Long tenantId;
}
