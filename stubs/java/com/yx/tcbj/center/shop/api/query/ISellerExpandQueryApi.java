package com.yx.tcbj.center.shop.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.yx.tcbj.center.shop.api.dto.request.SellerExtQueryReqDto;

import java.util.List;

/**
 * 店铺中心替身（stubs/）：商家查询接口
 */
public interface ISellerExpandQueryApi {

    RestResponse<List<SellerRespDto>> queryBatchSellerList(SellerExtQueryReqDto reqDto);
}
