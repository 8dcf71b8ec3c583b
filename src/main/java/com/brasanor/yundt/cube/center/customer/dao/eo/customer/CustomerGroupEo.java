/*
 * Customer group row in customer_group, holding only its name beyond the common base fields.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;

import lombok.Data;

/**
 * 客户分组
 */
@Data
@TableName("customer_group")
public class CustomerGroupEo extends BaseEo {

    private String groupName;
}
