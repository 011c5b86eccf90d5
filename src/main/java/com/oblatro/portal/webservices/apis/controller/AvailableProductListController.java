/*
 * Serves GET /availableProductList/ as JSON: it reads the user and run data from OpenApiRunData,
 * checks them with RestAPIUtils.validateLoggedinUser, and only when that yields neither a response
 * nor an error message asks AvailableProductListService for the list and converts the resulting
 * JSON into an AvailableProductListResponse through RestAPIUtils.buildAPIResponse. A failed check
 * returns the validator's result instead.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.AvailableProductListResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.AvailableProductListService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Api("")
@Controller

public class AvailableProductListController extends HttpServlet {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	RequestParametersValidator requestParametersService;
	
	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(AvailableProductListController.class);
	
	@GetMapping(value ="/availableProductList/",  produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public AvailableProductListResponse getAvailableProductList( HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		LOG.info(" Entered into AvailableProductListController : getAvailableProductList");
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
        GTPRunData data = null;
		
        AvailableProductListResponse resultData = new AvailableProductListResponse();
        
        user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();
		
		// Company and name are read only when the user is present, so a missing user reaches the
		// validator as nulls instead of throwing here.
		ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user,data,resultData, user != null ? user.getCompany() : null, user != null ? user.getName() : null);
		
		// Both fields must be null to proceed; any response or error message set by the validator
		// counts as a failed login check.
		if(validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
		
		// The service is created with new for each request rather than injected, and only the run
		// data is passed to it.
		AvailableProductListService availableProductListService = new AvailableProductListService();
		LOG.info("Calling availableProductListService method to get available product list");
		JSONObject jsonResult = availableProductListService.getAvailableProductList(data);
		// The service's JSON is converted into the class named by the last argument, and the
		// returned object is cast back to that type.
		resultData = (AvailableProductListResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data, AvailableProductListResponse.class);
		return resultData;
           
           }else {
			LOG.	info("User is not logged in; Company and/or Username is not proper;");
			// The validator's result is cast to AvailableProductListResponse, the type resultData
			// was created as before being passed to the check.
			return (AvailableProductListResponse) validationResult;
		}
	}
	
}
