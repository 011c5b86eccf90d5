package com.oblatro.portal.webservices.apis.config;

import com.oblatro.portal.core.util.JetspeedResources;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Value;

/**
 * Every field here is implicitly public static final, so the assigned string is the value callers
 * get, and the annotation text only describes it. Most values are compile-time constants, which
 * the compiler copies into each class that uses them, so changing one needs every user recompiled.
 * CURRENCY_VALIDATION_REGEX is the exception: it is computed once, when this interface is first
 * initialised, so later changes to restapi.currency.pattern are not seen until restart.
 */
public interface RestAPIConstants {

	/**
	 * Common constants
	 */

	@Value("companyId is REST API constant used to reference username")
	public String USERNAME = "username";

	/**
	 * This value carries the "REST_API_" prefix, like MESSAGE, STATUS, USER, FAILED and SUCCESS.
	 * The prefixed names are kept apart from the plain lower-case request keys such as "username",
	 * so the two groups should not be mixed when adding a key.
	 */
	@Value("companyId is REST API constant used to reference Company Name")
	public String COMPANY_NAME = "REST_API_COMPANY_NAME";

	/**
	 * Lower-case "password" is a different key from PASSWORDVALUE ("password_value") and
	 * PASSWORD_VALUE ("changepassword").
	 */
	@Value("companyId is REST API constant used to reference password")
	public String PASSWORD = "password";

	/**
	 * The value is camel case "userId", unlike the all-lower "username" and "password". Keep the
	 * exact casing, because an exact-match lookup with "userid" would find nothing.
	 */
	@Value("companyId is REST API constant used to reference user-id")
	public String USERID =  "userId";

	/**
	 * Camel case "companyId", which is distinct from COMPANY_NAME's "REST_API_COMPANY_NAME" even
	 * though both concern the company.
	 */
	@Value("companyId is REST API constant used to reference company id constant")
	public String COMPANYID = "companyId";

	/**
	 * This is a compile-time constant, so every use is inlined as the literal itself and equals
	 * any other literal with the same contents.
	 */
	@Value("RESTAPI constant used as a subsititute or constant when an empty string needs to be passed")
	public String EMPTY_STRING = "";

	/**
	 * This is a REST API constant used to define restapi configuration file.
	 */
	@Value("This is a REST API constant used to configure restapi.properties")
	public String REST_API_CONFIG ="config/restapi.properties";

	/**
	 * This is a REST API constant used to get values from restapi.properties
	 */
	@Value("This is a REST API constant used to reference 'restapi.'")
	public String REST_API = "restapi.";

	/**
	 * This is a REST API constant used to display error message.
	 */
	@Value("This is a REST API constant used to reference error message")
	public String ERROR_MESSAGE = "errorMessage";

	/**
	 * This is a REST API constant used to display error message.
	 */
	@Value("This is a REST API constant used to reference not Logged-in error message")
	public String LOGGEDIN_ERROR_MESSAGE = "LOGGEDIN_ERROR_MESSAGE";

	/**
	 * This is a REST API constant used to display message.
	 */
	@Value("This is a REST API constant used to reference message")
	public String MESSAGE = "REST_API_MESSAGE";


	/**
	 * This is a REST API constant used to display error code status.
	 */
	@Value("This is a REST API constant used to reference status")
	public String STATUS = "REST_API_STATUS";

	/**
	 * This is a REST API constant used to determine user language.
	 */
	@Value("This is a REST API constant used to reference user-language")
	public String USER_LANGUAGE = "USER_LANGUAGE";


	/**
	 * This is a REST API constant used to reference the reference id of the
	 * transaction on which to perform action
	 */
	@Value("This is a REST API constant used to reference reference-id")
	public String REFERENCE_ID = "referenceid";


	/**
	 * This is a REST API constant used to reference tnxid i.e the tnx on which
	 * to perform action
	 */
	@Value("This is a REST API constant used to reference tnxid")
	public String TNX_ID =  "tnxid";


