/*
 * Drives the sales-area service end to end, over HTTP at /v1/customerArea and by direct service
 * calls, against tables that IntegrationTestBase empties before each test. Each test posts or
 * seeds areas, then checks customer_area and stub_seller_area with plain SQL. The tests cover
 * add-or-update by code, required-field checks, update of an existing code, building parent chains
 * from saved area lists, spreadsheet import with an exported failure sheet, and lookup of live
 * areas per customer.
 */
package com.yx.tcbj.center.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerAreaExtExportRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerAreaImportDto;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerAreaExtService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

class CustomerAreaExtTest extends IntegrationTestBase {

    private static final String AREA_URL = "/v1/customerArea";

    @Resource
    private TestRestTemplate restTemplate;

    @Resource
    private ICustomerAreaExtService customerAreaExtService;

    /**
     * Builds a level-0 area of organisation 1 and seller 7; a null code or parent code lets tests
     * check the required-field errors, or leave saveSaleArea to assign them.
     */
    private static CustomerAreaExtReqDto area(String code, String name, String parentCode) {
        CustomerAreaExtReqDto reqDto = new CustomerAreaExtReqDto();
        reqDto.setCode(code);
        reqDto.setName(name);
        reqDto.setParentCode(parentCode);
        reqDto.setLevel(0);
        reqDto.setOrgInfoId(1L);
        reqDto.setSellerId(7L);
        return reqDto;
    }

    /**
     * queryForMap throws unless exactly one live (dr = 0) row has the name, so each name a test
     * looks up must stay unique among live rows.
     */
    private Map<String, Object> areaRow(String name) {
        return jdbcTemplate.queryForMap("SELECT * FROM customer_area WHERE name = ? AND dr = 0", name);
    }

    @Test
    void addInsertsNewCodeAndUpdatesExistingCode() {
        assertEquals(200, restTemplate.postForEntity(AREA_URL, area("EAST", "华东", "0"), String.class).getStatusCodeValue());
        // The extension column reads "1" after the first write of a code; the second POST of EAST
        // below updates the row instead of inserting and makes it "2".
        assertEquals("1", areaRow("华东").get("extension"));
        assertEquals(1L, areaRow("华东").get("org_info_id"));

        restTemplate.postForEntity(AREA_URL, area("EAST", "华东大区", "0"), String.class);
        // Looked up by code, not name, because the rename means areaRow("华东") would now find no
        // row and throw.
        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT * FROM customer_area WHERE code = 'EAST'");
        assertEquals("华东大区", row.get("name"));
        assertEquals("2", row.get("extension"));
    }

    @Test
    void addRefusesMissingCodeParentCodeOrName() {
        ResponseEntity<String> response = restTemplate.postForEntity(AREA_URL, area(null, "华东", "0"), String.class);
        // Over HTTP the missing code comes back as status 500 with the message in the body; the
        // direct service calls below show the same checks as IllegalArgumentException.
        assertEquals(500, response.getStatusCodeValue());
        assertTrue(response.getBody().contains("编码不能为空"));
        assertEquals("父编码不能为空", assertThrows(IllegalArgumentException.class,
                () -> customerAreaExtService.addCustomerArea(area("EAST", "华东", null))).getMessage());
        assertEquals("区域名称不能为空", assertThrows(IllegalArgumentException.class,
                () -> customerAreaExtService.addCustomerArea(area("EAST", null, "0"))).getMessage());
        // None of the three refused requests left a row, live or deleted.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM customer_area", Integer.class));
    }

