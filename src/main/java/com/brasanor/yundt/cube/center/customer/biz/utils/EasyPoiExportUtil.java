/*
 * Spreadsheet helper built on easypoi: parses uploaded sheets into row objects, checks that import
 * addresses point at the configured file server, and writes row lists to workbook files under a
 * configured directory. The two configuration values are injected through instance setters into
 * static fields, so the static methods only see them after Spring has created this bean; calls
 * made earlier find them null.
 */
package com.brasanor.yundt.cube.center.customer.biz.utils;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;
import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import com.brasanor.exceptions.BizException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 表格导入导出，导出文件写入配置的文件目录（customer.export-dir），导入文件只从文件服务器（customer.file-host）读取
 */
@Component
public class EasyPoiExportUtil {

    private static String exportDir;

    @Value("${customer.export-dir}")
    public void setExportDir(String dir) {
        exportDir = dir;
    }

    private static String fileHost;

    @Value("${customer.file-host}")
    public void setFileHost(String host) {
        fileHost = host;
    }

    /**
     * 校验导入文件地址是文件服务器上的 http/https 地址
     *
     * @return 文件地址
     */
    public static URL getFileServerUrl(String fileUrl) throws MalformedURLException {
        // Throws MalformedURLException for text that is not a URL or names an unknown protocol,
        // before any host check runs.
        URL url = new URL(fileUrl);
        // matches needs the whole protocol to fit, so only http or https pass; the host must equal
        // customer.file-host ignoring case, otherwise a BizException names the rejected address.
        if (!url.getProtocol().matches("https?") || !url.getHost().equalsIgnoreCase(fileHost)) {
            throw new BizException("文件地址不在文件服务器上：" + fileUrl);
        }
        return url;
    }

    /**
     * 解析表格
     */
    public static <T> ExcelImportResult<T> importExcel(InputStream inputStream, Integer titleRows, Integer headRows, Class<T> pojoClass) throws Exception {
        // titleRows and headRows tell easypoi how many title rows and header rows come before the
        // data rows.
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(headRows);
        // importExcelMore returns the parsed rows together with the rows that failed verification.
        return ExcelImportUtil.importExcelMore(inputStream, pojoClass, params);
    }

    /**
     * 导出表格到文件目录
     *
     * @return 文件地址
     */
    public static String getExportUrl(List<?> list, Class<?> pojoClass, String title, String fileName, String suffix) throws Exception {
        // Only a suffix of exactly xls selects the HSSF format; any other suffix, xlsx included,
        // produces an XSSF workbook, and title serves as both sheet title and sheet name.
        Workbook workbook = ExcelExportUtil.exportExcel(new ExportParams(title, title, "xls".equals(suffix) ? ExcelType.HSSF : ExcelType.XSSF), pojoClass, list);
        // An existing file with the same name is overwritten when the stream opens.
        File file = new File(exportDir, fileName + "." + suffix);
        // Creates the export directory if missing; the boolean result is ignored, so a failure
        // shows up when the output stream opens.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        // Returns a file: URI for the local path rather than an HTTP address.
        return file.toURI().toString();
    }
}
