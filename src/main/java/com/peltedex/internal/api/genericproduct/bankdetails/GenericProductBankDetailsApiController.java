/*
 * Serves bank template details over REST. The product code selects which service call builds the
 * JSON, the run data for the current request is passed through, and the result is returned as a
 * JSON string with status 200.
 */
package com.peltedex.internal.api.genericproduct.bankdetails;

import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class GenericProductBankDetailsApiController extends ExceptionHandlerControllerForRestAPI implements GenericProductBankDetailsApi {

	@Autowired
	GenericProductBankDetailsService genericProductBankDetailsService;

	@Autowired
	OpenApiRunData runData;

	@Override
	public ResponseEntity<Object> getBankDetails(@Valid String productCode, @Valid String featureid,
			@Valid String companyid) throws TurbineException, PortletException {
		// Stays an empty object when the code is neither SI nor BG, so such a request still gets
		// "{}" with status 200.
		JSONObject responseBody = new JSONObject();
		if (productCode.equalsIgnoreCase("SI")) {
			responseBody = genericProductBankDetailsService.getSBLCTemplateDetails(runData.getGtpRundata(), featureid, companyid);
		}
		// The comparison ignores case, so "bg" and "BG" both select the guarantee template, and at
		// most one of the two branches can match.
		if (productCode.equalsIgnoreCase("BG")) {
			responseBody = genericProductBankDetailsService.getBGTemplateDetails(runData.getGtpRundata(), featureid, companyid);
		}
		return new ResponseEntity<Object>(responseBody.toString(), HttpStatus.OK);
	}

}
