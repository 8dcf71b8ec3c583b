/*
 * Per-employee counts of bound regions and customers, returned by queryCountByEmployeeId.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

/**
 * 人员维护的区域和客户数量
 */
@Data
public class EmployeeNumCountRespDto {

    private Long employeeId;

    private Long regionNum;

    private Long customerNum;
}
