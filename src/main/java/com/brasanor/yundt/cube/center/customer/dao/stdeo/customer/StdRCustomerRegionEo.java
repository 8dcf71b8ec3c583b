/*
 * Customer-to-region link by region code, queried when filtering customers by region membership.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;

import lombok.Data;

/**
 * 客户与区域关系
 */
@Data
public class StdRCustomerRegionEo extends BaseEo {

    private Long customerId;

    private String regionCode;
}
