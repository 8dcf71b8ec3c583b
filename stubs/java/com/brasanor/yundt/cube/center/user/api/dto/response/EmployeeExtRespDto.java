package com.brasanor.yundt.cube.center.user.api.dto.response;

import lombok.Data;

/**
 * 用户中心替身（stubs/）：人员信息
 */
@Data
public class EmployeeExtRespDto {

    private Long id;
}
