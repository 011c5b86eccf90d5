/*
 * Declares the REST contract for adding a clause: a POST to /phrases that takes a JSON
 * ClauseDetails body and returns a MessageResponse as JSON. The Swagger annotations only document
 * the operation and its 200, 400, 401, 404 and 500 outcomes. The Spring mapping and the @Valid
 * @RequestBody parameter decide how the request is bound and checked before the implementing
 * controller runs.
 */
package com.peltedex.internal.api.genericproduct.phrases;

import com.peltedex.internal.api.genericproduct.model.phrasesmodel.ClauseDetails;
import com.peltedex.internal.api.genericproduct.model.phrasesmodel.MessageResponse;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Validated
@Api(value = "clauses", description = "the clauses API")
public interface ClausesApi {

	/**
	 * A body that fails bean validation is rejected before addClause runs, and the broad throws
	 * clause lets any service exception propagate to Spring's exception handling.
	 */
	@ApiOperation(value = "Add a new clause for trade transaction", nickname = "addClause", notes = "This API allows corporate user to add a new clause which can be used during submission of trade transaction", response = MessageResponse.class, tags = {
			"Clauses Maintenance", }, authorizations = {@Authorization(value = "Oauth2", scopes = {})})
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = MessageResponse.class),
			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/phrases", produces = { "application/json" }, consumes = {
	"application/json" }, method = RequestMethod.POST)
	ResponseEntity<MessageResponse> addClause(
			@ApiParam(value = "Allow corporate user to create a new clause" , required = true ) @Valid @RequestBody ClauseDetails clause) throws PortletException, GTPException, Exception;
	
}
