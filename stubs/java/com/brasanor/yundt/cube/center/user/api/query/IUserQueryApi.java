package com.brasanor.yundt.cube.center.user.api.query;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.UserDto;

/**
 * 用户中心替身（stubs/）：用户查询接口
 */
public interface IUserQueryApi {

    RestResponse<UserDto> queryById(Long userId, String filter);
}
