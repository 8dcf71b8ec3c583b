package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;

import lombok.Data;

/**
 * 客户
 */
@Data
@TableName("customer")
public class CustomerEo extends StdCustomerEo {
}
