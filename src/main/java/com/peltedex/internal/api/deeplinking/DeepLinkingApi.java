/*
 * Declares the GET endpoint, with its Swagger documentation, that returns deep-linking entries for
 * a product processor, optionally narrowed to one URL key. The product processor is required, and
 * both parameters carry a 35-character size limit that the implementing controller repeats on its
 * own signature.
 */
package com.peltedex.internal.api.deeplinking;

import com.peltedex.internal.api.deeplinking.model.DeepLinkingValue;
import com.peltedex.internal.api.largeparamdata.model.LargeParamValue;
import com.peltedex.openapi.model.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Deep Linking API
 * 
 *
 */

@Api(value = "deep-linking", description = "the deep-linking API")
@RequestMapping("")
public interface DeepLinkingApi {
	/**
	 * Spring rejects a request with no productProcessor before the controller runs, because the
	 * parameter is required. Leaving out urlKey returns every permitted entry. Sending it keeps
	 * only the entries whose DATA_1 field matches it, ignoring case, as the service implementation
	 * filters.
	 */
	@ApiOperation(value = "Deep Linking data details", nickname = "getDeepLinkingData", notes = "Deep Linking data details", response = LargeParamValue.class, authorizations = {
			@Authorization(value = "Oauth2",
			scopes = {}) }, tags = { "Deep Linking Data", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "OK", response = LargeParamValue.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 403, message = "Forbidden", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponse.class) })
	@RequestMapping(value = "/deep-linking", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	
	 ResponseEntity<DeepLinkingValue> getDeepLinkingData(
			@Size(max = 35) @ApiParam(value = "The key configured with respect to the parameter") @Valid @RequestParam(value = "productProcessor", required = true) String productProcessor,
			@Size(max = 35)@ApiParam(value = "The key configured with respect to the parameter")  @Valid @RequestParam(value = "urlKey", required = false) String urlKey) throws GTPException;
			
}
