/*
 * Answers the corporate-details endpoint for the logged-in user's own company. It looks the
 * company up by the user's company short name, copies the id, name, short name and encoded SWIFT
 * and postal address lines, then adds references from CorporateDetailsService. Callers whose
 * REQUEST-FROM header is "INTERNAL" also receive the base currency and country. Two local
 * exception handlers map ValidationFieldException to 400 with the validation failures, and
 * GTPBusinessValidationException to 500.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.CorporateDetailsService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.corporatedetails.CorporateDetails;
import com.peltedex.openapi.model.corporatedetails.References;
import com.peltedex.openapi.model.corporateprofile.Address;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Get Corporate Details
 * 
 *
 */
@Controller
public class CorporateDetailsApiController implements CorporateDetailsApi {

private static final String REQUEST_FROM = "REQUEST-FROM";
private static final String INTERNAL_REQUEST = "INTERNAL";

@Autowired
ObjectMapper objectMapper;

@Autowired
OpenApiRunData openApiRunData;

@Autowired
HttpServletRequest request;

@Autowired
CorporateDetailsService corporateDetailsService;

/**
 * The message is fixed; the per-field detail comes from the exception's validation failure.
 */
@ExceptionHandler(ValidationFieldException.class)
public ResponseEntity<ErrorResponse> exceptionHandler(ValidationFieldException ex) {
	final ErrorResponse error = new ErrorResponse();
	error.setMessage("Input Parameter is not valid");
	error.status(HttpStatus.BAD_REQUEST.value());
	error.setValidationFailure(ex.getValidationFailure());
	return new ResponseEntity<>(error, HttpStatus.BAD_REQUEST);
}

@ExceptionHandler({ GTPBusinessValidationException.class })
public ResponseEntity<ErrorResponse> EntryNotFoundException(Exception ex) {
	final ErrorResponse error = new ErrorResponse();
	// The setStatus call on the next line leaves the body status at 500; no message is set for
	// this case.
	error.status(0);
	error.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
	return new ResponseEntity<>(error, HttpStatus.INTERNAL_SERVER_ERROR);
}

@Autowired
public CorporateDetailsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
	this.objectMapper = objectMapper;
	this.request = request;
}

@Override
public ResponseEntity<CorporateDetails> getCorporateDetails() throws Exception {
	GTPRunData data = openApiRunData.getGtpRundata();
	final CorporateDetails corporateDetails = new CorporateDetails();
	// The company is chosen by the user's own company abbreviation, unlike the bank controllers,
	// which use the owner bank.
	GTPCompany corporate = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name());
	corporateDetails.setId(corporate.getIdAsString());
	corporateDetails.setName(corporate.getName());
	corporateDetails.setShortName(corporate.getAbbv_name());
	Address swiftAddress = new Address();
	swiftAddress.setLine1(OpenAPIUtil.getEncodedData(corporate.getAddress_line_1()));
	swiftAddress.setLine2(OpenAPIUtil.getEncodedData(corporate.getAddress_line_2()));
	swiftAddress.setLine3(OpenAPIUtil.getEncodedData(corporate.getDom()));
	corporateDetails.setSwIFTAddress(swiftAddress);
	Address postalAddress = new Address();
	postalAddress.setLine1(OpenAPIUtil.getEncodedData(corporate.getStreet_name()));
	postalAddress.setLine2(OpenAPIUtil.getEncodedData(corporate.getTown_name()));
	postalAddress.setLine3(OpenAPIUtil.getEncodedData(corporate.getCountry_sub_div()));
	postalAddress.setLine4(OpenAPIUtil.getEncodedData(corporate.getPost_code()));
	corporateDetails.setPostalAddress(postalAddress);
	// References are fetched before the internal check, so every caller receives them.
	References references = corporateDetailsService.getCorporateUserReference(data);
	corporateDetails.setReferences(references);
	// The constant is the receiver, so a request without the header is treated as external rather
	// than failing.
	if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
		corporateDetails.setBaseCurrency(corporate.getBase_cur_code());
		corporateDetails.setCountry(corporate.getCountry());
	}
	return new ResponseEntity<>(corporateDetails, HttpStatus.OK);
}

}
