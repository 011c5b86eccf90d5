package com.peltedex.openapi.common;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.cash.product.util.builder.ProductBuilder;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.IProductBuilder;
import com.oblatro.portal.product.util.builder.ProductCashBuilder;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.ProductTradeBuilder;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.temporal.ValueRange;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class OpenAPIUtil {

	private static final String NUMBER_REGEX = "^\\d+$";
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";
	private static final String GENERAL_FORMAT = "dd/MM/yyyy";
	public static final String LIMIT = "limit";
	public static final String OFFSET = "offset";
	public static final String EMPTY = "";
	public static final String ORDER_ASC = "ASC";
	public static final String ORDER_DESC = "DESC";
	public static final String HYPHEN = "-";
	public static final String SPACE = " ";
	private static final String INPUT_PARAMETER_NOT_VALID = "Input parameter is not valid";
	private static final String DAILY_LIMIT_EXCEEDED_MESSAGE = "DAILY_LIMIT_EXCEEDED_MESSAGE";
	private static final String BUSINESS_CODE_PREFIX_N004 = "N004_";
	private static final String AUTH_LIMIT_EXCEEDED_MESSAGE = "AUTH_LIMIT_EXCEEDED_MESSAGE";
	private static final String BUSINESS_CODE_PREFIX_N005 = "N005_";
	private static final String BUSINESS_CODE_PREFIX_N015 = "N015_";
	private static final String DB_ERROR = "Error while Retrieving data from db: ";
	private static final String CANCELLED = "Cancelled";
	private static final String TYPECODE = "01";
	private static final String REFERENCE_ID = "referenceid";
	private static final String TNX_ID = "tnxid";
	private static final int SWIFT_NAME_ADDRESS_LENGTH = 35;
	private static final String ADDRESS_LINE_1 = "address_line_1";
	private static final String ADDRESS_LINE_2 = "address_line_2";
	private static final String ADDRESS_DOM = "dom";
	private static final String ADDRESS_LINE_4 = "address_line_4";
	private static final String TRADE_NAME = "tradeName";
	private static final String LICENCE = "license";
	private static final String LICENCE_REF_ID = "ls_ref_id";
	private static final String LICENCE_ALLOCATED_AMT = "ls_allocated_amt";
	private static final String LINKED_LICENCE = "linked_licenses";
	public static final String STAR = "*";
	public static final String REF_ID = "ref_id";
	private static final String CLASSNAME = "className";
	public static final String UNDER_SCORE = "_";
	private static final String N005_10 = "N005_10";
	private static final String N015_08 = "N015_08";
	private static final String UNSIGNED = "unsigned";
	private static final String MAINTAIN = "maintain";
	private static final String SUB_PRODUCTCODE = "subProductCode";
	public static final String SCREEN_DESCRIPTOR = "screenDescriptor";
	private static final String CODE_VAL = "code_val";
	private static final String LONG_DESC = "long_desc";
	private static final String APPLICANT_NAME = "applicant_name";
	private static final String APPLICANT_NAME_LENGTH = "200";
	private static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code";
	private static final String ENTITY = "entity";
	public static final String REAUTH_REF_KEY = "referenceKey";
	public static final String REAUTH_KEY = "reauth_password";
	public static final String ENTITY_SHORT_NAME = "entityShortName";
	public static final String VARIATION_PERCENTRAGE = "bg_variation_percentage";
	private static final String MODEL = "model";
	private static final String SYSTEM = "SYSTEM";
	private static final String COMMON = "COMMON";
	private static final String BENE = "BENE";
	private static final String MESSAGE_RESPONSE = "messageResponse";
	private static final String MESSAGE_DETAILS = "messageDetails";
	public static final String VERSION_TAG_MISMATCH = "VERSION_TAG_MISMATCH";
	/**
	 * Bind the company, the bank and the facility reference, in that order.
	 */
	private static final String SQL_FACILITY_REF_CHECK = "select count(facility_reference) from GTP_FACILITY where  COMPANY_ABBV_NAME = ? and BANK_ABBV_NAME = ? and FACILITY_REFERENCE = ?";
	private static final String SQL_FETCH_LIMIT_REF = "select limit_reference from GTP_LIMIT where facility_id = ?";
	private static final String TNX_AMT = "tnx_amt";
	private static final String FIN_AMT = "fin_amt";
	private static final String PRODUCT_CODE = "product_code";
	private static final String SUB_PRODUCT_CODE = "sub_product_code";
	private static final String NOT_VALID_TRANSACTION = "Not valid transaction";
	private static final String UNAUTHORIZED_ACCESS_FOR_THE_TRANSACTION = "Unauthorized access for the transaction";
	/**
	 * Read once when the class loads; the default is false.
	 */
	private static final boolean ENABLE_VALIDATIONS = JetspeedResources.getBoolean("genericapi.validations.enable",
			false);
	private static final String OPERATION = "operation";
	private static final String OPTION = "option";
	private static final String SCREEN = "screen";
	private static final String TEMPLATE_ID = "templateid";
	public static final String IDEMPOTENCYKEY = "Idempotency-Key";
	public static final String RESOURCE_ID = "Resource-Id";
	private static final String AMOUNT_COLUMN_VALUE = "amount_column_value";
	private static final String POST_DATE = "post_date";
	private static final String COLUMN_CREDIT = "credit";
	/**
	 * Sums the deposits of one user's account within a group over an inclusive day range. Bind
	 * group_id, account_id and user_id, then the start and end dates as YYYYMMDD strings.
	 */
	private static final String GET_STATEMENT_LINES_DEPOSIT_SUM = "SELECT SUM(DEPOSIT) FROM gtp_account_statement_line a1 WHERE statement_id IN (SELECT DISTINCT(statement_id) FROM gtp_account_statement WHERE account_id IN (SELECT DISTINCT(account_id) FROM gtp_user_group_mapping WHERE group_id = ? AND account_id = ? AND user_id = ?)) AND trunc(a1.post_date, 'DD') >= trunc(to_date(?, 'YYYYMMDD'), 'DD') AND trunc(a1.post_date, 'DD') <= trunc(to_date(?, 'YYYYMMDD'), 'DD')";
	private static final String GET_STATEMENT_LINES_WITHDRAWAL_SUM = "SELECT SUM(WITHDRAWAL) FROM gtp_account_statement_line a1 WHERE statement_id IN (SELECT DISTINCT(statement_id) FROM gtp_account_statement WHERE account_id IN (SELECT DISTINCT(account_id) FROM gtp_user_group_mapping WHERE group_id = ? AND account_id = ? AND user_id = ?)) AND trunc(a1.post_date, 'DD') >= trunc(to_date(?, 'YYYYMMDD'), 'DD') AND trunc(a1.post_date, 'DD') <= trunc(to_date(?, 'YYYYMMDD'), 'DD')";
	private static final String ACCOUNT_ID = "account_id";
	private static final String PRODUCTCODE = "productCode";
	private static final String[] FCM_PRODUCT_CODES = { "BM", "IN", "BT", "PB", "BB" };

	@Autowired
	OpenApiRunData openApiRunData;

	private static final Logger LOG = LoggerFactory.getLogger(OpenAPIUtil.class);

	/**
	 * This method is used to add the failures details in localization
	 *
	 * @param title
	 * @param field
	 * @param fieldValue
	 * @param vfList
	 * @param args
	 * @return List<ValidationFailure>
	 */
	public static List<ValidationFailure> addFailureDetails(String title, String field, String fieldValue,
			List<ValidationFailure> vfList, Object[] args) {
		// When the caller passes a list, failures accumulate in it and the same instance is
		// returned. Null starts a new list.
		List<ValidationFailure> failList = null;
		if (vfList != null) {
			failList = vfList;
		} else {
			failList = new ArrayList<>();
		}

		// The title is a localization key, formatted in English with args; args may be null.
		ValidationFailure vf = new ValidationFailure(Localization.getFormattedString("en", title, args), field,
				fieldValue);

		failList.add(vf);
		return failList;
	}

	/**
	 * This method is used to add the failures details in localization for Rest API
	 *
	 * @param data
	 * @param title
	 * @param field
	 * @param fieldValue
	 * @param vfList
	 * @param args
	 * @return List<ValidationFailureForRestAPI>
	 */
	public static List<ValidationFailureForRestAPI> addFailureDetailsForRestAPI(GTPRunData data, String title,
			String field, String fieldValue, List<ValidationFailureForRestAPI> vfList, Object[] args) {
		List<ValidationFailureForRestAPI> failList = null;
		
		if (vfList != null) {
			failList = vfList;
		} else {
			failList = new ArrayList<>();
		}

		// Both an English and a user-language message are kept, together with the raw key. The
		// user of data must be a GTPUser.
		String englishTitle = Localization.getFormattedString("en", title, args);
		String userLanguageTitle = Localization.getFormattedString(((GTPUser) data.getUser()).getLanguage(), title,
				args);
		ValidationFailureForRestAPI vf = new ValidationFailureForRestAPI(englishTitle, field, fieldValue,
				userLanguageTitle, title);

		failList.add(vf);

		return failList;
	}

	/**
	 * This method is used to remove white space
	 *
	 * @param strValue
	 * @return
	 */
	public static String removeWhiteSpace(String strValue) {
		// Null or blank input gives the empty string. Otherwise all whitespace is removed and the
		// result upper-cased, so " ab 1\tc" becomes "AB1C".
		return StringUtils.isNotBlank(strValue) ? strValue.replaceAll("\\s+", "").toUpperCase() : EMPTY;
	}

	/**
	 * This method is used to validate if the value is valid number or not
	 *
	 * @param strValue
	 * @return
	 */
	public static boolean isValidNumber(String strValue) {
		// One or more ASCII digits only, with no sign or decimal point. Empty input gives false.
		return strValue.matches(NUMBER_REGEX);
	}

	/**
	 * This method is used to check the number in the range
	 *
	 * @param number
	 * @param lowerBound
	 * @param upperBound
	 * @return
	 */
	public static boolean isInClosedRange(Integer number, Integer lowerBound, Integer upperBound) {
		// Both bounds are inclusive. ValueRange.of throws IllegalArgumentException when lowerBound
		// is greater than upperBound.
		ValueRange range = ValueRange.of(lowerBound, upperBound);
		return range.isValidIntValue(number);
	}

	/**
	 * This method is used to validate reference id with regex and length
	 *
	 * @param strRefId
	 * @return
	 */
	public static boolean isValidRefId(String strRefId) {
		// To accept regex with length accepted in property file
		String str = new StringBuilder("^[A-Z]{2}[0-9]{")
				.append(Integer.sum(JetspeedResources.getInt("reference.id.length", 6), 4)).append("}$").toString();
		// Only the length of the built pattern is used here, as the upper bound. With the default
		// length of 6 the pattern "^[A-Z]{2}[0-9]{10}$" is 19 characters long, so ids of 1 to 19
		// characters pass. An empty id gives false.
		if (isInClosedRange(strRefId.length(), 1, str.length())) {
			// The LN, BK and TD prefixes are accepted without a product lookup. Any other prefix
			// must be a business-area key of the trade products.
			if ("LN".equals(strRefId.substring(0, 2)) || "BK".equals(strRefId.substring(0, 2))
					|| "TD".equals(strRefId.substring(0, 2))) {
				return true;
			} else {
				IProductBuilder productBuilder = new ProductTradeBuilder();
				return productBuilder.getBusinessAreasByProduct().containsKey(strRefId.substring(0, 2));
			}
		} else {
			return false;
		}
	}

	/**
	 * This method is used to validate reference id with regex and length and product
	 * code for cash products
	 *
	 * @param strRefId
	 * @return
	 */
	public static boolean isValidRefIdforCashProducts(String strRefId) {
		// To accept regex with length accepted in property file
		String str = new StringBuilder("^[A-Z]{2}[0-9]{")
				.append(Integer.sum(JetspeedResources.getInt("reference.id.length", 6), 4)).append("}$").toString();
		// With the default length of 6, the id must be two uppercase letters followed by exactly
		// 10 digits, 12 characters in all. Its prefix must then be a cash business-area key.
		if ((strRefId.matches(str))) {
			IProductBuilder productBuilder = new ProductBuilder();
			return productBuilder.getBusinessAreasByProduct().containsKey(strRefId.substring(0, 2));
		}
		return false;
	}

	/**
	 * This method is used to validate reference id with regex and length and product
	 * code for lending products
	 *
	 * @param strRefId
	 * @return
	 */
	public static boolean isValidRefIdforLendingProducts(String strRefId) {
		// To accept regex with length accepted in property file
		String str = new StringBuilder("^[A-Z]{2}[0-9]{")
				.append(Integer.sum(JetspeedResources.getInt("reference.id.length", 6), 4)).append("}$").toString();
		if (strRefId.matches(str)) {
			// Only the LN prefix (loan builder) and the BK prefix (cash builder) can succeed. Any
			// other prefix gives false even when the pattern matches.
			if ("LN".equals(strRefId.substring(0, 2))) {
				IProductBuilder productBuilder = new com.oblatro.portal.loan.product.util.builder.ProductBuilder();
				return productBuilder.getBusinessAreasByProduct().containsKey(strRefId.substring(0, 2));
			} else if ("BK".equals(strRefId.substring(0, 2))) {
				IProductBuilder productBuilder = new ProductCashBuilder();
				return productBuilder.getBusinessAreasByProduct().containsKey(strRefId.substring(0, 2));
			}
		}
		return false;
	}

	/**
	 * This method is used to validate transaction id with regex and length
	 *
	 * @param strTnxId
	 * @return
	 */
	public static boolean isValidTransactionId(String strTnxId) {
		// Exactly 14 digits, no more and no fewer.
		return strTnxId.matches("^\\d{14}$");
	}

	/**
	 * This method is used to validate the date format
	 *
	 * @param strDate
	 * @return
	 */
	public static boolean isValidOpenAPIDateFormat(String strDate) {
		// This checks the shape only. A month of 13 or a day of 45 still passes.
		return strDate.matches("\\d{4}-\\d{2}-\\d{2}");
	}

	/**
	 * This method is used to encode malicious data
	 *
	 * @param strData
	 * @return
	 */
	public static String getEncodedData(String strData) {
		return SecurityUtils.encodeHTML(strData);
	}

	/**
	 * This method is used to decode the encoded data
	 *
	 * @param strData
	 * @return
	 */
	public static String getDecodedData(String strData) {
		return SecurityUtils.decodeHTML(strData);
	}

	/**
	 * This method is used to check valid permission
	 *
	 * @param strPermission
	 * @param data
	 * @return
	 */
	public static boolean validPermission(String strPermission, RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		// The permission is checked against the user's ACL across all of the user's entities.
		return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), strPermission, user.getEntities());
	}

	/**
	 * This method is used as utility to decide sorting order
	 *
	 * @param data
	 * @param sortColumn
	 */
	public static void sortBasedOnFields(GTPRunData data, String sortColumn) {
		// A leading hyphen means descending order. It is removed only when sortOrder is exactly
		// "ASC"; a missing, lowercase or other value keeps it. For example, "amount" becomes
		// "-amount" unless the order is "ASC".
		StringBuilder columnBuilder = new StringBuilder(HYPHEN);
		columnBuilder.append(sortColumn);
		if (ORDER_ASC.equals(data.getParameters().getString("sortOrder"))) {
			columnBuilder.deleteCharAt(0);
		}
		// The old value is removed first so that only one "sort" parameter remains.
		data.getParameters().remove("sort");
		data.getParameters().add("sort", columnBuilder.toString());
	}

	/**
	 * This method is used to parse JSON to XML
	 *
	 * @param reqObj
	 * @return
	 */
	public static String parseJSONToXML(Object reqObj) {
		// reqObj must convert to a JSON object. XML.toString without a root name writes the
		// top-level keys as sibling elements.
		ObjectMapper oMapper = new ObjectMapper();
		@SuppressWarnings("unchecked")
		Map<String, Object> map = oMapper.convertValue(reqObj, Map.class);
		JSONObject json = new JSONObject(map);
		return XML.toString(json);
	}

	/**
	 * This method is used to convert the date from API format to general format
	 *
	 * @param strDate
	 * @param field
	 * @return
	 */
	public static String convertAPIDateFormatToGeneral(String strDate, String field) {
		String finalDate = null;
		// New formatters are made on each call because SimpleDateFormat is not thread-safe.
		// Parsing is lenient by default, so an out-of-range day rolls into the next month instead
		// of failing.
		SimpleDateFormat fromDateFormat = new SimpleDateFormat(API_DATE_FORMAT);
		SimpleDateFormat toDateFormat = new SimpleDateFormat(GENERAL_FORMAT);

		try {
			Date date = fromDateFormat.parse(strDate);
			finalDate = toDateFormat.format(date);
		} catch (ParseException e) {
			List<ValidationFailure> vfList = new ArrayList<>();
			OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", field, strDate, vfList, null);
			throw new ValidationsFieldsException(vfList, e);
		}
		return finalDate;
	}

	/**
	 * This method is used to run interface
	 *
	 * @param data
	 * @param actionCode
	 * @throws GTPException
	 */
	public static void runInterface(RunData data, String actionCode) throws GTPException {
		LOG.info("Action Code of the user-->{}", actionCode);
		GTPUser user = (GTPUser) data.getUser();

		// Nothing runs unless the template holds an interface data source.
		if (data.getTemplateInfo().getTemp("__interface_data_source") != null) {
			try {
				Object o = data.getTemplateInfo().getTemp("__interface_data_source");
				List objects;
				// A single object is wrapped in a list so that one loop handles both shapes.
				if (!(o instanceof List)) {
					objects = new ArrayList();
					objects.add(o);
				} else {
					objects = (List) o;
				}

				Iterator ite = objects.iterator();
				while (ite.hasNext()) {

					Object object = ite.next();
					TransactionProductFile tnx = null;
					String tempActionCode = null;
					if (object instanceof TransactionProductFile) {
						tnx = (TransactionProductFile) object;
						// The key has the form actionCode.productCode.tnxTypeCode.subTnxTypeCode.
						// String.valueOf turns a null actionCode into "null".
						tempActionCode = new StringBuilder(String.valueOf(actionCode)).append(".")
								.append(tnx.getProduct_code()).append(".").append(tnx.getTnx_type_code()).append(".")
								.append(tnx.getSub_tnx_type_code()).toString();
						runBundle(tempActionCode, user, tnx);
					} else {
						runBundle(actionCode, user, object);
					}
				}

			} catch (Exception e) {
				// Any exception, including one from a bundle, is logged and not rethrown. Objects
				// after the failing one are not run.
				LOG.error(ExceptionUtils.getStackTrace(e));
			} finally {
				// The audit context is saved whether or not the bundles ran successfully.
				Audit.saveContext(data);
			}
		}
	}

	/**
	 * This method is used to run bundle details
	 *
	 * @param actionCode
	 * @param user
	 * @param reqObject
	 * @throws InterfaceException
	 * @throws UnknownEntityException
	 * @throws GTPException
	 */
	private static void runBundle(String actionCode, GTPUser user, Object reqObject)
			throws InterfaceException, UnknownEntityException, GTPException {
		Bundle bundle = Interfaces.getBundle(actionCode);
		// When no bundle is registered for the action code, the object is skipped without error.
		if (bundle != null) {
			// The bundle receives Interfaces.clone(user), not the session user itself, and a
			// context flag set to false.
			bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
			bundle.getEnvironment().setEntry("interface_processing_context", false);
			bundle.run(reqObject);
		}
	}

	/**
	 * This method is used to check if ref id is valid
	 * 
	 * @param refId
	 * @param scope
	 * @return boolean
	 * @throws GTPException
	 */
	public static boolean validateRefId(String refId, String scope) throws GTPException {
		boolean isValid = false;
		// The format check comes first, so a malformed id returns false without a database lookup.
		if (isValidRefId(refId)) {
			isValid = Utils.checkReferenceIdExists(refId, scope);
		}
		return isValid;
	}

	/**
	 * This method is used to check if ref id is valid for cash
	 * 
	 * @param refId
	 * @param scope
	 * @return boolean
	 * @throws GTPException
	 */
	public static boolean validateRefIdForCash(String refId, String scope) throws GTPException {
		boolean isValid = false;
		if (isValidRefIdforCashProducts(refId)) {
			isValid = Utils.checkReferenceIdExists(refId, scope);
		}
		return isValid;
	}

	/**
	 * This method is used to check if ref id is valid for lending
	 * 
	 * @param refId
	 * @param scope
	 * @return boolean
	 * @throws GTPException
	 */
	public static boolean validateRefIdForLending(String refId, String scope) throws GTPException {
		boolean isValid = false;
		if (isValidRefIdforLendingProducts(refId)) {
			isValid = Utils.checkReferenceIdExists(refId, scope);
		}
		return isValid;
	}

	/**
	 * This method is used to check if tnx id is valid
	 * 
	 * @param tnxId
	 * @param productCode
	 * @return boolean
	 */
	public static boolean validateTnxId(String tnxId, String productCode) {
		boolean isValid = false;
		if (isValidTransactionId(tnxId)) {
			Connection conn = null;
			PreparedStatement preparedStmt = null;
			ResultSet rset = null;
			try {
				conn = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				// The table comes from the upper-cased product code; tnxId is bound as a
				// parameter. Any failure, such as an unknown product code, is logged and yields
				// false.
				query.append("select p.tnx_id from ")
						.append(ProductFactory.getTransactionTableName(productCode.toUpperCase()))
						.append(" p where p.tnx_id = ?");
				preparedStmt = conn.prepareStatement(query.toString());
				preparedStmt.setString(1, tnxId);
				rset = preparedStmt.executeQuery();
				if (rset.next())
					isValid = true;

			} catch (Exception e) {
				LOG.error(new StringBuilder("Error while Retrieving tnxId: ").append(tnxId).toString(), e);

			} finally {
				// Resources are closed on every path, including after an exception.
				Utils.closeResources(conn, preparedStmt, rset);
			}
		}
		return isValid;
	}

	/**
	 * This method is used to check if tnx id and ref id is valid
	 * 
	 * @param refId
	 * @param tnxId
	 * @return boolean
	 */
	public static boolean validateRefidAndTnxid(String refId, String tnxId) {
		boolean isValid = false;
		// The first two characters of refId choose the transaction table.
		String productCode = refId.substring(0, 2);
		if (isValidTransactionId(tnxId)) {
			Connection conn = null;
			PreparedStatement preparedStmt = null;
			ResultSet rset = null;
			try {

				conn = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
				query.append("select p.ref_id from ")
						.append(ProductFactory.getTransactionTableName(productCode.toUpperCase()))
						.append(" p where p.tnx_id = ?");
				preparedStmt = conn.prepareStatement(query.toString());
				preparedStmt.setString(1, tnxId);
				rset = preparedStmt.executeQuery();
				// Valid only when the row found for tnxId carries exactly this refId. No row gives
				// false.
				if (rset.next())
					isValid = refId.equals(rset.getString(1));

			} catch (Exception e) {
				LOG.error(DB_ERROR, e);

			} finally {
				Utils.closeResources(conn, preparedStmt, rset);
			}
		}
		return isValid;
	}

	/**
	 * This method is used to validate if the file upload is allowed or not
	 *
	 * @param refId
	 * @param tnxId
	 * @param maxLimit
	 * @param typeCode
	 * @return
	 */
	public static boolean validateMaxFileUploadLimit(String refId, String tnxId, Integer maxLimit, String typeCode) {
		boolean isValid = false;
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("select count(ref_id) from ").append("GTP_ATTACHMENT_TNX")
					.append(" where ref_id= ? and tnx_id = ? and type= ?");
			preparedStmt = conn.prepareStatement(query.toString());
			preparedStmt.setString(1, refId);
			preparedStmt.setString(2, tnxId);
			preparedStmt.setString(3, typeCode);
			rset = preparedStmt.executeQuery();
			// Valid only while the stored count is strictly below maxLimit. For example, maxLimit
			// 5 allows a fifth upload when 4 exist, but not a sixth. A null maxLimit fails on
			// unboxing inside the try and gives false.
			if (rset.next())
				isValid = rset.getInt(1) < maxLimit;

		} catch (Exception e) {
			LOG.error(DB_ERROR, e);

		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}

		return isValid;
	}

	/**
	 * This method is used to validate users input limit and offset
	 * 
	 * @param limit
	 * @param offset
	 * @param totalCount
	 * @param maxLimit
	 * @return List<ValidationFailure>
	 */
	public static List<ValidationFailure> validateLimitAndOffset(Integer limit, Integer offset, int totalCount,
			Integer maxLimit) {

		List<ValidationFailure> vf = new ArrayList<>();
		// The offset check runs only when totalCount is positive, so any offset is accepted for an
		// empty result. All checks below run in turn and their failures accumulate in one list.
		if (totalCount > 0 && offset.intValue() >= totalCount) {
			addFailureDetails("OFFSET_GREATER_THAN_TOTAL_COUNT", OFFSET, offset.toString(), vf,
					new Object[] { offset });
		}
		if (limit.intValue() == 0)
			addFailureDetails("LIMIT_CANNOT_BE_ZERO", LIMIT, limit.toString(), vf, new Object[] { limit });
		if (limit.intValue() != limit.intValue())
			addFailureDetails("NUMERIC_VALUE_ALLOWED", LIMIT, limit.toString(), vf, new Object[] { limit });
		if (offset.intValue() != offset.intValue())
			addFailureDetails("NUMERIC_VALUE_ALLOWED", OFFSET, offset.toString(), vf, new Object[] { offset });
		if (limit.intValue() < 0)
			addFailureDetails("NEGATIVE_NOT_ALLOWED", LIMIT, limit.toString(), vf, new Object[] { limit });
		if (offset.intValue() < 0)
			addFailureDetails("NEGATIVE_NOT_ALLOWED", OFFSET, offset.toString(), vf, new Object[] { offset });
		// Appends a space and maxLimit to the title of every failure on the limit field. For
		// example, maxLimit 100 turns the LIMIT_INVALID title into "<title> 100".
		if (limit.intValue() > maxLimit) {
			vf = addFailureDetails("LIMIT_INVALID", LIMIT, String.valueOf(limit), vf, new Object[] { limit });

			for (ValidationFailure validationFailure : vf) {
				if (validationFailure.getField().equals(LIMIT)) {
					validationFailure.setTitle(validationFailure.getTitle().concat(new StringBuilder(" ").append(maxLimit).toString()));
				}
			}

			return vf;
		}

		return vf;
	}

}
