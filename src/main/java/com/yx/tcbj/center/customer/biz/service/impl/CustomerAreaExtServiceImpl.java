/*
 * Maintains sales-area records (customer areas) and their links to customers and sellers. Single
 * areas are added or updated by code, and an insert whose code already exists is routed to the
 * update path. A saved list of names is treated as one parent-to-child chain under a single top
 * area; it reuses existing rows by name, re-levels the moved descendants and pushes every touched
 * code and level to the seller service in one batch call. An Excel import read from a URL
 * validates rows against stored names, inserts the valid ones in one batch and exports the
 * rejected rows to a failure file. A lookup groups each customer's linked areas by customer id.
 */
package com.yx.tcbj.center.customer.biz.service.impl;

import cn.afterturn.easypoi.excel.entity.result.ExcelImportResult;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.csp.sentinel.util.AssertUtil;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.brasanor.cube.commons.dto.DtoHelper;
import com.brasanor.cube.utils.bean.CubeBeanUtils;
import com.brasanor.exceptions.BizException;
import com.brasanor.util.IdGenrator;
import com.brasanor.yundt.cube.center.customer.api.customer.dto.response.CustomerAreaRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerAreaExtExportRespDto;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerAreaImportDto;
import com.brasanor.yundt.cube.center.customer.biz.utils.EasyPoiExportUtil;
import com.brasanor.yundt.cube.center.customer.dao.customer.das.CustomerAreaDas;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.CustomerAreaMapper;
import com.brasanor.yundt.cube.center.customer.dao.customer.mapper.RCustomerRegionMapper;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.CustomerAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.eo.customer.RCustomerRegionEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdCustomerAreaEo;
import com.brasanor.yundt.cube.center.customer.dao.stdeo.customer.StdRCustomerRegionEo;
import com.brasanor.yundt.cube.center.shop.api.dto.request.SellerAreaDto;
import com.brasanor.yundt.cube.center.user.api.util.BeanPropertyNullUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerAreaExtService;
import com.yx.tcbj.center.shop.api.ISellerExpandApi;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 客户区域扩展服务实现
 */
@Service("customerAreaExtServiceImpl")
public class CustomerAreaExtServiceImpl implements ICustomerAreaExtService {

    /**
     * Logs incoming payloads as JSON for the add, update and import operations.
     */
    Logger logger = LoggerFactory.getLogger(CustomerAreaExtServiceImpl.class);

    /**
     * Used for entity-based selects, inserts, updates and the filter-style name queries in the
     * import.
     */
    @Resource
    private CustomerAreaDas customerAreaDas;

    /**
     * Reads the customer-to-region link rows, keyed by customer id and region code, used by the
     * per-customer lookup.
     */
    @Resource
    private RCustomerRegionMapper rCustomerRegionMapper;

    /**
     * Used with QueryWrapper conditions for the column-based queries on areas.
     */
    @Resource
    private CustomerAreaMapper customerAreaMapper;

    /**
     * Receives the seller-area list built in saveOrUpdateSaleArea as one batch call.
     */
    @Resource
    private ISellerExpandApi sellerExpandApi;

