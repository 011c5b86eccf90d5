/*
 * Decides which reauthentication mode a caller must complete before an action proceeds, and issues
 * the OTP for it. Each entry point copies request data into the GTPRunData parameters and runs
 * ReAuthenticationAjax.doPerform, which yields a reauth type; the non-transaction path gets it
 * from GTPSecurityCheck instead. When that type is OTP, the request content is hashed into a
 * reference key. The key is stored in the session under "reauthkey", and a second entry maps it to
 * the transaction, group or reference id. sendOTP must follow a type lookup in the same session,
 * because it requires the request's reference key to equal the stored "reauthkey". A resolved type
 * of "01" is reported as NO_REAUTH.
 */
package com.peltedex.openapi.api.services.reauthenticationtypeservice;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.transactionsapproval.validation.ValidateTransactionId;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.reauthenticationtype.AuthenticationMode;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeRequest;
import com.peltedex.openapi.model.reauthenticationtype.GenerateReauthenticationCodeResponse;
import com.peltedex.openapi.model.reauthenticationtype.GetReauthenticationTypeMultiSubmit;
import com.peltedex.openapi.model.reauthenticationtype.MultiTransactionPayload;
import com.peltedex.openapi.model.reauthenticationtype.MultiTransactionSubmissionPayload;
import com.peltedex.openapi.model.reauthenticationtype.Payload;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeMultiSubmissionResponse;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeRequest;
import com.peltedex.openapi.model.reauthenticationtype.ReauthenticationTypeResponse;
import com.peltedex.openapi.model.reauthenticationtype.SubmitResponse;
import com.peltedex.portal.webservices.apis.services.ReauthenticationService;
import com.oblatro.portal.common.ajax.actions.ReAuthenticationAjax;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;

