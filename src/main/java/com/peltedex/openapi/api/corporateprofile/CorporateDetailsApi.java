/*
 * Declares the GET /corporate-details endpoint for the logged-in user's company. The Swagger
 * annotation names the corporateprofile CorporateDetails class, while the method returns the
 * corporatedetails class of the same simple name.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.corporateprofile.CorporateDetails;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Manages Corporate Details
 * 
 *
 */
@Api(value = "corporate-details", description = "the corporate-details API")
public interface CorporateDetailsApi {

	/**
	 * The return type is fully qualified because the import brings the other CorporateDetails
	 * class into scope.
	 */
	@ApiOperation(value = "Corporate Details", nickname = "getCorporateDetails", notes = "Corporate Details", response = CorporateDetails.class, authorizations = { @Authorization(value = "Oauth2", scopes = {}) }, tags = {
			"Corporates Profile", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = CorporateDetails.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/corporate-details", produces = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<com.peltedex.openapi.model.corporatedetails.CorporateDetails> getCorporateDetails() throws Exception;

}
