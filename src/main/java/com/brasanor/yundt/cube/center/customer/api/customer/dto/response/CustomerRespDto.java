/*
 * Customer view returned by paged customer searches, where EmployeeCustomerDas copies customer
 * rows into it through DtoHelper; beside each merchant, type, level, group and parent ID sits a
 * matching name field for display.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import java.util.List;

import lombok.Data;

/**
 * 客户信息
 */
@Data
public class CustomerRespDto extends BaseRespDto {

    private String code;

    private String name;

    private Long merchantId;

    private String merchantName;

    private Long customerTypeId;

    private String customerTypeName;

    private Long levelId;

    private String levelName;

    private Long customerGroupId;

    private String customerGroupName;

    private Long parentCustomerId;

    private String parentCustomerName;

    private Integer recordStatus;

    private Integer accountStatus;

    /**
     * 是否代客下单
     */
    private Integer valetFlag;

    /**
     * 区域名称，分号分隔
     */
    private String regionNames;

    /**
     * Region codes of the customer, kept as a list rather than the semicolon-joined form used for
     * region names.
     */
    private List<String> regionCodeList;
}
