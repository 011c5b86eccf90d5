package com.peltedex.openapi.common;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.LinkedLicenses;
import com.peltedex.internal.api.genericproduct.utils.GenericAPIConstants;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.ProductValidator;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.session.TurbineSession;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenAPIUtil {

	private static final Logger LOG = LoggerFactory.getLogger(OpenAPIUtil.class);

	/**
	 * Read once when the class loads; a changed setting takes effect only after a restart.
	 */
	private static final boolean ENABLE_VALIDATIONS = JetspeedResources.getBoolean("genericapi.validations.enable",
			false);

	public static boolean isValidApplicableRule(String applicableRule) {
		boolean isValid = false;
		List<String> applicableRules = Arrays.asList("01", "02", "03", "04", "05", "06", "09", "99");
		if (applicableRules.contains(applicableRule))
			isValid = true;
		return isValid;
	}

	public static void validateApplicableRules(GTPRunData data, String applicableRule, String applicableRuleText,
			List<ValidationFailureForRestAPI> vf) {
		// A blank rule skips every check, so narrative text sent without a rule is never flagged.
		if (StringUtils.isNotBlank(applicableRule)) {
			if (OpenAPIUtil.isValidApplicableRule(applicableRule)) {
				// Narrative is required for "99" only on SUBMIT; a draft may omit it. Any other
				// rule must not carry narrative.
				if ("99".equals(applicableRule) && StringUtils.isBlank(applicableRuleText)
						&& "SUBMIT".equals(data.getParameters().get("operation"))) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "APPLICABLE_RULE_NARRATIVE_REQUIRED",
							"applicable_rules_text", null, vf, null);
				}
				if (!"99".equals(applicableRule)
						&& StringUtils.isNotBlank(applicableRuleText)) {
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"APPLICABLE_RULE_NARRATIVE_NOT_REQUIRED",
							"applicable_rules_text", applicableRuleText, vf, null);
				}
			} else {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "APPLICABLE_RULE_INVALID",
						"applicable_rules", applicableRule, vf, null);
			}
		}
	}

	public static Map<String, String> getProductNarrativeFieldMaxLinesConfiguration(String productCode)
			throws GTPException {
		Map dic = new HashMap<String, String>();
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P940");
		keys.setCompany_id("**");
		keys.addKey("KEY_1", productCode);
		for (Iterator itr = ParameterData.retrieveBestMatchParameterSet(keys).iterator(); itr.hasNext();) {
			ParameterData paramData = (ParameterData) itr.next();
			// Keyed by DATA_2 with DATA_1 as value; a repeated DATA_2 keeps the last row in
			// iteration order.
			dic.put(paramData.getData("DATA_2"), paramData.getData("DATA_1"));
		}
		return dic;
	}

	public static void validateAddressAndName(String advSendMode, GTPRunData data, Map<String, String> addressMap,
			String prefix, List<ValidationFailureForRestAPI> vf) {
		String add1 = addressMap.get("address_line_1");
		String add2 = addressMap.get("address_line_2");
		String dom = addressMap.get("dom");
		String add4 = addressMap.get("address_line_4");
		String tradeName = addressMap.get("tradeName");
		String entity = addressMap.get("entity");
		// Mode "01" takes the SWIFT name and address rules. Every other mode, including null,
		// takes the non-SWIFT rules plus the combined length check.
		if ("01".equals(advSendMode)) {
			OpenAPIUtil.validateSwiftAddressField(data, add1, add2, dom, add4, prefix, vf);
			OpenAPIUtil.validateSwiftBeneficiaryName(data, tradeName, prefix, vf);
		} else {
			OpenAPIUtil.validateNonSwiftAddressField(data, add1, add2, dom, add4, prefix, vf);
			OpenAPIUtil.validateNonSwiftBeneficiaryName(data, tradeName, prefix, vf, entity);
			OpenAPIUtil.validateNameAndAddressMaxLength(data, add1, add2, dom, add4, tradeName, vf);
		}

	}

	public static List<ValidationFailureForRestAPI> validateCommonFields(GTPRunData data,
			GenericParameterModel genericParameterModel, String productCode, String subproductCode)
			throws GTPException {
		final List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();
		// Must run before executesPojoValidation so its failures are carried in the exception that
		// method throws.
		validateRefIdAndTxnId(data, genericParameterModel, vf);
		// Pojo validations
		executesPojoValidation(data, genericParameterModel, vf);
		// Implementation to check if the screen value passed in the API is valid
		String screenName;
		if (StringUtils.isNotBlank(subproductCode)) {
			// The subproduct-specific key comes first, for example "LC" + "LCSTD" gives "LCLCSTD",
			// then it falls back to the product code alone. A product with no entry leaves
			// screenName null, so the comparison below reports INVALID_SCREEN_NAME.
			screenName = GenericAPIConstants.screenMap.get(productCode + subproductCode);
			if (StringUtils.isBlank(screenName))
				screenName = GenericAPIConstants.screenMap.get(productCode);
		} else {
			screenName = GenericAPIConstants.screenMap.get(productCode);
		}
		if (!genericParameterModel.getScreen().equals(screenName)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_SCREEN_NAME",
					"screen", genericParameterModel.getScreen(), vf, null);
		}
		final String operation = genericParameterModel.getOperation();
		if (!GenericAPIConstants.operations.contains(operation)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_OPERATION",
					"operation", operation, vf, null);
		}

		final String option = genericParameterModel.getOption();
		if (StringUtils.isNotBlank(option) && !GenericAPIConstants.options.contains(option)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_OPTION",
					"option", option, vf, null);
		}

		final String templateId = genericParameterModel.getTemplateid();
		// Only a blank templateid or "-" is accepted.
		if (StringUtils.isNotBlank(templateId) && !"-".equals(templateId)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TEMPLATE_ID_NOT_ALLOWED",
					"templateid", templateId, vf, null);

		}
		final String txnType = genericParameterModel.getTnxtype();
		if (!GenericAPIConstants.txnTypes.contains(txnType))
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_TXN_TYPE",
					"txnType", txnType, vf, null);

		final String moduleName = genericParameterModel.getModulename();
		if (StringUtils.isNotBlank(moduleName) && !GenericAPIConstants.moduleName.contains(moduleName)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MODULE_NAME",
					"moduleName", moduleName, vf, null);
		}

		// A blank mode is checked as null; any other value is upper-cased first, so case does not
		// matter.
		final String mode = StringUtils.isNotBlank(genericParameterModel.getMode())
				? genericParameterModel.getMode().toUpperCase()
				: null;
		if (!GenericAPIConstants.modes.contains(mode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_MODE", "mode",
					mode, vf, null);
		}
		return vf;

	}

	public static void validateProductCode(GTPRunData data, String productCode) {

		// A blank code throws here, so the isNotBlank test below always holds when reached.
		if (StringUtils.isBlank(productCode)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"PRODUCT_CODE_REQUIRED", "productCode", null, null, null));
		}
		if (StringUtils.isNotBlank(productCode)
				&& !BusinessCodesResourceProvider.checkBusinessCode("N001", productCode))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"PRODUCT_CODE_DOES_NOT_EXIST", "productCode", productCode,
					null, null));
	}

	private static void validateRefIdAndTxnId(GTPRunData data, GenericParameterModel genericParameterModel,
			List<ValidationFailureForRestAPI> vf) throws GTPException {
		// The reference must exist as either a transaction or a master record.
		if (StringUtils.isNotBlank(genericParameterModel.getReferenceid())
				&& !Utils.checkReferenceIdExists(genericParameterModel.getReferenceid(), "transaction")
				&& !Utils.checkReferenceIdExists(genericParameterModel.getReferenceid(), "master"))
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REFID",
					"referenceid", genericParameterModel.getReferenceid(), vf, null);
		// A tnxid is meaningless without its reference.
		if (StringUtils.isNotBlank(genericParameterModel.getTnxid())
				&& StringUtils.isBlank(genericParameterModel.getReferenceid())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TNXID_WITHOUT_REFID",
					"tnxid", genericParameterModel.getTnxid(), vf, null);
		}
		if (StringUtils.isNotBlank(genericParameterModel.getTnxid())
				&& StringUtils.isNotBlank(genericParameterModel.getReferenceid())) {
			checkIfTransactionIsSubmittedToBank(genericParameterModel.getReferenceid(), genericParameterModel.getTnxid(),
					data);
		}
	}

	private static void executesPojoValidation(GTPRunData data, GenericParameterModel genericParameterModel,
			List<ValidationFailureForRestAPI> vf) {
		final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
		final Set<ConstraintViolation<Object>> violations = validator.validate((Object) genericParameterModel,
				GenericSizePattern.class);
		if (violations != null && !violations.isEmpty()) {
			vf.addAll(generateValidationFailuresForRestAPI(data, violations));
			// Throws at once with everything in vf, including failures added by
			// validateRefIdAndTxnId, so the later screen, operation and mode checks never run when
			// a constraint is violated.
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	public static void validateLicense(GTPRunData data, JSONObject transaction, List<ValidationFailureForRestAPI> vf,
			String productCode) throws JsonProcessingException, GTPException {
		if (transaction.has("linked_licenses")
				&& !transaction.isNull("linked_licenses")
				&& transaction.getJSONObject("linked_licenses").has("license")
				&& !transaction.getJSONObject("linked_licenses").isNull("license")) {
			// Throws with whatever failures vf already holds.
			if (!DefaultResourceProvider.SHOW_LICENSE_SECTION_FOR_TRADE_PRODUCTS)
				throw new ValidationFieldExceptionForRestAPI(
						addFailureDetailsForRestAPI(data, "LICENSE_NOT_ALLOWED_IN_CONFIGURATION",
								"license", null, vf, null));

			final LinkedLicenses linkedLicenses = new ObjectMapper().readValue(transaction
					.getJSONObject("linked_licenses").toString(), LinkedLicenses.class);
			// The parsed object is only tested for null. It makes malformed license JSON fail with
			// JsonProcessingException before any checks; the details are read from the raw JSON.
			if (linkedLicenses != null)
				validateAndSetLicenseDetails(data, transaction, vf, productCode);
		}
	}

	private static void validateAndSetLicenseDetails(GTPRunData data, JSONObject transaction,
			List<ValidationFailureForRestAPI> vf, String productCode) throws GTPException {
		BigDecimal totalAllocatedAmount = BigDecimal.ZERO;
		boolean hasAllocatedAmount = false;
		// The cast requires "license" to be a JSON array; a single object there throws
		// ClassCastException.
		final JSONArray licenseArray = (JSONArray) transaction.getJSONObject("linked_licenses")
				.get("license");
		final Set<String> isDuplicateLicense = new HashSet<>();
		for (int i = 0; i < licenseArray.length(); i++) {
			// An entry missing either key is skipped entirely: it gets no duplicate check and adds
			// nothing to the total.
			if (licenseArray.getJSONObject(i).has("ls_ref_id")
					&& licenseArray.getJSONObject(i).has("ls_allocated_amt")) {
				checkAndSetLicenseDetails(data, licenseArray, i, vf, isDuplicateLicense);
				// On SAVE the amounts are neither summed nor flagged, so hasAllocatedAmount stays
				// false and every total check in checkAllocateAmtForLicense is skipped.
				if (!"SAVE".equals(data.getParameters().get("operation"))) {
					// BigDecimal.compareTo ignores scale, so licenses of "100.50" and "200" total
					// 300.50 and match a tnx_amt of "300.5". A non-numeric amount throws
					// NumberFormatException here.
					totalAllocatedAmount = totalAllocatedAmount
							.add(new BigDecimal(licenseArray.getJSONObject(i).getString("ls_allocated_amt")));
					hasAllocatedAmount = true;
				}
			}
		}
		if (ENABLE_VALIDATIONS) {
			checkAllocateAmtForLicense(data, hasAllocatedAmount, transaction, totalAllocatedAmount, productCode, vf);
		}
	}

	public static boolean checkFacilityExists(String facilityRef, String compAbbvName, String bankAbbvName)
			throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		boolean facRefExist = false;
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(
					"select count(facility_reference) from GTP_FACILITY where  COMPANY_ABBV_NAME = ? and BANK_ABBV_NAME = ? and FACILITY_REFERENCE = ?");
			pstmt.setString(1, compAbbvName);
			pstmt.setString(2, bankAbbvName);
			pstmt.setString(3, facilityRef.toUpperCase());
			rset = pstmt.executeQuery();
			// The count must be exactly 1; no match and duplicate rows both give false. A null
			// facilityRef fails inside the try and surfaces as GTPException.
			if (rset.next() && rset.getInt(1) == 1) {
				facRefExist = true;
			}
		} catch (Exception e) {
			throw new GTPException(null, "Invalid facility reference", e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		return facRefExist;
	}

	public static String fetchLimitReference(Integer facilityId) {
		String result = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList<String> al = new ArrayList<>();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement("select limit_reference from GTP_LIMIT where facility_id = ?");
			pstmt.setInt(1, facilityId);
			rs = pstmt.executeQuery();

			// Only the first row is used if several limits share the facility.
			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch (Exception e) {
			// A failure, including a null facilityId, is logged and returns null, the same as no
			// row found.
			LOG.error("Error in getting facility reference: ", e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return result;
	}

	public static void validateSetup(GTPRunData data, TransactionProductFile file) throws GTPException {
		GTPUser customerUser = data.getGtpUser();
		// Counterparty users skip the entity check.
		if (!GTPSecurity.isCounterparty(customerUser)) {
			ProductValidator.userEntity(file, customerUser, data);
		}
	}

	public static void checkProductPermission(String productCode, GTPRunData gtpRunData, String entity)
			throws GTPException {
		// For example, "LC" gives "lc_access".
		String apiPermission = new StringBuilder(productCode.toLowerCase()).append("_access").toString();
		boolean hasPermission = GTPSecurityCheck.hasPermission(gtpRunData, apiPermission, entity,
				String.valueOf(gtpRunData.getGtpUser().getCompanyId()));
		boolean hasEntityOrUserPermission = GTPSecurityCheck.hasEntityOrUserPermission(gtpRunData, apiPermission,
					entity, String.valueOf(gtpRunData.getGtpUser().getCompanyId()));
			// Both checks are evaluated, but the global flag decides which one applies.
			if ((!DefaultResourceProvider.ENABLE_GLOBAL_LVL_ROLE_CHECK && !hasPermission) ||
					(DefaultResourceProvider.ENABLE_GLOBAL_LVL_ROLE_CHECK && !hasEntityOrUserPermission)) {
				throw new UnauthorizedException("User does not have access");
			}

	}

	public static void isUserActive(GTPRunData data, String messageCode) throws GTPException {
		
		// An inactive user's session is removed and invalidated before throwing, so the client
		// must log in again. An active user is sent to re-authentication only when messageCode is
		// "N"; any other code returns normally.
		if (!"A".equals(data.getGtpUser().getActvFlag())) {
			TurbineSession.removeSession(data.getSession());
			data.getSession().invalidate();
			throw new SessionInvalidException("SESSION_INVALID");
		} else if ("N".equals(messageCode)) {
			throw new ReauthAPIException("ERR_UNAUTHORIZED_U03");
		}
	}

	public static void validateNumberOfColumns(GTPRunData data, String fieldName, int expectedSize,
			String messageKey, String[] narrativeArray, List<ValidationFailureForRestAPI> vf) {
		int i = 0;
		Object[] args = new Object[1];
		// args holds the 1-based line number. For {"abc", "abcdef"} with expectedSize 5, one
		// failure is added with args[0] = 2.
		for (String word : narrativeArray) {
			i++;
			args[0] = i;
			if (word.length() > expectedSize) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, messageKey, fieldName, word, vf, args);
			}
		}
	}

	public static void validateSubProductCode(GTPRunData data, String subProductCode, String productCode,
			JSONObject transaction) {
		String tempSubProductCode = subProductCode;
		// Defaults: LC becomes "LCSTD", and any product other than FT becomes "*". The default is
		// written back into the transaction and into the parameters.
		if ("FT".equals(productCode) && StringUtils.isBlank(subProductCode)) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"SUB_PRODUCT_CODE_REQUIRED", "subProductCode", subProductCode,
					null, null));
		}
		if ("LC".equals(productCode) && StringUtils.isBlank(subProductCode)) {
			tempSubProductCode = "LCSTD";
			if (transaction != null) {
				transaction.put("sub_product_code", tempSubProductCode);
			}
		}
		if (!"FT".equals(productCode) && !"LC".equals(productCode)
				&& StringUtils.isBlank(subProductCode)) {
			tempSubProductCode = "*";
			if (transaction != null) {
				transaction.put("sub_product_code", tempSubProductCode);
			}
		}
		// Only a supplied code is checked against the business codes; defaults are not.
		if (StringUtils.isNotBlank(subProductCode)
				&& !BusinessCodesResourceProvider.checkBusinessCode("N047", subProductCode))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"SUB_PRODUCT_CODE_DOES_NOT_EXIST", "subProductCode",
					subProductCode, null, null));
		data.getParameters().add("subproductcode", tempSubProductCode);
	}

	private static void checkAllocateAmtForLicense(GTPRunData data, boolean hasAllocatedAmount,
			JSONObject transaction, BigDecimal totalAllocatedAmount, String productCode,
			List<ValidationFailureForRestAPI> vf) {
		// For example, "LC" gives "lc_amt".
		final String productAmt = String.join("_", productCode.toLowerCase(), "amt");
		// The checks throw on the first mismatch. EL totals are compared with tnx_amt, TF totals
		// with fin_amt, and any product with a "<code>_amt" field with that field.
		if ("EL".equals(transaction.getString("product_code"))
				&& hasAllocatedAmount
				&& transaction.has("tnx_amt")
				&& StringUtils.isNotBlank(transaction.getString("tnx_amt"))
				&& !transaction.isNull("tnx_amt")
				&& totalAllocatedAmount
				.compareTo(new BigDecimal(transaction.getString("tnx_amt"))) != 0) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"ALLOCATED_AMT_SHOULD_EQUAL_TNX_AMT", "tnx_amt",
							transaction.getString("tnx_amt"), vf, null));
		}

		if (hasAllocatedAmount
				&& transaction.has("fin_amt")
				&& "TF".equals(transaction.getString("product_code"))
				&& StringUtils.isNotBlank(transaction.getString("fin_amt"))
				&& totalAllocatedAmount
				.compareTo(new BigDecimal(transaction.getString("fin_amt"))) != 0) {

			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"ALLOCATED_AMT_SHOULD_EQUAL_FIN_AMT", "fin_amt",
					transaction.getString("fin_amt"), vf, null));
		}

		if (StringUtils.isBlank(productAmt) && hasAllocatedAmount && !"TF"
				.equals(transaction.getString("product_code"))
				&& transaction.has("tnx_amt")
				&& !transaction.isNull("tnx_amt")
				&& StringUtils.isNotBlank(transaction.getString("tnx_amt")) && totalAllocatedAmount
				.compareTo(new BigDecimal(transaction.getString("tnx_amt"))) != 0) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"ALLOCATED_AMT_SHOULD_EQUAL_TNX_AMT", "tnx_amt",
							transaction.getString("tnx_amt"), vf, null));
		}
		if (hasAllocatedAmount && transaction.has(productAmt)
				&& !transaction.isNull(String.join("_", productAmt))
				&& StringUtils.isNotBlank(transaction.getString(productAmt))
				&& totalAllocatedAmount.compareTo(new BigDecimal(transaction.getString(productAmt))) != 0) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"ALLOCATED_AMT_SHOULD_EQUAL_TNX_AMT", productAmt,
							transaction.getString(productAmt), vf, null));
		}

	}

}
