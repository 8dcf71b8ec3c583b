/*
 * Contract for managing employee-to-customer bindings: single-record add, modify, logical delete
 * by comma-separated IDs and lookup by ID, paged and list queries, a spreadsheet import of
 * customers, bulk replacement of an employee's regions, customers and blacklist (single or batch),
 * per-employee counts, and customer searches scoped by salesman or keyword. EmployeeCustomerDas
 * offers methods named queryValidCustomerPage and getCustomerByKeyword that take the same
 * CustomerSearchExtReqDto and return the same page type.
 */
package com.brasanor.yundt.cube.center.customer.biz.service;

import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerImportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeNumCountReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerImportRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeNumCountRespDto;
import com.github.pagehelper.PageInfo;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;

import java.util.List;

/**
 * <p>
 * 人员与客户关系服务接口
 * </p>
 */
public interface IEmployeeCustomerService {

    /**
     * 新增人员与客户关系
     *
     * @return 新增的ID
     */
    Long addEmployeeCustomer(EmployeeCustomerReqDto addReqDto);

    /**
     * 修改人员与客户关系
     */
    void modifyEmployeeCustomer(EmployeeCustomerReqDto modifyReqDto);

    /**
     * 逻辑删除人员与客户关系
     *
     * @param ids 逗号分隔的ID
     */
    void removeEmployeeCustomer(String ids, Long instanceId);

    /**
     * Single binding looked up by its primary key.
     */
    EmployeeCustomerRespDto queryById(Long id);

    /**
     * 分页查询人员与客户关系
     *
     * @param filter EmployeeCustomerReqDto 的 JSON
     */
    PageInfo<EmployeeCustomerRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize);

    /**
     * 客户导入
     */
    EmployeeCustomerImportRespDto customerImport(EmployeeCustomerImportReqDto importReqDto);

    /**
     * Customer details for the given list of customer IDs.
     */
    List<CustomerRespDto> queryCustomerByIdList(List<Long> idList);

    /**
     * Customer details for the given list of customer codes, the key carried by customer import
     * rows.
     */
    List<CustomerRespDto> queryCustomerByCodeList(List<String> codeList);

    /**
     * 查询人员关联的客户
     */
    List<EmployeeCustomerRespDto> queryEmployeeCustomerList(EmployeeCustomerQueryReqDto queryReqDto);

    /**
     * 保存人员绑定的区域、客户和客户黑名单（替换原有的）
     */
    void saveEmployeeBindInfo(EmployeeCustomerAddReqDto addReqDto);

    /**
     * 业务员有效客户分页列表
     */
    PageInfo<CustomerRespDto> queryValidCustomerPage(CustomerSearchExtReqDto searchReqDto);

    /**
     * 人员中间查询客户信息
     */
    List<EmployeeCustomerRespDto> queryEmployee(CustomerExtReqDto reqDto);

    /**
     * 根据人员id获取维护的区域和客户数量
     */
    List<EmployeeNumCountRespDto> queryCountByEmployeeId(EmployeeNumCountReqDto reqDto);

    /**
     * 查询选择客户信息
     */
    PageInfo<CustomerRespDto> getCustomerByKeyword(CustomerSearchExtReqDto searchReqDto);

    /**
     * 批量保存人员绑定信息
     */
    void saveEmployeeBindInfoBatch(List<EmployeeCustomerAddReqDto> addReqDtoList);
}
