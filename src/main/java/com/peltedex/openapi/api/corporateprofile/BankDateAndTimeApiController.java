/*
 * Returns the logged-in user's owner bank ISO code, current bank time and bank time zone as one
 * object, all taken from this request's run data and its session.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.model.corporateprofile.BankDateAndTime;
import com.oblatro.portal.common.tools.GTPApplicationData;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.services.pull.RunDataApplicationTool;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

/**
 * Gets Bank Date and Time info
 * 
 *
 */
@Controller
public class BankDateAndTimeApiController implements BankDateAndTimeApi {

	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Suffix of the session attribute key; the full key read below is
	 * "turbine.AccessControlList.userBankTimeZone".
	 */
	private static final String USER_BANK_TIME_ZONE = "userBankTimeZone";

	@Autowired
	public BankDateAndTimeApiController(HttpServletRequest request) {

	}

	@Override
	public ResponseEntity<BankDateAndTime> getBankInfo() throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		final BankDateAndTime bankDateAndTime = new BankDateAndTime();
		// The user is cast to GTPUser to reach the owner bank short name, and the company record
		// is looked up by that name.
		GTPCompany bank = GTPSecurity.getCompany(((GTPUser) data.getUser()).getOwnerBankAbbvname());
		bankDateAndTime.setIsoCode(bank.getIso_code());
		RunDataApplicationTool tool = new GTPApplicationData();
		// refresh binds the application data tool to this request's run data before getBankTime
		// reads from it.
		tool.refresh(data);
		bankDateAndTime.setDate((((GTPApplicationData) tool).getBankTime()));
		// Yields null when the session has no such attribute, and a ClassCastException if the
		// stored value is not a String.
		bankDateAndTime.setTimezone(((String) data.getSession().getAttribute("turbine.AccessControlList." + USER_BANK_TIME_ZONE)));
		return new ResponseEntity<>(bankDateAndTime, HttpStatus.OK);
	}
}
