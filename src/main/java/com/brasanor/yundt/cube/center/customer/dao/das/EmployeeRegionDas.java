package com.brasanor.yundt.cube.center.customer.dao.das;

import com.brasanor.cube.commons.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeRegionEo;

import org.springframework.stereotype.Repository;

/**
 * 人员与区域关系 Das
 */
@Repository
public class EmployeeRegionDas extends AbstractBaseDas<EmployeeRegionEo> {
}
