/*
 * Builds request descriptors for a payments backend: each PaymentsService method fills the
 * JSONObject it is given with an endpoint path, an HTTP method, an optional JSON payload and flag
 * keys, then returns that same object, and no HTTP call is made here. Endpoints start from
 * DefaultResourceProvider constants and are extended with reference numbers, path segments and
 * query parameters taken from the caller's HashMap or from the Turbine run data stored in the
 * JSONObject. Most builders copy userData and runData into the descriptor, and every branch that
 * builds an endpoint ends with setHeadersData, which adds fixed header entries. The hasQueryParam
 * key records whether a '?' has already been written, so later parameters are joined with '&'. The
 * only shared state is static constant strings; all per-request state lives in the caller's
 * JSONObject.
 */
package com.oblatro.portal.payments.services;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.web.multipart.MultipartFile;

/**
 * Has no instance fields, so each call depends only on its arguments; the JSONObject argument is
 * changed in place and returned, so callers see every key written here.
 */
public class FCMPayments  extends TurbineBaseService implements PaymentsService{
	
	/**
	 * Used both as the key read from the caller's map and as the key written into the descriptor,
	 * so the request id passes through under the same name.
	 */
	private static final String X_REQUEST_ID = "X-Request-ID";

	private static final String LIQUIDATION_DATE_DURATION = "liquidationDateDuration";
	private static final String PAYMENTS_OVERVIEW = "paymentsOverview";
	private static final String CLIENT_NAME = "clientName";
	private static final String UPLOAD_DATE = "uploadDate";
	private static final String INITIATION_DATE = "initiationDate";
	private static final String DEBTOR = "debtor";
	private static final String SUB_RESPONSE_ARRAY = "subResponseArray";
	private static final String DD_MM_YYYY = "dd/MM/yyyy";
	private static final String INITIATIONDATE2 = "initiationdate2";
	private static final String INITIATIONDATE = "initiationdate";
	private static final String BATCH_STATUS = "batchstatus";
	private static final String DEBTORIDENTIFICATION2 = "debtoridentification";
	private static final String USER_LANGUAGE = "userLanguage";
	/**
	 * Placeholder inside the all-payments endpoint template, replaced by the client id in
	 * getAllTab.
	 */
	private static final String DEBTOR_ID_PATH_VAR = "{debtorId}";
	private static final String FILTER_PARAM = "filterParam";
	/**
	 * Starts with '&' and is used once a query has been opened; TRANSACTIONSTATUS below is the '?'
	 * form used when this parameter comes first.
	 */
	private static final String TRANSACTION_STATUS = "&transactionStatus=";
	private static final String SORTORDER = "sortorder";
	private static final String BULK_LISTING_SCREEN = "bulkListing";
	private static final String PAYMENT_HEADER = "paymentHeader";
	/**
	 * With the zone set to GMT, the XXX offset pattern prints a zero offset as the letter Z, so
	 * default range dates end in Z.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
	/**
	 * Here Z is a quoted literal, not an offset, so this pattern prints whatever zone the
	 * formatter uses and then appends the letter Z.
	 */
	private static final String FCM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	private static final String TO_DATE = "&toDate=";
	/**
	 * FROM_DATE opens a query with '?'; FROM_DATE1 joins with '&' for endpoints that already carry
	 * a query parameter.
	 */
	private static final String FROM_DATE = "?fromDate=";
	private static final String FROM_DATE1 = "&fromDate=";
	private static final String PAYMENTS = "payments";
	private static final String LIST_SCREEN = "LIST_SCREEN";
	/**
	 * Public so other classes can read the same key; set to true whenever the built endpoint
	 * already contains a '?'.
	 */
	public static final String HAS_QUERY_PARAM = "hasQueryParam";
	private static final String IS_LIST_DEF_CALL = "IS_LIST_DEF_CALL";
	private static final String SET_SSO = "set_sso";
	private static final String RUN_DATA = "runData";
	private static final String USER_DATA = "userData";
	private static final String API_END_POINTS = "apiEndPoints";
	private static final String HTTP_METHOD = "httpMethod";
	private static final String PAYMENT_REF_NUMBER = "paymentReferenceNumber";
	private static final String INSTRUMENT_REF_NUMBER = "instrumentPaymentReference";
	private static final String JSONPAYLOAD = "jsonPayLoad";
	public static final String IS_LIST_DEF = "isListDef";
	private static final String IS_FORK_JOIN = "isForkJoin";
	private static final String RESPONSE_ARRAY = "responseArray";
	public static final String SET_LIMIT_AND_OFFSET = "setLimitAndOffset";
	private static final String REQUEST = "request";

	 private static final String INTERFACE_CODE = "interfaceCode";
	 private static final String DEBTORIDENTIFICATION = "debtorIdentification";
	 /**
	  * Sort-field value that the listing methods translate to clientName before sending it as the
	  * sort parameter.
	  */
	 private static final String DEBTOR_NAME = "debtor@name";
	 private static final String FILE = "file";
	 private static final String MULTIPART_FORM_DATA = "multipartFormData";
	 private static final String CONTENT_TYPE = "contentType"; 
	 private static final String MODULE= "module";
	 private static final String MODULE_PARAM_KEY = "&module=";
	 private static final String SORT_PARAM_KEY = "&sort=";
	 private static final String SORT_FIELD = "sortfield";
	 /**
	  * Sort suffixes appended to a field name, so uploadDate with DESC becomes "uploadDate+desc";
	  * in a query string '+' decodes to a space.
	  */
	 private static final String DESC = "+desc";
	 private static final String ASC = "+asc";
	 
	 private static final Logger LOG = LoggerFactory.getLogger(FCMPayments.class);
	 
	private static final String PAYMENTS_PENDING_ACTION = "paymentsPendingAction";

	private static final String ACTION_STATUS = "?ActionStatus=";