	/**
	 * This is a REST API constant used to display error message when a login
	 * problem occurs
	 */
	@Value("This is a REST API constant used to reference error message when authentication problem occurs")
	public String AUTHENTICATION_ERROR_MESSAGE = "Company or Username is not correct";

	/**
	 * This is a REST API constant used to display error message when
	 * insufficient inputs are passed to make a request to the server
	 */
	@Value("This is a REST API constant used to reference error if inputs are not sufficient to make a request")
	public String INSUFFICIENT_INPUT_ERROR_MESSAGE = "Insufficient Inputs to make the request to the server";

	/**
	 * This is a REST API constant used to specify response type as
	 * application/json
	 */
	@Value("This is a REST API constant used to reference application/json type")
	public String APPLICATION_JSON = "application/json";

	/**
	 * This is a REST API constant used to determine language.
	 */
	@Value("This is a REST API constant used to reference language")
	public String LANGUAGE = "language";

	/**
	 * This is a REST API constant used to determine Screen Type.
	 */
	@Value("This is a REST API constant used to reference the screen type i.e AjaxScreen")
	public String AJAX_SCREEN = "AjaxScreen";

	/**
	 * This is a REST API constant used to display invalid language error message.
	 */
	@Value("This is a REST API constant used to reference invalid language error message")
	public String INVALID_LANGUAGE = "INVALID_LANGUAGE";

	/**
	 * This is a REST API constant used to display language same message.
	 */
	@Value("This is a REST API constant used to reference same language message ")
	public String SAME_LANGUAGE = "SAME_LANGUAGE";

	/**
	 * This is a REST API constant used to determine the new password value.
	 */
	@Value("This is a REST API constant used to reference changepassword")
	public String PASSWORD_VALUE = "changepassword";

	/**
	 * This is a REST API constant used to determine the password confirmation.
	 */
	@Value("This is a REST API constant used to reference confirmpassword")
	public String PASSWORD_CONFIRM = "confirmpassword";

	/**
	 * This is a REST API constant used to display passwordError message.
	 */
	@Value("This is a REST API constant used to reference password mismatch")
	public String PASSWORD_ERROR = "PASSWORD_ERROR";

	/**
	 * This is a REST API constant to determine the user selected language.
	 */
	@Value("This is a REST API constant used to reference userSelectedLanguage")
	public String USER_SELECTED_LANGUAGE = "userSelectedLanguage";

	/**
	 * This is a REST API constant used to display value.
	 */
	@Value("This is a REST API constant used to reference value")
	public String VALUE = "value";

	/**
	 * This is a REST API constant used to reference the response object key -"account_id"
	 */
	@Value("This is a REST API constant used to reference account_id")
	public String ACCOUNT_ID = "account_id";

	/**
	 * This is a REST API constant used to reference the response object key -"account_type"
	 */
	@Value("This is a REST API constant used to reference account_type")
	public String ACCOUNT_TYPE = "account_type";


	/**
	 * This is a REST API constant used to reference the response object key -"account_ccy"
	 */
	@Value("This is a REST API constant used to reference account_ccy")
	public String ACCOUNT_CCY = "account_ccy";

	/**
	 * A screen name in the same form as AJAX_SCREEN, not a snake-case request key. It pairs with
	 * FUND_TRANSFER_MODULE below.
	 */
	@Value("This is a REST API constant used to refer FundTransferScreen")
	public String FUND_TRANSFER = "FundTransferScreen";

	/**
	 * Placeholder reference name specific to REST API
	 */
	@Value("This is a REST API constant used to refer module_ajax_mobile")
	public  String AJAX_SCREEN_MODULE = "module_ajax_mobile";

	/**
	 * The value mixes styles, "module_fundTransfer", while AJAX_SCREEN_MODULE is all lower case
	 * with underscores. Each must be kept exactly as written, because they are plain string keys
	 * with no case folding here.
	 */
	@Value("This is a REST API constant used to refer module_fundTransfer")
	public  String FUND_TRANSFER_MODULE = "module_fundTransfer";

