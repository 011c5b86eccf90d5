/*
 * Serves the two customer-bank endpoints. Each takes the shared run data from OpenApiRunData, adds
 * request-specific parameters to it and delegates to CustomerBankService. The details lookup marks
 * internal callers by copying the REQUEST-FROM header into the run data, and the list lookup adds
 * the entity filter. Each result is returned with status 200.
 */
package com.peltedex.openapi.api.customerbanks;

import com.peltedex.openapi.api.services.customerbanks.CustomerBankService;
import com.peltedex.openapi.model.customerbanks.CustomerBank;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class CustomerBanksApiController implements CustomerBanksApi {

	/**
	 * Header name read on each details request, and also the parameter key its value is copied
	 * under.
	 */
	private static final String REQUEST_FROM = "REQUEST-FROM";
	/**
	 * Only this exact header value is copied; any other value, or a missing header, adds nothing.
	 */
	private static final String INTERNAL_REQUEST = "INTERNAL";
	/**
	 * Spring injects a proxy for the request here, so each call reads the header of the request
	 * currently being handled.
	 */
	@Autowired
	HttpServletRequest request;
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Chosen by bean name among CustomerBankService implementations.
	 */
	@Autowired
	@Qualifier("customerBankServiceImpl")
	private CustomerBankService customerBankService;

	@Override
	public ResponseEntity<CustomerBank> getCustomerBankDetails(
			@Size(max = 200) @ApiParam(value = "The unique Entity id associated to the user") @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,
			@Size(max = 20) @ApiParam(value = "The product codes defined in the corporate channel application.") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 20) @ApiParam(value = "The sub product codes defined in the corporate channel application.") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode)
			throws CompanyNotFoundException, GTPException 
			
			
	{
		GTPRunData data = openAPIRunData.getGtpRundata();
		// The constant sits on the left, so a missing header, which getHeader returns as null,
		// simply fails the test.
		if(INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))){
		data.getParameters().add(REQUEST_FROM, request.getHeader(REQUEST_FROM));
		}
		// The three filters pass straight through to the service, nulls included.
		return new ResponseEntity<CustomerBank>(customerBankService.getCustomerBanks(entityShortName, productCode,
				subProductCode, openAPIRunData.getGtpRundata()), HttpStatus.OK);

	}

	/* (non-Javadoc)
	 * @see com.peltedex.openapi.api.customerbanks.CustomerBanksApi#getCustomerBankList(String)
	 */
	@Override
	public ResponseEntity<Object> getCustomerBankList(String entity)
			throws GTPException {
		
		GTPRunData data = openAPIRunData.getGtpRundata();
		// A null entity is not added, so the service sees no entity parameter at all.
		if(entity != null){
			data.getParameters().add("entity", entity);
		}
		Object response = customerBankService.getCustomerBankList(data);
		// The body is the service result's toString() text, so the payload is sent as a string.
		return new ResponseEntity<Object>(response.toString(),HttpStatus.OK);
	}

}
