/*
 * Customer area returned to callers, with its code, parent code, tree level, top-level area ID and
 * organization, plus the inherited ID.
 */
package com.brasanor.yundt.cube.center.customer.api.customer.dto.response;

import lombok.Data;

/**
 * 客户区域
 */
@Data
public class CustomerAreaRespDto extends BaseRespDto {

    private String code;

    private String name;

    private String parentCode;

    private Integer level;

    private Long topId;

    private Long orgInfoId;
}
