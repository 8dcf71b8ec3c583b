package com.yx.tcbj.center.shop.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerAreaDto;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.yx.tcbj.center.shop.api.ISellerExpandApi;
import com.yx.tcbj.center.shop.api.dto.request.SellerExtQueryReqDto;
import com.yx.tcbj.center.shop.api.query.ISellerExpandQueryApi;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 店铺中心替身（stubs/）：商家取自 stub_seller 表，商家销售区域存入 stub_seller_area 表
 */
@Service
public class ShopCenterStubApi implements ISellerExpandApi, ISellerExpandQueryApi {

    @Resource
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public RestResponse<Void> updateSellerAreaBatch(List<SellerAreaDto> sellerAreaDtoList) {
        for (SellerAreaDto areaDto : sellerAreaDtoList) {
            BeanPropertySqlParameterSource params = new BeanPropertySqlParameterSource(areaDto);
            namedParameterJdbcTemplate.update("DELETE FROM stub_seller_area WHERE seller_id <=> :sellerId AND area_code = :areaCode", params);
            namedParameterJdbcTemplate.update("INSERT INTO stub_seller_area (seller_id, area_code, area_level, instance_id, tenant_id) "
                    + "VALUES (:sellerId, :areaCode, :areaLevel, :instanceId, :tenantId)", params);
        }
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<List<SellerRespDto>> queryBatchSellerList(SellerExtQueryReqDto reqDto) {
        return new RestResponse<>(namedParameterJdbcTemplate.query("SELECT organization_id, name FROM stub_seller WHERE organization_id IN (:orgIdList)",
                new BeanPropertySqlParameterSource(reqDto), new BeanPropertyRowMapper<>(SellerRespDto.class)));
    }
}
