package com.yx.tcbj.center.shop.api.dto.request;

import java.util.List;

import lombok.Data;

/**
 * 店铺中心替身（stubs/）：按组织批量查询商家
 */
@Data
public class SellerExtQueryReqDto {

    private List<Long> orgIdList;
}
