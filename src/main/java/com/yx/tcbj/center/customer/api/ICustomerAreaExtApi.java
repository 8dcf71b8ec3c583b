package com.yx.tcbj.center.customer.api;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerAreaExtExportRespDto;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 客户销售区域扩展接口
 * </p>
 */
@RequestMapping("/v1/customerArea")
@ResponseBody
public interface ICustomerAreaExtApi {

    /**
     * 新增销售区域，编码已存在时更新
     */
    @PostMapping
    RestResponse<Void> addCustomerArea(@RequestBody CustomerAreaExtReqDto customerAreaExtReqDto);

    /**
     * 按编码更新销售区域
     */
    @PutMapping
    RestResponse<Void> updateCustomerArea(@RequestBody CustomerAreaExtReqDto customerAreaExtReqDto);

    /**
     * 保存商家的销售区域链（第一个为顶级区域）
     */
    @PostMapping("/saleArea")
    RestResponse<Void> saveOrUpdateSaleArea(@RequestBody List<CustomerAreaExtReqDto> addAreaList);

    /**
     * 从表格地址导入销售区域
     */
    @PostMapping("/import")
    RestResponse<CustomerAreaExtExportRespDto> importCustomerArea(@RequestParam("url") String url);
}
