/*
 * Shared columns of a customer area tree node: code, parent code, level and top-level area ID
 * place it in the hierarchy, alongside sort order and organization.
 */
package com.brasanor.yundt.cube.center.customer.dao.stdeo.customer;

import com.brasanor.eo.BaseEo;

import lombok.Data;

/**
 * 客户区域
 */
@Data
public class StdCustomerAreaEo extends BaseEo {

    private String code;

    private String name;

    /**
     * 上级区域编码，顶级为 0
     */
    private String parentCode;

    private Integer level;

    /**
     * 顶级区域ID
     */
    private Long topId;

    private Long orgInfoId;

    private Integer sort;

    /**
     * 1 新增，2 更新
     */
    private String extension;
}
