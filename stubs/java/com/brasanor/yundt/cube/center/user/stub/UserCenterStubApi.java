package com.brasanor.yundt.cube.center.user.stub;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.user.api.dto.UserDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.tcbj.EmployeeExtQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.EmployeeExtRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IEmployeeExpandQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IUserQueryApi;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 用户中心替身（stubs/）：用户与人员数据取自 stub_user、stub_employee 表
 */
@Service
public class UserCenterStubApi implements IUserQueryApi, IEmployeeExpandQueryApi {

    @Resource
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public RestResponse<UserDto> queryById(Long userId, String filter) {
        List<UserDto> users = namedParameterJdbcTemplate.getJdbcTemplate().query("SELECT user_type FROM stub_user WHERE id = ?",
                new BeanPropertyRowMapper<>(UserDto.class), userId);
        return new RestResponse<>(users.isEmpty() ? null : users.get(0));
    }

    @Override
    public RestResponse<List<Long>> getEmployeeOrgIdByUserId(Long userId) {
        return new RestResponse<>(namedParameterJdbcTemplate.getJdbcTemplate().queryForList(
                "SELECT organization_id FROM stub_employee WHERE user_id = ?", Long.class, userId));
    }

    @Override
    public RestResponse<List<EmployeeExtRespDto>> getEmployeeByUserOrgList(EmployeeExtQueryReqDto reqDto) {
        return new RestResponse<>(namedParameterJdbcTemplate.query(
                "SELECT id FROM stub_employee WHERE organization_id = :organizationId AND user_id IN (:userIds)",
                new BeanPropertySqlParameterSource(reqDto), new BeanPropertyRowMapper<>(EmployeeExtRespDto.class)));
    }
}
