/*
 * Static helpers for the REST and Open API layer that check request input (ids, dates, amounts,
 * addresses, licences, paging), record each problem as a localized validation failure, and either
 * return the list or throw it inside a validation exception. Request state travels through
 * GTPRunData: preProcessStringPayload and the getscreenDescriptor overloads write parameters, then
 * store a GTPScreenDescriptor under the screenDescriptor temp key, which getPortletAndMethodName
 * reads to feed callPortlet. The message builders read the processed transaction file from the
 * __interface_data_source temp key. The ownership checks throw UnauthorizedException unless
 * company and entity match the user, and each JDBC helper hands its resources to
 * Utils.closeResources in a finally block.
 */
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
import com.peltedex.openapi.api.services.BeneficiaryDetailsService;
import com.peltedex.openapi.model.AdditionalField;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.beneficiaries.Beneficiaries;
import com.peltedex.openapi.model.beneficiaries.Beneficiary;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.Hashtable;
import org.w3c.dom.Document;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPMessage;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import java.util.Set;
import javax.validation.ConstraintViolation;
import org.apache.turbine.util.parser.ParameterParser;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.model.LinkedLicenses;
import com.peltedex.internal.api.genericproduct.utils.GenericAPIConstants;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.product.util.ProductValidator;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import javax.validation.Validation;
import javax.validation.Validator;
import org.apache.turbine.services.session.TurbineSession;
import org.json.JSONArray;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.peltedex.openapi.model.reauthenticationtype.MultiTransactionSubmissionPayload;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletControlFactory;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.api.registrymarkup.Parameter;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.ec.common.ExportCollection;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.ic.common.ImportCollection;
import com.oblatro.portal.product.ir.common.InwardRemittance;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.sg.common.ShippingGuarantee;
import com.oblatro.portal.product.tf.common.FinancingRequest;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Enumeration;
import com.peltedex.openapi.api.account.group.model.GroupInformation;
import com.peltedex.openapi.model.counterparties.SwiftAddress;
import com.peltedex.portal.webservices.apis.utils.ProductGroupMapUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransfer;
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
import com.oblatro.portal.services.resources.PortalResources;
import java.io.InputStreamReader;
import java.util.Calendar;
import org.json.JSONException;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.StaticAccountTnx;
import com.oblatro.portal.trade.webservices.apis.pojo.request.SaveTask;
import java.sql.SQLException;

public class OpenAPIUtil {

