/*
 * Input to queryCountByEmployeeId: the employees whose regions and customers are counted, scoped
 * by organization.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;

import lombok.Data;

/**
 * 人员数量统计条件
 */
@Data
public class EmployeeNumCountReqDto {

    private List<Long> employeeIds;

    private Long orgId;

    private Long instanceId;

    private Long tenantId;
}
