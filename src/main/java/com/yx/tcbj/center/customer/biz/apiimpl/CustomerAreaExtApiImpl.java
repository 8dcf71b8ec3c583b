/*
 * Exposes customer sales-area operations as a Spring bean named customerAreaExtApi and hands every
 * call straight to the injected ICustomerAreaExtService. The add, update and batch save methods
 * return RestResponse.VOID once the service call returns. The import method instead wraps the
 * service's result in a new RestResponse. The class keeps no state beyond the service reference.
 */
package com.yx.tcbj.center.customer.biz.apiimpl;

import com.brasanor.rest.RestResponse;
import com.brasanor.yundt.cube.center.customer.api.dto.response.CustomerAreaExtExportRespDto;
import com.yx.tcbj.center.customer.api.ICustomerAreaExtApi;
import com.yx.tcbj.center.customer.api.dto.request.CustomerAreaExtReqDto;
import com.yx.tcbj.center.customer.biz.service.ICustomerAreaExtService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * ApiImpl
 * </p>
 *
 */
@Service("customerAreaExtApi")
public class CustomerAreaExtApiImpl implements ICustomerAreaExtApi {

    @Resource
    private ICustomerAreaExtService customerAreaExtService;


    @Override
    public RestResponse<Void> addCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto) {
        customerAreaExtService.addCustomerArea(customerAreaExtReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> updateCustomerArea(CustomerAreaExtReqDto customerAreaExtReqDto) {
        customerAreaExtService.updateCustomerArea(customerAreaExtReqDto);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<Void> saveOrUpdateSaleArea(List<CustomerAreaExtReqDto> addAreaList) {
        // The whole list goes to the service in one call; if the service throws, the exception
        // propagates and VOID is never returned.
        customerAreaExtService.saveOrUpdateSaleArea(addAreaList);
        return RestResponse.VOID;
    }

    @Override
    public RestResponse<CustomerAreaExtExportRespDto> importCustomerArea(String url) {
        // The service's CustomerAreaExtExportRespDto becomes the response body unchanged.
        return new RestResponse(customerAreaExtService.importCustomerArea(url));
    }
}
