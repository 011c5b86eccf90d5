/*
 * Declares a GET endpoint returning batch details for a product and sub-product, optionally
 * narrowed by event identifiers; the implementing bean supplies the behaviour and Swagger
 * documents the contract.
 */
package com.peltedex.internal.api.genericproduct.batchdetails;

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
 * Spring MVC mappings and Swagger metadata of the generic-product-batch-details API, implemented by GenericProductBatchDetailsApiController.
 */
@Api(value = "generic-product-batch-details", description = "the generic-product-batch-details API")
public interface GenericProductBatchDetailsApi {

  /**
   * Every parameter is optional and null when omitted. eventIds is bound as a single String, so
   * any list format inside it is parsed, if at all, by the implementation. The Object body type
   * leaves the response shape open.
   */
  @ApiOperation(value = "Get batch details", nickname = "getBatchDetails", notes = "Get batch details", tags = { "generic-product-batch-details", })
  @RequestMapping(value = "/generic-product/batch-details", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<Object> getBatchDetails(@Valid @RequestParam(value = "productCode", required = false) String productCode, @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode, @Valid @RequestParam(value = "eventIds", required = false) String eventIds) throws TurbineException;
}
