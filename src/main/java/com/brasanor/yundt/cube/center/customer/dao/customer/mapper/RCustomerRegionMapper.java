package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;

/**
 * 客户与区域关系 Mapper
 */
public interface RCustomerRegionMapper extends ICubeBaseMapper<RCustomerRegionEo> {
}
