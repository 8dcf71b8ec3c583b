/*
 * Customer level row mapped to customer_level, carrying the level name on top of the base fields.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;

import lombok.Data;

/**
 * 客户级别
 */
@Data
@TableName("customer_level")
public class CustomerLevelEo extends BaseEo {

    private String name;
}
