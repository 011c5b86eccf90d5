/*
 * Serves the column customization endpoints by delegating to static ListdefPortlet methods. Each
 * of the three handlers runs the same steps in order: resolve the user from the session, build run
 * data for the request, check that the user has logged in, then pass the listing identifiers, the
 * run data and a false flag to the portlet. The portlet's result is returned with 200. A user who
 * has not logged in is logged as an error and rejected with UnauthorizedException.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.response.SaveCustomizeColumnResponse;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ColumnCustomizationAPIContoller implements ColumnCustomizationAPI {
	
	private static final Logger LOG = LoggerFactory.getLogger(ColumnCustomizationAPIContoller.class);

    /**
     * Injected once; Spring supplies a request-bound proxy, so each call sees the request
     * currently being handled.
     */
    private final HttpServletRequest request;

    /**
     * Message carried by every UnauthorizedException this controller throws.
     */
    private static final String UNAUTHORIZED = "UNAUTHORIZED";    
    
    @Autowired
	RestAPISessionHandler restAPISessionHandler;
    
    @Autowired
	GetUserDetails getUserDetails;
    
    @Autowired
    public ColumnCustomizationAPIContoller(ObjectMapper objectMapper, HttpServletRequest request) {
        this.request = request;
    }
  
    
	/**
	 * Saves the column JSON for the given listing. The run data is built before the login check
	 * and handed to the portlet, whose return value becomes the response body unchanged.
	 */
	public ResponseEntity<SaveCustomizeColumnResponse> saveCustomizeColumn(
			@ApiParam(value = "The Product code of the listing Page", required = false) @Valid @RequestParam(value = "ProductCode", required = true) String productCode,
			@ApiParam(value = "The Sub Product code of the listing Page", required = false) @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode,
			@ApiParam(value = "The Widget code of the listing Page", required = false) @Valid @RequestParam(value = "WidgetCode", required = true) String widgetCode,
			@ApiParam(value = "The  Option Name of the listing Page", required = false) @Valid @RequestParam(value = "OptionName", required = false) String optionName,
			@NotNull @ApiParam(value = "The selected Tab Name in listing page", required = true) @Valid @RequestParam(value = "ListName", required = true) String listName,
			@ApiParam(value = "Selected Tab Name", required = false) @Valid @RequestParam(value = "TabName", required = false) String tabName,
			@NotNull @ApiParam(value = "Selected Column JSON", required = true) @Valid @RequestBody String columnData
			)
			throws TurbineException {
		GTPUser user = null;
        GTPRunData data = null;
        user = restAPISessionHandler.getGTPUserFromSession(request, null);
        data = getUserDetails.getRunData(request, null, user);
        // Only users who have logged in reach the portlet; everyone else takes the unauthorized
        // path below.
        if(user.hasLoggedIn()) {
        	// The trailing false is the same flag all three handlers pass to the portlet.
        	return new ResponseEntity<>(
        			ListdefPortlet.saveColumnCustomization(productCode, subProductCode, widgetCode, optionName,
        					listName, tabName,columnData,data, false),
        			HttpStatus.OK);
        	
        } else {
			LOG.error("User is not authorized");
			// Thrown instead of returning a response, so no body is built for callers who have not
			// logged in.
			throw new UnauthorizedException(UNAUTHORIZED);
		}
	}
    

	/**
	 * Follows saveCustomizeColumn step for step, but calls the portlet's update method for an
	 * existing saved customization.
	 */
	public ResponseEntity<SaveCustomizeColumnResponse> updateCustomizeColumn(
			@ApiParam(value = "The Product code of the listing Page", required = false) @Valid @RequestParam(value = "ProductCode", required = true) String productCode,
			@ApiParam(value = "The Sub Product code of the listing Page", required = false) @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode,
			@ApiParam(value = "The Widget code of the listing Page", required = false) @Valid @RequestParam(value = "WidgetCode", required = true) String widgetCode,
			@ApiParam(value = "The  Option Name of the listing Page", required = false) @Valid @RequestParam(value = "OptionName", required = false) String optionName,
			@NotNull @ApiParam(value = "The selected Tab Name in listing page", required = true) @Valid @RequestParam(value = "ListName", required = true) String listName,
			@ApiParam(value = "Selected Tab Name", required = false) @Valid @RequestParam(value = "TabName", required = false) String tabName,
			@NotNull @ApiParam(value = "Selected Column JSON", required = true) @Valid @RequestBody String columnData
			)
			throws TurbineException {
		GTPUser user = null;
        GTPRunData data = null;
        user = restAPISessionHandler.getGTPUserFromSession(request, null);
        data = getUserDetails.getRunData(request, null, user);
        if(user.hasLoggedIn()) {
        	return new ResponseEntity<>(
        			ListdefPortlet.updateSavedCustomizeColumn(productCode, subProductCode, widgetCode, optionName,
        					listName, tabName,columnData,data, false),
        			HttpStatus.OK);
        	
        } else {
			LOG.error("User is not authorized");
			throw new UnauthorizedException(UNAUTHORIZED);
		}
	}


	/**
	 * Reads the saved customization; unlike the other two handlers it takes no column JSON, so the
	 * run data follows the tab name directly in the portlet call.
	 */
	public ResponseEntity<SaveCustomizeColumnResponse> getCustomizeColumn(
			@Valid String productCode, 
			@Valid String subProductCode, 
			@Valid String widgetCode, 
			@Valid String optionName,
			@NotNull @Valid String listName, 
			@NotNull @Valid String tabName
			)
			throws GTPException, TurbineException {
		GTPUser user = null;
        GTPRunData data = null;
        user = restAPISessionHandler.getGTPUserFromSession(request, null);
        data = getUserDetails.getRunData(request, null, user);
        // Same login gate as the save and update handlers, checked after the run data has been
        // built.
        if(user.hasLoggedIn()) {
        	return new ResponseEntity<>(
        			ListdefPortlet.getSavedUserColumnCustomizationDetails(productCode, subProductCode, widgetCode, optionName,
        					listName, tabName, data, false),
        			HttpStatus.OK);
        	
        } else {
			LOG.error("User is not authorized");
			throw new UnauthorizedException(UNAUTHORIZED);
		}
	}
}
