package com.brasanor.yundt.cube.center.customer.biz.customer.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;

import java.util.List;

/**
 * <p>
 * 业务员与组织关系服务接口
 * </p>
 */
public interface IRCustomerSalesmanService {

    /**
     * 业务员（用户ID）所在的组织
     */
    List<RCustomerSalesmanRespDto> queryByUserId(Long userId);
}
