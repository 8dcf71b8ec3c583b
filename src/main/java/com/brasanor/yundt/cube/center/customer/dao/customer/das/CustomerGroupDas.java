package com.brasanor.yundt.cube.center.customer.dao.customer.das;

import com.brasanor.cube.commons.das.AbstractBaseDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerGroupEo;

import org.springframework.stereotype.Repository;

/**
 * 客户分组 Das
 */
@Repository
public class CustomerGroupDas extends AbstractBaseDas<CustomerGroupEo> {
}
