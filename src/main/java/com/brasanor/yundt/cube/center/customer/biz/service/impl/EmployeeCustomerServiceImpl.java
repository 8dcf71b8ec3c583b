/*
 * Links employees to the customers, regions and blacklisted customers they serve, and answers
 * customer lookups limited to those links. Single link records are written through the
 * employee-customer DAS, while saveEmployeeBindInfo replaces an employee's whole set of region,
 * customer and blacklist rows under one merchant inside a transaction. Read methods first fetch
 * customer rows by code, id or search filter. They then enrich them in bulk with region names,
 * type names, level names and merchant names, using maps keyed by id or code. The organization id
 * comes from a request header, the ServiceContext attachment or Nacos-bound configuration,
 * depending on the method, and queryValidCustomerPage caches an admin flag per user id in the
 * cache service.
 */
package com.brasanor.yundt.cube.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import cn.hutool.core.map.MapUtil;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.app.ServiceContext;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.commons.exceptions.BizException;
import com.brasanor.cube.utils.DateUtil;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.eo.BaseEo;
import com.brasanor.huieryun.cache.api.ICacheService;
import com.brasanor.icommerce.utils.RestResponseHelper;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.AuditStatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.constants.StatusEnum;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.BaseRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerNameSimpleRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerRespDto;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.RCustomerSalesmanRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.entity.NacosPropertiesOrgEntity;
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
import com.brasanor.yundt.cube.center.customer.biz.customer.service.IRCustomerSalesmanService;
import com.brasanor.yundt.cube.center.customer.biz.service.IEmployeeCustomerService;
import com.brasanor.yundt.cube.center.customer.biz.utils.EasyPoiExportUtil;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerGroupDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerAreaMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerLevelMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerTypeMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerRegionMapper;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeCustomerDas;
import com.brasanor.yundt.cube.center.customer.dao.das.EmployeeRegionDas;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerBlacklistEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeCustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.EmployeeRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerGroupEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerLevelEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeCustomerBlacklistMapper;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeCustomerMapper;
import com.brasanor.yundt.cube.center.customer.dao.mapper.EmployeeRegionMapper;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdRCustomerRegionEo;
import com.brasanor.yundt.cube.center.shop.api.dto.response.SellerRespDto;
import com.brasanor.yundt.cube.center.user.api.dto.UserDto;
import com.brasanor.yundt.cube.center.user.api.dto.request.tcbj.EmployeeExtQueryReqDto;
import com.brasanor.yundt.cube.center.user.api.dto.response.EmployeeExtRespDto;
import com.brasanor.yundt.cube.center.user.api.query.IEmployeeExpandQueryApi;
import com.brasanor.yundt.cube.center.user.api.query.IUserQueryApi;
import com.brasanor.yundt.cube.center.user.api.util.BeanPropertyNullUtil;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Lists;
import com.yx.tcbj.center.customer.api.dto.request.CustomerExtReqDto;
import com.yx.tcbj.center.shop.api.dto.request.SellerExtQueryReqDto;
import com.yx.tcbj.center.shop.api.query.ISellerExpandQueryApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose fields are all injected collaborators, so each method works from its
 * arguments, the current request and context, and what the DAS objects, mappers, remote query APIs
 * and cache return.
 */
@Service
public class EmployeeCustomerServiceImpl implements IEmployeeCustomerService {
    public final Logger logger = LoggerFactory.getLogger(EmployeeCustomerServiceImpl.class);

    @Resource
    private EmployeeCustomerDas employeeCustomerDas;
    @Resource
    private IUserQueryApi userQueryApi;
    @Resource
    private CustomerMapper customerMapper;
    @Resource
    private CustomerDas customerDas;
    @Resource
    private RCustomerRegionMapper rCustomerRegionMapper;
    @Resource
    private CustomerAreaMapper customerAreaMapper;
    @Resource
    private EmployeeCustomerMapper employeeCustomerMapper;
    @Resource
    private EmployeeRegionMapper employeeRegionMapper;
    @Resource
    private EmployeeCustomerBlacklistMapper employeeCustomerBlacklistMapper;
    @Resource
    private EmployeeRegionDas employeeRegionDas;

    @Resource
    private CustomerGroupDas customerGroupDas;

    @Resource
    private CustomerLevelMapper customerLevelMapper;
    @Resource
    private ISellerExpandQueryApi sellerExpandQueryApi;
    /**
     * Bound configuration supplying the fallback organization id that customerImport uses when the
     * request header is blank.
     */
    @Resource
    private NacosPropertiesOrgEntity nacosPropertiesOrgEntity;
    /**
     * Injected request, read by getHeaderOrgId to take the organization header of the request
     * being served.
     */
    @Resource
    private HttpServletRequest request;
    @Resource
    private IEmployeeExpandQueryApi employeeExpandQueryApi;
    @Resource
    private CustomerTypeMapper customerTypeMapper;

    /**
     * Returns the organizations a salesman user is linked to; queryValidCustomerPage merges these
     * with the employee organizations into one search scope.
     */
    @Autowired
    private IRCustomerSalesmanService rCustomerSalesmanService;

    /**
     * Used only by queryValidCustomerPage, with the arguments COMMON, USER_ADMIN_KEY and the
     * request user id, to remember whether that user counts as an admin.
     */
    @Resource
    ICacheService cacheService;


    /**
     * Returns the raw header value, which is null when the header is absent; customerImport treats
     * null or blank as missing and falls back to configuration.
     */
    public String getHeaderOrgId() {
        String organizationId = request.getHeader("yes-req-cus-b2b-organizationId");
        logger.info("获取请求头组织ID：{}", organizationId);
        return organizationId;
    }


    /**
     * Copies the request DTO into a new entity and inserts it; the id returned is read from that
     * entity after the insert call.
     */
    @Override
    public Long addEmployeeCustomer(EmployeeCustomerReqDto addReqDto) {
        EmployeeCustomerEo employeeCustomerEo = new EmployeeCustomerEo();
        DtoHelper.dto2Eo(addReqDto, employeeCustomerEo);
        employeeCustomerDas.insert(employeeCustomerEo);
        return employeeCustomerEo.getId();
    }

    /**
     * Maps the DTO onto a new entity and hands it to updateSelective; no existence check is made
     * here.
     */
    @Override
    public void modifyEmployeeCustomer(EmployeeCustomerReqDto modifyReqDto) {
        EmployeeCustomerEo employeeCustomerEo = new EmployeeCustomerEo();
        DtoHelper.dto2Eo(modifyReqDto, employeeCustomerEo);
        employeeCustomerDas.updateSelective(employeeCustomerEo);
    }

    /**
     * Splits ids on commas and logically deletes each id in turn. The method is transactional with
     * rollbackFor Exception, so for "12,ab" the unparsable second token throws after 12 was
     * deleted, and that deletion is rolled back too.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeEmployeeCustomer(String ids, Long instanceId) {
        String[] removeIds = ids.split(",");
        for (String id : removeIds) {
            employeeCustomerDas.logicDeleteById(Long.valueOf(id));
        }
    }

    /**
     * Loads one entity by primary key and converts it into the response DTO with DtoHelper.
     */
    @Override
    public EmployeeCustomerRespDto queryById(Long id) {
        EmployeeCustomerEo employeeCustomerEo = employeeCustomerDas.selectByPrimaryKey(id);
        EmployeeCustomerRespDto employeeCustomerRespDto = new EmployeeCustomerRespDto();
        DtoHelper.eo2Dto(employeeCustomerEo, employeeCustomerRespDto);
        return employeeCustomerRespDto;
    }

