/*
 * Implements the loan facility endpoints of LoanFacilitiesApi: a facility list, one facility's
 * details, legal text with an authorization flag, and a commitment amount check. Every handler
 * first takes the request's run data from OpenApiRunData and throws SessionInvalidException when
 * the session check fails. It then validates its inputs into a list of failures and throws
 * ValidationFieldExceptionForRestAPI if that list is not empty. Data comes from the shared
 * LoanUXService, from LoanIQAdapter or from CommitmentAmountValidationService. Each handler
 * answers 200 with the result, except that legal text answers 404 when none is found.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tools.LoanUXUtils;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.response.CommitmentAmountvalidationResponse;
import com.oblatro.portal.webservices.apis.pojo.response.FacilityList;
import com.oblatro.portal.webservices.apis.pojo.response.LoanFacilityDetail;
import com.oblatro.portal.webservices.apis.services.CommitmentAmountValidationService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.LoanUXBrokerService;
import com.oblatro.portal.webservices.apis.services.LoanUXService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class LoanFacilitiesApiController implements LoanFacilitiesApi {

	private static final Logger LOG = LoggerFactory.getLogger(LoanFacilitiesApiController.class);

	@Autowired
	GetUserDetails getUserDetails;

	/**
	 * Binds the JSON returned by the commitment validation service to
	 * CommitmentAmountvalidationResponse.
	 */
	@Autowired
	ObjectMapper objectMapper;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Performs the commitment amount check for validateCommitmentSchedule and returns its result
	 * as JSON text.
	 */
	@Autowired
	CommitmentAmountValidationService commitmentService;

	/**
	 * The canonical spellings of the accepted facility statuses. A request status is matched
	 * against them ignoring case and is replaced by the listed spelling.
	 */
	private static final List<String> ALLOWED_STATUSES = Arrays.asList(new String[] { "Terminated", "Active", "Expired",
			"Matured" });

	/**
	 * Obtained once at class load with the key "ONLINE" and shared by all requests; both the
	 * facility list and the facility detail calls go through it.
	 */
	private static final LoanUXService service = LoanUXBrokerService.getInstance("ONLINE");

	@Override
	public ResponseEntity<FacilityList> getAllFacilities(
			@ApiParam("One or more Deal IDs for retrieving list of facilities.") @Valid @RequestParam(value = "dealIds", required = false) List<String> dealIds,
			@ApiParam("One or more Customer References for retrieving list of facilities or a single facility details.") @Valid @RequestParam(value = "custReferences", required = false) List<String> custReferences,
			@ApiParam("Status of the facility to be retrieved.") @Valid @RequestParam(value = "status", required = false) String status)
			throws Exception {

		LOG.info("In getAllFacilities, getting list of facilities");
		GTPUser user = null;
		GTPRunData data = null;

		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();

		boolean validationResult = RestAPIUtils.sessionCheck(data);

		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}

		// Sets the user's entities from the company id, as a decimal string, and the user name
		// before the borrower references are validated and the list is fetched.
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));

		List<String> localBorrowerIds = custReferences;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		// Null and empty custReferences both become a new empty list, so validation and the
		// service never receive null.
		if (CollectionUtils.isEmpty(custReferences)) {
			localBorrowerIds = new ArrayList<>();
		}

		// Validate Customer References
		LoanUXUtils.validateBorrowerIds(data, localBorrowerIds, false, vf);

		// Validate Facility Status
		String facilityStatus = status;
		// A blank status skips this check and is passed to the service as received. Otherwise the
		// loop lowercases both sides: "ACTIVE" matches "Active" and facilityStatus becomes
		// "Active", while "Pending" matches nothing and adds an INVALID_STATUS failure naming the
		// Status field and the raw value.
		if (!StringUtils.isBlank(status)) {
			boolean valid = false;

			for (String allowedStatus : ALLOWED_STATUSES) {
				if (allowedStatus.toLowerCase().equals(status.toLowerCase())) {
					facilityStatus = allowedStatus;
					valid = true;
					break;
				}
			}

			if (!valid) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_STATUS",
						"Status", status, vf, null);
			}
		}

		// Borrower and status failures are both collected before this single check, so one
		// response can report both.
		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
		// dealIds is passed as received and is null when the parameter is absent.
		FacilityList facilityList = service.getFacilityList(user, data, dealIds, localBorrowerIds,
				facilityStatus);

		// vf is empty at this point, so any failure after this call comes only from checking the
		// returned facility list.
		LoanUXUtils.validateResponseForFacilityList(data, facilityList, vf);

		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		return new ResponseEntity<>(facilityList, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<LoanFacilityDetail> getFacilityDetails(
			@NotNull @ApiParam(value = "Facility ID for which the facility details needs to be retrieved.", required = true) @Valid @PathVariable(value = "facilityId", required = true) String facilityId,
			@ApiParam("One or more Customer References for retrieving list of facilities or a single facility details.") @Valid @RequestParam(value = "custReferences", required = false) List<String> custReferences)
			throws Exception {

		LOG.info("Getting Facility Details.");
		GTPUser user = null;
		GTPRunData data = null;

		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();

		// A true result means the session check failed; the exception below is thrown before the
		// borrower references are read.
		boolean validationResult = RestAPIUtils.sessionCheck(data);

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}

		List<String> localBorrowerIds = custReferences;

		if (CollectionUtils.isEmpty(custReferences)) {
			localBorrowerIds = new ArrayList<>();
		}

		// Validation of input data (Facility Id and Customer Reference)
		LoanUXUtils.validateInputForFacilityDetails(data, facilityId, localBorrowerIds, vf);

		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		LoanFacilityDetail loanFacilityDetail = new LoanFacilityDetail();

		// A GTPException whose message contains NO_DATA_FOUND_FOR_BORROWER or
		// NO_DATA_FOUND_FOR_FACILITY becomes a NO_DATA_AVAIABLE failure. Because vf was empty on
		// entry, any other GTPException leaves it empty and is logged and rethrown unchanged.
		try {
			loanFacilityDetail = service.getFacilityDetails(user, data, facilityId, localBorrowerIds);
		} catch (GTPException e) {
			if (e.getMessage().contains("NO_DATA_FOUND_FOR_BORROWER")
					|| e.getMessage().contains("NO_DATA_FOUND_FOR_FACILITY")) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "NO_DATA_AVAIABLE",
						"", "", vf, null);
			}
			LOG.error("Error in getting facility details", e);
			if (vf.isEmpty()) {
				throw e;
			}
		}

		// Failures reach this check only from the no-data case in the catch block, which turns
		// that case into a validation error instead of a 200 response.
		if (!CollectionUtils.isEmpty(vf)) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		return new ResponseEntity<>(loanFacilityDetail, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<String> getLegalText(
			@NotNull @Valid @RequestParam(value = "tnxId", required = true) String tnxId,
			@NotNull @Valid @RequestParam(value = "productCode", required = true) String productCode,
			@NotNull @Valid @RequestParam(value = "facilityType", required = true) String facilityType,
			@NotNull @Valid @RequestParam(value = "transactionType", required = true) String transactionType)
			throws Exception {
		GTPUser user = null;
		GTPRunData data = null;

		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();

		// The language and the owner bank abbreviation come from the session user and feed both
		// the input validation and the legal text lookup.
		String language = user.getLanguage();
		String bankAbbvName = user.getOwnerBankAbbvname();

		boolean validationResult = RestAPIUtils.sessionCheck(data);

		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		// Validation of input data
		LoanUXUtils.validateInputForLegalText(data, tnxId, productCode, language, bankAbbvName, facilityType,
				transactionType, vf);

		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		// Check User Authorization
		Boolean isValidUser = RestAPIUtils.checkUserAuthorization(productCode, tnxId, data);

		// Get Legal Text
		String legalText = LoanIQAdapter.getLegalText(language, bankAbbvName, facilityType, transactionType);

		// Set response when no Legal Text Found
		if (legalText.isEmpty()) {
			// When no legal text exists for the language, bank, facility type and transaction
			// type, the answer is a 404 with the body {"title":"Not found","status":"404"},
			// whether or not the user is authorized.
			JSONObject json = new JSONObject();
			json.put("title", "Not found");
			json.put("status", "404");
			return new ResponseEntity<>(json.toString(), HttpStatus.NOT_FOUND);
		}

		// When text is found the answer is always 200. isValid carries the result of
		// checkUserAuthorization for the product code and transaction id, and legalText is added
		// only when that is true, so an unauthorized user receives just {"isValid":false}.
		JSONObject json = new JSONObject();
		json.put("isValid", isValidUser);

		if (isValidUser) {
			json.put("legalText", legalText);
		}

		return new ResponseEntity<>(json.toString(), HttpStatus.OK);
	}

	@Override
	public ResponseEntity<CommitmentAmountvalidationResponse> validateCommitmentSchedule(
			@NotNull @ApiParam(value = "Facility ID for which the facility details needs to be retrieved.", required = true) @Valid @RequestParam(value = "facilityId", required = true) String facilityId,
			@NotNull @ApiParam(value = "Loan Amount value.", required = true) @Valid @RequestParam(value = "loanAmount", required = true) String loanAmount,
			@NotNull @ApiParam(value = "Currency of facility.", required = true) @Valid @RequestParam(value = "facilityCurrency", required = true) String facilityCurrency,
			@NotNull @ApiParam(value = "Currency of the Loan.", required = true) @Valid @RequestParam(value = "loanCurrency", required = true) String loanCurrency,
			@ApiParam(value = "Repricing date to validate.") @Valid @RequestParam(value = "repricingDate", required = false) String rolloverDate)
			throws Exception {

		GTPRunData data = openAPIRunData.getGtpRundata();

		if (RestAPIUtils.sessionCheck(data)) {
			throw new SessionInvalidException("SESSION_INVALID");
		}

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		// Here the user is taken from the run data itself, and only its owner bank abbreviation is
		// used, passed on to the commitment service.
		GTPUser user = (GTPUser) data.getUser();
		String bankAbbvName = user.getOwnerBankAbbvname();

		// Validate Input Data
		LoanUXUtils.validateInputForCommitmentSchedule(data, facilityId, loanAmount, facilityCurrency, loanCurrency, rolloverDate, vf);

		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		// The currencies are validated as received and then upper-cased for the service, so "usd"
		// is sent as "USD".
		String resultData = commitmentService.validateCommitmentAmount(data, facilityId, loanAmount,
				facilityCurrency.toUpperCase(), loanCurrency.toUpperCase(), rolloverDate, bankAbbvName);
		// The service answers with JSON text. Its top-level "response" key is dropped, and the
		// remaining keys are bound to CommitmentAmountvalidationResponse by the Jackson mapper.
		JSONObject json = new JSONObject(resultData);
		json.remove("response");
		return new ResponseEntity<>(objectMapper.readValue(json.toString(), CommitmentAmountvalidationResponse.class),
				HttpStatus.OK);
	}

}
