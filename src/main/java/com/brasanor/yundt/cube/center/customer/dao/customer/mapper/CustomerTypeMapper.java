package com.brasanor.yundt.cube.center.customer.dao.customer.mapper;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 客户分类 Mapper
 */
public interface CustomerTypeMapper {

    /**
     * 按ID查询有效客户分类的名称
     */
    @Select("<script>SELECT id, name FROM customer_type WHERE dr = 0 AND id IN "
            + "<foreach collection='ids' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    List<CustomerNameSimpleRespDto> queryCustomerTyperNameListByIds(@Param("ids") List<Long> ids);
}
