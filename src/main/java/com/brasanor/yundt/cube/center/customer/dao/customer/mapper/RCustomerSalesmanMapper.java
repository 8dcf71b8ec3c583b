package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;

/**
 * 业务员与组织关系 Mapper
 */
public interface RCustomerSalesmanMapper extends ICubeBaseMapper<RCustomerSalesmanEo> {
}
