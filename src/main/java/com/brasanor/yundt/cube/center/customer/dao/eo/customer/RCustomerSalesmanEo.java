/*
 * Link between a salesman's user ID and an organization, read by user_id in
 * RCustomerSalesmanServiceImpl to list that salesman's organizations.
 */
package com.brasanor.yundt.cube.center.customer.dao.eo.customer;

import com.baomidou.mybatisplus.annotation.TableName;
import com.brasanor.eo.BaseEo;

import lombok.Data;

/**
 * 业务员与组织关系
 */
@Data
@TableName("r_customer_salesman")
public class RCustomerSalesmanEo extends BaseEo {

    /**
     * 业务员（用户ID）
     */
    private Long userId;

    private Long orgId;
}
