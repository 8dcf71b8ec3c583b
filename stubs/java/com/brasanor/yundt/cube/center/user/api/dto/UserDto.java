package com.brasanor.yundt.cube.center.user.api.dto;

import lombok.Data;

/**
 * 用户中心替身（stubs/）：用户信息，userType 为 11 是管理员
 */
@Data
public class UserDto {

    private Integer userType;
}
