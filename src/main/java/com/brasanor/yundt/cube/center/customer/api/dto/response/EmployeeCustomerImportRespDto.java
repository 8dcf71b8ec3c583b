/*
 * Result of customerImport: counts of rows read, accepted and rejected, a list of customers, and
 * the address of a file listing the rejected rows.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;

import java.util.List;

import lombok.Data;

/**
 * 导入客户结果
 */
@Data
public class EmployeeCustomerImportRespDto {

    private Integer totalSize;

    private Integer successSize;

    private Integer failSize;

    private List<CustomerRespDto> resultList;

    /**
     * 失败文件地址
     */
    private String errorFileUrl;
}
