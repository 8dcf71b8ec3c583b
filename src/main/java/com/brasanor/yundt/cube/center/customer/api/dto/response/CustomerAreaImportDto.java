/*
 * Spreadsheet row for area import; easypoi maps the four @Excel fields to named columns, failMsg
 * holding the failure reason, while parentCode, topId and level have no column mapping.
 */
package com.brasanor.yundt.cube.center.customer.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.Data;

/**
 * 导入销售区域的表格行
 */
@Data
public class CustomerAreaImportDto {

    @Excel(name = "区域编码")
    private String code;

    @Excel(name = "区域名称")
    private String areaName;

    @Excel(name = "上级区域名称")
    private String parentName;

    @Excel(name = "失败原因")
    private String failMsg;

    private String parentCode;

    private Long topId;

    private Integer level;
}
