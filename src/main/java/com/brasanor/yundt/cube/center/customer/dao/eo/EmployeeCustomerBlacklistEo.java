/*
 * Row of employee_customer_blacklist: a customer blocked for an employee, user and merchant
 * between startTime and endTime; queryValidCustomerPage drops these customers while the window
 * covers the query day, reading a null bound as open.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;

import java.util.Date;

import lombok.Data;

/**
 * 人员客户黑名单
 */
@Data
@TableName("employee_customer_blacklist")
public class EmployeeCustomerBlacklistEo extends BaseEo {

    private Long employeeId;

    private Long userId;

    private Long merchantId;

    private Long customerId;

    private Date startTime;

    private Date endTime;

    public static EmployeeCustomerBlacklistEo newInstance() {
        return new EmployeeCustomerBlacklistEo();
    }
}
