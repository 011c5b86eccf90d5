/*
 * Serves a GET endpoint that looks up parameter data by paramId and up to twenty optional keys. It
 * reads the run data and the session user, then rejects an invalid session. Next it copies KEY_1
 * to KEY_20 into a ParameterKey and chooses a company id. Two optional headers can then overwrite
 * KEY_1 before ParamDataService performs the lookup.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.response.ParamDataResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.ParamDataService;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Retrieve parameter data based on user input
 */
@Controller
public class ParamDataController {

	@Autowired
	private ParamDataService paramDataService;

	/**
	 * Set from the constructor and used later to find the current user in the session.
	 */
	private final HttpServletRequest request;
	
	@Autowired 
	GetUserDetails getUserDetails;
	
	@Autowired 
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	public ParamDataController(final ObjectMapper objectMapper,
			final HttpServletRequest request) {
		this.request = request;
	}

	private static final Logger LOG = LoggerFactory
			.getLogger(ParamDataController.class);

	@GetMapping(value = "/paramData", produces = "application/json")
	public ResponseEntity<ParamDataResponse> retrieveParamData(
			@RequestParam(value = "KEY_1", required = false) String key1,
			@RequestParam(value = "KEY_2", required = false) String key2,
			@RequestParam(value = "KEY_3", required = false) String key3,
			@RequestParam(value = "KEY_4", required = false) String key4,
			@RequestParam(value = "KEY_5", required = false) String key5,
			@RequestParam(value = "KEY_6", required = false) String key6,
			@RequestParam(value = "KEY_7", required = false) String key7,
			@RequestParam(value = "KEY_8", required = false) String key8,
			@RequestParam(value = "KEY_9", required = false) String key9,
			@RequestParam(value = "KEY_10", required = false) String key10,
			@RequestParam(value = "KEY_11", required = false) String key11,
			@RequestParam(value = "KEY_12", required = false) String key12,
			@RequestParam(value = "KEY_13", required = false) String key13,
			@RequestParam(value = "KEY_14", required = false) String key14,
			@RequestParam(value = "KEY_15", required = false) String key15,
			@RequestParam(value = "KEY_16", required = false) String key16,
			@RequestParam(value = "KEY_17", required = false) String key17,
			@RequestParam(value = "KEY_18", required = false) String key18,
			@RequestParam(value = "KEY_19", required = false) String key19,
			@RequestParam(value = "KEY_20", required = false) String key20,
			@RequestParam(value = "paramId") String paramId,
			@RequestParam(value = "companyId", required = false) String companyId,
			@RequestHeader(value = "user-context", required = false) Boolean userRequest,
			@RequestHeader(value = "bank-context", required = false) Boolean bankRequest) throws Exception {
		LOG.info(" Entered into ParamDataController : retrieveParamData");
		GTPRunData data = null;
		GTPUser user = null;
		data = openAPIRunData.getGtpRundata();
		user = restAPISessionHandler.getGTPUserFromSession(request, null);
		// An explicit non-blank companyId wins; otherwise the user's own company id is used, so
		// companyId=42 gives "42" and no companyId gives the user's id as text.
		String companyIdValue = StringUtils.isNotBlank(companyId) ? companyId : String.valueOf(user.getCompanyId());
		// sessionCheck returning true means the session is invalid, and this is turned into
		// SessionInvalidException before any key is built.
		boolean validationResult = RestAPIUtils.sessionCheck(data);
		if (validationResult) {
			throw new SessionInvalidException("SESSION_INVALID");
		}
		
		// Every key is added even when its request parameter is absent, so missing keys are passed
		// in as null.
		ParameterKey keys = new ParameterKey();
		keys.addKey("KEY_1", key1);
		keys.addKey("KEY_2", key2);
		keys.addKey("KEY_3", key3);
		keys.addKey("KEY_4", key4);
		keys.addKey("KEY_5", key5);
		keys.addKey("KEY_6", key6);
		keys.addKey("KEY_7", key7);
		keys.addKey("KEY_8", key8);
		keys.addKey("KEY_9", key9);
		keys.addKey("KEY_10", key10);
		keys.addKey("KEY_11", key11);
		keys.addKey("KEY_12", key12);
		keys.addKey("KEY_13", key13);
		keys.addKey("KEY_14", key14);
		keys.addKey("KEY_15", key15);
		keys.addKey("KEY_16", key16);
		keys.addKey("KEY_17", key17);
		keys.addKey("KEY_18", key18);
		keys.addKey("KEY_19", key19);
		keys.addKey("KEY_20", key20);
		// company-dependent parameters fall back to the user's company, others to the "**" wildcard
		if(Arrays.asList(ParameterKey.PARAMS_DEPENDENT_ON_COMPANY_ID).contains(paramId)){
			// For company-dependent ids the derived companyIdValue is used, and "**" only when
			// that is blank as well.
			keys.setCompany_id(StringUtils.isNotBlank(companyIdValue) ? companyIdValue : "**");
		}else{
		// Other ids use the raw companyId: an absent value gives "**", while a present but blank
		// value such as "" is kept as it is.
		keys.setCompany_id( (companyId != null) ? companyId : "**");
		}
		// With the user-context header true, KEY_1 is set to the user's id, whatever KEY_1 the
		// query carried.
		if(userRequest != null && userRequest){
			keys.addKey("KEY_1",String.valueOf(user.getId()));
		}
		// The bank-context check runs after the user one, so with both headers true the bank
		// abbreviation is the last value given for KEY_1.
		if(bankRequest != null && bankRequest){
			keys.addKey("KEY_1",String.valueOf(Utils.getBankAbbvName(data)));
		}
		// The response is status 200 whatever the service returns.
		return new ResponseEntity<ParamDataResponse>(
				paramDataService.getParamData(keys, paramId), HttpStatus.OK);
	}
}