import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReauthenticationTypeServiceImpl implements ReauthenticationTypeService {

	/**
	 * Suffix placed between the lower-cased product code and "_amt" for LN amend-type events,
	 * giving "ln_liab_amt".
	 */
	private static final String LIAB = "_liab";
    /**
     * Marker substring: if any multi-submit payload id contains it, the multi-submit path hashes
     * the ids instead of the event ids and skips the invalid-transaction check.
     */
    private static final String BENE = "BENE";
	

	@Autowired
	ReauthenticationService service;

	/**
	 * Strips common fields from the payload and turns request content into the OTP reference key
	 * used throughout this class.
	 */
	@Autowired
	ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;

	/**
	 * Parameter name under which addPayloadDataToRunData stores the whole payload wrapped as an
	 * XML record.
	 */
	private static final String TNX_DATA = "xml";
	
	/**
	 * Type reported when no reauthentication applies: when the feature flag is off, when the popup
	 * check fails, or when the resolved type is "01".
	 */
	public static final String REAUTH_NO = "NO_REAUTH";
	
	/**
	 * Parameter carrying the reference key into OTP generation; getMessageResponseForOTP reads it
	 * to find the session entries.
	 */
	private static final String REAUTH_REF_KEY = "reauthReferenceKey";
	
	/**
	 * Parameter that must read "Y" after OTP generation, or constructResponseAfterMailSent rejects
	 * the call with U01.
	 */
	private static final String MAIL_SENT = "isMailSent";

	/**
	 * Element-name suffix for the wrapper: product "LC" gives "<lc_tnx_record>" and
	 * "</lc_tnx_record>".
	 */
	private static final String TNX_RECORD = "_tnx_record>";

	private static final String PROD_CODE = "product_code";

	private static final String SUB_PROD_CODE = "sub_product_code";

	private static final String PRODUCT_CODE = "productCode";

	private static final String OPERATION = "operation";

	private static final String AMT = "_amt";

	private static final String TOTAL_AMT = "_total_amt";

	/**
	 * Separator inside the session value read by getMessageResponseForOTP; part 1 is a send count
	 * and part 2 a millisecond timestamp.
	 */
	private static final String REAUTH_VALUE_DELIMITER = "@@";

	private static final String CUR_CODE = "_cur_code";
	
	/**
	 * Session attribute holding the latest reference key; each OTP lookup overwrites it, so
	 * sendOTP accepts only the most recent key.
	 */
	private static final String REAUTHKEY = "reauthkey";
	
	private static final String REAUTH = "reauth";
	
	private static final String TNX_ID = "tnx_id";
	
	private static final String REF_ID = "ref_id";
	
	private static final String TRANSACTION_TYPE_CODE = "transactionTypeCode";
	
	private static final String TNXTYPE = "tnxtype";
	
	/**
	 * An internal call is marked by REQUEST-FROM "INTERNAL" together with ACTION "SET-ENTITY" or
	 * "SET-REFERENCE"; such calls take the non-transaction path keyed by ref_id.
	 */
	private static final String INTERNAL_REQUEST = "INTERNAL";
	
	private static final String REQUEST_FROM = "REQUEST-FROM";
	
	private static final String ACTION = "ACTION";
	
	private static final String SET_ENTITY = "SET-ENTITY";
	
	private static final String SET_REFERENCE = "SET-REFERENCE";
	
	/**
	 * Sub product code for which validateReauthenticationTypeRequest skips the amount check.
	 */
	private static String SE_SUB_PRODUCT_CODE = "CQBKR";
	
	/**
	 * Payload key whose string value "true" or "false" feeds isReauthPopUpExist.
	 */
	private static String PRE_APPROVED = "pre_approved";
	
	private static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code";
	
	private static final String TNX_AMT = "tnx_amt";	
	
	/**
	 * Users with this language get their amounts parsed through ConvertTools before the amounts
	 * are passed on.
	 */
	private static final String LANGUAGE_AR ="ar";
	
	@Autowired
	ValidateTransactionId validateTransactionId;
	
	/**
	 * Headers are read from this request on each call to choose between the internal and
	 * transaction paths.
	 */
	@Autowired
	HttpServletRequest httpServletRequest;

	/**
	 * Resolves the reauth type for one transaction or beneficiary group. The internal path returns
	 * early. Otherwise the operation is validated, the payload is copied into run data, and
	 * doPerform runs. An OTP result produces a hashed key, and the type is recorded in the session
	 * under the group or transaction id. The response echoes the request payload, except when
	 * reauth does not apply.
	 */
	@Override
	public ReauthenticationTypeResponse getReauthenticationType(@Valid ReauthenticationTypeRequest reauthenticationTypeRequest,
			GTPRunData data) throws Exception {

		ReauthenticationTypeResponse reauthTypeResponse = new ReauthenticationTypeResponse();

		final List<AuthenticationMode> items = new ArrayList<>();
		AuthenticationMode authmode = new AuthenticationMode();

		ArrayList<Payload> payloadList = reauthenticationTypeRequest.getTransactionPayload();
		// Builds a name-to-value map in which the first occurrence of a name wins; for two
		// "operation" entries, the later one is ignored.
		Map<String, String> payloadMap = payloadList.stream()
				.collect(HashMap<String, String>::new, (map, payloadItem) -> {
					if (!map.containsKey(payloadItem.getName())) {
						map.put(payloadItem.getName(), payloadItem.getValue());
					}
				}, Map::putAll);
		// A missing ACTION header becomes "", so the equals checks below need no null guard.
		String action = httpServletRequest.getHeader(ACTION) != null ? httpServletRequest.getHeader(ACTION) : "";
		
			// The internal entity or reference change skips validateOperation entirely; its type
			// comes from GTPSecurityCheck rather than from doPerform.
			if(httpServletRequest.getHeader(REQUEST_FROM) != null && INTERNAL_REQUEST.equals(httpServletRequest.getHeader(REQUEST_FROM)) && 
					(SET_ENTITY.equals(action) || SET_REFERENCE.equals(action))) {
				reauthTypeResponse = getReAuthTypeforNonTransaction(reauthenticationTypeRequest, data,
						reauthTypeResponse, items, authmode, payloadMap,action);
			
				return reauthTypeResponse;
			}else {
		// Every other path requires a non-blank operation; a blank one throws INVALID_OPERATION
		// before any run data is touched.
		validateOperation(payloadMap.get(OPERATION),data);

		// Reauth applies when the flag is on and either there is no groupId, or there is one and
		// isReauthPopUpExist approves; otherwise the NO_REAUTH branch below runs.
		if(DefaultResourceProvider.IS_REAUTH_ENABLED && ((payloadMap.containsKey("groupId") && isReauthPopUpExist(payloadMap)) || !payloadMap.containsKey("groupId"))){

		// A groupId marks a beneficiary request. It gets its own required-field checks and BM
		// parameters instead of the product payload copy.
		if(payloadMap.get("groupId") != null){
			validateBeneRequest(payloadMap, data);
			addReauthParamsForBene(payloadMap, data); // here set extra payload
		}else {
		// Validation must precede the copy, because addPayloadDataToRunData dereferences
		// product_code, and only this check rejects a blank one.
		validateReauthenticationTypeRequest(payloadMap, data);

		addPayloadDataToRunData(payloadMap, data);
		}

		// The channel marker is set before doPerform, which reads the parameters prepared above.
		data.getParameters().add("channel", "openAPI");
		ReAuthenticationAjax reAuthenticationAjax = new ReAuthenticationAjax();

		reAuthenticationAjax.doPerform(data);

		// On this path the type is read from the user object, while the multi-submit paths read
		// the "reauthType" parameter.
		String reauthType = ((GTPUser) data.getUser()).getReauthMode();
		String reauthReferenceKey = null;

		if (reauthType != null && reauthType.equals("OTP")) {
			String validTransactionId = "";
			// The hash key will map to the groupId when it is non-blank, and to tnx_id otherwise.
			if(StringUtils.isNotBlank(payloadMap.get("groupId"))) {
				validTransactionId = payloadMap.get("groupId");
			}else {
				validTransactionId = payloadMap.get("tnx_id");
			}
			// TreeMap orders the keys and NON_EMPTY drops null and empty values, so the same
			// payload yields the same JSON and hash whatever its input order.
			Map<String, String> sortedMap = new TreeMap<String, String>(
					reauthHashKeyGenAndValidatorService.removeCommonFields(payloadMap));

			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
			String json = mapper.writeValueAsString(sortedMap);

			reauthReferenceKey = reauthHashKeyGenAndValidatorService.generateReauthHashkey(json);
			// Two session entries are written: "reauthkey" holds the key checked by sendOTP, and
			// the key itself maps to the transaction id that getMessageResponseForOTP uses.
			data.getSession().setAttribute(REAUTHKEY, reauthReferenceKey);
			data.getSession().setAttribute(reauthReferenceKey, validTransactionId);

		} else {

			// Non-OTP types pass through unchanged; a null type throws ERR_UNAUTHORIZED_U05.
			nullCheckForReauthType(reauthType);
			
		}
		
		// "01" is converted only after the OTP branch; a null type has already thrown by this
		// point.
		reauthType = checkForNoReauth(reauthType);
		// The type is recorded under groupId if it is non-blank, else under tnx_id; with neither
		// present, nothing is stored.
		if(StringUtils.isNotBlank(payloadMap.get("groupId"))) {
			data.getSession().setAttribute(payloadMap.get("groupId"), reauthType);
		}else if(payloadMap.get(TNX_ID) != null) {
			data.getSession().setAttribute(payloadMap.get(TNX_ID), reauthType);
		}

		reauthTypeResponse.setTransactionPayload(reauthenticationTypeRequest.getTransactionPayload());
		authmode.setReauthenticationType(reauthType);
		// The reference key stays null unless the type was OTP.
		authmode.setReferenceKey(reauthReferenceKey);
		items.add(authmode);
		reauthTypeResponse.setItems(items);

		return reauthTypeResponse;

	}else{
		// When reauth does not apply, NO_REAUTH is stored only for a non-blank groupId, and the
		// response carries no transaction payload.
		if(StringUtils.isNotBlank(payloadMap.get("groupId"))){
			data.getSession().setAttribute(payloadMap.get("groupId"), REAUTH_NO);
		}
		authmode.setReauthenticationType(REAUTH_NO);
		items.add(authmode);
		reauthTypeResponse.setItems(items);
		return reauthTypeResponse;
	}
	}

	}

	/**
	 * Returns true when pre_approved is absent, when it equals "true", or when it equals "false"
	 * and REAUTH_POPUP_NONPAB_FLAG is set. Because && binds tighter than ||, an empty string fails
	 * all three tests and gives false.
	 */
	public static boolean isReauthPopUpExist(Map ebAccountDetails) {
		if(ebAccountDetails.get(PRE_APPROVED) == null || StringUtils.isNotEmpty((String) ebAccountDetails.get(PRE_APPROVED)) && ebAccountDetails.get(PRE_APPROVED).equals("true") ||
		 ebAccountDetails.get(PRE_APPROVED).equals("false") && DefaultResourceProvider.REAUTH_POPUP_NONPAB_FLAG){
			return true;
		}

		return false;
	}

	/**
	 * Maps operation "DRAFT_FEATURES" to "save" and any other value to "submit". It then sets
	 * product BM, the sub product from productType, and type code "01" for doPerform.
	 */
	private void addReauthParamsForBene(Map<String, String> payloadMap, GTPRunData data) {
		String reAuthOperation = "DRAFT_FEATURES".equals(payloadMap.get(OPERATION)) ? "save" : "submit";
		data.getParameters().setString("operation", reAuthOperation);
		data.getParameters().setString(PRODUCT_CODE,"BM");
		data.getParameters().setString("subProductCode", payloadMap.get("productType"));
		data.getParameters().setString(TRANSACTION_TYPE_CODE, "01");
		data.getParameters().setString(OPERATION,reAuthOperation);

	}

	/**
	 * Called only when groupId is non-null, so the first check catches an empty or whitespace-only
	 * groupId. A request without pre_approved passes isReauthPopUpExist and is then rejected here
	 * with PREAPPROVED_REQUIRED.
	 */
	private void validateBeneRequest(Map<String, String> payloadMap, GTPRunData data) {
		if (StringUtils.isBlank(payloadMap.get("groupId"))) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "GROUPID_REQUIRED", "groupId", null,null,null));	
		}
		if (StringUtils.isBlank(payloadMap.get("pre_approved"))) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "PREAPPROVED_REQUIRED", "preApproved", null,null,null));

		}
	}

	/**
	 * Handles internal entity and reference changes. When the flag is off, the response item holds
	 * a mode with no type and no key. When it is on, the type is recorded in the session under
	 * ref_id.
	 */
	private ReauthenticationTypeResponse getReAuthTypeforNonTransaction(
			ReauthenticationTypeRequest reauthenticationTypeRequest, GTPRunData data,
			ReauthenticationTypeResponse reauthTypeResponse, final List<AuthenticationMode> items,
			AuthenticationMode authmode, Map<String, String> payloadMap,String action) throws GTPException, Exception, JsonProcessingException, NoSuchAlgorithmException, ReauthAPIException {
		
		if(DefaultResourceProvider.IS_REAUTH_ENABLED) {
		
			// ACTION is copied into parameters because the validator reads it back from there
			// rather than from the header.
			data.getParameters().setString(REF_ID,payloadMap.get(REF_ID));
			data.getParameters().setString(ACTION, action);
			validateReauthenticationTypeNonTransactionRequest(payloadMap,data);
			// The type comes from the parameter the validator set, not from doPerform.
			String reauthType = data.getParameters().getString("reauthType");
			authmode.setReauthenticationType(reauthType);
			getOTPReAuthentication(data, authmode, payloadMap, reauthType);
			reauthType = checkForNoReauth(reauthType);
			data.getSession().setAttribute(data.getParameters().getString(REF_ID), reauthType);
		}
		reauthTypeResponse.setTransactionPayload(reauthenticationTypeRequest.getTransactionPayload());

		items.add(authmode);
		reauthTypeResponse.setItems(items);
		return reauthTypeResponse;
	}

	/**
	 * Uses the same sorted, NON_EMPTY hashing as the transaction path, but maps the key to ref_id
	 * and sets it on the mode directly.
	 */
	private void getOTPReAuthentication(GTPRunData data, AuthenticationMode authmode,
			Map<String, String> payloadMap, String reauthType)
			throws JsonProcessingException, NoSuchAlgorithmException, ReauthAPIException {
		if (reauthType != null && reauthType.equals("OTP")) {
	
			String validrefId = payloadMap.get(REF_ID);
		
			Map<String, String> sortedMap = new TreeMap<String, String>(
					reauthHashKeyGenAndValidatorService.removeCommonFields(payloadMap));
	
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
			String json = mapper.writeValueAsString(sortedMap);
	
			String reauthReferenceKey = reauthHashKeyGenAndValidatorService.generateReauthHashkey(json);
			data.getSession().setAttribute(REAUTHKEY, reauthReferenceKey);
			data.getSession().setAttribute(reauthReferenceKey, validrefId);
			authmode.setReferenceKey(reauthReferenceKey);
	
		} else {
	
			nullCheckForReauthType(reauthType);
		
		}
	}

	/**
	 * The condition reduces to: ref_id is non-blank and OpenAPIUtil.validateRefId accepts it for
	 * "masters". Anything else throws REFID_REQUIRED.
	 */
	private void validateReauthenticationTypeNonTransactionRequest(Map<String, String> payloadMap,
			GTPRunData data) throws GTPException, Exception {
		String referenceId = payloadMap.get(REF_ID);
		
		String action = "";
		if (!(StringUtils.isBlank(referenceId) || StringUtils.isNotBlank(referenceId) && !OpenAPIUtil.validateRefId(referenceId,"masters") ) ) {
			action = data.getParameters().getString(ACTION);
			
			// SET-ENTITY requires entityShortName and SET-REFERENCE requires customerReference;
			// each value is copied into parameters once its check passes.
			if(action.equals(SET_ENTITY)) {
				if(StringUtils.isBlank(payloadMap.get("entityShortName"))) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"ENTITY_SHORT_NAME_REQUIRED", "entityShortName", null, null, null));
				}
				data.getParameters().setString("entityShortName",payloadMap.get("entityShortName"));
			}else if(action.equals(SET_REFERENCE)){
				// A blank customerReference is reported under the
				// INVALID_LENGTH_CUSTOMER_REFERENCE key.
				if(StringUtils.isBlank(payloadMap.get("customerReference"))) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"INVALID_LENGTH_CUSTOMER_REFERENCE", "customerReference", null, null, null));
				}
				data.getParameters().setString("customerReference",payloadMap.get("customerReference"));
			}
			// The master record is checked against the user before the type is looked up.
			OpenAPIUtil.checkMasterDetails(referenceId, data.getGtpUser());
			Map<String, String> reAuthConfigParams = new HashMap<>();
			reAuthConfigParams.put("ref_id", referenceId);
			// The action is lower-cased, so "SET-ENTITY" becomes "set-entity", and is passed with
			// ref_id as the only config entry.
			String reauthType = GTPSecurityCheck.getReAuthType((GTPUser) data.getUser(),
					action.toLowerCase(), reAuthConfigParams, data);
			data.getParameters().setString("reauthType", reauthType);
		} else {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REFID_REQUIRED", REF_ID, null,null,null));
		}
	}

	private void validateOperation(String operation, GTPRunData data) {
		if (StringUtils.isBlank(operation)) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_OPERATION", "operation", null,null,null));
		}
	}
	
	/**
	 * The only rejection for a missing type: a null type throws ERR_UNAUTHORIZED_U05, and any
	 * non-null value returns.
	 */
	private void nullCheckForReauthType(String reauthType) throws ReauthAPIException {
		if (reauthType == null) {
			throw new ReauthAPIException("ERR_UNAUTHORIZED_U05");
		}
	}

	/**
	 * Maps only "01" to NO_REAUTH; every other value, null included, is returned unchanged.
	 */
	private String checkForNoReauth(String reauthType) {
		if ("01".equals(reauthType)) {
			return REAUTH_NO;
		}

		return reauthType;
	}

	/**
	 * Precondition: product_code is non-null, as checked by validateReauthenticationTypeRequest.
	 * The amount and currency keys are derived from it.
	 */
	private GTPRunData addPayloadDataToRunData(Map<String, String> payloadMap, GTPRunData data) {
		StringBuilder amountBuilder = new StringBuilder();

		String productCode = payloadMap.get(PROD_CODE);
		String Tnx_cur_code = null;
		StringBuilder curCodeBuilder = new StringBuilder();
		// EL and SI read their currency from "lc_cur_code"; other products read "<code>_cur_code",
		// so "BG" reads "bg_cur_code".
		if (productCode.equals("EL") || productCode.equals("SI")) {
			Tnx_cur_code = payloadMap.get(curCodeBuilder.append("LC".toLowerCase()).append(CUR_CODE).toString());
		} else {

			Tnx_cur_code = payloadMap.get(curCodeBuilder.append(productCode.toLowerCase()).append(CUR_CODE).toString());
		}
		String subProductCode = payloadMap.get(SUB_PROD_CODE);

		// Uses getAmount, not the amend variant that validation uses. For example, BK with LNRPN
		// reads "bk_total_amt".
		String amount = payloadMap.get(getAmount(productCode, amountBuilder, subProductCode,payloadMap).toString());
		String operation = payloadMap.get(OPERATION);
		String tnxTypeCode = payloadMap.get(TNXTYPE);
		String subTransactionTypeCode=payloadMap.get(SUB_TNX_TYPE_CODE);
		String tnxAmt = payloadMap.get(TNX_AMT);
		// Converts the payload with org.json, producing one element per map entry, and wraps it in
		// "<code_tnx_record>" for product "LC" as "<lc_tnx_record>...</lc_tnx_record>".
		JSONObject json = new JSONObject(payloadMap);

		String xmlString = XML.toString(json);

		StringBuilder transactionData= new StringBuilder();
		transactionData = transactionData.append("<").append(productCode.toLowerCase()).append(TNX_RECORD).append(xmlString).
				append("</").append(productCode.toLowerCase()).append(TNX_RECORD);
		
		data.getParameters().add(TNX_DATA, transactionData.toString());

		String mode = payloadMap.get("mode");

		// The language is dereferenced below, so the user must have one set.
		String language = ((GTPUser) data.getUser()).getLanguage();

		data.getParameters().add("mode", mode);
		data.getParameters().setString("productCode", productCode);
		data.getParameters().setString("subProductCode", subProductCode);
		data.getParameters().setString(OPERATION, operation);
		data.getParameters().setString(TRANSACTION_TYPE_CODE, tnxTypeCode);
		data.getParameters().setString("subTransactionTypeCode", subTransactionTypeCode);
		data.getParameters().setString("entity", payloadMap.get("entity"));
		data.getParameters().setString("currency", Tnx_cur_code);
		// For Arabic users, non-empty amounts are parsed with the language and passed on as
		// BigDecimal.toString; other values, including null, pass through as given.
		if (language.equals(LANGUAGE_AR) && StringUtils.isNotEmpty(amount)) {
			BigDecimal myValue = ConvertTools.stringAmountToBigDecimal(amount, language);
			data.getParameters().setString("amount", myValue.toString());
		}else {
			data.getParameters().setString("amount", amount);
		}
		if (language.equals(LANGUAGE_AR) && StringUtils.isNotEmpty(tnxAmt)) {
			BigDecimal myValue = ConvertTools.stringAmountToBigDecimal(tnxAmt, language);
			data.getParameters().setString("tnxAmt", myValue.toString());
		}else {
			data.getParameters().setString("tnxAmt", tnxAmt);
		}
		data.getParameters().setString("bank_abbv_name", payloadMap.get("bank_abbv_name"));

		return data;
	}

	/**
	 * Tries generateOTP first and answers as soon as it returns true. Otherwise it looks up the
	 * send record stored under "<referenceKey>_<id mapped to that key>". If the count in part 1
	 * has reached OTP_MAX_COUNT_ALLOWED and OTP_RESEND_MAX_TIMEOUT seconds have passed since the
	 * part 2 timestamp, it clears the record and tries once more. Any other outcome throws
	 * ERR_UNAUTHORIZED_U02.
	 */
	private SubmitResponse getMessageResponseForOTP(GTPRunData data, SubmitResponse items, GTPUser user) throws ReauthAPIException {
		final long currentTime = System.currentTimeMillis();
		String[] generatedOTPValues = null;
		long timeDifference = 0;
		final StringBuilder primaryKey = new StringBuilder();

		try {
	
			if (GTPSecurity.getAuthenticationInstance().generateOTP(data)) {
				return constructResponseAfterMailSent(data, items,user);
			}
	
			primaryKey.append(data.getParameters().getString(REAUTH_REF_KEY)).append("_");
			primaryKey.append(data.getSession().getAttribute(data.getParameters().getString(REAUTH_REF_KEY)));
			String baseKey = primaryKey.toString();
	
			// With fewer than three parts, timeDifference stays 0, and the timeout test then
			// passes only if OTP_RESEND_MAX_TIMEOUT is zero or less.
			if (data.getSession().getAttribute(baseKey) != null) {
				generatedOTPValues = data.getSession().getAttribute(baseKey).toString().split(REAUTH_VALUE_DELIMITER, 0);
			}
			if (generatedOTPValues != null && generatedOTPValues.length == 3) {
	
				timeDifference = currentTime - Long.parseLong(generatedOTPValues[2]);
	
			}
	
			// Example: a value of "a@@3@@1000" read at time 61000 gives 60000 ms, or 60 seconds.
			// With a maximum count of 3 and a timeout of 60, the record is cleared and generation
			// is retried.
			if (Integer.parseInt(data.getSession().getAttribute(baseKey).toString().split(REAUTH_VALUE_DELIMITER)[1]) >= DefaultResourceProvider.OTP_MAX_COUNT_ALLOWED
					&& DefaultResourceProvider.OTP_RESEND_MAX_TIMEOUT <= TimeUnit.MILLISECONDS.toSeconds(timeDifference)) {
				data.getSession().setAttribute(baseKey, null);
				if (GTPSecurity.getAuthenticationInstance().generateOTP(data)) {
					return constructResponseAfterMailSent(data, items,user);
				}
			}
			
			throw new ReauthAPIException("ERR_UNAUTHORIZED_U02");
		
			
		}catch (UnknownEntityException | GTPException | NoSuchAlgorithmException | InterfaceException e) {
			throw new ReauthAPIException(e.getMessage(),e);
		}
	}

	/**
	 * Success requires isMailSent "Y". The message is set in English, while the key and a second
	 * message use the user's language; otherwise the call throws U01.
	 */
	private SubmitResponse constructResponseAfterMailSent(GTPRunData data, SubmitResponse items,GTPUser user) throws ReauthAPIException {
		if (data.getParameters().get(MAIL_SENT).equals("Y")) {
			items.setMessage(Localization.getString("en", "REAUTH_MESSAGE"));
			items.setMessageKey(Localization.getString(user.getLanguage(), "REAUTH_MSGKEY"));
			items.setUserLangaugeMessage(Localization.getString(user.getLanguage(), "REAUTH_MESSAGE"));
		}else{
			throw new ReauthAPIException("ERR_UNAUTHORIZED_U01");
		}
		return items;
	}

	/**
	 * Requires product_code and checks the amount, except for SAVE_TEMPLATE and sub products
	 * CQBKR, LNCDS and ULOAD. SUBMIT additionally requires tnx_id, then ref_id, and checks the
	 * product details. The operation is non-null here because validateOperation ran first.
	 */
	private void validateReauthenticationTypeRequest(Map<String, String> payloadMap, GTPRunData data)
			throws GTPException {

		String subProductCode = payloadMap.get(SUB_PROD_CODE);
		String productCode = payloadMap.get(PROD_CODE);

		if (StringUtils.isBlank(productCode)) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "PRODUCTCODE_REQUIRED", PROD_CODE, null,null,null));
		} 

		if (!(payloadMap.get(OPERATION).equals("SAVE_TEMPLATE") || SE_SUB_PRODUCT_CODE.equals(subProductCode) || "LNCDS".equals(subProductCode) || "ULOAD".equals(subProductCode))) {
			validateProductAmount(productCode, payloadMap, data, subProductCode);
		}
		// transaction_id is a mandatory parameter for Submit action
		if (payloadMap.get(OPERATION).equals("SUBMIT")) {
			if (StringUtils.isBlank(payloadMap.get(TNX_ID))) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "TNXID_REQUIRED", TNX_ID, null,null,null));
			}

			else if (StringUtils.isBlank(payloadMap.get(REF_ID))) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "REFID_REQUIRED", REF_ID, null,null,null));
			}
			OpenAPIUtil.checkProductDetails(productCode, payloadMap.get(REF_ID), payloadMap.get(TNX_ID), data, false);

		}

	}

	/**
	 * Passes when (the product is exempt, or tnxtype is not "01", or an amount is present) and
	 * (tnxtype is not "03", or an amount is present). For example, "BG" with tnxtype "01" and no
	 * bg_amt throws AMOUNT_INVALID naming "bg_amt". With tnxtype "03", an amount is required even
	 * for exempt products.
	 */
	private void validateProductAmount(String productCode, Map<String, String> payloadMap, GTPRunData data,
			String subProductCode) {

		StringBuilder product_amt = new StringBuilder();

		product_amt = getAmountForReauthAmendTnx(productCode, product_amt, subProductCode,payloadMap.get(SUB_TNX_TYPE_CODE), payloadMap.get(TNXTYPE), payloadMap);
		if (((("SE".equals(productCode) && ("SEEML".equals(subProductCode) || "CTCHP".equals(subProductCode))) || ("SE".equals(productCode) && "COCQS".equals(subProductCode)) || ("EL".equals(productCode) && GTPSecurity.isCustomer(data))) || !("01".equals(payloadMap.get(TNXTYPE)))
				|| !StringUtils.isBlank(payloadMap.get(product_amt.toString())))
				&& (!("03".equals(payloadMap.get(TNXTYPE)))
				|| !StringUtils.isBlank(payloadMap.get(product_amt.toString())))) {
			return;
		}
		throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMOUNT_INVALID",
				product_amt.toString(), null,null,null));

	}

	/**
	 * The builder is appended to, so callers pass an empty one. When the amend flag is on, tnxtype
	 * is "03", the sub type is "01" or "02", and the product is LC, SI, EC or BG, the key is
	 * "tnx_amt"; otherwise getAmount decides.
	 */
	private StringBuilder getAmountForReauthAmendTnx(String productCode, StringBuilder product_amt,
			String subProductCode, String subTransactionTypeCode, String tnxtype, Map<String, String> payloadMap) {
		if((DefaultResourceProvider.AUTHMATRIX_AMEND_EVENT_AMT_ENABLE) && (("03").equals(tnxtype)) && 
				(("01".equals(subTransactionTypeCode) || "02".equals(subTransactionTypeCode))) && 
				("LC".equals(productCode) || "SI".equals(productCode) || "EC".equals(productCode) || "BG".equals(productCode)))
				return product_amt.append("tnx").append(AMT);
		
		return getAmount(productCode, product_amt, subProductCode,payloadMap);
	}

	/**
	 * Derives the payload key holding the amount: TF gives "req_amt", EL and SI give "lc_amt", and
	 * the default lower-cases the code, so "BG" gives "bg_amt". A String switch requires a
	 * non-null productCode.
	 */
	private StringBuilder getAmount(String productCode, StringBuilder product_amt, String subProductCode,
			Map<String, String> payloadMap) {

		switch (productCode) {
		case "BK":
			return getBulkAmount(productCode, subProductCode, product_amt);
		case "LN":
			return getLnAmount(productCode, product_amt, payloadMap);
		case "TF":
			return product_amt.append("req").append(AMT);
		case "EL":
			return product_amt.append("LC".toLowerCase()).append(AMT);
		case "SI":
			return product_amt.append("LC".toLowerCase()).append(AMT);

		default:
			return product_amt.append(productCode.toLowerCase()).append(AMT);
		}

	}

	/**
	 * Gives "ln_liab_amt" when tnxtype is "13" or "03", and "ln_amt" otherwise, including when
	 * tnxtype is absent.
	 */
	private StringBuilder getLnAmount(String productCode, StringBuilder product_amt, Map<String, String> payloadMap) {
		if(payloadMap != null && payloadMap.get("tnxtype")!= null && (payloadMap.get("tnxtype").equals("13") || payloadMap.get("tnxtype").equals("03"))) {
			return product_amt.append(productCode.toLowerCase()).append(LIAB).append(AMT);
	  }
		return product_amt.append(productCode.toLowerCase()).append(AMT);
	}

	/**
	 * Gives "bk_total_amt" for LNRPN and BLFP and "bk_amt" otherwise; the switch requires a
	 * non-null subProductCode.
	 */
	private StringBuilder getBulkAmount(String productCode, String subProductCode, StringBuilder product_amt) {
		switch (subProductCode) {
		case "LNRPN":
			return product_amt.append(productCode.toLowerCase()).append(TOTAL_AMT);
		case "BLFP":
			return product_amt.append(productCode.toLowerCase()).append(TOTAL_AMT);
		default:
			return product_amt.append(productCode.toLowerCase()).append(AMT);
		}
	}

	/**
	 * Checks run in order: a stored "reauthkey" (U04), a non-blank mode (REAUTH_REQUIRED), mode
	 * "OTP" (INVALID_REAUTHMODE), a non-blank key, and a key equal to the stored one (U01). Only
	 * then is an OTP generated.
	 */
	@Override
	public GenerateReauthenticationCodeResponse sendOTP(@Valid GenerateReauthenticationCodeRequest generateReauthCodeRequest,
			GTPRunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		if (data.getSession().getAttribute(REAUTHKEY) == null) {
			throw new ReauthAPIException("ERR_UNAUTHORIZED_U04");
		}

		if (StringUtils.isBlank(generateReauthCodeRequest.getReauthenticationMode())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTH_REQUIRED", REAUTH, null,null,null));
		}  if (StringUtils.isNotBlank(generateReauthCodeRequest.getReauthenticationMode())
				&& !generateReauthCodeRequest.getReauthenticationMode().equals("OTP")) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_REAUTHMODE", REAUTH, null,null,null));

		} else if (StringUtils.isBlank(generateReauthCodeRequest.getReferenceKey())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REAUTHREFKEY_REQUIRED", REAUTH, null,null,null));
		}else if (!data.getSession().getAttribute(REAUTHKEY).equals(generateReauthCodeRequest.getReferenceKey())){
			throw new ReauthAPIException("ERR_UNAUTHORIZED_U01");
		}

		// The reference key goes into parameters because getMessageResponseForOTP reads it from
		// there.
		data.getParameters().add(REAUTH_REF_KEY, generateReauthCodeRequest.getReferenceKey());
		if (org.apache.commons.lang3.StringUtils.isNotBlank(generateReauthCodeRequest.getPreferredMode())){
			data.getParameters().add("PREFERRED_MODE_REAUTH", generateReauthCodeRequest.getPreferredMode());
		}

		SubmitResponse items = new SubmitResponse();
		GenerateReauthenticationCodeResponse generateReauthenticationCodeResponse = new GenerateReauthenticationCodeResponse();
	
			// Fills the messages on items in place or throws; its return value is not needed.
			getMessageResponseForOTP(data, items,user);

		items.setReauthenticationMode(generateReauthCodeRequest.getReauthenticationMode());
		items.setReferenceKey(generateReauthCodeRequest.getReferenceKey());
		items.setUserLanguage(user.getLanguage());
		generateReauthenticationCodeResponse.setItems(items);
		return generateReauthenticationCodeResponse;
	}

	/**
	 * With the flag off, returns NO_REAUTH without echoing the payload. Otherwise it runs
	 * doPerform with MB list keys and joins the ids with commas; event ids "T1" and "T2" become
	 * "T1,T2". On OTP it hashes that plain string rather than JSON and records the type under it.
	 */
	@Override
	public ReauthenticationTypeMultiSubmissionResponse getReauthenticationTypeMultiSubmit(GTPRunData data, GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest) throws Exception {

		ReauthenticationTypeMultiSubmissionResponse reauthenticationTypeMultiSubmissionResponse = new ReauthenticationTypeMultiSubmissionResponse();
		final List<AuthenticationMode> items = new ArrayList<>();
		AuthenticationMode authmode = new AuthenticationMode();
		if(DefaultResourceProvider.IS_REAUTH_ENABLED) {
    	MultiTransactionPayload multiTransactionPayload = reauthenticationTypeMultiSubmitRequest.getMultiTransactionSubmissionPayload();

    	ArrayList<MultiTransactionSubmissionPayload> payloadList = reauthenticationTypeMultiSubmitRequest.getMultiTransactionSubmissionPayload();

		// The ids are collected first so the BENE marker can decide between checking event ids and
		// using the ids themselves.
		String[] beneIds = payloadList.stream().map(payload -> payload.getId())
				.toArray(String[]::new);

		boolean beneFlag = false;
		for (String beneId : beneIds) {
			if (StringUtils.contains(beneId, BENE)) {
				beneFlag = true;
				break;
			}
		}
		
		if(!beneFlag) {
			//Validate Invalid Transactions
			OpenAPIUtil.checkInvalidTransactions(payloadList, data, false);
		}
		
    	String[] transactionId = payloadList.stream().map(payload -> payload.getEventId())
         				.toArray(String[]::new);

    	transactionId = beneFlag ? beneIds : transactionId;

		String referenceKey = null;

		data.getParameters().add("channel", "openAPI");
		addMultiSubmitDataToRundata(payloadList,data); // here set extra payload 
		ReAuthenticationAjax reAuthenticationAjax = new ReAuthenticationAjax();

		reAuthenticationAjax.doPerform(data);

		// On this path the type is read from the parameter set by doPerform.
		String reAuthType = data.getParameters().getString("reauthType");
		String validTransactions = StringUtils.join(transactionId, ",");

		if (reAuthType != null && reAuthType.equals("OTP")) {
			referenceKey = reauthHashKeyGenAndValidatorService.generateReauthHashkey(validTransactions);
			authmode.setReferenceKey(referenceKey);
			data.getParameters().add(REAUTH_REF_KEY, referenceKey);
			data.getSession().setAttribute(REAUTHKEY, referenceKey);
			data.getSession().setAttribute(referenceKey, validTransactions);

		} else {

			nullCheckForReauthType(reAuthType);
			
		}
		
		reAuthType = checkForNoReauth(reAuthType);

		// The type is recorded under the joined id string, such as "T1,T2".
		data.getSession().setAttribute(validTransactions, reAuthType);
		authmode.setReauthenticationType(reAuthType);
		items.add(authmode);
		reauthenticationTypeMultiSubmissionResponse.setItems(items);
		reauthenticationTypeMultiSubmissionResponse.setMultiTransactionSubmissionPayload(multiTransactionPayload);
		return reauthenticationTypeMultiSubmissionResponse;

	}else {
		authmode.setReauthenticationType(REAUTH_NO);
		items.add(authmode);
		reauthenticationTypeMultiSubmissionResponse.setItems(items);
		return reauthenticationTypeMultiSubmissionResponse;
	}
	}
	/**
	 * Reads only the first entry's sub product, so the list must not be empty; the operation
	 * parameter is rewritten with its own current value.
	 */
	private void addMultiSubmitBeneDataToRundata(ArrayList<MultiTransactionSubmissionPayload> payloadList,
												 GTPRunData data) {

		data.getParameters().setString(PRODUCT_CODE, "BM");
		data.getParameters().setString("subProductCode",payloadList.get(0).getSubProductCode());
		data.getParameters().setString(TRANSACTION_TYPE_CODE, "01");
		data.getParameters().setString(OPERATION,data.getParameters().getString(OPERATION));
	}

	/**
	 * Builds one "id_eventId_productCode_subProductCode" entry per payload, each followed by a
	 * comma that is kept, as in "G1_E1_LC_LCSTD,G2_E2_BG_BGSTD,".
	 */
	private GTPRunData addMultiSubmitDataToRundata(ArrayList<MultiTransactionSubmissionPayload> payloadList, GTPRunData data) {

		StringBuilder listKeys = new StringBuilder();
		for (MultiTransactionSubmissionPayload multiTnxPayload : payloadList) {
			listKeys = listKeys.append(String.join("_",multiTnxPayload.getId(),multiTnxPayload.getEventId(),multiTnxPayload.getProductCode(),multiTnxPayload.getSubProductCode())).append(",");
		}
		data.getParameters().setString(PRODUCT_CODE, "MB");
		data.getParameters().setString(TRANSACTION_TYPE_CODE, "21");
		data.getParameters().setString("list_keys", listKeys.toString());

		return data;
	}

	/**
	 * Builds the same list_keys format as addMultiSubmitDataToRundata, as a map with product MB
	 * and the given type code.
	 */
	protected Map<String, String> getReAuthConfigParams(String tnxTypeCode, GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest ) {
		StringBuilder listKeys = new StringBuilder();

		ArrayList<MultiTransactionSubmissionPayload> payloadList = reauthenticationTypeMultiSubmitRequest.getMultiTransactionSubmissionPayload();
		for (MultiTransactionSubmissionPayload multiTnxPayload : payloadList) {
			listKeys = listKeys.append(String.join("_", multiTnxPayload.getId(), multiTnxPayload.getEventId(), multiTnxPayload.getProductCode(),multiTnxPayload.getSubProductCode())).append(",");
		}
		Map<String, String> reAuthConfigParams = new HashMap<>();
		reAuthConfigParams.put("productCode", "MB");
		reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
		reAuthConfigParams.put("list_keys",listKeys.toString());
		return reAuthConfigParams;
	}

	/**
	 * Reads the transaction id from the "tnxid" parameter and list_keys from the caller. Here "01"
	 * is mapped to NO_REAUTH before the OTP test, so it never reaches the null check. On OTP the
	 * raw transaction id is hashed.
	 */
	@Override
	public ReauthenticationTypeResponse getReauthenticationTypeOpenApiSubmit(GTPRunData data, String listKeys)
			throws GTPException, NoSuchAlgorithmException,Exception {
		String transactionId = data.getParameters().getString("tnxid");
		AuthenticationMode authmode = new AuthenticationMode();
		String referenceKey = null;
		data.getParameters().add("channel", "openAPI");

		addOpenApiSubmitDataToRundata(listKeys, data); // here set extra payload

		ReAuthenticationAjax reAuthenticationAjax = new ReAuthenticationAjax();
		reAuthenticationAjax.doPerform(data);
		String reAuthType = data.getParameters().getString("reauthType");

		reAuthType = checkForNoReauth(reAuthType);

		if ("OTP".equals(reAuthType)) {
			referenceKey = reauthHashKeyGenAndValidatorService.generateReauthHashkey(transactionId);
			data.getParameters().add(REAUTH_REF_KEY, referenceKey);
			data.getSession().setAttribute(REAUTHKEY, referenceKey);
			data.getSession().setAttribute(referenceKey, transactionId);
		} else {
			nullCheckForReauthType(reAuthType);
		}
		authmode.setReauthenticationType(reAuthType);
		authmode.setReferenceKey(referenceKey);
		// The type is recorded under the transaction id, whether or not it was OTP.
		data.getSession().setAttribute(transactionId, reAuthType);
		ReauthenticationTypeResponse reauthTypeResponse = new ReauthenticationTypeResponse();
		final List<AuthenticationMode> items = new ArrayList<>();
		authmode.setReauthenticationType(reAuthType);
		items.add(authmode);
		reauthTypeResponse.setItems(items);
		return reauthTypeResponse;
	}

	/**
	 * Sets the same MB and "21" parameters as the multi-submit path, with list_keys passed in
	 * already built.
	 */
	private GTPRunData addOpenApiSubmitDataToRundata(String listKeys, GTPRunData data) {
		data.getParameters().setString(PRODUCT_CODE, "MB");
		data.getParameters().setString(TRANSACTION_TYPE_CODE, "21");
		data.getParameters().setString("list_keys", listKeys);
		return data;
	}

	/**
	 * Applies reauth only when the flag is on and the first entry's group passes
	 * isReauthExistsForBene. The group id of the first entry is hashed on OTP and used as the
	 * session key for the type.
	 */
	@Override
	public ReauthenticationTypeMultiSubmissionResponse getReauthenticationTypeMultiBeneSubmit(GTPRunData data,
			@Valid GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest) throws Exception {
		ReauthenticationTypeMultiSubmissionResponse reauthenticationTypeMultiSubmissionResponse = new ReauthenticationTypeMultiSubmissionResponse();
		final List<AuthenticationMode> items = new ArrayList<>();
		AuthenticationMode authmode = new AuthenticationMode();

		ArrayList<MultiTransactionSubmissionPayload> payloadList = reauthenticationTypeMultiSubmitRequest.getMultiTransactionSubmissionPayload();
		if(DefaultResourceProvider.IS_REAUTH_ENABLED && isReauthExistsForBene(reauthenticationTypeMultiSubmitRequest, payloadList)) {
			MultiTransactionPayload multiTransactionPayload = reauthenticationTypeMultiSubmitRequest.getMultiTransactionSubmissionPayload();

			String referenceKey = null;

			data.getParameters().add("channel", "openAPI");
			addMultiSubmitBeneDataToRundata(payloadList, data); // here set extra payload
			ReAuthenticationAjax reAuthenticationAjax = new ReAuthenticationAjax();

			reAuthenticationAjax.doPerform(data);

			String reAuthType = data.getParameters().getString("reauthType");
			String validGroupTransaction = payloadList.get(0).getId();

			if (reAuthType != null && reAuthType.equals("OTP")) {
				referenceKey = reauthHashKeyGenAndValidatorService.generateReauthHashkey(validGroupTransaction);
				authmode.setReferenceKey(referenceKey);
				data.getParameters().add(REAUTH_REF_KEY, referenceKey);
				data.getSession().setAttribute(REAUTHKEY, referenceKey);
				data.getSession().setAttribute(referenceKey, validGroupTransaction);

			} else {

				nullCheckForReauthType(reAuthType);

			}
			reAuthType = checkForNoReauth(reAuthType);

			data.getSession().setAttribute(validGroupTransaction, reAuthType);
			authmode.setReauthenticationType(reAuthType);
			items.add(authmode);
			reauthenticationTypeMultiSubmissionResponse.setItems(items);
			reauthenticationTypeMultiSubmissionResponse.setMultiTransactionSubmissionPayload(multiTransactionPayload);
			return reauthenticationTypeMultiSubmissionResponse;
		}
		authmode.setReauthenticationType(REAUTH_NO);
		items.add(authmode);
		reauthenticationTypeMultiSubmissionResponse.setItems(items);
		return reauthenticationTypeMultiSubmissionResponse;
	}

	/**
	 * Looks up the pre-approved marker for the first entry's group. Returns true for "Y", or for
	 * "N" when REAUTH_POPUP_NONPAB_FLAG is set; any other value gives false.
	 */
	private boolean isReauthExistsForBene(@Valid GetReauthenticationTypeMultiSubmit reauthenticationTypeMultiSubmitRequest,
										  ArrayList<MultiTransactionSubmissionPayload> payloadList) throws GTPException {
		String preApproved = OpenAPIUtil.getExistingPreApprovedBeneDetailsFromGroup(payloadList.get(0).getId());

		if(StringUtils.isNotEmpty(preApproved) && preApproved.equals("Y") ||
				preApproved.equals("N") && DefaultResourceProvider.REAUTH_POPUP_NONPAB_FLAG){
			return true;
		}

		return false;
	}
}
