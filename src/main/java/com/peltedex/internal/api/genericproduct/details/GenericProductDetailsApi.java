/*
 * Declares the REST contract for a GET /details endpoint that returns master, event or template
 * transaction details as JSON. Spring MVC binds five query parameters to the method: refId,
 * eventId, productCode, templateId and subProductCode. Swagger annotations document the endpoint
 * with OAuth2 authorization and the 200, 400, 404 and 500 responses. Every parameter is optional
 * at binding time, so the implementing controller decides which combinations are valid.
 */
package com.peltedex.internal.api.genericproduct.details;

import com.peltedex.openapi.exception.ErrorResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api
public interface GenericProductDetailsApi {

    /**
     * The 200 response is documented as a String because implementations send the JSON body as
     * text, while error responses are documented as ErrorResponse.
     */
    @ApiOperation(value = "Get event and Master Transaction Details", nickname = "getDetails", notes = "This API fetches all the master and event transactions across multiple products", authorizations = { @Authorization(value = "Oauth2") }, tags = {
            "Details" })
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = String.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/details", produces = { "application/json" }, consumes = {
            "application/json" }, method = RequestMethod.GET)
    ResponseEntity<Object> getDetails(
            @ApiParam(value = "Reference ID of the master Transaction") @Valid @RequestParam(value = "refId", required = false) String refId,
            @ApiParam(value = "EventID of a transaction") @Valid @RequestParam(value = "eventId", required = false) String eventId,
            @ApiParam(value = "Product Code") @Valid @RequestParam(value = "productCode", required = false) String productCode,
            @ApiParam(value = "Template ID") @Valid @RequestParam(value = "templateId", required = false) String templateId,
            @ApiParam(value = "Sub Product Code") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode)
            throws TurbineException;
}
