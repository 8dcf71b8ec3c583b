/*
 * Base response DTO carrying only the record ID, inherited by the customer and area responses.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

/**
 * 返回基类
 */
@Data
public class BaseRespDto {

    private Long id;
}
