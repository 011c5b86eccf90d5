/*
 * Builds BankDetails in two ways: for the caller's owner bank from the security layer's company
 * record, or for a named bank by querying gtp_company over a pooled JDBC connection. Both paths
 * fill id, name, short name and two Address blocks, with each line passed through
 * OpenAPIUtil.getEncodedData. Only when the REQUEST-FROM header equals "INTERNAL" does the
 * response also carry the ISO code and the user's time zone, plus the bank date and the session's
 * bank time zone when the application data tool allows it.
 */
package com.peltedex.openapi.api.corporateprofile;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.Address;
import com.peltedex.openapi.model.corporateprofile.BankDetails;
import com.oblatro.portal.common.tools.GTPApplicationData;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.turbine.services.pull.RunDataApplicationTool;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

/**
 * Get  Bank Details
 * 
 *
 */
@Controller
public class BankDetailsApiController implements BankDetailsApi {

	@Autowired
	OpenApiRunData openAPIRunData;
	/**
	 * Header value that marks an internal caller; the comparison is exact and case-sensitive.
	 */
	private static final String INTERNAL_REQUEST = "INTERNAL";
	private static final String REQUEST_FROM = "REQUEST-FROM";
	private static final String USER_BANK_TIME_ZONE = "userBankTimeZone";

	private final HttpServletRequest request;

	@Autowired
	public BankDetailsApiController(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public ResponseEntity<BankDetails> getBankInfo() throws Exception {
		GTPRunData data = openAPIRunData.getGtpRundata();
		final BankDetails bankDetails = new BankDetails();
		GTPCompany bank = GTPSecurity.getCompany(((GTPUser) data.getUser()).getOwnerBankAbbvname());
		bankDetails.setId(bank.getIdAsString());
		bankDetails.setName(bank.getName());
		bankDetails.setShortName(bank.getAbbv_name());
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

		// The constant is the receiver of equals, so a missing header (null) counts as external
		// instead of throwing.
		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			bankDetails.setIsoCode(bank.getIso_code());
			RunDataApplicationTool tool = new GTPApplicationData();
			tool.refresh(data);
			// showBankDate gates only the date and the bank time zone; the user time zone below is
			// set for every internal request.
			if (((GTPApplicationData) tool).showBankDate()) {
				bankDetails.setDate((((GTPApplicationData) tool).getBankTime()));
				// Objects.toString with a null default keeps a missing session attribute as null
				// rather than the text "null".
				String userBankTimeZone = Objects.toString(data.getSession().getAttribute("turbine.AccessControlList." + USER_BANK_TIME_ZONE), null);
				bankDetails.setBankTimezone(userBankTimeZone);
			}
			// Comes from the user's temp data, not from the session attribute above; a non-String
			// value would fail the cast.
			bankDetails.setTimezone((String) data.getUser().getTemp("user_bank_time_zone"));
		}
		return new ResponseEntity<>(bankDetails, HttpStatus.OK);
	}

	/**
	 * Looks a company up by its abbreviation; ISO_CODE is read into the SWIFTCode variable and
	 * later sent as the ISO code.
	 */
	private static final String SQL_SELECT_COMPANY_DETAILS = 
		"select COMPANY_ID,ADDRESS_LINE_1,ADDRESS_LINE_2,DOM,NAME,ISO_CODE,STREET_NAME,TOWN_NAME,"
			+"COUNTRY_SUB_DIV,POST_CODE from gtp_company where ABBV_NAME = ?";

	@Override
	public ResponseEntity<BankDetails> getBankInfo(String bankName) throws Exception {
		// These empty-string defaults mean that an unknown bankName still yields status 200, with
		// an empty id and name and blank address lines, rather than an error.
		String companyId = "";
		String add1 = "";
		String add2 = "";
		String add3 = "";
		String name = "";
		String SWIFTCode = "";
		String streetName = "";
		String townName = "";
		String countrySubDiv = "";
		String postCode = "";
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_COMPANY_DETAILS);
			pstmt.setString(1, bankName);
			rset = pstmt.executeQuery();
			// If several rows share the abbreviation, each pass overwrites the locals, so the last
			// row's values win.
			while (rset.next()) {
				companyId = rset.getString(1);
				add1 = rset.getString(2);
				add2 = rset.getString(3);
				add3 = rset.getString(4);
				name = rset.getString(5);
				SWIFTCode = rset.getString(6);
				streetName = rset.getString(7);
				townName = rset.getString(8);
				countrySubDiv = rset.getString(9);
				postCode = rset.getString(10);
			}
		} catch (Exception ex) {
			// Any failure from getting the connection through reading the rows is rethrown as
			// GTPException naming the bank.
			throw new GTPException(null, "unable to retrieve Bank Details :" + bankName, ex);
		} finally {
			// Runs on both success and failure; any resource not yet opened is still null when
			// passed here.
			Utils.closeResources(con, pstmt, rset);
		}
		// The run data is fetched only after the query, and it is used only in the internal branch
		// below.
		GTPRunData data = openAPIRunData.getGtpRundata();
		final BankDetails bankDetails = new BankDetails();
		bankDetails.setId(companyId);
		bankDetails.setName(name);
		// The short name echoes the path value rather than a database column.
		bankDetails.setShortName(bankName);
		Address swiftAddress = new Address();
		swiftAddress.setLine1(OpenAPIUtil.getEncodedData(add1));
		swiftAddress.setLine2(OpenAPIUtil.getEncodedData(add2));
		swiftAddress.setLine3(OpenAPIUtil.getEncodedData(add3));
		bankDetails.setSwIFTAddress(swiftAddress);
		Address postalAddress = new Address();
		postalAddress.setLine1(OpenAPIUtil.getEncodedData(streetName));
		postalAddress.setLine2(OpenAPIUtil.getEncodedData(townName));
		postalAddress.setLine3(OpenAPIUtil.getEncodedData(countrySubDiv));
		postalAddress.setLine4(OpenAPIUtil.getEncodedData(postCode));
		bankDetails.setPostalAddress(postalAddress);

		if (INTERNAL_REQUEST.equals(request.getHeader(REQUEST_FROM))) {
			// The ISO code comes from the queried row, not from the caller's own bank as in the
			// other overload.
			bankDetails.setIsoCode(SWIFTCode);
			RunDataApplicationTool tool = new GTPApplicationData();
			tool.refresh(data);
			if (((GTPApplicationData) tool).showBankDate()) {
				bankDetails.setDate((((GTPApplicationData) tool).getBankTime()));
				String userBankTimeZone = Objects.toString(data.getSession().getAttribute("turbine.AccessControlList." + USER_BANK_TIME_ZONE), null);
				bankDetails.setBankTimezone(userBankTimeZone);
			}
			bankDetails.setTimezone((String) data.getUser().getTemp("user_bank_time_zone"));
		}
		return new ResponseEntity<>(bankDetails, HttpStatus.OK);
	}
}
