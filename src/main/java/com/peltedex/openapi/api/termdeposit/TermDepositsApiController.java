/*
 * Serves the term deposit endpoints by fetching the per-request GTPRunData from OpenApiRunData and
 * handing it, with the bound parameters, to TermDepositService or TDConfigService. The list and
 * configuration results are converted to a Map and a JSONObject, then parsed back into their model
 * type before being returned, so the response holds only what survives a Jackson write and read.
 * Only the configuration endpoint checks for missing run data. The other endpoints pass whatever
 * getGtpRundata returns straight to the service.
 */
package com.peltedex.openapi.api.termdeposit;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.TDConfigService;
import com.peltedex.openapi.api.services.TermDepositService;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.termdeposit.MessageResponse;
import com.peltedex.openapi.model.termdeposit.TermDepositConfigurationsList;
import com.peltedex.openapi.model.termdeposit.TermDepositList;
import com.peltedex.openapi.model.termdeposit.TermDepositUpdate;
import com.peltedex.openapi.model.termdeposit.TermDepositWithdrawalRequest;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class TermDepositsApiController implements TermDepositsApi {
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	@Autowired
	RequestParametersValidator requestParametersService;
	
	@Autowired
    private ObjectMapper objectMapper;
	
	@Autowired
	TermDepositService termDepositService;
	
	/**
	 * A second injection point of the same service type. getTermDeposit and the withdrawal use
	 * this field, while updateTermDeposit uses termDepositService, so changes to one field's
	 * wiring affect only those methods.
	 */
	@Autowired
	TermDepositService TDService;
	
	@Autowired
	TDConfigService tdConfigService;
	
	private static final Logger LOG = LoggerFactory.getLogger(TermDepositsApiController.class);
	/**
	 * The offset default here is "0". The service receives the arguments in the order data, limit,
	 * offset, entityShortName, status, which differs from the parameter order, so keep it aligned
	 * with the service signature when editing.
	 */
	@Override
	public ResponseEntity<TermDepositList> getTermDeposit(@ApiParam(value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity"
			) @Valid @RequestParam(value = "entityShortName", required = false) String entityShortName,@ApiParam(value = "The status of the term deposit", allowableValues = "DRAFT, PENDINGAPPROVAL, SUBMITTED, ACKNOWLEDGED, ERROR, CANCELLED, BANKPENDING, FAILED, REVISE, REJECTED"
			) @Valid @RequestParam(value = "status", required = false) String status, @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws Exception {

		GTPRunData data = openAPIRunData.getGtpRundata();
		TermDepositList list = TDService.getTermDepositService(data,limit,offset,entityShortName,status);
		// The list is first converted to a Map with the shared ObjectMapper's settings. It is then
		// wrapped in a JSONObject, rendered to text and read back as a fresh TermDepositList, and
		// that copy, not the service's object, is sent with 200.
		Map<String, Object> map = objectMapper.convertValue(list, Map.class);
		JSONObject resJSON = new JSONObject(map);
		return new ResponseEntity<>(objectMapper.readValue(resJSON.toString(), TermDepositList.class),HttpStatus.OK);
	}

	@Override
	public ResponseEntity<TermDepositConfigurationsList> getTermDepositconfig() throws JsonParseException,
			JsonMappingException, IOException, TurbineException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		// With no run data there is no user context. The request is rejected with a
		// ValidationFieldException carrying a single failure on the field "User Login" before any
		// service call is made.
		if(data==null) {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("User Login");
			vfid.setDescription("User not logged in");
			vf.add(vfid);
			throw new ValidationFieldException(vf);
		} 
		LOG.info("fetching termdeposit configuration");
		TermDepositConfigurationsList tdConfigList = tdConfigService.getTermDepositconfig(data);
		// The same Map, JSONObject and readValue round trip as the list endpoint, producing a new
		// TermDepositConfigurationsList for the 200 response.
		Map<String, Object> map = objectMapper.convertValue(tdConfigList, Map.class);
		JSONObject resJSON = new JSONObject(map);
		return new ResponseEntity<>(objectMapper.readValue(resJSON.toString(), TermDepositConfigurationsList.class), HttpStatus.OK);
	
	}

	@Override
	public ResponseEntity<MessageResponse> termDepositsWithdrawAccountIdPost(
			@ApiParam(value = "Term deposit Withdrawal request"
			, required = true) @Valid @RequestBody TermDepositWithdrawalRequest termDepositWithdrawalRequest, 
			@ApiParam(value = "The Unique id for an account maintained by the system", required = true) @PathVariable("accountId") String accountId) throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		// The path accountId and the validated body go to submitWithdrawalTD unchanged. Any
		// exception from the service propagates out of this method, because the signature allows
		// Exception.
		MessageResponse response = TDService.submitWithdrawalTD(data,termDepositWithdrawalRequest,accountId);
		// Responds 200 OK with the service's message.
		return new ResponseEntity<>(response, HttpStatus.OK);
	}

	@Override
	public ResponseEntity<MessageResponse> updateTermDeposit(
			@ApiParam(value = "Allow corporate user to update an existing term deposit"
			,required=true )  @Valid @RequestBody TermDepositUpdate termDepositUpdate, @ApiParam(value = "The Unique id for an account maintained by the system", required = true) @PathVariable("accountId") String accountId) throws TurbineException, PortletException {
		MessageResponse messageResponse = null;
	
		GTPRunData data = openAPIRunData.getGtpRundata();
		// Uses the termDepositService field. The result is returned with 201 CREATED, matching the
		// code documented on the interface, and is not converted through JSON.
		messageResponse = termDepositService.updateTD(data, termDepositUpdate, accountId);
		return new ResponseEntity<>(messageResponse, HttpStatus.CREATED);
	}

}
