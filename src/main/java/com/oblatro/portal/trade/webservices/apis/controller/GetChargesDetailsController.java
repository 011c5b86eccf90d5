/*
 * Serves a JSON POST endpoint that returns the charges recorded against a transaction reference.
 * The handler resolves the session user from the request body and builds run data for that user.
 * If the run data is missing it returns a localized error; otherwise it calls the private query
 * method. That method chooses a charges table from the request and the user's role, joins it to
 * the product's transaction table, and binds its parameters in a fixed order. Each row becomes a
 * ChargesDetails with HTML-encoded text, currency-formatted amounts and dates converted for the
 * user's language, and the list is returned on the response object with a localized status
 * message.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.portal.webservices.apis.pojo.ChargesDetails;
import com.peltedex.portal.webservices.apis.pojo.request.ChargesDetailsRequest;
import com.peltedex.portal.webservices.apis.pojo.response.ChargesDetailsResponse;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide the Charge Details")
@Controller
public class GetChargesDetailsController {

	/**
	 * Turns the userData carried in the request body into the session user for this call.
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails userDetails;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	AjaxActionProvider ajaxActionProvider;

	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory
			.getLogger(GetChargesDetailsController.class);
	/**
	 * Charge columns for the SELECT list; the row mapper reads them back by name in lowercase,
	 * which works because JDBC column-label lookup ignores case.
	 */
	private static final String FETCH_CHARGES_QUERY_SELECT = "SELECT charges.CHRG_CODE, charges.ADDITIONAL_COMMENT, charges.CUR_CODE, charges.EQV_CUR_CODE, charges.EQV_AMT, charges.AMT, charges.CHRG_ID, "
																+ "charges.STATUS, charges.SETTLEMENT_DATE";
	/**
	 * Starts with a comma, so it must be appended directly after the charge columns to extend the
	 * same SELECT list.
	 */
	private static final String FETCH_PRODUCT_QUERY_SELECT = ", product.TNX_TYPE_CODE, product.SUB_TNX_TYPE_CODE, product.TNX_STAT_CODE, product.BO_RELEASE_DTTM, product.PROD_STAT_CODE";
	
	/**
	 * The reference id is always bound as parameter 1, because this is the first placeholder and
	 * every optional condition is appended after it.
	 */
	private static final String FETCH_CHARGES_QUERY_WHERE = " WHERE charges.REF_ID= ? ";

	// The ordering is done with reference to the Product table.
	private static final String FETCH_CHARGES_QUERY_ORDER = " ORDER BY product.BO_RELEASE_DTTM DESC ";
	
	/**
	 * Steps run in this order: resolve the user, apply the language, build run data, query the
	 * charges, then fill the response. A missing run data ends the call early with error fields
	 * and no database access.
	 */
	@RequestMapping(value = "/charges/chargeDetails", method = RequestMethod.POST, consumes = {
			"application/json" }, produces = {
					"application/json" })
	@ResponseBody
	public ChargesDetailsResponse getChargeAttachments(
			HttpServletRequest request,HttpServletResponse response, @Valid @RequestBody ChargesDetailsRequest chargeAttachmentsRequest)
			throws Exception {

		LOG.info("Fetching the Charges - starts");
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		ChargesDetailsResponse resultData = new ChargesDetailsResponse();

		// Seeds the request with "en" before the user's own language is applied a few steps later.
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request,
				chargeAttachmentsRequest.getUserData());
		GTPRunData data = null;

		// The selected language is set before run data is built, so the run data and the later
		// localized messages use the user's language.
		userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
		data = userDetails.getRunData(request,response, user);

		// On this path two error keys, "response" and "errorMessage", are localized into
		// resultJson and copied onto resultData, and the charge list stays unset.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"response",
					"REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return resultData;
		}
		List<ChargesDetails> chargesList = fetchChargesAttachments(
				chargeAttachmentsRequest, data);
		// Jackson serializes the list to a JSON string, and org.json's append stores it under
		// "chargesList" inside a JSONArray. The typed list is also set directly on the response
		// below.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(output, chargesList);
		byte[] jsonBytes = output.toByteArray();
		resultJson.append("chargesList", new String(jsonBytes));
		resultData.setChargeAttachments(chargesList);
		// The status message depends only on whether resultJson holds an "error" key; the success
		// and failure texts are both looked up in the user's language.
		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString(user.getLanguage(),
				 "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString(user.getLanguage(),
					 "REST_API_FAILED"));
		}		
		return resultData;
	}

	/**
	 * Builds one parameterized query and returns one ChargesDetails per matching row, in
	 * descending back-office release time. Example of the table choice: a request with tnxId "T1"
	 * reads the transaction charges table, and a bank request with no tnxId and masterOrTnx
	 * "master" reads the master charges table.
	 */
	@SuppressWarnings("resource")
	private List<ChargesDetails> fetchChargesAttachments(
			ChargesDetailsRequest chargeAttachmentsRequest, GTPRunData data)
			throws Exception {
		List<ChargesDetails> results = new LinkedList<ChargesDetails>();
		String refId = chargeAttachmentsRequest.getRefId();
		String tnxId = chargeAttachmentsRequest.getTnxId();
		String prodCode = chargeAttachmentsRequest.getProductCode();
		String masterOrTnx = chargeAttachmentsRequest.getMasterOrTnx();

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder queryFromPart = new StringBuilder();
		// The product code selects which transaction table the charges are joined to.
		String productTableName = ProductFactory.getTransactionTableName(prodCode);
		String chargesTableName ;
		
		// Charges come from the transaction table when a tnx is given, for customers, or when a bank asks for tnx data
		if(StringUtils.isNotEmpty(tnxId) || (StringUtils.isEmpty(tnxId) && GTPSecurity.isCustomer(data)) || (GTPSecurity.isBank(data) && masterOrTnx.equals("tnx"))) {
			chargesTableName = "GTP_PRODUCT_CHARGE_TNX";
		}
		else {
			chargesTableName = "GTP_PRODUCT_CHARGE";
		}
		
		// Only the table name varies here; the alias "charges" is added when the full query is
		// assembled.
		queryFromPart.append(" FROM ")
		.append(chargesTableName);
		
		StringBuilder query = new StringBuilder();
			try {
				con = PoolBrokerService.getConnection();
				// The join matches both REF_ID and TNX_ID and keeps only product rows whose
				// TNX_STAT_CODE is '04'.
				query.append(FETCH_CHARGES_QUERY_SELECT)
				.append(FETCH_PRODUCT_QUERY_SELECT)
				.append(queryFromPart)
				.append(" charges INNER JOIN ")
				.append(productTableName)
				.append(" product")
				.append(" ON charges.REF_ID = product.REF_ID AND charges.TNX_ID = product.TNX_ID ")
				.append(" AND product.TNX_STAT_CODE = '04' ")
				.append(FETCH_CHARGES_QUERY_WHERE);	
				
				// Holds the index of the last bound placeholder. The placeholders are appended in
				// the order reference id, bearer role, transaction id, and the bindings below must
				// follow that same order.
				int position=1;
				// This filter has no placeholder, so it does not move the parameter index.
				if("GTP_PRODUCT_CHARGE_TNX".equals(chargesTableName)){
					query.append(" AND charges.CREATED_IN_SESSION = 'Y'");
				}
				
				// For BG and BR, a charge matches if its bearer role equals the bound code or is
				// null.
				if("BG".equals(prodCode) || "BR".equals(prodCode)){
		  			query.append(" AND (charges.bearer_role_code = ? OR charges.bearer_role_code is null)");
		  		}
				
				if(StringUtils.isNotEmpty(tnxId)){
					query.append(" AND charges.TNX_ID= ?");
		  		}
				
				// ORDER BY has to come last, after every optional AND condition.
				query.append(FETCH_CHARGES_QUERY_ORDER);
				stmt = con
						.prepareStatement(query.toString());
				stmt.setString(position, refId);
				
				// Example: prodCode "BG" with tnxId "T9" binds 1=refId, 2="01", 3="T9". Any other
				// product code with tnxId "T9" binds 1=refId, 2="T9".
				if("BG".equals(prodCode)){
		  			position++;
		  			stmt.setString(position, "01");
		  		}
				else if("BR".equals(prodCode)){
		  			position++;
		  			stmt.setString(position, "02");
		  		}
				
				if(StringUtils.isNotEmpty(tnxId)){
		  			position++;
					stmt.setString(position, tnxId);
		  		}
				rset = stmt.executeQuery();
				
				// This language comes from the run data's user and is used for both date
				// conversions below.
				String lang =((GTPUser) data.getUser()).getLanguage();
				while (rset.next()) {
					ChargesDetails chargeAttachmentObj = new ChargesDetails();
					// Every text field goes through HTML encoding before it reaches the response.
					// The two amounts are formatted using their own currency codes.
					chargeAttachmentObj.setChargeType(Utils.encodeHTMLForSXSS(rset
							.getString("chrg_code")));
					chargeAttachmentObj.setDescription(Utils.encodeHTMLForSXSS(rset
							.getString("additional_comment")));
					chargeAttachmentObj
					.setCcy(Utils.encodeHTMLForSXSS(rset.getString("cur_code")));
					chargeAttachmentObj.setEqvCcy(Utils.encodeHTMLForSXSS(rset.getString("eqv_cur_code")));
					chargeAttachmentObj.setEqvAmt(OpenAPIUtil.getFormattedAmount(rset.getString("eqv_amt"),rset.getString("eqv_cur_code")));
					chargeAttachmentObj.setAmount(OpenAPIUtil.getFormattedAmount(rset.getString("amt"),rset.getString("cur_code")));
					chargeAttachmentObj.setStatus(Utils.encodeHTMLForSXSS(rset.getString("status")));
					chargeAttachmentObj.setChrgId(Utils.encodeHTMLForSXSS(rset.getString("chrg_id")));
					// An empty or null settlement date leaves the field unset instead of being
					// converted.
					if(StringUtils.isNotEmpty(rset.getString("settlement_date")))
					chargeAttachmentObj.setSettlementDate(ConvertTools.isoDateToDateFormat(rset
							.getString("settlement_date"),lang));
					chargeAttachmentObj.setSubTnxTypeCode(Utils.encodeHTMLForSXSS(rset
							.getString("sub_tnx_type_code")));
					chargeAttachmentObj.setTnxTypeCode(Utils.encodeHTMLForSXSS(rset
							.getString("tnx_type_code")));
					chargeAttachmentObj.setProdStatCode(Utils.encodeHTMLForSXSS(rset
							.getString("PROD_STAT_CODE")));
					chargeAttachmentObj.setTnxStatCode(Utils.encodeHTMLForSXSS(rset
							.getString("tnx_stat_code")));
					// The release timestamp follows the same rule: it is converted only when
					// present.
					if(StringUtils.isNotEmpty(rset.getString("BO_RELEASE_DTTM")))
					chargeAttachmentObj.setBoReleaseDttm(ConvertTools.isoDateToDateFormat(rset
							.getString("BO_RELEASE_DTTM"),lang));
					results.add(chargeAttachmentObj);
				}
				rset.close();
				
			} catch (Exception e) {
				LOG.error(
					    "Unable to retrieve the attachments from the ReferenceId:  {}",
					    refId);
				throw new GTPException(e);
			}finally{
				// Connection, statement and result set are released here whether the query
				// succeeds or fails.
				Utils.closeResources(con, stmt, rset);
			}
			// If no rows match, the result is an empty list, not null.
			return results;
		}
}