	/**
	 * Plain lower-case key "count"; it is listed beside START but nothing here ties the two
	 * together.
	 */
	@Value("This is a REST API constant used to refer count")
	public String COUNT = "count";

	/**
	 * "start" is its own key and is not a prefix of START_DATE's "start_date". Exact-match code
	 * treats the two independently.
	 */
	@Value("This is a REST API constant used to refer start")
	public String START = "start";

	/**
	 *  This is a REST API constant used to refer entity
	 */
	@Value("This is a REST API constant used to refer entity")
	public  String ENTITY = "entity";

	/**
	 *  This is a REST API constant used to refer autoForward
	 */
	@Value("This is a REST API constant used to refer autoForward")
	public  String AUTO_FORWARD = "autoForward";

	/**
	 *  This is a REST API constant used to refer reauth_otp_response
	 */
	@Value("This is a REST API constant used to refer reauth_otp_response")
	public  String REAUTH_OTP_RESPONSE = "reauth_otp_response";

	/**
	 *  This is a REST API constant used to refer list_keys
	 */
	@Value("This is a REST API constant used to refer list_keys")
	public  String LIST_KEYS = "list_keys";

	/**
	 * Plain lower-case key "token", which exact-match lookups must use as written.
	 */
	@Value("This is a REST API constant used to refer token")
	public  String TOKEN = "token";

	/**
	 * The value "userBankTimeZone" does not follow the field name USER_TIME_ZONE. Search by the
	 * string value, not the field name, when tracing where this key is read or written.
	 */
	@Value("This is a REST API constant used to refer userBankTimeZone")
	public  String USER_TIME_ZONE = "userBankTimeZone";

	/**
	 * Camel case "returnComments", unlike the snake-case keys around it. It must be matched with
	 * that exact casing.
	 */
	@Value("This is a REST API constant used to refer returnComments")
	public  String RETURN_COMMENTS = "returnComments";

	/**
	 * Lower-case "mode"; see LOGIN_MODE below for the separate upper-case key.
	 */
	@Value("This is a REST API constant used to refer mode")
	public  String MODE = "mode";

	/**
	 * LOGIN_MODE is a different key from MODE despite the matching annotation text: "LOGIN_MODE"
	 * in upper case versus "mode" in lower case. Exact string lookups treat them as unrelated
	 * keys, so neither can stand in for the other.
	 */
	@Value("This is a REST API constant used to refer mode")
	public  String LOGIN_MODE = "LOGIN_MODE";

	/**
	 * Prefixed like COMPANY_NAME, so "REST_API_USER" cannot collide with a lower-case request key
	 * named "user".
	 */
	@Value("This is a REST API constant used to refer user")
	public String USER =  "REST_API_USER";

	/**
	 * "accept_terms" and T_AND_C_FLAG's "tandcflag" are separate keys. Renaming or merging one
	 * does not affect the other.
	 */
	@Value("This is a REST API constant used to refer accept_terms")
	public String ACCEPT_TERMS =  "accept_terms";

	/**
	 *  This is a REST API constant used to refer change_password_qa
	 */
	@Value("This is a REST API constant used to refer change_password_qa")
	public String CHANGE_PASSWORD_QA =  "change_password_qa";

	/**
	 *  This is a REST API constant used to refer new_password_value
	 */
	@Value("This is a REST API constant used to refer password_value")
	public String PASSWORD_VALUE_QA =  "new_password_value";


	/**
	 *  This is a REST API constant used to refer new_password_confirm
	 */
	@Value("This is a REST API constant used to refer password_confirm")
	public String PASSWORD_CONFIRM_QA =  "new_password_confirm";

	/**
	 *  This is a REST API constant used to refer new_user_name
	 */
	@Value("This is a REST API constant used to refer new_user_name")
	public String NEW_USER_NAME =  "new_user_name";

