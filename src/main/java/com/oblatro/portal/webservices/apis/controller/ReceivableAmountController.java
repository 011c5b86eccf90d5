/*
 * Serves a JSON POST endpoint that returns receivable amount details for the session user. A
 * request passes three checks in order: the logged-in user check, a currency ISO code check, then
 * the binding-error check on the validator. Each failed check ends the call early with the error
 * response built by that check. Only after all three pass is a ReceivableAmountService created for
 * the call, and its JSON result is turned into a ReceivableAmountResponse through
 * RestAPIUtils.buildAPIResponse. User and run data come from the shared OpenApiRunData bean, not
 * from the request body.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.ReceivableAmountRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ReceivableAmountResponse;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.ReceivableAmountService;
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

/**
 *
 * Description: API controller for receivable amount
 *
 */
@Api("")
@Controller
public class ReceivableAmountController extends HttpServlet {

	
	/**
	 * The RestAPISessionHandler service.
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	RequestParametersValidator requestParametersService;

	/**
	 * The GetUserDetails service.
	 */
	@Autowired
	GetUserDetails getUserDetails;
	
	/**
	 * restExceptionBuilder.
	 */
	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	/**
	 * appendJSONResponse.
	 */
	@Autowired
	AppendJSONResponse appendJSONResponse;

	/**
	 * ajaxActionProvider.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	/**
	 * open API run data
	 */
	@Autowired
	OpenApiRunData openAPIRunData;
	
	/** Logger instance. */
	private static final Logger LOG = LoggerFactory
			.getLogger(ReceivableAmountController.class);
	
    /**
     * Gets the receivable amount  details.
     *
     * @param request the request
     * @param response the response
     * @param receivableAmountRequest the receivable amount request
     * @param errors the errors
     * @return the receivable amount details
     * @throws Exception the exception
     */
    @PostMapping(value = "/receivableAmount", consumes = {MediaType.APPLICATION_JSON_VALUE},
            produces = {MediaType.APPLICATION_JSON_VALUE} )
    @ResponseBody
    public ReceivableAmountResponse getReceivableAmount(HttpServletRequest request, HttpServletResponse response,
    		@Valid @RequestBody ReceivableAmountRequest receivableAmountRequest, Errors errors) throws Exception {
    	
        LOG.info(" Entered into ReceivableAmountController : getReceivableAmount");
        JSONObject resJSON = new JSONObject();
        GTPUser user = null;
        GTPRunData data =null;
        ReceivableAmountResponse resultData = new ReceivableAmountResponse();
    
        // The run data must already hold a user when this endpoint runs, because the user's
        // company and name are read straight away for the cross-check below.
        user = openAPIRunData.getGtpRundata().getGtpUser();
        data = openAPIRunData.getGtpRundata();
        
        // A result with neither a response nor an error message means the user passed. Any other
        // result is already a filled error response and is returned unchanged in the else branch.
        ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resJSON, user, data,
        		 resultData,user.getCompany(), user.getName() );
        
        if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null){

            // A blank currency skips the ISO check. A non-blank one is upper-cased before
            // matching, so "usd" and "USD" are treated alike. An unknown code such as "XYZ"
            // returns the CURRENCY_NOT_FOUND error response.
            if (!StringUtils.isEmpty(receivableAmountRequest.getCurrency()) && !RestAPIUtils.matchCurrencyIsoCode(receivableAmountRequest.getCurrency().toUpperCase())){
                LOG.info("Currency not found");
                return (ReceivableAmountResponse) RestAPIUtils.validateInputDetails(resJSON, resultData, restExceptionBuilder, "CURRENCY_NOT_FOUND");
            }
            
            // Null is turned into an empty string so that the later toUpperCase call on the
            // currency cannot fail.
            if (StringUtils.isEmpty(receivableAmountRequest.getCurrency())){
            	receivableAmountRequest.setCurrency("");
            }
            
        	// Runs after the currency checks, so a bad currency is reported before any field
        	// binding error.
        	if(requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {            		
	        		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
	        		return resultData;       		
        	}
        
        	// A new service instance is created for each request rather than injected.
        	ReceivableAmountService receivableAmountService = new ReceivableAmountService();
        	
        	LOG.info("Calling ReceivableAmountService method to get receivable amount details");
        	JSONObject jsonResult = receivableAmountService.getReceivableAmount(data, user, receivableAmountRequest.getCurrency().toUpperCase());					
       							
        	// The service's JSON is mapped into the response type; the cast relies on
        	// buildAPIResponse returning an instance of the class passed to it.
        	resultData =(ReceivableAmountResponse) RestAPIUtils.buildAPIResponse(jsonResult, user, data,ReceivableAmountResponse.class);	
        	
	        return resultData;				
        	
        } else {
        	LOG.info("User is not logged in; Company and/or Username is not proper;");
        	return (ReceivableAmountResponse) validationResult;
        }
        
    }
}
