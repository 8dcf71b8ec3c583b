/*
 * Organization ID of a salesman, copied from r_customer_salesman rows by queryByUserId.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

/**
 * 业务员所在组织
 */
@Data
public class RCustomerSalesmanRespDto {

    private Long orgId;
}
