/*
 * Declares the GET /corporate-references endpoint. It returns the references linked to the
 * logged-in user's corporate, optionally narrowed by entity and bank short names. Spring maps the
 * request from these annotations and Swagger documents it, while the implementing controller
 * supplies the behaviour.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.corporateprofile.References;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups the operation under the corporate-references Swagger API so it is documented apart from
 * the profile endpoints.
 */
@Api(value = "corporate-references", description = "the corporate-references API")
public interface CorporateReferencesApi {

    /**
     * Documented as needing the Oauth2 authorization with no scopes. A 200 carries References, and
     * each listed error code carries ErrorResponse.
     */
    @ApiOperation(value = "Corporate References", nickname = "getCorporateReferences", notes = "The corporate references of the corporate of the logged in user. These references are linked to the back office application and a corporate or its entity can be linked to one or more references. This API will help fetch all such references for the corporate", response = References.class, authorizations = {
            @Authorization(value = "Oauth2", scopes = {})
    }, tags = { "Corporate User Profile", })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Successful response", response = References.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class)})
    @RequestMapping(value = "/corporate-references",
            produces = {"application/json"},
            consumes = {"application/json"},
            method = RequestMethod.GET)
    ResponseEntity<References> getCorporateReferences(@ApiParam(value = "The unique name of the entity") @Valid @RequestParam(value = "EntityShortName", required = false) String entityShortName
            ,@ApiParam(value = "The unique name of the bank") @Valid @RequestParam(value = "BankShortName", required = false) String bankShortName
            ) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, TurbineException, GTPException;

}
