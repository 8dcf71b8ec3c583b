/*
 * Base for the integration tests: starts the whole Spring Boot app on a random port and injects a
 * JdbcTemplate for seeding and checking tables. Before each test it deletes every row of the
 * tables the tests touch; JUnit runs this superclass @BeforeEach before any subclass seed.
 * serveXls and readExport let tests feed spreadsheets to import endpoints by URL and read back the
 * exported failure sheets.
 */
package com.yx.tcbj.center.customer;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import com.brasanor.yundt.cube.center.customer.biz.utils.EasyPoiExportUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 在 MariaDB 上启动整个服务，每个用例前清空所有表
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class IntegrationTestBase {

    @Resource
    protected JdbcTemplate jdbcTemplate;

    @BeforeEach
    void clearTables() {
        // A table the tests write to but that is missing from this list keeps its rows from one
        // test to the next.
        jdbcTemplate.batchUpdate(Stream.of("customer_area", "customer", "r_customer_region", "customer_group", "customer_level",
                "customer_type", "r_customer_salesman", "employee_customer", "employee_region", "employee_customer_blacklist",
                "stub_user", "stub_employee", "stub_seller", "stub_seller_area").map(table -> "DELETE FROM " + table).toArray(String[]::new));
    }

    /**
     * 把这些行做成 xls，由本机（文件服务器 localhost）上的 HTTP 服务提供
     *
     * @return 表格地址
     */
    protected static String serveXls(Class<?> rowClass, List<?> rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelExportUtil.exportExcel(new ExportParams(), rowClass, rows).write(out);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, out.size());
            exchange.getResponseBody().write(out.toByteArray());
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/rows.xls";
    }

    /**
     * 读回导出的失败表格（第一行为标题）
     */
    protected static <T> List<T> readExport(String url, Class<T> rowClass) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return EasyPoiExportUtil.importExcel(in, 1, 1, rowClass).getList();
        }
    }
}
