package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerEo;

/**
 * 人员与客户关系 Mapper
 */
public interface EmployeeCustomerMapper extends ICubeBaseMapper<EmployeeCustomerEo> {
}
