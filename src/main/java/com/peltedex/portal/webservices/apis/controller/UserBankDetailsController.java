/*
 * Serves a JSON endpoint that returns the details of one bank. The request may name a bank by its
 * abbreviated name; if it does not, the bank that owns the current user is looked up instead,
 * using the run data. The company's fields are copied into a BankDetails object, and every address
 * line is passed through OpenAPIUtil.getEncodedData on the way. If no company is found, an empty
 * BankDetails is still returned with status 200.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.Address;
import com.peltedex.openapi.model.corporateprofile.BankDetails;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.UserBankDetailsRequest;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide bank details.")
@Controller
public class UserBankDetailsController {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	OpenApiRunData openAPIRunData;

	@RequestMapping(value = "/getBankDetails", consumes = { "application/json" }, produces = { "application/json" })
	@ResponseBody
	public ResponseEntity<BankDetails> getBankDetails(@RequestBody UserBankDetailsRequest bankRequest)
			throws Exception {

		// The run data supplies the current user, which is needed only when the request gives no
		// bank name.
		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPCompany bank = null;

		BankDetails bankDetails = new BankDetails();

		String abbv_name = bankRequest.getBankAbbvName();
		// isNotBlank already rejects null, so a name that is null, empty or only whitespace falls
		// through to the user's owner bank.
		if (abbv_name != null && StringUtils.isNotBlank(abbv_name)) {
			bank = GTPSecurity.getCompany(abbv_name);
		} else {
			// The cast assumes the run data's user is a GTPUser. A null run data or a null user
			// would throw a NullPointerException here.
			bank = GTPSecurity.getCompany(((GTPUser) data.getUser()).getOwnerBankAbbvname());
		}
		// When no company matches, every field stays unset and the empty object is still sent with
		// 200.
		if (bank != null) {

			bankDetails.setId(bank.getIdAsString());
			bankDetails.setName(bank.getName());
			bankDetails.setShortName(bank.getAbbv_name());

			// The SWIFT address is built from the two address lines, with dom as its third line.
			Address swiftAddress = new Address();
			swiftAddress.setLine1(OpenAPIUtil.getEncodedData(bank.getAddress_line_1()));
			swiftAddress.setLine2(OpenAPIUtil.getEncodedData(bank.getAddress_line_2()));
			swiftAddress.setLine3(OpenAPIUtil.getEncodedData(bank.getDom()));

			bankDetails.setSwIFTAddress(swiftAddress);

			Address postalAddress = new Address();
			postalAddress.setLine1(OpenAPIUtil.getEncodedData(bank.getStreet_name()));
			postalAddress.setLine2(OpenAPIUtil.getEncodedData(bank.getTown_name()));
			postalAddress.setLine3(OpenAPIUtil.getEncodedData(bank.getCountry_sub_div()));
			postalAddress.setLine4(OpenAPIUtil.getEncodedData(bank.getPost_code()));

			bankDetails.setPostalAddress(postalAddress);

			// The ISO code, fax and telex are copied as they are, without the encoding applied to
			// the address lines.
			bankDetails.setIsoCode(bank.getIso_code());
			bankDetails.setFax(bank.getFax());
			bankDetails.setTelex(bank.getTelex());
		}
		return new ResponseEntity<>(bankDetails, HttpStatus.OK);

	}

}
