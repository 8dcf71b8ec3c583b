/*
 * Exercises the employee–customer service directly against seeded tables: single bindings,
 * replacing an employee's region, customer and blacklist bindings in a merchant, customer lists,
 * imports and lookups, per-employee counts, keyword search and a salesman's valid-customer page.
 * The seed below runs after the base class has emptied the tables, and each test reads service
 * output or the tables with SQL. Some inputs reach the service outside its arguments: the
 * organisation through a ServiceContext attachment or a request header, and the salesman through
 * ServiceContext's request user ID.
 */
package com.yx.tcbj.center.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.hutool.core.date.DateUtil;
import com.brasanor.app.ServiceContext;
import com.brasanor.exceptions.BizException;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.CustomerSearchExtReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerAddReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerBlacklistReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerImportReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerQueryReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeCustomerReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeNumCountReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.request.EmployeeRegionReqDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerImportDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerImportRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeCustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.EmployeeNumCountRespDto;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerService;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class EmployeeCustomerServiceTest extends IntegrationTestBase {

    /**
     * Name of the request header, also used as the ServiceContext attachment key, that carries the
     * merchant organisation ID.
     */
    private static final String ORG_HEADER = "yes-req-cus-b2b-organizationId";

    @Resource
    private IEmployeeCustomerService employeeCustomerService;

    /**
     * 商家 100：区域 华东(EAST) > 上海(SH)，北京(BJ)；客户 11 在上海，12 在北京，13 无区域，14 在上海；商家 200 的客户 21 在华东。
     * 用户 501 是商家 100 的人员 601（非管理员），绑定华东、直绑客户 13、已过期地绑定客户 12、黑名单客户 14；用户 502 是管理员。
     */
    @BeforeEach
    void seed() {
        // Beyond the Javadoc: customer 13 has parent customer 11 and account_status 0, 12 is still
        // WAIT_AUDIT, user 502 differs from 501 by user_type and has an r_customer_salesman link
        // to org 100, and employee 601's binding to customer 21 lies in merchant 200.
        jdbcTemplate.batchUpdate("INSERT INTO customer_area (id, code, name, parent_code, level, top_id, org_info_id) VALUES "
                        + "(1, 'EAST', '华东', '0', 0, 1, 100), (2, 'SH', '上海', 'EAST', 1, 1, 100), (3, 'BJ', '北京', '0', 0, 3, 100)",
                "INSERT INTO customer (id, code, name, merchant_id, customer_type_id, level_id, customer_group_id, parent_customer_id, "
                        + "audit_status, record_status, account_status) VALUES (11, 'C11', '上海客户', 100, 1, 1, 1, NULL, 'AUDIT_PASS', 1, 1), "
                        + "(12, 'C12', '北京客户', 100, NULL, NULL, NULL, NULL, 'WAIT_AUDIT', 1, 1), (13, 'C13', '直绑客户', 100, NULL, NULL, NULL, 11, 'WAIT_AUDIT', 1, 0), "
                        + "(14, 'C14', '黑名单客户', 100, NULL, NULL, NULL, NULL, 'AUDIT_PASS', 1, 1), (21, 'C21', '别家客户', 200, NULL, NULL, NULL, NULL, 'AUDIT_PASS', 1, 1)",
                "INSERT INTO r_customer_region (id, customer_id, region_code) VALUES (1, 11, 'SH'), (2, 12, 'BJ'), (3, 14, 'SH'), (4, 21, 'EAST')",
                "INSERT INTO customer_type (id, name) VALUES (1, '零售')",
                "INSERT INTO customer_level (id, name) VALUES (1, '一级')",
                "INSERT INTO customer_group (id, group_name) VALUES (1, '重点')",
                "INSERT INTO stub_seller (id, organization_id, name) VALUES (1, 100, '商家甲')",
                "INSERT INTO stub_user (id, user_type) VALUES (501, 1), (502, 11)",
                "INSERT INTO stub_employee (id, user_id, organization_id) VALUES (601, 501, 100)",
                "INSERT INTO r_customer_salesman (id, user_id, org_id) VALUES (1, 502, 100)",
                "INSERT INTO employee_region (id, employee_id, user_id, merchant_id, region_code, instance_id) VALUES (1, 601, 501, 100, 'EAST', 1)",
                "INSERT INTO employee_customer (id, employee_id, user_id, merchant_id, customer_id, start_time, end_time, instance_id) VALUES "
                        + "(1, 601, 501, 100, 13, '2020-01-01', NULL, 1), (2, 601, 501, 100, 12, '2020-01-01', '2020-12-31', 1), (3, 601, 501, 200, 21, NULL, NULL, 1)",
                "INSERT INTO employee_customer_blacklist (id, employee_id, user_id, merchant_id, customer_id) VALUES (1, 601, 501, 100, 14)");
    }

    /**
     * Lists.transform returns a lazy view that reapplies the function on each read; the results
     * here are only compared or read once.
     */
    private static <T, R> List<R> map(List<T> list, Function<T, R> function) {
        return Lists.transform(list, function::apply);
    }

    @Test
    void singleBindingIsAddedModifiedPagedAndLogicallyRemoved() {
        // Seeded bindings are deleted so the page total below counts only the two rows added for
        // employee 700.
        jdbcTemplate.update("DELETE FROM employee_customer");
        EmployeeCustomerReqDto reqDto = new EmployeeCustomerReqDto();
        reqDto.setEmployeeId(700L);
        reqDto.setCustomerId(11L);
        Long firstId = employeeCustomerService.addEmployeeCustomer(reqDto);
        // Adding the same request twice makes a second row rather than failing or merging; the
        // total of 2 below depends on it.
        Long secondId = employeeCustomerService.addEmployeeCustomer(reqDto);
        reqDto.setId(firstId);
        reqDto.setCustomerId(12L);
        employeeCustomerService.modifyEmployeeCustomer(reqDto);
        assertEquals(12L, employeeCustomerService.queryById(firstId).getCustomerId());

        // Filters arrive as a JSON string; page 1 of size 1 returns one row but still reports the
        // full total.
        PageInfo<EmployeeCustomerRespDto> page = employeeCustomerService.queryByPage("{\"employeeId\":700}", 1, 1);
        assertEquals(2, page.getTotal());
        assertEquals(1, page.getList().size());

        // IDs are passed as one comma-separated string; removal only sets dr = 1, so queryById
        // then gives an object with a null id rather than null, and both rows stay in the table.
        employeeCustomerService.removeEmployeeCustomer(firstId + "," + secondId, null);
        assertEquals(0, employeeCustomerService.queryByPage("{\"employeeId\":700}", 1, 10).getTotal());
        assertNull(employeeCustomerService.queryById(firstId).getId());
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM employee_customer WHERE dr = 1", Integer.class));
    }

    /**
     * Builds a save request for employee 601, user 501 and merchant 100 with one region, one
     * customer binding and, if given, one blacklisted customer; both times carry a clock part so
     * the test can see it dropped on save.
     */
    private static EmployeeCustomerAddReqDto bindInfo(String regionCode, Long customerId, Long blackCustomerId) {
        EmployeeCustomerAddReqDto addReqDto = new EmployeeCustomerAddReqDto();
        addReqDto.setEmployeeId(601L);
        addReqDto.setUserId(501L);
        addReqDto.setMerchantId(100L);
        EmployeeRegionReqDto region = new EmployeeRegionReqDto();
        region.setRegionCode(regionCode);
        region.setStartTime(DateUtil.parse("2026-01-01 15:30:00"));
        addReqDto.setRegionInfoList(Lists.newArrayList(region));
        EmployeeCustomerReqDto customer = new EmployeeCustomerReqDto();
        customer.setCustomerId(customerId);
        customer.setEndTime(DateUtil.parse("2026-12-31 23:59:59"));
        addReqDto.setCustomerInfoList(Lists.newArrayList(customer));
        if (blackCustomerId != null) {
            EmployeeCustomerBlacklistReqDto black = new EmployeeCustomerBlacklistReqDto();
            black.setCustomerId(blackCustomerId);
            addReqDto.setCustomerBlackList(Lists.newArrayList(black));
        }
        return addReqDto;
    }

    /**
     * The column argument may be an SQL expression, as the CAST calls below use.
     */
    private List<String> live(String table, String column) {
        return jdbcTemplate.queryForList("SELECT " + column + " FROM " + table + " WHERE employee_id = 601 AND merchant_id = 100 AND dr = 0", String.class);
    }

    @Test
    void saveBindInfoReplacesBindingsOfEmployeeInMerchant() {
        // The first save replaces the seeded EAST, 13 and 14 bindings; the batch save then
        // replaces those again, so only region SH and customer 12 stay live and the blacklist ends
        // empty.
        employeeCustomerService.saveEmployeeBindInfo(bindInfo("BJ", 11L, 12L));
        employeeCustomerService.saveEmployeeBindInfoBatch(Lists.newArrayList(bindInfo("SH", 12L, null)));

        assertEquals(Lists.newArrayList("SH"), live("employee_region", "region_code"));
        assertEquals(Lists.newArrayList("12"), live("employee_customer", "customer_id"));
        assertEquals(Collections.emptyList(), live("employee_customer_blacklist", "customer_id"));
        // Stored times lose their clock part: 15:30:00 and 23:59:59 both become 00:00:00.
        assertEquals(Lists.newArrayList("2026-01-01 00:00:00"), live("employee_region", "CAST(start_time AS CHAR)"));
        assertEquals(Lists.newArrayList("2026-12-31 00:00:00"), live("employee_customer", "CAST(end_time AS CHAR)"));
        // Replacement only touches the request's merchant: the seeded binding to customer 21 in
        // merchant 200 stays live.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM employee_customer WHERE merchant_id = 200 AND dr = 0", Integer.class));

        EmployeeCustomerAddReqDto noEmployee = bindInfo("SH", 12L, null);
        noEmployee.setEmployeeId(null);
        assertEquals("必传参数人员ID为空", assertThrows(IllegalArgumentException.class, () -> employeeCustomerService.saveEmployeeBindInfo(noEmployee)).getMessage());
        EmployeeCustomerAddReqDto noMerchant = bindInfo("SH", 12L, null);
        noMerchant.setMerchantId(null);
        assertEquals("必传参数商家ID为空", assertThrows(IllegalArgumentException.class, () -> employeeCustomerService.saveEmployeeBindInfo(noMerchant)).getMessage());
    }

    @Test
    void employeeCustomerListTakesMerchantFromContextAttachment() {
        EmployeeCustomerQueryReqDto queryReqDto = new EmployeeCustomerQueryReqDto();
        queryReqDto.setEmployeeId(601L);
        // The merchant is read from this attachment, and it is cleared right after because
        // ServiceContext is per thread and would carry into later tests on the same thread.
        ServiceContext.getContext().setAttachment(ORG_HEADER, "100");
        List<EmployeeCustomerRespDto> list = employeeCustomerService.queryEmployeeCustomerList(queryReqDto);
        ServiceContext.getContext().setAttachment(ORG_HEADER, null);
        // Only direct bindings in merchant 100 appear: 13 with no region, then 12 even though its
        // binding has an end time; region customers 11 and 14 and merchant 200's 21 are left out.
        assertEquals(Lists.newArrayList("C13:直绑客户:null", "C12:北京客户:北京"),
                map(list, dto -> dto.getCustomerCode() + ":" + dto.getCustomerName() + ":" + dto.getCustomerRegionNames()));
    }

    /**
     * Installs the mock request as the current request so the service can read its headers, and
     * resets it in finally so a failing import leaves no request behind.
     */
    private EmployeeCustomerImportRespDto importCustomers(String url, MockHttpServletRequest request) {
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        EmployeeCustomerImportReqDto importReqDto = new EmployeeCustomerImportReqDto();
        importReqDto.setFileUrl(url);
        try {
            return employeeCustomerService.customerImport(importReqDto);
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    @Test
    void customerImportChecksCustomersAgainstHeaderOrConfiguredOrg() throws Exception {
        List<EmployeeCustomerImportDto> rows = Lists.newArrayList();
        // C11 belongs to merchant 100, C99 does not exist and C21 belongs to merchant 200, giving
        // 1 success and 2 failures.
        for (String code : new String[] {"C11", "C99", "C21"}) {
            EmployeeCustomerImportDto row = new EmployeeCustomerImportDto();
            row.setCustomerCode(code);
            rows.add(row);
        }
        String url = serveXls(EmployeeCustomerImportDto.class, rows);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader(ORG_HEADER, "100");
        EmployeeCustomerImportRespDto result = importCustomers(url, request);
        assertEquals(Lists.newArrayList(3, 1, 2), Lists.newArrayList(result.getTotalSize(), result.getSuccessSize(), result.getFailSize()));
        assertEquals(Lists.newArrayList("上海"), map(result.getResultList(), CustomerRespDto::getRegionNames));
        assertEquals(Lists.newArrayList("C99:客户信息不存在;", "C21:客户不属于当前商家;"),
                map(readExport(result.getErrorFileUrl(), EmployeeCustomerImportDto.class), row -> row.getCustomerCode() + ":" + row.getErrorReason()));

        // Without the organisation header all three rows fail, C11 included.
        assertEquals(3, importCustomers(url, new MockHttpServletRequest()).getFailSize());
        String otherHostUrl = url.replace("localhost", "127.0.0.1");
        // A URL whose host is not localhost is refused with a BizException whose message ends with
        // that URL.
        assertEquals("导入客户解析失败：文件地址不在文件服务器上：" + otherHostUrl, assertThrows(BizException.class, () -> importCustomers(otherHostUrl, request)).getMessage());
    }

    @Test
    void customersByCodeOrIdCarryTypeAndRegionsAndNeedOneList() {
        // C11's type name, region names and region codes are filled in from the seeded type and
        // region tables.
        CustomerRespDto customer = employeeCustomerService.queryCustomerByCodeList(Lists.newArrayList("C11")).get(0);
        assertEquals(Lists.newArrayList("零售", "上海", "[SH]"), Lists.newArrayList(customer.getCustomerTypeName(), customer.getRegionNames(), customer.getRegionCodeList().toString()));
        assertEquals(Lists.newArrayList("C12", "C21"), map(employeeCustomerService.queryCustomerByIdList(Lists.newArrayList(12L, 21L)), CustomerRespDto::getCode));
        // An empty ID list is refused with a BizException instead of giving an empty list.
        assertEquals("必传id集合或code集合参数为空", assertThrows(BizException.class,
                () -> employeeCustomerService.queryCustomerByIdList(Collections.emptyList())).getMessage());
    }

    @Test
    void queryEmployeeFindsBindingsByCustomerOrByEmployeeRegion() {
        // The lookup filters on instance 1, which the seeded customers lack, so they are all moved
        // into it first.
        jdbcTemplate.update("UPDATE customer SET instance_id = 1");
        CustomerExtReqDto reqDto = new CustomerExtReqDto();
        reqDto.setMerchantId(100L);
        reqDto.setInstanceId(1L);
        // No region codes are given yet, so C13 is found through 601's direct binding.
        reqDto.setCode("C13");
        assertEquals(Lists.newArrayList("601:C13:直绑客户"), map(employeeCustomerService.queryEmployee(reqDto),
                dto -> dto.getEmployeeId() + ":" + dto.getCustomerCode() + ":" + dto.getCustomerName()));

        reqDto.setCode("NONE");
        // No match gives null, not an empty list.
        assertNull(employeeCustomerService.queryEmployee(reqDto));
        // Replaces 601's bindings with region EAST and customer 13, both in instance 1; the code
        // filter stays NONE, yet C13 comes back once the region list is set.
        EmployeeCustomerAddReqDto addReqDto = bindInfo("EAST", 13L, null);
        addReqDto.getRegionInfoList().get(0).setInstanceId(1L);
        addReqDto.getCustomerInfoList().get(0).setInstanceId(1L);
        employeeCustomerService.saveEmployeeBindInfo(addReqDto);
        reqDto.setRegionCodeList(Lists.newArrayList("EAST"));
        assertEquals(Lists.newArrayList("C13"), map(employeeCustomerService.queryEmployee(reqDto), EmployeeCustomerRespDto::getCustomerCode));
    }

    @Test
    void countsRegionsAndCustomersPerEmployee() {
        EmployeeNumCountReqDto reqDto = new EmployeeNumCountReqDto();
        // Employee 602 has no rows and still gets an entry with zero counts.
        reqDto.setEmployeeIds(Lists.newArrayList(601L, 602L));
        reqDto.setOrgId(100L);
        // 601 counts region EAST and two customer bindings of merchant 100, including the ended
        // one to 12; the binding in merchant 200 and blacklisted 14 are not counted.
        assertEquals(Lists.newArrayList("601:1:2", "602:0:0"), map(employeeCustomerService.queryCountByEmployeeId(reqDto),
                dto -> dto.getEmployeeId() + ":" + dto.getRegionNum() + ":" + dto.getCustomerNum()));
    }

    /**
     * Builds page 1 of 10 for merchant 100 and also sets the salesman as ServiceContext's request
     * user, which the service reads; the value is not reset afterwards.
     */
    private static CustomerSearchExtReqDto search(Long salesmanId) {
        CustomerSearchExtReqDto searchReqDto = new CustomerSearchExtReqDto();
        searchReqDto.setSalesmanId(salesmanId);
        searchReqDto.setMerchantId(100L);
        searchReqDto.setPageNum(1);
        searchReqDto.setPageSize(10);
        ServiceContext.getContext().setRequestUserId(salesmanId);
        return searchReqDto;
    }

    @Test
    void keywordSearchMatchesCodeOrNameInMerchantAndAuditPassedWithListFlag() {
        CustomerSearchExtReqDto searchReqDto = search(null);
        searchReqDto.setKeyword("客户");
        // 客户 appears in all four merchant-100 customer names, so the total is 4 whatever the audit
        // status; 21 belongs to merchant 200.
        assertEquals(4, employeeCustomerService.getCustomerByKeyword(searchReqDto).getTotal());
        searchReqDto.setListFlag(true);
        // With listFlag set, only the AUDIT_PASS customers 11 and 14 remain.
        assertEquals(Lists.newArrayList("C11", "C14"), map(employeeCustomerService.getCustomerByKeyword(searchReqDto).getList(), CustomerRespDto::getCode));
        CustomerSearchExtReqDto byCode = search(null);
        byCode.setKeyword("C13");
        // The keyword also matches customer codes.
        assertEquals(1, employeeCustomerService.getCustomerByKeyword(byCode).getTotal());
    }

    @Test
    void validCustomersOfSalesmanAreHisRegionsAndBindingsLessBlacklist() {
        PageInfo<CustomerRespDto> page = employeeCustomerService.queryValidCustomerPage(search(501L));
        // For salesman 501: 11 through his bound region EAST and its child SH, 13 through the
        // direct binding; 14 is in SH but blacklisted, and 12's binding has ended.
        assertEquals(Lists.newArrayList("C11", "C13"), map(page.getList(), CustomerRespDto::getCode));
        CustomerRespDto first = page.getList().get(0);
        // Customer 11 gets level, type, group, region and merchant names from the seeded tables
        // and valet flag 1; 13 below gets valet flag 0 and its parent customer's name.
        assertEquals("一级:零售:重点:上海:商家甲:1", String.join(":", first.getLevelName(), first.getCustomerTypeName(),
                first.getCustomerGroupName(), first.getRegionNames(), first.getMerchantName(), first.getValetFlag().toString()));
        CustomerRespDto second = page.getList().get(1);
        assertEquals("上海客户:0", second.getParentCustomerName() + ":" + second.getValetFlag());
    }

    @Test
    void administratorSeesCustomersOfAllMerchantAreas() {
        // Administrator 502 sees every customer of merchant 100 that has a region, including
        // blacklisted 14 and WAIT_AUDIT 12, but not 13, which has none.
        assertEquals(Lists.newArrayList("C11", "C12", "C14"), map(employeeCustomerService.queryValidCustomerPage(search(502L)).getList(), CustomerRespDto::getCode));
    }

    @Test
    void salesmanOfNoOrganisationGetsEmptyPage() {
        // User 503 has no employee row, so no organisation is found and the page is empty.
        jdbcTemplate.update("INSERT INTO stub_user (id, user_type) VALUES (503, 1)");
        assertEquals(0, employeeCustomerService.queryValidCustomerPage(search(503L)).getTotal());
    }
}
