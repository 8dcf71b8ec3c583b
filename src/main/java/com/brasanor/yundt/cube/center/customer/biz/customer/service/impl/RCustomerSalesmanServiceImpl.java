/*
 * Looks up the organizations a salesman belongs to by selecting r_customer_salesman rows whose
 * user_id matches the given user ID and copying each into a RCustomerSalesmanRespDto.
 */
package com.brasanor.yundt.cube.center.customer.biz.customer.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IRCustomerSalesmanService;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerSalesmanMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerSalesmanEo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 业务员与组织关系服务实现
 */
@Service
public class RCustomerSalesmanServiceImpl implements IRCustomerSalesmanService {

    @Resource
    private RCustomerSalesmanMapper rCustomerSalesmanMapper;

    @Override
    public List<RCustomerSalesmanRespDto> queryByUserId(Long userId) {
        QueryWrapper<RCustomerSalesmanEo> queryWrapper = new QueryWrapper<>();
        // Plain equality on user_id; a null userId binds as NULL, and an SQL comparison with NULL
        // matches no row.
        queryWrapper.eq("user_id", userId);
        List<RCustomerSalesmanRespDto> respDtos = new ArrayList<>();
        // DtoHelper fills the list in place, so when no row matches the method returns the empty
        // list created above, never null.
        DtoHelper.eoList2DtoList(rCustomerSalesmanMapper.selectList(queryWrapper), respDtos, RCustomerSalesmanRespDto.class);
        return respDtos;
    }
}
