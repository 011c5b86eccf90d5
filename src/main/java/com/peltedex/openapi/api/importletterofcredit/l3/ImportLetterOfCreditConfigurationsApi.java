/*
 * Declares one GET endpoint, /openapi/import-letter-of-credit/configuration, that returns the list
 * of import letter of credit configurations as JSON and takes no request parameters or body. The
 * Swagger annotations document OAuth2 authorization and the 200, 400, 401 and 500 responses, and
 * an implementing controller supplies the result.
 */
package com.peltedex.openapi.api.importletterofcredit.l3;

import com.peltedex.openapi.model.ErrorResponse;
import com.peltedex.openapi.model.importletterofcredit.l3.ConfigurationList;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Api(value = "import-letter-of-credit-configurations", description = "the import-letter-of-credit-configurations API")
public interface ImportLetterOfCreditConfigurationsApi {

    /**
     * The documented error model is com.peltedex.openapi.model.ErrorResponse, which is a different
     * class from the exceptions ErrorResponse that the controller's handlers build. The method
     * declares Turbine and GTP exceptions, so implementations may let them propagate to exception
     * handlers.
     */
    @ApiOperation(value = "View an import letter of credit configurations", nickname = "viewImportLetterofCreditConfigurations", notes = "This API allows a corporate user to view a list of Import Letter of Credit configurations applicable", response = ConfigurationList.class, authorizations = {
        @Authorization(value = "Oauth2", scopes = {})
    }, tags={ "Import Letter of Credit Issuance", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = ConfigurationList.class),
        @ApiResponse(code = 400, message = "Bad request", response = ErrorResponse.class),
        @ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/openapi/import-letter-of-credit/configuration",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<ConfigurationList> viewImportLetterofCreditConfigurations() throws DataBackendException, UnknownEntityException, CompanyNotFoundException, TurbineException, GTPException;

}
