package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerLevelEo;

/**
 * 客户级别 Mapper
 */
public interface CustomerLevelMapper extends ICubeBaseMapper<CustomerLevelEo> {
}
