package com.brasanor.yundt.cube.center.shop.api.dto.request;

import lombok.Data;

/**
 * 店铺中心替身（stubs/）：商家销售区域
 */
@Data
public class SellerAreaDto {

    private Long sellerId;

    private String areaCode;

    private String areaLevel;

    private Long instanceId;

    private Long tenantId;
}
