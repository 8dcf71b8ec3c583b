/*
 * Row of employee_customer binding a customer directly to an employee; queryValidCustomerPage
 * includes customers whose binding window covers the query day, with a null start or end meaning
 * unbounded.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;

import java.util.Date;

import lombok.Data;

/**
 * 人员与客户关系
 */
@Data
@TableName("employee_customer")
public class EmployeeCustomerEo extends BaseEo {

    private Long employeeId;

    private Long userId;

    private Long merchantId;

    private Long customerId;

    private Date startTime;

    private Date endTime;

    public static EmployeeCustomerEo newInstance() {
        return new EmployeeCustomerEo();
    }
}
