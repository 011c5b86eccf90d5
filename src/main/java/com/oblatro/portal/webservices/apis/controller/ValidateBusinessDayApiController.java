/*
 * Implements the business-date validation endpoint declared on ValidateBusinessDayApi. It passes
 * the validated request body and the current run data to LoanBusinessDateValidateService and maps
 * the service output into a BusinessDayValidateResponse. The servlet request and response arrive
 * through the constructor, while the service and the run-data source are field-injected.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.pojo.request.BusinessDayValidateRequest;
import com.oblatro.portal.webservices.apis.pojo.response.BusinessDayValidateResponse;
import com.oblatro.portal.webservices.apis.services.LoanBusinessDateValidateService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The Class ValidateBusinessDayApiController.
 */
@Controller
public class ValidateBusinessDayApiController implements ValidateBusinessDayApi {
   
	/**
	 * Declared final, so the only assignment is the one in the constructor below.
	 */
	@Autowired
    final HttpServletRequest request;
	
	@Autowired
    final HttpServletResponse response;
	
	@Autowired
	private LoanBusinessDateValidateService loanBusinessDateValidateService;
	
	@Autowired
	OpenApiRunData openAPIRunData;

    /**
     * Instantiates a new validate business day api controller.
     *
     * @param request the request
     * @param response the response
     */
    public ValidateBusinessDayApiController(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }
    
    /**
     * Gets the business day information.
     *
     * @param businessDayValidate the business day validation request
     * @return the business day
     * @throws GTPException 
     */
    @Override
    public ResponseEntity<BusinessDayValidateResponse> returnBusinessDay(@ApiParam(value = "Paramters needed to validate the given date" ,required=true )  @Valid @RequestBody BusinessDayValidateRequest businessDayValidate) throws GTPException, Exception{
    	// Run data is fetched from openAPIRunData on each call and passed to the service along
    	// with the request body.
    	GTPRunData data = openAPIRunData.getGtpRundata();
    	// A new Jackson ObjectMapper parses the service output into the response type on every
    	// call. The status is 200 whenever this line completes, and any exception from the service
    	// or from parsing propagates out of the method.
    	return new ResponseEntity<BusinessDayValidateResponse>(new ObjectMapper().readValue(loanBusinessDateValidateService.validateLoanBusinessDate(data, businessDayValidate), BusinessDayValidateResponse.class), HttpStatus.OK);
    }
    
}
