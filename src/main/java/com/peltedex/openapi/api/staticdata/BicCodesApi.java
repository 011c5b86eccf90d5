/*
 * Declares the GET /bic-codes endpoint for Spring MVC and Swagger; the implementation receives the
 * bound query parameters and answers with a BicCodesList wrapped in a ResponseEntity.
 */
package com.peltedex.openapi.api.staticdata;

import com.peltedex.openapi.model.staticdata.BicCodesList;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the bic-codes API, implemented by BicCodesApiController.
 */
@Api(value = "bic-codes", description = "the bic-codes API")
public interface BicCodesApi {

  /**
   * codeType is required, so a request without it fails binding before the method runs; limit and
   * offset fall back to 10 and 0, so "/bic-codes?codeType=X" arrives as limit=10, offset=0. A
   * non-numeric limit or offset fails conversion. Because Exception is declared, callers must
   * handle any checked exception.
   */
  @ApiOperation(value = "Get bic codes", nickname = "getBicCodes", notes = "Get bic codes", response = BicCodesList.class, tags = { "bic-codes", })
  @RequestMapping(value = "/bic-codes", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<BicCodesList> getBicCodes(@NotNull @ApiParam(value = "The type of code. It can be SWIFT BIC code or bank and branch code", required = true) @Valid @RequestParam(value = "codeType", required = true) String codeType, @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit, @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset) throws TurbineException, Exception;
}
