package com.brasanor.yundt.cube.center.user.api.dto.request.tcbj;

import java.util.List;

import lombok.Data;

/**
 * 用户中心替身（stubs/）：按组织与用户查询人员
 */
@Data
public class EmployeeExtQueryReqDto {

    private Long organizationId;

    private List<Long> userIds;
}