	/**
	 *  This is a REST API constant used to refer tandcflag
	 */
	@Value("This is a REST API constant used to refer new_user_name")
	public String T_AND_C_FLAG = "tandcflag";

	/**
	 *  This is a REST API constant used to refer phone
	 */
	@Value("This is a REST API constant used to refer phone")
	public String PHONE =  "phone";

	/**
	 *  This is a REST API constant used to refer email
	 */
	@Value("This is a REST API constant used to refer email")
	public String EMAIL =  "email";

	/**
	 * This is a date pattern used to validate date format
	 */
	@Value("This is a regular expression used to validate date format")
	public String DATE_VALIDATION_REGEX = "dd/MM/yyyy";

	/**
	 * This is a REST API constant used to reference start and end date
	 */
	@Value("This is a REST API constant used to refer start date")
	public  String START_DATE = "start_date";

	/**
	 * This is a REST API constant used to reference start and end date
	 */
	@Value("This is a REST API constant used to refer end date")
	public  String END_DATE = "end_date";


	/**
	 * This is a REST API constant used to reference the  constant value for refId  used in getValidationUsersList method
	 */
	@Value("This is a REST API constant used to refer refId")
	public String GETVALIDATIONUSERSLIST_REFID = "refId";

	/**
	 * This is a REST API constant used to reference the  constant value for tnxId  used in getValidationUsersList method
	 */
	@Value("This is a REST API constant used to refer tnxId")
	public String GETVALIDATIONUSERSLIST_TNXID = "tnxId";

	/**
	 * This is a REST API constant used to reference the  constant value for productCode  used in getValidationUsersList method
	 */
	@Value("This is a REST API constant used to refer productCode")
	public String GETVALIDATIONUSERSLIST_PRODUCTCODE = "productCode";

	/**
	 * This is a REST API constant used to reference the  constant value for tnxType  used in getValidationUsersList method
	 */
	@Value("This is a REST API constant used to refer productCode")
	public String GETVALIDATIONUSERSLIST_TNXTYPE = "tnxType";

	/**
	 *  This is a REST API constant used to refer min_amount
	 */
	@Value("This is a REST API constant used to refer min_amount")
	public String MIN_AMOUNT =  "min_amount";
	
	
	/**
	 *  This is a REST API constant used to refer max_amount
	 */
	@Value("This is a REST API constant used to refer max_amount")
	public String MAX_AMOUNT =  "max_amount";
	
	/**
	 *  This is a REST API constant used to refer cur_code
	 */
	@Value("This is a REST API constant used to refer cur_code")
	public String CUR_CODE =  "cur_code";
	
	/**
	 *  This is a REST API constant used to refer product_code
	 */
	@Value("This is a REST API constant used to refer product_code")
	public String PRODUCT_CODE =  "product_code";
	
	
	/*
	 * This is a REST API constant used to refer the currency pattern regex in restapi.properties
	 */
	@Value("This is a REST API constant used to refer date pattern regex in restapi.properties")
	public String CURRENCY_VALIDATION_REGEX_PROPERTY = "restapi.currency.pattern";
	/**
	 * This is a regular expression used to validate currency format
	 */
	@Value("This is a regular expression used to validate currency format")
	public String CURRENCY_VALIDATION_REGEX = JetspeedResources.getString(RestAPIConstants.CURRENCY_VALIDATION_REGEX_PROPERTY,"^(([1-9]\\d{0,2}(,\\d{3})*)|(([1-9]\\d*)?\\d))(\\.\\d\\d)?");
	
	/**
	 * This is a REST API constant used to display error message.
	 */
	@Value("This is a REST API constant used to reference error message for Minimum Amount is not in correct format")
	public String CURRENCY_PATTERN_MIN_AMOUNT_ERROR_MESSAGE = "CURRENCY_PATTERN_MIN_AMOUNT_ERROR_MESSAGE";
	
	
	/**
	 * This is a REST API constant used to display error message.
	 */
	@Value("This is a REST API constant used to reference error message for Minimum Amount is not in correct format")
	public String CURRENCY_PATTERN_MAX_AMOUNT_ERROR_MESSAGE = "CURRENCY_PATTERN_MAX_AMOUNT_ERROR_MESSAGE";
	
