/*
 * Finds a transaction's reference by tnx_id, reads its codes from that product's transaction
 * table, and approves the transactions named in the "list_keys" request parameter.
 * retrieveOpenApiFTTransactionDetails calls retrieveReferenceId first and uses the reference's
 * first two characters to pick the table. It then writes the row's codes into the request
 * parameters for later steps. approveTransaction marks the request as auto-forwarded from the REST
 * channel and calls approveTransactionData, which hands the keys to ListDef and turns its result
 * buckets into a JSON reply with a localized message.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TransactionsService {
	private static final Logger LOG = LoggerFactory.getLogger(TransactionsService.class);
	/**
	 * distinct collapses repeated rows for one tnx_id; if several reference IDs still remain, the
	 * read loop keeps the last one.
	 */
	private static final String OPEN_API_SELECT_REF_ID = "select distinct ref_id from GTP_PRODUCT_BANK_TNX where tnx_id = ?";
	private static final String REAUTH = "reauth";
	private static final String MESSAGE_PENDINGSUBMISSIONMOBILE_KO = "message.pendingsubmissionmobile.ko";
	private static final String NO_AUTHORISE_OWN_TRANSACTION = "NO_AUTHORISE_OWN_TRANSACTION";
	private static final String AUTO_FORWARDED_MOBILE_MSG = "AUTO_FORWARDED_MOBILE_MSG";
	private static final String MESSAGE_PENDINGSUBMISSIONMOBILE_ERROR = "message.pendingsubmissionmobile.error";
	private static final String BUSINESS_ERROR_MOBILE_MSG = "BUSINESS_ERROR_MOBILE_MSG";
	private static final String MESSAGE_PENDINGSUBMISSIONMOBILE_OK = "message.pendingsubmissionmobile.ok";
	private static final String MESSAGE = "message";
	private static final String STATUS = "approvalStatus";
	private static final String TRANSACTION_ID = "transactionId";
	private static final String AUTO_FORWARD = "autoForward";

	public String retrieveReferenceId(String tnxId) throws GTPException {
		LOG.info("Started checking if tnx_id exists in DB and fetching ReferenceID");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String referenceId = null;
		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(OPEN_API_SELECT_REF_ID);
			pstmt = con.prepareStatement(query.toString());
			pstmt.setString(1, tnxId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				referenceId = rs.getString(1);
			}
			if (referenceId == null) {
				throw new GTPException("There's no reference ID in the database based on the tnx_id");
			}
		} catch (Exception e) {
			// Every failure here, including the not-found exception thrown inside the try, is
			// rewrapped as a GTPException with this message and the original as cause.
			throw new GTPException(null, "Error retriving ref_id from TABLE_PRODUCT_BANK_TNX", e);
		} finally {
			// Connection, statement and result set are closed whether the query succeeded or
			// threw.
			Utils.closeResources(con, pstmt, rs);
		}
		return referenceId;
	}

	public String retrieveOpenApiFTTransactionDetails(String tnxId, GTPRunData data) throws GTPException {
		String listKeys = null;
		String referenceId = retrieveReferenceId(tnxId);
		// Product code is the reference's first two characters, or the whole reference when
		// shorter; "FT12345" gives "FT", which selects the table.
		String productCode = referenceId.length() < 2 ? referenceId : referenceId.substring(0, 2);
		int companyId = ((GTPUser) data.getUser()).getCompanyId();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			// Only the table name is spliced into the SQL. Company, reference and transaction are
			// bound, so the row must belong to the user's company.
			query.append(new StringBuilder("select a.product_code, a.sub_product_code, a.sub_tnx_stat_code, a.tnx_stat_code,a.tnx_type_code,a.sub_tnx_type_code from ")
					.append(ProductFactory.getTransactionTableName(productCode))
					.append(" a where a.company_id = ? and a.ref_id = ? and a.tnx_id = ?").toString());
			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, companyId);
			pstmt.setString(2, referenceId);
			pstmt.setString(3, tnxId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Keys take the form reference_tnx_product_subproduct, e.g. "FT12345_999_FT_INT".
				// With several rows the last one wins; with none the method returns null and sets
				// no parameters.
				StringBuilder listOfKeys = new StringBuilder();
				listOfKeys.append(referenceId).append("_").append(tnxId).append("_").append(rs.getString(1)).append("_")
						.append(rs.getString(2));
				listKeys = listOfKeys.toString();
				data.getParameters().setString("tnxType", rs.getString(5));
				data.getParameters().setString("product_code", rs.getString(1));
				data.getParameters().setString("subtnxTypeCode", rs.getString(6));
				data.getParameters().setString("sub_tnx_stat_code", rs.getString(3));
				data.getParameters().setString("tnx_stat_code", rs.getString(4));
				// sub_product_code is set only when non-blank, so a blank value leaves any earlier
				// parameter as it was.
				if (StringUtils.isNotBlank(rs.getString(2))) {
					data.getParameters().setString("sub_product_code", rs.getString(2));
				}
			}

		} catch (Exception e) {
			throw new GTPException(null,
					new StringBuilder("Error retriving data from")
							.append(ProductFactory.getTransactionTableName(productCode)).toString(),
					e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return listKeys;
	}

	public JSONObject approveTransaction(RunData data, String transactionId, List<ValidationFailure> vfList)
			throws Exception {

		JSONObject json = new JSONObject();
		try {
			// Must be set before delegating, because approveTransactionData reads autoForward from
			// the parameters and passes it to ListDef.
			data.getParameters().setString(AUTO_FORWARD, "Y");
			data.getParameters().add("channel", "restAPI");
			json = approveTransactionData(data, transactionId);
		} catch (GTPException e) {
			LOG.error(new StringBuilder("Error in retrieving transaction based on").append(transactionId).toString(),
					e);
			// On GTPException the reply carries only a false status and the transaction id, with
			// no message; other exceptions reach the caller.
			json.put(STATUS, false);
			json.put(TRANSACTION_ID, transactionId);
		}

		return json;
	}

	/**
	 * Requires "list_keys" in the request parameters; the transactionId argument is only echoed
	 * back in the reply.
	 */
	public JSONObject approveTransactionData(RunData data, String transactionId) throws Exception {
		JSONObject response = new JSONObject();
		String autoForward = data.getParameters().getString(AUTO_FORWARD);
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		URLListKeys listKeys = new URLListKeys(data.getParameters().getString("list_keys"));
		ListDef list = new ListDef();
		list.setListKeys(data.getParameters().getString("list_keys"));
		list.setAutoForward(autoForward);
		// severalSubmitAction submits the listed transactions and fills the accepted, rejected,
		// failed, auto-forwarded and business-rejected collections read below.
		list.severalSubmitAction(data);
		boolean status = false;
		StringBuilder result = new StringBuilder();
		// Each non-empty bucket appends its message in turn; status ends true only if something
		// was accepted or auto-forwarded.
		if (list.isReauthPassed()) {
			if (!list.acceptedFiles.isEmpty()) {
				result.append(Localization.getString(language, MESSAGE_PENDINGSUBMISSIONMOBILE_OK));
				status = true;
			}
			if (!list.rejectedFiles.isEmpty()) {
				result.append(Localization.getString(language, MESSAGE_PENDINGSUBMISSIONMOBILE_KO));
				// Only the first rejected transaction is inspected to choose the extra reason.
				TransactionProductFile theFile = (TransactionProductFile) list.rejectedFiles.keySet().iterator().next();
				String productCode = theFile.getProduct_code().getStringValue();
				String tnxStatCode = theFile.getTnx_stat_code().getStringValue();
				// A TD transaction with status code 53 gets the date-mismatch text appended.
				// Otherwise a daily-limit ("L") or own-transaction ("O") authorisation status
				// replaces all text gathered so far with that single message.
				if (productCode != null && productCode.length() > 0 && "TD".equalsIgnoreCase(productCode)
						&& tnxStatCode != null && tnxStatCode.length() > 0
						&& "53".equals(theFile.getTnx_stat_code().toString())) {
					result.append(
							Localization.getGTPString(language, "VALUE_DATE_CREATION_DATE_MISMATCH_MOBILE"));
				} else if (((GTPAuthorisation) list.rejectedFiles.get(theFile)).hasStatus("L")) {
					result = new StringBuilder(Localization.getGTPString(language, "DAILY_LIMIT_EXCEEDED"));
				} else if (((GTPAuthorisation) list.rejectedFiles.get(theFile)).hasStatus("O")) {
					result = new StringBuilder(Localization.getGTPString(language, NO_AUTHORISE_OWN_TRANSACTION));
				}
			}
			if (!list.failedFiles.isEmpty()) {
				result.append(Localization.getString(language, MESSAGE_PENDINGSUBMISSIONMOBILE_ERROR));
			}
			if (list.autoForwardedFiles != null && !list.autoForwardedFiles.isEmpty()) {
				status = true;
				result.append(Localization.getGTPString(language, AUTO_FORWARDED_MOBILE_MSG));
			}
			if (list.businessValidationRejectFiles != null && !list.businessValidationRejectFiles.isEmpty()) {
				result.append(Localization.getGTPString(language, BUSINESS_ERROR_MOBILE_MSG));
				// Each business-rejected transaction adds its own localized validation message
				// after the shared heading.
				for (ProductFile file : list.businessValidationRejectFiles.keySet()) {
					TransactionProductFile tnxFile = (TransactionProductFile) file;
					GTPBusinessValidationException businessValidationException = (GTPBusinessValidationException) list.businessValidationRejectFiles
							.get(tnxFile);
					result.append(businessValidationException.getMessageFromKey(language));
				}
			}
		} else {
			Object[] args = new Object[1];
			// Inserts the first list key into the reauthentication message, then appends ListDef's
			// own failure reason; reauth "N" is set only on this path.
			args[0] = listKeys.get(0, 0);
			result.append(ConvertTools.formatMessage(
					Localization.getString(language, "REAUTHENTICATION_ERROR_PRODUCT_MSG_03"), args));
			result.append(list.getReauthFailureMessage());
			response.put(REAUTH, "N");
		}
		response.put(STATUS, status);
		response.put(MESSAGE, result.toString());
		response.put(TRANSACTION_ID, transactionId);
		// The same JSON is also stored as the template's "xmlHttpRequestResponse" temp value.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", response.toString());
		return response;
	}
}