    /**
     * filter is a JSON object whose keys follow EmployeeCustomerReqDto; its fields are copied onto
     * the entity that selectPage receives as its query example.
     */
    @Override
    public PageInfo<EmployeeCustomerRespDto> queryByPage(String filter, Integer pageNum, Integer pageSize) {
        EmployeeCustomerReqDto employeeCustomerReqDto = JSON.parseObject(filter, EmployeeCustomerReqDto.class);
        EmployeeCustomerEo employeeCustomerEo = new EmployeeCustomerEo();
        DtoHelper.dto2Eo(employeeCustomerReqDto, employeeCustomerEo);
        final PageInfo<EmployeeCustomerEo> eoPageInfo = employeeCustomerDas.selectPage(employeeCustomerEo, pageNum, pageSize);
        PageInfo<EmployeeCustomerRespDto> dtoPageInfo = new PageInfo<>();
        // Paging metadata is copied across, but list and navigatepageNums are excluded because the
        // list still holds entities and is replaced below with converted DTOs.
        CubeBeanUtils.copyProperties(dtoPageInfo, eoPageInfo, "list", "navigatepageNums");

        List<EmployeeCustomerRespDto> dtoList = new ArrayList<>();
        DtoHelper.eoList2DtoList(eoPageInfo.getList(), dtoList, EmployeeCustomerRespDto.class);
        dtoPageInfo.setList(dtoList);
        return dtoPageInfo;
    }

    /**
     * 客户导入
     *
     * @param importReqDto
     * @return
     */
    @Override
    public EmployeeCustomerImportRespDto customerImport(EmployeeCustomerImportReqDto importReqDto) {


        // Steps in order: check the URL and resolve the organization, parse the workbook, look up
        // every distinct code in one call, give each row either an error reason or accept its
        // customer, then export the failed rows and return the counts with the accepted customers.
        logger.info("导入客户:{}", importReqDto.getFileUrl());
        String fileUrl = importReqDto.getFileUrl();

        // A blank URL fails this assertion before any network access is attempted.
        AssertUtil.assertNotBlank(fileUrl, "导入的文件路径为空");

        // The header value wins; the Nacos orgId applies only when the header is null or blank,
        // and if that is blank too the next assertion stops the import. The resolved string is
        // later compared as text with each customer's merchantId.
        String orgIdStr = getHeaderOrgId();
        if (StringUtils.isBlank(orgIdStr)) {
            orgIdStr = nacosPropertiesOrgEntity.orgId();
            logger.info("nacos配置的组织ID：{}", orgIdStr);
        }
        com.brasanor.yundt.cube.center.user.api.util.AssertUtil.assertNotBlank(orgIdStr, "请求头缺失组织ID[yes-req-cus-b2b-organizationId]");

        EmployeeCustomerImportRespDto resultDto = new EmployeeCustomerImportRespDto();
        //根据导入的文件进行解析
        List<EmployeeCustomerImportDto> importDtos = Lists.newArrayList();
        try {
            // Downloads the file over HTTP and parses it into one DTO per data row; any failure
            // here, network or parsing, is rethrown as a BizException carrying the original
            // message.
            InputStream is = getInputStream(fileUrl);
            ExcelImportResult<EmployeeCustomerImportDto> objectExcelImportResult = EasyPoiExportUtil.importExcel(is, 0, 1, EmployeeCustomerImportDto.class);
            importDtos = objectExcelImportResult.getList();
            // The parsed list is replaced by the result of
            // BeanPropertyNullUtil.getAllFieldNullList, and the emptiness check below tests that
            // result.
            importDtos = BeanPropertyNullUtil.getAllFieldNullList(importDtos);
        } catch (Exception e) {
            throw new BizException("导入客户解析失败：" + e.getMessage());
        }
        logger.info("导入的数据==>{}", JSONObject.toJSONString(importDtos));

        // An empty sheet ends the import with an error instead of returning zero counts.
        if (CollectionUtils.isEmpty(importDtos)) {
            throw new BizException("导入的表格信息为空，请检查表格后重新导入");
        }

        //导入结果
        resultDto.setTotalSize(importDtos.size());
        //进行导入客户数据校验，判断客户是否存在
        List<String> customerCodeList = importDtos.stream().filter(dto -> StringUtils.isNotEmpty(dto.getCustomerCode())).map(EmployeeCustomerImportDto::getCustomerCode).distinct().collect(Collectors.toList());

        //查询客户信息
        List<CustomerRespDto> customerDtoList = queryCustomerByCodeList(customerCodeList);

        // Capacity size*4/3+2 lets the default 0.75 load factor hold every entry without
        // rehashing, e.g. 30 customers give 42. The map is replaced by the collected one whenever
        // any customer was found. queryCustomerByCodeList throws when the code list is empty, so a
        // sheet in which no row has a code fails there, before any per-row reason is set.
        Map<String, CustomerRespDto> customerDtoMap = new HashMap<>(customerDtoList.size() * 4 / 3 + 2);
        if (CollectionUtils.isNotEmpty(customerDtoList)) {

            // Keyed by customer code; when two customers share a code, the first one returned is
            // kept.
            customerDtoMap = customerDtoList.stream().collect(Collectors.toMap(CustomerRespDto::getCode, Function.identity(), (k1, k2) -> k1));

        }

        List<CustomerRespDto> resultList = Lists.newArrayList();
        //解析导入Excel数据
        for (EmployeeCustomerImportDto importDto : importDtos) {
            // Each row gets at most one reason, checked in this order: missing code, unknown code,
            // customer of another merchant. Rows with a reason count as failures. Every other row
            // adds its customer to resultList, one entry per accepted row.
            if (StringUtils.isEmpty(importDto.getCustomerCode())) {
                importDto.setErrorReason("客户编号为空;");
            } else {
                if (customerDtoMap.isEmpty() || !customerDtoMap.containsKey(importDto.getCustomerCode())) {
                    importDto.setErrorReason("客户信息不存在;");
                } else {
                    CustomerRespDto customerDto = customerDtoMap.get(importDto.getCustomerCode());
                    String merchantId = customerDto.getMerchantId().toString();
                    // Ownership test: the customer's merchantId as a string must equal the
                    // resolved organization id exactly, e.g. merchantId 1001 matches "1001".
                    if (!Objects.equals(orgIdStr, merchantId)) {
                        importDto.setErrorReason("客户不属于当前商家;");
                        // Skips the add below, so a customer of another merchant is never returned
                        // in resultList.
                        continue;
                    }
                    resultList.add(customerDto);

                }
            }
        }
        resultDto.setResultList(resultList);

        // Failures are taken from the rows themselves by a non-empty errorReason, so failSize
        // counts rows, not distinct codes.
        List<EmployeeCustomerImportDto> list = importDtos.stream().filter(dto -> StringUtils.isNotEmpty(dto.getErrorReason())).collect(Collectors.toList());

        resultDto.setFailSize(list.size());
        // The error workbook is built only when at least one row failed. It holds the failed rows
        // as EmployeeCustomerImportDto, and the current millisecond time is appended to the title
        // to form the file name.
        if (CollectionUtils.isNotEmpty(list)) {
            // 导出文件表头
            String title = "导入客户返回结果";
            // 导出文件名
            String fileName = title + System.currentTimeMillis();
            try {
                // An export failure aborts the whole call with a BizException, so the caller gets
                // no counts even though validation finished.
                String exportUrl = EasyPoiExportUtil.getExportUrl(list, EmployeeCustomerImportDto.class, title, fileName, "xls");
                resultDto.setErrorFileUrl(exportUrl);
            } catch (Exception e) {
                e.printStackTrace();
                throw new BizException("导出异常：" + e.getMessage());
            }
        }
        // Example: 10 rows with 3 failures give successSize 7; with no failures, errorFileUrl
        // stays unset.
        resultDto.setSuccessSize(resultDto.getTotalSize() - resultDto.getFailSize());
        return resultDto;
    }

