/*
 * Declares the saved-preference REST contract for listing pages: create, update, update-default,
 * fetch and delete a named filter preference for a tab. A preference is identified by list name
 * and preference name, plus optional product and sub-product codes. Spring MVC maps these
 * annotations to routes for the bean that implements the interface, and Swagger reads the same
 * annotations for the API documentation. The filter's status values travel as the raw request body
 * string, and every other input is a query parameter. The interface holds no state, so the
 * implementing controller decides what each call stores or returns.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.SavePreferenceResponse;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Validated
@Api(value = "savePreference", description = "the savePreference API")
@RequestMapping(value = "")
public interface SavePreferenceApi {

    /**
     * POST /savePreference creates a preference. ListName, PreferenceName and the body are
     * required: Spring rejects a request missing a required parameter or the body with 400 before
     * the method runs. ProductCode, SubProductCode and defaultPreference may be absent and then
     * arrive as null. Example: POST /savePreference?ListName=open&PreferenceName=mine with body
     * ["A","B"] gives productCode null, and statusValues holds that bracketed text exactly as
     * sent, since a String body is not parsed.
     */
    @ApiOperation(tags = "Save Preference", value = "Enquire for saved preferences based on the tab selection by the corporate user", nickname = "getSavedPreference", notes = "This API fetches the data information for the corporate of the authenticated user.", response = SavePreferenceResponse.class, authorizations = {
        @Authorization(value = "ApiKeyAuth")
    })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = SavePreferenceResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/savePreference",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.POST)
    ResponseEntity<SavePreferenceResponse> newSavedPreference(@ApiParam(value = "The Product code of the listing Page"  )  @Valid @RequestParam(value = "ProductCode", required = false) String productCode
,@NotNull @ApiParam(value = "The selected Tab Name in listing page" ,required=true)  @Valid @RequestParam(value = "ListName", required = true) String listName
,@NotNull @ApiParam(value = "The selected preference name for the tab" ,required=true)  @Valid @RequestParam(value = "PreferenceName", required = true) String preferenceName
,@NotNull @ApiParam(value = "Status values that need to be considered for filter" ,required=true)  @Valid @RequestBody String statusValues,
			@ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode,
			@ApiParam(value = "The default preference listing Page") @Valid @RequestParam(value = "defaultPreference", required = false) String defaultPreference)
					throws GTPException, TurbineException;
    
    
    /**
     * PUT /savePreference shares its path with the create operation and is told apart only by the
     * HTTP method. It takes the same inputs except defaultPreference, so this route has no way to
     * receive a default flag.
     */
    @ApiOperation(tags = "Save Preference", value = "Enquire for saved preferences based on the tab selection by the corporate user", nickname = "getSavedPreference", notes = "This API fetches the data information for the corporate of the authenticated user.", response = SavePreferenceResponse.class, authorizations = {
            @Authorization(value = "ApiKeyAuth")
        })
        @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "Successful response", response = SavePreferenceResponse.class),
            @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
            @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
            @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
        @RequestMapping(value = "/savePreference",
            produces = { "application/json" }, 
            consumes = { "application/json" },
            method = RequestMethod.PUT)
        ResponseEntity<SavePreferenceResponse> updateSavedPreference(@ApiParam(value = "The Product code of the listing Page"  )  @Valid @RequestParam(value = "ProductCode", required = false) String productCode
	,@NotNull @ApiParam(value = "The selected Tab Name in listing page" ,required=true)  @Valid @RequestParam(value = "ListName", required = true) String listName
	,@NotNull @ApiParam(value = "The selected preference name for the tab" ,required=true)  @Valid @RequestParam(value = "PreferenceName", required = true) String preferenceName
	,@NotNull @ApiParam(value = "Status values that need to be considered for filter" ,required=true)  @Valid @RequestBody String statusValues,
                @ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode)
                        throws GTPException, TurbineException;
        
        
        /**
         * PUT /updatePreference is the update route that does accept defaultPreference, alongside
         * the same required ListName, PreferenceName and body as the create call. Its ApiOperation
         * text, nickname included, matches the other operations, so the path and method are what
         * distinguish it in the generated documentation.
         */
        @ApiOperation(tags = "Save Preference", value = "Enquire for saved preferences based on the tab selection by the corporate user", nickname = "getSavedPreference", notes = "This API fetches the data information for the corporate of the authenticated user.", response = SavePreferenceResponse.class, authorizations = {
                @Authorization(value = "ApiKeyAuth")
            })
            @ApiResponses(value = { 
                @ApiResponse(code = 200, message = "Successful response", response = SavePreferenceResponse.class),
                @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
                @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
                @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
            @RequestMapping(value = "/updatePreference",
                produces = { "application/json" }, 
                consumes = { "application/json" },
                method = RequestMethod.PUT)
            ResponseEntity<SavePreferenceResponse> updateDefaultSavedUserPreference(@ApiParam(value = "The Product code of the listing Page"  )  @Valid @RequestParam(value = "ProductCode", required = false) String productCode
    	,@NotNull @ApiParam(value = "The selected Tab Name in listing page" ,required=true)  @Valid @RequestParam(value = "ListName", required = true) String listName
    	,@NotNull @ApiParam(value = "The selected preference name for the tab" ,required=true)  @Valid @RequestParam(value = "PreferenceName", required = true) String preferenceName
    	,@NotNull @ApiParam(value = "Status values that need to be considered for filter" ,required=true)  @Valid @RequestBody String statusValues,
                    @ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode,
                    @ApiParam(value = "The default preference listing Page") @Valid @RequestParam(value = "defaultPreference", required = false) String defaultPreference)
                            throws GTPException, TurbineException;

    
    /**
     * GET /savePreference is the only operation with no request body and the only one where
     * PreferenceName is optional. A request giving just ListName=open therefore reaches the
     * implementation with preferenceName, productCode and subProductCode all null.
     */
    @ApiOperation(tags = "Save Preference", value = "Enquire for saved preferences based on the tab selection by the corporate user", nickname = "getSavedPreference", notes = "This API fetches the data information for the corporate of the authenticated user.", response = SavePreferenceResponse.class, authorizations = {
    @Authorization(value = "ApiKeyAuth")
  })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful response", response = SavePreferenceResponse.class),
      @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/savePreference",
      produces = { "application/json" }, 
      consumes = { "application/json" },
      method = RequestMethod.GET)
  ResponseEntity<SavePreferenceResponse> getSavedPreference(
                                                                                      @ApiParam(value = "The Product code of the listing Page")   @Valid @RequestParam(value = "ProductCode", required = false) String productCode
,@NotNull @ApiParam(value = "The selected Tab Name in listing page" ,required=true)  @Valid @RequestParam(value = "ListName", required = true) String listName
,@ApiParam(value = "The selected preference name for the tab")  @Valid @RequestParam(value = "PreferenceName", required = false) String preferenceName,
@ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode)
      throws GTPException, TurbineException;


/**
 * Deletion uses POST /deletePreference rather than HTTP DELETE and requires the same ListName,
 * PreferenceName and status-values body as creation. ProductCode and SubProductCode stay optional
 * and come through as null when omitted, and there is no defaultPreference input.
 */
@ApiOperation(tags = "Save Preference", value = "Enquire for saved preferences based on the tab selection by the corporate user", nickname = "getSavedPreference", notes = "This API fetches the data information for the corporate of the authenticated user.", response = SavePreferenceResponse.class, authorizations = {
    @Authorization(value = "ApiKeyAuth")
  })
  @ApiResponses(value = { 
      @ApiResponse(code = 200, message = "Successful response", response = SavePreferenceResponse.class),
      @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
  @RequestMapping(value = "/deletePreference",
      produces = { "application/json" }, 
      consumes = { "application/json" },
      method = RequestMethod.POST)
  ResponseEntity<SavePreferenceResponse> deleteFilterDataPreference(@ApiParam(value = "The Product code of the listing Page"  )  @Valid @RequestParam(value = "ProductCode", required = false) String productCode
,@NotNull @ApiParam(value = "The selected Tab Name in listing page" ,required=true)  @Valid @RequestParam(value = "ListName", required = true) String listName
,@NotNull @ApiParam(value = "The selected preference name for the tab" ,required=true)  @Valid @RequestParam(value = "PreferenceName", required = true) String preferenceName
,@NotNull @ApiParam(value = "Status values that need to be considered for filter" ,required=true)  @Valid @RequestBody String statusValues,
            @ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode)
                            throws GTPException, TurbineException;

}
