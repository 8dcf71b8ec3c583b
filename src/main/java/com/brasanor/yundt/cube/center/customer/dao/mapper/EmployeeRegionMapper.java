package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeRegionEo;

/**
 * 人员与区域关系 Mapper
 */
public interface EmployeeRegionMapper extends ICubeBaseMapper<EmployeeRegionEo> {
}
