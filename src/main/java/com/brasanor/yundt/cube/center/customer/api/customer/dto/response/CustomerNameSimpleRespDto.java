/*
 * ID and name pair, filled by the customer type name query in CustomerTypeMapper.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

/**
 * ID与名称
 */
@Data
public class CustomerNameSimpleRespDto {

    private Long id;

    private String name;
}
