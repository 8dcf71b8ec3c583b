/*
 * Row of employee_region binding a region code to an employee, user and merchant;
 * queryValidAreaCodeList returns the codes whose window covers a given day for a user.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;

import java.util.Date;

import lombok.Data;

/**
 * 人员与区域关系
 */
@Data
@TableName("employee_region")
public class EmployeeRegionEo extends BaseEo {

    private Long employeeId;

    private Long userId;

    private Long merchantId;

    private String regionCode;

    private Date startTime;

    private Date endTime;

    public static EmployeeRegionEo newInstance() {
        return new EmployeeRegionEo();
    }
}
