/*
 * Employee and merchant filter for queryEmployeeCustomerList in the employee-customer service.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

/**
 * 人员关联客户查询条件
 */
@Data
public class EmployeeCustomerQueryReqDto {

    private Long employeeId;

    private Long merchantId;
}
