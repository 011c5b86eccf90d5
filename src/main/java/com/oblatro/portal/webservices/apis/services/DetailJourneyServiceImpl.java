/*
 * Builds the JSON history of one transaction reference for display: getApprovedTransactions takes
 * the product code from the reference's first two characters and passes it through
 * getTransactionDetailsHistory to fetchTransactionsFromDB. That method builds one SQL query over
 * the product's transaction table, joined to the cross-reference, user and master tables, and
 * turns each row into a JSON item. For every row it calls retrieveAuditList, which passes a
 * product security check, loads the transaction's validation steps and keeps the ones the current
 * user may see, using auditTrailUser to localize each step's role. The run data supplies the
 * current user for date formatting, language and company checks.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DetailJourneyServiceImpl implements DetailJourneyService {
	
	private static final Logger LOG = LoggerFactory.getLogger(DetailJourneyServiceImpl.class);
	public static final String LIST_ERROR_MSG = "ERROR_MSG_GLOGAL_LIST";
	public static final String NBSP="&nbsp;";
	/**
	 * Put before a validation step's status to form its localization key, so status A gives
	 * VALIDATION_STEP_A.
	 */
	private static final String LOCALISATION_PREFIX = "VALIDATION_STEP_";

	@Override
	public String getApprovedTransactions(GTPRunData data, String refId, String eventId) throws Exception{
		JSONObject responseBody =  null;
		// The first two characters of the reference are the product code, so a reference starting
		// with LC selects LC tables and columns; a reference shorter than two characters makes
		// substring throw StringIndexOutOfBoundsException.
		String productCode = refId.substring(0,  2);
		responseBody = getTransactionDetailsHistory(productCode, refId, eventId, data);
		return responseBody.toString();
		
	}
	
	public JSONObject getTransactionDetailsHistory(String productCode, String refId, String eventId, RunData data) throws Exception {
		return fetchTransactionsFromDB(productCode, refId, eventId, data);
	}
	
	/**
	 * Returns an object whose items array holds one entry per matching row. On any exception,
	 * including the GTPSecurityException thrown by retrieveAuditList, the error is only logged and
	 * the object comes back without the items key, because that key is set only after the loop.
	 */
	public JSONObject fetchTransactionsFromDB(String productCode, String refId, String eventId, RunData data) throws Exception {

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		JSONObject tnxsJson = new JSONObject();
		JSONArray auditJson = null;
		GTPUser currentUser = (GTPUser) data.getUser();
		try {
			List<Object> bindVariable = new ArrayList<Object>();
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			JSONArray tnxsArr = new JSONArray();
			String liabAmtLabel = null;
			// IN and IP use a fixed liability amount column; other products ask ProductFactory for
			// the column name.
			if (StringUtils.equals(productCode, "IN")
					|| StringUtils.equals(productCode, "IP")) {
				liabAmtLabel = "inquiry.liab_total_net_amt";
			} else {
				// When ProductFactory has no column for this product, the literal null is selected
				// instead; this keeps every later column at the same position, and the other label
				// variables below do the same.
				liabAmtLabel = ProductFactory.getTnxLiabAmtName(productCode) == null ? "null" : new StringBuilder(
						"inquiry").append(".").append(ProductFactory.getTnxLiabAmtName(productCode)).toString();
			}

			String curCodeLabel = ProductFactory.getTnxCurCodeName(productCode) == null ? "null" : new StringBuilder(
					"inquiry").append(".").append(ProductFactory.getTnxCurCodeName(productCode)).toString();

			String companyLabel = ProductFactory.getCustomerName(productCode) == null ? "null" : new StringBuilder(
					"inquiry").append(".").append(ProductFactory.getCustomerName(productCode)).toString();

			String counterpartyLabel = ProductFactory.getCounterpartyName(productCode) == null ? "null" : new StringBuilder(
					"inquiry").append(".").append(ProductFactory.getCounterpartyName(productCode)).toString();

			// The fixed columns fill positions 1 to 28, with 12 and 13 the inputter's last and
			// first names. Optional columns follow, so amd_no is position 29 for SR, BR and EL but
			// 30 for SI, BG and LC, after claim_reference, and sub_tnx_stat_code is 29 for LN and
			// BK; the read loop depends on these positions.
			String amtField = "inquiry.tnx_amt";

			// Column positions are read by index below, so the order of the selected fields matters
			query.append("Select inquiry.appl_date, inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.inp_dttm, ")
				.append("inquiry.tnx_type_code, inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ")
				.append("inquiry.tnx_id, ").append(amtField).append(", inquiry.tnx_cur_code, ")
				.append(dbAdapter.nullValue("inputter.last_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("inputter.first_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("releaser.last_name", "' '")).append(", ")
				.append(dbAdapter.nullValue("releaser.first_name", "' '")).append(", ").append(curCodeLabel)
				.append(", ").append(liabAmtLabel)
				.append(", inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ").append(companyLabel)
				.append(", ").append(counterpartyLabel)
				.append(", actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code")
				.append(",inquiry.inp_dttm, inquiry.bo_tnx_id ")
				.append("IP".equals(productCode) ? ", inquiry.fscm_programme_code " : "")
				.append("SI".equals(productCode)
						|| "BG".equals(productCode)
						|| "LC".equals(productCode)
								? ", inquiry.claim_reference"
								: "")
				.append("LC".equals(productCode)
						|| "SI".equals(productCode)
						|| "BG".equals(productCode)
						|| "EL".equals(productCode)
						|| "SR".equals(productCode)
						|| "BR".equals(productCode)
								? ", inquiry.amd_no"
								: "")
				.append("LC".equals(productCode)
						|| "SI".equals(productCode)
						|| "BG".equals(productCode)
								? ", inquiry.claim_amt"
								: "")
				.append("TM".equals(productCode)
								? ", inquiry.baseline_stat_code, inquiry.message_type, inquiry.report_type "
								: "")
				.append("LN".equals(productCode) || "BK".equals(productCode)
								? ", inquiry.sub_tnx_stat_code" : "")
				.append(", inquiry.ref_id");

			// Each of the four opening parentheses is closed by one of the four joins below, which
			// nests them from left to right.
			query.append(" from ((((").append(ProductFactory.getTransactionTableName(productCode)).append(" inquiry ");

			// Join the cross-reference, user and master tables
			query.append(" left outer join ").append("GTP_PRODUCT_CROSS_REF_TNX")
				.append(" actionreq on inquiry.product_code = actionreq.product_code ")
				.append(" and inquiry.ref_id = actionreq.ref_id ")
				.append(" and inquiry.tnx_id = actionreq.tnx_id ")
				.append(" and actionreq.type_code = \'").append("01").append("\')");

			// Left outer joins keep a transaction even when no inputter or releaser user matches;
			// the select then shows a single space for the missing names through
			// dbAdapter.nullValue.
			query.append(" left outer join ").append("GTP_USER")
				.append(" inputter on inquiry.inp_user_id = inputter.user_id) ");

			query.append(" left outer join ").append("GTP_USER")
				.append(" releaser on inquiry.release_user_id = releaser.user_id) ");

			// The master row is joined on the reference alone, to supply master.prod_stat_code.
			query.append(" left outer join ").append(ProductFactory.getMasterTableName(productCode))
				.append(" master on inquiry.ref_id = master.ref_id) ");

			query.append(" where inquiry.ref_id = ? ");
			bindVariable.add(refId);

			// A given event limits the result to that one transaction; without one, only
			// transactions with status 04 or 07 are listed, and for EA also 11.
			if (eventId != null) {

				query.append(" and inquiry.tnx_id = ? ");
				bindVariable.add(eventId);
			} else {
				if ("EA".equalsIgnoreCase(productCode)) {
					// This parenthesis is closed after the 07 test below, so the OR stays inside
					// the product and type filters that follow.
					query.append(" and ( inquiry.tnx_stat_code in ( ? , ? )");
					bindVariable.add("04");
					bindVariable.add("11");
				} else {
					query.append(" and ( inquiry.tnx_stat_code = ? ");
					bindVariable.add("04");
				}
				query.append(" or inquiry.tnx_stat_code = ? )");
				bindVariable.add("07");
			}
				query.append(" and inquiry.product_code = ? ");
				bindVariable.add(productCode);

				query.append(" and inquiry.tnx_type_code != ? ");
				// Transactions of type 62 are excluded in every case.
				bindVariable.add("62");

			// For TM, only rows with error code 05 or no error code are kept.
			if (("TM".equalsIgnoreCase(productCode))) {
				query.append(" and ( inquiry.error_code = \'").append("05").append("\' ")
					.append("or inquiry.error_code is null )");
			}
			// Sorts by release date-time (column 2), then by the inputter's last name (column 12).
			query.append(" order by 2, 12");
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString())
					, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// The bind list was filled in the same order the placeholders were appended.
			Utils.bindValueToPreparedStatement(stmt, bindVariable);
			rset = stmt.executeQuery();

			while (rset.next()) {

				Timestamp applDate = rset.getTimestamp(1);
				Timestamp boReleaseDttm = rset.getTimestamp(3);
				Timestamp inpDttm = rset.getTimestamp(4);
				String tnxTypeCode = rset.getString(5);
				String subTnxTypeCode = rset.getString(6);
				String tnxStatCode = rset.getString(7);
				String prodStatCode = rset.getString(8);
				String tnxId = rset.getString(9);
				// ref_id is read by name because its position moves with the optional columns.
				String ref_Id = rset.getString("ref_id");
				String amdNo = null;
				String subTnxStatCode=null;
				// amd_no is returned only when the product status is 08; for SR, BR and EL it is
				// column 29, the first optional column.
				if(("SR".equals(productCode)|| 
						"BR".equals(productCode)||
						"EL".equals(productCode)
						)
					&& prodStatCode != null && "08".equals(prodStatCode))
				{
					amdNo=rset.getString(29);
				}
				// For SI, BG and LC, claim_reference takes column 29, so amd_no is column 30.
				if(("SI".equals(productCode)|| 
						"BG".equals(productCode)||
						"LC".equals(productCode))
					&& prodStatCode != null && "08".equals(prodStatCode))
				{
					amdNo=rset.getString(30);
				}
				// LN and BK select only sub_tnx_stat_code as an optional column, at position 29.
				if("LN".equals(productCode)||
						"BK".equals(productCode))
				{
					subTnxStatCode=rset.getString(29);
				}

				JSONObject tnxObj = new JSONObject();
				tnxObj.put("tnx_id", tnxId);
				// Each item gets one date key, chosen in this order of preference: back-office
				// release, then application date, then input date; the key name tells the client
				// which date was used.
				if (boReleaseDttm != null) {
					tnxObj.put("bo_release_dttm",
							Utils.transformNiceDate(boReleaseDttm, currentUser, "SHORT", "SHORT"));
				} else if (applDate != null) {
					tnxObj.put("appl_date", Utils.transformNiceDate(applDate, currentUser, "SHORT", "SHORT"));
				} else {
					tnxObj.put("inp_dttm", Utils.transformNiceDate(inpDttm, currentUser, "SHORT", "SHORT"));
				}

				tnxObj.put("tnx_type_code", tnxTypeCode);
				tnxObj.put("sub_tnx_type_code", subTnxTypeCode);
				tnxObj.put("tnx_stat_code", tnxStatCode);
				tnxObj.put("prod_stat_code", prodStatCode);
				tnxObj.put("sub_tnx_stat_code", subTnxStatCode);
				tnxObj.put("amd_no", amdNo);

				// Throws GTPSecurityException when the product context check fails, which ends the
				// loop and goes to the catch below.
				auditJson = retrieveAuditList(tnxId, ref_Id, data);
				tnxObj.put("validationSteps", auditJson);

				// When a status 01 transaction has no visible validation steps, the inputter's
				// name is shown instead, as first name (column 13) then last name (column 12).
				if (auditJson.length() == 0 && "01".equals(tnxStatCode)) {
					tnxObj.put("inputterName", rset.getString(13) + " " + rset.getString(12));
				}

				tnxsArr.put(tnxObj);
			}

			tnxsJson.put("items", tnxsArr);

		} catch (Exception e) {
			LOG.error("", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return tnxsJson;
	}
	
	/**
	 * Returns the visible validation steps of one transaction, each as an object with date,
	 * fullName, description, userId, validationNo and actionLabel; the product code again comes
	 * from the reference's first two characters.
	 */
	private JSONArray retrieveAuditList(String tnxId,String refId, RunData data) throws Exception {
		String productCode = refId.substring(0, 2);
		GTPUser currentUser = (GTPUser) data.getUser();
		String language = currentUser.getLanguage();
		JSONObject json = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		JSONArray jsonArray = new JSONArray();
		// The check runs before the transaction file is loaded, so an unauthorized user gets
		// GTPSecurityException and no step data.
		if (!GTPSecurityCheck.checkProductContext(data, refId, productCode, tnxId, true)) {
			throw new GTPSecurityException("Action not authorized");
		}

		TransactionProductFile tnxFile = null;

		tnxFile = ProductFactory.newTransactionProductFile(productCode);

		tnxFile.retrieveFileFromTnx(refId, tnxId);

		List<ValidationStep> validationSteps = tnxFile.getValidationSteps();
		JSONObject jsonObj = null;

		for (ValidationStep validationStep : validationSteps) {

			GTPUser validatorUser = Utils.retrieveUserData(validationStep.getUser_id().getValue());
			String status = validationStep.getStatus().getValue();
			validationStep.getAction().getValue();
			// Steps with status S, in upper or lower case, are left out.
			if (status != null && status.equalsIgnoreCase("S")) {
				continue;
			}
			GTPCompany ownerCompany = Utils.retrieveCompanyData(validatorUser.getCompanyId());
			// A bank user, when the display flag is on, sees steps by users of its own company and
			// of companies it owns; everyone else sees only steps by users of their own company.
			if (GTPSecurity.isBank(currentUser) && DefaultResourceProvider.DISPLAY_AUTHORIZERS_LIST_FOR_BANK_IN_AUDIT_USERS_POPUP &&
				((validatorUser.getCompanyId() == currentUser.getCompanyId()) ||
				(currentUser.getCompanyId() == ownerCompany.getOwner_id().intValue()))) {

					jsonObj = auditTrailUser(currentUser, language, validationStep, validatorUser, LOCALISATION_PREFIX + status);
					// A null result means the role has no localized label, and the step is
					// skipped.
					if (jsonObj != null) {
						jsonArr.put(jsonObj);
					}

			} else if (validatorUser.getCompanyId() == currentUser.getCompanyId()) {
				jsonObj = auditTrailUser(currentUser, language, validationStep, validatorUser, LOCALISATION_PREFIX + status);
				if (jsonObj != null) {
					jsonArr.put(jsonObj);
				}
			}
		}

		json.put("items", jsonArr);

		// Renames the uppercase keys built by auditTrailUser to the camel-case keys sent to the
		// client, upper-cases and trims the description, and rethrows any failure as GTPException.
		try {
			JSONArray jsonArrayItems = json.getJSONArray("items");

			for (int i = 0, size = jsonArrayItems.length(); i < size; i++) {
				JSONObject jsonObject = new JSONObject();
				JSONObject objectInArray = (JSONObject) jsonArrayItems.get(i);
				jsonObject.put("date", objectInArray.get("DATE").toString());
				jsonObject.put("fullName", objectInArray.get("FULL_NAME"));
				jsonObject.put("description", ((String) objectInArray.get("DESCRIPTION")).toUpperCase().trim());
				jsonObject.put("userId", objectInArray.get("USER_ID"));
				jsonObject.put("validationNo", objectInArray.get("VALIDATION_NO")); // Action Number
				jsonObject.put("actionLabel", objectInArray.get("ACTION_LABEL"));
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			throw new GTPException(e);
		}

		return jsonArray;

	}
	
	/**
	 * Builds one step entry, or returns null when the role key has no non-empty localized text.
	 * Status N (key VALIDATION_STEP_N, compared case-insensitively) is shown with the
	 * ROLE_AUTHORIZER label; any other status uses its own key, so status A looks up
	 * VALIDATION_STEP_A.
	 */
	private JSONObject auditTrailUser(GTPUser currentUser, String language,
            ValidationStep validationStep, GTPUser validatorUser, String role) throws JSONException {
		String roleValue = "";
		if(role.equalsIgnoreCase("VALIDATION_STEP_N")){
			roleValue = "ROLE_AUTHORIZER"; 
		} else {
			roleValue = role;
		}
        String label = Localization.getGTPString(language, roleValue);
        if (!StringUtils.isEmpty(label)) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("FULL_NAME", Utils.getFirstNameLastName(validatorUser.getFirstName(),
                    validatorUser.getLastName(), false));
            jsonObj.put("DATE",
                    Utils.transformNiceDate(validationStep.getValidation_dttm().getValue(),
                            currentUser, "SHORT", "SHORT"));
            jsonObj.put("DESCRIPTION", label);
            jsonObj.put("USER_ID", validatorUser.getId());
            jsonObj.put("VALIDATION_NO", validationStep.getValidation_no());
            // ACTION_LABEL holds the localization key, not the translated text, which is stored in
            // DESCRIPTION.
            jsonObj.put("ACTION_LABEL", roleValue);

            return jsonObj;
        } else {
            return null;
        }
    }
}
