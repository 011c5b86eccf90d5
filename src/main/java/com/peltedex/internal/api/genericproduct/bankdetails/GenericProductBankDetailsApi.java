/*
 * Declares a read-only GET endpoint that returns bank details for a product, filtered by three
 * query parameters; Spring routes calls to the implementing bean and Swagger documents it.
 */
package com.peltedex.internal.api.genericproduct.bankdetails;

import com.oblatro.portal.core.portal.PortletException;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the generic-product-bank-details API, implemented by GenericProductBankDetailsApiController.
 */
@Api(value = "generic-product-bank-details", description = "the generic-product-bank-details API")
public interface GenericProductBankDetailsApi {

  @ApiOperation(value = "Get bank details", nickname = "getBankDetails", notes = "Get bank details", tags = { "generic-product-bank-details", })
  @RequestMapping(value = "/generic-product/bank-details", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Object> getBankDetails(@Valid @RequestParam(value = "productCode", required = false) String productCode, @Valid @RequestParam(value = "featureid", required = false) String featureid, @Valid @RequestParam(value = "companyid", required = false) String companyid) throws TurbineException, PortletException;
}
