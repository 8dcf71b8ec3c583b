package com.yx.tcbj.center.shop.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerAreaDto;

import java.util.List;

/**
 * 店铺中心替身（stubs/）：商家扩展接口
 */
public interface ISellerExpandApi {

    /**
     * 批量更新商家销售区域
     */
    RestResponse<Void> updateSellerAreaBatch(List<SellerAreaDto> sellerAreaDtoList);
}
