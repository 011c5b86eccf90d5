/*
 * Declares the column customization endpoints for listing pages. A column layout is saved with
 * POST and updated with PUT, both on /saveCustomizeColumn with the column JSON as the raw request
 * body, and the saved layout is read with GET /getCustomizeColumn. Each operation identifies the
 * listing by product, sub product, widget, option, list and tab names, and only ListName among
 * them is required at this level. The Swagger annotations document the operations, and the request
 * mappings define what the implementing controller serves.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.exception.ErrorResponse;
import com.peltedex.portal.webservices.apis.pojo.response.SaveCustomizeColumnResponse;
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
@Api(value = "saveCustomizeColumn", description = "the saveCustomizeColumn API")
@RequestMapping("")
public interface ColumnCustomizationAPI {

    
    /**
     * POST on /saveCustomizeColumn stores a new customization. Optional query parameters that are
     * absent arrive as null, while ListName and the request body must both be present or the
     * request is rejected. The column selection is taken as a plain JSON string rather than bound
     * to an object, so its structure is not checked here. Both checked exceptions are declared so
     * implementations can let them propagate.
     */
    @ApiOperation(value = "This call saves customized column details based on the selected tab by the corporate user", nickname = "saveCustomizeColumn", notes = "This API saves the customized column information for the authenticated user.", response = SaveCustomizeColumnResponse.class, authorizations = {
        @Authorization(value = "ApiKeyAuth")
    }, tags={ "Save Customize Column", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = SaveCustomizeColumnResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/saveCustomizeColumn",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.POST)
    ResponseEntity<SaveCustomizeColumnResponse> saveCustomizeColumn(@ApiParam(value = "The Product code of the listing Page") @Valid @RequestParam(value = "ProductCode", required = false) String productCode
,@ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode
,@ApiParam(value = "The Widget code of the listing Page") @Valid @RequestParam(value = "WidgetCode", required = false) String widgetCode
,@ApiParam(value = "The Option Name of the listing Page") @Valid @RequestParam(value = "OptionName", required = false) String optionName
,@NotNull @ApiParam(value = "The selected Tab Name in listing page", required = true) @Valid @RequestParam(value = "ListName", required = true) String listName
,@ApiParam(value = "Selected tab name") @Valid @RequestParam(value = "TabName", required = false) String tabName
,@NotNull @ApiParam(value = "Selected Column JSON" ,required=true )  @Valid @RequestBody String columnData
) throws GTPException,TurbineException;

    
    /**
     * Uses the same path and parameters as the save operation, and only the PUT method tells them
     * apart, so the HTTP method of a request alone decides which handler runs. The body again
     * holds the column selection as a JSON string passed along as text.
     */
    @ApiOperation(value = "This call updates customized column details based on the selected tab by the corporate user", nickname = "saveCustomizeColumn", notes = "This API updates the customized column information for the authenticated user.", response = SaveCustomizeColumnResponse.class, authorizations = {
        @Authorization(value = "ApiKeyAuth")
    }, tags={ "Update Customize Column", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = SaveCustomizeColumnResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/saveCustomizeColumn",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.PUT)
    ResponseEntity<SaveCustomizeColumnResponse> updateCustomizeColumn(@ApiParam(value = "The Product code of the listing Page") @Valid @RequestParam(value = "ProductCode", required = false) String productCode
,@ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode
,@ApiParam(value = "The Widget code of the listing Page") @Valid @RequestParam(value = "WidgetCode", required = false) String widgetCode
,@ApiParam(value = "The Option Name of the listing Page") @Valid @RequestParam(value = "OptionName", required = false) String optionName
,@NotNull @ApiParam(value = "The selected Tab Name in listing page", required = true) @Valid @RequestParam(value = "ListName", required = true) String listName
,@ApiParam(value = "Selected tab name") @Valid @RequestParam(value = "TabName", required = false) String tabName
,@NotNull @ApiParam(value = "Selected Column JSON" ,required=true )  @Valid @RequestBody String columnData
) throws GTPException,TurbineException;

    
    /**
     * GET takes no body, only query parameters, with ListName required and TabName optional as in
     * the save and update calls. The response uses the same class the save and update calls
     * return, and the same 400, 404 and 500 codes are documented.
     */
    @ApiOperation(value = "This call get customized column details based on the selected tab by the corporate user", nickname = "getCustomizeColumn", notes = "This API will get the customized column information for the  authenticated user.", response = SaveCustomizeColumnResponse.class, authorizations = {
        @Authorization(value = "ApiKeyAuth")
    }, tags={ "get Customize Column", })
    @ApiResponses(value = { 
        @ApiResponse(code = 200, message = "Successful response", response = SaveCustomizeColumnResponse.class),
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponse.class),
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
    @RequestMapping(value = "/getCustomizeColumn",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.GET)
    ResponseEntity<SaveCustomizeColumnResponse> getCustomizeColumn(@ApiParam(value = "The Product code of the listing Page") @Valid @RequestParam(value = "ProductCode", required = false) String productCode
,@ApiParam(value = "The sub Product code of the listing Page") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode
,@ApiParam(value = "The Widget code of the listing Page") @Valid @RequestParam(value = "WidgetCode", required = false) String widgetCode
,@ApiParam(value = "The Option Name of the listing Page") @Valid @RequestParam(value = "OptionName", required = false) String optionName
,@NotNull @ApiParam(value = "The selected Tab Name in listing page", required = true) @Valid @RequestParam(value = "ListName", required = true) String listName
,@ApiParam(value = "Selected tab name") @Valid @RequestParam(value = "TabName", required = false) String tabName
) throws GTPException,TurbineException;

}
