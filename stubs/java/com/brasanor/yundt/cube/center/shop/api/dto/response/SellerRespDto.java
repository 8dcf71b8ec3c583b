package com.brasanor.yundt.cube.center.shop.api.dto.response;

import lombok.Data;

/**
 * 店铺中心替身（stubs/）：商家信息
 */
@Data
public class SellerRespDto {

    private Long organizationId;

    private String name;
}
