/*
 * Declares the HTTP contract for checking a business date and time against a cutoff. It is a GET
 * on /v1/bussiness-date-time-cutoff, built from the class-level /v1 prefix and the method path,
 * that consumes and produces JSON and reads all its inputs from query parameters. date_names,
 * date_values, entity_abbv_name, product_code and sub_product_code must be present, while
 * bankAbbvName, cur_code and amount may be left out. The Swagger annotations list a 200 reply
 * carrying BussinessDateTimeCutoffResponse and 400, 401, 404 and 500 replies carrying
 * ErrorResponse.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.model.payments.BussinessDateTimeCutoffResponse;
import com.peltedex.openapi.model.validation.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "bussiness-date-time-cutoff", description = "the bussiness-date-time-cutoff API")
@RequestMapping("/v1")


public interface BussinessDateTimeCutoffApi {

	@ApiOperation(value = "check the cutoff time", nickname = "getBusinessDateAndTimeCutOff", notes = "This API checks the cutoff of given data and time", response = BussinessDateTimeCutoffResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = { })}, tags={ "Bussiness Cutoff time", })
			@ApiResponses(value = {
					@ApiResponse(code = 200, message = "Successful response", response = BussinessDateTimeCutoffResponse.class),
					@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
					@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
					@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
					@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})

					@RequestMapping(value = "/bussiness-date-time-cutoff", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.GET)
					ResponseEntity<BussinessDateTimeCutoffResponse> getBusinessDateAndCutOffTime(
							@NotNull @ApiParam(value = "Date Name",required=true) @Valid @RequestParam(value = "date_names", required = true) String dateNames,
							@NotNull @ApiParam(value = "Date Value",required=true) @Valid @RequestParam(value = "date_values", required = true) String dateValues,
							@ApiParam(value = "Bank abbreviated name or the Bank Short Name",required=true) @Valid @RequestParam(value = "bankAbbvName", required = false) String bankAbbvName,
							@NotNull @ApiParam(value = "Entity abbreviated name",required=true) @Valid @RequestParam(value = "entity_abbv_name", required = true) String entityAbbvName,
							@NotNull @ApiParam(value = "product code",required=true) @Valid @RequestParam(value = "product_code", required = true) String productCode,
							@NotNull @ApiParam(value = "sub Product Code",required=true) @Valid @RequestParam(value = "sub_product_code", required = true) String subProductCode,
							@Size(max=3)@ApiParam(value = "currency amount") @Valid @RequestParam(value = "cur_code", required = false) String curCode,
							@ApiParam(value = "amount") @Valid @RequestParam(value = "amount", required = false) String amount
							) throws TurbineException;

}
