/*
 * Serves the loan deal REST endpoints declared by LoanDealsApi: a list of deals and the details of
 * one deal. Both handlers run the same steps in the same order. They take the request's run data
 * and user from OpenApiRunData, stop on a failed session check, reload the user's entities,
 * normalise and validate the customer references, and then fetch the data. Validation problems are
 * gathered in one list and raised together as a ValidationFieldExceptionForRestAPI. A missing or
 * empty result is reported the same way under NO_DATA_AVAIABLE rather than as an empty 200
 * response.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tools.LoanUXUtils;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.response.DealList;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.LoanUXBrokerService;
import com.oblatro.portal.webservices.apis.services.LoanUXService;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class LoanDealsApiController implements LoanDealsApi {
	private static final Logger LOG = LoggerFactory.getLogger(LoanDealsApiController.class);

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	/**
	 * Holds the run data of the current request; both handlers read the session user and the run
	 * data from it.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Obtained once when the class loads, with the key "ONLINE", and shared by every request this
	 * controller handles.
	 */
	private static final LoanUXService service = LoanUXBrokerService.getInstance("ONLINE");

	@Override
	public ResponseEntity<DealList> getAllDeals(
			@ApiParam("Customer References for which the list of deals needs to be retrieved.") @Valid @RequestParam(value = "custReferences", required = false) List<String> custReferences)
			throws Exception {

		LOG.info("In getAllDeals, getting list of Deals");
		GTPUser user = null;
		GTPRunData data = null;

		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();

		// A true result means the session check failed, so the request stops here with
		// SESSION_INVALID before any data is read.
		boolean validationResult = RestAPIUtils.sessionCheck(data);

		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}

		// Sets the user's entities from the company id, rendered as a decimal string, and the user
		// name, before the borrower references are validated.
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		List<String> localBorrowerIds = custReferences;

		// CollectionUtils.isEmpty is true for null as well as for an empty list, so an absent
		// custReferences parameter becomes a new empty list and later calls never receive null.
		if (CollectionUtils.isEmpty(custReferences)) {
			localBorrowerIds = new ArrayList<>();
		}

		// Validate Customer References
		LoanUXUtils.validateBorrowerIds(data, localBorrowerIds, false, vf);

		// validateBorrowerIds records problems in vf instead of throwing, so every failure it
		// finds reaches the caller in one exception.
		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		DealList dealList = new DealList();
		dealList = service.getDealList(user, data, localBorrowerIds);

		Map<String, Object> map = new HashMap<>();
		map.put("GTPUser", user);
		map.put("GTPRunData", data);
		map.put("localBorrowerIds", localBorrowerIds);

		// A null result and a result with no deals are both turned into a NO_DATA_AVAIABLE
		// failure, so the caller gets an error rather than an empty list.
		if (dealList == null || CollectionUtils.isEmpty(dealList.getDealList())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NO_DATA_AVAIABLE", "", "", vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		return new ResponseEntity<>(dealList, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<String> getDealDetails(
			@NotNull @ApiParam(value = "Deal ID for retrieving complete details.", required = true) @Valid @PathVariable(value = "dealId", required = true) String dealId,
			@ApiParam("Customer References for which the list of deals needs to be retrieved.") @Valid @RequestParam(value = "custReferences", required = false) List<String> custReferences)
			throws Exception {

		LOG.info("In getAllDeals, getting list of Deals");
		GTPUser user = null;
		GTPRunData data = null;

		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();

		boolean validationResult = RestAPIUtils.sessionCheck(data);

		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}

		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		List<String> localBorrowerIds = custReferences;

		if (CollectionUtils.isEmpty(custReferences)) {
			localBorrowerIds = new ArrayList<>();
		}

		LoanUXUtils.validateBorrowerIds(data, localBorrowerIds, false, vf);

		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		Map<String, Object> map = new HashMap<>();
		map.put("GTPUser", user);
		map.put("GTPRunData", data);
		map.put("localBorrowerIds", localBorrowerIds);
		map.put("dealId", dealId);

		// Details are not fetched through LoanUXService but through the synchronous interface
		// service under the key "loandealdetails". It receives the user, run data, borrower ids
		// and deal id through the map and returns JSON text, which is passed back unchanged.
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		String jsonItems = (String) service.process("loandealdetails", null, map);

		// isBlank is true for null, empty and whitespace-only text, so each of these is reported
		// as NO_DATA_AVAIABLE.
		if (jsonItems == null || StringUtils.isBlank(jsonItems)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "NO_DATA_AVAIABLE", "", "", vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		return new ResponseEntity<>(jsonItems, HttpStatus.OK);

	}
}
