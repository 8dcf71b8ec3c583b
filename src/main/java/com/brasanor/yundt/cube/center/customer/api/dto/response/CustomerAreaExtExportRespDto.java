/*
 * Area import summary: total rows, successes and failures, with the address of the file listing
 * failed rows.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import lombok.Data;

/**
 * 导入销售区域结果
 */
@Data
public class CustomerAreaExtExportRespDto {

    private Long total;

    private Long successNum;

    private Long failNum;

    /**
     * 失败文件地址
     */
    private String failFileUrl;
}
