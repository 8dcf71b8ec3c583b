package com.brasanor.yundt.cube.center.customer.api.dto.request;

import lombok.Data;

/**
 * 导入客户请求
 */
@Data
public class EmployeeCustomerImportReqDto {

    /**
     * 表格文件地址
     */
    private String fileUrl;
}
