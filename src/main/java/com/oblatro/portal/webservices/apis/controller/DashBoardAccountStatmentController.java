/*
 * Serves GET /accountstatment as JSON for one account. It takes the shared run data from
 * OpenApiRunData and adds the account number plus each optional filter that passes its check as a
 * named parameter. It then hands the run data and a row count to AccountStatmentService and
 * returns that result's toString(). A filter that fails its check is dropped rather than rejected,
 * so a bad filter yields an unfiltered statement instead of an error.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.AccountStatmentService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DashBoardAccountStatmentController {

	@Autowired
	private AccountStatmentService accountstatmentservice;
	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(DashBoardAccountStatmentController.class);

	private final static String TYPE = "type";
	private static final String ALL = "All";
	private static final String CREDIT = "Credit";
	private static final String DEBIT = "Debit";
	private final static String ENTITY_ID = "entityId";
	private final static String COUNT = "count";
	private final static String END_DATE = "endDate";
	private final static String START_DATE = "startDate";
	private final static String ACCOUNT_NUMBER = "accountNumber";
	private final static String ACCOUNT_ID = "account_id";
	private final static String CREATE_DATE = "create_date";
	private final static String CREATE_DATE2 = "create_date2";
	/**
	 * A date equal to this literal string is treated the same as an absent date.
	 */
	private final static String UNDEFINED = "undefined";
	
	@GetMapping(value = "/accountstatment", produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public String getAllAccountStatment(@RequestParam(ACCOUNT_NUMBER) String accountNumber,
			@RequestParam(value = START_DATE, required = false) String startDate,
			@RequestParam(value = END_DATE, required = false) String endDate,
			@RequestParam(value = COUNT, required = false, defaultValue = "10") String count,
			@RequestParam(value = TYPE, required = false) String type,
			@RequestParam(value = ENTITY_ID, required = false) String entityId) throws GTPException, Exception {
		LOG.info(" Entered into DashBoardAccountStatmentController : getAllAccountStatment");
		
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		// The account number is always added, under the parameter name "account_id" rather than
		// the request's "accountNumber".
		data.getParameters().add("account_id", accountNumber);
		
		// The type is forwarded as given only when it matches Credit, Debit or All, ignoring case.
		// For example, "credit" is added unchanged, while "Fees" or an empty value adds nothing.
		if(StringUtils.isNotEmpty(type) && (CREDIT.equalsIgnoreCase(type) || DEBIT.equalsIgnoreCase(type) || ALL.equalsIgnoreCase(type))) {
			data.getParameters().add("type", type);
		}
		
		if(StringUtils.isNotEmpty(entityId)) {
			data.getParameters().add("entityId", entityId);
		}
		
		// The range needs both ends. If startDate is set but endDate is missing or "undefined",
		// neither create_date nor create_date2 is added. Each end is first converted from ISO form
		// by ConvertTools.
		if(startDate != null && endDate != null && !startDate.equals(UNDEFINED) && !endDate.equals(UNDEFINED)) {
			data.getParameters().add("create_date", ConvertTools.stringIsoDateToInternalDate(startDate));
			data.getParameters().add("create_date2", ConvertTools.stringIsoDateToInternalDate(endDate));
		}
		// count defaults to "10". Integer.valueOf throws NumberFormatException for text such as
		// "ten" or "", so the service is never called in that case.
		return accountstatmentservice.getAccountStatement(data,Integer.valueOf(count)).toString();
	}
}
