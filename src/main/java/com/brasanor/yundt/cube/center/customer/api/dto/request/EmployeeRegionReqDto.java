/*
 * Region bound to an employee by its region code, valid between the start and end times.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.Date;

import lombok.Data;

/**
 * 人员绑定区域
 */
@Data
public class EmployeeRegionReqDto {

    private String regionCode;

    private Date startTime;

    private Date endTime;

    private Long instanceId;
}
