/*
 * Full set of regions, customers and blacklist entries bound to one employee, passed to
 * saveEmployeeBindInfo, whose contract replaces what was stored before.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;

import lombok.Data;

/**
 * 人员绑定的区域、客户和客户黑名单
 */
@Data
public class EmployeeCustomerAddReqDto {

    private Long employeeId;

    private Long merchantId;

    private Long userId;

    private List<EmployeeRegionReqDto> regionInfoList;

    private List<EmployeeCustomerReqDto> customerInfoList;

    private List<EmployeeCustomerBlacklistReqDto> customerBlackList;
}