	/**
	 * This is a REST API constant used to display error message if end_date is not greater than start_date
	 */
	@Value("This is a regular expression used to validate if end_date is greater than start_date")
	public String INVALID_DATE_ERROR_MESSAGE = "INVALID_DATE_ERROR_MESSAGE";

	/**
	 * This is a REST API constant used it will be used to display response status as either a success or
	 * failure
	 */
	@Value("This is a REST API constant used to refer failed.")
	public String FAILED = "REST_API_FAILED";

	/**
	 * REST API constant used it will be used to display response status as either a success or
	 * failure
	 */
	@Value("This is a REST API constant used to refer success.")
	public String SUCCESS = "REST_API_SUCCESS";

	/**
	 * This is a REST API constant used to display error message.
	 */
	@Value("This is a REST API constant used to refer user has logged in.")
	public String USER_LOGGED_IN = "USER_LOGGED_IN";

	/**
	 * This is a REST API constant used to display error message.
	 */
	@Value("This is a REST API constant used to refer user is inactive.")
	public String USER_INACTIVE = "USER_INACTIVE";

	/**
	 * This is a REST API constant used to display error message.
	 */
	@Value("This is a REST API constant used to refer user is inactive.")
	public String USER_CURRENT_MODE = "USER_CURRENT_MODE";

	/**
	 * This is a REST API constant used to display response data.
	 */
	@Value("This is a REST API constant used to refer response.")
	public String RESPONSE = "response";

	/**
	 * This is a REST API constant used to display insufficient data.
	 */
	@Value("This is a REST API constant used to display error message.")
	public String INSUFFICIENT_DATA = "INSUFFICIENT_DATA";

	/**
	 * This is a REST API constant used to refer operation.
	 */
	@Value("This is a REST API constant used to refer operation.")
	public String OPERATION = "operation";

	/**
	 * This is a REST API constant used to refer tnxtype.
	 */
	@Value("This is a REST API constant used to refer tnxtype.")
	public String TNX_TYPE = "tnxtype";

	/**
	 * This is a REST API constant used to refer option.
	 */
	@Value("This is a REST API constant used to refer option.")
	public String OPTION = "option";

	/**
	 * This is a REST API constant used to display helpdesk properties  message.
	 */
	@Value("This is a REST API constant used to refer SubmitHelpdeskInitiation.")
	public String CONTACT_HELP_DESK_BUNDLE = "SubmitHelpdeskInitiation";

	/**
	 * This is an error message to be displayed if END_DATE does not match dd/mm/yyyy pattern
	 */
	@Value("This is an error message to be displayed if END_DATE does not match dd/mm/yyyy pattern")
	public String INVALID_PATTERN_END_DATE_MESSAGE = "INVALID_PATTERN_END_DATE_MESSAGE";

	/**
	 * This is an error message to be displayed if START_DATE does not match the pattern
	 */
	@Value("This is an error message to be displayed if START_DATE do matches the pattern")
	public String INVALID_PATTERN_START_DATE_MESSAGE = "INVALID_PATTERN_START_DATE_MESSAGE";

	/**
	 * Lower-case "en"; comparing it with "EN" through equals yields false. Use equalsIgnoreCase or
	 * normalise the other side when matching language codes against it.
	 */
	@Value("This is a REST API constant used to refer EN.")
	public String EN="en";

	/**
	 * This is a REST API constant used to refer PAB_THRESHOLD_AMOUNT_EXCEEDED.
	 */
	@Value("This is a REST API constant used to refer PAB_THRESHOLD_AMOUNT_EXCEEDED.")
	public String PAB_THRESHOLD_AMOUNT_EXCEEDED = "PAB_THRESHOLD_AMOUNT_EXCEEDED";

