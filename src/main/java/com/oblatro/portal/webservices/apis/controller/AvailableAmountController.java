/*
 * Serves POST /availableAmount, taking a validated AvailableAmountRequest body and returning an
 * AvailableAmountResponse. The user and run data come from OpenApiRunData and are checked by
 * RestAPIUtils.validateLoggedinUser; only when that yields no response and no error does the
 * method check the currency, then run the binding errors through RequestParametersValidator, and
 * finally call AvailableAmountService and convert its JSON through RestAPIUtils.buildAPIResponse.
 * Each failed check returns an error-filled response instead of throwing.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.AvailableAmountRequest;
import com.oblatro.portal.webservices.apis.pojo.response.AvailableAmountResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.AvailableAmountService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Api("")
@Controller

public class AvailableAmountController extends HttpServlet {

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

	private static final Logger LOG = LoggerFactory.getLogger(AvailableAmountController.class);
	
	@Autowired
	OpenApiRunData openAPIRunData;

	
	
	@PostMapping(value ="/availableAmount",  consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public AvailableAmountResponse getAvailableAmount(HttpServletRequest request, HttpServletResponse response, @Valid @RequestBody AvailableAmountRequest availableAmountRequest ,Errors errors)
			throws Exception {
		LOG.info(" Entered into AvailableAmountController : getAvailableAmount");
		JSONObject resJSON = new JSONObject();
        GTPUser user  = null;
        GTPRunData data = null;
        
        AvailableAmountResponse resultData = new AvailableAmountResponse();
		
		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();

		ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user,data,resultData, user.getCompany(), user.getName());


		// Any response or error message from the login check means the user failed it, and that
		// result is returned unchanged from the else branch.
		if(validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
			
		// A non-empty currency is upper-cased before matching ISO codes, so "usd" is checked as
		// "USD"; a non-matching code returns a CURRENCY_NOT_FOUND error.
		if(!StringUtils.isEmpty(availableAmountRequest.getCurrency())  && !RestAPIUtils.matchCurrencyIsoCode(availableAmountRequest.getCurrency().toUpperCase())) {
			LOG.info("Currency not found");
			return(AvailableAmountResponse) RestAPIUtils.validateInputDetails(resJSON,resultData,restExceptionBuilder,"CURRENCY_NOT_FOUND");
		}
		// Replacing a null or empty currency with "" lets the toUpperCase call further down run
		// without a null check; the empty string is then passed to the service as is.
		if(StringUtils.isEmpty(availableAmountRequest.getCurrency())) {
			availableAmountRequest.setCurrency("");
		}		
		// A true result means validation found problems; buildErrorMessage then fills resultData
		// from resJSON before it is returned.
		if(requestParametersService.validateInputParameters(errors, resJSON, request,user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		
		// Created with new for each request instead of being injected by Spring.
		AvailableAmountService availableAmountService = new AvailableAmountService();
		LOG.info("Calling AvailableAmountService method to get available amount details");
		JSONObject jsonResult = availableAmountService.getAvailableAmount(data, user, availableAmountRequest.getCurrency().toUpperCase());
		resultData = (AvailableAmountResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data, AvailableAmountResponse.class);
		return resultData;					          		            
           
           }else {
			LOG.info("User is not logged in; Company and/or Username is not proper;");
			return (AvailableAmountResponse) validationResult;
		}
	        
	}
	
}
