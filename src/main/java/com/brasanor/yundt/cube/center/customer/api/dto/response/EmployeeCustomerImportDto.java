/*
 * Customer import spreadsheet row: the customer code column, plus an error reason column
 * describing why a row failed.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

/**
 * 导入客户的表格行
 */
@Data
public class EmployeeCustomerImportDto {

    @Excel(name = "客户编号")
    private String customerCode;

    @Excel(name = "错误原因")
    private String errorReason;
}
