package com.peltedex.openapi.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.account.group.model.GroupInformation;
import com.peltedex.openapi.model.counterparties.SwiftAddress;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.portal.webservices.apis.utils.ProductGroupMapUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransfer;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.product.ec.common.MasterExportCollection;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.ic.common.MasterImportCollection;
import com.oblatro.portal.product.ir.common.MasterInwardRemittance;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.sg.common.MasterShippingGuarantee;
import com.oblatro.portal.product.tf.common.MasterFinancingRequest;
import com.oblatro.portal.product.util.MasterProduct;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenAPIUtil {

	private static final Logger LOG = LoggerFactory.getLogger(OpenAPIUtil.class);

	/**
	 * Product codes whose parameter lookup uses the KEY_3 wildcard "*".
	 */
	private static final String[] FCM_PRODUCT_CODES = new String[] { "BM", "IN", "BT", "PB", "BB" };

	public static void validateDemandIndicator(GTPRunData data, String demand_indicator,
			List<ValidationFailureForRestAPI> vf) {
		// Blank values are accepted. Only NMLT, NMPT and NPRT pass otherwise.
		if (StringUtils.isNotBlank(demand_indicator) && !isValidDemandIndicator(demand_indicator)) {
			addFailureDetailsForRestAPI(data, "INVALID_CODE", "demand_indicator", demand_indicator, vf, null);
		}
	}

	private static boolean isValidDemandIndicator(String demand_indicator) {
		boolean isValid = false;
		List<String> demandInd = Arrays.asList("NMLT", "NMPT", "NPRT");
		if (demandInd.contains(demand_indicator)) {
			isValid = true;
		}
		return isValid;
	}

	public static void validateDeliveryMode(GTPRunData data, String delivery_mode, String deliver_mode_narrative,
			List<ValidationFailureForRestAPI> vf) {
		// Blank values are accepted. A rejected code is reported under the field name delv_org.
		if (StringUtils.isNotBlank(delivery_mode) && !isValidDeliveryMode(delivery_mode)) {
			addFailureDetailsForRestAPI(data, "INVALID_CODE", "delv_org", delivery_mode, vf, null);
		}
	}

	private static boolean isValidDeliveryMode(String demand_indicator) {
		boolean isValid = false;
		List<String> demandInd = Arrays.asList("01", "02", "03", "04", "05", "99");
		if (demandInd.contains(demand_indicator)) {
			isValid = true;
		}
		return isValid;
	}

	public static void validateBankTemplateCode(GTPRunData data, String product_code, String standby_text_type_code,
			List<ValidationFailureForRestAPI> vf) throws GTPException {
		// A blank code skips the check, so no lookup is made.
		if (StringUtils.isNotBlank(standby_text_type_code)
				&& !isValidStandByLCType(product_code, standby_text_type_code, data)) {
			addFailureDetailsForRestAPI(data, "INVALID_CODE", "standby_text_type_code", standby_text_type_code, vf,
					null);
		}
	}

	public static void checkMasterDetails(String referenceId, GTPUser user) throws GTPException {

		// The first two characters select the product. A reference shorter than two characters
		// throws StringIndexOutOfBoundsException. A prefix not listed below returns without any
		// ownership check.
		String productCode = referenceId.substring(0, 2);
		List entities = user.getEntities();

		switch (productCode) {
		case "LC":
			MasterLetterOfCredit mLCFile = new MasterLetterOfCredit();
			mLCFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mLCFile, entities, user);
			break;
		case "EL":
		case "SR":
			MasterExportLetterOfCredit mELFile = new MasterExportLetterOfCredit();
			mELFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mELFile, entities, user);
			break;
		case "SI":
			MasterLetterOfCredit mSILCFile = new MasterLetterOfCredit();
			mSILCFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mSILCFile, entities, user);
			break;
		case "FT":
			MasterFundTransfer mFTFile = new MasterFundTransfer();
			mFTFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mFTFile, entities, user);
			break;
		case "TF":
			MasterFinancingRequest mTFFile = new MasterFinancingRequest();
			mTFFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mTFFile, entities, user);
			break;
		case "SG":
			MasterShippingGuarantee mSGfile = new MasterShippingGuarantee();
			mSGfile.retrieveFromMaster(referenceId);
			getLCProductDetails(mSGfile, entities, user);
			break;
		case "IC":
			MasterImportCollection mICFile = new MasterImportCollection();
			mICFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mICFile, entities, user);
			break;
		case "EC":
			MasterExportCollection mECFile = new MasterExportCollection();
			mECFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mECFile, entities, user);
			break;
		case "IR":
			MasterInwardRemittance mIRFile = new MasterInwardRemittance();
			mIRFile.retrieveFromMaster(referenceId);
			getLCProductDetails(mIRFile, entities, user);
			break;
		default:
			break;
		}

	}

	/**
	 * Throws UnauthorizedException unless the stored transaction exists and belongs to the user's
	 * company. A user without entities may only see transactions with no entity. A user with
	 * entities may only see transactions whose entity appears in the text of the entity list.
	 */
	private static void getLCProductDetails(MasterProduct mLCFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (mLCFile.isEmpty() || mLCFile.getCompany_id() == null
				|| !(mLCFile.getCompany_id().getValue().equals(user.getCompanyId()))
				|| (entities.isEmpty() && mLCFile.getEntity().getValue() != null)
				|| (!entities.isEmpty() && !entities.toString().contains(mLCFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}
	}

	public static JSONObject pojoToJSON(Object obj) throws JsonProcessingException {
		ObjectMapper Obj = new ObjectMapper();
		// The JSONObject constructor needs the serialized form to be a JSON object. A value
		// serializing to an array or scalar throws JSONException.
		return new JSONObject(Obj.writeValueAsString(obj));
	}

	public static void insertUUIDForCreateILCTemplate(Object obj, GTPRunData gtpRunData) {
		JSONObject objectBody = (JSONObject) obj;
		// getString throws JSONException when templateName is absent. A blank name leaves
		// Resource-Id unset.
		String templateName = objectBody.getString("templateName");
		if (StringUtils.isNotBlank(templateName)) {
			gtpRunData.getParameters().setString("Resource-Id", templateName);
		}
	}

	public static void insertUUIDForEventId(Object obj, GTPRunData gtpRunData) throws JSONException {
		JSONObject objectBody = new JSONObject();

		if (((JSONObject) obj).has("messageDetails")) {
			objectBody = (JSONObject) ((JSONObject) obj).get("messageDetails");

		}
		// messageResponse is checked second, so it wins when both keys exist. When neither exists,
		// the empty object makes getString("eventId") throw JSONException.
		if (((JSONObject) obj).has("messageResponse")) {
			objectBody = (JSONObject) ((JSONObject) obj).get("messageResponse");
		}
		gtpRunData.getParameters().setString("Resource-Id", objectBody.getString("eventId"));
	}

	public static void isValidSWIFTAddress(GTPRunData data, SwiftAddress swiftAddress,
			List<com.peltedex.openapi.model.validation.ValidationFailure> vf) {
		// The message is localized once and shared by every failing line. A null address, or an
		// empty line, adds no failure.
		String userLanguageTitle = Localization.getFormattedString(((GTPUser) data.getUser()).getLanguage(),
				"INVALID_SWIFTADDRESS", null);
		if (swiftAddress != null) {
			// Each non-empty line is checked against the SWIFT regex on its own, so one address
			// can add up to three failures.
			if (StringUtils.isNotEmpty(swiftAddress.getLine1())
					&& !swiftAddress.getLine1().matches(DefaultResourceProvider.SWIFT_VALIDATION_REGEX)) {
				com.peltedex.openapi.model.validation.ValidationFailure vfid = new com.peltedex.openapi.model.validation.ValidationFailure();
				vfid.setField("swiftAddress.line1");
				vfid.setDescription(userLanguageTitle);
				vf.add(vfid);
			}

			if (StringUtils.isNotEmpty(swiftAddress.getLine2())
					&& !swiftAddress.getLine2().matches(DefaultResourceProvider.SWIFT_VALIDATION_REGEX)) {
				com.peltedex.openapi.model.validation.ValidationFailure vfid = new com.peltedex.openapi.model.validation.ValidationFailure();
				vfid.setField("swiftAddress.line2");
				vfid.setDescription(userLanguageTitle);
				vf.add(vfid);
			}

			if (StringUtils.isNotEmpty(swiftAddress.getLine3())
					&& !swiftAddress.getLine3().matches(DefaultResourceProvider.SWIFT_VALIDATION_REGEX)) {
				com.peltedex.openapi.model.validation.ValidationFailure vfid = new com.peltedex.openapi.model.validation.ValidationFailure();
				vfid.setField("swiftAddress.line3");
				vfid.setDescription(userLanguageTitle);
				vf.add(vfid);
			}
		}
	}

	public static List<GroupInformation> getGroupDetails(String groupType, GTPRunData data) {

		GTPUser user = (GTPUser) data.getUser();
		final boolean activeFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNT_USERACCOUNT_DISPLAY;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		query.append("select gtp_user_group.group_id, gtp_user_group.group_name ,gtp_user_group.date_time ,count(gtp_user_group_mapping.account_id) from ").append("GTP_USER_GROUP")
		.append("  INNER JOIN gtp_user_group_mapping ON gtp_user_group.group_id = gtp_user_group_mapping.group_id");

		// When inactive accounts are not displayed, only active accounts are joined and counted. A
		// group whose accounts are all inactive then drops out of the result.
		if (!activeFlag) {
			query.append(
					"  INNER JOIN gtp_account ON gtp_user_group_mapping.account_id = gtp_account.account_id where")
			.append(
					" gtp_account.actv_flag = ? and gtp_user_group.group_type = ? and gtp_user_group.user_id = ?");
		} else {
			query.append("  where gtp_user_group.group_type = ? and gtp_user_group.user_id = ?");
		}
		query.append(
				"  GROUP BY gtp_user_group.group_id ,gtp_user_group.group_name ,gtp_user_group.date_time")
		.append(
				"  ORDER BY gtp_user_group.date_time DESC");

		List<GroupInformation> userGroupList = new ArrayList<>();
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			// Placeholder positions shift with activeFlag and must match the query built above.
			// The extra first parameter fixes the account activity flag to "Y".
			if (!activeFlag) {
				stmt.setString(1, "Y");
				stmt.setString(2, groupType);
				stmt.setInt(3, user.getId());
			} else {
				stmt.setString(1, groupType);
				stmt.setInt(2, user.getId());
			}
			rset = stmt.executeQuery();
			while (rset.next()) {
				GroupInformation accountGroup = new GroupInformation();
				accountGroup.setGroupId(rset.getString(1));
				accountGroup.setGroupName(rset.getString(2));
				accountGroup.setGroupAccountCount(rset.getInt(4));
				userGroupList.add(accountGroup);
			}
			// The mapping join in the main query drops groups with no accounts. For SYSTEM groups
			// those are appended afterwards with a count of zero, after the mapped groups.
			if (groupType.equals("SYSTEM"))
				addDataIfZeroAccountSystemGroupExits(userGroupList, groupType, user);
		} catch (Exception e) {
			GTPException.log("Error in getGroupDetails", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return userGroupList;
	}

	/**
	 * Appends groups that have no mapping rows at all to the caller's list and returns that same
	 * list. Errors are logged and leave the list as it was.
	 */
	private static List<GroupInformation> addDataIfZeroAccountSystemGroupExits(
			List<GroupInformation> userGroupList, String groupType, GTPUser user) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		query.append("select group_id, group_name from ").append("GTP_USER_GROUP")
		.append(" where group_id not in(select group_id from ")
		.append("GTP_USER_GROUP_MAPPING) and group_type = ? and user_id = ? order by date_time desc");
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, groupType);
			// Here the user id is bound as a string, while the main query binds it as an int.
			stmt.setString(2, String.valueOf(user.getId()));
			rset = stmt.executeQuery();
			while (rset.next()) {
				GroupInformation systemGroup = new GroupInformation();
				systemGroup.setGroupId(rset.getString(1));
				systemGroup.setGroupName(rset.getString(2));
				systemGroup.setGroupAccountCount(0);
				userGroupList.add(systemGroup);
			}
		} catch (Exception e) {
			GTPException.log("Error in getExistingSystemGroupData", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return userGroupList;
	}

	public static AmountCField getSumOfAmount(String groupID, String accountID, String currency, RunData data)
			throws GTPException, ParseException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		AmountCField amount = null;
		BigDecimal amountValue = new BigDecimal("0");
		String amountColumnValue = data.getParameters().getString("amount_column_value");
		String postDate = data.getParameters().getString("post_date");
		Calendar cal = Calendar.getInstance();
		String toPostDate = DateUtils.getDate(cal);
		String fromPostDate = DateUtils.calculatedFromTimeFrameDate(cal, postDate);
		// DateUtils gives dd/MM/yyyy strings. They are reformatted to yyyyMMdd to match to_date(?,
		// 'YYYYMMDD') below. A parse failure escapes as ParseException before any connection is
		// opened.
		SimpleDateFormat fromFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat toFormat = new SimpleDateFormat("yyyyMMdd");
		toPostDate = toFormat.format(fromFormat.parse(toPostDate));
		fromPostDate = toFormat.format(fromFormat.parse(fromPostDate));
		int userID = data.getUser().getId();
		try {
			con = PoolBrokerService.getConnection();
			// Only "credit", in any case, sums deposits; every other value sums withdrawals. A
			// missing parameter fails here and is rethrown as GTPException.
			if (amountColumnValue.equalsIgnoreCase("credit")) {
				// Both bounds are truncated to whole days and compared inclusively. The range runs
				// from the computed start day through today.
				preparedStmt = con.prepareStatement("SELECT SUM(DEPOSIT) " + "FROM " + "gtp_account_statement_line"
						+ " a1 " + "WHERE statement_id IN "
						+ "(SELECT DISTINCT(statement_id) FROM " + "gtp_account_statement"
						+ " WHERE account_id IN "
						+ "(SELECT DISTINCT(account_id) FROM gtp_user_group_mapping WHERE group_id = ? AND account_id = ? AND user_id = ?)) AND trunc(a1.post_date, 'DD') >= trunc(to_date(?, 'YYYYMMDD'), 'DD') AND trunc(a1.post_date, 'DD') <= trunc(to_date(?, 'YYYYMMDD'), 'DD')");
			} else {
				preparedStmt = con.prepareStatement(
						"SELECT SUM(WITHDRAWAL) " + "FROM " + "gtp_account_statement_line"
								+ " a1 " + "WHERE statement_id IN "
								+ "(SELECT DISTINCT(statement_id) FROM " + "gtp_account_statement"
								+ " WHERE account_id IN "
								+ "(SELECT DISTINCT(account_id) FROM gtp_user_group_mapping WHERE group_id = ? AND account_id = ? AND user_id = ?)) AND trunc(a1.post_date, 'DD') >= trunc(to_date(?, 'YYYYMMDD'), 'DD') AND trunc(a1.post_date, 'DD') <= trunc(to_date(?, 'YYYYMMDD'), 'DD')");
			}
			preparedStmt.setString(1, groupID);
			preparedStmt.setString(2, accountID);
			preparedStmt.setInt(3, userID);
			preparedStmt.setString(4, fromPostDate);
			preparedStmt.setString(5, toPostDate);
			rset = preparedStmt.executeQuery();
			// SUM over no rows yields NULL, so amountValue keeps its zero start and an empty range
			// reports 0 in the given currency.
			while (rset.next()) {
				if (StringUtils.isNotEmpty(rset.getString(1))) {
					amountValue = new BigDecimal(rset.getString(1));
				}
			}
			amount = new AmountCField(amountValue, currency);
			rset.close();
		} catch (Exception e) {
			throw new GTPException(null, "getLastController ", e);
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
		return amount;
	}

	public static Object getProductModelJson(boolean hasPermission, JsonObject json, String resourceKey,
			GTPRunData data) throws GTPBusinessValidationException {
		GTPUser user = (GTPUser) data.getUser();
		// On a cache hit the cached object is returned, and the passed-in json is ignored.
		if (hasPermission) {
			Object jsonObj = FAOApplicationCacheUtils.getProductModelFromCache(resourceKey);
			if (jsonObj != null) {
				json = (JsonObject) jsonObj;
			} else {
				try {
					JsonElement element = new JsonParser()
							.parse(new InputStreamReader(PortalResources.getResource(resourceKey).openStream()));
					json = (JsonObject) element;
					if (json == null) {
						LOG.error(new StringBuilder("Configured model Json is not a valid json format: ")
								.append(resourceKey).toString());
						throw new GTPBusinessValidationException(
								new StringBuilder("Configured model Json is not a valid json format: ")
								.append(resourceKey).toString());
					} else {
						FAOApplicationCacheUtils.setProductModelFromCache(resourceKey, json);
					}
				} catch (Exception e) {
					LOG.error("failed to read json file", e);
				}
			}
			return json;
		} else {
			throw new GTPBusinessValidationException(
					Localization.getString(user.getLanguage(), "ERROR_ACTION_NOT_PERMITTED"));
		}

	}

	public static List<ParameterData> getParamDataList(ParameterKey keys, GTPRunData data, String modelType,
			ParameterParser params) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		String model = params.getString("model");
		String productCode = params.getString("productCode");
		String subProductCode = params.getString("subProductCode");
		// Branch, parameter id and company wildcard are fixed for this lookup, whatever the user's
		// own branch or company.
		keys.setBrch_code("00001");
		keys.setParm_id("P707");
		keys.setCompany_id("**");
		keys.addKey("KEY_1", user.getOwnerBankAbbvname());
		// The literal "model" means take the request's model parameter as KEY_2. Any other value
		// is used as KEY_2 itself.
		if (modelType.equals("model"))
			keys.addKey("KEY_2", params.getString(modelType));
		else
			keys.addKey("KEY_2", modelType);
		// For SE e-mail, CTCHP and ULOAD forms, the form transaction group is used as is, without
		// the COMMON-to-CASH mapping below. A missing productCode or subProductCode parameter
		// throws NullPointerException.
		if (productCode.equalsIgnoreCase("SE") && ("SUBMIT".equals(model) || "EVENT-DETAILS".equals(model))
				&& (subProductCode.equalsIgnoreCase("SEEML")
						|| subProductCode.equalsIgnoreCase("CTCHP")
						|| subProductCode.equalsIgnoreCase("ULOAD"))) {
			String productGroup = ProductGroupMapUtils.getFormTransactionGroup(productCode, subProductCode);
			keys.addKey("KEY_3", productGroup);

		} else if (model != null && ("SUBMIT".equals(model) || "EVENT-DETAILS".equals(model) || "ENQUIRY".equals(model)
				&& productCode.equalsIgnoreCase("SE") && !subProductCode.equalsIgnoreCase("CQBKR")
				&& !subProductCode.equalsIgnoreCase("COCQS") && !subProductCode.equalsIgnoreCase("ULOAD")
				&& !subProductCode.equals("SEEML")
				&& !subProductCode.equals("CTCHP"))) {
			String productGroup = ProductGroupMapUtils.getFormTransactionGroup(productCode, subProductCode);
			// COMMON is treated as CASH. Only CASH and LOAN groups reach KEY_3 from this lookup.
			productGroup = productGroup.equals("COMMON")
					? "CASH"
							: productGroup;
			if (productGroup.equals("CASH")
					|| productGroup.equals("LOAN"))
				keys.addKey("KEY_3", productGroup);
			else if ("BENE".equals(productCode)) {
				keys.addKey("KEY_3", "CASH");
			} else if (Arrays.asList(FCM_PRODUCT_CODES).contains(productCode)) {
				// FCM products match on any KEY_3 value.
				keys.addKey("KEY_3", "*");
			} else
				keys.addKey("KEY_3", params.getString("productCode"));
		} else {
			keys.addKey("KEY_3", params.getString("productCode"));
		}
		keys.addKey("KEY_4", params.getString("subProductCode"));
		keys.addKey("KEY_5", params.getString("tnxTypeCode"));
		keys.addKey("KEY_6", params.getString("subTnxTypeCode"));
		keys.addKey("KEY_7", params.getString("option"));
		keys.addKey("KEY_8", params.getString("operation"));
		keys.addKey("KEY_9", params.getString("mode"));
		keys.addKey("KEY_10", params.getString("category"));
		// Returns the best match for all keys from the parameter cache, so unset request
		// parameters still take part in the match.
		List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(keys);
		return paramDataList;

	}

}
