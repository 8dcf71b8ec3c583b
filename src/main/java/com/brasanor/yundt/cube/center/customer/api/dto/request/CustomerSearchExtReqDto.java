/*
 * Filter and paging input for the customer searches in EmployeeCustomerDas: merchantId,
 * auditStatus and keyword narrow both searches, while merchantIds, regionCodes, empId and
 * toDayTime apply only to the valid-customer query.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.request;

import java.util.List;

import lombok.Data;

/**
 * 客户分页查询条件
 */
@Data
public class CustomerSearchExtReqDto {

    /**
     * 为 true 时只查审核通过的客户
     */
    private Boolean listFlag = false;

    private String auditStatus;

    /**
     * 业务员（用户ID）
     */
    private Long salesmanId;

    private Long merchantId;

    private List<Long> merchantIds;

    private List<Long> orgInfoIds;

    /**
     * 人员ID
     */
    private Long empId;

    /**
     * Null skips the region condition; an empty list matches no region.
     */
    private List<String> regionCodes;

    /**
     * 当天，yyyy-MM-dd
     */
    private String toDayTime;

    /**
     * 客户编码或名称
     */
    private String keyword;

    private Integer pageNum;

    private Integer pageSize;
}
