/*
 * Implements the beneficiary validation endpoints. It writes request values into the per-request
 * run data and hands each check to the beneficiary validation utilities, then wraps whatever flags
 * were set in a 200 response. The duplicate check runs the name lookup before the account lookup
 * on the same run data. The IBAN check calls a static IBAN test with a fixed branch code.
 */
package com.peltedex.internal.api.beneficiaryvalidation;

import com.peltedex.openapi.api.beneficiary.validation.BeneficiaryValidationUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class BeneficiaryValidationApiController extends ExceptionHandlerControllerForRestAPI
		implements BeneficiaryValidationApi {

	@Autowired
	BeneficiaryValidationUtils beneValidationUtils;

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	AppendJSONResponse appendJSONResponse;


	
	@Override
	public ResponseEntity<BeneValidationResponse> getDuplicateBeneDetails(
							@Size(max = 35) @Valid String beneName, 
							@Size(max = 35) @Valid String beneAccountNumber
			) throws Exception {

		GTPRunData data = openAPIRunData.getGtpRundata();
		// The channel is marked on the run data before either lookup reads it.
		data.getParameters().setString("channel", "openAPI");
		BeneValidationResponse response = new BeneValidationResponse();

		// A blank or missing name skips the lookup. The name flag then stays null and is omitted
		// from the JSON.
		if (StringUtils.isNotBlank(beneName)) {
			data.getParameters().setString("new_user_name", beneName);
			Boolean isValid = beneValidationUtils.isDuplicateBeneficiaryExit(data);
			response.setIsBeneNameExists(isValid);
		}

		// When both values are given, this lookup runs on run data that still holds the name
		// parameter set above.
		if (StringUtils.isNotBlank(beneAccountNumber)) {
			data.getParameters().setString("account_number", beneAccountNumber);
			Boolean isValid = beneValidationUtils.isDuplicateBeneficiaryAccountsExit(data);
			response.setIsBeneAccountNoExists(isValid);
			
			return new ResponseEntity<>(response,HttpStatus.OK);
		}
		
		return new ResponseEntity<>(response,HttpStatus.OK);

	}
	
	
	@Override
	public ResponseEntity<BeneValidationResponse> isIBANValid(
			@Valid String country, @Valid String currency, @Valid String accountNo)
			throws GTPException, Exception {
		
		BeneValidationResponse response = new BeneValidationResponse();
		// The branch code passed to the IBAN test is fixed, so the caller cannot choose it.
		String branchCode 	= "00001";
		boolean responseFlag = true;
		
		// The flag starts true and becomes false only when the test returns false, so the response
		// always carries a non-null IBAN flag.
		if(Utils.isIBAN(accountNo, branchCode, country, currency) == false) {
			responseFlag = false;
		}
		
		response.setIsIBANValid(responseFlag);
		
		return new ResponseEntity<>(response,HttpStatus.OK);
	}
	
	
	
}