	/**
	 * This is a REST API constant used to refer PRE_APPROVED.
	 */
	@Value("This is a REST API constant used to refer PRE_APPROVED.")
	public String PRE_APPROVED = "pre_approved";

	/**
	 * This is a REST API constant used to refer APPLICANT_ACT_PAB.
	 */
	@Value("This is a REST API constant used to refer APPLICANT_ACT_PAB.")
	public String APPLICANT_ACT_PAB = "applicant_act_pab";

	/**
	 * This is a REST API constant used to refer PRE_APPROVED_STATUS.
	 */
	@Value("This is a REST API constant used to refer PRE_APPROVED_STATUS.")
	public String PRE_APPROVED_STATUS = "pre_approved_status";

	/**
	 * This is a REST API constant used to refer AUTO_FORWARD_SUBMIT.
	 */
	@Value("This is a REST API constant used to refer AUTO_FORWARD_SUBMIT.")
	public String AUTO_FORWARD_SUBMIT = "AUTO_FORWARD_SUBMIT";

	/**
	 * This is a REST API constant used to transfer date
	 */
	@Value("This is a REST API constant used to refer TRANSFER_DATE.")
	public  String TRANSFER_DATE = "transfer_date";

	/**
	 * This is a REST API constant used to todays date
	 */
	@Value("This is a REST API constant used to refer TODAYS_DATE.")
	public  String TODAYS_DATE = "todays_date";

	/**
	 * This is a REST API constant used to remittance text
	 */
	@Value("This is a REST API constant used to refer REMITTANCE_TEXT.")
	public  String REMITTANCE_TEXT = "remittance_details";

	/**
	 * This is a REST API constant used to transfer purpose
	 */
	@Value("This is a REST API constant used to refer TRANSFER_PURPOSE.")
	public  String TRANSFER_PURPOSE = "transfer_purpose_list";

	/**
	 * This is a REST API constant used to define product-types
	 */
	@Value("This is a REST API constant used to refer PRODUCT_TYPES.")
	public  String PRODUCT_TYPES = "product-types";

	/**
	 * This is a REST API constant used to reference dr-cr
	 */
	@Value("This is a REST API constant used to refer DR_CR.")
	public  String DR_CR = "dr-cr";

	/**
	 * This is a REST API constant used to reference bank abbv name
	 */
	@Value("This is a REST API constant used to refer BANK_ABBV_NAME.")
	public  String BANK_ABBV_NAME = "bank_abbv_name";


	/**
	 * This is a REST API constant used to reference currency type
	 */
	@Value("This is a REST API constant used to refer CURRENCYTYPE.")
	public  String CURRENCYTYPE = "currencyType";


	/**
	 * This is a REST API constant used to reference password value
	 */
	@Value("This is a REST API constant used to refer password_value.")
	public  String PASSWORDVALUE = "password_value";

	/**
	 * This is a REST API constant used to reference the REST API channel
	 */
	@Value("This is a REST API constant used to refer Rest API channel.")
	public  String REST_API_CHANNEL = "restAPI";

	/**
	 * This is a REST API constant used to reference the channel key
	 */
	@Value("This is a REST API constant used to refer Rest API channel constant.")
	public  String REST_API_CHANNEL_CONSTANT = "channel";


	/**
	 * This is a REST API constant used to reference tnx_currency
	 */
	@Value("This is a REST API constant used to refer Rest API channel constant.")
	public  String REST_API_TNX_CUR_CODE = "tnx_cur_code";


	/**
	 * This is a REST API constant to reference action
	 */
	@Value("This is a REST API constant used to refer action constant.")
	public  String REST_API_ACTION = "action";

	/** Zero, the starting total of the amount services. */
	public BigDecimal BIG_DECIMAL_AMOUNT_ZERO = BigDecimal.ZERO;
}