	/**
	 * Matches one or more digits and nothing else, so isValidNumber accepts "007" but rejects an
	 * empty string, a sign or a decimal point.
	 */
	private static final String NUMBER_REGEX = "^\\d+$";
	/**
	 * Year-month-day pattern with hyphens that the API accepts; convertAPIDateFormatToGeneral
	 * parses with it and rewrites the value in GENERAL_FORMAT, which puts day first and uses
	 * slashes.
	 */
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
	/**
	 * Bound as the type_code of the cross-reference row in getActionRequiredCodeForMessageToBank,
	 * so only rows of this type are joined.
	 */
	private static final String TYPECODE = "01";
	private static final String REFERENCE_ID = "referenceid";
	private static final String TNX_ID = "tnxid";
	/**
	 * Character limit for one SWIFT name or address line: validateSwiftAddressSize and
	 * validateSwiftBeneficiaryName flag anything longer, so 35 characters pass and 36 fail.
	 */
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
	/**
	 * Kept as a string and parsed in validateNonSwiftBeneficiaryName, where it is the applicant
	 * name limit used when no entity is given.
	 */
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
	private static final String SQL_FACILITY_REF_CHECK = "select count(facility_reference) from GTP_FACILITY where  COMPANY_ABBV_NAME = ? and BANK_ABBV_NAME = ? and FACILITY_REFERENCE = ?";
	private static final String SQL_FETCH_LIMIT_REF = "select limit_reference from GTP_LIMIT where facility_id = ?";
	private static final String TNX_AMT = "tnx_amt";
	private static final String FIN_AMT = "fin_amt";
	private static final String PRODUCT_CODE = "product_code";
	private static final String SUB_PRODUCT_CODE = "sub_product_code";
	private static final String NOT_VALID_TRANSACTION = "Not valid transaction";
	private static final String UNAUTHORIZED_ACCESS_FOR_THE_TRANSACTION = "Unauthorized access for the transaction";
	/**
	 * Read once when the class loads, default false, and never reread; it decides whether
	 * validateAndSetLicenseDetails compares licence totals. preProcessStringPayload reads the same
	 * property afresh on every call instead of using this constant.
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
	private static final String GET_STATEMENT_LINES_DEPOSIT_SUM = "SELECT SUM(DEPOSIT) FROM gtp_account_statement_line a1 WHERE statement_id IN (SELECT DISTINCT(statement_id) FROM gtp_account_statement WHERE account_id IN (SELECT DISTINCT(account_id) FROM gtp_user_group_mapping WHERE group_id = ? AND account_id = ? AND user_id = ?)) AND trunc(a1.post_date, 'DD') >= trunc(to_date(?, 'YYYYMMDD'), 'DD') AND trunc(a1.post_date, 'DD') <= trunc(to_date(?, 'YYYYMMDD'), 'DD')";
	private static final String GET_STATEMENT_LINES_WITHDRAWAL_SUM = "SELECT SUM(WITHDRAWAL) FROM gtp_account_statement_line a1 WHERE statement_id IN (SELECT DISTINCT(statement_id) FROM gtp_account_statement WHERE account_id IN (SELECT DISTINCT(account_id) FROM gtp_user_group_mapping WHERE group_id = ? AND account_id = ? AND user_id = ?)) AND trunc(a1.post_date, 'DD') >= trunc(to_date(?, 'YYYYMMDD'), 'DD') AND trunc(a1.post_date, 'DD') <= trunc(to_date(?, 'YYYYMMDD'), 'DD')";
	private static final String ACCOUNT_ID = "account_id";
	private static final String PRODUCTCODE = "productCode";
	/**
	 * In getParamDataList these product codes get "*" as KEY_3 when the model branch does not
	 * resolve to a CASH or LOAN group.
	 */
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
			List<ValidationFailure> vfList, Object... args) {
		// When the caller passes a list the failure is appended to it and that same list is
		// returned, so repeated calls accumulate; with null a new list is created, and the caller
		// must keep the return value to see it.
		List<ValidationFailure> failList = null;
		if (vfList != null) {
			failList = vfList;
		} else {
			failList = new ArrayList<>();
		}

		// The title is a localization key resolved in English with args filled in, for example
		// INVALID_DATE_FORMAT from convertAPIDateFormatToGeneral; the field and raw value are
		// stored as given.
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
		// Same list rule as addFailureDetails: a supplied list is appended to and returned, null
		// starts a new one.
		List<ValidationFailureForRestAPI> failList = null;
		
		if (vfList != null) {
			failList = vfList;
		} else {
			failList = new ArrayList<>();
		}

		// The key is resolved twice, once in English and once in the user's language, and the raw
		// key is kept as well, so clients get both texts plus a stable identifier; data must hold
		// a GTPUser or the cast fails.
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
		// Drops every run of whitespace and upper-cases the rest, so " ab 12 " becomes "AB12";
		// null or blank input gives the empty string.
		return StringUtils.isNotBlank(strValue) ? strValue.replaceAll("\\s+", "").toUpperCase() : EMPTY;
	}

	/**
	 * This method is used to validate if the value is valid number or not
	 *
	 * @param strValue
	 * @return
	 */
	public static boolean isValidNumber(String strValue) {
		// Null input throws NullPointerException from matches; "007" passes, while "-1", "1.5" and
		// "" fail.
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
		// Both bounds are inclusive: for 1 to 10, the values 1 and 10 pass while 0 and 11 fail.
		// ValueRange.of throws IllegalArgumentException when lowerBound is above upperBound, and a
		// null argument fails on unboxing.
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
		// With the default length of 6, the id must be two uppercase letters followed by exactly
		// 10 digits. Any other id, including an empty one, gives false.
		if (strRefId.matches(str)) {
			// Three prefixes are accepted without consulting any builder; every other prefix must
			// be a key of ProductTradeBuilder's business-area map. substring(0, 2) is reached only
			// after the pattern matched, so at least two characters exist.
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
		// Same pattern as isValidRefId, two capitals followed by reference.id.length plus 4
		// digits, but no prefix is accepted up front: it must be a key of the cash
		// ProductBuilder's business-area map.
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
		// Only two prefixes can ever pass: LN is looked up in the loan ProductBuilder and BK in
		// ProductCashBuilder. Any other prefix, or a string that fails the pattern, falls through
		// to false.
		if (strRefId.matches(str)) {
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
		// Exactly fourteen digits: thirteen or fifteen digits, letters or an empty string fail,
		// and null throws NullPointerException.
		return strTnxId.matches("^\\d{14}$");
	}

	/**
	 * This method is used to validate the date format
	 *
	 * @param strDate
	 * @return
	 */
	public static boolean isValidOpenAPIDateFormat(String strDate) {
		// Checks only the digit layout four-two-two with hyphens, not the calendar, so a month of
		// 13 still passes here; validateDateRange leaves the rest to SimpleDateFormat.
		return strDate.matches("\\d{4}-\\d{2}-\\d{2}");
	}

	/**
	 * This method is used to encode malicious data
	 *
	 * @param strData
	 * @return
	 */
	public static String getEncodedData(String strData) {
		// Delegates to SecurityUtils.encodeHTML; the message builders below apply the same call to
		// each id they insert into localized text.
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
		// Casts data to GTPRunData and its user to GTPUser, so a RunData of another kind fails
		// with ClassCastException; the permission is tested against the request's ACL and all
		// entities of the user.
		GTPUser user = (GTPUser) data.getUser();
		return GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), strPermission, user.getEntities());
	}

	/**
	 * This method is used as utility to decide sorting order
	 *
	 * @param data
	 * @param sortColumn
	 */
	public static void sortBasedOnFields(GTPRunData data, String sortColumn) {
		// Starts from a leading hyphen and removes it only when sortOrder is ASC: column amount
		// gives "-amount" for DESC, for any other value and when sortOrder is missing, and
		// "amount" for ASC.
		StringBuilder columnBuilder = new StringBuilder(HYPHEN);
		columnBuilder.append(sortColumn);
		if (ORDER_ASC.equals(data.getParameters().getString("sortOrder"))) {
			columnBuilder.deleteCharAt(0);
		}
		// The old sort value is removed first because add on the parameter parser appends to an
		// existing entry rather than replacing it, which would leave two sort values.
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
		// Jackson turns the request object into a Map, org.json wraps it, and XML.toString writes
		// each top-level key as an element with no enclosing root; nested objects become nested
		// elements.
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
		// Reformats from yyyy-MM-dd to dd/MM/yyyy; both formats keep two-digit days and months and
		// a four-digit year.
		SimpleDateFormat fromDateFormat = new SimpleDateFormat(API_DATE_FORMAT);
		SimpleDateFormat toDateFormat = new SimpleDateFormat(GENERAL_FORMAT);

		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
			// month instead of failing; only text the parser cannot read at all reaches the catch.
			Date date = fromDateFormat.parse(strDate);
			finalDate = toDateFormat.format(date);
		} catch (ParseException e) {
			// A parse failure becomes one INVALID_DATE_FORMAT failure naming the caller's field
			// and the raw value, thrown as ValidationsFieldsException with the ParseException as
			// its cause.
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

		// Does nothing unless something was stored under __interface_data_source; a single object
		// is wrapped in a list so both shapes go through the same loop.
		if (data.getTemplateInfo().getTemp("__interface_data_source") != null) {
			try {
				Object o = data.getTemplateInfo().getTemp("__interface_data_source");
				List objects;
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
					// For a transaction file the action code is extended with the printed product
					// code, transaction type and sub-type separated by dots, so if those print as
					// LC, 01 and 01, action SUBMIT looks up bundle SUBMIT.LC.01.01; other objects
					// use the plain action code.
					if (object instanceof TransactionProductFile) {
						tnx = (TransactionProductFile) object;
						tempActionCode = new StringBuilder(String.valueOf(actionCode)).append(".")
								.append(tnx.getProduct_code()).append(".").append(tnx.getTnx_type_code()).append(".")
								.append(tnx.getSub_tnx_type_code()).toString();
						runBundle(tempActionCode, user, tnx);
					} else {
						runBundle(actionCode, user, object);
					}
				}

			} catch (Exception e) {
				LOG.error(ExceptionUtils.getStackTrace(e));
			} finally {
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
		// A missing bundle is skipped without error. Before run, the bundle environment receives a
		// clone of the user and interface_processing_context set to false.
		Bundle bundle = Interfaces.getBundle(actionCode);
		if (bundle != null) {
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
		// Format first, database second: a malformed id returns false without calling
		// Utils.checkReferenceIdExists, and scope is passed through unchanged.
		boolean isValid = false;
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
		// Same two steps as validateRefId, with the cash-product format check deciding whether the
		// database is asked at all.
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
		// Same two steps, but only LN and BK references can reach the database lookup because of
		// the lending format check.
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
		// The table name comes from ProductFactory for the upper-cased product code and only the
		// tnx id is bound; any row means valid. Every exception is logged and returned as false,
		// so a database error looks the same as an unknown id.
		if (isValidTransactionId(tnxId)) {
			Connection conn = null;
			PreparedStatement preparedStmt = null;
			ResultSet rset = null;
			try {
				conn = PoolBrokerService.getConnection();
				StringBuilder query = new StringBuilder();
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
		// The product code is the first two characters of refId, taken before the tnx format
		// check, so refId needs at least two characters. The row is found by tnx id alone and is
		// valid only when its stored ref_id equals refId exactly.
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
			// Valid while the stored attachment count is strictly below maxLimit: with maxLimit 5,
			// four files of this type allow another upload and five do not. Errors give false,
			// including a null maxLimit, which fails on unboxing inside the try.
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
		// The offset check runs only when totalCount is positive: offset 10 with totalCount 10
		// fails, while with totalCount 0 any offset passes this check. A null limit or offset
		// throws NullPointerException.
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
		// The checks are independent, so one call can report several failures; limit -1 with a
		// non-negative maxLimit gives only NEGATIVE_NOT_ALLOWED, being neither zero nor above the
		// maximum.
		if (limit.intValue() < 0)
			addFailureDetails("NEGATIVE_NOT_ALLOWED", LIMIT, limit.toString(), vf, new Object[] { limit });
		if (offset.intValue() < 0)
			addFailureDetails("NEGATIVE_NOT_ALLOWED", OFFSET, offset.toString(), vf, new Object[] { offset });
		// For LIMIT_INVALID the maximum is appended to the title of every failure whose field is
		// limit: limit 500 with maxLimit 100 gives the LIMIT_INVALID text followed by " 100".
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

	public static String nullSafeString(final String strValue) {
		return (strValue != null) ? strValue : "";
	}

	/**
	 * Returns the transaction id and reference id joined by a comma.
	 */
	public static String getTnxIdRefId(final GTPRunData data,
			final String prodCode) throws GTPException {

		// A non-blank tnxid parameter is reused, HTML-encoded, and its reference id is looked up
		// for prodCode; otherwise a new tnx id and a new reference id for prodCode are generated.
		// Callers split the result on the comma, taking index 0 as the tnx id and index 1 as the
		// reference id.
		final String tnxId =
				(StringUtils.isNotBlank(data.getParameters().getString("tnxid"))) ? SecurityUtils.encodeHTML(data.getParameters().getString(
						"tnxid")) : TransactionIdGenerator.generate();

		final String refId =
				(StringUtils.isNotBlank(data.getParameters().getString("tnxid"))) ? Utils.getRefIdfromTnxId(tnxId, prodCode)
						: ReferenceIdGenerator.generate(prodCode);
		return String.join(",", tnxId, refId);
	}

	public static Beneficiary getBeneficiaryFromAccId(final RunData data, final String subProductCode, final String accId) {
		// Filters are passed by adding accountId and product_code to the request parameters, where
		// they remain after the call; blank arguments add no filter. The service is called with 10
		// and 0, only the first returned item is used, and null comes back when the list is empty.
		final BeneficiaryDetailsService beneService = new BeneficiaryDetailsService();
		if (StringUtils.isNotBlank(accId)) {
			data.getParameters().add("accountId", accId);
		}
		if (StringUtils.isNotBlank(subProductCode)) {
			data.getParameters().add("product_code", subProductCode);
		}

		final Beneficiaries beneficiaries = beneService.getBeneficiaries(data, 10, 0);
		if (!beneficiaries.getItems().isEmpty()) {
			return (Beneficiary) beneficiaries.getItems().get(0);
		}
		return null;
	}

	public static String addHyphen(final String value) {
		// Upper-cases and turns every space into a hyphen, so "pending approval" becomes
		// "PENDING-APPROVAL"; null gives "".
		return (value != null) ? value.toUpperCase().replace(" ", "-") : "";
	}

	public static String replaceHyfenWithWhitespace(final String value) {
		// Turns hyphens back into spaces but also upper-cases, so the original letter case is not
		// restored; null gives "".
		return (value != null) ? value.toUpperCase().replace("-", " ") : "";
	}

	public static String removeApostrophy(final String value) {
		return (value != null) ? value.toUpperCase().replace("'", "") : "";
	}

	/**
	 * Returns the first issuance datum text found in the given XML fragment.
	 */
	public static String getDataList(final String strValue) {

		// The fragment is wrapped in a root element so several top-level elements still form one
		// document; the first text node under //issuance/data/datum/text is returned, and blank
		// input, no match or any parse error all give "".
		String strData = "";
		if (StringUtils.isNotBlank(strValue)) {
			StringBuilder xml= new StringBuilder();
			xml = xml.append("<root>").append(strValue).append("</root>");
			final String wellFormedXML = xml.toString();
			try {
				final Document doc = XMLUtils.parse(wellFormedXML);
				final List<String> issueDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//issuance/data/datum/text/text()");
				if (issueDataList != null && !issueDataList.isEmpty()) {
					strData = issueDataList.get(0);
				}
			} catch (final Exception e) {
				LOG.error("Exception Caught in getDataList()", e);
			}
		}
		return strData;

	}

	/**
	 * Turns a product status label into its N005 code by appending the number, e.g. "Settled"
	 * gives "N005_05". Matching is exact and case sensitive, an unknown label gives "", and a null
	 * label makes the switch throw NullPointerException.
	 */
	public static String getProductStatusCode(final String statusValue) {
		String status = "";
		final String strAppen = "N005_";
		switch (statusValue) {
			case "Pending":
				status = strAppen + "02";
				break;
			case "New":
				status = strAppen + "03";
				break;
			case "Accepted":
				status = strAppen + "04";
				break;
			case "Updated":
				status = strAppen + "07";
				break;
			case "Settled":
				status = strAppen + "05";
				break;
			case "Rejected":
				status = strAppen + "01";
				break;
			case "Discrepant":
				status = strAppen + "12";
				break;
			case "Purged":
				status = strAppen + "10";
				break;
			case "Released":
				status = strAppen + "11";
				break;
			case "Cancelled":
				status = strAppen + "06";
				break;
			case "Extended":
				status = strAppen + "09";
				break;
			case "Amended":
				status = strAppen + "08";
				break;

			default:
				status = "";
		}

		return status;

	}

	/**
	 * Maps a few status numbers to display words, e.g. "02" gives "PENDING-APPROVAL"; numbers
	 * other than 01, 02, 03, 04 and 07 give "", and null throws.
	 */
	public static String getStatusCode(final String statusCode) {
		String status = "";
		switch (statusCode) {
			case "01":
				status = "DRAFT";
				break;
			case "02":
				status = "PENDING-APPROVAL";
				break;
			case "03":
				status = "SUBMITTED";
				break;
			case "04":
				status = "ACKNOWLEDGED";
				break;
			case "07":
				status = "ERROR";
				break;

			default:
				status = "";
		}

		return status;

	}

	/**
	 * Label to N004 code, e.g. "Incomplete Bank" gives "N004_05"; no label produces 10, so the
	 * numbers go from Cancel at 09 to Revise at 11.
	 */
	public static String getTnxStatusCode(final String statusValue) {
		String statusCode = "";
		final String strAppen = "N004_";
		switch (statusValue) {
			case "Incomplete":
				statusCode = strAppen + "01";
				break;
			case "Uncontrolled":
				statusCode = strAppen + "02";
				break;
			case "Submitted":
				statusCode = strAppen + "03";
				break;
			case "Acknowledged":
				statusCode = strAppen + "04";
				break;
			case "Incomplete Bank":
				statusCode = strAppen + "05";
				break;
			case "Uncontrolled Bank":
				statusCode = strAppen + "06";
				break;
			case "Error":
				statusCode = strAppen + "07";
				break;
			case "Incomplete In Session":
				statusCode = strAppen + "08";
				break;
			case "Cancel":
				statusCode = strAppen + "09";
				break;
			case "Revise":
				statusCode = strAppen + "11";
				break;
			case "Failed":
				statusCode = strAppen + "12";
				break;
			default:
				statusCode = "";
		}

		return statusCode;

	}

	/**
	 * Label to N015 code, e.g. "Pending Authorise" gives "N015_03". "Cancelled" becomes N015_16
	 * here but N005_06 in getProductStatusCode, so the caller must pick the method that matches
	 * the field it filters on.
	 */
	public static String getTnxSubStatusCode(final String statusValue) {
		String statusCode = "";
		final String strAppen = "N015_";
		switch (statusValue) {
			case "Draft":
				statusCode = strAppen + "01";
				break;
			case "Pending Verify":
				statusCode = strAppen + "02";
				break;
			case "Pending Authorise":
				statusCode = strAppen + "03";
				break;
			case "Pending Send":
				statusCode = strAppen + "04";
				break;
			case "Sent":
				statusCode = strAppen + "05";
				break;
			case "Post Dated":
				statusCode = strAppen + "06";
				break;
			case "Completed":
				statusCode = strAppen + "07";
				break;
			case "Rejected":
				statusCode = strAppen + "08";
				break;
			case "Entry":
				statusCode = strAppen + "09";
				break;
			case "In Process":
				statusCode = strAppen + "10";
				break;
			case "Recurring":
				statusCode = strAppen + "11";
				break;
			case "Recurring Pending":
				statusCode = strAppen + "12";
				break;
			case "Post Dated Pending":
				statusCode = strAppen + "13";
				break;
			case "Sent To Bank":
				statusCode = strAppen + "14";
				break;
			case "Sending Failed":
				statusCode = strAppen + "15";
				break;
			case "Cancelled":
				statusCode = strAppen + "16";
				break;
			default:
				statusCode = "";
		}

		return statusCode;

	}

	/**
	 * Label to N042 code, e.g. "Clean Response" gives "N042_26"; matching is exact, so any other
	 * spelling gives "".
	 */
	public static String getActionType(final String value) {
		String statusCode = "";
		final String appenStr = "N042_";
		switch (value) {
			case "Awaiting Disposal Instructions":
				statusCode = appenStr + "12";
				break;
			case "Presentation Acceptance":
				statusCode = appenStr + "15";
				break;
			case "Amendment Response":
				statusCode = appenStr + "03";
				break;
			case "Cancel Response":
				statusCode = appenStr + "05";
				break;
			case "Consent Response":
				statusCode = appenStr + "07";
				break;
			case "Clean Response":
				statusCode = appenStr + "26";
				break;
			case "Early Payment Acceptance":
				statusCode = appenStr + "14";
				break;
			case "Standing Instructions":
				statusCode = appenStr + "80";
				break;
			case "Fx Customer Instructions Only":
				statusCode = appenStr + "81";
				break;
			case "Fx Bank Instructions Only":
				statusCode = appenStr + "82";
				break;
			case "Customer Instructions":
				statusCode = appenStr + "99";
				break;
			default:
				statusCode = "";
		}

		return statusCode;

	}

	public static int getPageCount(final int count, final int limit) {
		// Ceiling division: 25 items with limit 10 give 3 pages, 20 give 2 and 0 give 0; a limit
		// of zero or less returns 0 instead of dividing.
		int pageCount = 0;
		if (limit > 0) {
			pageCount = (count % limit == 0) ? (count / limit) : (count / limit) + 1;
		}
		return pageCount;
	}

	public static String validateUUID(final String uuid) throws Exception {
		// Returns the resource id for the UUID, or null when no row exists; unlike fetchResourceId
		// it lets database errors reach the caller and returns a stored blank value as it is.
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			final String query = "select RESOURCE_ID from GTP_RESOURCE_UUID where UUID = ?";
			preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, uuid); // bind the first placeholder
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				return rset.getString(1);
			}
			return null;

		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}

	}

	public static String fetchResourceId(final String uuid) throws Exception {
		String resourceID = null;
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			final String query = "select RESOURCE_ID from GTP_RESOURCE_UUID where UUID = ?";
			preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, uuid); // bind the first placeholder
			rset = preparedStmt.executeQuery();
			// A row whose RESOURCE_ID is blank counts as absent, and any error is logged and also
			// gives null.
			if (rset.next() && StringUtils.isNotBlank(rset.getString(1))) {
				resourceID = rset.getString(1);
			}
		} catch (final Exception e) {
			LOG.error("Error while Retrieving data from db: ", e);
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
		return resourceID;
	}

	public static AdditionalFields addAdditionalFields(final ProductFile tnxFile) {
		final AdditionalFields addFieldsList = new AdditionalFields();
		final List<AdditionalField> responseAdditionalFields = new ArrayList<AdditionalField>();

		if (tnxFile != null) {
			// Each field in the product's fields collector becomes one name and value pair, in
			// Hashtable iteration order, which is unrelated to the order the fields were added.
			final Hashtable<String, BulkField> fieldsCollector = tnxFile.getProduct().getObjectData().getFieldsCollector();
			final Iterator ite = fieldsCollector.keySet().iterator();
			while (ite.hasNext()) {
				final AdditionalField additionalFields = new AdditionalField();
				final String name = ite.next().toString();
				Object value = fieldsCollector.get(name).getValue();
				// Timestamps become English date strings, bg_variation_percentage is rounded to
				// two places, and other values use toString. A field whose value is null is still
				// added, but with neither name nor value set.
				if (value != null && value instanceof Timestamp) {
					additionalFields.setName(name);
					additionalFields.setValue(ConvertTools.timestampToDateString((Timestamp) value, "en"));

				} else if (value != null) {
					if (name.equals("bg_variation_percentage")) {
						value = getFormattedPerc(value);
					}
					additionalFields.setName(name);
					additionalFields.setValue(value.toString());
				}

				responseAdditionalFields.add(additionalFields);
			}
		}
		// After the collector fields one company_full_name entry is added: the company name from
		// GTPSecurity when the company id is set and that name is non-empty, otherwise the
		// company_name stored on the file, which is also used when the lookup throws GTPException.
		// A null file gives an empty list.
		if (tnxFile != null) {
			final AdditionalField additionalFields = new AdditionalField();
			additionalFields.setName("company_full_name");

			try {
				if (tnxFile.getCompany_id().getValue() != null) {
					final GTPCompany company = GTPSecurity.getCompany(tnxFile.getCompany_id().getValue().intValue());
					final String companyFullName = company.getName();
					if (StringUtils.isNotEmpty(companyFullName)) {
						additionalFields.setValue(companyFullName);
					} else {
						additionalFields.setValue(tnxFile.getCompany_name().getValue());
					}
				} else {
					additionalFields.setValue(tnxFile.getCompany_name().getValue());
				}
			} catch (final GTPException e) {
				additionalFields.setValue(tnxFile.getCompany_name().getValue());
			}

			responseAdditionalFields.add(additionalFields);
		}
		addFieldsList.addAll(responseAdditionalFields);
		return addFieldsList;
	}

	public static BigDecimal getFormattedPerc(final Object value) {
		// Goes through the value's string form and rounds half up to two places, so 12.345 becomes
		// 12.35 and 7 becomes 7.00; text that is not a number throws NumberFormatException.
		BigDecimal bigDecimal = new BigDecimal(value.toString());
		return bigDecimal.setScale(2, RoundingMode.HALF_UP);
	}

	public static boolean isValidAmount(final String value) {
		// True only for text Double can parse whose value is above zero: "0", "-5" and "abc" give
		// false, "0.01" and "1e3" give true. For null, parseDouble throws NullPointerException,
		// which this catch does not handle.
		boolean numeric = true;

		try {
			final Double num = Double.parseDouble(value);
			if (num <= 0) {
				numeric = false;
			}
		} catch (final NumberFormatException e) {
			numeric = false;
		}

		return numeric;
	}

	public static boolean validateAmountRange(final String minAmt, final String maxAmt) {
		// Compares only when both bounds are positive numbers; if either is missing or not a valid
		// amount the range counts as valid, so bad input must be caught by separate checks. Equal
		// bounds pass: 100 and 100 give true, 200 and 100 give false.
		if (isValidAmount(minAmt) && isValidAmount(maxAmt)) {
			final double minAmountDouble = Double.parseDouble(minAmt);
			final double maxAmountDouble = Double.parseDouble(maxAmt);
			try {
				if (!(minAmountDouble > maxAmountDouble)) {
					return true;
				} else {
					return false;
				}
			} catch (final NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Dates not in the OpenAPI format are not checked and count as a valid range.
	 */
	public static boolean validateDateRange(final String fromDate, final String toDate) {

		// A same-day range passes because only a from date strictly after the to date fails.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// Lenient parsing means a value that only has the right digit layout, such as one with
			// month 13, rolls into the following year instead of failing.
			if (isValidOpenAPIDateFormat(fromDate) && isValidOpenAPIDateFormat(toDate)) {
				final Date toDt = sdf.parse(toDate);
				final Date fromDt = sdf.parse(fromDate);

				if (!fromDt.after(toDt)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (final ParseException e) {
			return false;
		}
		return true;

	}



	public static boolean validateGeneralDateRange(final String fromDate, final String toDate) {

		// Unlike validateDateRange there is no format pre-check: text that cannot be parsed as
		// day/month/year makes the range invalid. parse reads a leading date and ignores any
		// trailing text, and equal dates pass.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		try {
			final Date toDt = sdf.parse(toDate);
			final Date fromDt = sdf.parse(fromDate);

			if (!fromDt.after(toDt)) {
				return true;
			} else {
				return false;
			}
		} catch (final ParseException e) {
			return false;
		}

	}

	public static String getEntityNameFromShortName(final RunData data, final String abbvName) {
		final GTPUser user = (GTPUser) data.getUser();
		// A blank short name gives "" without consulting the user's entities.
		return StringUtils.isNotBlank(abbvName) ? user.getEntity(abbvName).getName().getStringValue() : "";
	}

	public static String getEntityShortNameFromName(final RunData data, final String entityName) {
		final GTPUser user = (GTPUser) data.getUser();
		// Linear search over the user's entities by exact, case-sensitive full name; the first
		// match supplies the short name, and null means no entity has that name.
		final List<Entity> entities = user.getEntities();
		for (final Entity ent : entities) {
			if (ent.getName().getStringValue().equals(entityName)) {
				return ent.getAbbv_name().getStringValue();
			}
		}
		return null;
	}

	public static String convertInternalDateFormatToAPI(final String generalDate, final boolean isEncoded) {
		// The value is HTML-decoded first when the caller says it arrived encoded, then converted
		// to ISO form by ConvertTools.
		return isEncoded ? ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(generalDate)) : ConvertTools
				.stringDateToIsoDateString(generalDate);
	}

  public static String getStatusCodeForCollectionsListing(String prodStatusValue) {
    // Uses the same numbers as getProductStatusCode but without the N005_ prefix; "Not Processed"
    // gives "01" where the other method uses "Rejected", and there is no "Discrepant" entry.
    switch (prodStatusValue) {
    case "New":
      return "03";
    case "Pending":
      return "02";
    case "Accepted":
      return "04";
    case "Settled":
      return "05";
    case "Cancelled":
      return "06";
    case "Amended":
      return "08";
    case "Updated":
      return "07";
    case "Extended":
      return "09";
    case "Purged":
      return "10";
    case "Released":
      return "11";
    case "Not Processed":
      return "01";
    default:
      return "";
    }
  }

  /**
   * Method to add hyphen for underscore
   * 
   * @param value
   * @return
   */
  public static String addHyphenForUnderScore(String value) {
    // Upper-cases and turns underscores into hyphens, so "pending_send" becomes "PENDING-SEND";
    // null gives "".
    return value != null ? value.toUpperCase().replace("_", "-") : "";
  }

  /**
   * Method to build common response message
   * 
   * @param rundata GTPRunData
   * @return MessageResponse
   */
  public static MessageResponse commonMessageResponseForOpenApi(GTPRunData rundata, MessageResponse messageResponse) {
    final StringBuilder transactionType = new StringBuilder();
    final StringBuilder subTransactionStatus = new StringBuilder();
    final StringBuilder subTransactionType = new StringBuilder();
    final StringBuilder transactionStatus = new StringBuilder();
    final StringBuilder productStatus = new StringBuilder();
    // REST_API_MESSAGE carries the outcome code set earlier in the request, and
    // __interface_data_source must hold a TransactionProductFile; a missing file throws
    // NullPointerException here, whereas commonMessageResponseForRestApi tolerates it.
    String messageCode = (String) rundata.getTemplateInfo().getTemp("REST_API_MESSAGE");
    TransactionProductFile tnxFile = (TransactionProductFile) rundata.getTemplateInfo()
        .getTemp("__interface_data_source");
    // Each stored code gets its business-code prefix, so a tnx_stat_code of 03 becomes N004_03 and
    // a prod_stat_code of 05 becomes N005_05; a blank code becomes "" rather than a bare prefix.
    messageResponse
        .setTransactionType(StringUtils.isNotBlank(tnxFile.getTnx_type_code().getStringValue())
                ? transactionType.append("N002_").append(tnxFile.getTnx_type_code().getStringValue()).toString()
                :"") ;
    messageResponse
        .setTransactionSubType(StringUtils.isNotBlank(tnxFile.getSub_tnx_type_code().getStringValue())
                ? subTransactionType.append("N003_").append(tnxFile.getSub_tnx_type_code().getStringValue()).toString()
                :"");
    messageResponse.setTransactionSubStatus(
        StringUtils.isNotBlank(tnxFile.getSub_tnx_stat_code().getStringValue()) ? 
        		subTransactionStatus.append("N015_").append(tnxFile.getSub_tnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse
        .setTransactionStatus(StringUtils.isNotBlank(tnxFile.getTnx_stat_code().getStringValue())
                ? transactionStatus.append("N004_").append(tnxFile.getTnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse.setProductStatus(StringUtils.isNotBlank(tnxFile.getProd_stat_code().getStringValue())
                ? productStatus.append("N005_").append(tnxFile.getProd_stat_code().getStringValue()).toString()
                :"");
    // The application date is rendered in English as yyyy-MM-dd, independent of the user's
    // language.
    messageResponse.setApplicationDate(
        ConvertTools.timestampToPatternString(tnxFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));

    messageResponse.setId(tnxFile.getRef_id().getStringValue());

    messageResponse.setEventId(tnxFile.getTnx_id().getStringValue());

    String productMessage = null;

    // L and M select the DAILY_LIMIT_EXCEEDED_MESSAGE and AUTH_LIMIT_EXCEEDED_MESSAGE texts with
    // {0} replaced by the reference id; every other code, null included, goes through
    // getProductResponseMessage.
    if ("L".equals(messageCode)) {
      productMessage = Localization.getGTPString("en", "DAILY_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());

    } else if ("M".equals(messageCode)) {
      productMessage = Localization.getGTPString("en", "AUTH_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());

    } else {
      productMessage = getProductResponseMessage(rundata, tnxFile, messageCode);

    }
    messageResponse.setMessage(productMessage);

    return messageResponse;
  }

  private static String getProductResponseMessage(GTPRunData data, TransactionProductFile tnxFile,
      String actionStatus) {
    String argRefId = null;
    String argTnxId = null;
    String argProduct = null;
    String argCustRefId = null;
    String argBankRefId = null;

    // Builds the key suffix from product code, optional encoded sub-product code and the printed
    // transaction type: LC with LCSTD and type 01 gives LC.LCSTD.01, while an empty sub-product
    // drops its segment, giving LC.01.
    String productCode = tnxFile.getProduct_code().getValue();
    String subProductCode = StringUtils.isEmpty(tnxFile.getSub_product_code().getStringValue()) ? ""
        : SecurityUtils.encodeHTML(tnxFile.getSub_product_code().getStringValue());
    StringBuilder prodAndSubProdSb = new StringBuilder(productCode);
    if (StringUtils.isNotEmpty(subProductCode)) {
      prodAndSubProdSb.append(".");
      prodAndSubProdSb.append(subProductCode);
    }
    String productAndSubProduct = prodAndSubProdSb.toString();

    String keySuffix = new StringBuilder(productAndSubProduct).append(".").append(tnxFile.getTnx_type_code())
        .toString();

    // Each argument falls back to a readable placeholder when its field is null or empty, so all
    // five message arguments are filled, in the order reference, transaction, product, customer
    // reference and bank reference.
    argRefId = tnxFile.getRef_id() != null ? StringUtils.isNotEmpty(tnxFile.getRef_id().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getRef_id().getValue())
        : " (unknown System ID) " : " (unknown System ID) ";

    argTnxId = tnxFile.getTnx_id() != null ? StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue())
        : " (unknown Transaction ID) " : " (unknown Transaction ID) ";

    argProduct = tnxFile.getProduct_code() != null ? StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getProduct_code().getValue())
        : " (unknown product code) " : " (unknown product code) ";

    argCustRefId = tnxFile.getCust_ref_id() != null
        ? StringUtils.isNotEmpty(tnxFile.getCust_ref_id().getValue())
            ? SecurityUtils.encodeHTML(tnxFile.getCust_ref_id().getValue())
            : " (unknown Customer Reference)"
        : " (unknown Customer Reference)";

    argBankRefId = tnxFile.getBo_ref_id() != null ? StringUtils.isNotEmpty(tnxFile.getBo_ref_id().getValue())
        ? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id().getValue())
        : " (Bank Reference Not Entered)" : " (Bank Reference Not Entered)";

    Object[] args = { argRefId, argTnxId, argProduct, argCustRefId, argBankRefId };

    return GTPMessage.buildMessage(data, "message", actionStatus, keySuffix, args);
  }

  public static <T, S> Object copySrcObjectKeyDestValue(T srcObj, S destClass) {
    // Jackson convertValue maps properties by name into a new instance of destClass, which must be
    // a Class object despite its generic type. Under default ObjectMapper settings a source
    // property the target lacks makes convertValue throw IllegalArgumentException.
    ObjectMapper oMapper = new ObjectMapper();
    return oMapper.convertValue(srcObj, (Class<S>) destClass);
  }

  public static String getFormattedAmount(String amount, String currency) throws GTPException {
    // Null or empty amount gives ""; otherwise the text becomes a BigDecimal formatted in English
    // for the currency, and non-numeric text fails in the BigDecimal constructor and surfaces as
    // GTPException.
    if (StringUtils.isNotEmpty(amount)) {
      try {
        return ConvertTools.bigDecimalToAmountString(new BigDecimal(amount), currency, "en");
      } catch (Exception ex) {
        throw new GTPException(ex);
      }
    }
    return "";
  }

  public static String getFormattedDate(String dateValue) throws GTPException {
    String formattedDate = "";
    // Parses yyyy-MM-dd to midnight in the default time zone, then ConvertTools renders it as a
    // full ISO timestamp string; empty input gives "" and unreadable input throws GTPException.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    if (StringUtils.isNotEmpty(dateValue)) {
      try {
        formattedDate = ConvertTools
            .stringIsoFullTimeToTimeStamp(new Timestamp(dateFormat.parse(dateValue).getTime()));
      } catch (ParseException e) {
        throw new GTPException(e);
      }
    }
    return formattedDate;
  }

  public static boolean performRegexValidation(String value, String regex) {
    // Returns true when either the value or the pattern is empty, so an empty value is never
    // rejected here; callers such as isValidNameOrAddress test blankness first. matches needs the
    // whole value to fit: [A-Z]+ accepts "ABC" but not "ABC1", and an invalid pattern throws
    // PatternSyntaxException.
    boolean isValid = true;
    if (!StringUtils.isEmpty(value) && !StringUtils.isEmpty(regex)) {
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(value);
      if (!m.matches()) {
        isValid = false;
      }
    }
    return isValid;
  }

  public static ErrorResponse getcustomExceptionMessageForInvalidEnum(String exceptionMessage) {
    ErrorResponse error = new ErrorResponse();
    // The field name is the text between the first and second underscore of the exception message,
    // so "X_currency_code" gives "currency"; with no underscore the field stays unset, and a null
    // message throws.
    String[] exMessage = exceptionMessage.split("_");
    error.setTitle("Input parameter is not valid");
    error.setType("Input parameter is not valid");
    error.setDetail("Input parameter is not valid");
    // The answer always has status 400, the fixed "Input parameter is not valid" text as title,
    // type and detail, and one cause titled with the English ENUM_INVALID text.
    error.status(400);

    List<ValidationFailure> vf = new ArrayList<>();
    ValidationFailure v = new ValidationFailure();
    if (exMessage.length > 1) {
      v.setField(exMessage[1]);
    }
    v.setTitle(Localization.getString("en", "ENUM_INVALID"));
    vf.add(v);
    error.setCauses(vf);
    return error;

  }

  /**
   * To check whether the address matches the SWIFT validation regex
   * 
   * @param address
   * @return
   */
  public static boolean isValidNameOrAddress(String address) {
    // Blank input is invalid here, unlike performRegexValidation, which would accept it; non-blank
    // text must fully match the configured SWIFT_VALIDATION_REGEX.
    boolean isValid = false;
    if (StringUtils.isNotBlank(address)) {
      isValid = performRegexValidation(address, DefaultResourceProvider.SWIFT_VALIDATION_REGEX);
    }
    return isValid;
  }

  /**
   * To check whether the address matches the given regex
   * 
   * @param address
   * @param regex
   * @return
   */
  public static boolean isValidNameOrAddressNonSwift(String address, String regex) {
    // Same as isValidNameOrAddress with a caller-supplied pattern; an empty pattern lets any
    // non-blank text pass, because performRegexValidation skips the match.
    boolean isValid = false;
    if (StringUtils.isNotBlank(address)) {
      isValid = performRegexValidation(address, regex);
    }
    return isValid;
  }

  /**
   * To validate float scale based on currency
   * 
   * @param amount
   * @param currency
   * @return
   */
  public static boolean isValidCurrencyFormat(String amount, String currency) {
    // Counts the characters after the first dot and allows up to the currency's decimal count: for
    // a two-decimal currency "10.5" and "10.50" pass, "10.505" fails, and "10" passes with zero.
    // Only the scale is checked here, not whether the text is a number.
    int expectedPrecision = CurrencyData.getNbDecimal(currency);
    int actualPrecision = 0;
    boolean isValidFomat = false;

    if (amount.indexOf('.') > -1) {

      actualPrecision = amount.substring(amount.indexOf('.') + 1).length();
    }

    if (actualPrecision <= expectedPrecision) {
      isValidFomat = true;
    }
    return isValidFomat;
  }

  /**
   * Method to build common response message for rest api
   * 
   * @param rundata GTPRunData
   * @param messageResponse MessageResponseForRestAPI
   * @return MessageResponseForRestAPI
   */
  public static MessageResponseForRestAPI commonMessageResponseForRestApi(GTPRunData rundata,
      MessageResponseForRestAPI messageResponse) {
    final StringBuilder transactionType = new StringBuilder();
    final StringBuilder subTransactionStatus = new StringBuilder();
    final StringBuilder subTransactionType = new StringBuilder();
    final StringBuilder transactionStatus = new StringBuilder();
    final StringBuilder productStatus = new StringBuilder();
    // Falls back to the actionStatus temp value when REST_API_MESSAGE is blank, so flows that only
    // set actionStatus still choose a message family.
    String messageCode = (String) rundata.getTemplateInfo().getTemp("REST_API_MESSAGE");
    if (StringUtils.isBlank(messageCode)) {
      if(rundata.getTemplateInfo().getTemp("actionStatus") != null) {
        messageCode   = (String) rundata.getTemplateInfo().getTemp("actionStatus");
      }
    }
    TransactionProductFile tnxFile = (TransactionProductFile) rundata.getTemplateInfo()
        .getTemp("__interface_data_source");
    // A missing transaction file is tolerated: the type, status and id fields stay unset and the
    // message is still built, then with null arguments.
    if(null != tnxFile) {
      if(tnxFile.getTnx_type_code() != null){
        messageResponse
            .setTransactionType(StringUtils.isNotBlank(tnxFile.getTnx_type_code().getStringValue())
                    ? transactionType.append("N002_").append(tnxFile.getTnx_type_code().getStringValue()).toString()
                    :"") ;
      }
    }
    if(null != tnxFile) {
    messageResponse
        .setTransactionSubType(StringUtils.isNotBlank(tnxFile.getSub_tnx_type_code().getStringValue())
                ? subTransactionType.append("N003_").append(tnxFile.getSub_tnx_type_code().getStringValue()).toString()
                :"");
    messageResponse.setTransactionSubStatus(
        StringUtils.isNotBlank(tnxFile.getSub_tnx_stat_code().getStringValue()) ? 
        		subTransactionStatus.append("N015_").append(tnxFile.getSub_tnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse
        .setTransactionStatus(StringUtils.isNotBlank(tnxFile.getTnx_stat_code().getStringValue())
                ? transactionStatus.append("N004_").append(tnxFile.getTnx_stat_code().getStringValue()).toString()
                :"");
    messageResponse.setProductStatus(StringUtils.isNotBlank(tnxFile.getProd_stat_code().getStringValue())
                ? productStatus.append("N005_").append(tnxFile.getProd_stat_code().getStringValue()).toString()
                :"");

    messageResponse.setId(tnxFile.getRef_id().getStringValue());

    messageResponse.setEventId(tnxFile.getTnx_id().getStringValue());
    }

    String productMessage = null;
    String userLanguageProductMessage = null;

    // For L and M the key itself is stored as messageKey, and the text is resolved twice, in
    // English and in the user's language, each with {0} replaced by the reference id.
    if ("L".equals(messageCode)) {
      messageResponse.setMessageKey("DAILY_LIMIT_EXCEEDED_MESSAGE");
      productMessage = Localization.getGTPString("en", "DAILY_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());
      userLanguageProductMessage = Localization.getGTPString(((GTPUser) rundata.getUser()).getLanguage(),
          "DAILY_LIMIT_EXCEEDED_MESSAGE");
      userLanguageProductMessage = userLanguageProductMessage.replace("{0}", messageResponse.getId());

    } else if ("M".equals(messageCode)) {
      messageResponse.setMessageKey("AUTH_LIMIT_EXCEEDED_MESSAGE");
      productMessage = Localization.getGTPString("en", "AUTH_LIMIT_EXCEEDED_MESSAGE");
      productMessage = productMessage.replace("{0}", messageResponse.getId());
      userLanguageProductMessage = Localization.getGTPString(((GTPUser) rundata.getUser()).getLanguage(),
          "AUTH_LIMIT_EXCEEDED_MESSAGE");
      userLanguageProductMessage = userLanguageProductMessage.replace("{0}", messageResponse.getId());

    } else {
        String keySuffix = null;
        // The key suffix is normally the sub-product and transaction type fields joined with a
        // dot; for EL with sub-transaction type 87 it is the transaction type and sub-transaction
        // type instead. With no file the suffix stays null and is left out of the key.
        if(null != tnxFile && tnxFile.getProduct_code().getStringValue().equalsIgnoreCase("EL") && "87".equals(tnxFile.getSub_tnx_type_code().getValue())) {
          keySuffix = tnxFile.getTnx_type_code()+"."+tnxFile.getSub_tnx_type_code();
        }
        else if(null != tnxFile) {
          keySuffix = tnxFile.getSub_product_code()+"."+tnxFile.getTnx_type_code();
        }
        // getLocalizationkey finds the longest existing key, then getMessageKeyForUIUX may replace
        // it with a generic submit or save key; that final key is returned to the client as
        // messageKey and both texts are read from it.
        String localizationKey = getMessageKeyForUIUX(getLocalizationkey(rundata, "message", messageCode, keySuffix));
        messageResponse.setMessageKey(localizationKey);
        productMessage = getProductResponseMessageForRest(rundata, tnxFile, localizationKey,"en");
        userLanguageProductMessage = getProductResponseMessageForRest(rundata, tnxFile, localizationKey,((GTPUser) rundata.getUser()).getLanguage());

    }
    messageResponse.setMessage(productMessage);
    messageResponse.setUserLangaugeMessage(userLanguageProductMessage);
    messageResponse.setUserLanguage(((GTPUser) rundata.getUser()).getLanguage());

    return messageResponse;
  }

  private static String getProductResponseMessageForRest(GTPRunData data, TransactionProductFile tnxFile,
      String localizationkey, String language) {
    String argRefId = null;
    String argTnxId = null;
    String argProduct = null;
    String argCustRefId = null;
    String argBankRefId = null;

    // Same five arguments and placeholders as getProductResponseMessage; with no transaction file
    // every argument stays null.
    if (tnxFile != null) {
      argRefId = tnxFile.getRef_id() != null ? StringUtils.isNotEmpty(tnxFile.getRef_id().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getRef_id().getValue())
          : " (unknown System ID) " : " (unknown System ID) ";

      argTnxId = tnxFile.getTnx_id() != null ? StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue())
          : " (unknown Transaction ID) " : " (unknown Transaction ID) ";

      argProduct = tnxFile.getProduct_code() != null ? StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getProduct_code().getValue())
          : " (unknown product code) " : " (unknown product code) ";

      argCustRefId = tnxFile.getCust_ref_id() != null
          ? StringUtils.isNotEmpty(tnxFile.getCust_ref_id().getValue())
              ? SecurityUtils.encodeHTML(tnxFile.getCust_ref_id().getValue())
              : " (unknown Customer Reference)"
          : " (unknown Customer Reference)";

      argBankRefId = tnxFile.getBo_ref_id() != null ? StringUtils.isNotEmpty(tnxFile.getBo_ref_id().getValue())
          ? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id().getValue())
          : " (Bank Reference Not Entered)" : " (Bank Reference Not Entered)";

    }
    Object[] args = { argRefId, argTnxId, argProduct, argCustRefId, argBankRefId };
    // A failed bank lookup is only logged and null is passed on, so the text is still resolved.
    String bankAbbvname = null;
	try {
		bankAbbvname = Utils.getBankAbbvName(data);
	} catch (GTPException e) {
        LOG.error(new StringBuilder("Failed to retrieve Bank Abbreviated Name")
                .append(e.getMessage()).toString(), e);
	}
    // The bank short name goes to Localization.getString as its third argument, then the returned
    // pattern is filled by MessageFormat, with {0} the reference id and {4} the bank reference.
    String message = Localization.getString(language, localizationkey, bankAbbvname);
    return getFormattedMessage(message, args);

  }

  private static String getFormattedMessage(String message, Object[] args) {
    // With null args the pattern is returned untouched, braces included. MessageFormat treats a
    // single quote as the start of a quoted section, so a literal apostrophe in the resource text
    // must be doubled.
    if (args != null) {
      return MessageFormat.format(message, args);
    }
    return message;
  }

  /**
   * This method allow to find a key according to the information in the data
   *
   * @param data
   * @param messageRoot
   * @param actionStatus
   * @param keySuffix
   * @return a key
   */
  public static String getLocalizationkey(GTPRunData data, String messageRoot, String actionStatus, String keySuffix) {
    String result = null;
	String bankAbbvName = null;
	try {
		// A failed bank lookup is logged and the search continues with a null bank name.
		bankAbbvName = Utils.getBankAbbvName(data);
	} catch (GTPException e) {
        LOG.error(new StringBuilder("Failed to retrieve Bank Abbreviated Name")
                .append(e.getMessage()).toString(), e);
	}
    // The action status becomes the second key segment, for example Y gives ok and E gives error;
    // a null status leaves the segment out.
    result = getkeyUsingActionStatus(actionStatus);

    String actionCode = null;
    try {
      String productCode = data.getParameters().get("productcode");
      final String operation = data.getParameters().get("operation");
      final String subProductCode = data.getParameters().get("subproductcode");

      // For BG while the SWIFT 2019 switch is on, except template deletion, and for SE with SEEML,
      // ULOAD or CTCHP, the action is data.getAction(); otherwise it is derived from the screen
      // and parameters, with getAction() as the fallback for BK with BLFP when nothing was
      // derived.
      if ((DefaultResourceProvider.isSwift2019Enabled() && "BG".equals(productCode)
          && !"DELETE_TEMPLATE".equals(operation))
          || ("SE".equals(productCode) && ("SEEML".equals(subProductCode)
          || "ULOAD".equals(subProductCode)
          || "CTCHP".equals(subProductCode)))) {
        actionCode = data.getAction();
      } else {
        actionCode = GTPRequestActionBinder.getActionFromParameters(data.getScreen(), data.getParameters());
        if (StringUtils.isEmpty(actionCode) && "BK".equals(productCode) && "BLFP".equals(subProductCode)) {
          actionCode = data.getAction();
        } else if ("SE".equals(productCode) && "ULOAD".equals(subProductCode)) {
          actionCode = data.getAction();
        }
      }
    } catch (Exception e) {
      GTPException.log("Error while retrieving the action code", e);
    }

    // The key is messageRoot, status, action and suffix joined by dots with absent parts skipped,
    // e.g. message.ok.SubmitLCInitiation.LCSTD.01.
    final StringBuilder key = new StringBuilder();
    key.append(messageRoot);
    if (result != null) {
      key.append(new StringBuilder(".").append(result).toString());
    }
    if (actionCode != null) {
      key.append(new StringBuilder(".").append(actionCode).toString());
    }
    if (keySuffix != null) {
      key.append(new StringBuilder(".").append(keySuffix).toString());
    }

    // The trailing dot makes the first pass strip only that dot and try the full key; each later
    // pass drops the last segment. For message.ok.SubmitLCInitiation.LCSTD.01 it tries that, then
    // ending in LCSTD, then message.ok.SubmitLCInitiation, message.ok and message, returning the
    // first found in the user's language, or "" if none exists.
    String tempKey = key.append(".").toString();
    int index = -1;
    final String userlanguage = ((GTPUser) data.getUser()).getLanguage();
    while ((index = tempKey.lastIndexOf('.')) > 0) {
      tempKey = tempKey.substring(0, index);
      try {
        Localization.getString(userlanguage, tempKey, bankAbbvName);

        return tempKey;
      } catch (final MissingResourceException e) {
        // key not found, try the next shorter one
      }
    }
    return "";
  }

  /**
   * This method allow to find a key according to the status
   *
   * @param actionStatus
   * @return
   */
  public static String getkeyUsingActionStatus(String actionStatus) {
    // Y and A give ok; N, F, C, S and G give ko; E gives error; TER gives error_ref; BE gives be;
    // B gives ba; any other non-null code gives default; null stays null so the caller omits the
    // segment.
    String result = null;
    if (actionStatus != null) {
      if ("Y".equals(actionStatus) || "A".equals(actionStatus)) {
        result = "ok";
      } else if ("N".equals(actionStatus)
          || "F".equals(actionStatus)
          || "C".equals(actionStatus)
          || "S".equals(actionStatus)
          || "G".equals(actionStatus)) {
        result = "ko";
      } else if ("E".equals(actionStatus)) {
        result = "error";
      } else if ("TER".equals(actionStatus)) {
        result = "error_ref";
      } else if ("BE".equals(actionStatus)) {
        result = "be";
      } else if("B".equals(actionStatus)) {
        result = "ba";
      }else{
    	result = "default";
	  }
    }

    return result;
  }

	public static GTPRunData preProcessStringPayload(String jsonPayload,
			GTPRunData data) throws JsonProcessingException, GTPException {

		GTPScreenDescriptor screenDescriptor = null;
		// The payload must contain transaction and common objects and transaction.product_code, or
		// org.json throws JSONException; sub_product_code is optional and stays null when absent
		// or JSON null.
		JSONObject restApiPayload = new JSONObject(jsonPayload);
		JSONObject transactionObj = restApiPayload.getJSONObject("transaction");
		String productCode = transactionObj.getString("product_code");
		String subproductCode = null;

		if (transactionObj.has("sub_product_code") && !transactionObj.isNull("sub_product_code")) {
			subproductCode = transactionObj.getString("sub_product_code");
		}

		JSONObject commonObj = restApiPayload.getJSONObject("common");
		// The common block is bound to GenericParameterModel with a new ObjectMapper, and this
		// model carries the ids, screen, mode, operation and option used below.
		GenericParameterModel genericParameterModel = new ObjectMapper()
				.readValue(commonObj.toString(),
						GenericParameterModel.class);

		// ALL COMMON PARAMETERS VALIDATIONS
		if (JetspeedResources.getBoolean(
				"genericapi.validations.enable", false)) {
			validateProductCode(data, productCode);
			List<ValidationFailureForRestAPI> vf = validateCommonFields(data,genericParameterModel, productCode, subproductCode);
			if (!vf.isEmpty())
				throw new ValidationFieldExceptionForRestAPI(vf);

		}
		// Three cases: with no ids and no Resource-Id parameter, ids come from getTnxIdRefId; with
		// no ids but a Resource-Id, that value is the tnx id and its reference id is looked up;
		// otherwise the supplied ids are used.
		if ((StringUtils.isBlank(genericParameterModel.getReferenceid()))
				&& (StringUtils.isBlank(genericParameterModel.getTnxid()))	&& 
				 ( StringUtils.isEmpty(data.getParameters().getString("Resource-Id")))) {

			// Both the model and the request parameters receive the ids, so later validation and
			// the portlet see the same values.
			String[] ids = OpenAPIUtil.getTnxIdRefId(data, productCode)
					.split(",");
			genericParameterModel.setReferenceid(ids[1]);
			genericParameterModel.setTnxid(ids[0]);
			data.getParameters().add("referenceid", ids[1]);
			data.getParameters().add("tnxid", ids[0]);
		}else if((StringUtils.isEmpty(genericParameterModel.getReferenceid()))
				&& (StringUtils.isEmpty(genericParameterModel.getTnxid()))	 &&
				 (StringUtils.isNotEmpty(data.getParameters().getString("Resource-Id")))) {
			
			String tnxid=data.getParameters().getString("Resource-Id");
			genericParameterModel.setTnxid(tnxid);
			genericParameterModel.setReferenceid(Utils.getRefIdfromTnxId(tnxid, productCode));
			data.getParameters().add("referenceid", genericParameterModel.getReferenceid());
			data.getParameters().add("tnxid", tnxid);
			
		} else {
			// For a transaction type other than 01 with a reference id, a new tnx id is generated
			// unless the operation is SUBMIT or SAVE and one was supplied; for type 01, or with no
			// reference id, the supplied values are copied as they are, blank ones included.
			if (!"01".equals(genericParameterModel.getTnxtype())
					&& StringUtils
							.isNotBlank(genericParameterModel.getReferenceid())) {
				data.getParameters().add("referenceid",
						genericParameterModel.getReferenceid());
				if (("SUBMIT".equals(genericParameterModel.getOperation()) || "SAVE"
						.equals(genericParameterModel.getOperation()))
						&& StringUtils.isNotBlank(genericParameterModel
								.getTnxid()))
					data.getParameters().add("tnxid",
							genericParameterModel.getTnxid());
				else
					data.getParameters().add("tnxid",
							TransactionIdGenerator.generate());
			} else {
				data.getParameters().add("referenceid",
						genericParameterModel.getReferenceid());
				data.getParameters().add("tnxid",
						genericParameterModel.getTnxid());
			}
		}

		// These parameters feed GTPRequestActionBinder.getScreenDescriptor below, so they must be
		// added before it runs.
		data.getParameters().add("screen", genericParameterModel.getScreen());
		data.getParameters().add("mode", genericParameterModel.getMode());
		data.getParameters().add("tnxtype", genericParameterModel.getTnxtype());
		data.getParameters().add("templateid",
				genericParameterModel.getTemplateid());
		data.getParameters().add("operation",
				genericParameterModel.getOperation());
		data.getParameters().add("option", genericParameterModel.getOption());
		// TF never receives a subproductcode parameter; a modulename is added only for TF with
		// transaction type 01.
		if (!"TF".equalsIgnoreCase(productCode))
			data.getParameters().add("subproductcode", subproductCode);
		if ("TF".equals(productCode)
				&& StringUtils.isNotBlank(genericParameterModel.getTnxtype())
				&& "01".equals(genericParameterModel.getTnxtype()))
			data.getParameters().add("modulename",
					genericParameterModel.getModulename());

		data.setScreen(genericParameterModel.getScreen());
		// SI with sub-transaction type 05 gets a subtnxtype parameter; isNull is also true for an
		// absent key, so a missing sub_tnx_type_code is skipped rather than failing in getString.
		if ("SI".equalsIgnoreCase(productCode))
			if (!transactionObj.isNull("sub_tnx_type_code")
					&& "05".equals(transactionObj.getString("sub_tnx_type_code")))
				data.getParameters().add("subtnxtype", "05");
			
		// SE with LNCDS additionally gets productCode set to SE.
		if ("SE".equalsIgnoreCase(productCode))
			if ( "LNCDS".equalsIgnoreCase(subproductCode))
				data.getParameters().add("productCode", "SE");

		// SE with COCQS has option replaced by CQS; the earlier value is removed first because add
		// would otherwise keep both.
		if ("SE".equalsIgnoreCase(productCode))
			if ( "COCQS".equalsIgnoreCase(subproductCode)) {
				if(data.getParameters().get("option")!=null)
					data.getParameters().remove("option");
				data.getParameters().add("option", "CQS");
			}
		ParameterParser parameters = data.getParameters();
		screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(
				data.getScreen(), parameters);
		// The descriptor is stored under screenDescriptor, where getPortletAndMethodName reads it.
		data.getTemplateInfo().setTemp("screenDescriptor", screenDescriptor);

		return data;
	}

	public static GTPRunData preProcessdeleteTemplate(String templateId, String productCode, String subProductCode,
			GTPRunData data) {

		// Product and sub-product codes are checked first and throw on their own;
		// validateSubProductCode also adds the effective subproductcode parameter, LCSTD for a
		// blank LC and * for other blanks, which the template lookup below reads.
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		// PRODUCT CODE VALIDATION
		validateProductCode(data, productCode);

		// SUB PRODUCT CODE VALIDATION
		validateSubProductCode(data, subProductCode, productCode, null);

		// TEMPLATE ID VALIDTION
		GTPUser user = (GTPUser) data.getUser();
		// A blank template id throws TEMPLATE_ID_REQUIRED at once.
		if (StringUtils.isBlank(templateId))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
					.addFailureDetailsForRestAPI(data, "TEMPLATE_ID_REQUIRED",
							"template_id", templateId, vf, null));
		else {
			// A template that does not exist for the product, the user's company and the
			// subproductcode parameter throws TEMPLATE_NOT_EXISTS, and a GTPException from the
			// lookup is reported as DELETE_TEMPLATE_NOT_APPLICABLE for the product code.
			try {
				if (StringUtils.isNotEmpty(templateId)
						&& !Utils
								.checkTemplateIdExists(
										templateId,
										productCode,
										user.getCompanyId(),
										data.getParameters().get(
												"subproductcode")))
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
							.addFailureDetailsForRestAPI(data,
									"TEMPLATE_NOT_EXISTS", "template_id",
									templateId, vf, null));
			} catch (GTPException e) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
						.addFailureDetailsForRestAPI(data,
								"DELETE_TEMPLATE_NOT_APPLICABLE",
								"product Code", productCode, vf, null));
			}
		}

		// The descriptor is resolved with operation DELETE_TEMPLATE and option TEMPLATE, with the
		// template id added as a parameter.
		return getscreenDescriptor(data, productCode,
				data.getParameters().get("subproductcode"), "DELETE_TEMPLATE",
				"TEMPLATE", templateId);
	}

	public static void checkIfTransactionIsSubmittedToBank(String refId, String tnxId,
			GTPRunData data) throws GTPException {
		
		// The table comes from the first two characters of refId, and the row must also belong to
		// the user's company, so another company's ids behave as missing.
		String productCode = refId.substring(0, 2);

		
		int companyId = ((GTPUser)data.getUser()).getCompanyId();

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String subTnxStatCode = "";
        
		try {
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			query.append("select a.sub_tnx_stat_code from ").append(ProductFactory.getTransactionTableName(productCode))
					.append(" a where a.company_id = ? and a.ref_id = ? and a.tnx_id = ?");

			 
			pstmt = con.prepareStatement(query.toString());
			pstmt.setInt(1, companyId);
			pstmt.setString(2, refId);
			pstmt.setString(3, tnxId);
			
			rs = pstmt.executeQuery();
			int count = 0;
			// If several rows match, the last one read supplies the status.
			while (rs.next()) {
			
				subTnxStatCode = rs.getString(1);
				
				count++;

			}

			// Zero rows throws a business validation exception, but it is raised inside the try,
			// so the catch wraps it in a GTPException naming the table; the caller receives
			// GTPException in both cases.
			if (count == 0) {
				throw new GTPBusinessValidationException(
						new StringBuilder("unauthorized access for the transaction ").append(tnxId).toString());
			}
		} catch (Exception e) {
			throw new GTPException(null, new StringBuilder("Error retriving data from")
					.append(ProductFactory.getTransactionTableName(productCode)).toString(), e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		// Checked after the resources are closed: a sub_tnx_stat_code of 05, the code
		// getTnxSubStatusCode gives to Sent, is rejected as unauthorized.
		if ("05".equals(subTnxStatCode)) 
			throw new GTPBusinessValidationException(
					new StringBuilder("unauthorized access for the transaction ").append(tnxId).toString());
		
	}

	/**
	 * This method is to get the action required code for REST API
	 * @param refId the referenceId
	 * @param tnxId the tnxId
	 * @param companyId the company id 
	 * @return actionrequiredcode
	 */
	public static String getActionRequiredCodeForMessageToBank(
			String refId, String tnxId, String companyId) {
		
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		 

		try {

			conn = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();
			// The WHERE conditions on a2 keep only LC transactions that have a cross-reference row
			// of type TYPECODE with no child transaction, so the outer join returns no row without
			// such a match.
			query.append("SELECT action_req_code FROM ")
			.append("GTP_PRODUCT_LC_TNX a1 LEFT OUTER JOIN gtp_product_cross_ref_tnx a2 ")
			.append("ON a1.ref_id = a2.ref_id AND a1.tnx_id = a2.tnx_id AND a1.product_code = a2.product_code ")
					
					.append("where a1.company_id = ? and a1.ref_id= ? and a1.tnx_id = ?")
					.append(" AND a2.child_tnx_id IS NULL AND a2.type_code = ?");
			preparedStmt = conn.prepareStatement(query.toString());
			preparedStmt.setString(1, companyId);
			preparedStmt.setString(2, refId);
			preparedStmt.setString(3, tnxId);
			preparedStmt.setString(4, TYPECODE);
			
			rset = preparedStmt.executeQuery();
			// Returns the first matching action_req_code, "" when there is none, and "" again on
			// any error; companyId is bound as a string.
			if (rset.next()) {
				return rset.getString(1);
			
			}return "";

		} catch (Exception e) {
			LOG.error("Error while Retrieving data from db: ",e);
			return "";
		}
		
		finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
	}

	
	
	/**
	 * This method is to check whether the beneficiary is present in the table or not .
	 * @param strCounterPartyAbbvName to get present counterparty
	 * @param strEntity entity 
	 * @param data Run Data
	 * @return true if beneficiary is present
	 * @throws GTPException
	 */
	public static boolean isBeneficiaryPresent(String strCounterPartyAbbvName,String strEntity,GTPRunData data) throws GTPException {

		boolean isValid = false;

		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;

		try {
			conn = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			// The entity list always includes "*" and, when strEntity is not blank, that entity
			// too: "ENT1" gives ENTITY in (?,?) bound to "*" and "ENT1", so rows stored with
			// entity * also match.
			query.append("select BENEFICIARY_ID from ").append("GTP_MASTER_BENEFICIARY")
					.append(" WHERE COMPANY_ID=? AND ABBV_NAME= ?"  + " AND ENTITY in (?")
					.append(StringUtils.isNotBlank(strEntity) ? ",?)" : ")");

			preparedStmt = conn.prepareStatement(query.toString());

			preparedStmt.setInt(1, data.getGtpUser().getCompanyId());
			preparedStmt.setString(2, strCounterPartyAbbvName);
			preparedStmt.setString(3, "*");
			if (StringUtils.isNotBlank(strEntity))
			preparedStmt.setString(4, strEntity);
		
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				isValid = true;
			}
		} catch (Exception e) {
			// Database failures are rethrown as GTPException rather than reported as absent.
			throw new GTPException(e);
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}

		return isValid;
	}

	
	
	public static List<ValidationFailureForRestAPI> generateValidationFailuresForRestAPI(GTPRunData data,
			Set<ConstraintViolation<Object>> violations){
		List<ValidationFailureForRestAPI> failures = new ArrayList<>();		
		for (ConstraintViolation<Object> violation : violations) {
				// Each constraint message is used as a localization key. For MAX_SIZE_EXCEEDS with
				// a max attribute, that maximum is the message argument, so @Size(max = 35) puts
				// 35 into the text; the property path becomes the field and the invalid value its
				// string form, or null.
				if ("MAX_SIZE_EXCEEDS".equals(violation.getMessage())
						&& violation.getConstraintDescriptor().getAttributes().get("max") != null) {
					String max = violation.getConstraintDescriptor().getAttributes().get("max").toString();
					OpenAPIUtil.addFailureDetailsForRestAPI(data, violation.getMessage(),
							violation.getPropertyPath().toString(),
							violation.getInvalidValue() != null ? violation.getInvalidValue().toString() : null, failures,
							new Object[]{max});
				} else {
					OpenAPIUtil.addFailureDetailsForRestAPI(data, violation.getMessage(),
							violation.getPropertyPath().toString(),
							violation.getInvalidValue() != null ? violation.getInvalidValue().toString() : null, failures,
							null);
				}
		}
		return failures;
	}

	public static Date convertStringToDate(String date) throws GTPException {
		// Parses dd/MM/yyyy leniently, the SimpleDateFormat default, so an out-of-range day rolls
		// over instead of failing; parse errors are wrapped in GTPException.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date newDate = null;
		try {
			newDate = sdf.parse(date);
		} catch (ParseException e) {
			throw new GTPException(e);
		}
		return newDate;
	}

	
	public static String getReAuthMode(GTPUser user){
		// null, empty and whitespace-only modes become NO_REAUTH; any other value is returned
		// untrimmed.
		String reAuthMode = user.getReauthMode();
		return (reAuthMode == null || "".equals(reAuthMode.trim()))? "NO_REAUTH" : reAuthMode;
				
	}

	
	public static void validateSwiftAddressField(GTPRunData data, String addressLine1, String addressLine2, String addressDom, String addressLine4, String prefix, List<ValidationFailureForRestAPI> vf) {
		 // Each non-blank line is checked for SWIFT characters and for the 35-character limit, so
		 // one line can add two failures; field names are the prefix plus the line name, so prefix
		 // beneficiary_ gives beneficiary_address_line_1.
		 if (StringUtils.isNotBlank(addressLine1)) {
			 validateSwiftAddressPattern(data, addressLine1, "ADDRESS_LINE1_INVALID_CHARS", new StringBuilder(prefix).append("address_line_1").toString(), vf);
			 validateSwiftAddressSize(data, addressLine1, "SWIFT_LINE1_MESSAGE", prefix + "address_line_1", vf);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine2)) {
			 validateSwiftAddressPattern(data, addressLine2, "ADDRESS_LINE2_INVALID_CHARS", new StringBuilder(prefix).append("address_line_2").toString(), vf);
			 validateSwiftAddressSize(data, addressLine2, "SWIFT_LINE2_MESSAGE", prefix + "address_line_2", vf);
		 }
		
		 if (StringUtils.isNotBlank(addressDom)) {
			 validateSwiftAddressPattern(data, addressDom, "ADDRESS_LINE3_INVALID_CHARS", new StringBuilder(prefix).append("dom").toString(), vf);
			 validateSwiftAddressSize(data, addressDom, "SWIFT_LINE3_MESSAGE", prefix + "dom", vf);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine4)) {
			 // A fourth address line is not accepted in SWIFT mode: any non-blank value adds
			 // ADDRESS_LINE4_NOT_ALLOWED.
			 OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADDRESS_LINE4_NOT_ALLOWED", new StringBuilder(prefix).append("address_line_4").toString(), addressLine4, vf, null);
		 }
		
	}

	
	private static void validateSwiftAddressPattern(GTPRunData data,String address,String errorKey,String fieldName,List<ValidationFailureForRestAPI> vf) {
		// Adds errorKey when the line fails the SWIFT pattern; the length is checked separately.
		if (!OpenAPIUtil.isValidNameOrAddress(address))
         	OpenAPIUtil.addFailureDetailsForRestAPI(data, errorKey, fieldName, address, vf, null);
	}

	
	private static void validateSwiftAddressSize(GTPRunData data,String address,String errorKey,String fieldName,List<ValidationFailureForRestAPI> vf) {
		// Strictly longer than 35 fails; exactly 35 passes.
		if (address.length() > SWIFT_NAME_ADDRESS_LENGTH) 
			OpenAPIUtil.addFailureDetailsForRestAPI(data, errorKey, fieldName, address, vf,  null);
	}

	
	private static void validateNonSwiftAddressSize(GTPRunData data,String address,String fieldName,List<ValidationFailureForRestAPI> vf,int expectedSize) {
		// Shared by the non-SWIFT lines; every overlong line is reported with the same
		// ADDRESS_SIZE_EXCEEDS key and only the field name differs.
		if (address.length() > expectedSize) 
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ADDRESS_SIZE_EXCEEDS", fieldName, address, vf, null);
	}

	
	public static void validateNonSwiftAddressField(GTPRunData data, String addressLine1, String addressLine2, String addressDom, String addressLine4, String prefix, List<ValidationFailureForRestAPI> vf) {
		 if (StringUtils.isNotBlank(addressLine1)) {
			 // Each limit is a DefaultResourceProvider string parsed on every call, so a
			 // non-numeric setting throws NumberFormatException. Unlike SWIFT mode only length is
			 // checked, and a fourth line is allowed.
			 int line1AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS1_TRADE_LENGTH);
			 validateNonSwiftAddressSize(data, addressLine1, new StringBuilder(String.valueOf(prefix)).append("address_line_1").toString(), vf, line1AddLength);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine2)) {
			 int line2AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS2_TRADE_LENGTH);
			 validateNonSwiftAddressSize(data, addressLine2, new StringBuilder(String.valueOf(prefix)).append("address_line_2").toString(), vf, line2AddLength);
		 }
		
		 if (StringUtils.isNotBlank(addressDom)) {
			 int line3AddLength = Integer.parseInt(DefaultResourceProvider.DOM_TRADE_LENGTH);
			 validateNonSwiftAddressSize(data, addressDom, new StringBuilder(String.valueOf(prefix)).append("dom").toString(), vf, line3AddLength);
		 }
		  
		 if (StringUtils.isNotBlank(addressLine4)) {
			 int line4AddLength = Integer.parseInt(DefaultResourceProvider.ADDRESS4_TRADE_LENGTH);
			 String fieldName = null;
			 // For prefix advise_thru_bank_ the fourth line is reported under the field name
			 // getAdvise_thru_bank_reference instead of advise_thru_bank_address_line_4.
			 if ("advise_thru_bank_".equals(prefix)) {
				 fieldName = "getAdvise_thru_bank_reference";
				}	 
			else
				fieldName = new StringBuilder(prefix).append("address_line_4").toString();
			 validateNonSwiftAddressSize(data, addressLine4, fieldName, vf, line4AddLength);
		 }
		
	}	

	
	public static void validateSwiftBeneficiaryName(GTPRunData data, String beneficiaryName, String prefix, List<ValidationFailureForRestAPI> vf) {
		 if (StringUtils.isNotBlank(beneficiaryName)) {
			 Object[] args = new Object[1];
		     // The message argument is the prefix without its last character, so beneficiary_
		     // gives beneficiary; prefix must not be empty or substring throws. The length and
		     // character checks are independent and can both fire.
		     args[0] = prefix.substring(0, prefix.length() - 1);
			 String fieldLabel = new StringBuilder(prefix).append("name").toString();
     		if (beneficiaryName.length() > SWIFT_NAME_ADDRESS_LENGTH)
         		OpenAPIUtil.addFailureDetailsForRestAPI(data, "NAME_MESSAGE_SIZE", fieldLabel, beneficiaryName, vf, args);
         	if (!OpenAPIUtil.isValidNameOrAddress(beneficiaryName))
         		OpenAPIUtil.addFailureDetailsForRestAPI(data, "BENEFICIARY_NAME_INVALID_CHARS", fieldLabel, beneficiaryName, vf, args);
		 }
	}

	
	public static void validateNonSwiftBeneficiaryName(GTPRunData data, String beneficiaryName, String prefix, List<ValidationFailureForRestAPI> vf,String entity) {
		 if (StringUtils.isNotBlank(beneficiaryName)) {
			 Object[] args = new Object[1];
		     args[0] = prefix.substring(0, prefix.length() - 1);
			 int nameLength = Integer.parseInt(DefaultResourceProvider.NAME_TRADE_LENGTH);
			 String fieldLabel = new StringBuilder(prefix).append("name").toString();
			 // applicant_name has two limits: with no entity the fixed 200 applies and the
			 // failure's value is the text applicant_name rather than the name; with an entity the
			 // configured NAME_TRADE_LENGTH applies. Every other prefix uses NAME_TRADE_LENGTH.
			 if(fieldLabel.equals("applicant_name")) {
		        	if(StringUtils.isBlank(entity) && beneficiaryName.length() > Integer.parseInt(APPLICANT_NAME_LENGTH))
		        		addFailureDetailsForRestAPI(data, "NAME_SIZE_EXCEEDS", fieldLabel, "applicant_name", vf, args);	
		        else if (beneficiaryName.length() > nameLength && StringUtils.isNotBlank(entity))
		        		addFailureDetailsForRestAPI(data, "NAME_SIZE_EXCEEDS", fieldLabel, beneficiaryName, vf, args);
		        }
	      	else if (beneficiaryName.length() > nameLength)
         		OpenAPIUtil.addFailureDetailsForRestAPI(data, "NAME_SIZE_EXCEEDS", fieldLabel, beneficiaryName, vf, args);
		 }
	}

	
	public static void validateNameAndAddressMaxLength(GTPRunData data, String addressLine1, String addressLine2, String addressDom, String addressLine4, String beneficiaryName, List<ValidationFailureForRestAPI> vf) {
		int nameAndAddressMaxLength = Integer.parseInt(DefaultResourceProvider.TRADE_TOTAL_COMBINED_SIZEALLOWED);
		// Adds the lengths of the non-blank parts and compares the sum with
		// TRADE_TOTAL_COMBINED_SIZEALLOWED: a name of 30 with lines of 35, 35, 20 and 0 totals
		// 120, which fails whenever the limit is below 120. The failure is always reported on
		// tradeName.
		int nameLength = StringUtils.isNotBlank(beneficiaryName)?beneficiaryName.length():0;
		int addressLine1Length = StringUtils.isNotBlank(addressLine1)?addressLine1.length():0;
		int addressLine2Length = StringUtils.isNotBlank(addressLine2)?addressLine2.length():0;
		int addressDomLength = StringUtils.isNotBlank(addressDom)?addressDom.length():0;
		int addressLine4Length = StringUtils.isNotBlank(addressLine4)?addressLine4.length():0;
		int totalLength = nameLength + addressLine1Length + addressLine2Length + addressDomLength + addressLine4Length;
		if (totalLength > nameAndAddressMaxLength)
     		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TOTAL_COMBINED_SIZE_EXCEEDED", "tradeName", beneficiaryName, vf, null);
	}

	
	public static void updateAuditForExceptions(RunData data) {
		Audit.audit(data,"O");
	}

	public static boolean isValidApplicableRule(String applicableRule) {
		// Accepts only these eight codes; 07 is not among them, though
		// isValidStandByApplicableRule adds it.
		boolean isValid = false;
		List<String> applicableRules = Arrays.asList("01", "02", "03", "04", "05", "06", "09", "99");
		if (applicableRules.contains(applicableRule))
			isValid = true;
		return isValid;
	}

	public static void validateApplicableRules(GTPRunData data, String applicableRule, String applicableRuleText,
			List<ValidationFailureForRestAPI> vf) {
		// A blank rule is not checked. Rule 99 needs narrative text only when operation is SUBMIT,
		// so a SAVE may leave it empty; any other valid rule must come without narrative, and an
		// unknown rule gives APPLICABLE_RULE_INVALID without the narrative checks.
		if (StringUtils.isNotBlank(applicableRule)) {
			if (OpenAPIUtil.isValidApplicableRule(applicableRule)) {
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
		// Collects the best-matching P940 parameter rows for branch 00001, any company and the
		// product code, keyed by DATA_2 with DATA_1 as value; a later row with the same DATA_2
		// overwrites an earlier one.
		Map dic = new HashMap<String, String>();
		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P940");
		keys.setCompany_id("**");
		keys.addKey("KEY_1", productCode);
		for (Iterator itr = ParameterData.retrieveBestMatchParameterSet(keys).iterator(); itr.hasNext();) {
			ParameterData paramData = (ParameterData) itr.next();
			dic.put(paramData.getData("DATA_2"), paramData.getData("DATA_1"));
		}
		return dic;
	}

	public static void validateAddressAndName(String advSendMode, GTPRunData data, Map<String, String> addressMap,
			String prefix, List<ValidationFailureForRestAPI> vf) {
		// The parts come from fixed map keys, and a missing key is null, which the validators
		// treat as blank.
		String add1 = addressMap.get("address_line_1");
		String add2 = addressMap.get("address_line_2");
		String dom = addressMap.get("dom");
		String add4 = addressMap.get("address_line_4");
		String tradeName = addressMap.get("tradeName");
		String entity = addressMap.get("entity");
		// Send mode 01 applies the SWIFT rules; any other mode, null included, applies the
		// non-SWIFT length rules plus the combined-size check.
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
		// The id checks run first and may throw from checkIfTransactionIsSubmittedToBank; the bean
		// validation step throws as soon as any constraint fails, so the checks after it run only
		// on a model that passed it.
		validateRefIdAndTxnId(data, genericParameterModel, vf);
		// Pojo validations
		executesPojoValidation(data, genericParameterModel, vf);
		// Implementation to check if the screen value passed in the API is valid
		String screenName;
		// The expected screen is looked up by product plus sub-product, e.g. SE with COCQS as
		// SECOCQS, falling back to the product alone; the supplied screen must equal it exactly.
		if (StringUtils.isNotBlank(subproductCode)) {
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

		// Any template id other than blank or a single hyphen is rejected.
		final String templateId = genericParameterModel.getTemplateid();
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

		// Mode is upper-cased before the lookup, so lower case is accepted, while operation and
		// transaction type must match exactly; a blank mode is looked up as null.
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

		// Throws at the first problem instead of collecting: blank gives PRODUCT_CODE_REQUIRED,
		// and a non-blank code must pass checkBusinessCode for N001.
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
		// A reference id passes if it exists in either the transaction or the master scope. A tnx
		// id without a reference id adds a failure, and a full pair is checked against the stored
		// row, which throws instead of adding to vf.
		if (StringUtils.isNotBlank(genericParameterModel.getReferenceid())
				&& !Utils.checkReferenceIdExists(genericParameterModel.getReferenceid(), "transaction")
				&& !Utils.checkReferenceIdExists(genericParameterModel.getReferenceid(), "master"))
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REFID",
					"referenceid", genericParameterModel.getReferenceid(), vf, null);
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
		// Only constraints in the GenericSizePattern group are checked. Violations are added to
		// vf, which may already hold id failures, and the whole list is thrown at once; a new
		// validator factory is built on every call.
		final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
		final Set<ConstraintViolation<Object>> violations = validator.validate((Object) genericParameterModel,
				GenericSizePattern.class);
		if (violations != null && !violations.isEmpty()) {
			vf.addAll(generateValidationFailuresForRestAPI(data, violations));
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	public static void validateLicense(GTPRunData data, JSONObject transaction, List<ValidationFailureForRestAPI> vf,
			String productCode) throws JsonProcessingException, GTPException {
		// Runs only when linked_licenses.license is present and not null; if
		// SHOW_LICENSE_SECTION_FOR_TRADE_PRODUCTS is off, any licence is rejected outright.
		if (transaction.has("linked_licenses")
				&& !transaction.isNull("linked_licenses")
				&& transaction.getJSONObject("linked_licenses").has("license")
				&& !transaction.getJSONObject("linked_licenses").isNull("license")) {
			if (!DefaultResourceProvider.SHOW_LICENSE_SECTION_FOR_TRADE_PRODUCTS)
				throw new ValidationFieldExceptionForRestAPI(
						addFailureDetailsForRestAPI(data, "LICENSE_NOT_ALLOWED_IN_CONFIGURATION",
								"license", null, vf, null));

			// The block is first bound to LinkedLicenses, which throws JsonProcessingException if
			// it does not fit that class; the checks below then work on the raw JSON so entries
			// can be enriched in place.
			final LinkedLicenses linkedLicenses = new ObjectMapper().readValue(transaction
					.getJSONObject("linked_licenses").toString(), LinkedLicenses.class);
			if (linkedLicenses != null)
				validateAndSetLicenseDetails(data, transaction, vf, productCode);
		}
	}

	private static void validateAndSetLicenseDetails(GTPRunData data, JSONObject transaction,
			List<ValidationFailureForRestAPI> vf, String productCode) throws GTPException {
		BigDecimal totalAllocatedAmount = BigDecimal.ZERO;
		boolean hasAllocatedAmount = false;
		// license must be a JSON array; a single object makes the cast throw ClassCastException.
		final JSONArray licenseArray = (JSONArray) transaction.getJSONObject("linked_licenses")
				.get("license");
		final Set<String> licenseSet = new HashSet<>();
		for (int i = 0; i < licenseArray.length(); i++) {
			// Entries missing either key are skipped entirely, neither checked nor counted.
			if (licenseArray.getJSONObject(i).has("ls_ref_id")
					&& licenseArray.getJSONObject(i).has("ls_allocated_amt")) {
				checkAndSetLicenseDetails(data, licenseArray, i, vf, licenseSet);
				// For SAVE amounts are not added and hasAllocatedAmount stays false, so no total
				// check can fire; otherwise entries of 100, 250.5 and 49.5 give a total of 400.0.
				if (!"SAVE".equals(data.getParameters().get("operation"))) {
					totalAllocatedAmount = totalAllocatedAmount
							.add(new BigDecimal(licenseArray.getJSONObject(i).getString("ls_allocated_amt")));
					hasAllocatedAmount = true;
				}
			}
		}
		// The totals are compared only when ENABLE_VALIDATIONS was true at class load.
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
			// Exactly one matching row counts as existing: a count of 0, or of 2 or more, gives
			// false. The facility reference is upper-cased before binding, while the company and
			// bank names are compared as given.
			pstmt = con.prepareStatement(
					"select count(facility_reference) from GTP_FACILITY where  COMPANY_ABBV_NAME = ? and BANK_ABBV_NAME = ? and FACILITY_REFERENCE = ?");
			pstmt.setString(1, compAbbvName);
			pstmt.setString(2, bankAbbvName);
			pstmt.setString(3, facilityRef.toUpperCase());
			rset = pstmt.executeQuery();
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
			// Returns the first limit_reference for the facility, or null when none exists or the
			// query fails; a null facilityId fails on unboxing inside the try and also gives null.
			pstmt.setInt(1, facilityId);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				result = rs.getString(1);
			}
		} catch (Exception e) {
			LOG.error("Error in getting facility reference: ", e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return result;
	}

	public static void validateSetup(GTPRunData data, TransactionProductFile file) throws GTPException {
		GTPUser customerUser = data.getGtpUser();
		// Counterparty users skip the entity check; every other user is checked by
		// ProductValidator.userEntity against the file.
		if (!GTPSecurity.isCounterparty(customerUser)) {
			ProductValidator.userEntity(file, customerUser);
		}
	}

	public static void checkProductPermission(String productCode, GTPRunData gtpRunData, String entity)
			throws GTPException {
		// The permission name is the lower-cased product code plus _access, so LC gives lc_access.
		// Both checks are computed, and ENABLE_GLOBAL_LVL_ROLE_CHECK decides which one counts: off
		// uses hasPermission, on uses hasEntityOrUserPermission.
		String apiPermission = new StringBuilder(productCode.toLowerCase()).append("_access").toString();
		boolean hasPermission = GTPSecurityCheck.hasPermission(gtpRunData, apiPermission, entity,
				String.valueOf(gtpRunData.getGtpUser().getCompanyId()));
		boolean hasEntityOrUserPermission = GTPSecurityCheck.hasEntityOrUserPermission(gtpRunData, apiPermission,
					entity, String.valueOf(gtpRunData.getGtpUser().getCompanyId()));
			if ((!DefaultResourceProvider.ENABLE_GLOBAL_LVL_ROLE_CHECK && !hasPermission) ||
					(DefaultResourceProvider.ENABLE_GLOBAL_LVL_ROLE_CHECK && !hasEntityOrUserPermission)) {
				throw new UnauthorizedException("User does not have access");
			}

	}

	public static void isUserActive(GTPRunData data, String messageCode) throws GTPException {
		
		// Any flag other than A removes the Turbine session, invalidates the HTTP session and
		// throws SessionInvalidException; only an active user reaches the message code check,
		// where N throws ReauthAPIException.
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
		// Lines are counted from 1 and the count is the message argument, so an overlong third
		// line reports 3; each overlong line adds its own failure.
		int i = 0;
		Object[] args = new Object[1];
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
		// A blank sub-product is an error for FT, defaults to LCSTD for LC and becomes * for other
		// products; when a transaction JSON is given the default is written into it as well. Only
		// a supplied code is checked against N047, and unless a check throws the effective value
		// is added as subproductcode.
		String tempSubProductCode = subProductCode;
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
		// productAmt is the lower-cased product code plus _amt, so LC gives lc_amt.
		final String productAmt = String.join("_", productCode.toLowerCase(), "amt");
		// Four checks, each throwing at the first mismatch: EL compares the total with tnx_amt, TF
		// with fin_amt, non-TF products whose product amount is missing or null with tnx_amt, and
		// any product that sends the product amount with it. compareTo ignores scale, so 400 and
		// 400.00 are equal.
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

		if (transaction.isNull(productAmt) && hasAllocatedAmount && !"TF"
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


	/**
	 * Validates the license at index i and fills it with the details of the stored master license.
	 */
	private static void checkAndSetLicenseDetails(GTPRunData data, JSONArray licenseJsonArray, int i,
			List<ValidationFailureForRestAPI> vf, Set<String> licenseSet) throws GTPException {
		// An entry whose ls_ref_id and ls_allocated_amt are both null or blank is rejected as
		// INVALID_LICENSE_ATTACHED.
		if ((!licenseJsonArray.getJSONObject(i).isNull("ls_ref_id")
				&& !StringUtils.isBlank(licenseJsonArray.getJSONObject(i).getString("ls_ref_id")))
				|| (!licenseJsonArray.getJSONObject(i).isNull("ls_allocated_amt")
						&& !StringUtils.isBlank(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt")))) {
			// Outside SAVE, a reference with a missing, blank or malformed amount is rejected. The
			// pattern allows up to fifteen integer digits without a leading zero and up to three
			// decimals, or a zero followed by one to three decimals: 1500.125 and 0.5 pass, while
			// 0, 01 and 2.1234 fail.
			if (StringUtils.isNotBlank(licenseJsonArray.getJSONObject(i).getString("ls_ref_id"))
					&& (licenseJsonArray.getJSONObject(i).isNull("ls_allocated_amt")
							|| StringUtils.isBlank(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))
							|| !(Pattern.matches("^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})",
									licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))))
					&& !"SAVE".equals(data.getParameters().get("operation"))) {
				throw new ValidationFieldExceptionForRestAPI(
						addFailureDetailsForRestAPI(data, "INVALID_LICENSE_AMOUNT", "ls_allocated_amt", null, vf, null));
			}

			// licenseSet persists across the loop in validateAndSetLicenseDetails, so the same
			// ls_ref_id twice in one request throws DUPLICATE_LICENSE on the second occurrence.
			if (!licenseSet.add(licenseJsonArray.getJSONObject(i).getString("ls_ref_id"))) {
				throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data, "DUPLICATE_LICENSE",
						"ls_ref_id", licenseJsonArray.getJSONObject(i).getString("ls_ref_id"), vf, null));
			}

			BigDecimal allocatedAmount = null;
			if (StringUtils.isNotBlank(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))
					&& StringUtils.isNotEmpty(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))) {
				allocatedAmount = new BigDecimal(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"));
			}
			// BigDecimal.equals compares scale as well as value, so this check catches an amount
			// written as 0, outside SAVE only.
			if (BigDecimal.ZERO.equals(allocatedAmount) && !"SAVE".equals(data.getParameters().get("operation"))) {
				throw new ValidationFieldExceptionForRestAPI(
						addFailureDetailsForRestAPI(data, "INVALID_LICENSE_AMOUNT", "ls_allocated_amt", null, vf, null));
			}
			// The stored master licence is loaded by reference, and a non-blank ref_id on it is
			// taken as proof that it exists; its bank reference, number, amounts and overdraw flag
			// are then copied into the request entry, replacing any client values under those
			// keys.
			MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
			lsFile.retrieveFileFromExistingWithoutChildren(
					licenseJsonArray.getJSONObject(i).getString("ls_ref_id"));
			if (StringUtils.isNotBlank(lsFile.getLicense().getRef_id().getValue())) {
				licenseJsonArray.getJSONObject(i).put("bo_ref_id", lsFile.getBo_ref_id().getValue());
				licenseJsonArray.getJSONObject(i).put("ls_number",
						lsFile.getLicense().getLs_number().getValue());
				licenseJsonArray.getJSONObject(i).put("ls_amt",
						lsFile.getLicense().getLs_amt().getValue().toString());
				licenseJsonArray.getJSONObject(i).put("ls_os_amt",
						lsFile.getLicense().getLiab_amt().getStringValue());
				licenseJsonArray.getJSONObject(i).put("converted_os_amt",
						lsFile.getLicense().getTotal_amt().getValue().toString());
				licenseJsonArray.getJSONObject(i).put("allow_overdraw",
						lsFile.getLicense().getAllow_multi_cur().getValue());

			} else {
				throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data, "INVALID_LICENSE_ATTACHED",
						"ls_ref_id", licenseJsonArray.getJSONObject(i).getString("ls_ref_id"), vf, null));
			}

		} else {
			throw new ValidationFieldExceptionForRestAPI(
					addFailureDetailsForRestAPI(data, "INVALID_LICENSE_ATTACHED", "ls_ref_id", null, vf, null));
		}
	}

	public static void validateMaxColumnsAllowed(String tagName, String[] wordsFromDescOfGoods,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, int columnAllowed) {
		// Like validateNumberOfColumns, but the arguments are the 1-based line number and the
		// limit: with a limit of 65 an overlong second line reports 2 and 65.
		int i = 0;
		Object[] Indices = new Object[2];
		for (String word : wordsFromDescOfGoods) {
			i++;
			Indices[0] = i;
			Indices[1] = columnAllowed;
			if (word.length() > columnAllowed) {
				addFailureDetailsForRestAPI(data, "MAX_COLUMNS_ALLOWED_EXCEEDED_FOR_DESC_GOODS", tagName, word, vf,
						Indices);
			}
		}
	}

	/**
	 * Maps a product specific message key to its generic counterpart, or returns it unchanged.
	 */
	private static String getMessageKeyForUIUX(String i_messageKey) {
		// The key lists are rebuilt on every call and checked in the order submit ok, save ok,
		// submit ko, save ko, submit error, save error. A key in several lists takes the first
		// one's generic key, so message.ok.SubmitECAmendment, which appears in more than one list,
		// becomes message.ok.generic.submit.
		String v_messageKey = i_messageKey;

		List<String> messageKeysSubmitOK = Arrays.asList("message.ok.SubmitLCInitiation",
				"message.ok.SubmitLCAmendment",

				"message.ok.SubmitFileUploadSEInitiation",
				"message.ok.SubmitLCFreeFormat", "message.ok.SubmitSGInitiation", "message.ok.SubmitSGUpdate",
				"message.ok.SubmitTFInitiation", "message.ok.SubmitTFUpdate", "message.ok.SubmitELAssignee",
				"message.ok.SubmitELFreeFormat", "message.ok.SubmitECInitiation", "message.ok.SubmitECUpdate",
				"message.ok.SubmitICFreeFormat", "message.ok.SubmitIRFreeFormat", "message.ok.SubmitSIInitiation",
				"message.ok.SubmitFTTradeInitiation", "message.ok.SubmitFTTradeUpdate", "message.ok.SubmitSIAmendment",
				"message.ok.SubmitSIRelease", "message.ok.SubmitSIFreeFormat", "message.ok.SubmitSRFreeFormat",
				"message.ok.SubmitELTransfer", "message.ok.SubmitProvisionalIUInitiation", "message.ok.SubmitIUInitiation",
				"message.ok.SubmitIUFreeFormat","message.ok.SubmitIUSTBYFreeFormat",
                "message.ok.SubmitIUDGARFreeFormat",
                "message.ok.SubmitIUDEPUFreeFormat",
				"message.ok.SubmitLIInitiation",
				"message.ok.SubmitLIUpdate", "message.ok.UploadSubmitELFromMT700",
				"message.ok.SubmitProvisionalIUFreeFormat", "message.ok.SubmitECAmendment",
				"message.ok.SubmitSRAssignee", "message.ok.SubmitSRTransfer", "message.ok.SubmitLIUpdate",
				"message.ok.SubmitLNInitiation", "message.ok.SubmitRepricingLN", "message.ok.SubmitLNAmendment",
				"message.ok.SubmitLNFreeFormat", "message.ok.SubmitTDUpdate", "message.ok.SubmitTDInitiation",
				"message.ok.SubmitSECSInitiation", "message.ok.SubmitSECQSUnsigned", "message.ok.SubmitMultipleFee",
				"message.ok.SubmitFTInitiation","message.ok.SubmitFTInitiationDraft", "message.ok.SubmitSecureEmailInitiation",
				"message.ok.SubmitHelpdeskInitiation",

				"message.ok.submitDEPU","message.ok.submitSTBY","message.ok.submitDGAR",
                "message.ok.SubmitIUDGARInitiation",
                "message.ok.SubmitIUSTBYFreeFormat",
                "message.ok.SubmitIUDGARFreeFormat",
                "message.ok.SubmitIUDEPUFreeFormat",
			    "message.ok.SubmitIUDGARAmendment",
                "message.ok.SubmitIUSTBYInitiation",
                "message.ok.SubmitIUDEPUAmendment",
                "message.ok.SubmitIUSTBYAmendment"

        );

		List<String> messageKeysSaveOK = Arrays.asList("message.ok.SaveLCInitiation",
				"message.ok.SaveLCAmendment", "message.ok.SaveLCFreeFormat", "message.ok.SaveSGInitiation",
				"message.ok.SaveSGUpdate", "message.ok.SaveTFInitiation", "message.ok.SaveTFUpdate","message.ok.SaveELAssignee",
				"message.ok.SaveLIInitiation", "message.ok.SaveLIUpdate", "message.ok.SaveELFreeFormat","message.ok.SaveECInitiation",
				"message.ok.SaveECUpdate", "message.ok.SaveFTTradeInitiation", "message.ok.SaveFTTradeUpdate", "message.ok.SaveICFreeFormat",
				"message.ok.SaveIRFreeFormat", "message.ok.SaveSIInitiation", "message.ok.SaveSIAmendment","message.ok.SaveSIRelease",
				"message.ok.SaveSIFreeFormat", "message.ok.SaveSRFreeFormat", "message.ok.SaveELTransfer", "message.ok.SaveIUInitiation",
				"message.ok.SaveIUFreeFormat", "message.ok.SaveProvisionalIUFreeFormat", "message.ok.SaveSRAssignee", "message.ok.SaveSRTransfer",
				 "message.ok.SaveLNInitiation","message.ok.SaveRepricingLN", "message.ok.SaveLNAmendment", "message.ok.SaveLNFreeFormat",
				 "message.ok.UploadSaveELFromMT700",
				"message.ok.SaveTDInitiation", "message.ok.SaveTDUpdate", "message.ok.SaveSECSInitiation", "message.ok.SaveMultipleFee",
				"message.ok.SaveFTInitiation", "message.ok.SaveSecureEmailInitiation", "message.ok.SaveHelpdeskInitiation");



		List<String> messageKeysSubmitKO = Arrays.asList("message.ko.SubmitLCInitiation",
				"message.ko.SubmitLCAmendment", "message.ko.SubmitLCFreeFormat", "message.ko.SubmitSGInitiation",
				"message.ko.SubmitSGUpdate", "message.ko.SubmitTFInitiation", "message.ko.SubmitTFUpdate","message.ko.SubmitELAssignee",
				 "message.ko.SubmitELFreeFormat","message.ko.SubmitECInitiation",
				"message.ko.SubmitECUpdate", "message.ko.SubmitICFreeFormat", "message.ko.SubmitIRFreeFormat", "message.ko.SubmitSIInitiation",
				"message.ko.SubmitSIAmendment", "message.ko.SubmitSIRelease",
				"message.ko.SubmitSIFreeFormat", "message.ko.SubmitSRFreeFormat", "message.ko.SubmitELTransfer",
				"message.ko.SubmitIUFreeFormat","message.ko.SubmitFTTradeInitiation", "message.ko.SubmitFTTradeUpdate",
				"message.ko.UploadSubmitELFromMT700", "message.ko.SubmitProvisionalIUInitiation", "message.ko.SubmitIUInitiation",
				"message.ko.SubmitECAmendment", "message.ko.SubmitLIInitiation", "message.ko.SubmitLIUpdate", "message.ko.SubmitLNInitiation", "message.ko.SubmitProvisionalIUFreeFormat",
				"message.ok.SubmitECAmendment", "message.ko.SubmitSRAssignee", "message.ko.SubmitSRTransfer", "message.ko.SubmitLIUpdate", "message.ko.SubmitLNInitiation",
				"message.ko.SubmitRepricingLN", "message.ko.SubmitLNAmendment", "message.ko.SubmitLNFreeFormat",
				"message.ko.SubmitTDUpdate", "message.ko.SubmitTDInitiation", "message.ko.SubmitSECSInitiation", "message.ko.SubmitSECQSUnsigned", "message.ko.SubmitMultipleFee",
				"message.ko.SubmitTFInitiation.TF.EBEXP.01", "message.ko.SubmitTFInitiation.TF.EDIEC.01",
				"message.ko.SubmitTFInitiation.TF.EOTHF.01", "message.ko.SubmitFTInitiation","message.ko.SubmitFTInitiationDraft", "message.ko.SubmitSecureEmailInitiation",

				"message.ko.submitDEPU","message.ko.submitSTBY","message.ko.submitDGAR",
                "message.ko.SubmitIUDGARInitiation",
                "message.ko.SubmitIUSTBYFreeFormat",
                "message.ko.SubmitIUDGARFreeFormat",
                "message.ko.SubmitIUDEPUFreeFormat",
               
                "message.ko.SubmitIUSTBYInitiation",
                "message.ko.SubmitIUDGARAmendment",
                "message.ko.SubmitIUDEPUAmendment",
                "message.ko.SubmitIUSTBYAmendment");


		List<String> messageKeysSaveKO = Arrays.asList("message.ko.SaveLCInitiation",
				"message.ko.SaveLCAmendment", "message.ko.SaveLCFreeFormat", "message.ko.SaveSGInitiation",
				"message.ko.SaveSGUpdate", "message.ko.SaveTFInitiation", "message.ko.SaveTFUpdate", "message.ko.SaveELAssignee",
				"message.ko.SaveELFreeFormat", "message.ko.SaveECInitiation",
				"message.ko.SaveECUpdate", "message.ko.SaveICFreeFormat", "message.ko.SaveIRFreeFormat", "message.ko.SaveSIInitiation",
				"message.ko.SaveFTTradeInitiation", "message.ko.SaveFTTradeUpdate", "message.ko.SaveSIAmendment", "message.ko.SaveSIRelease", "message.ko.SaveSIFreeFormat",
				"message.ko.SaveLIInitiation", "message.ko.SaveLIUpdate", "message.ko.SaveSRFreeFormat", "message.ko.SaveELTransfer", "message.ko.SaveIUInitiation",
				"message.ko.SaveIUFreeFormat", "message.ko.SaveProvisionalIUFreeFormat", "message.ko.SaveSRAssignee", "message.ko.SaveSRTransfer", "message.ko.SaveLNInitiation",
				"message.ko.SaveRepricingLN", "message.ko.SaveLNAmendment",  "message.ko.SaveLNFreeFormat",
				"message.ko.UploadSaveELFromMT700", "message.ko.SaveTDInitiation", "message.ko.SaveTDUpdate", "message.ko.SaveSECSInitiation", "message.ko.SaveMultipleFee",
				"message.ko.SaveFTInitiation", "message.ko.SaveSecureEmailInitiation");

		List<String> messageKeysSubmitError = Arrays.asList("message.error.SubmitLCInitiation",
				"message.error.SubmitLCAmendment", "message.error.SubmitLCFreeFormat", "message.error.SubmitSGInitiation",
				"message.error.SubmitSGUpdate", "message.error.SubmitTFInitiation", "message.error.SubmitLIInitiation","message.error.SubmitLIUpdate",
				"message.error.SubmitTFUpdate","message.error.SubmitELAssignee","message.error.SubmitELFreeFormat","message.error.SubmitECInitiation",
				"message.error.SubmitECUpdate", "message.error.SubmitICFreeFormat",
				"message.error.SubmitFTTradeInitiation", "message.error.SubmitFTTradeUpdate", "message.error.SubmitIRFreeFormat", "message.error.SubmitSIInitiation",
				"message.error.SubmitSIAmendment", "message.error.SubmitSIRelease", "message.error.SubmitSIFreeFormat", "message.error.SubmitSRFreeFormat",
				"message.error.SubmitELTransfer", "message.error.UploadSubmitELFromMT700", "message.error.SubmitProvisionalIUInitiation", "message.error.SubmitIUInitiation",
				"message.error.SubmitIUFreeFormat", "message.error.SubmitProvisionalIUFreeFormat", "message.ok.SubmitECAmendment", "message.error.SubmitSRAssignee", "message.error.SubmitSRTransfer",
				"message.error.SubmitLNInitiation", "message.error.SubmitRepricingLN", "message.error.SubmitLNAmendment", "message.error.SubmitLNFreeFormat",
				"message.error.SubmitTDUpdate", "message.error.SubmitTDInitiation", "message.error.SubmitSECSInitiation", "message.error.SubmitSECQSUnsigned","message.error.SubmitMultipleFee",
				"message.error.SubmitFTInitiation","message.error.SubmitFTInitiationDraft","message.ok.SubmitIUDGARFreeFormat", "message.ok.SubmitIUDEPUFreeFormat",
                "message.error.SubmitSecureEmailInitiation", "message.ok.SubmitIUSTBYFreeFormat",


				"message.error.submitDEPU","message.error.submitSTBY","message.error.submitDGAR",
                "message.error.SubmitIUDGARInitiation",
                "message.error.SubmitIUSTBYFreeFormat",
                "message.error.SubmitIUDGARFreeFormat",
                "message.error.SubmitIUDEPUFreeFormat",
                "message.error.SubmitIUDGARAmendment",
                "message.error.SubmitIUSTBYInitiation",
                "message.error.SubmitIUDEPUAmendment",
                "message.error.SubmitIUSTBYAmendment"
        );

		List<String> messageKeysSaveError = Arrays.asList("message.error.SaveLCInitiation",
				"message.error.SaveLCAmendment", "message.error.SaveLCFreeFormat", "message.error.SaveSGInitiation",
				"message.error.SaveSGUpdate", "message.error.SaveTFInitiation", "message.error.SaveTFUpdate", "message.error.SaveLIInitiation", "message.error.SaveLIUpdate","message.error.SaveELAssignee",
				"message.error.SaveELFreeFormat", "message.error.SaveECInitiation", "message.error.SaveECUpdate", "message.error.SaveICFreeFormat", "message.error.SaveFTTradeInitiation", "message.error.SaveFTTradeUpdate",
				"message.error.SaveIRFreeFormat", "message.error.SaveSIInitiation", "message.error.SaveSIAmendment", "message.error.SaveSIRelease", "message.error.SaveSIFreeFormat",
				"message.error.SaveSRFreeFormat", "message.error.SaveELTransfer", "message.error.SaveIUInitiation",
				"message.error.SaveIUFreeFormat", "message.error.SaveProvisionalIUFreeFormat", "message.error.SaveSRAssignee", "message.error.SaveSRTransfer",
				"message.error.UploadSaveELFromMT700", "message.error.SaveLNInitiation", "message.error.SaveRepricingLN", "message.error.SaveLNAmendment",
				"message.error.SaveLNFreeFormat",  "message.error.SaveTDInitiation", "message.error.SaveTDUpdate", "message.error.SaveSECSInitiation","message.error.SaveMultipleFee",
				"message.error.SaveFTInitiation",  "message.error.SaveSecureEmailInitiation");




		if (messageKeysSubmitOK.contains(i_messageKey)) {
			v_messageKey = "message.ok.generic.submit";

		}

		else if (messageKeysSaveOK.contains(i_messageKey)) {

			v_messageKey = "message.ok.generic.save";
		}

		else if (messageKeysSubmitKO.contains(i_messageKey)) {
			v_messageKey = "message.ko.generic.submit";

		}

		else if (messageKeysSaveKO.contains(i_messageKey)) {

			v_messageKey = "message.ko.generic.save";
		}

		else if (messageKeysSubmitError.contains(i_messageKey)) {

			v_messageKey = "message.error.generic.submit";
		}

		else if (messageKeysSaveError.contains(i_messageKey)) {

			v_messageKey = "message.error.generic.save";
		}

		return v_messageKey;

	}

    public static String getTnxIdRefId(GTPRunData data) throws GTPException {

        String tnxId;
        // Same as the two-argument getTnxIdRefId with the product fixed to LC, except that a
        // supplied tnxid is used without HTML encoding.
        if (StringUtils.isNotBlank(data.getParameters().getString("tnxid"))) {
        	tnxId = data.getParameters().getString("tnxid");
        }else{
        	tnxId = TransactionIdGenerator.generate();
        }
        String refId;
		if(StringUtils.isNotBlank(data.getParameters().getString("tnxid")))
		{
			refId = Utils.getRefIdfromTnxId(tnxId, "LC");
		}
		else
		{
			refId = ReferenceIdGenerator.generate("LC");
		}

        return String.join(",", tnxId, refId);

	}

	

	public static void checkProductDetails(String productCode, String id, String eventId, GTPRunData data,
			boolean bothStatusCode) throws GTPException {
		GTPUser user = data.getGtpUser();
		// Entities are those the user holds for this product code; each product file is loaded by
		// reference and event id, checked for company and entity, then rejected if already
		// submitted.
		List entities = user.getEntities(productCode);
		// Product codes without a case here are neither loaded nor checked, and a null code makes
		// the switch throw.
		switch (productCode) {
		case "FT":
			FundTransfer ftFile = new FundTransfer();
			ftFile.retrieveFromTnx(id, eventId);
			checkFTProductDetails(ftFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(ftFile.getSub_tnx_stat_code().getValue(),
					ftFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		// SR transactions are checked as export letters of credit
		case "EL":
		case "SR":
			ExportLetterOfCredit elFile = new ExportLetterOfCredit();
			elFile.retrieveFromTnx(id, eventId);
		
			checkELProductDetails(elFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(elFile.getSub_tnx_stat_code().getValue(),
					elFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "SG":
			ShippingGuarantee sgfile = new ShippingGuarantee();
			sgfile.retrieveFromTnx(id, eventId);
			
			checkSGProductDetails(sgfile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(sgfile.getSub_tnx_stat_code().getValue(),
					sgfile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "IR":
			InwardRemittance irFile = new InwardRemittance();
			irFile.retrieveFromTnx(id, eventId);
			
			checkIRProductDetails(irFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(irFile.getSub_tnx_stat_code().getValue(),
					irFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "TF":
			FinancingRequest tfFile = new FinancingRequest();
			tfFile.retrieveFromTnx(id, eventId);
			
			checkTFProductDetails(tfFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(tfFile.getSub_tnx_stat_code().getValue(),
					tfFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "EC":
			ExportCollection ecFile = new ExportCollection();
			ecFile.retrieveFromTnx(id, eventId);
			
			checkECProductDetails(ecFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(ecFile.getSub_tnx_stat_code().getValue(),
					ecFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "IC":
			ImportCollection icFile = new ImportCollection();
			icFile.retrieveFromTnx(id, eventId);
			
			checkICProductDetails(icFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(icFile.getSub_tnx_stat_code().getValue(),
					icFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		// SI transactions are checked as letters of credit
		case "LC":
		case "SI":
			LetterOfCredit file = new LetterOfCredit();
			file.retrieveFromTnx(id, eventId);
			checkLCProductDetails(file, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(file.getSub_tnx_stat_code().getValue(),
					file.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		}

	}

	private static void throwExceptionIfTansactionIsAlreadySubmitted(String subTnxStatusCode, String tnxStatusCode,
			boolean bothStatusCode) throws GTPBusinessValidationException {
		// Sub-status 05 always blocks; with bothStatusCode true, transaction status 01 also
		// blocks, so sub-status 03 with status 01 passes when the flag is false and throws when it
		// is true.
		if ("05".equals(subTnxStatusCode)
				|| (bothStatusCode && "01".equals(tnxStatusCode))) {
			throw new GTPBusinessValidationException("Unauthorized access for the transaction");
		}
	}

	private static void checkIRProductDetails(InwardRemittance irFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Fails when the file is empty, belongs to another company, has an entity while the user
		// has none, or has an entity outside the user's list; since containsEntity rejects null, a
		// user with entities cannot reach a file whose entity is null.
		if (irFile.isEmpty() || irFile.getCompany_id() == null
				|| !irFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && irFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, irFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void checkFTProductDetails(FundTransfer ftFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Same four ownership conditions as checkIRProductDetails, applied to a FundTransfer file.
		if (ftFile.isEmpty() || ftFile.getCompany_id() == null
				|| !ftFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && ftFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, ftFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void checkTFProductDetails(FinancingRequest tfFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Same four ownership conditions, applied to a FinancingRequest file.
		if (tfFile.isEmpty() || tfFile.getCompany_id() == null
				|| !tfFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && tfFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, tfFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void checkSGProductDetails(ShippingGuarantee sgfile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Same four ownership conditions, applied to a ShippingGuarantee file.
		if (sgfile.isEmpty() || sgfile.getCompany_id() == null
				|| !sgfile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && sgfile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, sgfile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void checkELProductDetails(ExportLetterOfCredit elFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Same four ownership conditions, applied to an ExportLetterOfCredit file, which
		// checkProductDetails also uses for SR.
		if (elFile.isEmpty() || elFile.getCompany_id() == null
				|| !elFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && elFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, elFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void checkICProductDetails(ImportCollection icFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Same four ownership conditions, applied to an ImportCollection file.
		if (icFile.isEmpty() || icFile.getCompany_id() == null
				|| !icFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && icFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, icFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void checkECProductDetails(ExportCollection ecFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Same four ownership conditions, applied to an ExportCollection file.
		if (ecFile.isEmpty() || ecFile.getCompany_id() == null
				|| !ecFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && ecFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, ecFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void checkLCProductDetails(LetterOfCredit lcFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// Same four ownership conditions, applied to a LetterOfCredit file, which
		// checkProductDetails also uses for SI.
		if (lcFile.isEmpty() || lcFile.getCompany_id() == null
				|| !lcFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && lcFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, lcFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static boolean containsEntity(List entities, String entity) {
		// List elements are compared through String.valueOf, that is their toString; a null entity
		// never matches and null elements are skipped.
		if (entity == null) {
			return false;
		}
		for (Object element : entities) {
			if (element != null && entity.equals(String.valueOf(element))) {
				return true;
			}
		}
		return false;
	}

	public static void checkInvalidTransactions(ArrayList<MultiTransactionSubmissionPayload> payloadList,
			GTPRunData data, boolean bothStatusCode) throws GTPException {
		// Each payload is validated and then checked in list order, and the first failure ends the
		// loop with an exception.
		for (MultiTransactionSubmissionPayload payload : payloadList) {
			validatePayload(payload, data);
			checkProductDetails(payload.getProductCode(), payload.getId(), payload.getEventId(), data, bothStatusCode);
		}

	}

	private static void validatePayload(MultiTransactionSubmissionPayload payload, GTPRunData data) {
		// Blank fields are reported with INVALID_INPUT_PARAMETER as both key and field name; the
		// id must then pass isValidRefId and the event id must be fourteen digits.
		if (StringUtils.isBlank(payload.getId()) || StringUtils.isBlank(payload.getEventId())
				|| StringUtils.isBlank(payload.getProductCode())) {
			throw new ValidationFieldExceptionForRestAPI(
					addFailureDetailsForRestAPI(data, "INVALID_INPUT_PARAMETER", "INVALID_INPUT_PARAMETER", null, null,null));

		}
		if (!isValidRefId(payload.getId()) || !isValidTransactionId(payload.getEventId())) {
			throw new ValidationFieldExceptionForRestAPI(
					addFailureDetailsForRestAPI(data, "INVALID_LENGTH_ID_EVENTID", "INVALID_LENGTH_ID_EVENTID", null, null,null));

		}

	}

	public static void validatePayloadforMultiApprove(ArrayList<MultiTransactionSubmissionPayload> payloadList,
			GTPRunData data) {
		for (MultiTransactionSubmissionPayload payload : payloadList) {
			validatePayload(payload, data);

		}
	}

	public static Map<String, String> getPortletAndMethodName(RunData data) {
		Map<String, String> screenDescriptorMap = new HashMap<>();
		// Needs a descriptor under screenDescriptor, set by preProcessStringPayload or
		// getscreenDescriptor; its second class and method names become the className and
		// methodName entries callPortlet reads.
		GTPScreenDescriptor screenDescriptor = (GTPScreenDescriptor) data.getTemplateInfo().getTemp("screenDescriptor");
		String className = screenDescriptor.getSecondClassName();
		String methodName = screenDescriptor.getSecondMethodName();
		screenDescriptorMap.put("className", className);
		screenDescriptorMap.put("methodName", methodName);
		return screenDescriptorMap;
	}

	public static void callPortlet(final Map<String, String> screenDescriptorMap, final RunData data)
			throws NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException {
		// The portlet is found by class name, that registry entry's parameters are copied into its
		// config as init parameters, and then the named public method taking one RunData is
		// invoked by reflection.
		final Class[] argumentsClasses = new Class[] { RunData.class };
		final PortletControl thePortletControl = PortletControlFactory
				.getInstance(PortletFactory.getPortlet(screenDescriptorMap.get("className"), data));

		Entry regEntry = PortletRegistry.getInstance().getEntry(screenDescriptorMap.get("className"));
		Dictionary<String, String> initParams = getParameters(regEntry);
		Enumeration<String> iter = initParams.keys();
		while (iter.hasMoreElements()) {
			String key = iter.nextElement();
			String value = initParams.get(key);
			thePortletControl.getPortletConfig().setInitParameter(key, value);
		}
		final Method portletMethod = thePortletControl.getPortlet().getClass()
				.getMethod(screenDescriptorMap.get("methodName"), argumentsClasses);
		final Object[] arguments = new Object[] { data };
		// The portlet method receives the request with a channel parameter of openAPI; an
		// exception it throws arrives wrapped in InvocationTargetException.
		data.getParameters().add("channel", "openAPI");
		portletMethod.invoke(thePortletControl.getPortlet(), arguments);

	}

	private static Dictionary getParameters(Entry entry) {
		// A missing registry entry gives an empty table, so callPortlet sets no init parameters;
		// Hashtable rejects null, so a parameter without a name or value throws
		// NullPointerException.
		Hashtable hash = new Hashtable();
		if (entry != null) {
			Parameter[] param = entry.getParameter();
			for (int i = 0; i < param.length; i++) {
				hash.put(param[i].getName(), param[i].getValue());
			}

			return hash;
		} else {
			return hash;
		}
	}

	public static String getPermissionFromProductCodeAndProductStatusCode(String productCode,
			String productStatusCode) {

		// Builds names such as lc_unsigned_maintain, with a trade_ prefix for FT as in
		// trade_ft_unsigned_maintain; status 10 and 01 insert the lower-cased English text of
		// N005_10 and N015_08 instead of unsigned.
		StringBuilder deletePermission = new StringBuilder();
		if ("FT".equals(productCode)) {
			deletePermission.append("TRADE".toLowerCase()).append("_");
		}
		deletePermission.append(productCode.toLowerCase()).append("_");
		if ("10".equals(productStatusCode)) {
			deletePermission
					.append(Localization.getString("en", "N005_10").toLowerCase());
		} else if ("01".equals(productStatusCode)) {
			deletePermission
					.append(Localization.getString("en", "N015_08").toLowerCase());
		} else {
			deletePermission.append("unsigned");
		}
		deletePermission.append("_").append("maintain");
		return deletePermission.toString();
	}

	public static GTPRunData getscreenDescriptor(GTPRunData data, String productCode, String subProductCode,
			String operation, String option, String templateId) {
		GTPScreenDescriptor screenDescriptor = null;
		// The screen name comes from Utils.getScreenName; productcode, screen, operation and
		// option are always added, templateid and subproductcode only when not null, and the
		// descriptor is then resolved from them and stored under screenDescriptor.
		String screenName = Utils.getScreenName(productCode, subProductCode);
		data.getParameters().add("productcode", productCode);
		data.getParameters().add("screen", screenName);
		data.getParameters().add("operation", operation);
		data.getParameters().add("option", option);
		if (templateId != null) {
			data.getParameters().add("templateid", templateId);
		}
		if (subProductCode != null) {
			data.getParameters().add("subproductcode", subProductCode);
		}
		data.setScreen(screenName);
		ParameterParser parameters = data.getParameters();
		screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), parameters);
		data.getTemplateInfo().setTemp("screenDescriptor", screenDescriptor);
		return data;

	}

	public static MessageResponseForRestAPI setMessageResponseforgenericAPI(String messageKey, GTPRunData data,
			Object[] args) {
		// The key is resolved with the same args in English and in the user's language, and both
		// texts are stored with the key and the language.
		MessageResponseForRestAPI messageResponseforRestAPI = new MessageResponseForRestAPI();
		messageResponseforRestAPI.setMessageKey(messageKey);
		messageResponseforRestAPI.setMessage(
				Localization.getFormattedString("en", messageKey, args));
		messageResponseforRestAPI.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		messageResponseforRestAPI
				.setUserLangaugeMessage(Localization.getFormattedString(((GTPUser) data.getUser()).getLanguage(),
						messageKey, args));

		return messageResponseforRestAPI;

	}

	public static void validateSubProductCode(String subProductCode, String productCode, GTPRunData data) {
		// Stricter variant: a blank sub-product is an error only for FT and is neither defaulted
		// nor stored; a non-blank code must pass the N047 check.
		if ("FT".equals(productCode) && StringUtils.isBlank(subProductCode)) {
			throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data, "SUB_PRODUCT_CODE_REQUIRED",
					"subProductCode", subProductCode, null, null));
		}
		if (StringUtils.isNotBlank(subProductCode)
				&& !BusinessCodesResourceProvider.checkBusinessCode("N047", subProductCode)) {
			throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data,
					"SUB_PRODUCT_CODE_DOES_NOT_EXIST", "subProductCode", subProductCode, null, null));
		}

	}

	public static GTPRunData getscreenDescriptor(GTPRunData data, String productCode, String option) {
		// Shorter form with no sub-product or template, and the operation fixed to SUBMIT.
		GTPScreenDescriptor screenDescriptor = null;
		String screenName = Utils.getScreenName(productCode, null);
		data.getParameters().add("productcode", productCode);
		data.getParameters().add("screen", screenName);
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("option", option);
		data.setScreen(screenName);
		ParameterParser parameters = data.getParameters();
		screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), parameters);
		data.getTemplateInfo().setTemp("screenDescriptor", screenDescriptor);
		return data;
	}

	public static boolean isValidRenewPeriod(String renew_period_code, GTPRunData data) {
		// Accepts exactly D, M, W or Y, case sensitive.
		boolean isValid = false;
		List<String> renewTypeCode = Arrays.asList("D", "M", "W", "Y");
		if (renewTypeCode.contains(renew_period_code)) {
			isValid = true;

		}
		return isValid;
	}

	public static boolean isValidStandByLCType(String product_code, String product_type_code, GTPRunData data)
			throws GTPException {
		// Loads C010 code data for branch 00001, the user's company and language, the product code
		// and any sub-product, then compares code_val case-insensitively; a missing code_val
		// counts as "" and never matches a non-empty type.
		ListElementSet tmpSet = CodeData.retrieveCodeData("00001", Integer.toString(data.getGtpUser().getCompanyId()),
				product_code, "*", "C010", data.getGtpUser().getLanguage(),
				new ListComparator("long_desc", "code_val", true), true, false, null);
		boolean isValidCode = false;

		Iterator itr = tmpSet.elements();
		while (itr.hasNext()) {
			ListElement element = (ListElement) itr.next();
			String codeValue = (String) element.getData("code_val", "");
			if (codeValue.equalsIgnoreCase(product_type_code)) {
				isValidCode = true;
			}

		}
		return isValidCode;
	}

	public static void validateStandByLCType(GTPRunData data, String product_code, String product_type_code,
			List<ValidationFailureForRestAPI> vf) throws GTPException {
		// A blank type is allowed; a non-blank one not found in the code list adds INVALID_CODE
		// for product_type_code.
		if (StringUtils.isNotBlank(product_type_code)
				&& !isValidStandByLCType(product_code, product_type_code, data)) {
			addFailureDetailsForRestAPI(data, "INVALID_CODE", "product_type_code", product_type_code, vf, null);
		}
	}

	public static boolean isValidStandByApplicableRule(String applicableRule) {
		// Same codes as isValidApplicableRule plus 07.
		boolean isValid = false;
		List<String> standyByApplicableRules = Arrays.asList(new String[] { "01", "02", "03", "04", "05", "06", "09",
				"99", "07" });
		if (standyByApplicableRules.contains(applicableRule)) {
			isValid = true;

		}
		return isValid;
	}

	public static void validateStandByApplicableRules(GTPRunData data, String applicableRule,
			String applicableRuleText, List<ValidationFailureForRestAPI> vf) {
		// Mirrors validateApplicableRules with standby keys and fields: 99 needs
		// standby_rule_other text only on SUBMIT, other codes must leave it blank, and an unknown
		// code gives INVALID_CODE on standby_rule_code.
		if (StringUtils.isNotBlank(applicableRule)) {
			if (isValidStandByApplicableRule(applicableRule)) {
				if ("99".equals(applicableRule) && StringUtils.isBlank(applicableRuleText)
						&& "SUBMIT".equals(data.getParameters().get("operation"))) {
					addFailureDetailsForRestAPI(data, "STAND_BY_APPLICABLE_RULE_REQUIRED", "standby_rule_other", null,
							vf, null);
				}
				if (!"99".equals(applicableRule) && StringUtils.isNotBlank(applicableRuleText)) {
					addFailureDetailsForRestAPI(data, "STAND_BY_APPLICABLE_RULE_NOT_REQUIRED", "standby_rule_other",
							applicableRuleText, vf, null);
				}
			} else {
				addFailureDetailsForRestAPI(data, "INVALID_CODE", "standby_rule_code", applicableRule, vf, null);
			}
		}
	}

	public static void validateDemandIndicator(GTPRunData data, String demand_indicator,
			List<ValidationFailureForRestAPI> vf) {
		// A blank indicator is allowed; otherwise only NMLT, NMPT and NPRT pass, matched exactly.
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
		// A blank mode is allowed; otherwise only 01 to 05 and 99 pass, and anything else adds
		// INVALID_CODE under delv_org.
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
		// Checked against the same C010 code list as isValidStandByLCType, reported under
		// standby_text_type_code.
		if (StringUtils.isNotBlank(standby_text_type_code)
				&& !isValidStandByLCType(product_code, standby_text_type_code, data)) {
			addFailureDetailsForRestAPI(data, "INVALID_CODE", "standby_text_type_code", standby_text_type_code, vf,
					null);
		}
	}

	public static void checkMasterDetails(String referenceId, GTPUser user) throws GTPException {

		// The product comes from the first two characters: LC and SI load MasterLetterOfCredit, EL
		// and SR MasterExportLetterOfCredit, and unlisted prefixes are not checked. Unlike
		// checkProductDetails it uses all of the user's entities, not only those for the product.
		String productCode = referenceId.substring(0, 2);
		List entities = user.getEntities();

		switch (productCode) {
		case "LC":
			MasterLetterOfCredit mLCFile = new MasterLetterOfCredit();
			mLCFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mLCFile, entities, user);
			break;
		case "EL":
		case "SR":
			MasterExportLetterOfCredit mELFile = new MasterExportLetterOfCredit();
			mELFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mELFile, entities, user);
			break;
		case "SI":
			MasterLetterOfCredit mSILCFile = new MasterLetterOfCredit();
			mSILCFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mSILCFile, entities, user);
			break;
		case "FT":
			MasterFundTransfer mFTFile = new MasterFundTransfer();
			mFTFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mFTFile, entities, user);
			break;
		case "TF":
			MasterFinancingRequest mTFFile = new MasterFinancingRequest();
			mTFFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mTFFile, entities, user);
			break;
		case "SG":
			MasterShippingGuarantee mSGfile = new MasterShippingGuarantee();
			mSGfile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mSGfile, entities, user);
			break;
		case "IC":
			MasterImportCollection mICFile = new MasterImportCollection();
			mICFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mICFile, entities, user);
			break;
		case "EC":
			MasterExportCollection mECFile = new MasterExportCollection();
			mECFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mECFile, entities, user);
			break;
		case "IR":
			MasterInwardRemittance mIRFile = new MasterInwardRemittance();
			mIRFile.retrieveFromMaster(referenceId);
			checkMasterProductDetails(mIRFile, entities, user);
			break;
		default:
			break;
		}

	}

	/**
	 * Throws UnauthorizedException unless the stored transaction exists and belongs to the user's
	 * company. A user without entities may only see transactions with no entity. A user with
	 * entities may only see transactions whose entity matches the short name of one of them.
	 */
	private static void checkMasterProductDetails(MasterProduct mLCFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (mLCFile.isEmpty() || mLCFile.getCompany_id() == null
				|| !(mLCFile.getCompany_id().getValue().equals(user.getCompanyId()))
				|| (entities.isEmpty() && mLCFile.getEntity().getValue() != null)
				|| (!entities.isEmpty() && !containsEntity(entities, mLCFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}
	}

	public static JSONObject pojoToJSON(Object obj) throws JsonProcessingException {
		// Serializes with Jackson then reparses with org.json, so a value that does not serialize
		// to a JSON object makes the JSONObject constructor throw.
		ObjectMapper mapper = new ObjectMapper();
		return new JSONObject(mapper.writeValueAsString(obj));
	}

	public static void insertUUIDForCreateILCTemplate(Object obj, GTPRunData gtpRunData) {
		// obj must be an org.json JSONObject with a templateName string, or the cast or getString
		// throws; a non-blank name is stored as the Resource-Id parameter through setString,
		// replacing any earlier value.
		JSONObject objectBody = (JSONObject) obj;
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
		if (((JSONObject) obj).has("messageResponse")) {
			objectBody = (JSONObject) ((JSONObject) obj).get("messageResponse");
		}
		gtpRunData.getParameters().setString("Resource-Id", objectBody.getString("eventId"));
	}

	public static void isValidSWIFTAddress(GTPRunData data, SwiftAddress swiftAddress,
			List<com.peltedex.openapi.model.validation.ValidationFailure> vf) {
		// The description is the user-language INVALID_SWIFTADDRESS text, resolved once and shared
		// by all failures; each non-empty line that does not fully match SWIFT_VALIDATION_REGEX
		// adds one failure named swiftAddress.line1, line2 or line3, and a null address adds
		// nothing.
		String userLanguageTitle = Localization.getFormattedString(((GTPUser) data.getUser()).getLanguage(),
				"INVALID_SWIFTADDRESS", null);
		if (swiftAddress != null) {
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
		// With the flag false the query joins gtp_account and counts only accounts whose actv_flag
		// is Y, which adds a first placeholder; with it true there are two placeholders and every
		// mapped account is counted.
		final boolean activeFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNT_USERACCOUNT_DISPLAY;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		// The inner join to the mapping table drops groups with no mapped accounts, so for SYSTEM
		// groups those are appended afterwards with a count of zero.
		query.append("select gtp_user_group.group_id, gtp_user_group.group_name ,gtp_user_group.date_time ,count(gtp_user_group_mapping.account_id) from ").append("GTP_USER_GROUP")
		.append("  INNER JOIN gtp_user_group_mapping ON gtp_user_group.group_id = gtp_user_group_mapping.group_id");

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
			if (groupType.equals("SYSTEM"))
				addDataIfZeroAccountSystemGroupExits(userGroupList, groupType, user);
		} catch (Exception e) {
			GTPException.log("Error in getGroupDetails", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
		return userGroupList;
	}

	private static List<GroupInformation> addDataIfZeroAccountSystemGroupExits(
			List<GroupInformation> userGroupList, String groupType, GTPUser user) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		// Selects the user's groups of this type whose id never appears in the mapping table,
		// newest first, and appends them after the counted groups; the user id is bound as a
		// string here.
		query.append("select group_id, group_name from ").append("GTP_USER_GROUP")
		.append(" where group_id not in(select group_id from ")
		.append("GTP_USER_GROUP_MAPPING) and group_type = ? and user_id = ? order by date_time desc");
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, groupType);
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
		// The window ends today and starts at what DateUtils.calculatedFromTimeFrameDate derives
		// from the post_date parameter; both dates are rewritten from dd/MM/yyyy to yyyyMMdd for
		// the to_date placeholders.
		String amountColumnValue = data.getParameters().getString("amount_column_value");
		String postDate = data.getParameters().getString("post_date");
		Calendar cal = Calendar.getInstance();
		String toPostDate = DateUtils.getDate(cal);
		String fromPostDate = DateUtils.calculatedFromTimeFrameDate(cal, postDate);
		SimpleDateFormat fromFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat toFormat = new SimpleDateFormat("yyyyMMdd");
		toPostDate = toFormat.format(fromFormat.parse(toPostDate));
		fromPostDate = toFormat.format(fromFormat.parse(fromPostDate));
		int userID = data.getUser().getId();
		try {
			con = PoolBrokerService.getConnection();
			// credit, in any letter case, sums DEPOSIT and any other value sums WITHDRAWAL; a
			// missing amount_column_value throws NullPointerException inside the try, which
			// becomes GTPException.
			if (amountColumnValue.equalsIgnoreCase("credit")) {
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
			// SUM gives one row, null when no lines match, in which case the amount stays 0 in the
			// given currency.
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
		// Without permission it throws ERROR_ACTION_NOT_PERMITTED in the user's language; with
		// permission the parsed model comes from the application cache, or is read from the
		// resource on first use and cached.
		if (hasPermission) {
			Object jsonObj = FAOApplicationCacheUtils.getProductModelFromCache(resourceKey);
			if (jsonObj != null) {
				json = (JsonObject) jsonObj;
			} else {
				// Any failure while reading, including the invalid-format exception thrown just
				// below, is logged and swallowed, and whatever json holds at that point is
				// returned, the caller's argument if parsing failed.
				try {
					JsonElement element;
					try (InputStreamReader reader = new InputStreamReader(
							PortalResources.getResource(resourceKey).openStream())) {
						element = new JsonParser().parse(reader);
					}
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
		// Builds a P707 lookup for branch 00001 and any company: KEY_1 is the user's owner bank,
		// KEY_2 the model parameter when modelType is model and modelType itself otherwise, and
		// KEY_4 to KEY_10 copy request parameters.
		keys.setBrch_code("00001");
		keys.setParm_id("P707");
		keys.setCompany_id("**");
		keys.addKey("KEY_1", user.getOwnerBankAbbvname());
		if (modelType.equals("model"))
			keys.addKey("KEY_2", params.getString(modelType));
		else
			keys.addKey("KEY_2", modelType);
		// For SE with model SUBMIT or EVENT-DETAILS and sub-product SEEML, CTCHP or ULOAD, KEY_3
		// is the form transaction group; productCode must be present because it is dereferenced
		// here.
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
			// In this branch the group COMMON counts as CASH; CASH and LOAN go into KEY_3
			// directly, then BENE uses CASH, FCM_PRODUCT_CODES use *, and anything else uses the
			// product code.
			productGroup = productGroup.equals("COMMON")
					? "CASH"
							: productGroup;
			if (productGroup.equals("CASH")
					|| productGroup.equals("LOAN"))
				keys.addKey("KEY_3", productGroup);
			else if ("BENE".equals(productCode)) {
				keys.addKey("KEY_3", "CASH");
			} else if (Arrays.asList(FCM_PRODUCT_CODES).contains(productCode)) {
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
		return ParameterData.retrieveBestMatchParameterSetFromCache(keys);

	}

    /**
     * Method to get Account Details
     * @param account
     * @param account_id
     * @return
     * @throws GTPException
     */
    public static  Account getAccountDetails(Account account,String account_id) throws GTPException {
        // Loads the account row with the matching account_id into the given object and returns
        // that same object.
        BulkReferencesSet fromRefer = new BulkReferencesSet();
        fromRefer.add(new BulkReference("account_id", account_id));
        account.retrieveFromDB(fromRefer);
        return account;
    }

    /**
     * Method to get beneficiary group accounts details from Transaction table
     * @param groupId
     * @param data
     * @return
     */
    public static List<StaticAccountTnx> getBeneGroupAccountDetailsFromTnxTable(String groupId,GTPRunData data){
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        // Lists the account and tnx ids of the group's transaction rows with tnx_stat_code 02 and
        // tnx_type_code 01 or 12.
        query.append("select ").append("account_id").append(",").append("tnx_id").append(" from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where tnx_stat_code = ? ");
        query.append("and BENEFICIARY_GROUP_ID = ? and tnx_type_code in(")
        .append("01").append(",")
        .append("12").append(")");


        List<StaticAccountTnx> beneGroupList = new ArrayList<>();
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());

            stmt.setString(1, "02");
            stmt.setString(2, groupId);
            rset = stmt.executeQuery();

            while (rset.next()){
                StaticAccountTnx beneAccount  = new StaticAccountTnx();
                // account_id is read as text and turned into an Integer, so a non-numeric value
                // throws, is logged, and the list read so far is returned.
                beneAccount.setAccount_id(new IdField(Integer.valueOf(rset.getString(1))));
                beneAccount.setTnx_id(new StringField(rset.getString(2)));
                beneGroupList.add(beneAccount);
            }
        } catch (Exception e) {
            GTPException.log("Error in getGroupDetails", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return beneGroupList;
    }

    /**
     * Method to get Beneficiary Group Account Details  from Master table based on beneficiary group id
     * @param groupId
     * @param data
     * @return
     */
    public static List<StaticAccount> getBeneGroupAccountDetailsFromMasterTable(String groupId,GTPRunData data){
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        // Same as the transaction-table variant against GTP_MASTER_ACCOUNT, with no status or type
        // filter and only the account id filled.
        query.append("select ").append("account_id").append(" from ");
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ?");
        List<StaticAccount> beneGroupList = new ArrayList<>();
        try {
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(query.toString());
            stmt.setString(1, groupId);
            rset = stmt.executeQuery();
            while (rset.next()){
                StaticAccount beneAccount  = new StaticAccount();
                beneAccount.setAccount_id(new IdField(Integer.valueOf(rset.getString(1))));
                beneGroupList.add(beneAccount);
            }
        } catch (Exception e) {
            GTPException.log("Error in getGroupDetails", e);
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return beneGroupList;
    }

    /**
     * Method to get Accounts mapped to group
     * @param data
     * @return
     */
    public static List<Integer> getBeneAccountIdsMappedToGroup(GTPRunData data){
        List<Integer> accountIds = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuilder query = new StringBuilder();
        // The group id comes from the groupId request parameter; returns distinct account ids from
        // the transaction table, and an empty list on error.
        query.append("select distinct(account_id) from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ?");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                accountIds.add(rs.getInt("account_id"));
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Accounts unavailable",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return accountIds;
    }

    /**
     * Method to remove deleted accounts associated group from Transaction table
     * @param data
     * @param accountIdsInGroup
     */
    public static void removeDeletedAccountIdsMappedToGroup(GTPRunData data,List<Integer> accountIdsInGroup) {
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();
        // Placeholders are built to match the list size, and addInParams binds the ids from index
        // 2 because index 1 holds the group id: three ids give in (?,?,?) bound at 2, 3 and 4.
        // getParams runs before the try, so an empty list throws to the caller.
        String addplaceholders = getParams(accountIdsInGroup.size());
        query.append("delete from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ? ");
        query.append("and account_id in ").append("(" + addplaceholders + ")");

        try{
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            addInParams(accountIdsInGroup, pstmt);
            pstmt.execute();
            pstmt.close();
            pstmt = null;
        }catch(Exception e){
            // Delete failures are logged at info level and not rethrown, so the caller cannot tell
            // whether rows were removed.
            LOG.info("Error while processing removeDeletedAccountIdsMappedToGroup, unable to delete beneAccounts:"+data.getParameters().getString("groupId"), e);
        } finally {
            Utils.closeResources(con, pstmt);
        }
    }

    /**
     * Method to set in parameters, starting after the group id parameter
     * @param targetList
     * @param pstmt
     * @throws SQLException
     */
    private static void addInParams(List<Integer> targetList,
                                    PreparedStatement pstmt) throws SQLException {
        // Starts at 2 to leave index 1 for the group id; ids are bound in list order.
        int index = 2;
        for (Integer i : targetList) {
            pstmt.setInt(index++, i);
        }
    }

    /**
     * Method to get query parameters
     * @param size
     * @return
     */
    private static String getParams(int size) {
        // Emits one "?," per element and drops the final comma, so size 3 gives "?,?,?"; for size
        // 0 there is nothing to drop and deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < size; i++) {
            builder.append("?,");
        }
        builder.deleteCharAt(builder.length()-1).toString();
        return builder.toString();
    }

    public static List<Integer> getBeneGroupAccountDetailsFromMasterTable( GTPRunData data){
        List<Integer> accountIds = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StringBuilder query = new StringBuilder();
        // Overload that reads groupId from the request and returns the distinct account ids from
        // GTP_MASTER_ACCOUNT, or an empty list on error.
        query.append("select distinct(account_id) from ");
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ?");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                accountIds.add(rs.getInt("account_id"));
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Accounts unavailable",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return accountIds;
    }

    public static void removeDeletedAccountIdsMappedToGroupFromMaster(GTPRunData data,List<Integer> accountIdsInGroup) {
        Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder query = new StringBuilder();
        // Same placeholder and binding scheme as removeDeletedAccountIdsMappedToGroup, on
        // GTP_MASTER_ACCOUNT, with failures logged at error level and not rethrown.
        String addplaceholders = getParams(accountIdsInGroup.size());
        query.append("delete from ");
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ? ");
        query.append("and account_id in ").append("(" + addplaceholders + ")");

        try{
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            addInParams(accountIdsInGroup, pstmt);
            pstmt.execute();
            pstmt.close();
            pstmt = null;
        }catch(Exception e){
            LOG.error("Error while processing removeDeletedAccountIdsMappedToGroupFromMaster, unable to delete beneAccounts:"+data.getParameters().getString("groupId"), e);
        } finally {
            Utils.closeResources(con, pstmt);
        }
    }

    public static void getExistingBeneDetailsFromGroup(String id) {

    }

    public static String getExistingPreApprovedBeneDetailsFromGroup(String id){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        String  preApproved = "";

        StringBuilder query = new StringBuilder();
        // Returns pre_approved from one of the group's transaction rows, limited with ROWNUM = 1;
        // "" when the group has no rows or on error.
        query.append("select pre_approved  from ");
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ?")
        .append(" and ROWNUM = 1 order by MAKER_DTTM DESC");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, id);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                preApproved=rs.getString(1);
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Error while processing removeDeletedAccountIdsMappedToGroupFromMaster, unable to delete beneAccounts:"+id, e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return preApproved;
    }

    /**
     * Method to get Exsisting beneficiary  Transaction details
     * @param data
     * @return
     */
    public static List<StaticAccountTnx> getExistingBeneTransactionDetailsFromGroup(GTPRunData data){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        List<StaticAccountTnx> savedBenedetails = new ArrayList<>();
        StaticAccountTnx tnxData;
        StringBuilder query = new StringBuilder();
        query.append("select entity,product_type  from ");
        // ROWNUM = 1 lets at most one row through; its entity and product type fill a single
        // object, so the list holds zero or one element.
        query.append("GTP_MASTER_ACCOUNT_TNX").append(" where BENEFICIARY_GROUP_ID = ?")
        .append(" and ROWNUM = 1 order by MAKER_DTTM DESC");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            tnxData= new StaticAccountTnx();
            while (rs.next()) {
                tnxData.setEntity(new StringField(rs.getString(1)));
                tnxData.setProduct_type(new CodeField(rs.getString(2)));
                savedBenedetails.add(tnxData);
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Error while processing getExistingBeneTransactionDetailsFromGroup, unable to get beneAccounts:",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return savedBenedetails;
    }

    /**
     * Method to get beneficiary master group data based on groupID
     * @param data
     * @return
     */
    public static List<StaticAccount> getExistingBeneMAsterDetailsFromGroup(GTPRunData data){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        List<StaticAccount> savedBenedetails = new ArrayList<>();
        StaticAccount tnxData;
        StringBuilder query = new StringBuilder();
        query.append("select entity,product_type  from ");
        // Master-table counterpart, with the same zero-or-one result read from GTP_MASTER_ACCOUNT.
        query.append("GTP_MASTER_ACCOUNT").append(" where BENEFICIARY_GROUP_ID = ?")
        .append(" and ROWNUM = 1 order by MODIFIED_DTTM DESC");
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            pstmt.setString(1, data.getParameters().getString("groupId"));
            rs = pstmt.executeQuery();
            tnxData= new StaticAccount();
            while (rs.next()) {
                tnxData.setEntity(new StringField(rs.getString(1)));
                tnxData.setProduct_type(new CodeField(rs.getString(2)));
                savedBenedetails.add(tnxData);
            }
            pstmt.close();
            pstmt = null;
        } catch (Exception e) {
            LOG.error("Error while processing getExistingBeneMAsterDetailsFromGroup, unable to get beneAccounts:",e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
        return savedBenedetails;
    }

    /**
     * Method to check for duplicate beneficiary  Name from Transaction Table
     * @param beneficiaryName,data
     * @return
     */
    public static boolean isDuplicateBeneNameTnx(String beneficiaryName,GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // A name is a duplicate when a row of another group in the user's company uses it; the
            // group named by the groupId parameter is excluded, and rows without a group id never
            // match because != against NULL is not true. A null name and any error give false.
            String beneficiaryAccountValidatorQuery = "select 1 from GTP_MASTER_ACCOUNT_TNX where COUNTERPARTY_NAME = ?"
                    + " and BENEFICIARY_GROUP_ID != ? and company_id = ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            if (beneficiaryName == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());

            int index = 1;
            stmt.setString(index++,beneficiaryName);
            stmt.setString(index++, data.getParameters().getString("groupId"));
            stmt.setInt(index++,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            LOG.error("Error while processing isDuplicateBeneNameTnx, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check for duplicate beneficiary  Name from Master Table
     * @param beneficiaryName,data
     * @return
     */
    public static boolean isDuplicateBeneName(String beneficiaryName,GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // Same rule as isDuplicateBeneNameTnx, checked against GTP_MASTER_ACCOUNT.
            String beneficiaryAccountValidatorQuery = "Select 1 from GTP_MASTER_ACCOUNT  where COUNTERPARTY_NAME = ?"
                    + " and BENEFICIARY_GROUP_ID != ? and company_id= ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            if (beneficiaryName == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());

            int index = 1;
            stmt.setString(index++,beneficiaryName);
            stmt.setString(index++, data.getParameters().getString("groupId"));
            stmt.setInt(index++,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            LOG.error("Error while processing isDuplicateBeneName, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check for duplicate beneficiary  Account from Transaction Table
     * @param accountNumber,data
     * @return
     */
    public static boolean isDuplicateBeneAccountTnx(String accountNumber,GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // Same rule keyed on account_no in the transaction table; a null account number gives
            // false.
            String beneficiaryAccountValidatorQuery = "Select 1 from GTP_MASTER_ACCOUNT_TNX"
                    + " where account_no = ? and BENEFICIARY_GROUP_ID != ? and company_id = ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            if (accountNumber == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1,accountNumber);
            stmt.setString(2, data.getParameters().getString("groupId"));
            stmt.setInt(3,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            LOG.error("Error while processing isDuplicateBeneAccountTnx, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check for duplicate beneficiary  Account from Master Table
     * @param accountNumber,data
     * @return
     */
    public static boolean isDuplicateBeneAccount(String accountNumber, GTPRunData data) {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // Same rule keyed on account_no in GTP_MASTER_ACCOUNT.
            String beneficiaryAccountValidatorQuery = "Select 1 from GTP_MASTER_ACCOUNT"
                    + " where account_no = ? and BENEFICIARY_GROUP_ID != ? and company_id = ?";
            con = PoolBrokerService.getConnection();
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append(beneficiaryAccountValidatorQuery);
            if (accountNumber == null) {
                return false;
            }

            stmt = con.prepareStatement(query.toString());
            stmt.setString(1,accountNumber);
            stmt.setString(2, data.getParameters().getString("groupId"));
            stmt.setInt(3,data.getGtpUser().getCompanyId());
            rset = stmt.executeQuery();
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            LOG.error("Error while processing isDuplicateBeneAccount, unable to get beneAccounts:",e);
            return false;
        } finally {
            Utils.closeResources(con, stmt, rset);
        }
        return true;
    }

    /**
     * Method to check and retrieve the todo list id
     * @param id
     * @param eventId
     */
    public static String fetchToDoListIdIfPresent(String id,String eventId) {
        String toDoLIstId = "";
        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            query.append("select TODO_LIST_ID from ").append("GTP_TODO_LIST_PRODUCT_TNX");
            query.append(" where REF_ID= ?").append(" and TNX_ID = ?");

            preparedStmt = conn.prepareStatement(query.toString());

            preparedStmt.setString(1,id);
            preparedStmt.setString(2,eventId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                toDoLIstId = rset.getString(1);
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return toDoLIstId;
    }

    /**
     * Method to get task ISSUE_DATE
     * @param taskId
     * @return
     */
    public static Timestamp fetchIssueDateForTask(Integer taskId) {
        Timestamp issueDate = null;

        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            // null when the task does not exist or the query fails; a null taskId fails on
            // unboxing inside the try and also gives null.
            query.append("select ISSUE_DATE from ").append("GTP_TASK");
            query.append(" where TASK_ID= ?");

            preparedStmt = conn.prepareStatement(query.toString());

            preparedStmt.setInt(1,taskId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                issueDate = rset.getTimestamp(1);
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return issueDate;
    }

    /**
     * Method to get task ISSUE_USER_ID
     * @param taskId
     * @return
     */
    public static Integer fetchIssuerUserIdForTask(Integer taskId) {
        Integer toDoLIstId=null;

        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            // getInt returns 0 for SQL NULL, so an existing task without an issuer gives 0, while
            // a missing task gives null.
            query.append("select ISSUE_USER_ID from ").append("GTP_TASK");
            query.append(" where TASK_ID = ?");

            preparedStmt = conn.prepareStatement(query.toString());

            preparedStmt.setInt(1,taskId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                toDoLIstId = rset.getInt(1);
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return toDoLIstId;
    }

    /**
     * Method to get task details by type,issuerId,and assignee
     * @param taskId
     * @return
     */
    public static SaveTask getTypeIssuerIDAndAssingee(Integer taskId) {
        SaveTask savedTask = new SaveTask();

        Connection conn = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        try {
            conn = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            // A SaveTask is always returned; when the task is missing or the query fails its three
            // fields stay unset, and the user ids are read as strings.
            query.append("select TYPE, ISSUE_USER_ID, DEST_USER_ID from ").append("GTP_TASK");
            query.append(" where TASK_ID = ?");

            preparedStmt = conn.prepareStatement(query.toString());

            preparedStmt.setInt(1,taskId);

            rset = preparedStmt.executeQuery();

            if (rset.next()) {
                savedTask.setPublic_task_details_type_(rset.getString("TYPE"));
                savedTask.setPublic_task_details_issue_user_id_(rset.getString("ISSUE_USER_ID"));
                savedTask.setPublic_task_details_other_user_assignee_user_id_(rset.getString("DEST_USER_ID"));
            }
        } catch (Exception e) {
            LOG.error("Error while Retrieving data from db: ", e);
        } finally {
            Utils.closeResources(conn, preparedStmt, rset);
        }
        return savedTask;
    }

}
