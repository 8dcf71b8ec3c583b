package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerAreaEo;

import lombok.Data;

/**
 * 客户区域
 */
@Data
@TableName("customer_area")
public class CustomerAreaEo extends StdCustomerAreaEo {
}
