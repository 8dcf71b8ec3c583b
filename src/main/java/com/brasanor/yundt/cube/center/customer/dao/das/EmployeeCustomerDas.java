/*
 * Builds the SQL conditions for customer searches scoped to a salesman or employee and runs them
 * as paged queries over the customer table. queryValidAreaCodeList reads employee_region rows
 * active on a given day; queryValidCustomerPage adds a merchant list, region membership, direct
 * bindings and a blacklist on top of the common merchant, audit-status and keyword filter from
 * buildCustomerQuery. Both customer searches end in queryCustomerPage, which starts PageHelper
 * paging and converts rows to CustomerRespDto. The VALID_ON fragment is shared so every date
 * window is checked the same way.
 */
package com.brasanor.yundt.cube.center.customer.dao.das;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.das.AbstractBaseDas;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeRegionMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

/**
 * 人员与客户关系 Das
 */
@Repository
public class EmployeeCustomerDas extends AbstractBaseDas<EmployeeCustomerEo> {

    /**
     * 在 {0} 这一天有效（开始、结束时间为空表示不限）
     */
    private static final String VALID_ON = "(start_time IS NULL OR start_time <= {0}) AND (end_time IS NULL OR end_time >= {0})";

    @Resource
    private EmployeeRegionMapper employeeRegionMapper;

    @Resource
    private CustomerMapper customerMapper;

    /**
     * 业务员（用户ID）当天有效的绑定区域编码，商家ID为空时不限商家
     */
    public List<String> queryValidAreaCodeList(Long salesmanId, String toDayTime, Long merchantId) {
        QueryWrapper<EmployeeRegionEo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id", salesmanId);
        queryWrapper.eq(Objects.nonNull(merchantId), "merchant_id", merchantId);
        // toDayTime binds as {0} at both places in VALID_ON; a row counts when the day falls
        // inside its window, and a null start or end leaves that side open.
        queryWrapper.apply(VALID_ON, toDayTime);
        // Codes are not de-duplicated, so several bindings to one region yield repeats.
        return employeeRegionMapper.selectList(queryWrapper).stream().map(EmployeeRegionEo::getRegionCode).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * 按关键字（编码或名称）、商家、审核状态分页查询客户
     */
    public PageInfo<CustomerRespDto> getCustomerByKeyword(CustomerSearchExtReqDto searchReqDto) {
        // Only the base filter applies here, with no region, binding or blacklist conditions.
        return queryCustomerPage(buildCustomerQuery(searchReqDto), searchReqDto);
    }

    /**
     * 分页查询有效客户：在所选商家下，属于所选区域或当天有效地绑定到该人员，且不在该人员当天有效的黑名单中
     */
    public PageInfo<CustomerRespDto> queryValidCustomerPage(CustomerSearchExtReqDto searchReqDto) {
        QueryWrapper<CustomerEo> queryWrapper = buildCustomerQuery(searchReqDto);
        // Narrows to a merchant list on top of any single merchantId from the base filter; a null
        // or empty list adds nothing.
        queryWrapper.in(CollectionUtils.isNotEmpty(searchReqDto.getMerchantIds()), "merchant_id", searchReqDto.getMerchantIds());
        List<String> regionCodes = searchReqDto.getRegionCodes();
        Long empId = searchReqDto.getEmpId();
        String toDayTime = searchReqDto.getToDayTime();
        // Null regionCodes skips the whole region-or-binding group, so direct bindings are not
        // checked either even when empId is set.
        if (Objects.nonNull(regionCodes)) {
            // One numbered placeholder per code, so three codes give "{0},{1},{2}", bound in order
            // from regionCodes.toArray().
            String codeParams = IntStream.range(0, regionCodes.size()).mapToObj(i -> "{" + i + "}").collect(Collectors.joining(","));
            queryWrapper.and(wrapper -> {
                // An empty list becomes the always-false 1 = 0, leaving direct bindings as the
                // only way for a customer to match inside this group.
                wrapper.apply(regionCodes.isEmpty() ? "1 = 0"
                        : "id IN (SELECT customer_id FROM r_customer_region WHERE dr = 0 AND region_code IN (" + codeParams + "))", regionCodes.toArray());
                if (Objects.nonNull(empId)) {
                    // This apply has its own parameters, passed as toDayTime then empId, so {0}
                    // inside VALID_ON is the day and {1} the employee; the or keeps it inside the
                    // parenthesized group so the other filters still apply to both branches.
                    wrapper.or().apply("id IN (SELECT customer_id FROM employee_customer WHERE dr = 0 AND employee_id = {1} AND " + VALID_ON + ")", toDayTime, empId);
                }
            });
        }
        if (Objects.nonNull(empId)) {
            // The blacklist applies whenever empId is set, independent of region codes; the
            // customer_id IS NOT NULL guard matters because a NULL inside NOT IN would make every
            // customer fail the test.
            queryWrapper.apply("id NOT IN (SELECT customer_id FROM employee_customer_blacklist WHERE dr = 0 AND customer_id IS NOT NULL AND employee_id = {1} AND "
                    + VALID_ON + ")", toDayTime, empId);
        }
        return queryCustomerPage(queryWrapper, searchReqDto);
    }

    /**
     * Common filter: merchantId and auditStatus only when present, and the keyword as a substring
     * of code or name.
     */
    private QueryWrapper<CustomerEo> buildCustomerQuery(CustomerSearchExtReqDto searchReqDto) {
        QueryWrapper<CustomerEo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq(Objects.nonNull(searchReqDto.getMerchantId()), "merchant_id", searchReqDto.getMerchantId());
        queryWrapper.eq(StringUtils.isNotBlank(searchReqDto.getAuditStatus()), "audit_status", searchReqDto.getAuditStatus());
        String keyword = searchReqDto.getKeyword();
        if (StringUtils.isNotBlank(keyword)) {
            // The keyword OR is wrapped in its own group so it cannot widen the merchant and
            // audit-status conditions.
            queryWrapper.and(wrapper -> wrapper.like("code", keyword).or().like("name", keyword));
        }
        return queryWrapper;
    }

    private PageInfo<CustomerRespDto> queryCustomerPage(QueryWrapper<CustomerEo> queryWrapper, CustomerSearchExtReqDto searchReqDto) {
        // startPage must run right before selectList, since PageHelper pages the next query
        // executed on this thread.
        PageHelper.startPage(searchReqDto.getPageNum(), searchReqDto.getPageSize());
        // PageInfo reads the total and page counts from the paged list PageHelper returned.
        PageInfo<CustomerEo> eoPageInfo = new PageInfo<>(customerMapper.selectList(queryWrapper));
        PageInfo<CustomerRespDto> dtoPageInfo = new PageInfo<>();
        // Copies the paging totals and counts but skips list, whose element type differs; the rows
        // are converted separately below.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list");
        List<CustomerRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, CustomerRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }
}
