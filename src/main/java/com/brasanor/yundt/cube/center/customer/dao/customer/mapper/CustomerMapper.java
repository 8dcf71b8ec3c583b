package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;

/**
 * 客户 Mapper
 */
public interface CustomerMapper extends ICubeBaseMapper<CustomerEo> {
}
