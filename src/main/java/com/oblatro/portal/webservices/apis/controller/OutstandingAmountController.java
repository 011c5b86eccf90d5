/*
 * Serves a POST endpoint that returns outstanding amount details for an optional currency. The
 * order is fixed: first the logged-in user is checked, then a non-empty currency code is matched
 * against ISO codes, then binding errors from the @Valid request body are checked. Only then is
 * OutstandingAmountService asked for the amount, and its JSON is mapped into an
 * OutstandingAmountResponse. Each failing step returns an error response early instead of
 * throwing.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.OutstandingAmountRequest;
import com.oblatro.portal.webservices.apis.pojo.response.OutstandingAmountResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.OutstandingAmountService;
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
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "")
@Controller
public class OutstandingAmountController extends  HttpServlet {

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
	    	
	private static final Logger LOG = LoggerFactory.getLogger(OutstandingAmountController.class);
	
	@PostMapping(value="/outstandingAmount", consumes="application/json", produces="application/json")
	@ResponseBody
	public  OutstandingAmountResponse getOutstandingAmount(HttpServletRequest request, HttpServletResponse response,
			@Valid @RequestBody OutstandingAmountRequest outstandingAmountRequest, Errors errors) 
			throws Exception
	{	
		LOG.info(" Entered into OutstandingAmountController : getOutstandingAmount");
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		GTPRunData data = null;
		OutstandingAmountResponse resultData =new OutstandingAmountResponse();
		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();
		ResultData validationResult = RestAPIUtils.validateLoggedinUser(
				request, resJSON, user, data, resultData,
				user.getCompany(), user.getName());
		// A set response or error message marks a failed user check, and the validation result
		// itself becomes the body.
		if (validationResult.getResponse() != null
				|| validationResult.getErrorMessage() != null) {
			LOG.info("User is not logged in; Company and/or Username is not proper;");
			return (OutstandingAmountResponse) validationResult;
		} else {
			// The code is upper-cased before matching, so "usd" is checked as "USD"; an empty or
			// null currency skips this check entirely.
			if (!StringUtils.isEmpty(outstandingAmountRequest.getCurrency())
					&& !RestAPIUtils.matchCurrencyIsoCode(outstandingAmountRequest.getCurrency().toUpperCase())) {
    			LOG.info("Currency not found");
    			return (OutstandingAmountResponse) RestAPIUtils.validateInputDetails(resJSON,
    					resultData, restExceptionBuilder,
    					"CURRENCY_NOT_FOUND");
    		}
			// Turning a null currency into "" lets the later toUpperCase call run, so an omitted
			// currency reaches the service as an empty string.
			if (StringUtils.isEmpty(outstandingAmountRequest.getCurrency())) {
				outstandingAmountRequest.setCurrency("");
			}
			boolean errorFlag = requestParametersService
					.validateInputParameters(errors, resJSON, request, user,
							response);
			// When the validator reports errors, buildErrorMessage fills resultData from resJSON
			// and that object is returned without calling the service.
			if (errorFlag) {
				restExceptionBuilder.buildErrorMessage(resJSON, resultData);
				return resultData;
			} else {
				// The service is created per request with new rather than taken from the Spring
				// context, so Spring injects nothing into it.
				final OutstandingAmountService outstandingAmountService = new OutstandingAmountService();
				LOG.info("Calling OutstandingAmountService method to get outstanding amount details");
				JSONObject jsonResult = outstandingAmountService
						.getOutstandingAmount(data, user, outstandingAmountRequest
								.getCurrency().toUpperCase());
				resultData = (OutstandingAmountResponse) RestAPIUtils
						.buildAPIResponse(jsonResult, user, data, OutstandingAmountResponse.class);

		}
			
	}
		return resultData;
	}
}