    /**
     * 从上传到文件服务器那获取数据流
     *
     * @param fileUrl 上传文件服务器时返回的url地址
     * @return 数据流
     * @throws IOException 异常
     */
    private InputStream getInputStream(String fileUrl) throws IOException {
        // Resolves the stored path through EasyPoiExportUtil.getFileServerUrl, opens an HTTP
        // connection and returns the response body; connection errors and error status codes
        // surface as IOException, which customerImport wraps.
        URL url = EasyPoiExportUtil.getFileServerUrl(fileUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        return conn.getInputStream();
    }


    /**
     * 根据customerCode和customerId查询客户信息
     *
     * @param codeList
     * @param idList
     * @return
     */
    private List<CustomerRespDto> queryCustomerByList(List<String> codeList, List<Long> idList) {
        // At least one list must be non-empty. When both are given, the two IN conditions are
        // ANDed, so a customer must match both a code and an id; rows whose dr is not 0 are
        // excluded.
        if (CollectionUtils.isEmpty(codeList) && CollectionUtils.isEmpty(idList)) {
            throw new BizException("必传id集合或code集合参数为空");
        }
        QueryWrapper<CustomerEo> customerEoQueryWrapper = new QueryWrapper<>();
        if (CollectionUtils.isNotEmpty(codeList)) {
            customerEoQueryWrapper.in("code", codeList);
        }
        if (CollectionUtils.isNotEmpty(idList)) {
            customerEoQueryWrapper.in("id", idList);
        }
        customerEoQueryWrapper.eq("dr", "0");
        List<CustomerEo> customerEos = customerMapper.selectList(customerEoQueryWrapper);

        // Both maps start empty, so the enrichment loop below can test them without null checks
        // when no customer has regions.
        Map<Long, List<RCustomerRegionEo>> customerRegionMap = new HashMap<>();
        //查询客户区域信息
        Map<String, CustomerAreaEo> areaEoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(customerEos)) {

            //查询客户区域信息
            List<Long> customerIds = customerEos.stream().map(BaseEo::getId).collect(Collectors.toList());
            QueryWrapper<RCustomerRegionEo> customerRegionEoQueryWrapper = new QueryWrapper<>();
            // One query fetches the region links of all found customers, and one more fetches the
            // area records for their distinct codes, instead of querying once per customer.
            customerRegionEoQueryWrapper.in("customer_id", customerIds);
            customerRegionEoQueryWrapper.eq("dr", "0");
            List<RCustomerRegionEo> rCustomerRegionEos = rCustomerRegionMapper.selectList(customerRegionEoQueryWrapper);

            if (CollectionUtils.isNotEmpty(rCustomerRegionEos)) {

                // Groups link rows by customer id and keeps every link, e.g. customer 5 with codes
                // R1 and R2 maps to two rows.
                customerRegionMap = rCustomerRegionEos.stream().collect(Collectors.groupingBy(StdRCustomerRegionEo::getCustomerId));

                List<String> regionCodeList = rCustomerRegionEos.stream().map(StdRCustomerRegionEo::getRegionCode).distinct().collect(Collectors.toList());
                QueryWrapper<CustomerAreaEo> areaEoQueryWrapper = new QueryWrapper<>();
                areaEoQueryWrapper.in("code", regionCodeList);
                areaEoQueryWrapper.eq("dr", "0");
                List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(areaEoQueryWrapper);
                if (CollectionUtils.isNotEmpty(customerAreaEos)) {
                    // Keyed by area code; duplicate codes keep the first record.
                    areaEoMap = customerAreaEos.stream().collect(Collectors.toMap(StdCustomerAreaEo::getCode, Function.identity(), (k1, k2) -> k1));
                }
            }

        }

        Map<Long, CustomerNameSimpleRespDto> customerTypeMap = new HashMap<>();
        // Only non-null type ids are collected, so customers without a type get no type name.
        List<Long> customerTypeIdList = customerEos.stream().filter(dto -> Objects.nonNull(dto.getCustomerTypeId())).map(StdCustomerEo::getCustomerTypeId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(customerTypeIdList)) {
            List<CustomerNameSimpleRespDto> customerNameSimpleRespDtos = customerTypeMapper.queryCustomerTyperNameListByIds(customerTypeIdList);
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(customerNameSimpleRespDtos)) {
                // Maps each type id to its name record so the loop can look it up per customer.
                customerTypeMap = customerNameSimpleRespDtos.stream().collect(Collectors.toMap(CustomerNameSimpleRespDto::getId, Function.identity()));
            }
        }

        List<CustomerRespDto> respDtoList = Lists.newArrayList();
        for (CustomerEo customerEo : customerEos) {
            CustomerRespDto respDto = new CustomerRespDto();
            // Copies the customer's own properties first; type and region fields are then filled
            // from the maps.
            CubeBeanUtils.copyProperties(respDto, customerEo);

            //设置客户分类名
            if (!customerTypeMap.isEmpty() && customerTypeMap.containsKey(respDto.getCustomerTypeId())) {
                CustomerNameSimpleRespDto customerNameSimpleRespDto = customerTypeMap.get(respDto.getCustomerTypeId());
                respDto.setCustomerTypeName(customerNameSimpleRespDto.getName());
            }

            //设置区域信息
            if (!customerRegionMap.isEmpty() && customerRegionMap.containsKey(customerEo.getId())) {

                List<RCustomerRegionEo> rCustomerRegionEos = customerRegionMap.get(customerEo.getId());

                // Names are joined with semicolons in link order, skipping codes that have no
                // active area record. For example, links R1, R2, R3 where only R1 "North" and R3
                // "East" exist give "North;East". The code list still keeps all three codes,
                // duplicates included.
                String regionNames = "";
                for (RCustomerRegionEo rCustomerRegionEo : rCustomerRegionEos) {
                    if (!areaEoMap.isEmpty() && areaEoMap.containsKey(rCustomerRegionEo.getRegionCode())) {
                        if ("".equals(regionNames)) {
                            regionNames = areaEoMap.get(rCustomerRegionEo.getRegionCode()).getName();
                        } else {
                            regionNames = regionNames + ";" + areaEoMap.get(rCustomerRegionEo.getRegionCode()).getName();
                        }
                    }
                }
                respDto.setRegionNames(regionNames);
                respDto.setRegionCodeList(rCustomerRegionEos.stream().map(StdRCustomerRegionEo::getRegionCode).collect(Collectors.toList()));
            }
            respDtoList.add(respDto);
        }

