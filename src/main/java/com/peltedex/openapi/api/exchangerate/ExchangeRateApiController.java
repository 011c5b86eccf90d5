/*
 * Serves the exchange-rate endpoints. The plain rate lookup delegates to ExchangeRateService with
 * the shared run data and marks internal callers via the REQUEST-FROM header. The FX details
 * lookup instead loads its query values into the run data and runs a Turbine action resolved
 * through AjaxActionProvider. It then builds the JSON body from the run data and the current user
 * with AppendJSONResponse. Only this second path catches exceptions, turning them into an empty
 * 500 response.
 */
package com.peltedex.openapi.api.exchangerate;

import com.peltedex.openapi.api.services.exchangerate.ExchangeRateService;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.turbine.modules.ActionLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@SuppressWarnings({"squid:S1200","squid:S1221","squid:UnusedPrivateMethod"})
public class ExchangeRateApiController implements ExchangeRateApi {

	// Header name checked on rate requests and reused as the parameter key for its value.
	private static final String REQUEST_FROM = "REQUEST-FROM";
	private static final String INTERNAL_REQUEST = "INTERNAL";

	private static final Logger LOG = LoggerFactory.getLogger(ExchangeRateApiController.class);

	@Autowired
	HttpServletRequest request;
	@Autowired
	OpenApiRunData openAPIRunData;
	
	// Maps the logical action name "FXRatesAction" to the action name that ActionLoader runs.
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	// Builds the success JSON string from the run data once the FX action has run.
	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	@Qualifier("exchangeRateServiceImpl")
	private ExchangeRateService exchangeRateService;

	@Override
	public ResponseEntity<Object> getExchangeRate(
			@Size(max = 20) @ApiParam(value = "The product codes defined in the corporate channel application.") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 20) @ApiParam(value = "The sub product codes defined in the corporate channel application.") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode)
			throws CompanyNotFoundException, GTPException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Same internal-caller check as the customer-bank details endpoint: only the exact value
		// INTERNAL is copied, and a missing header adds nothing.
		if(INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))){
			data.getParameters().add(REQUEST_FROM, request.getHeader(REQUEST_FROM));
		}
		// The service result is converted with toString(), so the body is sent as text with status
		// 200.
		return new ResponseEntity<Object>(
				exchangeRateService.getExchangeRate(productCode, subProductCode, openAPIRunData.getGtpRundata()).toString(), HttpStatus.OK);
	}

	@Override
	public ResponseEntity<Object> getFxDetails(String productCode, String subProductCode, String fromCurrency,
			String toCurrency, String amount, String bankAbbvName, String tolerancePercent, String isDirectConversion)
			throws CompanyNotFoundException, GTPException
	{
		GTPRunData data = openAPIRunData.getGtpRundata();
		// The cast sits outside the try block, so a user object of another type fails before this
		// method's exception handling applies.
		GTPUser user = (GTPUser) data.getUser();
		// Every value is added, including nulls for omitted query parameters. The currency values
		// go in under fromCur and toCur, not under their query names.
		data.getParameters().add("productCode", productCode);
		data.getParameters().add("subProductCode", subProductCode);
		data.getParameters().add("fromCur", fromCurrency);
		data.getParameters().add("toCur", toCurrency);
		data.getParameters().add("amount", amount);
		data.getParameters().add("bankAbbvName", bankAbbvName);
		data.getParameters().add("tolerancePercent", tolerancePercent);
		data.getParameters().add("isDirectConversion", isDirectConversion);
		 try {
		     	// Marks this call as coming through the REST API channel.
		     	data.getParameters().add("channel", "restAPI");
		        // Order matters here. The action name must be set before exec reads it back
		        // through getAction(), and exec runs before the response is built from the same
		        // run data.
		        data.setAction(ajaxActionProvider.getActionName("FXRatesAction"));
		        ActionLoader.getInstance().exec(data, data.getAction());
		        String resultData = appendJSONResponse.addSuccessResponse(data, user);
		        return new ResponseEntity<Object> (resultData, HttpStatus.OK);
		    } catch (Exception e) {
		    	// Only the localized message is logged, without the stack trace, and the exception
		    	// is not rethrown.
		    	LOG.error(e.getLocalizedMessage());
		    }
		 // Reached only after an exception; the 500 response carries no body.
		 return new ResponseEntity<Object>(HttpStatus.INTERNAL_SERVER_ERROR);
	}
}
