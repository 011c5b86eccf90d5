/*
 * Declares GET /v1/pab-amount-validation, which returns a JSON result for a PAB transaction amount
 * check. The check is driven by three query parameters: issuingBank, currency and accountId.
 * @Validated puts the type under Spring method validation, which is what enforces @Size(max = 3)
 * on currency. The ApiResponses entries document 200, 400, 401, 404 and 500, with ErrorResponse
 * for the error codes.
 */
package com.peltedex.openapi.api.payments;

import com.peltedex.openapi.model.payments.HolidayCalendarResponse;
import com.peltedex.openapi.model.validation.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.HashMap;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The class-level /v1 mapping combines with the method path, so the full route is
 * /v1/pab-amount-validation.
 */
@Validated
@Api(value = "validate-threshold-amount", description = "the validate-threshold-amount API")
@RequestMapping("/v1")
public interface ValidateThresholdAmountApi {

	/**
	 * All three query parameters are declared required = false, so Spring never rejects a request
	 * for a missing one and passes null instead. The required flag on ApiParam affects only the
	 * generated docs. A currency longer than three characters fails method validation before the
	 * method body runs.
	 */
	@ApiOperation(value = "Check validation for PAB transaction amount", nickname = "validatePABAmount", notes = "This API validates given amount in PAB transaction", response = HashMap.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "PAB amount validation" })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = HolidayCalendarResponse.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/pab-amount-validation", produces = { MediaType.APPLICATION_JSON_VALUE }, method = RequestMethod.GET)
	ResponseEntity<JSONObject> validatePABAmount(
			@ApiParam(value = "Bank abbreviated name or the Bank Short Name", required = true) @Valid @RequestParam(value = "issuingBank", required = false) String issuingBank,
			@Size(max = 3) @ApiParam(value = "The currency in which max limit to be shown") @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam(value = "The Beneficiary Id for which amount limit is set") @Valid @RequestParam(value = "accountId", required = false) String accountId)
			throws TurbineException;

}
