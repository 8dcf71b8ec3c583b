package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdRCustomerRegionEo;

import lombok.Data;

/**
 * 客户与区域关系
 */
@Data
@TableName("r_customer_region")
public class RCustomerRegionEo extends StdRCustomerRegionEo {
}
