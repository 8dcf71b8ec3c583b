package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.cube.commons.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerAreaEo;

import org.springframework.stereotype.Repository;

/**
 * 客户区域 Das
 */
@Repository
public class CustomerAreaDas extends AbstractBaseDas<CustomerAreaEo> {
}