    @Test
    void updateChangesAreaOfCodeAndRefusesUnknownCode() {
        customerAreaExtService.addCustomerArea(area("EAST", "华东", "0"));
        CustomerAreaExtReqDto update = area("EAST", "华东大区", "0");
        // Level is changed too, to show that PUT overwrites level and not only the name.
        update.setLevel(2);
        restTemplate.exchange(AREA_URL, HttpMethod.PUT, new HttpEntity<>(update), String.class);
        assertEquals(2, areaRow("华东大区").get("level"));
        assertEquals("2", areaRow("华东大区").get("extension"));

        // WEST was never added, so the PUT is refused; only the body text is checked here, not the
        // status.
        ResponseEntity<String> response = restTemplate.exchange(AREA_URL, HttpMethod.PUT, new HttpEntity<>(area("WEST", "西部", "0")), String.class);
        assertTrue(response.getBody().contains("更新销售区域数据失败，该编码对应区域不存在:WEST"));
    }

    @Test
    void saveSaleAreaBuildsChainMovesExistingAreaWithSubAreasAndStoresSellerAreas() {
        // Areas are sent without codes and saved as a chain: the first becomes a top area (parent
        // "0", top_id its own id) and each later one a child of the one before, one level deeper.
        restTemplate.postForEntity(AREA_URL + "/saleArea", Lists.newArrayList(area(null, "华东", null), area(null, "上海", null)), String.class);
        Map<String, Object> east = areaRow("华东");
        Map<String, Object> shanghai = areaRow("上海");
        assertEquals("0", east.get("parent_code"));
        assertEquals(east.get("id"), east.get("top_id"));
        assertEquals(east.get("code"), shanghai.get("parent_code"));
        assertEquals(east.get("id"), shanghai.get("top_id"));
        assertEquals(1, shanghai.get("level"));

        // Hand-inserted descendants of 上海 (浦东 at level 2, 陆家嘴 at level 3 under it) show what
        // happens to a subtree when its root is saved under a new top.
        jdbcTemplate.update("INSERT INTO customer_area (id, code, name, parent_code, level, top_id, org_info_id) VALUES (9, 'PD', '浦东', ?, 2, ?, 1)",
                shanghai.get("code"), east.get("id"));
        jdbcTemplate.update("INSERT INTO customer_area (id, code, name, parent_code, level, top_id, org_info_id) VALUES (10, 'LJZ', '陆家嘴', 'PD', 3, ?, 1)", east.get("id"));
        // Saving 上海 again under 全国 moves the existing row rather than adding one (areaRow would
        // throw on two), and its descendants take the new top_id while keeping their levels.
        restTemplate.postForEntity(AREA_URL + "/saleArea", Lists.newArrayList(area(null, "全国", null), area(null, "上海", null)), String.class);
        Map<String, Object> country = areaRow("全国");
        assertEquals(country.get("code"), areaRow("上海").get("parent_code"));
        assertEquals(country.get("id"), areaRow("上海").get("top_id"));
        assertEquals(country.get("id"), areaRow("浦东").get("top_id"));
        assertEquals(2, areaRow("浦东").get("level"));
        assertEquals(3, areaRow("陆家嘴").get("level"));

        // Seller 7's area links record each code with its level: after the move LJZ at 3, PD at 2
        // and the new top 全国 at 0, sorted by level descending.
        assertEquals(Lists.newArrayList("LJZ:3", "PD:2", country.get("code") + ":0"), jdbcTemplate.queryForList(
                "SELECT CONCAT(area_code, ':', area_level) FROM stub_seller_area WHERE seller_id = 7 AND area_code IN ('LJZ', 'PD', ?) ORDER BY area_level DESC",
                String.class, country.get("code")));
        assertEquals(5, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM stub_seller_area", Integer.class));

        ResponseEntity<String> response = restTemplate.postForEntity(AREA_URL + "/saleArea", Collections.emptyList(), String.class);
        assertTrue(response.getBody().contains("必传参数为空"));
    }

    /**
     * Builds one sheet row; the parent is named by area name, not code, and a null parent name
     * makes the row a top-level area.
     */
    private static CustomerAreaImportDto importRow(String code, String areaName, String parentName) {
        CustomerAreaImportDto row = new CustomerAreaImportDto();
        row.setCode(code);
        row.setAreaName(areaName);
        row.setParentName(parentName);
        return row;
    }

    @Test
    void importInsertsRowsUnderExistingParentAndExportsFailures() throws Exception {
        // EAST, with id 5, is the existing parent that sheet rows refer to by its name 华东.
        jdbcTemplate.update("INSERT INTO customer_area (id, code, name, parent_code, level, top_id, org_info_id) VALUES (5, 'EAST', '华东', '0', 0, 5, 1)");
        // The five rows trace to: SH stored under 华东; X1 has no name; X2 reuses the existing name
        // 华东; X3 names an unknown parent 西部; SOUTH stored as a top area, giving 2 successes and 3
        // failures.
        String url = serveXls(CustomerAreaImportDto.class, Lists.newArrayList(importRow("SH", "上海", "华东"), importRow("X1", null, "华东"),
                importRow("X2", "华东", null), importRow("X3", "西藏", "西部"), importRow("SOUTH", "华南", null)));
        assertTrue(restTemplate.postForObject(AREA_URL + "/import?url={url}", null, String.class, url.replace("localhost", "127.0.0.1"))
                .contains("文件地址不在文件服务器上"));
        String body = restTemplate.postForObject(AREA_URL + "/import?url={url}", null, String.class, url);
        // The import result sits under the data field of the response body, read here with
        // fastjson.
        CustomerAreaExtExportRespDto result = JSON.parseObject(body).getJSONObject("data").toJavaObject(CustomerAreaExtExportRespDto.class);

        assertEquals(5L, result.getTotal());
        assertEquals(2L, result.getSuccessNum());
        assertEquals(3L, result.getFailNum());
        Map<String, Object> shanghai = areaRow("上海");
        assertEquals("SH", shanghai.get("code"));
        assertEquals("EAST", shanghai.get("parent_code"));
        assertEquals(5L, shanghai.get("top_id"));
        assertEquals(1, shanghai.get("level"));
        Map<String, Object> south = areaRow("华南");
        // A top-level import row gets parent code "0", level 1 and its own id as top_id.
        assertEquals(Lists.newArrayList("0", 1, south.get("id")), Lists.newArrayList(south.get("parent_code"), south.get("level"), south.get("top_id")));
        // The failure sheet keeps the failed rows in sheet order, each with its reason in failMsg.
        List<CustomerAreaImportDto> failures = readExport(result.getFailFileUrl(), CustomerAreaImportDto.class);
        assertEquals(Lists.newArrayList("X1:区域名称为空", "X2:区域名称已存在", "X3:上级区域不存在"),
                Lists.transform(failures, row -> row.getCode() + ":" + row.getFailMsg()));
    }

    @Test
    void areasByCustomerIdKeepOnlyLiveLinkedAreas() {
        // WEST is soft-deleted (dr = 1), so customer 11 keeps only EAST and customer 12, linked
        // only to WEST, still gets a key but an empty list; an empty ID list gives an empty map.
        jdbcTemplate.batchUpdate("INSERT INTO customer_area (id, code, name, dr) VALUES (1, 'EAST', '华东', 0), (2, 'WEST', '西部', 1)",
                "INSERT INTO r_customer_region (id, customer_id, region_code) VALUES (1, 11, 'EAST'), (2, 11, 'WEST'), (3, 12, 'WEST')");
        Map<Long, List<CustomerAreaRespDto>> areaMap = customerAreaExtService.getCustomerAreaByCustomerIdMap(Lists.newArrayList(11L, 12L, 13L));
        assertEquals(Lists.newArrayList("EAST"), Lists.transform(areaMap.get(11L), CustomerAreaRespDto::getCode));
        assertTrue(areaMap.get(12L).isEmpty());
        assertTrue(customerAreaExtService.getCustomerAreaByCustomerIdMap(Collections.emptyList()).isEmpty());
    }
}