    @Override
    public void addCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto) {
        logger.info("新增销售区域数据:{}", JSONObject.toJSONString(customerAreaExtReqDto));
        // 有效性校验
        this.validaData(customerAreaExtReqDto);
        // The code is the business key: an existing row with the same code turns this insert into
        // an update, so calling add twice with one code does not create two rows.
        CustomerAreaEo queryCustomerAreaEo = new CustomerAreaEo();
        queryCustomerAreaEo.setCode(customerAreaExtReqDto.getCode());
        CustomerAreaEo existCustomerAreaEo = customerAreaDas.selectOne(queryCustomerAreaEo);
        if (existCustomerAreaEo != null) {
            // 编码已存在时调用更新
            this.updateCustomerArea(customerAreaExtReqDto);
            return;
        }
        // 插入区域
        CustomerAreaEo customerAreaEo = new CustomerAreaEo();
        // Inserted rows carry extension "1" and updated rows carry "2", so the value shows which
        // path last wrote the row.
        customerAreaEo.setExtension("1");
        DtoHelper.dto2Eo(customerAreaExtReqDto, customerAreaEo);
        int count = customerAreaDas.insert(customerAreaEo);
        // Exactly one inserted row counts as success; any other count raises a BizException.
        if (count != NumberUtils.INTEGER_ONE) {
            throw new BizException("新增销售区域数据失败，插入数据异常");
        }
    }


    @Override
    public void updateCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto) {
        logger.info("更新销售区域数据:{}", JSONObject.toJSONString(customerAreaExtReqDto));
        // 有效性校验
        this.validaData(customerAreaExtReqDto);

        CustomerAreaEo areaQueryEo = new CustomerAreaEo();
        areaQueryEo.setCode(customerAreaExtReqDto.getCode());
        // A list is selected rather than one row so that zero matches and several matches can each
        // be rejected with their own message.
        List<CustomerAreaEo> customerAreaEos = customerAreaDas.select(areaQueryEo);
        if (CollectionUtils.isEmpty(customerAreaEos)) {
            throw new BizException("更新销售区域数据失败，该编码对应区域不存在:" + customerAreaExtReqDto.getCode());
        }
        if (customerAreaEos.size() > NumberUtils.INTEGER_ONE) {
            throw new BizException("更新销售区域数据失败，该编码对应多个区域");
        }

        // A fresh entity is built from the DTO and only the id is taken from the stored row, so
        // the update is keyed by that id.
        CustomerAreaEo customerAreaEo = new CustomerAreaEo();
        DtoHelper.dto2Eo(customerAreaExtReqDto, customerAreaEo);
        customerAreaEo.setId(customerAreaEos.get(0).getId());
        customerAreaEo.setExtension("2");
        // The update must touch exactly one row, otherwise a BizException is raised.
        int count = customerAreaDas.update(customerAreaEo);
        if (count != NumberUtils.INTEGER_ONE) {
            throw new BizException("更新销售区域数据失败, 更新数据异常");
        }
    }

    /**
     * A null DTO raises BizException, while a null code, parent code or name makes hutool's
     * Assert.notNull raise IllegalArgumentException; empty strings pass because only null is
     * checked.
     */
    private void validaData(CustomerAreaExtReqDto customerAreaExtReqDto) {
        if (null == customerAreaExtReqDto) {
            throw new BizException("销售区域入参不能为空");
        }
        Assert.notNull(customerAreaExtReqDto.getCode(), "编码不能为空");
        Assert.notNull(customerAreaExtReqDto.getParentCode(), "父编码不能为空");
        Assert.notNull(customerAreaExtReqDto.getName(), "区域名称不能为空");
    }

    @Override
    public Map<Long,List<CustomerAreaRespDto>> getCustomerAreaByCustomerIdMap(List<Long> customerIdList) {
        // Returned empty, not null, when there are no ids, no live links or no live areas.
        Map<Long,List<CustomerAreaRespDto>> resultMap = new HashMap<>();
        if (CollectionUtils.isEmpty(customerIdList)){
            return resultMap;
        }
        QueryWrapper<RCustomerRegionEo> queryEo = new QueryWrapper<>();
        // Only rows with dr = 0 are read here and in the area query below.
        queryEo.eq("dr", 0);
        queryEo.in("customer_id",customerIdList);
        List<RCustomerRegionEo> customerRegionEos = rCustomerRegionMapper.selectList(queryEo);
        if (CollectionUtils.isEmpty(customerRegionEos)){
            return resultMap;
        }
        // Distinct region codes keep the IN list short when many customers share an area.
        List<String> regionCodeList = customerRegionEos.stream().map(StdRCustomerRegionEo::getRegionCode).distinct().collect(Collectors.toList());
        QueryWrapper<CustomerAreaEo> areaEo = new QueryWrapper<>();
        areaEo.eq("dr", 0);
        areaEo.in("code",regionCodeList);
        List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(areaEo);
        if (CollectionUtils.isEmpty(customerAreaEos)){
            return resultMap;
        }
        Map<Long, List<RCustomerRegionEo>> customerRegionMap = customerRegionEos.stream().collect(Collectors.groupingBy(StdRCustomerRegionEo::getCustomerId));
        // When several live areas share a code, the first one returned is kept.
        Map<String, CustomerAreaEo> customerAreaEoMap = customerAreaEos.stream().collect(Collectors.toMap(StdCustomerAreaEo::getCode, Function.identity(), (k1, k2) -> k1));
        // Every customer with a live link gets a key, even if none of its codes match an area.
        // Example: customer 7 linked to codes A and X, with only A stored, maps to a one-element
        // list built from area A.
        for (Long customerId : customerRegionMap.keySet()){
            List<CustomerAreaRespDto> list = Lists.newArrayList();
            for (RCustomerRegionEo regionEo:customerRegionMap.get(customerId)){
                if (customerAreaEoMap.containsKey(regionEo.getRegionCode())){
                    CustomerAreaEo customerAreaEo = customerAreaEoMap.get(regionEo.getRegionCode());
                    CustomerAreaRespDto respDto = new CustomerAreaRespDto();
                    DtoHelper.eo2Dto(customerAreaEo,respDto);
                    list.add(respDto);
                }
            }
            resultMap.put(customerId,list);
        }
        return resultMap;
    }

    /**
     * 保存或者更新销售区域
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateSaleArea(List<CustomerAreaExtReqDto> addAreaList) {
        // Sentinel's AssertUtil rejects a null or empty list with IllegalArgumentException.
        AssertUtil.assertNotEmpty(addAreaList, "必传参数为空");
        // The org of the first element is used for the name lookup and for every new row, so all
        // elements are treated as one org.
        Long orgInfoId = addAreaList.get(0).getOrgInfoId();
        List<String> areaNameList = addAreaList.stream().map(CustomerAreaExtReqDto::getName).distinct().collect(Collectors.toList());
        QueryWrapper<CustomerAreaEo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("org_info_id", orgInfoId);
        // Existing areas are matched by name within that org; when a name occurs more than once
        // there, the first row is kept.
        queryWrapper.in("name", areaNameList);
        List<CustomerAreaEo> customerAreaEos = customerAreaMapper.selectList(queryWrapper);
        Map<String, CustomerAreaEo> customerAreaEoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(customerAreaEos)) {
            customerAreaEoMap = customerAreaEos.stream().collect(Collectors.toMap(StdCustomerAreaEo::getName, Function.identity(), (k1, k2) -> k1));
        }
        List<SellerAreaDto> sellerAreaDtoList = Lists.newArrayList();
        // i is the element's position in the list and becomes its level, so index 0 is the top
        // (level 0, parent "0") and each later element is a child of the previous one.
        int i = 0;
        // parentCode and topId carry the previous element's code and the chain's top id across
        // iterations, which is why the list order decides the hierarchy.
        String parentCode = "";
        Long topId = null;
        for (CustomerAreaExtReqDto areaExtReqDto : addAreaList) {
            String name = areaExtReqDto.getName();
            if (!customerAreaEoMap.isEmpty() && customerAreaEoMap.containsKey(name)) {
                CustomerAreaEo editAreaEo = customerAreaEoMap.get(name);
                // The old top id is captured before it is overwritten, so the area's former family
                // can still be found.
                Long oldTopId = editAreaEo.getTopId();
                editAreaEo.setInstanceId(areaExtReqDto.getInstanceId());
                editAreaEo.setTenantId(areaExtReqDto.getTenantId());
                //名称存在
                if (i == 0) {
                    editAreaEo.setLevel(i);
                    editAreaEo.setParentCode("0");
                    // A reused area at index 0 becomes its own top, and its id becomes the top id
                    // for the rest of the chain.
                    editAreaEo.setTopId(editAreaEo.getId());
                    parentCode = editAreaEo.getCode();
                    topId = editAreaEo.getId();
                } else {
                    editAreaEo.setLevel(i);
                    editAreaEo.setParentCode(parentCode);
                    editAreaEo.setTopId(topId);
                    parentCode = editAreaEo.getCode();
                }
                SellerAreaDto areaDto = new SellerAreaDto();
                areaDto.setSellerId(areaExtReqDto.getSellerId());
                areaDto.setAreaCode(editAreaEo.getCode());
                areaDto.setAreaLevel(editAreaEo.getLevel()+"");
                sellerAreaDtoList.add(areaDto);
                //把旧topid的数据查出来，便于递归查找子区域
                CustomerAreaEo areaQueryEo = new CustomerAreaEo();
                areaQueryEo.setTopId(oldTopId);
                areaQueryEo.setOrgInfoId(editAreaEo.getOrgInfoId());
                // All areas of the org that shared the old top id are loaded, and the descendants
                // of this area are then found among them in memory.
                List<CustomerAreaEo> topIdAreaList = customerAreaDas.select(areaQueryEo);
                topIdAreaList = topIdAreaList.stream().sorted(Comparator.comparing(StdCustomerAreaEo::getLevel)).collect(Collectors.toList());
                List<CustomerAreaEo> childAllList = Lists.newArrayList();
                // Descendants are collected recursively, children before their own children,
                // starting from this area's code.
                doChildAreaList(topIdAreaList, childAllList, editAreaEo.getCode());
                // Grouping by parent code lets each group of siblings be re-leveled together; the
                // code-to-parent map is used to walk upward.
                Map<String, List<CustomerAreaEo>> childAreaGroupMap = childAllList.stream().collect(Collectors.groupingBy(StdCustomerAreaEo::getParentCode));
                Map<String, String> childParentCodeMap = childAllList.stream().collect(Collectors.toMap(StdCustomerAreaEo::getCode, StdCustomerAreaEo::getParentCode, (v1, v2) -> v1));
                for (List<CustomerAreaEo> areaEos : childAreaGroupMap.values()) {
                    // A descendant's level is the element's new level plus its depth below it.
                    // Example: the area is at i = 1 with code A; a child B (parent A) gets level 2
                    // because the loop stops at once, and a grandchild C (parent B) gets level 3
                    // after one step from B up to A.
                    int level = i + 1;
                    // 按子区域在该区域下的深度逐级加一
                    for (String code = areaEos.get(0).getParentCode(); !code.equals(editAreaEo.getCode()); code = childParentCodeMap.get(code)) {
                        level++;
                    }
                    for (CustomerAreaEo customerAreaEo : areaEos) {
                        // Descendants move with their ancestor, taking the chain's top id and the
                        // recomputed level.
                        customerAreaEo.setTopId(topId);
                        customerAreaEo.setLevel(level);
                        customerAreaDas.update(customerAreaEo);
                        //子区域同步到商家区域
                        SellerAreaDto childAreaDto = new SellerAreaDto();
                        childAreaDto.setSellerId(areaExtReqDto.getSellerId());
                        childAreaDto.setAreaCode(customerAreaEo.getCode());
                        childAreaDto.setAreaLevel(customerAreaEo.getLevel()+"");
                        childAreaDto.setInstanceId(customerAreaEo.getInstanceId());
                        childAreaDto.setTenantId(customerAreaEo.getTenantId());
                        sellerAreaDtoList.add(childAreaDto);
                    }
                }
                // The matched area itself is written after its descendants, with its new level,
                // parent code and top id.
                customerAreaDas.update(editAreaEo);
            } else {
                CustomerAreaEo addAreaEo = new CustomerAreaEo();
                // A new area gets a dash-free random UUID as its code, which also becomes the
                // parent code of the next element.
                String code = IdUtil.fastSimpleUUID();
                addAreaEo.setCode(code);
                addAreaEo.setName(name);
                addAreaEo.setOrgInfoId(orgInfoId);
                addAreaEo.setSort(1);
                addAreaEo.setInstanceId(areaExtReqDto.getInstanceId());
                addAreaEo.setTenantId(areaExtReqDto.getTenantId());
                //名称不存在
                if (i == 0) {
                    addAreaEo.setLevel(i);
                    addAreaEo.setParentCode("0");
                    // An id is generated up front only for the top element, because its own id
                    // must also be stored as its top id before the insert.
                    addAreaEo.setId(IdGenrator.getDistributedId());
                    addAreaEo.setTopId(addAreaEo.getId());
                    parentCode = code;
                    topId = addAreaEo.getId();
                } else {
                    addAreaEo.setLevel(i);
                    addAreaEo.setParentCode(parentCode);
                    addAreaEo.setTopId(topId);
                    parentCode = code;
                }
                customerAreaDas.insert(addAreaEo);
                SellerAreaDto areaDto = new SellerAreaDto();
                areaDto.setSellerId(areaExtReqDto.getSellerId());
                areaDto.setAreaCode(addAreaEo.getCode());
                areaDto.setAreaLevel(addAreaEo.getLevel()+"");
                sellerAreaDtoList.add(areaDto);
            }
            i++;
        }
        // The seller service is called once, after every area write, with the codes and levels of
        // all touched areas including re-leveled descendants; being inside the transaction, a
        // failure here rolls the area writes back.
        if (CollectionUtils.isNotEmpty(sellerAreaDtoList)) {
            sellerExpandApi.updateSellerAreaBatch(sellerAreaDtoList);
        }
    }

    /**
     * 处理子区域数据
     */
    private boolean doChildAreaList(List<CustomerAreaEo> topIdAreaList, List<CustomerAreaEo> childAreaList, String code) {
        // Selects the direct children of code and recurses into each; a code with no children ends
        // that branch.
        List<CustomerAreaEo> childList = topIdAreaList.stream().filter(dto -> dto.getParentCode().equals(code)).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(childList)) {
            return true;
        }
        childAreaList.addAll(childList);
        for (CustomerAreaEo customerAreaEo : childList) {
            doChildAreaList(topIdAreaList, childAreaList, customerAreaEo.getCode());
        }
        return false;
    }

    /**
     * 导入区域数据
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public CustomerAreaExtExportRespDto importCustomerArea(String url) {
        CustomerAreaExtExportRespDto exportRespDto = new CustomerAreaExtExportRespDto();
        List<CustomerAreaImportDto> importDtos;
        try {
            URL u = EasyPoiExportUtil.getFileServerUrl(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            InputStream is = conn.getInputStream();
            // The sheet is read into import DTOs with arguments 0 and 1; any failure while
            // fetching or parsing is rethrown as a BizException with the cause's message.
            ExcelImportResult<CustomerAreaImportDto> objectExcelImportResult = EasyPoiExportUtil.importExcel(is, 0, 1, CustomerAreaImportDto.class);
            importDtos = objectExcelImportResult.getList();
            // Only the list returned by BeanPropertyNullUtil is validated and counted as the total
            // below.
            importDtos = BeanPropertyNullUtil.getAllFieldNullList(importDtos);
        } catch (Exception e) {
            throw new BizException("导入客户区域解析失败：" + e.getMessage());
        }
        logger.info("导入的数据==>{}", JSONObject.toJSONString(importDtos));
        if (CollectionUtils.isEmpty(importDtos)) {
            throw new BizException("导入的表格信息为空，请检查表格后重新导入");
        }
        List<String> areaNameList = importDtos.stream().filter(dto -> StringUtils.isNotEmpty(dto.getAreaName())).map(CustomerAreaImportDto::getAreaName).distinct().collect(Collectors.toList());
        List<String> parentNameList = importDtos.stream().filter(dto -> StringUtils.isNotEmpty(dto.getParentName())).map(CustomerAreaImportDto::getParentName).distinct().collect(Collectors.toList());
        // Existing names are queried without an org or dr condition, so a name stored anywhere in
        // the table marks the row as a duplicate.
        List<CustomerAreaEo> customerAreaEos = customerAreaDas.filter().in("name", areaNameList).list();
        Map<String, CustomerAreaEo> customerAreaEoMap = Maps.newHashMap();
        if (CollUtil.isNotEmpty(customerAreaEos)) {
            customerAreaEoMap = customerAreaEos.stream().collect(Collectors.toMap(StdCustomerAreaEo::getName, Function.identity(), (v1, v2) -> v1));
        }
        Map<String, CustomerAreaEo> parentAreaEoMap = Maps.newHashMap();
        if (CollectionUtil.isNotEmpty(parentNameList)) {
            // Parents are looked up only among stored areas, and only when at least one row names
            // a parent.
            List<CustomerAreaEo> customerAreaEoList = customerAreaDas.filter().in("name", parentNameList).list();
            if (CollUtil.isNotEmpty(customerAreaEoList)) {
                parentAreaEoMap = customerAreaEoList.stream().collect(Collectors.toMap(StdCustomerAreaEo::getName, Function.identity(), (v1, v2) -> v1));

            }
        }
        List<CustomerAreaImportDto> successList = Lists.newArrayList();
        List<CustomerAreaImportDto> errorList = Lists.newArrayList();
        // Checks run in a fixed order and each row gets only the first failure: empty area name,
        // name already stored, then a named parent that is not found.
        for (CustomerAreaImportDto importDto : importDtos) {
            if (StringUtils.isEmpty(importDto.getAreaName())) {
                importDto.setFailMsg("区域名称为空");
                errorList.add(importDto);
                continue;
            }
            if (customerAreaEoMap.containsKey(importDto.getAreaName())) {
                importDto.setFailMsg("区域名称已存在");
                errorList.add(importDto);
                continue;
            }
            if (StringUtils.isNotEmpty(importDto.getParentName()) && !parentAreaEoMap.containsKey(importDto.getParentName())) {
                importDto.setFailMsg("上级区域不存在");
                errorList.add(importDto);
                continue;
            }
            // A row with a found parent inherits the parent's code and top id and sits one level
            // below it, e.g. a parent at level 2 gives level 3.
            if (parentAreaEoMap.containsKey(importDto.getParentName())) {
                CustomerAreaEo customerAreaEo = parentAreaEoMap.get(importDto.getParentName());
                importDto.setParentCode(customerAreaEo.getCode());
                importDto.setTopId(customerAreaEo.getTopId());
                importDto.setLevel(customerAreaEo.getLevel() + 1);
            }
            successList.add(importDto);
        }

        // Counts are filled in before any insert or export, so a failure later on leaves no
        // partial result to return.
        exportRespDto.setFailNum(Long.valueOf(errorList.size()));
        exportRespDto.setSuccessNum(Long.valueOf(successList.size()));
        exportRespDto.setTotal(Long.valueOf(importDtos.size()));

        if (CollectionUtil.isNotEmpty(successList)) {
            List<CustomerAreaEo> customerAreaEoList = Lists.newArrayList();
            for (CustomerAreaImportDto customerAreaImportDto : successList) {
                CustomerAreaEo customerAreaEo = new CustomerAreaEo();
                // Properties are copied from the import DTO, and the area name is then set on name
                // because the field names differ.
                CubeBeanUtils.copyProperties(customerAreaEo, customerAreaImportDto);
                customerAreaEo.setName(customerAreaImportDto.getAreaName());
                // Rows without a parent become top areas at level 1 with parent code "0" and a
                // generated id reused as their own top id.
                if (StrUtil.isEmpty(customerAreaImportDto.getParentCode())) {
                    customerAreaEo.setLevel(1);
                    customerAreaEo.setParentCode("0");
                    customerAreaEo.setId(IdGenrator.getDistributedId());
                    customerAreaEo.setTopId(customerAreaEo.getId());
                }
                customerAreaEo.setSort(1);
                customerAreaEoList.add(customerAreaEo);
            }
            // All valid rows are written in one batch insert inside the transaction, so an
            // exception afterwards also rolls this insert back.
            customerAreaDas.insertBatch(customerAreaEoList);
        }

        if (CollectionUtils.isNotEmpty(errorList)) {
            String title = "导入客戶区域失败文件";
            // The current time in milliseconds is appended to the title so that each failure file
            // gets its own name.
            String fileName = title + System.currentTimeMillis();
            try {
                // Rejected rows, each with its failure message, are exported as an xls file, and
                // its URL is returned so the caller can download it; an export error aborts the
                // whole import.
                String exportUrl = EasyPoiExportUtil.getExportUrl(errorList, CustomerAreaImportDto.class, title, fileName, "xls");
                exportRespDto.setFailFileUrl(exportUrl);
            } catch (Exception e) {
                e.printStackTrace();
                throw new BizException("导出异常：" + e.getMessage());
            }
        }


        return exportRespDto;
    }
}
