package com.brasanor.yundt.cube.center.customer.dao.mapper;

import com.brasanor.cube.commons.mapper.ICubeBaseMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerBlacklistEo;

/**
 * 人员客户黑名单 Mapper
 */
public interface EmployeeCustomerBlacklistMapper extends ICubeBaseMapper<EmployeeCustomerBlacklistEo> {
}
