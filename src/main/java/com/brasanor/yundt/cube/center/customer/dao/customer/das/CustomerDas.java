package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.cube.commons.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;

import org.springframework.stereotype.Repository;

/**
 * 客户 Das
 */
@Repository
public class CustomerDas extends AbstractBaseDas<CustomerEo> {
}
