/*
 * Defines the service contract for customer sales areas. It covers adding or updating one area and
 * saving or updating a batch from a list. It also looks up areas grouped by customer and imports
 * areas from a URL, which returns an export result.
 */
package com.yx.tcbj.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerAreaExtExportRespDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 应用服务接口
 * </p>
 *
 */
public interface ICustomerAreaExtService {


    /**
     * 添加客户区域信息
     *
     * @param customerAreaExtReqDto
     */
    void addCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto);

    /**
     * 更新客户区域
     *
     * @param customerAreaExtReqDto
     */
    void updateCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto);

    /**
     * Keys lists of area responses by customer id, so areas for many customers come back from a
     * single call.
     */
    Map<Long, List<CustomerAreaRespDto>> getCustomerAreaByCustomerIdMap(List<Long> customerIds);

    /**
     * 保存或修改销售区域
     * @param addAreaList
     */
    void saveOrUpdateSaleArea(List<CustomerAreaExtReqDto> addAreaList);

    /**
     * 导入客户销售区
     */
    CustomerAreaExtExportRespDto importCustomerArea(String url);
}
