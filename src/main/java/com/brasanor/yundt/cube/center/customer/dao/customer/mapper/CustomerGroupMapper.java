package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerGroupEo;

/**
 * 客户分组 Mapper
 */
public interface CustomerGroupMapper extends ICubeBaseMapper<CustomerGroupEo> {
}
