/*
 * Declares the endpoint that lists the message types a corporate user may send to the bank
 * helpdesk, as a Spring MVC interface with Swagger annotations. It is a single GET on
 * /message-options with optional paging parameters, producing JSON under the Oauth2 authorization.
 * The implementing controller supplies the behaviour.
 */
package com.peltedex.openapi.api.secureemail;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.peltedex.openapi.model.secureemail.MessageOptionList;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.io.IOException;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Api(value = "message-options", description = "the message-options API")
public interface MessageOptionsApi {

    /**
     * Paging follows limit and offset: limit is the page size and offset is the number of rows
     * skipped. They default to 10 and 0 when the query string leaves them out, so a request with
     * neither asks for the first ten options. For example, limit=5&offset=5 asks for rows six to
     * ten. The throws clause lets JSON, Turbine and portal exceptions pass up from the
     * implementation.
     */
    @ApiOperation(value = "Listing options for the type of message to be sent to the bank helpdesk", nickname = "getMessageOptions", notes = "This API retrieves the list of message options for the corporate user which can be sent to the bank.", response = MessageOptionList.class, authorizations = {
        @Authorization(value = "Oauth2")
    }, tags={ "Contact Bank Helpdesk", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = MessageOptionList.class) })
    @RequestMapping(value = "/message-options",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.GET)
    ResponseEntity<MessageOptionList> getMessageOptions(@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0")@Valid 
    		@RequestParam(value = "offset", required = false, defaultValue="0") Integer offset)
		    		throws GTPBusinessValidationException, CompanyNotFoundException,
		    		GTPException, DataBackendException, UnknownEntityException, JsonParseException, JsonMappingException,
		    	TurbineException , JSONException, IOException;



}
