/*
 * Serves the bulk mapper GET. It resolves the caller's session user, builds that user's run data,
 * runs the login check, adds bankAbbvName to the run data's parameters, and hands the run data to
 * BulkTransferService, returning the JSON the service produces. The order matters: the user is
 * needed to get the run data, and the parameter is placed in the run data before the service call
 * receives it.
 */
package com.peltedex.openapi.api.payments;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.payments.validation.ValidateHolidaysCutoff;
import com.peltedex.openapi.api.services.BulkTransferService;
import com.peltedex.openapi.model.payments.BulkParameterMapper;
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

public class BulkMapperApiController implements BulkMapperApi {

	private static final String RESPONSE = "response";

	private final ObjectMapper objectMapper;

	private final HttpServletRequest request;

	@Autowired
	private BulkTransferService bulkTransferService;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired 
	ValidateHolidaysCutoff validateHolidaysCutoff;


	@org.springframework.beans.factory.annotation.Autowired
	public BulkMapperApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<BulkParameterMapper> getBulkParameterMapperDetails(@Size(max=35) @ApiParam(value = "In case of Multibank User Bank abbvname parameter required") @Valid @RequestParam(value = "bankAbbvName", required = false) String bankAbbvName) throws TurbineException  {
		String accept = request.getHeader("Accept");
		if (accept != null && accept.contains("application/json")) {

			GTPUser user = null;

			GTPRunData data = null;

			user = restAPISessionHandler.getGTPUserFromSession(request, null);

			data = getUserDetails.getRunData(request, null, user);

			// The login check runs on the run data before the parameter is added and before the
			// service is called.
			validateHolidaysCutoff.validateLogin(data);

			// The optional bankAbbvName reaches the service through the run data's parameters
			// instead of as a method argument.
			data.getParameters().add("bankAbbvName", bankAbbvName);

			JSONObject jsonResp = bulkTransferService.getBulkParameterMapperDetails(data);

			// Only the value under the "response" key is sent back, as its string form with status
			// 200; with org.json, a reply lacking that key makes get throw a JSONException.
			return new ResponseEntity(jsonResp.get(RESPONSE).toString(), HttpStatus.OK);

		}
		return new ResponseEntity(HttpStatus.NOT_IMPLEMENTED);
	}

}
