/*
 * Carries one sales area's code, name, parent code, level and its organisation, seller, instance
 * and tenant IDs as a request body, with Lombok accessors.
 */
package com.yx.tcbj.center.customer.api.dto.request;

import lombok.Data;

/**
 * 销售区域请求
 */
@Data
public class CustomerAreaExtReqDto {

    /**
     * 区域编码
     */
    private String code;

    /**
     * 区域名称
     */
    private String name;

    /**
     * 上级区域编码
     */
    private String parentCode;

    private Integer level;

    /**
     * 组织ID
     */
    private Long orgInfoId;

    /**
     * 商家ID
     */
    private Long sellerId;

    private Long instanceId;

    private Long tenantId;
}
