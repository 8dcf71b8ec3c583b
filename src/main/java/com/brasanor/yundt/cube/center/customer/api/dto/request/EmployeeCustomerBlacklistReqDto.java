/*
 * Customer blocked for an employee, with the start and end of the block period.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.Date;

import lombok.Data;

/**
 * 人员客户黑名单
 */
@Data
public class EmployeeCustomerBlacklistReqDto {

    private Long customerId;

    private Date startTime;

    private Date endTime;
}