        return respDtoList;
    }

    /**
     * Id-only lookup; a null or empty list makes queryCustomerByList throw a BizException.
     */
    @Override
    public List<CustomerRespDto> queryCustomerByIdList(List<Long> idList) {
        return queryCustomerByList(null, idList);
    }

    /**
     * Code-only lookup; a null or empty list makes queryCustomerByList throw a BizException.
     */
    @Override
    public List<CustomerRespDto> queryCustomerByCodeList(List<String> codeList) {
        return queryCustomerByList(codeList, null);
    }

    @Override
    public List<EmployeeCustomerRespDto> queryEmployeeCustomerList(EmployeeCustomerQueryReqDto queryReqDto) {

        logger.info("查询人员关联客户信息:{}", JSON.toJSONString(queryReqDto));
        // When the caller sets no merchantId, the organization id attachment from ServiceContext
        // becomes the filter; it must be a numeric string for Long.valueOf.
        String attachment = ServiceContext.getContext().getAttachment("yes-req-cus-b2b-organizationId");
        if (Objects.isNull(queryReqDto.getMerchantId()) && StringUtils.isNotEmpty(attachment)) {
            queryReqDto.setMerchantId(Long.valueOf(attachment));
        }
        // The query DTO is copied onto the example entity that the DAS select uses.
        EmployeeCustomerEo employeeCustomerEo = EmployeeCustomerEo.newInstance();
        DtoHelper.dto2Eo(queryReqDto, employeeCustomerEo);
        List<EmployeeCustomerEo> eoList = employeeCustomerDas.select(employeeCustomerEo);
        // No links yields a new empty list, never null.
        if (CollectionUtils.isEmpty(eoList)) {
            return Lists.newArrayList();
        }

        List<EmployeeCustomerRespDto> respDtos = Lists.newArrayList();
        DtoHelper.eoList2DtoList(eoList, respDtos, EmployeeCustomerRespDto.class);

        // The distinct customer ids of all links drive one batched customer lookup rather than one
        // lookup per link.
        List<Long> customerIdList = respDtos.stream().map(EmployeeCustomerRespDto::getCustomerId).distinct().collect(Collectors.toList());
        List<CustomerRespDto> customerDtoList = queryCustomerByIdList(customerIdList);
        Map<Long, CustomerRespDto> customerDtoMap = new HashMap<>(customerDtoList.size() * 4 / 3 + 2);
        if (CollectionUtils.isNotEmpty(customerDtoList)) {

            customerDtoMap = customerDtoList.stream().collect(Collectors.toMap(BaseRespDto::getId, Function.identity(), (k1, k2) -> k1));

        }

        for (EmployeeCustomerRespDto respDto : respDtos) {

            // Links whose customer was not found, for example because it is logically deleted,
            // keep a null code, name and region names.
            if (!customerDtoMap.isEmpty() && customerDtoMap.containsKey(respDto.getCustomerId())) {
                CustomerRespDto customerRespDto = customerDtoMap.get(respDto.getCustomerId());
                respDto.setCustomerCode(customerRespDto.getCode());
                respDto.setCustomerName(customerRespDto.getName());
                respDto.setCustomerRegionNames(customerRespDto.getRegionNames());
            }
        }

        return respDtos;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveEmployeeBindInfo(EmployeeCustomerAddReqDto addReqDto) {

        logger.info("更新人员绑定客户信息入参:{}", JSON.toJSONString(addReqDto));
        // These assertions run before any delete, so a request without an employee or merchant id
        // changes nothing.
        AssertUtil.notNull(addReqDto, "必传参数DTO为空");
        AssertUtil.notNull(addReqDto.getEmployeeId(), "必传参数人员ID为空");
        AssertUtil.notNull(addReqDto.getMerchantId(), "必传参数商家ID为空");

        //先根据商家ID和人员ID进行删除
        QueryWrapper<EmployeeRegionEo> employeeRegionQuery = new QueryWrapper<>();
        // Replace semantics: all active region, customer and blacklist rows of this employee under
        // this merchant are removed first, then the lists in the request are inserted again, so
        // any item left out of the request is unbound.
        employeeRegionQuery.eq("employee_id", addReqDto.getEmployeeId());
        employeeRegionQuery.eq("merchant_id", addReqDto.getMerchantId());
        employeeRegionQuery.eq("dr", 0);
        Integer employeeRegionNum = employeeRegionMapper.selectCount(employeeRegionQuery);
        logger.info("更新人员绑定区域查询条数:{}", JSON.toJSONString(employeeRegionNum));
        if (employeeRegionNum > 0) {
            // The delete count must equal the count just read, e.g. 3 counted but 2 deleted throws
            // BizException. With rollbackFor Exception, everything done so far in the call is then
            // rolled back.
            int deleteNum = employeeRegionMapper.delete(employeeRegionQuery);
            logger.info("更新人员绑定区域删除条数:{}", JSON.toJSONString(deleteNum));
            if (deleteNum != employeeRegionNum) {
                throw new BizException("删除人员绑定区域错误");
            }
        }
        QueryWrapper<EmployeeCustomerEo> employeeCustomerQuery = new QueryWrapper<>();
        employeeCustomerQuery.eq("employee_id", addReqDto.getEmployeeId());
        employeeCustomerQuery.eq("merchant_id", addReqDto.getMerchantId());
        employeeCustomerQuery.eq("dr", 0);
        Integer employeeCustomerNum = employeeCustomerMapper.selectCount(employeeCustomerQuery);
        logger.info("更新人员绑定客户查询条数:{}", JSON.toJSONString(employeeCustomerNum));
        if (employeeCustomerNum > 0) {
            int deleteNum = employeeCustomerMapper.delete(employeeCustomerQuery);
            logger.info("更新人员绑定客户删除条数:{}", JSON.toJSONString(deleteNum));
            if (deleteNum != employeeCustomerNum) {
                throw new BizException("删除人员客户信息错误");
            }
        }
        QueryWrapper<EmployeeCustomerBlacklistEo> employeeCustomerBlackQuery = new QueryWrapper<>();
        employeeCustomerBlackQuery.eq("employee_id", addReqDto.getEmployeeId());
        employeeCustomerBlackQuery.eq("merchant_id", addReqDto.getMerchantId());
        employeeCustomerBlackQuery.eq("dr", 0);
        Integer employeeCustomerBlackNum = employeeCustomerBlacklistMapper.selectCount(employeeCustomerBlackQuery);
        logger.info("更新人员绑定客户黑名单查询条数:{}", JSON.toJSONString(employeeCustomerBlackNum));
        if (employeeCustomerBlackNum > 0) {
            int deleteNum = employeeCustomerBlacklistMapper.delete(employeeCustomerBlackQuery);
            logger.info("更新人员绑定客户黑名单删除条数:{}", JSON.toJSONString(deleteNum));
            if (deleteNum != employeeCustomerBlackNum) {
                throw new BizException("删除人员客户黑名单信息错误");
            }
        }
        // Each list is optional; a null or empty list leaves that kind with no active rows after
        // the deletes above.
        List<EmployeeRegionReqDto> regionInfoList = addReqDto.getRegionInfoList();
        if (CollectionUtils.isNotEmpty(regionInfoList)) {

            //人员绑定区域
            List<EmployeeRegionEo> addList = Lists.newArrayList();
            for (EmployeeRegionReqDto employeeRegionReqDto : regionInfoList) {
                EmployeeRegionEo addEo = EmployeeRegionEo.newInstance();
                // Fields are copied from the item first, then the employee, user and merchant ids
                // are overwritten from the request, so an item's own ids cannot bind it to another
                // employee or merchant.
                CubeBeanUtils.copyProperties(addEo, employeeRegionReqDto);

                Date startTime = addEo.getStartTime();

                // Times are cut to the day by formatting as yyyy-MM-dd and parsing back, e.g.
                // 15:30 on some day becomes 00:00 of that day; null times stay null.
                if (Objects.nonNull(startTime)) {
                    String dateFormat = DateUtil.getDateFormat(startTime, "yyyy-MM-dd");
                    Date date = DateUtil.parseDate(dateFormat, "yyyy-MM-dd");
                    addEo.setStartTime(date);
                }

                Date endTime = addEo.getEndTime();
                if (Objects.nonNull(endTime)) {
                    String dateFormat = DateUtil.getDateFormat(endTime, "yyyy-MM-dd");
                    Date date = DateUtil.parseDate(dateFormat, "yyyy-MM-dd");
                    addEo.setEndTime(date);
                }


                addEo.setEmployeeId(addReqDto.getEmployeeId());
                addEo.setUserId(addReqDto.getUserId());
                addEo.setMerchantId(addReqDto.getMerchantId());
                addList.add(addEo);
            }
            // All region rows go in with one batch insert.
            employeeRegionMapper.insertBatch(addList);
        }

        List<EmployeeCustomerReqDto> customerInfoList = addReqDto.getCustomerInfoList();
        if (CollectionUtils.isNotEmpty(customerInfoList)) {
            //人员绑定客户
            List<EmployeeCustomerEo> addList = Lists.newArrayList();
            for (EmployeeCustomerReqDto addDto : customerInfoList) {
                EmployeeCustomerEo addEo = EmployeeCustomerEo.newInstance();
                // Customer links follow the same steps as regions: copy, cut start and end to the
                // day, then override the employee, user and merchant ids from the request.
                CubeBeanUtils.copyProperties(addEo, addDto);

                Date startTime = addEo.getStartTime();

                if (Objects.nonNull(startTime)) {
                    String dateFormat = DateUtil.getDateFormat(startTime, "yyyy-MM-dd");
                    Date date = DateUtil.parseDate(dateFormat, "yyyy-MM-dd");
                    addEo.setStartTime(date);
                }

                Date endTime = addEo.getEndTime();
                if (Objects.nonNull(endTime)) {
                    String dateFormat = DateUtil.getDateFormat(endTime, "yyyy-MM-dd");
                    Date date = DateUtil.parseDate(dateFormat, "yyyy-MM-dd");
                    addEo.setEndTime(date);
                }


                addEo.setEmployeeId(addReqDto.getEmployeeId());
                addEo.setUserId(addReqDto.getUserId());
                addEo.setMerchantId(addReqDto.getMerchantId());
                addList.add(addEo);
            }
            // All customer links go in with one batch insert.
            employeeCustomerMapper.insertBatch(addList);
        }
        List<EmployeeCustomerBlacklistReqDto> customerBlackList = addReqDto.getCustomerBlackList();
        if (CollectionUtils.isNotEmpty(customerBlackList)) {
            //人员绑定客户黑名单
            List<EmployeeCustomerBlacklistEo> addList = Lists.newArrayList();
            for (EmployeeCustomerBlacklistReqDto addDto : customerBlackList) {
                EmployeeCustomerBlacklistEo addEo = EmployeeCustomerBlacklistEo.newInstance();
                // Blacklist rows follow the same copy, day cut and id override as the other two
                // kinds.
                CubeBeanUtils.copyProperties(addEo, addDto);

                Date startTime = addEo.getStartTime();

                if (Objects.nonNull(startTime)) {
                    String dateFormat = DateUtil.getDateFormat(startTime, "yyyy-MM-dd");
                    Date date = DateUtil.parseDate(dateFormat, "yyyy-MM-dd");
                    addEo.setStartTime(date);
                }

                Date endTime = addEo.getEndTime();
                if (Objects.nonNull(endTime)) {
                    String dateFormat = DateUtil.getDateFormat(endTime, "yyyy-MM-dd");
                    Date date = DateUtil.parseDate(dateFormat, "yyyy-MM-dd");
                    addEo.setEndTime(date);
                }


                addEo.setEmployeeId(addReqDto.getEmployeeId());
                addEo.setUserId(addReqDto.getUserId());
                addEo.setMerchantId(addReqDto.getMerchantId());
                addList.add(addEo);
            }
            // All blacklist rows go in with one batch insert, the last write of the transaction.
            employeeCustomerBlacklistMapper.insertBatch(addList);

        }

    }

    @Override
    public PageInfo<CustomerRespDto> queryValidCustomerPage(CustomerSearchExtReqDto searchReqDto) {
        logger.info("查询有效客户分页列表入参:{}", JSON.toJSONString(searchReqDto));
        // With listFlag set, only customers with audit status AUDIT_PASS are searched.
        if (searchReqDto.getListFlag()) {
            searchReqDto.setAuditStatus(AuditStatusEnum.AUDIT_PASS.getCode());
        }

        // Admin flag: read from the cache for the request user. On a miss the user is loaded, and
        // user type 11 sets the flag to 1 and caches it. Other users are not cached, so their
        // lookup repeats on each call and their flag stays null.
        Integer adminFlag = cacheService.hget("COMMON", "USER_ADMIN_KEY", ServiceContext.getContext().getRequestUserId() + "", Integer.class);
        if (Objects.isNull(adminFlag)) {
            //   建立当前用户是否是管理员状态 0/1
            UserDto userDto = RestResponseHelper.extractData(userQueryApi.queryById(ServiceContext.getContext().getRequestUserId(), "{}"));
            if (Objects.equals(userDto.getUserType(), 11)) {
                adminFlag = 1;
                cacheService.hset("COMMON", "USER_ADMIN_KEY", ServiceContext.getContext().getRequestUserId() + "", 1, 0);
            }
        }


        // 查询关联客户的组织架构
        if (Objects.nonNull(searchReqDto.getSalesmanId())) {
            // 如果包含商家Id则查询当前商家下的客户信息，否则查询所有组织架构下的客户数据
            List<Long> orgIdAllList = Lists.newArrayList();
            // 1、从业务员组织表中查询出所在的组织架构
                List<RCustomerSalesmanRespDto> rCustomerSalesmanRespDtos = rCustomerSalesmanService.queryByUserId(searchReqDto.getSalesmanId());
                // First source of organizations: those recorded in the salesman relation for this
                // user id.
                if (CollectionUtils.isNotEmpty(rCustomerSalesmanRespDtos)) {
                    List<Long> orgIdList =  rCustomerSalesmanRespDtos.stream().map(RCustomerSalesmanRespDto::getOrgId).collect(Collectors.toList());
                    orgIdAllList.addAll(orgIdList);
                }

            //  2、根据用户ID查询当前关联的组织架构
            List<Long> orgIdList = com.brasanor.mj.biz.commons.utils.RestResponseHelper.extractData(employeeExpandQueryApi.getEmployeeOrgIdByUserId(searchReqDto.getSalesmanId()));
            // Second source: the organizations of this user's employee records; they are appended
            // and duplicates are removed further down.
            logger.info("查询当前人员有效的组织id:{}", JSON.toJSONString(orgIdList));
            if (CollectionUtils.isNotEmpty(orgIdList)) {
                orgIdAllList.addAll(orgIdList);
            }
            if (Objects.nonNull(searchReqDto.getMerchantId())) {
                // With a merchantId, the candidates shrink to that one id if either source has it.
                // For example, sources {3,5} with merchant 5 give [5], while merchant 7 gives an
                // empty list and so an empty page.
                orgIdAllList = orgIdAllList.stream().distinct().filter(t -> t.equals(searchReqDto.getMerchantId())).collect(Collectors.toList());
            }

            if (CollectionUtils.isEmpty(orgIdAllList)) {
                // Neither source gave an organization the caller may see, so an empty PageInfo is
                // returned without querying customers.
                return new PageInfo<>();
            } else {
                orgIdAllList = orgIdAllList.stream().distinct().collect(Collectors.toList());
                // merchantIds becomes the organization scope for the area lookups below and
                // travels with the DTO into the page query.
                searchReqDto.setMerchantIds(orgIdAllList);
                // 非管理员且指定了商家时，校验该用户是否还是当前组织架构中的人员
                if (!Objects.equals(adminFlag, 1) && Objects.nonNull(searchReqDto.getMerchantId()) && Objects.nonNull(ServiceContext.getContext().getRequestUserId())) {
                    // The request user must still have an employee record in the chosen
                    // organization. If not, the page is empty; otherwise the first matching
                    // employee's id is set as empId.
                    EmployeeExtQueryReqDto reqDto = new EmployeeExtQueryReqDto();
                    reqDto.setOrganizationId(searchReqDto.getMerchantId());
                    reqDto.setUserIds(Lists.newArrayList(ServiceContext.getContext().getRequestUserId()));
                    List<EmployeeExtRespDto> employeeExtRespDtos = com.brasanor.mj.biz.commons.utils.RestResponseHelper.extractData(employeeExpandQueryApi.getEmployeeByUserOrgList(reqDto));
                    if (CollectionUtils.isEmpty(employeeExtRespDtos)) {
                        return new PageInfo<>();
                    }
                    searchReqDto.setEmpId(employeeExtRespDtos.get(0).getId());
                } else if (CollectionUtils.isNotEmpty(searchReqDto.getOrgInfoIds())) {
                    // This branch runs whenever the membership check above is skipped. It appends
                    // orgInfoIds to the scope exactly as given, with no de-duplication.
                    searchReqDto.getMerchantIds().addAll(searchReqDto.getOrgInfoIds());
                }
            }


        }


        // Today's date as yyyy-MM-dd selects the area and customer bindings valid now and is also
        // passed into the page query.
        String toDayTime = DateUtil.getDateFormat(new Date(), "yyyy-MM-dd");
        if (Objects.nonNull(searchReqDto.getSalesmanId())) {
            // Region scope applies only to salesman searches. Non-admins see the areas bound to
            // them today plus every descendant area, while admins see every area of the scoped
            // organizations.
            if (!Objects.equals(adminFlag, 1)) {
                //如果当前人员是管理，则查询所有区域下的客户信息,否之查询当前绑定区域的客户
                //查询城市编码
                List<String> areaCodeList = employeeCustomerDas.queryValidAreaCodeList(searchReqDto.getSalesmanId(), toDayTime, searchReqDto.getMerchantId());

                //查询城市以下的所有的code
                QueryWrapper<CustomerAreaEo> areaEoQueryWrapper = new QueryWrapper<>();
                // All active areas of the scoped organizations are loaded at once, so descendants
                // can be found in memory without further queries.
                areaEoQueryWrapper.in("org_info_id", searchReqDto.getMerchantIds());
                areaEoQueryWrapper.eq("dr", 0);
                List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(areaEoQueryWrapper);
                if (CollectionUtils.isNotEmpty(customerAreaEos)) {
                    // If those organizations have no areas, regionCodes keeps whatever value the
                    // request already had.
                    searchReqDto.setRegionCodes(doGetCustomerAreaList(areaCodeList, areaCodeList, customerAreaEos));
                }
            } else {
                //管理员查询所有区域
                //设置当前所有的商家的id
                QueryWrapper<CustomerAreaEo> areaEoQueryWrapper = new QueryWrapper<>();
                areaEoQueryWrapper.in("org_info_id", searchReqDto.getMerchantIds());
                areaEoQueryWrapper.eq("dr", 0);
                List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(areaEoQueryWrapper);
                // For admins the distinct codes of all those areas become the scope, which is
                // empty if there are none.
                searchReqDto.setRegionCodes(customerAreaEos.stream().map(StdCustomerAreaEo::getCode).distinct().collect(Collectors.toList()));
            }
        }

        searchReqDto.setToDayTime(toDayTime);
        //查询客户列表

        PageInfo<CustomerRespDto> customerPage = employeeCustomerDas.queryValidCustomerPage(searchReqDto);
        // An empty page is returned as is, skipping every enrichment query.
        if (CollectionUtils.isEmpty(customerPage.getList())) {
            return customerPage;
        }
        // The enrichment below works only on this page's rows, with one batched query per kind of
        // detail, except parent and group, which are looked up per row.
        Map<Long, List<RCustomerRegionEo>> customerRegionMap = new HashMap<>();
        //查询区域名称
        Map<String, CustomerAreaEo> areaEoMap = new HashMap<>();
        //查询客户区域信息
        List<Long> customerIds = customerPage.getList().stream().map(BaseRespDto::getId).collect(Collectors.toList());
        QueryWrapper<RCustomerRegionEo> customerRegionEoQueryWrapper = new QueryWrapper<>();
        // Region links and then area names are fetched in two queries, as in queryCustomerByList.
        customerRegionEoQueryWrapper.in("customer_id", customerIds);
        customerRegionEoQueryWrapper.eq("dr", "0");
        List<RCustomerRegionEo> rCustomerRegionEos = rCustomerRegionMapper.selectList(customerRegionEoQueryWrapper);

        if (CollectionUtils.isNotEmpty(rCustomerRegionEos)) {

            customerRegionMap = rCustomerRegionEos.stream().collect(Collectors.groupingBy(StdRCustomerRegionEo::getCustomerId));

            List<String> regionCodeList = rCustomerRegionEos.stream().map(StdRCustomerRegionEo::getRegionCode).distinct().collect(Collectors.toList());
            QueryWrapper<CustomerAreaEo> areaEoQueryWrapper = new QueryWrapper<>();
            areaEoQueryWrapper.in("code", regionCodeList);
            areaEoQueryWrapper.eq("dr", "0");
            List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(areaEoQueryWrapper);
            if (CollectionUtils.isNotEmpty(customerAreaEos)) {
                areaEoMap = customerAreaEos.stream().collect(Collectors.toMap(StdCustomerAreaEo::getCode, Function.identity(), (k1, k2) -> k1));
            }
        }

        //查询客户级别
        Map<Long, CustomerLevelEo> levelEoMap = new HashMap<>();
        // Levels of the page are fetched in one batch by id and keyed by id, keeping the first
        // record for a duplicate id.
        List<Long> levelIdList = customerPage.getList().stream().map(CustomerRespDto::getLevelId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(levelIdList)) {
            List<CustomerLevelEo> customerLevelEos = customerLevelMapper.selectBatchIds(levelIdList);
            if (CollectionUtils.isNotEmpty(customerLevelEos)) {
                levelEoMap = customerLevelEos.stream().collect(Collectors.toMap(BaseEo::getId, Function.identity(), (k1, k2) -> k1));
            }
        }
        //查询商家名称
        Map<Long, SellerRespDto> orgSellerMap = new HashMap<>();
        // Merchant names come from the seller query API keyed by organization id; customers
        // without a merchantId are left out of that request.
        List<Long> merchantIdList = customerPage.getList().stream().filter(dto -> Objects.nonNull(dto.getMerchantId())).map(CustomerRespDto::getMerchantId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(merchantIdList)) {
            merchantIdList = merchantIdList.stream().distinct().collect(Collectors.toList());

            SellerExtQueryReqDto queryReqDto = new SellerExtQueryReqDto();
            queryReqDto.setOrgIdList(merchantIdList);
            List<SellerRespDto> orgSellerList = com.brasanor.mj.biz.commons.utils.RestResponseHelper.extractData(sellerExpandQueryApi.queryBatchSellerList(queryReqDto));
            if (CollectionUtils.isNotEmpty(orgSellerList)) {
                orgSellerMap = orgSellerList.stream().collect(Collectors.toMap(SellerRespDto::getOrganizationId, Function.identity(), (k1, k2) -> k1));
            }
        }

        //查询客户分类
        Map<Long, CustomerNameSimpleRespDto> customerTypeMap = new HashMap<>();
        // Type names for the page's distinct type ids, keyed by id, with the first record kept on
        // duplicates.
        List<Long> customerTypeIdList = customerPage.getList().stream().map(CustomerRespDto::getCustomerTypeId).distinct().collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(customerTypeIdList)) {
            List<CustomerNameSimpleRespDto> customerNameSimpleRespDtos = customerTypeMapper.queryCustomerTyperNameListByIds(customerTypeIdList);
            if (CollectionUtils.isNotEmpty(customerNameSimpleRespDtos)) {
                customerTypeMap = customerNameSimpleRespDtos.stream().collect(Collectors.toMap(CustomerNameSimpleRespDto::getId, Function.identity(), (k1, k2) -> k1));
            }
        }

        List<CustomerRespDto> customerRespDtos = customerPage.getList();
        for (CustomerRespDto customerRespDto : customerRespDtos) {

            // Parent customer and customer group are looked up one row at a time, so each row
            // costs up to two extra queries. A missing parent is replaced by an empty CustomerEo,
            // which gives a null parent name instead of failing.
            if (customerRespDto.getParentCustomerId() != null) {
                CustomerEo parentCustomerEo = customerDas.selectByPrimaryKey(customerRespDto.getParentCustomerId());
                parentCustomerEo = parentCustomerEo == null ? new CustomerEo() : parentCustomerEo;
                customerRespDto.setParentCustomerName(parentCustomerEo.getName());
            }
            //设置是否有劳客户 记录状态启用 且 开户状态启用  标识为是，否则为否
            if (StatusEnum.ENABLED.getCode().equals(customerRespDto.getRecordStatus()) && StatusEnum.ENABLED.getCode().equals(customerRespDto.getAccountStatus())) {
                customerRespDto.setValetFlag(StatusEnum.ENABLED.getCode());
            } else {
                customerRespDto.setValetFlag(StatusEnum.DISABLED.getCode());
            }
            if (null != customerRespDto.getCustomerGroupId()) {
                CustomerGroupEo customerGroupEo = customerGroupDas.selectByPrimaryKey(customerRespDto.getCustomerGroupId());
                if (null != customerGroupEo) {
                    customerRespDto.setCustomerGroupName(customerGroupEo.getGroupName());
                }
            }

            //设置客户级别名
            if (!levelEoMap.isEmpty() && levelEoMap.containsKey(customerRespDto.getLevelId())) {
                CustomerLevelEo customerLevelEo = levelEoMap.get(customerRespDto.getLevelId());
                customerRespDto.setLevelName(customerLevelEo.getName());
            }

            //设置客户分类名
            if (!customerTypeMap.isEmpty() && customerTypeMap.containsKey(customerRespDto.getCustomerTypeId())) {
                CustomerNameSimpleRespDto simpleRespDto = customerTypeMap.get(customerRespDto.getCustomerTypeId());
                customerRespDto.setCustomerTypeName(simpleRespDto.getName());
            }


            //设置区域信息
            if (!customerRegionMap.isEmpty() && customerRegionMap.containsKey(customerRespDto.getId())) {

                List<RCustomerRegionEo> customerRegionEos = customerRegionMap.get(customerRespDto.getId());

                // Region names are built as in queryCustomerByList, but here the code list is made
                // distinct, so a code linked twice appears once.
                String regionNames = "";
                for (RCustomerRegionEo rCustomerRegionEo : customerRegionEos) {
                    if (!areaEoMap.isEmpty() && areaEoMap.containsKey(rCustomerRegionEo.getRegionCode())) {
                        if ("".equals(regionNames)) {
                            regionNames = areaEoMap.get(rCustomerRegionEo.getRegionCode()).getName();
                        } else {
                            regionNames = regionNames + ";" + areaEoMap.get(rCustomerRegionEo.getRegionCode()).getName();
                        }
                    }
                }
                customerRespDto.setRegionNames(regionNames);
                customerRespDto.setRegionCodeList(customerRegionEos.stream().map(StdRCustomerRegionEo::getRegionCode).distinct().collect(Collectors.toList()));
            }

            //设置商家名称
            if (!orgSellerMap.isEmpty() && orgSellerMap.containsKey(customerRespDto.getMerchantId())) {
                SellerRespDto sellerRespDto = orgSellerMap.get(customerRespDto.getMerchantId());
                customerRespDto.setMerchantName(sellerRespDto.getName());
            }

        }

        // The same PageInfo the DAS returned comes back, with its list items filled in place.
        return customerPage;
    }

    /**
     * Collects every descendant of the starting codes by walking the parent codes in memory, one
     * level per call, appending each level's codes to allCodeList. The caller passes the same list
     * as both arguments, so that list grows in place. Example: bound [A], areas B with parent A
     * and C with parent B. The first call finds B and gives [A,B], the next finds C and gives
     * [A,B,C], and the third finds no children and returns.
     */
    private List<String> doGetCustomerAreaList(List<String> allCodeList, List<String> areaCodeList, List<CustomerAreaEo> customerAreaEos) {
        List<CustomerAreaEo> childAreaEos = customerAreaEos.stream().filter(eo -> areaCodeList.contains(eo.getParentCode())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(childAreaEos)) {
            return allCodeList;
        }
        List<String> child = childAreaEos.stream().map(StdCustomerAreaEo::getCode).collect(Collectors.toList());
        allCodeList.addAll(child);
        return doGetCustomerAreaList(allCodeList, child, customerAreaEos);
    }

    /**
     * 人员中间查询客户信息
     *
     * @param reqDto
     * @return
     */
    @Override
    public List<EmployeeCustomerRespDto> queryEmployee(CustomerExtReqDto reqDto) {
        logger.info("进入人员查询自定义查询，入参：{}", JSON.toJSONString(reqDto));
        // First set of candidates: customers matching the scope, status, type and code or name
        // filters.
        QueryWrapper<CustomerEo> queryWrapper = buildQueryWrapper(reqDto);
        List<CustomerEo> customerEos = customerMapper.selectList(queryWrapper);
        logger.info("1、查客户编码或客户名称：{}", JSON.toJSONString(customerEos));

        List<EmployeeRegionEo> employeeRegionEos = null;
        // Second set of candidates: employees bound to any requested region code under the given
        // merchant and instance; skipped when no codes are given.
        if (CollectionUtils.isNotEmpty(reqDto.getRegionCodeList())) {
            QueryWrapper<EmployeeRegionEo> regionQueryWrapper = new QueryWrapper<>();
            regionQueryWrapper.eq("merchant_id", reqDto.getMerchantId());
            regionQueryWrapper.eq("instance_id", reqDto.getInstanceId());
            regionQueryWrapper.in("region_code", reqDto.getRegionCodeList());
            employeeRegionEos = employeeRegionMapper.selectList(regionQueryWrapper);
        }

        logger.info("2、查客户区域：{}", JSON.toJSONString(employeeRegionEos));
        // Returns null, not an empty list, when both candidate sets are empty; the same holds
        // below when no link row matches.
        if (CollectionUtils.isEmpty(customerEos) && CollectionUtils.isEmpty(employeeRegionEos)) {
            return null;
        }

        QueryWrapper<EmployeeCustomerEo> employeeCustomerQueryWrapper = new QueryWrapper<>();
        employeeCustomerQueryWrapper.eq("instance_id", reqDto.getInstanceId());
        employeeCustomerQueryWrapper.eq("merchant_id", reqDto.getMerchantId());
        // When both filters are present they are ANDed: a link must point to a candidate customer
        // and belong to a candidate employee.
        if (CollectionUtils.isNotEmpty(customerEos)) {
            employeeCustomerQueryWrapper.in("customer_id", customerEos.stream().map(BaseEo::getId).collect(Collectors.toList()));
        }
        if (CollectionUtils.isNotEmpty(employeeRegionEos)) {
            employeeCustomerQueryWrapper.in("employee_id", employeeRegionEos.stream().map(EmployeeRegionEo::getEmployeeId).collect(Collectors.toList()));
        }
        List<EmployeeCustomerEo> eos = employeeCustomerMapper.selectList(employeeCustomerQueryWrapper);
        logger.info("3、查人员与客户关系表：{}", JSON.toJSONString(eos));
        if (CollectionUtils.isEmpty(eos)) {
            return null;
        }
        // Customer details for all matched links are loaded in one batch by customer id.
        List<CustomerEo> customerEoList = customerMapper.selectBatchIds(eos.stream().map(EmployeeCustomerEo::getCustomerId).collect(Collectors.toList()));

        logger.info("4、批量根据客户ID查询：{}", JSON.toJSONString(customerEoList));

        // One response per link row, so a customer linked to two employees appears twice.
        List<EmployeeCustomerRespDto> respDtos = new ArrayList<>(32);
        for (EmployeeCustomerEo eo : eos) {
            EmployeeCustomerRespDto respDto = new EmployeeCustomerRespDto();
            respDto.setCustomerId(eo.getCustomerId());
            respDto.setMerchantId(eo.getMerchantId());
            respDto.setEmployeeId(eo.getEmployeeId());
            respDto.setUserId(eo.getUserId());
            respDto.setStartTime(eo.getStartTime());
            respDto.setEndTime(eo.getEndTime());
            respDto.setInstanceId(eo.getInstanceId());
            respDto.setTenantId(eo.getTenantId());

            // Finds the link's customer by a linear scan. A blank code or name becomes an empty
            // string, and a link without a matching customer keeps both as null.
            if (Objects.nonNull(eo.getCustomerId()) && CollectionUtils.isNotEmpty(customerEoList)) {
                for (CustomerEo customerEo : customerEoList) {
                    if (Objects.nonNull(customerEo) && Objects.nonNull(customerEo.getId()) && eo.getCustomerId().longValue() == customerEo.getId()) {
                        respDto.setCustomerCode(StringUtils.isBlank(customerEo.getCode()) ? "" : customerEo.getCode());
                        respDto.setCustomerName(StringUtils.isBlank(customerEo.getName()) ? "" : customerEo.getName());
                    }
                }
            }
            respDtos.add(respDto);
        }
        return respDtos;
    }


    /**
     * dr = 0 is always applied and every other condition is optional. Ids, audit status and type
     * use equality, while code and name use LIKE, which MyBatis-Plus wraps as %value%, so code
     * "A1" matches "XA12".
     */
    private QueryWrapper<CustomerEo> buildQueryWrapper(CustomerExtReqDto reqDto) {
        QueryWrapper<CustomerEo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("dr","0");
        if (Objects.nonNull(reqDto.getOrgInfoId())) {
            queryWrapper.eq("org_info_id", reqDto.getOrgInfoId());
        }
        if (Objects.nonNull(reqDto.getMerchantId())) {
            queryWrapper.eq("merchant_id", reqDto.getMerchantId());
        }
        if (Objects.nonNull(reqDto.getUserId())) {
            queryWrapper.eq("user_id", reqDto.getUserId());
        }
        if (Objects.nonNull(reqDto.getInstanceId())) {
            queryWrapper.eq("instance_id", reqDto.getInstanceId());
        }
        if (Objects.nonNull(reqDto.getTenantId())) {
            queryWrapper.eq("tenant_id", reqDto.getTenantId());
        }
        if (StringUtils.isNotBlank(reqDto.getAuditStatus())) {
            queryWrapper.eq("audit_status", reqDto.getAuditStatus());
        }
        if (Objects.nonNull(reqDto.getType())) {
            queryWrapper.eq("type", reqDto.getType());
        }
        if (StringUtils.isNotBlank(reqDto.getCode())) {
            queryWrapper.like("code", reqDto.getCode());
        }
        if (StringUtils.isNotBlank(reqDto.getName())) {
            queryWrapper.like("name", reqDto.getName());
        }
        logger.info("构建自定义人员查询参数：{}", JSON.toJSONString(queryWrapper));
        return queryWrapper;
    }

    /**
     * 根据人员id获取维护的区域和客户数量
     *
     * @param reqDto
     * @return
     */
    @Override
    public List<EmployeeNumCountRespDto> queryCountByEmployeeId(EmployeeNumCountReqDto reqDto) {
        List<EmployeeNumCountRespDto> respDtos = new ArrayList<>();
        // A null request, no employee ids or no orgId give an empty list without querying.
        if (Objects.isNull(reqDto) || CollectionUtils.isEmpty(reqDto.getEmployeeIds()) || Objects.isNull(reqDto.getOrgId())) {
            return respDtos;
        }
        List<Long> employeeIds = reqDto.getEmployeeIds();

        // 拼接查询条件，进行批量查询
        Map<Long, Long> regionMap = null;
        Map<Long, Long> customerMap = null;

        QueryWrapper<EmployeeRegionEo> regionQueryWrapper = new QueryWrapper<>();
        regionQueryWrapper.in("employee_id", employeeIds);
        regionQueryWrapper.eq("dr","0");
        // orgId is known to be non-null at this point, so merchant_id always filters both counts.
        if (Objects.nonNull(reqDto.getOrgId())) {
            regionQueryWrapper.eq("merchant_id", reqDto.getOrgId());
        }
        if (Objects.nonNull(reqDto.getInstanceId())) {
            regionQueryWrapper.eq("instance_id", reqDto.getInstanceId());
        }
        if (Objects.nonNull(reqDto.getTenantId())) {
            regionQueryWrapper.eq("tenant_id", reqDto.getTenantId());
        }
        List<EmployeeRegionEo> regionEos = employeeRegionMapper.selectList(regionQueryWrapper);
        if (CollectionUtils.isNotEmpty(regionEos)) {
            // Counts active region rows per employee, e.g. rows for employees 7, 7 and 8 give
            // {7:2, 8:1}.
            regionMap = regionEos.stream().collect(Collectors.groupingBy(EmployeeRegionEo::getEmployeeId, Collectors.counting()));
        }

        QueryWrapper<EmployeeCustomerEo> customerQueryWrapper = new QueryWrapper<>();
        customerQueryWrapper.in("employee_id", employeeIds);
        customerQueryWrapper.eq("dr","0");
        if (Objects.nonNull(reqDto.getOrgId())) {
            customerQueryWrapper.eq("merchant_id", reqDto.getOrgId());
        }
        if (Objects.nonNull(reqDto.getInstanceId())) {
            customerQueryWrapper.eq("instance_id", reqDto.getInstanceId());
        }
        if (Objects.nonNull(reqDto.getTenantId())) {
            customerQueryWrapper.eq("tenant_id", reqDto.getTenantId());
        }
        List<EmployeeCustomerEo> customerEos = employeeCustomerMapper.selectList(customerQueryWrapper);
        if (CollectionUtils.isNotEmpty(customerEos)) {
            customerMap = customerEos.stream().collect(Collectors.groupingBy(EmployeeCustomerEo::getEmployeeId, Collectors.counting()));
        }
        // One result per requested id, in request order and with duplicates kept; an id with no
        // rows gets 0 instead of being left out.
        for (Long employeeId : employeeIds) {
            EmployeeNumCountRespDto respDto = new EmployeeNumCountRespDto();
            respDto.setEmployeeId(employeeId);
            if (MapUtil.isNotEmpty(regionMap)) {
                respDto.setRegionNum(Objects.isNull(regionMap.get(employeeId)) ? 0L : regionMap.get(employeeId));
            } else {
                respDto.setRegionNum(0L);
            }
            if (MapUtil.isNotEmpty(customerMap)) {
                respDto.setCustomerNum(Objects.isNull(customerMap.get(employeeId)) ? 0L : customerMap.get(employeeId));
            } else {
                respDto.setCustomerNum(0L);
            }
            respDtos.add(respDto);
        }
        return respDtos;
    }

    /**
     * 查询选择客户信息
     *
     * @param searchReqDto
     * @return
     */
    @Override
    public PageInfo<CustomerRespDto> getCustomerByKeyword(CustomerSearchExtReqDto searchReqDto) {
        // Applies the same AUDIT_PASS rule as queryValidCustomerPage but none of its salesman,
        // admin or region scoping, and returns the DAS page without enrichment.
        logger.info("选择客户信息分页查询入参:{}", JSON.toJSONString(searchReqDto));
        if (searchReqDto.getListFlag()) {
            searchReqDto.setAuditStatus(AuditStatusEnum.AUDIT_PASS.getCode());
        }

        PageInfo<CustomerRespDto> customerPage = employeeCustomerDas.getCustomerByKeyword(searchReqDto);

        return customerPage;
    }

    /**
     * 保存人员绑定的客户信息
     *
     * @param addReqDtoList
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveEmployeeBindInfoBatch(List<EmployeeCustomerAddReqDto> addReqDtoList) {
        // Calls the single save for each entry inside this method's transaction. The self-call
        // bypasses the Spring proxy, so all entries share one transaction, and a failure on any
        // entry rolls back the entries saved before it.
        for (EmployeeCustomerAddReqDto addReqDto : addReqDtoList) {
            saveEmployeeBindInfo(addReqDto);
        }
    }

}