	private static final String INSTRUMENT_STATUS = "instrumentstatus";
	/**
	 * Request key whose value, with '|' turned into ',', is sent as the creditorName filter in
	 * getPaymentDetails.
	 */
	private static final String BENEFICIARY_NAME = "creditordetails@creditorname";
	
	 private static final String CREDITOR_NAME_AMPERSAND = "&creditorName=";
	 private static final String CREDITOR_NAME = "?creditorName=";
	private static final String TRANSACTIONSTATUS = "?transactionStatus=";
	private static final String AMOUNT = "amount";
	private static final String PAYMENT_DETAIL = "paymentDetail";
	private static final String CHECKER_REMARKS = "checkerRemarks";
	private static final String DEFAULT_CLIENT = "defaultClient";
	private static final String FILE_NAME = "fileName";
	private static final String FILE_NAME_URL = "&fileName=";
	private static final String GROUP_FILTER_ID = "groupFilterId";
	private static final String GROUP_FILTER_URL = "&groupId=";

	/**
	 * Describes a POST of a single electronic transfer: the map's request entry is sent unchanged
	 * as the payload to the fixed single-transfer endpoint. If object is not a HashMap, jsonObj
	 * comes back unchanged; a missing request entry throws NullPointerException from toString.
	 */
	@Override
	public Object postInitiateSingleElectronicPaymentTransfer(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObj) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			String requestObject = map.get(REQUEST).toString();
			// userData and runData are copied only when both are present, so a map that carries
			// just one of them adds neither.
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}
			String apiEndPoint = DefaultResourceProvider.SINGLE_ELECTRONIC_TRANSFER_PAYMENT_API;
			jsonObj.put(JSONPAYLOAD, requestObject);
			jsonObj.put(API_END_POINTS, apiEndPoint);
			jsonObj.put(SET_SSO, true);
			jsonObj.put(HTTP_METHOD, HttpMethod.POST);
			// org.json put with a null value removes the key, so a map without X-Request-ID leaves
			// no such entry in the descriptor.
			jsonObj.put(X_REQUEST_ID, map.get(X_REQUEST_ID));
			setHeadersData(jsonObj);
		}
		return jsonObj;
	}

		/**
		 * Called as the last step of each builder that builds an endpoint, so these entries are
		 * always present and replace any same-named values set earlier. "set_sso" is the same
		 * string as SET_SSO, so that key ends up true here whatever was stored before.
		 */
		private void setHeadersData(JSONObject jsonObj){
			jsonObj.put("_USERID", "");
			jsonObj.put("_KEY", DefaultResourceProvider.BENEFICIARY_KEY);
			jsonObj.put("Accept", "application/json");
			jsonObj.put("_SITE_ID", DefaultResourceProvider.SITE_ID);
			jsonObj.put("set_sso", true);
		
	}
	/**
	 * Same steps as the single transfer, with the batch endpoint; the request entry again becomes
	 * the payload as-is.
	 */
	@Override
	public Object initiateBatchPaymentTransfer(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObj) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			String requestObject = map.get(REQUEST).toString();
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}
			String apiEndPoint = DefaultResourceProvider.ELECTRONIC_BATCH_PAYMENT_TRANSFER_API;
			jsonObj.put(JSONPAYLOAD, requestObject);
			jsonObj.put(API_END_POINTS, apiEndPoint);
			jsonObj.put(SET_SSO, true);
			jsonObj.put(HTTP_METHOD, HttpMethod.POST);
			jsonObj.put(X_REQUEST_ID, map.get(X_REQUEST_ID));
			setHeadersData(jsonObj);
		}
		return jsonObj;
	}

	
	/**
	 * POSTs a new instrument under an existing payment: the payment reference is appended directly
	 * to the endpoint base with no separator, so any '/' has to come from the base. A missing
	 * paymentReferenceNumber throws NullPointerException.
	 */
	@Override
	public Object initiateAddElectronicInstrument(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObj) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			String requestObject = map.get(REQUEST).toString();
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = 
								new StringBuilder(String.valueOf(DefaultResourceProvider.
								ADD_ELECTRONIC_INSTRUMENT_PAYMENT_API)).append
								(paymentReferenceNumber).toString();
			jsonObj.put(JSONPAYLOAD, requestObject);
			jsonObj.put(API_END_POINTS, apiEndPoint);
			jsonObj.put(SET_SSO, true);
			jsonObj.put(HTTP_METHOD, HttpMethod.POST);
			jsonObj.put(X_REQUEST_ID, map.get(X_REQUEST_ID));
			setHeadersData(jsonObj);
		}
		return jsonObj;
	}

	
	/**
	 * PUT to the instrument path, made of the base, the payment reference, '/', and the instrument
	 * reference; both references are required and neither is checked for null. Unlike the POST
	 * builders, no X-Request-ID is copied.
	 */
	@Override
	public Object updateElectronicInstrument(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObj) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			String requestObject = map.get(REQUEST).toString();
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String instrumentRefernceNumber = map.get(INSTRUMENT_REF_NUMBER).toString();
			String apiEndPoint = 
								new StringBuilder(String.valueOf(DefaultResourceProvider.
								ADD_ELECTRONIC_INSTRUMENT_PAYMENT_API)).append
								(paymentReferenceNumber).append('/').
								append(instrumentRefernceNumber).toString();
			jsonObj.put(JSONPAYLOAD, requestObject);
			jsonObj.put(API_END_POINTS, apiEndPoint);
			jsonObj.put(SET_SSO, true);
			jsonObj.put(HTTP_METHOD, HttpMethod.PUT);
			setHeadersData(jsonObj);
		}
		return jsonObj;
	}

	
	/**
	 * Submits a batch by POST to the base, the payment reference, and "/submit", with no payload.
	 * The payment reference is also stored as auditIdentifier.
	 */
	@Override
	public Object electronicBatchClose(Map<String, String> envConstants,
			Object object, JSONObject jsonObj) {

		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}

			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER)
					.toString();

			String apiEndPoint = 
					new StringBuilder(String.valueOf(DefaultResourceProvider
								.ELECTRONIC_BATCH_CLOSE_API))
								.append(paymentReferenceNumber)
								.append("/submit")
								.toString();
			
			jsonObj.put(API_END_POINTS, apiEndPoint);
			jsonObj.put(SET_SSO, true);
			jsonObj.put(HTTP_METHOD, HttpMethod.POST);
			jsonObj.put(X_REQUEST_ID, map.get(X_REQUEST_ID));
			jsonObj.put("auditIdentifier", paymentReferenceNumber);
			
			setHeadersData(jsonObj);

		}
		
		return jsonObj;
		
	}


	/**
	 * Builds the bulk-upload listing GET. It reads a GTPRunData from jsonObj under runData, so the
	 * caller must have stored it there first. The status parameter is always written; without
	 * filterParam it stays empty, giving "?status=&sort=...".
	 */
	@Override
	public Object getBeneficiaryBulkFileListingScreen(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObj) {
		
		String endPoints = new StringBuilder(
				String.valueOf(DefaultResourceProvider.GET_PAYMENTS_BULK_API)).append("?status=").toString();
		if(jsonObj.has(FILTER_PARAM)) {
			endPoints = new StringBuilder(endPoints).append(jsonObj.getString(FILTER_PARAM)).toString();
		}
		
		String sortingParam = UPLOAD_DATE;
		GTPRunData rdata = (GTPRunData) jsonObj.get(RUN_DATA);
		// With sortorder present, only uploadDate and debtor@name change the field, and any other
		// sortfield keeps uploadDate; "1" means ascending, anything else descending. Example:
		// sortfield=debtor@name, sortorder=1 appends "&sort=clientName+asc".
		if(rdata.getParameters().containsKey(SORTORDER)) {
			
				  if(UPLOAD_DATE.equals(rdata.getParameters().get(SORT_FIELD))) {
					sortingParam = UPLOAD_DATE;
				}
				else if(DEBTOR_NAME.equals(rdata.getParameters().get(SORT_FIELD))) {
					sortingParam = CLIENT_NAME;
				}
				
				if("1".equals(rdata.getParameters().get(SORTORDER))) {
					sortingParam = new StringBuilder(String.valueOf(sortingParam)).append(ASC).toString();
				}
				else {
					sortingParam = new StringBuilder(String.valueOf(sortingParam)).append(DESC).toString();
				}
			
		}
		else {
			// Without a sortorder parameter the list is newest upload first.
			sortingParam = UPLOAD_DATE+DESC;
		}
		 					 
		endPoints = new StringBuilder(endPoints).append(SORT_PARAM_KEY).append(sortingParam).toString();
		jsonObj.put(API_END_POINTS, endPoints);
		jsonObj.put(SET_SSO, true);
		// Flag keys that mark this descriptor as a list call; the fork-join flag and LIST_SCREEN
		// value are set the same way as in the other listing builders.
		jsonObj.put(BULK_LISTING_SCREEN, true);
		jsonObj.put(IS_LIST_DEF, true);
		jsonObj.put(HTTP_METHOD, HttpMethod.GET);
		jsonObj.put(IS_FORK_JOIN, true);
		jsonObj.put(LIST_SCREEN, PAYMENTS);
		jsonObj.put(IS_LIST_DEF_CALL, true);
		setHeadersData(jsonObj);
		
		return jsonObj;
	}
	
	
	/**
	 * Prepares a multipart upload: the MultipartFile, debtorIdentification and interfaceCode go
	 * into jsonObj, and contentType is marked as multipart form data. Nothing is put under
	 * jsonPayLoad. The endpoint and method are set for every input, even when object is not a
	 * HashMap.
	 */
	@Override
	public Object postBulkPaymentFileupload(Map<String, String> envConstants, Object object, JSONObject jsonObj) {
		jsonObj.put(SET_SSO, true);
		jsonObj.put(HTTP_METHOD, HttpMethod.POST);
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			// The file entry must be a MultipartFile or the cast fails with ClassCastException; a
			// missing entry is just null, and org.json then drops the file key.
			MultipartFile file = (MultipartFile) map.get(FILE);
			jsonObj.put(FILE, file);
			jsonObj.put(DEBTORIDENTIFICATION, map.get(DEBTORIDENTIFICATION));
			jsonObj.put(INTERFACE_CODE, map.get(INTERFACE_CODE));
			
		  }
		
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(mapper.getSerializationConfig().getDefaultVisibilityChecker()
				  .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
				  .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
				  .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
				  .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
		setHeadersData(jsonObj);
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}
		}
		jsonObj.put(API_END_POINTS, DefaultResourceProvider.PAYMENTS_BULK_UPLAOD_FCM_API);
		jsonObj.put(HTTP_METHOD, HttpMethod.POST);
		jsonObj.put(CONTENT_TYPE, MULTIPART_FORM_DATA);
		
		return jsonObj;
	}

	/**
	 * Builds the GET for one payment's details, with two sources: a HashMap in object, or else a
	 * RunData stored in jsonObj. Both add parameters in a fixed order (instrument reference,
	 * creditor name, transaction status), and hasQueryParam decides whether each one starts with
	 * '?' or '&'.
	 */
	@Override
	public Object getPaymentDetails(Map<String, String> envConstants, Object object,
			JSONObject jsonObj) {

		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;

			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String instrumentPaymentReference = null;
			if (map.get(INSTRUMENT_REF_NUMBER) != null) {
				instrumentPaymentReference = map.get(INSTRUMENT_REF_NUMBER).toString();
			}
			String apiEndPoint = DefaultResourceProvider.GET_PAYMENTS_DETAIL_API;

			// Example: reference P1, instrument I1, beneficiary "A|B", status "X|Y" gives the base
			// followed by
			// "P1/payments-detail?instrumentPaymentReference=I1&creditorName=A,B&transactionStatus=X,Y".
			if (instrumentPaymentReference != null && !instrumentPaymentReference.isEmpty()) {
				apiEndPoint = new StringBuilder(String.valueOf(apiEndPoint)).append(paymentReferenceNumber).append("/payments-detail")
						.append("?instrumentPaymentReference=")
						.append(instrumentPaymentReference).toString();

				jsonObj.put(HAS_QUERY_PARAM, true);
			}

			else {
				apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.GET_PAYMENTS_DETAIL_API))
						.append(paymentReferenceNumber).append("/payments-detail").toString();

			}
			// Multi-value filters arrive separated by '|' and are sent as comma lists. The flag is
			// read from jsonObj, so a hasQueryParam of true already there on entry also selects
			// '&'.
			if (map.get(BENEFICIARY_NAME) != null && !("").equals(map.get(BENEFICIARY_NAME).toString())) {
				if (jsonObj.has(HAS_QUERY_PARAM) && jsonObj.get(HAS_QUERY_PARAM).equals(true)) {
					apiEndPoint = new StringBuilder(apiEndPoint).append(CREDITOR_NAME_AMPERSAND)
							.append(map.get(BENEFICIARY_NAME).toString().replace('|', ',')).toString();
				} else {
				 	apiEndPoint = new StringBuilder(apiEndPoint).append(CREDITOR_NAME)
							.append(map.get(BENEFICIARY_NAME).toString().replace('|', ',')).toString();
					jsonObj.put(HAS_QUERY_PARAM, true);
				}
			}
			
			if (map.get(INSTRUMENT_STATUS) != null && !("").equals(map.get(INSTRUMENT_STATUS).toString())) {
				if (jsonObj.has(HAS_QUERY_PARAM) && jsonObj.get(HAS_QUERY_PARAM).equals(true)) {
					apiEndPoint = new StringBuilder(apiEndPoint).append(TRANSACTION_STATUS)
							.append(map.get(INSTRUMENT_STATUS).toString().replace('|', ',')).toString();
				} else {
						apiEndPoint = new StringBuilder(apiEndPoint).append(TRANSACTIONSTATUS)
							.append(map.get(INSTRUMENT_STATUS).toString().replace('|', ',')).toString();
					jsonObj.put(HAS_QUERY_PARAM, true);
				}
			}
			
			jsonObj.put(API_END_POINTS, apiEndPoint);
			jsonObj.put(SET_SSO, true);
			jsonObj.put(HTTP_METHOD, HttpMethod.GET);
			setHeadersData(jsonObj);
		} 
		else if (jsonObj.has(RUN_DATA)) {

			RunData data = (RunData) jsonObj.get(RUN_DATA);

			// The query is built the same way as in the map branch, but this branch also marks the
			// result as a list call whose rows sit under paymentDetail with debtor as the nested
			// array.
			if (data.getParameters().containsKey(PAYMENT_REF_NUMBER)) {

				String paymentReferenceNumber = data.getParameters().get(PAYMENT_REF_NUMBER).toString();
				String instrumentPaymentReference = null;
				if (data.getParameters().get(INSTRUMENT_REF_NUMBER) != null) {
					instrumentPaymentReference = data.getParameters().get(INSTRUMENT_REF_NUMBER).toString();
				}
				String apiEndPoint = DefaultResourceProvider.GET_PAYMENTS_DETAIL_API;

				if (instrumentPaymentReference != null && !instrumentPaymentReference.isEmpty()) {
					apiEndPoint = new StringBuilder(String.valueOf(apiEndPoint)).append(paymentReferenceNumber)
							.append("/payments-detail").append("?instrumentPaymentReference=")
							.append(instrumentPaymentReference).toString();

					jsonObj.put(HAS_QUERY_PARAM, true);
				}

				else {
					apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.GET_PAYMENTS_DETAIL_API))
							.append(paymentReferenceNumber).append("/payments-detail").toString();

				}
				if (data.getParameters().getString(BENEFICIARY_NAME) != null
						&& !("").equals(data.getParameters().getString(BENEFICIARY_NAME))) {
					if (jsonObj.has(HAS_QUERY_PARAM) && jsonObj.get(HAS_QUERY_PARAM).equals(true)) {
						apiEndPoint = new StringBuilder(apiEndPoint).append(CREDITOR_NAME_AMPERSAND)
								.append(data.getParameters().getString(BENEFICIARY_NAME).replace('|', ',')).toString();
					} else {
						apiEndPoint = new StringBuilder(apiEndPoint).append(CREDITOR_NAME)
								.append(data.getParameters().getString(BENEFICIARY_NAME).replace('|', ',')).toString();
						jsonObj.put(HAS_QUERY_PARAM, true);
					}
				}
				if (data.getParameters().getString(INSTRUMENT_STATUS) != null
						&& !("").equals(data.getParameters().getString(INSTRUMENT_STATUS))) {
					if (jsonObj.has(HAS_QUERY_PARAM) && jsonObj.get(HAS_QUERY_PARAM).equals(true)) {
						apiEndPoint = new StringBuilder(apiEndPoint).append(TRANSACTION_STATUS)
								.append(data.getParameters().getString(INSTRUMENT_STATUS).replace('|', ','))
								.toString();
					} else {
						apiEndPoint = new StringBuilder(apiEndPoint).append(TRANSACTIONSTATUS)
								.append(data.getParameters().getString(INSTRUMENT_STATUS).replace('|', ','))
								.toString();
						jsonObj.put(HAS_QUERY_PARAM, true);
					}
				}
				jsonObj.put(API_END_POINTS, apiEndPoint);
				jsonObj.put(SET_SSO, true);
				jsonObj.put(HTTP_METHOD, HttpMethod.GET);
				jsonObj.put(IS_LIST_DEF_CALL, true);
				jsonObj.put(IS_FORK_JOIN, true);
				jsonObj.put(RESPONSE_ARRAY, PAYMENT_DETAIL);
				jsonObj.put(SUB_RESPONSE_ARRAY, DEBTOR);
				jsonObj.put(LIST_SCREEN, PAYMENTS);
				setHeadersData(jsonObj);

			}

		}

		return jsonObj;

	}
	

	
	/**
	 * Builds the main payments list GET. It needs GTPRunData and GTPUser in jsonObject, and the
	 * parameters are added in a fixed order: client path segment, date range, sort, status filter,
	 * module, file name, group. A badly formed initiation date throws ParseException.
	 */
	@Override
	public Object getAllTab(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObject) throws Exception {
		
		String sortingParam = null;
		// Dumps all three inputs at debug level before anything is read.
		logParam(envConstants, object, jsonObject);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// Default window start: FETCH_RECORD_DAYS days before now; the default end is the current
		// time.
		Instant before = Instant.now().minus(Duration.ofDays(DefaultResourceProvider.FETCH_RECORD_DAYS));
		Date dateBefore = Date.from(before);
		
		GTPRunData rdata = (GTPRunData) jsonObject.get(RUN_DATA);
		GTPUser user = (GTPUser)jsonObject.get(USER_DATA);
		
		String clientId = "";
		// Client id comes first from the debtoridentification request parameter, then from the
		// user's defaultClient temp value, and otherwise stays empty.
		if(rdata.getParameters().getString(DEBTORIDENTIFICATION2) != null && !"".equals(rdata.getParameters().getString(DEBTORIDENTIFICATION2))) 
		{
			clientId = rdata.getParameters().getString(DEBTORIDENTIFICATION2);
			LOG.info("getAllTab - DEBTORIDENTIFICATION2 clientId : " + clientId);
		}else {
			if(user.getTemp(DEFAULT_CLIENT) != null && StringUtils.isNotEmpty(user.getTemp(DEFAULT_CLIENT).toString())) {
				
				clientId = user.getTemp(DEFAULT_CLIENT).toString();
				LOG.info("getAllTab - userTemp clientId : " + clientId);
			}
		}
		// An empty client id leaves an empty path segment where the placeholder was.
		String endPoint = DefaultResourceProvider.GET_ALL_PAYMENTES_FCM_API.replace(DEBTOR_ID_PATH_VAR, clientId);
		
		
		String fromDate ;
		// A user-supplied initiationdate (dd/MM/yyyy) replaces the default start; initiationdate2
		// below replaces the default end on its own, so either bound can be set alone.
		if(rdata.getParameters().getString(INITIATIONDATE) != null && !"".equals(rdata.getParameters().getString(INITIATIONDATE)))
		{
			fromDate = convertDateToFCMFormat(rdata.getParameters().getString(INITIATIONDATE));
		}else{
			fromDate = dateFormat.format(dateBefore);
			
		}
		
		String toDate;
		if(rdata.getParameters().getString(INITIATIONDATE2) != null && !"".equals(rdata.getParameters().getString(INITIATIONDATE2)))
		{
			toDate = convertDateToFCMFormat(rdata.getParameters().getString(INITIATIONDATE2));
		}else{
			toDate = dateFormat.format(new Date());
		}
		endPoint = new StringBuilder(endPoint).append(FROM_DATE).append(fromDate).append(TO_DATE).append(toDate).toString();
		
		// Expects a sortfield whenever sortorder is present. debtor@name maps to clientName and
		// controlSum to amount; any other field is sent as given. Example: sortfield=controlSum,
		// sortorder=2 appends "&sort=amount+desc".
		if(rdata.getParameters().containsKey(SORTORDER)) {
			
				  if(DEBTOR_NAME.equals(rdata.getParameters().get(SORT_FIELD))) {
					sortingParam = CLIENT_NAME;
				}
				else if(rdata.getParameters().get(SORT_FIELD).equals("controlSum")) {
					sortingParam = AMOUNT;
				}else {
					sortingParam = rdata.getParameters().get(SORT_FIELD);
				}
				
				if("1".equals(rdata.getParameters().get(SORTORDER))) {
					sortingParam = new StringBuilder(sortingParam).append(ASC).toString();
				}
				else {
					sortingParam = new StringBuilder(sortingParam).append(DESC).toString();
				}
			
		}else {
			sortingParam = INITIATION_DATE + DESC;
		}
		endPoint = new StringBuilder(endPoint).append(SORT_PARAM_KEY).append(sortingParam).toString();
		
		if(jsonObject.has(FILTER_PARAM)) {
			// Example: filterParam "A,B,C" with batchstatus "B|D" leaves only B, giving
			// "&transactionStatus=B" and commonStatus "B".
			String statusFilter = new StringBuilder(TRANSACTION_STATUS).append(jsonObject.getString(FILTER_PARAM)).toString();
			if(rdata.getParameters().getString(BATCH_STATUS) != null && !"".equals(rdata.getParameters().getString(BATCH_STATUS))) {
				// keep only the selected batch statuses that the filter param also allows
				HashSet<String> commonStatus = new HashSet<>();
				List<String>filterParams = Arrays.asList(jsonObject.getString(FILTER_PARAM).split(","));
				for (String filterStatus: rdata.getParameters().getString(BATCH_STATUS).split("\\|")) {
					if (filterParams.contains(filterStatus)) {
				         commonStatus.add(filterStatus);
					}
				}
				// If nothing overlaps, commonStatus is not written and the full filterParam list
				// is sent.
				if(!commonStatus.isEmpty()) {
					jsonObject.put("commonStatus", String.join(",", commonStatus));
					statusFilter = new StringBuilder(TRANSACTION_STATUS).append(String.join(",", commonStatus)).toString();
				}
			}
			endPoint = new StringBuilder(endPoint).append(statusFilter).toString();
		}else if(rdata.getParameters().getString(BATCH_STATUS) != null && !"".equals(rdata.getParameters().getString(BATCH_STATUS))) {
			endPoint = new StringBuilder(endPoint).append(TRANSACTION_STATUS).append(rdata.getParameters().getString(BATCH_STATUS).replace('|', ',')).toString();
		}
		
		if(jsonObject.has(MODULE)) {
			endPoint = new StringBuilder(endPoint).append(MODULE_PARAM_KEY).append(jsonObject.getString(MODULE)).toString(); 
			
		}	 
		if(rdata.getParameters().getString(FILE_NAME) != null && !"".equals(rdata.getParameters().getString(FILE_NAME))) {
			endPoint = new StringBuilder(endPoint).append(FILE_NAME_URL).append(rdata.getParameters().getString(FILE_NAME)).toString();
		}
		
		if (rdata.getParameters().getString(GROUP_FILTER_ID) != null && !"".equals(rdata.getParameters().getString(GROUP_FILTER_ID))) {
			endPoint = new StringBuilder(endPoint).append(GROUP_FILTER_URL).append(rdata.getParameters().getString(GROUP_FILTER_ID)).toString();
		}
		jsonObject.put(API_END_POINTS, endPoint);
		jsonObject.put(IS_LIST_DEF_CALL, true);
		// Always true here, because the date range opened the query with '?'.
		jsonObject.put(HAS_QUERY_PARAM, true);
		jsonObject.put(SET_SSO, true);
		jsonObject.put(IS_FORK_JOIN, true);
		jsonObject.put(HTTP_METHOD, HttpMethod.GET);
		jsonObject.put(RESPONSE_ARRAY, PAYMENT_HEADER);
		jsonObject.put(SUB_RESPONSE_ARRAY, DEBTOR);
		jsonObject.put(LIST_SCREEN, PAYMENTS);
		jsonObject.put(USER_LANGUAGE,user.getLanguage());
		
		// Checks only for null, so an empty batchstatus still sets these two keys, unlike the
		// empty-string checks above.
		if(rdata.getParameters().getString(BATCH_STATUS) != null) {
			jsonObject.put("checkAdvFilterCriteria", true);
			jsonObject.put("batchstatus", rdata.getParameters().getString(BATCH_STATUS));
		}
		
		setHeadersData(jsonObject);
	
		return jsonObject;
	}


	/**
	 * Parses a dd/MM/yyyy string in the JVM default zone and formats midnight of that day with
	 * milliseconds and a trailing literal Z. SimpleDateFormat is lenient by default, so
	 * out-of-range days roll over instead of failing; text that does not match the pattern throws
	 * ParseException.
	 */
	private String convertDateToFCMFormat(String date) throws ParseException {
		
		Date formattedDate = new SimpleDateFormat(DD_MM_YYYY).parse(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(formattedDate);
		SimpleDateFormat sdf = new SimpleDateFormat(FCM_DATE_FORMAT);
		return sdf.format(calendar.getTime());
	}

	/**
	 * The argument maps are formatted only when debug logging is enabled, so the cost is paid only
	 * then.
	 */
	private void logParam(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("envConstants: {}", envConstants);
			LOG.debug("object: {}", object);
			LOG.debug("jsonObject: {}", jsonObject);
		}
	}

	/**
	 * PUT of a status change to the base, the reference, and "/paymentstatus". When the request
	 * carries non-blank checkerRemarks, auditContext is the localized REMARKS label, " - ", and
	 * the remark, and auditIdentifier is the reference. Without userData the language stays null
	 * when the label is looked up.
	 */
	@Override
	public Object fcmPaymentStatus(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			String language = null;
			GTPUser user = null;
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
				user = (GTPUser) map.get(USER_DATA); 
				language = user.getLanguage();
			}
			StringBuilder checkerRemarks = new StringBuilder(Localization.getGTPString(language, "REMARKS"));
			// has() is checked before getString because org.json getString throws on a missing
			// key.
			if(requestObject.has(CHECKER_REMARKS) && requestObject.getString(CHECKER_REMARKS) != null 	 && 
			StringUtils.isNotBlank(requestObject.getString(CHECKER_REMARKS))) {
				checkerRemarks = checkerRemarks.append(" - ").append(requestObject.getString(CHECKER_REMARKS));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.PAYMENT_STATUS_API))
					.append(paymentReferenceNumber)
					.append("/paymentstatus").toString();
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObject.put(RESPONSE_ARRAY, "beneficiaries");
			jsonObject.put("auditIdentifier", paymentReferenceNumber);
			if(requestObject.has(CHECKER_REMARKS) && requestObject.getString(CHECKER_REMARKS) != null 	 && 
			StringUtils.isNotBlank(requestObject.getString(CHECKER_REMARKS))) {
			    jsonObject.put("auditContext", checkerRemarks.toString());
			}
			setHeadersData(jsonObject);
		}

		return jsonObject;
	}

	/**
	 * PUT of an edited single transfer to the single-transfer base, '/', and the reference; rows
	 * are read from beneficiaries.
	 */
	@Override
	public Object postModifySinglePaymentTransfer(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.SINGLE_ELECTRONIC_TRANSFER_PAYMENT_API)).append("/").
									append(paymentReferenceNumber).toString();
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObject.put(RESPONSE_ARRAY, "beneficiaries");
			setHeadersData(jsonObject);
		}
		return jsonObject;
	}
	
	/**
	 * Overview widget GET, sorted by amount descending. liquidationDateDuration comes from the run
	 * data in jsonObject; if that parameter is missing, StringBuilder appends the text "null".
	 */
	@Override
	public Object paymentsOverviewSummaryWidget(Map<String, String> envConstants, Object object, JSONObject jsonObject) throws Exception {

		GTPRunData rdata = (GTPRunData) jsonObject.get(RUN_DATA);
		String liquidationDateDuration = rdata.getParameters().getString(LIQUIDATION_DATE_DURATION);
		
		String apiEndPoint = DefaultResourceProvider.PAYMENTS_OVERVIEW_SUMMARY_API;
		apiEndPoint = new StringBuilder(String.valueOf(apiEndPoint)).append("?liquidationDateDuration=").
				append(liquidationDateDuration).append(SORT_PARAM_KEY).append(AMOUNT+DESC).toString();
		
		jsonObject.put(API_END_POINTS, apiEndPoint);
		jsonObject.put(SET_SSO, true);
		jsonObject.put(HTTP_METHOD, HttpMethod.GET);
		jsonObject.put(IS_LIST_DEF_CALL, true);
		jsonObject.put(HAS_QUERY_PARAM, true);
		jsonObject.put(IS_FORK_JOIN, true);
		jsonObject.put(LIST_SCREEN, PAYMENTS_OVERVIEW);
		jsonObject.put(RESPONSE_ARRAY, PAYMENTS_OVERVIEW);
		setHeadersData(jsonObject);
		
		return jsonObject;
	}
	
	/**
	 * Approval summary GET covering the default FETCH_RECORD_DAYS window. fromDate is joined with
	 * '&', after the ActionStatus parameter that filterParam adds with '?'. Requires GTPUser under
	 * userData for the language.
	 */
	@Override
	public Object getPaymentApprovalSummary(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObject) throws Exception {
		
		GTPUser user = (GTPUser)jsonObject.get(USER_DATA);
		
		String endPoint = DefaultResourceProvider.PAYMENTS_APPROVAL_SUMMARY_FCM_API;
		
		if(jsonObject.has(FILTER_PARAM)) {
			String actionFilter = new StringBuilder(ACTION_STATUS).append(jsonObject.getString(FILTER_PARAM)).toString();
			endPoint = new StringBuilder(String.valueOf(endPoint)).append(actionFilter).toString();
		}
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		Instant before = Instant.now().minus(Duration.ofDays(DefaultResourceProvider.FETCH_RECORD_DAYS));
		Date dateBefore = Date.from(before);
	
		String fromDate  = dateFormat.format(dateBefore);
		String toDate = dateFormat.format(new Date());
		
		endPoint = new StringBuilder(String.valueOf(endPoint)).append(FROM_DATE1).append(fromDate).append(TO_DATE).append(toDate).toString();
		
		jsonObject.put(API_END_POINTS, endPoint);
		jsonObject.put(IS_LIST_DEF_CALL, true);
		jsonObject.put(HAS_QUERY_PARAM, true);
		jsonObject.put(SET_SSO, true);
		jsonObject.put(IS_FORK_JOIN, true);
		jsonObject.put(HTTP_METHOD, HttpMethod.GET);
		jsonObject.put(RESPONSE_ARRAY, PAYMENTS_PENDING_ACTION);
		jsonObject.put(LIST_SCREEN, PAYMENTS);
		jsonObject.put(USER_LANGUAGE,user.getLanguage());
		setHeadersData(jsonObject);
		 
		return jsonObject;
	
	}
	
	
	/**
	 * PUT of a dashboard action. The map's packageName becomes methodOfPayment and its
	 * debtorIdentification is passed through; missing entries are appended as "null".
	 */
	@Override
	public Object paymentDashboardAction(Map<String, String> envConstants, Object object,
			JSONObject jsonObject) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
			}
			String apiEndPoint = DefaultResourceProvider.PAYMENTS_NOTIFICATION_AND_ACTION;
			apiEndPoint = new StringBuilder(String.valueOf(apiEndPoint)).append("?methodOfPayment=").
					append(map.get("packageName")).append("&debtorIdentification=").append(map.get(DEBTORIDENTIFICATION)).toString();
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HAS_QUERY_PARAM, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObject.put(RESPONSE_ARRAY, "response");
			setHeadersData(jsonObject);
		}
		return jsonObject;
	}
	
	
	/**
	 * Unlike the other map-based builders, object is cast without an instanceof check, so the
	 * caller must pass a HashMap. The endpoint matches the overview widget, but the duration comes
	 * from the run data inside the map, and filterParam is set to the parameter's name.
	 */
	@Override
	public Object getPaymentOverviewDetails(Map<String, String> envConstants, Object object, JSONObject jsonObj) {
		@SuppressWarnings("rawtypes")
		Map map = (HashMap) object;
		String liquidationDateDuration = null;
		
		if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
			jsonObj.put(USER_DATA, map.get(USER_DATA));
			jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			liquidationDateDuration = ((RunData)map.get(RUN_DATA)).getParameters().getString(LIQUIDATION_DATE_DURATION);
		}
		
		String apiEndPoint = DefaultResourceProvider.PAYMENTS_OVERVIEW_SUMMARY_API;
		
		apiEndPoint  = new StringBuilder(String.valueOf(apiEndPoint)).append("?liquidationDateDuration=").
				append(liquidationDateDuration).append(SORT_PARAM_KEY).append(AMOUNT+DESC).toString();

		jsonObj.put(API_END_POINTS, apiEndPoint);
		jsonObj.put(SET_SSO, true);
		jsonObj.put(HTTP_METHOD, HttpMethod.GET);
		jsonObj.put(HAS_QUERY_PARAM, true);
		jsonObj.put(FILTER_PARAM, LIQUIDATION_DATE_DURATION);
		setHeadersData(jsonObj);
		
		return jsonObj;
	}
	
	/**
	 * Same endpoint and method as fcmPaymentStatus, but with no auditContext.
	 */
	@Override
	public Object fcmBatchPaymentStatus(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.PAYMENT_STATUS_API)).append(paymentReferenceNumber).append("/paymentstatus").toString();
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObject.put(RESPONSE_ARRAY, "beneficiaries");
			jsonObject.put("auditIdentifier", paymentReferenceNumber);
			setHeadersData(jsonObject);
		}
		return jsonObject;
	}
	
	/**
	 * Status PUT for deleting a payment or one of its instruments. An instrument reference adds
	 * the instrumentPaymentReference query and a second line to the audit text. Example: remarks
	 * "dup", instrument I9 give the REMARKS label, " - dup", a newline, the INSTRUMENT_REF_NO
	 * label, and " : I9".
	 */
	@Override
	public Object fcmDeleteInstrument(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (object instanceof HashMap) {
			String language = null;
			GTPUser user = null;
			String instrumentRefernceNumber = null;
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
				user = (GTPUser) map.get(USER_DATA); 
				language = user.getLanguage();
			}
			StringBuilder checkerRemarks = new StringBuilder(Localization.getGTPString(language, "REMARKS"));
			// optString returns "" for a missing key, so the " - " separator is always added; the
			// blank check further down decides whether the text is stored.
			checkerRemarks = checkerRemarks.append(" - ").append(requestObject.optString(CHECKER_REMARKS));
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			// containsKey is true even for a null value, and toString then throws
			// NullPointerException.
			if (map.containsKey(INSTRUMENT_REF_NUMBER)) {
				instrumentRefernceNumber = map.get(INSTRUMENT_REF_NUMBER).toString();
			}
			String apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.PAYMENT_STATUS_API))
					.append(paymentReferenceNumber)
					.append("/paymentstatus").toString();
			if(instrumentRefernceNumber != null) {
				apiEndPoint = new StringBuilder(apiEndPoint).append("?instrumentPaymentReference=").
											  append(instrumentRefernceNumber).toString();
				jsonObject.put(HAS_QUERY_PARAM, true);
				checkerRemarks = checkerRemarks.append("\n").append(Localization.getGTPString(language, "INSTRUMENT_REF_NO")).
										append(" : ").append(instrumentRefernceNumber);
			}
			
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObject.put(RESPONSE_ARRAY, "beneficiaries");
			jsonObject.put("auditIdentifier", paymentReferenceNumber);
			if(requestObject.optString(CHECKER_REMARKS) != null && StringUtils.isNotBlank(requestObject.optString(CHECKER_REMARKS)))
				  jsonObject.put("auditContext", checkerRemarks.toString());
			setHeadersData(jsonObject);
		}
		return jsonObject;
	}
	
	/**
	 * PUT to the batch base and reference without "/submit", so it edits the header, while
	 * electronicBatchClose POSTs to the submit path.
	 */
	@Override
	public Object updateElectronicBatchHeader(
			Map<String, String> envConstants, Object object,
			JSONObject jsonObj) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			String requestObject = map.get(REQUEST).toString();
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObj.put(USER_DATA, map.get(USER_DATA));
				jsonObj.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = 
								new StringBuilder(String.valueOf(DefaultResourceProvider.
								ELECTRONIC_BATCH_CLOSE_API)).append
								(paymentReferenceNumber).toString();
			jsonObj.put(JSONPAYLOAD, requestObject);
			jsonObj.put(API_END_POINTS, apiEndPoint);
			jsonObj.put(SET_SSO, true);
			jsonObj.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObj.put("auditIdentifier", paymentReferenceNumber);
			setHeadersData(jsonObj);
		}
		return jsonObj;
	}
	
	/**
	 * Builds exactly the same descriptor as fcmBatchPaymentStatus; only the request payload
	 * supplied by the caller differs.
	 */
	@Override
	public Object fcmSendBatchPayment(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.PAYMENT_STATUS_API))
					.append(paymentReferenceNumber)
					.append("/paymentstatus").toString();
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObject.put(RESPONSE_ARRAY, "beneficiaries");
			jsonObject.put("auditIdentifier", paymentReferenceNumber);
			setHeadersData(jsonObject);
		}
		return jsonObject;
	}
	
	/**
	 * Also identical to fcmBatchPaymentStatus; only the caller's payload decides what the status
	 * change does.
	 */
	@Override
	public Object fcmScrapBatchPayment(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.PAYMENT_STATUS_API))
					.append(paymentReferenceNumber)
					.append("/paymentstatus").toString();
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
			jsonObject.put(RESPONSE_ARRAY, "beneficiaries");
			jsonObject.put("auditIdentifier", paymentReferenceNumber);
			setHeadersData(jsonObject);
		}
		return jsonObject;
	}
	
	/**
	 * POST to the base, the reference, and "/alert" instead of the status path, with the response
	 * rows read from payments.
	 */
	@Override
	public Object fcmPaymentSendReminder(Map<String, String> envConstants, Object object, JSONObject jsonObject) {
		if (object instanceof HashMap) {
			@SuppressWarnings("rawtypes")
			Map map = (HashMap) object;
			JSONObject requestObject = new JSONObject(map.get(REQUEST));
			if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
				jsonObject.put(USER_DATA, map.get(USER_DATA));
				jsonObject.put(RUN_DATA, map.get(RUN_DATA));
			}
			String paymentReferenceNumber = map.get(PAYMENT_REF_NUMBER).toString();
			String apiEndPoint = new StringBuilder(String.valueOf(DefaultResourceProvider.PAYMENT_STATUS_API))
					.append(paymentReferenceNumber)
					.append("/alert").toString();
			jsonObject.put(JSONPAYLOAD, requestObject.toString());
			jsonObject.put(API_END_POINTS, apiEndPoint);
			jsonObject.put(SET_SSO, true);
			jsonObject.put(HTTP_METHOD, HttpMethod.POST);
			jsonObject.put(RESPONSE_ARRAY, PAYMENTS);
			jsonObject.put("auditIdentifier", paymentReferenceNumber);
			setHeadersData(jsonObject);
		}
		return jsonObject;
	}
	

}
