package com.peltedex.openapi.api.uniqueemail;

import com.peltedex.openapi.model.credentialreset.UniqueEmailRequest;
import com.peltedex.openapi.model.credentialreset.UniqueEmailResponse;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * To validate Email ID for uniqueness.
 */
@Api(value = "login", description = "the login API")
@RequestMapping("")
public interface LoginApi {
	
	/**
	 * To check uniqueness of Email ID.
	 * 
	 * @param uniqueEmailCheck
	 * @return ResponseEntity<UniqueEmailResponse>
	 * @throws GTPBusinessValidationException, TurbineException 
	 */
	@ApiOperation(value = "On tab or click validation of uniqueness of Email ID", nickname = "validateEmailId", notes = "This API allows on tab or click validation of uniqueness of Email ID", response = UniqueEmailResponse.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Email ID Validation", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = UniqueEmailResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/login/emailid", produces = { MediaType.APPLICATION_JSON_VALUE }, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, method = RequestMethod.POST)
	ResponseEntity<UniqueEmailResponse> validateEmailId(
			@ApiParam(value = "Allows On tab or click validation of uniqueness of Email ID", required = true) @Valid @RequestBody UniqueEmailRequest uniqueEmailCheck)
			throws GTPBusinessValidationException, TurbineException ;

}
