/*
 * Spring MVC controller for the PAB amount check. It only answers callers whose Accept header
 * mentions application/json. For those, it finds the user through the session handler, gets run
 * data for that user from GetUserDetails, and loads currency, accountId and issuingBank into the
 * run data's parameters. If issuingBank is blank, the user's creator company is used in its place.
 * It then returns the text of the JSON result from
 * ValidateThresholdAmountService.validatePABAmount with 200; every other caller gets 501 with no
 * body.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.ValidateThresholdAmountService;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ValidateThresholdAmountApiController implements ValidateThresholdAmountApi {

	/**
	 * Resolves the calling user from the HTTP session.
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	/**
	 * Builds the run data for the resolved user, and that run data carries the query values to the
	 * service.
	 */
	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	private ValidateThresholdAmountService validateThresholdAmountService;

	ObjectMapper objectMapper;

	/**
	 * Set in the constructor to a request-scoped proxy, so header reads in the handler see the
	 * current request.
	 */
	private final HttpServletRequest request;

	@Autowired
	public ValidateThresholdAmountApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<JSONObject> validatePABAmount(
			@ApiParam(value = "Bank abbreviated name or the Bank Short Name", required = true) @Valid @RequestParam(value = "issuingBank", required = false) String issuingBank,
			@Size(max = 3) @ApiParam(value = "The currency in which the calendar profile is set") @Valid @RequestParam(value = "currency", required = false) String currency,
			@ApiParam(value = "The Beneficiary Id for which amount limit is set") @Valid @RequestParam(value = "accountId", required = false) String accountId)
			throws TurbineException {
		// The Accept header decides the branch before any session or service work happens.
		String accept = request.getHeader("Accept");
		if (accept != null && accept.contains("application/json")) {
			GTPUser user = null;
			GTPRunData data = null;
			// The user is kept because the issuingBank fallback below needs it after the run data
			// is built.
			user = restAPISessionHandler.getGTPUserFromSession(request, null);
			data = getUserDetails.getRunData(request, null, user);
			// currency and accountId are added exactly as received, even as null, and get no
			// fallback, unlike issuingBank.
			data.getParameters().add("currency", currency);
			data.getParameters().add("accountId", accountId);
			// Both null and "" count as blank here; " " does not, and is passed on as given.
			if (issuingBank != null && !issuingBank.equals("")) {
				data.getParameters().add("issuingBank", issuingBank);
			} else {
				// Example: a request without issuingBank from a user whose creator company is
				// AUTOBANK gives the service issuingBank=AUTOBANK.
				data.getParameters().add("issuingBank", user.getCreatorCompany());
			}
			// The body is sent as the JSON string, hence the raw ResponseEntity
			return new ResponseEntity(validateThresholdAmountService.validatePABAmount(data).toString(),
					HttpStatus.OK);
		} else {
			// On this branch the session, the run data and the service are never touched, and the
			// response has no body.
			return new ResponseEntity<JSONObject>(HttpStatus.NOT_IMPLEMENTED);
		}
	}

}
