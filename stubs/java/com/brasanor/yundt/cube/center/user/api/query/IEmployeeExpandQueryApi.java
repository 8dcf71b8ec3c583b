package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.request.tcbj.EmployeeExtQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.EmployeeExtRespDto;

import java.util.List;

/**
 * 用户中心替身（stubs/）：人员查询接口
 */
public interface IEmployeeExpandQueryApi {

    /**
     * 用户作为人员所在的组织ID
     */
    RestResponse<List<Long>> getEmployeeOrgIdByUserId(Long userId);

    /**
     * 组织下属于这些用户的人员
     */
    RestResponse<List<EmployeeExtRespDto>> getEmployeeByUserOrgList(EmployeeExtQueryReqDto reqDto);
}
