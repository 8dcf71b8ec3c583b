package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerAreaEo;

/**
 * 客户区域 Mapper
 */
public interface CustomerAreaMapper extends ICubeBaseMapper<CustomerAreaEo> {
}
