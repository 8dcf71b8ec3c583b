/*
 * Holds the filters for finding customers tied to staff: owner, user, instance and tenant IDs,
 * audit status, type, code and name, and the region codes bound to a staff member.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import java.util.List;

import lombok.Data;

/**
 * 人员查询的客户条件
 */
@Data
public class CustomerExtReqDto {

    private Long orgInfoId;

    private Long merchantId;

    private Long userId;

    private Long instanceId;

    private Long tenantId;

    private String auditStatus;

    private Integer type;

    /**
     * 客户编码（模糊）
     */
    private String code;

    /**
     * 客户名称（模糊）
     */
    private String name;

    /**
     * 人员绑定的区域编码
     */
    private List<String> regionCodeList;
}
