/*
 * Sends one portal request to a remote REST service and passes the reply on to downstream
 * consumers. handle takes a JSONObject message carrying the run data, user, endpoint, HTTP method
 * and flags, and calls callAPI. callAPI builds headers (user id, key, Accept, site id, the session
 * cookie and an optional SSO token), appends query parameters, and performs the exchange or reads
 * a mock resource. filteringJSONResponse then reshapes the reply and either fires it directly or
 * stores it in instance lists and counters that handle reads afterwards to build an XML listing.
 * Because of this shared state, callAPI must finish before handle assembles its response. Only
 * allTabsList is reset at the start of each handle call.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Acts as both ends of the event chain: it receives messages through handle and emits results
 * through the inherited fire, either as XML text, as a JSON string of the form {code, response},
 * or as single bytes from createFile.
 */
public class ExternalFCMAPIHandler extends AbstractObjectProducer implements ObjectConsumer {
	
	private static final String IDENTIFIER = "identifier";
	private static final String BENE_APPROVE_REJECT_WIDGET2 = "beneApproveRejectWidget";
	private static final String BENE_APPROVE_REJECT_WIDGET = "beneApproveRejectWidget";
	private static final String RANDOM_COLOR_CODE = "randomColorCode";
	private static final String PACKAGE_DISCOUNT = "packageDiscount";
	private static final String PAYMENTS_OVERVIEW = "paymentsOverview";
	private static final String TOTAL_CONSOLIDATED_PACKAGE_AMOUNT = "totalConsolidatedPackageAmount";
	private static final String PACKAGE_TOTAL_AMOUNT = "packageTotalAmount";
	private static final String CLIENT_DETAILS = "clientDetails";
	private static final String CLIENT_TOTAL_AMOUNT = "clientTotalAmount";
	private static final String BENE_UPLOAD_INITIATION_TO_DATE = "initiationDate2";
	private static final String BENE_UPLOAD_INITIATION_DATE = "initiationDate";
	private static final String UPLOAD_DATE2 = "uploadDate2";
	private static final String UPLOAD_DATE = "uploadDate";
	/**
	 * Keys containing @ are request parameter names for filter criteria. setQueryParameters scans
	 * them to detect advanced filtering, and the filter helpers read them back.
	 */
	private static final String DEBTOR_DEBTOR_IDENTIFICATION = "debtor@debtorIdentification";
	private static final String FILE_NAME = "fileName";
	private static final String STATUS = "status";
	private static final String PAGESIZE = "pagesize";

	private static final String INITIATION_DATE2_PAYMENT = "initiationDate2";
	private static final String INITIATION_DATE_PAYMENT = "initiationDate";
	private static final String USER_LANGUAGE = "userLanguage";
	private static final String DEBTOR_ACCOUNT = "debtorAccount";
	private static final String CURRENCY = "currency";
	private static final String INR = "INR";
	private static final String CONTROL_SUM = "controlSum";
	private static final String METHOD_OF_PAYMENT = "methodOfPayment";
	private static final String TOTAL_COUNT = "totalCount";
	private static final String _META = "_meta";
	private static final String OFFSET = "offset";
	private static final String ROWS = "rows";
	private static final String FIRST = "first";
	private static final String PAYMENTS = "payments";
	private static final String BULK_LISTING_SCREEN = "bulkListing";
	private static final String OTHER = "other";
	private static final String ID = "id";
	private static final String ACCOUNT_STRING = "account";
	private static final String BANK_ACCOUNT = "bankAccount";
	private static final String IS_LIST_DEF_CALL = "IS_LIST_DEF_CALL";
	private static final String JSON_EXT = ".json";
	private static final String HH_MM_SS = "HH-mm-ss";
	private static final String YYYY_MM_DD = "yyyy-MM-dd";
	private static final String TEST_USER = "TestUser";
	private static final String X_STRING = "X";
	private static final String X_REQUEST_ID = "X-Request-ID";
	private static final String RESPONSE = "response";
	private static final String CODE = "code";
	private static final int NOT_FOUND = 404;
	private static final String INQUEUE = "INQUEUE";
	private static final String LANGUAGE_EN = "en";
	private static final String IFSC_CODE = "ifscCode";
	private static final String OTHER_ID = "otherId";
	private static final String BENIFICIARY_BANK = "benificiaryBank";
	private static final String ASSOCIATION_ID = "associationId";
	private static final String BENEFICIARY_STATUS_STRING = "beneficiaryStatus";
	private static final String CLIENT_NAME = "clientName";
	private static final String BANK_ACCOUNT_STRING = "bankAccount";
	private static final String NAME = "name";
	private static final String CLIENT_ID_STRING = "clientId";
	private static final String CLIENT = "client";
	private static final String DATA_STRING = "data";
	private static final String HTTP_METHOD = "httpMethod";
	/**
	 * Begins a query string with ?. SEC_TKN below adds to an existing query with &. handle and
	 * callAPI choose between the two depending on whether the endpoint already has a query part.
	 */
	private static final String SEC_TKN_AMPERSAND = "?SEC_TKN=";
	private static final String SEC_TKN_STRING = "SEC_TKN";
	private static final String RUN_DATA = "runData";
	private static final String REJECTED = "REJECTED";
	private static final String COMPLETED = "COMPLETED";
	private static final String SEC_TKN = "&SEC_TKN=";
	private static final String FCM_COUNT = "fcmCount";
	private static final String FILTER_PARAM = "filterParam";
	private static final String INITIATION_DATE2 = "initiationDate";
	private static final String INTERFACE_CODE = "interfaceCode";
	private static final String CLIENT_ID = "clientId";
	private static final String FILE = "file";
	private static final String MULTIPART_FORM_DATA = "multipartFormData";
	private static final String CONTENT_TYPE = "contentType";
	private static final String API_END_POINTS = "apiEndPoints";
	private static final String IS_FORK_JOIN = "isForkJoin";
	private static final String RESPONSE_ARRAY = "responseArray";
	private static final String _USERID = "_USERID";
	private static final String _KEY = "_KEY";
	private static final String ACCEPT = "Accept";
	private static final String _SITE_ID = "_SITE_ID";
	/**
	 * Header name and value prefix used to forward the caller's JSESSIONID cookie to the remote
	 * service in callAPI.
	 */
	public static final String JESSION_COOKIE = "Cookie";
	public static final String JESSION_ID = "JSESSIONID=";
	public static final String JSESSION_ID = "JSESSIONID";
	private static final String JSON_PAY_LOAD = "jsonPayLoad";
	private static final String SET_SSO = "set_sso";
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ExternalFCMAPIHandler.class);
    /**
     * Output directory read from configuration in init. When it is null,
     * getAbsoluteOutputDirectory falls back to the relative directory "company".
     */
    private  String directory;
    private static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";
    public static final String CONTINUE_ENCODING = "About to continue with encoding ";
    private static final String DEFAULT_COMPANY_DIRECTORY = "company";
    private static final String DIRECTORY_PROPERTY = "directory";
    /**
     * Rows for the general listing path. filteringJSONResponse fills it and the filters narrow it.
     * Several of them reassign it with Collectors.toList, so its runtime list type can change
     * between steps.
     */
    List<JSONObject> allTabsList = new CopyOnWriteArrayList<JSONObject>();
    /**
     * Completed or rejected beneficiary rows and INQUEUE rows collected by filteringJSONResponse.
     * Nothing in this class clears it, so rows from earlier calls on the same instance stay in it.
     */
    List<JSONObject> bulkFileList = new ArrayList<JSONObject>();
    /**
     * Pending beneficiary rows built in the fork-join list-def branch of filteringJSONResponse and
     * returned by handle under beneList.
     */
    CopyOnWriteArrayList<JSONObject> beneList=new CopyOnWriteArrayList<JSONObject>();
    private static final String ALL_TAB_LIST = "allTabsList";
    private static final String DATA = "data";
    private static final String BENE_LIST = "beneList";
    private static final String LIMIT = "limit";
	private static final String EQUAL = "=";
	private static final String AMPERSAND = "&";
	private static final String BENEFICIARY_ID = "beneficiaryId";
	private static final String INITIATION_DATE = "bankAccount@initiationDate";
	private static final String INITIATION_DATE_2 = "bankAccount@initiationDate2";
	private static final String ACCOUNT = "bankAccount@account@id@other@id";
	private static final String CLIENT_ID_FROM_FILTER = "client@clientId";
	private static final String DEBTORIDENTIFICATION = "debtorIdentification";
	/**
	 * Filled by PaymentExternalFCMApiHandlerUtils for the bulk listing screen. handle then filters
	 * and paginates it.
	 */
	List<JSONObject> bulkUploadListScreenData = new CopyOnWriteArrayList<JSONObject>();
	List<JSONObject> beneApproveRejectWidgetData = new CopyOnWriteArrayList<JSONObject>();
	private static final String LIST_SCREEN = "LIST_SCREEN";
	private static final String BENEFICIARIES = "beneficiaries";
	private static final String CREDITOR_NAME = "creditorName";
	private static final String TRANSACTION_TYPE = "transactionType";
	private static final String PAYMENTREFERENCE_NUMBER = "paymentReferenceNumber";
	private static final String PAYMENTREFERENCE = "paymentReference";
	/**
	 * Holds the last real HTTP exchange. filteringJSONResponse reads its status code when it
	 * reports a result as {code, response}.
	 */
	ResponseEntity<String> responseEntity;
	/**
	 * Row count published to the caller as the fcmCount request parameter. It comes from the
	 * server's _meta.totalCount or from the size of a filtered list.
	 */
	private int totalCount;
	private long startTime;
	private long stopTime;
	private int skipCount;
	private int resultPerPage;
	private List<JSONObject> paginatedList=new CopyOnWriteArrayList<JSONObject>();
	private String listType;
	private String userLanguage;
	/**
	 * Becomes true in setQueryParameters when any filter criterion parameter is non-empty. No code
	 * here sets it back to false. While it is true, the server is asked for an unpaged list and
	 * handle paginates locally.
	 */
	private boolean isAdvanceFilter = false;
	/**
	 * Static, so every instance shares it. It holds the replacement text for values marked
	 * --CONFIDENTIAL--, fetched in formatDates and FormattedPayResponse.
	 */
	private static String confidentialString = "";
	/**
	 * Scratch field written inside the formatDates lambdas, because a lambda cannot assign a local
	 * variable.
	 */
	private String formattedDate;
	private static final String PACKAGE_NAME = "packageName";
	private static final String PAYMENTS_PENDING_ACTION = "paymentsPendingAction";
	private static final String CLIENT_INFORMATION = "clientInformation";
	private static final String PAYMENT_REF_LIST = "paymentReferenceList";
	private static final String IS_CHILDGRID_HAS_VIEWMORE = "isChildGridHasViewMore";
	private static final String IS_VIEWMORE_CLICKED = "isViewMoreClicked";
	private static final String TOP_BENEFICIARIES = "topBeneficiaries";
	private static final String TOTAL_AMOUNT ="totalAmount";
	private static final String CCY="ccy";
	private static final String DEBTOR="debtor";
	private static final String DEBTOR_IDENTIFICATION = "debtorIdentification";
	public static final String ISCONFIDENTIAL = "--CONFIDENTIAL--";
	private static final String PAYMENT_DETAIL = "paymentDetail";
	private static final String INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2 = "instructedAmountCurrencyOfTransfer2";
	private static final String AMOUNT = "amount";
	private static final String CURRENCY_OF_TRANSFER = "currencyOfTransfer";
	private static final String MAKER_DATE = "makerDate";
	private static final String BENEFICIARY_LIMIT = "beneficiaryLimit";
	private static final String LIMIT_ON_AMOUNT = "limitOnAmount";
	private static final String BATCH_PAYMENT_LIST = "batchPaymentList";
	private static final String CLIENT_TOTAL_BATCH_COUNT = "clientTotalBatchCount";
	private static final String PACKAGE_TOTAL_BATCHCOUNT = "packageTotalBatchcount";
    
	/**
	 * Entry point for each message. The IS_LIST_DEF_CALL path puts the token in the URL, calls the
	 * service, builds a listing response from the shared lists and fires it as XML. The other path
	 * leaves all firing to callAPI.
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
	    // Resets the general listing rows so a previous message on this instance does not leak
	    // into this one. The other shared lists are not reset here.
	    allTabsList = new CopyOnWriteArrayList<JSONObject>();
		JSONObject obj= (JSONObject) object;
		LOG.info("Object to be passed: {}",object);
		GTPRunData rData = (GTPRunData)obj.get(RUN_DATA);
		GTPUser user = (GTPUser) obj.get("userData");
		userLanguage = user.getLanguage();
		// listType selects the filter and formatting branch later used by filterData and
		// formatDates (beneficiaries, payments, paymentsOverview or topBeneficiaries).
		if(obj.has(LIST_SCREEN)) {
			listType = (String) obj.get(LIST_SCREEN);
		}
		// An explicit userLanguage in the message overrides the language from the user profile.
		if(obj.has(USER_LANGUAGE)) {
			userLanguage = obj.getString(USER_LANGUAGE);
		}
		String apiEndPoint = null;
		if(obj.has(IS_LIST_DEF_CALL)) {
			try {
				startTime = System.currentTimeMillis();
				// For the bulk listing screen this form, joined with &, is the one kept. For other
				// screens it is rebuilt below with a freshly generated token.
				apiEndPoint = obj.getString(API_END_POINTS)+SEC_TKN+SSOUtils.generateTokenAndSetInSession(obj);
				if(!obj.has(BULK_LISTING_SCREEN)) {
					// hasQueryParam means the endpoint already has a ? query, so the token is
					// joined with &. Otherwise it starts the query. For example, "/list" becomes
					// "/list?SEC_TKN=t".
					if(obj.has("hasQueryParam") && (boolean) obj.get("hasQueryParam"))
							apiEndPoint = obj.getString(API_END_POINTS)+SEC_TKN+SSOUtils.generateTokenAndSetInSession(obj);
					else apiEndPoint = obj.getString(API_END_POINTS)+SEC_TKN_AMPERSAND+SSOUtils.generateTokenAndSetInSession(obj);
				}
				stopTime = System.currentTimeMillis();
				if(LOG.isDebugEnabled()) LOG.debug("Method "+"generateTokenAndSetInSession: "+(stopTime - startTime) + " milliseconds");
		    } catch (Exception e) {
				// A token failure stops the request before any remote call and surfaces as
				// InterfaceException.
				LOG.error("handle in ExternalFCMAPIHandler: Error while creating SSO Token,GTPException: ", e);
				throw new InterfaceException("Error while creating SSO Token", e);
			}
			JSONObject response = new JSONObject();
			LOG.info("Executing through normal flow");
			startTime = System.currentTimeMillis();
			// callAPI fills bulkUploadListScreenData, beneApproveRejectWidgetData, beneList,
			// bulkFileList, allTabsList and totalCount. The branches below only read what it left
			// there.
			callAPI(object,apiEndPoint,userLanguage);
			stopTime = System.currentTimeMillis();
			if(LOG.isDebugEnabled()) LOG.debug("Method callAPI took Duration in handle method: "+(stopTime - startTime) + " milliseconds");
			// Bulk listing narrows the rows one criterion at a time, so the criteria combine with
			// AND. The date step uses the initiationDate/initiationDate2 parameters as a range.
			if(obj.has(BULK_LISTING_SCREEN) && (boolean) obj.get(BULK_LISTING_SCREEN)) {
				response = new JSONObject();
				PaymentExternalFCMApiHandlerUtils utils = new PaymentExternalFCMApiHandlerUtils();
				bulkUploadListScreenData = utils.filterBasedOnCriteria(rData,DEBTOR_DEBTOR_IDENTIFICATION,bulkUploadListScreenData);
	    		bulkUploadListScreenData = utils.filterBasedOnCriteria(rData,STATUS,bulkUploadListScreenData);
	    		bulkUploadListScreenData = utils.filterBasedOnCriteria(rData,FILE_NAME,bulkUploadListScreenData);
	    		bulkUploadListScreenData = utils.filterBasedOnCriteria(rData,"fileReferenceNumber",bulkUploadListScreenData);
	    		bulkUploadListScreenData = utils.filterBasedOnDates(rData,INITIATION_DATE_PAYMENT,INITIATION_DATE2_PAYMENT,bulkUploadListScreenData);
				// With advanced filtering the count reflects the locally filtered rows. The old
				// parameter is removed first, so the parameter ends up holding only the new value.
				if(isAdvanceFilter) {
					if(rData.getParameters().get(FCM_COUNT) != null) {
						rData.getParameters().remove(FCM_COUNT);
					}
						rData.getParameters().add(FCM_COUNT, bulkUploadListScreenData.size());
				}
				setPaginationPaymentBulkList(rData, response, bulkUploadListScreenData);	
				LOG.info("Merged Response Payments AllTabs flow: " + response.toString());
			}
			else if(obj.has(BENE_APPROVE_REJECT_WIDGET) && (boolean) obj.get(BENE_APPROVE_REJECT_WIDGET)) {
				// For the approve/reject widget, filteringJSONResponse already removed any old
				// fcmCount, so adding it here leaves a single value.
				response = new JSONObject();
				response.put(ALL_TAB_LIST,new JSONObject());
				response.getJSONObject(ALL_TAB_LIST).put(DATA, beneApproveRejectWidgetData);
				rData.getParameters().add(FCM_COUNT, totalCount);
			}
			else if(obj.has("isListDef") && (boolean) obj.get("isListDef")) {
				// COMPLETED and REJECTED rows come from bulkFileList; any other filter shows the
				// pending rows in beneList.
				if(obj.has(FILTER_PARAM) && (obj.getString(FILTER_PARAM).equals(COMPLETED) || obj.getString(FILTER_PARAM).equals(REJECTED))) {
					response.put(BENE_LIST,new JSONObject());
					response.getJSONObject(BENE_LIST).put(DATA, bulkFileList);
					LOG.info("Merged Response CompletedBene Flow: " + response.toString());
				} else {
					response.put(BENE_LIST,new JSONObject());
					response.getJSONObject(BENE_LIST).put(DATA, beneList);
					LOG.info("Merged Response PendingBeneList Flow: " + response.toString());
				}
			}else {
     			// General listing: the count and the rows are returned under allTabsList.data.
     			if(rData.getParameters().get(FCM_COUNT) != null) {
					rData.getParameters().remove(FCM_COUNT);
				}
					rData.getParameters().add(FCM_COUNT, totalCount);
				response.put(ALL_TAB_LIST,new JSONObject());
				// first is a zero-based offset and rows a page size, both read from the request.
				skipCount = rData.getParameters().getInt(FIRST);
				resultPerPage = rData.getParameters().getInt(ROWS);
				// Local slicing happens only under advanced filtering, because setQueryParameters
				// then did not send limit/offset. For example, first=20 and rows=10 return list
				// indices 20 to 29. Without advanced filtering the server already returned just
				// the page.
				if(resultPerPage > 0 && isAdvanceFilter) {
					paginatedList = allTabsList.stream()
							   				   .skip(skipCount)
							   				   .limit(resultPerPage)
							   				   .collect(Collectors.toList());
					response.getJSONObject(ALL_TAB_LIST).put(DATA, paginatedList);
				}else {
					response.getJSONObject(ALL_TAB_LIST).put(DATA, allTabsList);
				}
				LOG.info("Merged Response AllTabs flow: " + response.toString());
			}
			startTime = System.currentTimeMillis();
			// org.json renders each key as an element; a list becomes repeated elements with the
			// same tag.
			String fireResponse = XML.toString(response);			
			stopTime = System.currentTimeMillis();
			if(LOG.isDebugEnabled()) LOG.debug("xml conversion of json response : "+(stopTime - startTime) + " milliseconds");
			fire(fireResponse);
		}
		else {
			// Non-list-def path: callAPI and filteringJSONResponse fire the result, or the error
			// JSON, themselves.
			String restEndPoint = obj.getString(API_END_POINTS);
			startTime = System.currentTimeMillis();
			callAPI(object,restEndPoint,userLanguage);
			stopTime = System.currentTimeMillis();
			LOG.info("Method callAPI took Duration: "+(stopTime - startTime) + " milliseconds");
		}
	}

	/**
	 * This function is used to set payments list screen data into the response according to pagination
	 * Divide the data based on no of pages [indicates page no ==> start index and last index]
	 * @param rData
	 * @param response
	 * @param bulkUploadListScreenData
	 */
	private void setPaginationPaymentBulkList(GTPRunData rData, JSONObject response,
			List<JSONObject> bulkUploadListScreenData) {
		// For example, first=10 and rows=5 give list indices 10 to 14. A skip past the end gives
		// an empty page, and rows of 0 or less returns every row.
		skipCount = rData.getParameters().getInt(FIRST);
		resultPerPage = rData.getParameters().getInt(ROWS);
		response.put(PAYMENTS,new JSONObject());
		if(resultPerPage > 0) {
			paginatedList = bulkUploadListScreenData.stream()
			   				   .skip(skipCount)
			   				   .limit(resultPerPage)
			   				   .collect(Collectors.toList());
			response.getJSONObject(PAYMENTS).put(DATA, paginatedList);
		}else {
			response.getJSONObject(PAYMENTS).put(DATA, bulkUploadListScreenData);
		}
	}

	/**
	 * Performs one remote exchange, or reads the mock resource, and hands the body to
	 * filteringJSONResponse. Each outcome is audited: "Y" on success, "V" with the response body
	 * on a client error, "E" with the message on any other failure.
	 */
	public void callAPI(Object object,String restEndPoint, String language) throws InterfaceException {
		String jsonPayResponse = "";
		// Starts empty. filteringJSONResponse only replaces its own copy of the reference, so this
		// array is never filled here.
		JSONArray ClientInfoArray = new JSONArray();
		JSONObject runDataObj = (JSONObject) object;
		GTPRunData rData = (GTPRunData)runDataObj.get(RUN_DATA);
		if(runDataObj.has(FILTER_PARAM)) {
			LOG.info("filter param "+runDataObj.getString(FILTER_PARAM));
	    }
		try {
			Object reqObj = null; 
			HttpHeaders headers = new HttpHeaders();
			// May add X-Request-ID and SEC_TKN headers. It returns the request body: the
			// jsonPayLoad string, or the message itself when set_sso is absent.
			reqObj = addSSOInHeader(object, reqObj, headers);

			if(object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				if(obj.has(CONTENT_TYPE) && obj.get(CONTENT_TYPE).equals(MULTIPART_FORM_DATA))
					headers.setContentType(MediaType.MULTIPART_FORM_DATA);
				else headers.setContentType(MediaType.APPLICATION_JSON);
				// getString throws if any of these four keys is missing. That lands in the generic
				// catch below and is audited with "E".
				headers.add(_USERID, obj.getString(_USERID));
				headers.add(_KEY, obj.getString(_KEY));
				headers.add(ACCEPT, obj.getString(ACCEPT));
				headers.add(_SITE_ID, obj.getString(_SITE_ID));
				
				HttpServletRequest servletRequest = rData.getRequest();
				// getCookies returns null when the request has no cookies, so an empty array is
				// used instead. A JSESSIONID cookie is copied into a Cookie header so the remote
				// service sees the same session.
				Cookie[] cookies = servletRequest.getCookies();
				for (Cookie cookie : cookies == null ? new Cookie[0] : cookies) {
					if ((cookie.getName() != null) && cookie.getName().equals(JSESSION_ID)) {
						if(LOG.isDebugEnabled())
							LOG.debug("JsessionId used during redirection to FCM ...");
						LOG.debug("cookies used during redirection to FCM ...",cookie);
						headers.add(JESSION_COOKIE, JESSION_ID + cookie.getValue());
					}
				}
				
				// Reads back the token that addSSOInHeader put into the headers, so it can also be
				// appended to the URL.
				List<String> ssoHeader = headers.get(SEC_TKN_STRING);
				String sso = null;
				if(ssoHeader != null) {
					if(!ssoHeader.isEmpty()) {
						sso = ssoHeader.get(0);
					}
				}
				LOG.info("headers data: {} ", headers.keySet());
				// When FETCH_MOCK_DATA is set, the reply is read from the classpath resource
				// FETCH_MOCK_PATH and no HTTP call is made.
				if(!DefaultResourceProvider.FETCH_MOCK_DATA) {
					HttpEntity<Object> request = null;
					if(obj.has(CONTENT_TYPE) && obj.get(CONTENT_TYPE).equals(MULTIPART_FORM_DATA)) {
						// The file part is wrapped so it carries the original filename. It is
						// followed by either debtorIdentification or clientId, and then
						// interfaceCode.
						MultiValueMap<String, Object> formData = new LinkedMultiValueMap<>();
						MultipartFile file=(MultipartFile) obj.get(FILE);
						formData.add(FILE, new MultipartInputStreamFileResource(file.getInputStream(),
				        		file.getOriginalFilename()));
						if(obj.has(DEBTORIDENTIFICATION))
							formData.add(DEBTORIDENTIFICATION,obj.get(DEBTORIDENTIFICATION));
						else 
							formData.add(CLIENT_ID,obj.get(CLIENT_ID));
				        formData.add(INTERFACE_CODE,obj.get(INTERFACE_CODE));
						request = new HttpEntity<>(formData, headers);
					}else {
						// A body is sent only when the request object is a String. When set_sso is
						// absent it is the whole message, which is not a String, so only headers
						// are sent.
						request = new HttpEntity<>(reqObj instanceof String ? (String)reqObj : null, headers);
					}
				    RestTemplate restTemplate = new RestTemplate();
				    // This block to set timeout for rest call
					SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
					int restApiTimeout = DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_FCM;
				    rf.setReadTimeout(restApiTimeout);
				    rf.setConnectTimeout(restApiTimeout);
				    restTemplate.setRequestFactory(rf);
					// List-def and query-param endpoints already have a query part, so the token
					// is joined with &. Otherwise it opens the query with ?.
					if(sso!=null) {
						if(obj.has("isListDef") && (boolean) obj.get("isListDef") ||
								obj.has("hasQueryParam") && (boolean) obj.get("hasQueryParam"))
							restEndPoint = restEndPoint+SEC_TKN+sso;
						else restEndPoint = restEndPoint+SEC_TKN_AMPERSAND+sso;
					}
					// Filter and paging parameters go after the token. Each one starts with &.
					restEndPoint = setQueryParameters(restEndPoint, rData, obj);
					if(LOG.isDebugEnabled()) LOG.debug("restEndPoint inside CallAPI endpoint and http method: {} ", restEndPoint, obj.get(HTTP_METHOD));
					startTime = System.currentTimeMillis();
					// With Spring's default error handler, a 4xx reply throws
					// HttpClientErrorException (handled below). A 5xx reply throws
					// HttpServerErrorException, which reaches the generic catch.
					responseEntity = restTemplate.exchange(restEndPoint, (HttpMethod) obj.get(HTTP_METHOD), request, String.class);
					stopTime = System.currentTimeMillis();
					if(LOG.isDebugEnabled()) LOG.debug("FCM API call duration: "+(stopTime - startTime) + " milliseconds:"+restEndPoint);
					if(LOG.isDebugEnabled())LOG.debug("Response from API : {}",responseEntity);
					jsonPayResponse = responseEntity.getBody();
				}else{
					// In mock mode responseEntity is not refreshed. setQueryParameters still runs
					// for its effect on isAdvanceFilter, which the pagination in handle depends
					// on.
					try (InputStream testFile = ExternalFCMAPIHandler.class.getResourceAsStream(DefaultResourceProvider.FETCH_MOCK_PATH)) {
						jsonPayResponse = IOUtils.toString(testFile);
					}
					restEndPoint = setQueryParameters(restEndPoint, rData, obj);
				}
				startTime = System.currentTimeMillis();
				filteringJSONResponse(jsonPayResponse, rData, obj, runDataObj, ClientInfoArray, language);
				stopTime = System.currentTimeMillis();
				if(LOG.isDebugEnabled()) LOG.debug("Filtering duration: "+(stopTime - startTime) + " milliseconds");
				// Success is audited with no context text unless the message supplies
				// auditContext.
				updateAuditDetails(runDataObj, null, rData, "Y");
			}
		}catch(HttpClientErrorException ex){
			// The client error is fired as {code, response}. A 404 is rethrown instead, unless
			// checkAPIEndPoint accepts the endpoint. For example, a 404 from a list endpoint
			// throws InterfaceException, a 404 from a paymentstatus URL is fired, and a 400 is
			// always fired.
			LOG.error("HttpClientErrorException occured in callAPI method: ", ex);
			updateAuditDetails(runDataObj, ex.getResponseBodyAsString(), rData, "V");
			JSONObject json = new JSONObject();
			json.put(CODE, ex.getRawStatusCode());
			json.put(RESPONSE, ex.getResponseBodyAsString());
			if(ex.getStatusCode() == HttpStatus.NOT_FOUND && !checkAPIEndPoint(restEndPoint, runDataObj))
				throw new InterfaceException("Internal Server error", ex);
			fire(json.toString());
		}catch(Exception e1) {
			// Other failures fire a synthetic 404 JSON only for endpoints accepted by
			// checkAPIEndPoint. Otherwise nothing is fired; the failure is only logged and audited
			// with "E".
			LOG.error("Exception Message in callApi of ExternalFCMApiHandler: ", e1);
			
			if(checkAPIEndPoint(restEndPoint, runDataObj)) {
				JSONObject json = new JSONObject();
				json.put(CODE, NOT_FOUND);
				json.put(RESPONSE, e1.getLocalizedMessage());
				fire(json.toString());
			}
			updateAuditDetails(runDataObj, e1.getLocalizedMessage(), rData, "E");
		}
	}
	/**
	 * This function is used to keep only the payments whose batch status is one of the selected common statuses
	 * @param obj
	 */
	private void filterPaymentsListingAdvFilterData(JSONObject obj) {
		  List<JSONObject> allTabsListTemp = new CopyOnWriteArrayList<JSONObject>();
		// commonStatus is a comma-separated list. A row's batchStatus is uppercased and its spaces
		// removed before the check, so "In Progress" matches "INPROGRESS". Rows without
		// batchStatus are dropped, and a missing or empty commonStatus empties the list.
		if(obj.has("commonStatus") && !"".equals(obj.getString("commonStatus"))) {
			List<String> common = Arrays.asList(obj.getString("commonStatus").split(","));
			allTabsList.stream().forEach(j -> {
				if(j.has("batchStatus")) {
		    		if(common.contains(j.getString("batchStatus").toUpperCase().replace(" ", ""))) {
	    				allTabsListTemp.add(j);
	    			}	
				 }
			});
			allTabsList.clear();
			allTabsList.addAll(allTabsListTemp);
		}else allTabsList.clear();
	}
	/**
	 * This function checks whether the API End point is a payment status call
	 * or a PUT on a batch payment instrument, and returns true in that case
	 * @param restEndPoint
	 * @param runDataObj
	 * @return
	 */
	private boolean checkAPIEndPoint(String restEndPoint, JSONObject runDataObj) {
		// && binds tighter than ||. The paymentstatus test looks at the final URL, while the batch
		// instrument test looks at the message's original apiEndPoints together with the PUT
		// method.
		if(restEndPoint.indexOf("paymentstatus")>-1 ||
				runDataObj.get(HTTP_METHOD).equals(HttpMethod.PUT) && runDataObj.get(API_END_POINTS).toString().indexOf("/batch-payment/instrument")>-1) 
			return true;
		return false;
	}

	/**
	 * This function is used to record the audit details of the FCM call
	 * @param runDataObj
	 * @param context
	 * @param gtpRundata
	 * @param auditCode
	 */
	private void updateAuditDetails(JSONObject runDataObj, String context, GTPRunData gtpRundata, String auditCode) {
		// Context precedence: the context argument is set first and auditContext from the message
		// overwrites it. item_id1 comes from auditIdentifier unless that is "undefined", and the
		// widget identifier overwrites it when the widget flag is true.
		AuditItem item = new AuditItem();
		StringBuilder b = new StringBuilder();
		if(context!=null) {
			b.append(context);
			item.getContext().setValue(b.toString());
		}
		try {
			// If sequence generation fails the error is only logged, and the item is saved without
			// an id.
			item.getAudit_item_id().setValue(generateAuditItemId());
		} catch (GTPException e) {
			LOG.error("error in generating sequence for AuditItem", e);
		}
		// The parent audit is looked up in the template info. When it is absent the item keeps no
		// audit_id.
		Audit audit = (Audit)gtpRundata.getTemplateInfo().getTemp("__audit_item");
		if (audit != null) {
			item.getAudit_id().setValue(audit.getAudit_id());
		}
		if(runDataObj.has("auditIdentifier") && !runDataObj.getString("auditIdentifier").equalsIgnoreCase("undefined")) {
			item.getItem_id1().setValue(runDataObj.get("auditIdentifier").toString());
		}
		if(runDataObj.has(BENE_APPROVE_REJECT_WIDGET) && runDataObj.getBoolean(BENE_APPROVE_REJECT_WIDGET) && runDataObj.has(IDENTIFIER)) {
			item.getItem_id1().setValue(runDataObj.getString(IDENTIFIER));
		}
		if(runDataObj.has("auditContext")) {
			item.getContext().setValue(runDataObj.get("auditContext").toString());	
		}

		// Order matters: the audit is recorded with the code, the item is attached, and then
		// everything is persisted.
		com.oblatro.portal.common.services.Audit.audit(gtpRundata, auditCode);
		com.oblatro.portal.common.services.Audit.updateContext(gtpRundata, item,auditCode);
		com.oblatro.portal.common.services.Audit.saveContext(gtpRundata);
	}

	/**
	 * This function is used to generate the audit item id
	 * @return
	 * @throws GTPException
	 */
	private Integer generateAuditItemId() throws GTPException {
		try {
		   // Any failure from the sequence lookup is rethrown as GTPException, which
		   // updateAuditDetails logs.
		   return new Integer(Utils.getNextId("GTP_AUDIT_ITEM_SEQ"));
		}
		catch (Exception e) {
		   throw new GTPException(null,"error in generating sequence for AuditItem", e);
		}
	}

	/**
	 * Rewrites a liquidation overview into a new response holding only paymentsOverview, the
	 * formatted consolidated amount and the company abbreviation under data. Each package gets its
	 * share of the total as a percentage, a random colour and formatted amounts; other fields of
	 * the original data are dropped.
	 */
	private String calculateDiscount(String jsonPayResponse, GTPRunData rData, String language) throws JSONException, Exception {
		
		JSONObject liquidationDateJsonObject = new JSONObject(jsonPayResponse);
		JSONObject liquidationDateData = liquidationDateJsonObject.getJSONObject(DATA_STRING);
		double totalConsolidatedPackageAmount = Double.parseDouble(liquidationDateData.get(TOTAL_CONSOLIDATED_PACKAGE_AMOUNT).toString());
		Random random = SecureRandom.getInstanceStrong();
		JSONArray jsonArray = liquidationDateData.getJSONArray(PAYMENTS_OVERVIEW);
		for(int i=0; i<jsonArray.length(); i++) {
			
			double packageTotalAmount = Double.parseDouble(jsonArray.getJSONObject(i).get(PACKAGE_TOTAL_AMOUNT).toString());
			// For example, 250 out of 1000 gives "25.00%". Because the maths is in doubles, a zero
			// total yields Infinity or NaN text rather than an exception.
			double discount = (packageTotalAmount/totalConsolidatedPackageAmount) * 100;
			// The bound of 0x1000000 covers every six-digit hex colour, from #000000 to #ffffff.
			String randomColorCode = String.format("#%06x", random.nextInt(0x1000000));
			jsonArray.getJSONObject(i).put(PACKAGE_DISCOUNT, String.format("%.2f", discount)+"%");
			jsonArray.getJSONObject(i).put(TOTAL_CONSOLIDATED_PACKAGE_AMOUNT, totalConsolidatedPackageAmount);
			jsonArray.getJSONObject(i).put(RANDOM_COLOR_CODE, randomColorCode);
			// Package and client amounts use the request language. The consolidated total below is
			// always formatted with "en". All of them use INR.
			String packTotalAmount = ConvertTools.bigDecimalToAmountString(new BigDecimal(jsonArray.getJSONObject(i).get(PACKAGE_TOTAL_AMOUNT).toString()),
					 													   INR, language, rData);
			jsonArray.getJSONObject(i).remove(PACKAGE_TOTAL_AMOUNT);
			jsonArray.getJSONObject(i).put(PACKAGE_TOTAL_AMOUNT, packTotalAmount);
			
			if(jsonArray.getJSONObject(i).has(CLIENT_DETAILS) && (jsonArray.getJSONObject(i).getJSONArray(CLIENT_DETAILS)).length()>0) {
				 JSONArray clientArray = jsonArray.getJSONObject(i).getJSONArray(CLIENT_DETAILS);
				 for (int j = 0; j < clientArray.length(); j++) {
					 String clientTotalAmount = ConvertTools.bigDecimalToAmountString(new BigDecimal(clientArray.getJSONObject(j).get(CLIENT_TOTAL_AMOUNT).toString()),
							 													     	INR, language, rData);
					 clientArray.getJSONObject(j).remove(CLIENT_TOTAL_AMOUNT);
					 clientArray.getJSONObject(j).put(CLIENT_TOTAL_AMOUNT, clientTotalAmount);
				 }
			}
		}
		
		JSONObject jsonPayResponseDiscount = new JSONObject();
		JSONObject customResponse = new JSONObject().put(PAYMENTS_OVERVIEW, jsonArray);
		customResponse.put(PAYMENTS_OVERVIEW,jsonArray);
		customResponse.put(TOTAL_CONSOLIDATED_PACKAGE_AMOUNT, ConvertTools.bigDecimalToAmountString(new BigDecimal(liquidationDateData.get(TOTAL_CONSOLIDATED_PACKAGE_AMOUNT).toString()),
				 													     													 INR, "en", rData));
		customResponse.put("companyName", rData.getGtpUser().getCompany_abbv_name());
		jsonPayResponseDiscount.put(DATA_STRING, customResponse);
		jsonPayResponse = jsonPayResponseDiscount.toString();
		return jsonPayResponse;
	}

	/**
	 * This function is used to format the dates from iso date format to local date time
	 * and the amounts of the listed rows according to the list type
	 * @param data
	 */
	private	void formatDates(GTPRunData data) {
		// beneficiaries requires bankAccount.initiationDate on every row; getJSONObject throws
		// otherwise, and the exception is not caught here.
		if(BENEFICIARIES.equals(listType)) {
			allTabsList.stream()
			.forEach(d -> {
				formattedDate = ConvertTools.stringISODateToLocalDateTime(d.getJSONObject(BANK_ACCOUNT_STRING)
																   .getString(INITIATION_DATE_PAYMENT), LANGUAGE_EN, false);
				 d.getJSONObject(BANK_ACCOUNT_STRING).put(INITIATION_DATE_PAYMENT, formattedDate);
			});
		}
		else if(PAYMENTS.equals(listType)) {
			allTabsList.stream()
			.forEach(d -> {
				// Payment rows: dates are converted, the instructed amount and controlSum are
				// formatted unless marked --CONFIDENTIAL--, and masked text fields are replaced.
				if(d.has(INITIATION_DATE_PAYMENT)) {
					formattedDate = ConvertTools.stringISODateToLocalDateTime(d
											.getString(INITIATION_DATE_PAYMENT), LANGUAGE_EN, false);
					 d.put(INITIATION_DATE_PAYMENT, formattedDate);
				}
				if(d.has(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2)) {
					JSONObject amountObj = d.getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2);
					String amount = null;
					String currency = INR;
					if(amountObj.has(CURRENCY_OF_TRANSFER)) {
						currency = amountObj.getString(CURRENCY_OF_TRANSFER);
					}
					// If the amount key is missing, amount stays null and the call below throws.
					// That is rethrown as RuntimeException and stops the whole stream.
					if(amountObj.has(AMOUNT)) {
						amount = amountObj.getString(AMOUNT);
					}
					try {
						if(!amount.equalsIgnoreCase(ISCONFIDENTIAL))amount = ConvertTools.bigDecimalToAmountString(new BigDecimal(amount), currency, userLanguage, data);
						amountObj.put(AMOUNT, amount);
						d.put(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2, amountObj);
					} catch (Exception e) {
						throw new RuntimeException("Error while parsing date in ExternalFCMApiHandler ",e);
					}
				 }
				if(d.has(MAKER_DATE)) {
					formattedDate = ConvertTools.stringISODateToLocalDateTime(d
											.getString(MAKER_DATE), LANGUAGE_EN, false);
					d.put(MAKER_DATE, formattedDate);
				}
				String totalAmount = null;
				String currency = INR;
				// controlSum is formatted in the debtor account's currency, or in INR when there
				// is none.
				if(d.has(DEBTOR_ACCOUNT)) {
					JSONObject accountObj = d.getJSONObject(DEBTOR_ACCOUNT);
					if(accountObj.has(CURRENCY)) {
						currency = accountObj.getString(CURRENCY);
					}
				}
				
				try {
					// Fetched for every row. On failure the error is logged and the previous
					// shared value is kept.
					confidentialString = PaymentExternalFCMApiHandlerUtils.fetchConfidential(data);
				} catch (GTPException e1) {
					LOG.error("Exception Message in callApi of ExternalFCMApiHandler: ", new InterfaceException("Error while fetching parameter data P770", e1));
				}
				
				try {
					if(d.has(CONTROL_SUM)) {
						if(d.getString(CONTROL_SUM).contains(ISCONFIDENTIAL)) {
							d.put(CONTROL_SUM,confidentialString);
						}else {
							totalAmount = ConvertTools.bigDecimalToAmountString(new BigDecimal(d.getString(CONTROL_SUM)), currency, userLanguage, data);
							d.put(CONTROL_SUM, totalAmount);
						}						 
					}
				} catch (Exception e) {
					throw new RuntimeException("Error while parsing date in ExternalFCMApiHandler ",e);
				}
				// The else-if chain replaces at most one field per row, checked in this order. For
				// example, a row with both paymentReference and creditorName masked has only
				// paymentReference replaced.
				if(d.has(PAYMENTREFERENCE) && d.getString(PAYMENTREFERENCE).contains(ISCONFIDENTIAL)) {
					d.put(PAYMENTREFERENCE,confidentialString);
				}else if(d.has(PAYMENTREFERENCE_NUMBER) && d.getString(PAYMENTREFERENCE_NUMBER).contains(ISCONFIDENTIAL)) {
					d.put(PAYMENTREFERENCE_NUMBER,confidentialString);
				}else if(d.has(METHOD_OF_PAYMENT) && d.getString(METHOD_OF_PAYMENT).contains(ISCONFIDENTIAL)) {
					d.put(METHOD_OF_PAYMENT,confidentialString);
				}else if(d.has(DEBTOR_IDENTIFICATION) && d.getString(DEBTOR_IDENTIFICATION).contains(ISCONFIDENTIAL)) {
					d.put(DEBTOR_IDENTIFICATION,confidentialString);
				}else if(d.has(CREDITOR_NAME) && d.getString(CREDITOR_NAME).contains(ISCONFIDENTIAL)) {
					d.put(CREDITOR_NAME,confidentialString);
				}else if(d.has(TRANSACTION_TYPE) && d.getString(TRANSACTION_TYPE).contains(ISCONFIDENTIAL)) {
					d.put(TRANSACTION_TYPE,confidentialString);
				}
			});
		}else if(TOP_BENEFICIARIES.equals(listType)) {
			// Top beneficiaries: totalAmount is formatted in the row's ccy, or in INR when ccy is
			// absent.
			allTabsList.stream()
			.forEach(d -> {
				try {
					if(d.has(TOTAL_AMOUNT)) {
						String amount=ConvertTools.bigDecimalToAmountString(new BigDecimal(d.get(TOTAL_AMOUNT).toString()), d.has(CCY) ? d.get(CCY).toString() : INR, userLanguage, data);
						d.put(TOTAL_AMOUNT,amount);
					}
				}catch (Exception e) {
					throw new RuntimeException("Error while parsing date in ExternalFCMApiHandler ",e);
				}
			});
		}
	}

	/**
	 * This function is used to filter the data based on search criteria
	 * @param rData
	 */
	private void filterData(GTPRunData rData) {
		// Each call narrows allTabsList further, so the criteria for one listType combine with
		// AND. A criterion whose parameter is empty leaves the list untouched.
		if(BENEFICIARIES.equals(listType)) {
			filterBasedOnCriteria(rData,CLIENT_ID_FROM_FILTER);
			filterBasedOnCriteria(rData,BENEFICIARY_ID);
			filterBasedOnCriteria(rData,ACCOUNT);
			filterBasedOnDates(rData,INITIATION_DATE,INITIATION_DATE_2);
		}else if(PAYMENTS.equals(listType)) {
			filterBasedOnCriteria(rData,METHOD_OF_PAYMENT);
			filterBasedOnCriteria(rData,DEBTOR_DEBTOR_IDENTIFICATION);
			filterBasedOnCriteria(rData,CONTROL_SUM);
		}else if(PAYMENTS_OVERVIEW.equals(listType)) {
			filterBasedOnCriteria(rData,PACKAGE_NAME);
		}
	}

	/**
	 * The range comes from the request parameters bankAccount@initiationDate and
	 * bankAccount@initiationDate2, both in dd/MM/yyyy form. Each row's bankAccount.initiationDate
	 * is converted and parsed with the same pattern.
	 */
	private void filterBasedOnDates(GTPRunData rData,String initiationDate,String initiationDate2) {
		List<JSONObject> allTabsListDate = new CopyOnWriteArrayList<JSONObject>();
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date filterDateFrom = null;
		Date filterDateTo = null;
		boolean flag = false;
		try {
			if(rData.getParameters().get(INITIATION_DATE) != null && !"".equals(rData.getParameters().get(INITIATION_DATE))) {
				filterDateFrom=formatter.parse(rData.getParameters().get(INITIATION_DATE));
				flag = true;
			}
			if((rData.getParameters().get(INITIATION_DATE_2) != null && !"".equals(rData.getParameters().get(INITIATION_DATE_2)))){
				filterDateTo=formatter.parse(rData.getParameters().get(INITIATION_DATE_2));
				flag = true;
			}
		} catch (ParseException e1) {
			throw new RuntimeException("Error while parsing date in ExternalFCMApiHandler ",e1);
		}
		for(JSONObject d : allTabsList) {
			String formattedDate = ConvertTools.stringIsoDateToLocalDate(d
								.getJSONObject(BANK_ACCOUNT_STRING)
	  							.getString(INITIATION_DATE_PAYMENT), LANGUAGE_EN);
		   try {
			   Date date=formatter.parse(formattedDate);
		       // With both bounds, a row is kept if it falls strictly between them or equals
		       // either bound. For example, from day 1 to day 5, days 1 to 5 are kept. With only a
		       // from bound, only that exact day is kept. With only a to bound, only that day
		       // matches.
		       if(filterDateFrom != null && filterDateTo!=null && date.after(filterDateFrom) && date.before(filterDateTo) 
		    		   || date.equals(filterDateTo) || date.equals(filterDateFrom)) {
		    	   allTabsListDate.add(d); 
		       } else if (filterDateFrom != null && filterDateTo==null && date.equals(filterDateFrom)) {
		    	   allTabsListDate.add(d); 
		       } 	   
		} catch (ParseException e) {
			throw new RuntimeException("Error while parsing date in ExternalFCMApiHandler ",e);
		   }	 
     }
		// The list is replaced only when at least one bound was given. Otherwise every row stays
		// and totalCount is unchanged.
		if(flag) {
			allTabsList.clear();
			allTabsList.addAll(allTabsListDate);
			if(allTabsList != null) {
				totalCount = allTabsList.size();
			}
		}		
	}

	/**
	 * This function is used to filter data based on search criteria such as BeneID,AccountID, Package Name
	 * It will filter data based on search criteria available in searchpanel
	 * This function will be applicable for AdvancedFilter
	 * @param rData
	 */
	@SuppressWarnings("null")
	private void filterBasedOnCriteria(GTPRunData rData, String fccFilterParam) {
		List<JSONObject> allTabsListTemp = new CopyOnWriteArrayList<JSONObject>();
		// A value containing | means OR over several values. The matches for each value are
		// combined and duplicates removed. For example, "A|B" keeps rows matching A or B.
		if(rData.getParameters().getString(fccFilterParam) != null && !"".equals(rData.getParameters().getString(fccFilterParam))) {
			String filterParam = rData.getParameters().getString(fccFilterParam);
			if(rData.getParameters().getString(fccFilterParam).contains("|")){
				String[] filterParamValues = getMultipleFilterParams(rData,fccFilterParam);
				for(String filterParamValue:filterParamValues){
					allTabsListTemp.addAll(callPredicate(fccFilterParam, filterParamValue));
				}
				allTabsList.clear();
				// JSONObject uses identity equality, so distinct drops a row that more than one
				// value matched.
				allTabsList.addAll(allTabsListTemp.stream().distinct().collect(Collectors.toList()));
			}else {
				// callPredicate returns null when no branch fits the listType and key. In that
				// case totalCount is not updated.
				allTabsList = callPredicate(fccFilterParam, filterParam);
			}
			if(allTabsList != null) {
				totalCount = allTabsList.size();
			}
		}
	}

	/**
	 * Picks a predicate by listType and filter key. Every comparison ignores case and is exact.
	 */
	private List<JSONObject> callPredicate(String filterParam, String filterParamValue) {
		if(BENEFICIARIES.equals(listType)) {
			if(BENEFICIARY_ID.equals(filterParam))
				return filterResponseList(allTabsList,filterBeneId(filterParamValue));
			else if(CLIENT_ID_FROM_FILTER.equals(filterParam))
				return filterResponseList(allTabsList,filterClientID(filterParamValue));
			else if(ACCOUNT.equals(filterParam))
	        	return allTabsList.stream()
	        					  .filter(d -> d.has(BANK_ACCOUNT_STRING) && d.getJSONObject(BANK_ACCOUNT_STRING).has(ACCOUNT_STRING) && d.getJSONObject(BANK_ACCOUNT_STRING).getJSONObject(ACCOUNT_STRING).has(ID) && d.getJSONObject(BANK_ACCOUNT_STRING).getJSONObject(ACCOUNT_STRING).getJSONObject(ID).has(OTHER) && d.getJSONObject(BANK_ACCOUNT_STRING).getJSONObject(ACCOUNT_STRING).getJSONObject(ID).getJSONObject(OTHER).has(ID) && d.getJSONObject(BANK_ACCOUNT_STRING).getJSONObject(ACCOUNT_STRING).getJSONObject(ID).getJSONObject(OTHER).getString(ID).equalsIgnoreCase(filterParamValue))
	        					  .collect(Collectors.toList());
			}else if(PAYMENTS.equals(listType)) {
			if(METHOD_OF_PAYMENT.equals(filterParam))
				return filterResponseList(allTabsList,filterPackage(filterParamValue));
			else if(CONTROL_SUM.equals(filterParam)) {
				// Only the part before the first dot is compared. For example, a filter of
				// "1500.75" becomes "1500", which matches controlSum "1500" but not "1500.00".
				String filterValue = filterParamValue.split("\\."+"",2)[0];
				return filterResponseList(allTabsList,filterTotalAmt(filterValue));
			}else if(DEBTOR_DEBTOR_IDENTIFICATION.equals(filterParam)) {
				return filterResponseList(allTabsList,filterDebitorIdentification(filterParamValue));
			}
		}else if(PAYMENTS_OVERVIEW.equals(listType)) {
			if(PACKAGE_NAME.equals(filterParam))
				return filterResponseList(allTabsList,filterPaymentOverview(filterParamValue));
		}
		return null;
	}

	private String[] getMultipleFilterParams(GTPRunData rData, String filterParam) {
		// Each | becomes a comma and the text is split on commas. "A|B" gives A and B, and "A|B,C"
		// gives three values. Trailing empty pieces are dropped by split.
		char[] chars = rData.getParameters().getString(filterParam).toCharArray();
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<chars.length;i++){
			if(chars[i] == '|') builder.append(",");
			else builder.append(chars[i]);		
		}
		return builder.toString().split(",");
	}

	/**
	 * Returns a new list and leaves the source list unchanged.
	 */
	public static List<JSONObject> filterResponseList(List<JSONObject> list,Predicate<JSONObject> predicate){
		   return list.stream()
	               .filter(predicate)
	               .collect(Collectors.toList());
	       }
	
	/**
	 * getString throws if beneficiaryId is missing, which aborts the stream.
	 */
	public static Predicate<JSONObject> filterBeneId(String beneId){
	   return p-> p.getString(BENEFICIARY_ID).equalsIgnoreCase(beneId);
	}
	
	public static Predicate<JSONObject> filterClientID(String beneId){
	   return p-> p.getJSONObject(CLIENT).getString(CLIENT_ID_STRING).equalsIgnoreCase(beneId);
	}
	
	/**
	 * Each getJSONObject throws if its level is missing. callPredicate uses its own has-guarded
	 * version instead.
	 */
	public static Predicate<JSONObject> filterAccount(String account){
		   return p-> p.getJSONObject(BANK_ACCOUNT_STRING)
				   	.getJSONObject(ACCOUNT_STRING)
				   	.getJSONObject(ID)
				   	.getJSONObject(OTHER)
				   	.getString(ID).equalsIgnoreCase(account);
		}
	
	public static Predicate<JSONObject> filterPackage(String packageName){
		   return p-> p.getString(METHOD_OF_PAYMENT).equalsIgnoreCase(packageName);
		}
	
	public static Predicate<JSONObject> filterPaymentOverview(String packageName){
		   return p-> p.getString(PACKAGE_NAME).equalsIgnoreCase(packageName);
		}
	
	public static Predicate<JSONObject> filterTotalAmt(String packageName){
		   return p-> p.getString(CONTROL_SUM).equalsIgnoreCase(packageName);
		}

	public static Predicate<JSONObject> filterDebitorIdentification(String debtorId){
		   // Rows without debtor.debtorIdentification simply do not match; they do not throw.
		   return d-> d.has(DEBTOR) && d.getJSONObject(DEBTOR).has(DEBTOR_IDENTIFICATION) && 
				   d.getJSONObject(DEBTOR).getString(DEBTOR_IDENTIFICATION).equalsIgnoreCase(debtorId);
		}

	/**
	 * Only messages with set_sso get an X-Request-ID, a SEC_TKN header and a jsonPayLoad body.
	 * Fork-join messages skip the header token. Without set_sso the message itself is returned as
	 * the body object.
	 */
	private Object addSSOInHeader(Object object, Object reqObj, HttpHeaders headers) throws GTPException {
		if(object instanceof JSONObject) {
			JSONObject obj = (JSONObject) object;
			boolean beneficiary = obj.has(SET_SSO);
			if(obj.has(SET_SSO)) {
				// The generated id is "X" followed by a number from 0 up to 12^12 - 1
				// (8916100448255).
				if(beneficiary) headers.add(X_REQUEST_ID, obj.has(X_REQUEST_ID)?obj.getString(X_REQUEST_ID):X_STRING+(long)(Math.random()*Math.pow(12, 12)));
				if(beneficiary && !obj.has(IS_FORK_JOIN)) {
					headers.add(SEC_TKN_STRING, SSOUtils.generateTokenAndSetInSession(obj));
				}
				if(beneficiary) { 
					if(obj.has(JSON_PAY_LOAD)) {
						reqObj=obj.getString(JSON_PAY_LOAD);
						LOG.info("payload data -> {} ",reqObj);
					}
				}
			}else{
				reqObj=object;
			}
		}else {
			reqObj=object;
		}
		return reqObj;
	}

	private String setQueryParameters(String restEndPoint, GTPRunData rData, JSONObject obj) {
		StringBuilder queryParams = new StringBuilder();
		ArrayList<String> filterCriterias = new ArrayList<>(Arrays.asList(
				CLIENT_ID_FROM_FILTER,BENEFICIARY_ID,ACCOUNT,INITIATION_DATE,INITIATION_DATE_2,METHOD_OF_PAYMENT,
				CONTROL_SUM,STATUS,FILE_NAME,DEBTOR_DEBTOR_IDENTIFICATION,BENE_UPLOAD_INITIATION_DATE,
				BENE_UPLOAD_INITIATION_TO_DATE,UPLOAD_DATE,UPLOAD_DATE2
				));
		// Any non-empty criterion switches to advanced mode. Later branches then omit server
		// paging so the full list can be filtered locally.
		for(String criteria : filterCriterias) {
			if(rData.getParameters().getString(criteria) != null && !"".equals(rData.getParameters().getString(criteria))) {
	    		isAdvanceFilter = true;
				}
		}
		// Favourite list: the status query is swapped for &favourite=true. This happens only
		// without advanced filters, and requires the filterparam parameter to be present.
		if(StringUtils.isNotBlank(rData.getParameters().getString("listdefxmlname")) && 
				rData.getParameters().getString("listdefxmlname").equalsIgnoreCase("core/listdef/customer/MC/favoriteBeneficiariesList")
				&& rData.getParameters().getString("filterparam").equalsIgnoreCase("favourite") && !isAdvanceFilter) {
			restEndPoint = restEndPoint.replace("beneficiaryStatus=favourite", "");
			queryParams.append(AMPERSAND).append("favourite").append(EQUAL).append("true");
		}
		if(StringUtils.isNotBlank(rData.getParameters().getString("listdefxmlname")) &&
				rData.getParameters().getString("listdefxmlname").equalsIgnoreCase("core/listdef/customer/MC/topBeneficiariesList")
				&& rData.getParameters().getString("filterparam").equalsIgnoreCase("top") && !isAdvanceFilter) {
			// Top list: the status query is swapped for &top=true, plus the sort column and value
			// when both are given, or &topFetch=count otherwise.
			restEndPoint = restEndPoint.replace("beneficiaryStatus=top", "");
			queryParams.append(AMPERSAND).append("top").append(EQUAL).append("true");
			if(StringUtils.isNotBlank(rData.getParameters().getString("sortColumn")) && StringUtils.isNotBlank(rData.getParameters().getString("sortValue")))
				queryParams.append(AMPERSAND).append(encodeQueryValue(rData.getParameters().getString("sortColumn"))).append(EQUAL).append(encodeQueryValue(rData.getParameters().getString("sortValue")));
			else queryParams.append(AMPERSAND).append("topFetch").append(EQUAL).append("count");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -(DefaultResourceProvider.FCM_BENE_TOP_MAX_LIMIT));
			Date date = cal.getTime();
			String dateValue = dateFormat.format(date);
			LOG.info("date value to be passed {}", dateValue);
		}
		// The limit comes from a fixed setting for the favourite and top lists. Otherwise it comes
		// from rows, then pagesize, and finally the LIMIT_RESTAPI default. For example, rows=10
		// and first=20 add "&limit=10&offset=20". Bulk listing and advanced filters always use the
		// default limit with no offset.
		if(StringUtils.isNotBlank(rData.getParameters().getString("listdefxmlname")) && rData.getParameters().getString("listdefxmlname").equalsIgnoreCase("core/listdef/customer/MC/favoriteBeneficiariesList")) {
			queryParams.append(AMPERSAND).append(LIMIT).append(EQUAL).append(DefaultResourceProvider.FCM_BENE_FAV_MAX_LIMIT);
		}else if(StringUtils.isNotBlank(rData.getParameters().getString("listdefxmlname")) && rData.getParameters().getString("listdefxmlname").equalsIgnoreCase("core/listdef/customer/MC/topBeneficiariesList")) {
			queryParams.append(AMPERSAND).append(LIMIT).append(EQUAL).append(DefaultResourceProvider.FCM_BENE_TOP_MAX_RECORD_LIMIT);
		}else if(rData.getParameters().getInt(ROWS) > 0 && !isAdvanceFilter && !obj.has(BULK_LISTING_SCREEN)) {
			queryParams.append(AMPERSAND).append(LIMIT).append(EQUAL).append(rData.getParameters().getInt(ROWS));
			queryParams.append(AMPERSAND).append(OFFSET).append(EQUAL).append(rData.getParameters().getInt(FIRST));
		}else if(rData.getParameters().getInt(PAGESIZE) > 0 && !isAdvanceFilter && !obj.has(BULK_LISTING_SCREEN)) {
			queryParams.append(AMPERSAND).append(LIMIT).append(EQUAL).append(rData.getParameters().getInt(PAGESIZE));
			queryParams.append(AMPERSAND).append(OFFSET).append(EQUAL).append(rData.getParameters().getInt(FIRST));
		}else queryParams.append(AMPERSAND).append(LIMIT).append(EQUAL).append(DefaultResourceProvider.LIMIT_RESTAPI);
		// Each piece starts with &, so the URL is expected to already have a query part, such as
		// the SEC_TKN added in callAPI.
		restEndPoint = restEndPoint + queryParams.toString();
		return restEndPoint;
	}

	private static String encodeQueryValue(String value) {
		try {
			// UTF-8 support is required on every Java platform, so the catch only guards the
			// checked exception.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	public void writeToFile(Object object) throws Exception {
		createFile(object);
    }

    /**
     * Serialises the object with Java serialization and fires each byte as a separate event, then
     * -1 as an end marker. The prepared file is only recorded in the environment under "filename";
     * it is not written here.
     */
    private void createFile(Object object) throws Exception{
    	File file = prepareFile(TEST_USER,1);
        getEnvironment().setEntry(FILENAME_ENVIRONMENT_PROPERTY, file);
        if (LOG.isDebugEnabled()) {
            LOG.debug("About to export user file as XML ");
        }
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// A non-Serializable object throws here, which surfaces as InterfaceException.
			oos.writeObject(object);
			oos.flush();
			byte[] bytes = bos.toByteArray();
			for (int j = 0; j < bytes.length; j++) {
				fire(bytes[j]);
			}
            fire(-1);
		} catch (Exception e) {
			LOG.error("Unable to create file from json: ", e);
			throw new InterfaceException("Unable to create file from json: ", e);
		}
    }
    private File getAbsoluteOutputDirectory() throws GTPException {
        if (directory != null) {
            return new File(directory);
        } else {
            return new File(DEFAULT_COMPANY_DIRECTORY);
        }
    }
    /**
     * The name is name_id_yyyy-MM-dd_HH-mm-ss.json. HH is the 24-hour clock, so morning and evening
     * runs give different names.
     */
    public File prepareFile(String name, Integer id) throws GTPException {
	// For example, name TestUser and id 1 give TestUser_1_<yyyy-MM-dd>_<HH-mm-ss>.json inside the
	// output directory.
	DateFormat df=new SimpleDateFormat(YYYY_MM_DD);
	String date=df.format(new Date());
	DateFormat df1=new SimpleDateFormat(HH_MM_SS);
	String time = df1.format(new Date());
	String timeStamp = date+"_"+time;
        return new File(getAbsoluteOutputDirectory(), name + '_' + id + '_' + timeStamp + JSON_EXT);
    }
    
    @Override
    public void init() {
        // Must run before prepareFile for the configured directory to take effect. Until then the
        // default "company" is used.
        directory = getConfiguration().getProperty(DIRECTORY_PROPERTY);
    }
    
    /**
     * Formats one of two reply shapes. In a paymentDetail array, checked through its first
     * element, every element gets an index, a converted makerDate and a formatted or masked
     * amount. In a beneficiaryLimit object, limitOnAmount is formatted. Any other reply is
     * returned unchanged.
     */
    public static String FormattedPayResponse(String jsonPayResponse, RunData data, String language) throws Exception {
    	
    	JSONObject json = new JSONObject(jsonPayResponse);
    	String currency = INR;
    	if(json.has(DATA_STRING) && json.getJSONObject(DATA_STRING) != null &&
   			 json.getJSONObject(DATA_STRING).has(PAYMENT_DETAIL)  && json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL) != null &&
   			 json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).length() > 0  &&
   			 json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(0).has(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2) &&
   			 json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(0).getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2) != null &&
   			 json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(0).getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).has(AMOUNT) &&
   			 json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(0).getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).get(AMOUNT) != null){   		
	    	if(json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).length()>0) {
	    		for(int index=0;index<json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).length();index++) {
	    			json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index).put("index", index);
	    			String amount = json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index)
	    												  .getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).get(AMOUNT).toString();
					// getString throws if an element has no makerDate, so every detail row must
					// carry one.
					String makerDate = json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index)
														.getString(MAKER_DATE);
					if(makerDate!=null)makerDate = ConvertTools.stringIsoDateToLocalDate(makerDate, LANGUAGE_EN);
					json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index).remove(MAKER_DATE);
					json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index)
	    				   							  .getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).remove(AMOUNT);
					// currency is not reset per element, so an element without its own
					// currencyOfTransfer uses the previous element's currency, or INR for the
					// first.
					if(json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index)
	  								.getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).has(CURRENCY_OF_TRANSFER) &&
	  								json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index)
	  								.getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).get(CURRENCY_OF_TRANSFER)!=null) {						
						   currency = json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index)
	    												   .getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).get(CURRENCY_OF_TRANSFER).toString();
				   }
	    			
	    		   try {
	    		    // Fetched for every element. On failure the previous shared value is kept.
	    		    confidentialString = PaymentExternalFCMApiHandlerUtils.fetchConfidentialData(data);
	    		   } catch (GTPException e1) {
	    		    LOG.error("Exception Message in callApi of ExternalFCMApiHandler: ", new InterfaceException("Error while fetching parameter data P770", e1));
	    		   }
	    			
	    			String formattedAmount = "";
					if(amount!=null && amount.equalsIgnoreCase(ISCONFIDENTIAL)) {
						formattedAmount=confidentialString;
					}else {
						formattedAmount = ConvertTools.bigDecimalToAmountString(new BigDecimal(amount), currency, language, data);
	    			}
					json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index).put(MAKER_DATE, makerDate);
					json.getJSONObject(DATA_STRING).getJSONArray(PAYMENT_DETAIL).getJSONObject(index).getJSONObject(INSTRUCTED_AMOUNT_CURRENCY_OF_TRANSFER_2).put(AMOUNT, formattedAmount);
	    		}
	    	}
	    	return json.toString();
    	} else if(json.has(DATA_STRING) && json.getJSONObject(DATA_STRING) != null &&
    			json.getJSONObject(DATA_STRING).has(BENEFICIARY_LIMIT) && 
    			json.getJSONObject(DATA_STRING).getJSONObject(BENEFICIARY_LIMIT) != null &&
    			json.getJSONObject(DATA_STRING).getJSONObject(BENEFICIARY_LIMIT).has(LIMIT_ON_AMOUNT) && 
    			json.getJSONObject(DATA_STRING).getJSONObject(BENEFICIARY_LIMIT).get(LIMIT_ON_AMOUNT) != null) {
    		String limitOnAmount = json.getJSONObject(DATA_STRING).getJSONObject(BENEFICIARY_LIMIT)
									   								.get(LIMIT_ON_AMOUNT).toString();
    		String formattedLimitOnAmount = "";
    		json.getJSONObject(DATA_STRING).getJSONObject(BENEFICIARY_LIMIT).remove(LIMIT_ON_AMOUNT);
    		// The limit is formatted in bankAccount.account.currency when present, otherwise in
    		// INR.
    		if(json.getJSONObject(DATA_STRING).has("bankAccount") && json.getJSONObject(DATA_STRING).getJSONObject("bankAccount") != null &&
    				json.getJSONObject(DATA_STRING).getJSONObject("bankAccount").has("account") && json.getJSONObject(DATA_STRING).getJSONObject("bankAccount").getJSONObject("account") != null &&
    				json.getJSONObject(DATA_STRING).getJSONObject("bankAccount").getJSONObject("account").has("currency") 
    				&& json.getJSONObject(DATA_STRING).getJSONObject("bankAccount").getJSONObject("account").get("currency") != null) {
    			currency = json.getJSONObject(DATA_STRING).getJSONObject("bankAccount").getJSONObject("account").get("currency").toString();
    		}
    		formattedLimitOnAmount = ConvertTools.bigDecimalToAmountString(new BigDecimal(limitOnAmount), currency, language, data);
    		json.getJSONObject(DATA_STRING).getJSONObject(BENEFICIARY_LIMIT)
											 .put(LIMIT_ON_AMOUNT, formattedLimitOnAmount);
			return json.toString();
    	}
    	return jsonPayResponse;
    }

    /**
     * Lets a stream be sent as a named file part in a multipart request.
     */
    class MultipartInputStreamFileResource extends InputStreamResource {

        private final String filename;

        /**
         * The filename is what makes Spring's form writer send the part as a file with a filename
         * in its Content-Disposition.
         */
        MultipartInputStreamFileResource(InputStream inputStream, String filename) {
            super(inputStream);
            this.filename = filename;
            
        }

        @Override
        public String getFilename() {
            return this.filename;
        }
        
        /**
         * Returning -1 stops Spring from reading the stream to measure it. That would consume the
         * stream, which can be read only once.
         */
        @Override 
        public long contentLength() throws IOException {
            return -1; // length is unknown
        }
    }

	/**
	 * This function will return boolean as true if it is payments Listdef drill
	 * 
	 * @param rData
	 * @return boolean
	 */
	private boolean isDrillDown(GTPRunData rData) {
		if (StringUtils.isNotBlank(rData.getParameters().getString("listdefxmlname"))
				&& (rData.getParameters().getString("listdefxmlname")
						.equalsIgnoreCase("payments/listdef/paymentsApproveRejectWidgetDrill")
						|| rData.getParameters().getString("listdefxmlname")
								.equalsIgnoreCase("payments/listdef/paymentsSendScrapWidgetDrill")))
					return true;
				return false;
	}

	/**
	 * Reshapes the reply according to the message flags. The paymentsPendingAction rewrites run
	 * first and change jsonPayResponse. Then exactly one of four branches runs: bulk listing,
	 * approve/reject widget, fork-join, or default. The first two and most of fork-join store
	 * results for handle; the default branch fires directly.
	 */
	private void filteringJSONResponse(String jsonPayResponse, GTPRunData rData, JSONObject obj, JSONObject runDataObj,
			JSONArray ClientInfoArray, String language) throws Exception {
		// Ensures the drill-down rewrite and the package-level rewrite never both run on the same
		// reply.
		boolean visited = false;
		// Drill-down into one package: the clientInformation of the first package whose name
		// equals the packageName parameter is used. If none matches, the result is empty and
		// totalCount becomes 0.
		if (this.isDrillDown(rData) && rData.getParameters().get(PACKAGE_NAME) != null && obj.has(RESPONSE_ARRAY)
				&& PAYMENTS_PENDING_ACTION.equals((String) obj.get(RESPONSE_ARRAY))) {
			JSONObject jsonObject = new JSONObject(jsonPayResponse);
			jsonObject = (JSONObject) jsonObject.get(DATA_STRING);
			JSONObject jsonObjectMeta = (JSONObject) jsonObject.get(_META);
			JSONArray jsonArray = jsonObject.getJSONArray((String) obj.get(RESPONSE_ARRAY));

			for (Object item : jsonArray) {
				JSONObject innerJSONObj = (JSONObject) item;
				if (innerJSONObj.get(PACKAGE_NAME).equals(rData.getParameters().get(PACKAGE_NAME))) {
					ClientInfoArray = innerJSONObj.getJSONArray(CLIENT_INFORMATION);
					break;
				}
			}
			JSONArray jsonArrayNew = new JSONArray();

			for (Object item : ClientInfoArray) {
				JSONObject innerJSONObj = (JSONObject) item;
				double amt = innerJSONObj.getDouble(CLIENT_TOTAL_AMOUNT);
				String newAmt = ConvertTools.bigDecimalToAmountString(BigDecimal.valueOf(amt), INR,
						this.userLanguage, rData);
				innerJSONObj.put(CLIENT_TOTAL_AMOUNT, newAmt);
				// The reference array becomes one string with a comma before each entry. For
				// example, ["P1","P2"] becomes ",P1,P2".
				StringBuilder paymentRefList = new StringBuilder();
				JSONArray jsonArray1 = innerJSONObj.getJSONArray(PAYMENT_REF_LIST);
				for (Object i : jsonArray1) {
					paymentRefList.append(',');
					paymentRefList.append(i.toString());
				}
				innerJSONObj.put(PAYMENT_REF_LIST, paymentRefList);
				jsonArrayNew.put(innerJSONObj);
			}

			JSONObject newInnerResponse = new JSONObject();
			// The meta totalCount is replaced with the number of clients in this package.
			jsonObjectMeta.put(TOTAL_COUNT, jsonArrayNew.length());
			newInnerResponse.put(_META, jsonObjectMeta);

			// With view-more, the meta limit is shown, doubled once view-more is clicked, and
			// capped at the data size. For example, a limit of 5 with 12 clients shows 5, or 10
			// after a click.
			boolean hasViewMore = rData.getParameters().getBoolean(IS_CHILDGRID_HAS_VIEWMORE);

			JSONArray limitedClientInfoArray = new JSONArray();
			if (hasViewMore) {
				boolean viewMoreClicked = rData.getParameters().getBoolean(IS_VIEWMORE_CLICKED);

				int limit = jsonObjectMeta.getInt(LIMIT);
				int totalData = jsonArrayNew.length();
				limit = (viewMoreClicked ? limit * 2 : limit);
				int finalLimit = (limit > totalData ? totalData : limit);
				for (int i = 0; i < finalLimit; i++) {
					limitedClientInfoArray.put(jsonArrayNew.get(i));
				}
			} else
				limitedClientInfoArray = jsonArrayNew;

			JSONArray sortedArr = new JSONArray();
			ArrayList<JSONObject> listJsonObj = new ArrayList<>();
			for (int i = 0; i < limitedClientInfoArray.length(); i++) {
				listJsonObj.add((JSONObject) limitedClientInfoArray.get(i));// Add all items from the JSONArray to a
																			// list of JSONObjects
			}

			// Sorts by clientTotalBatchCount in descending order. Non-numeric counts throw
			// NumberFormatException.
			Collections.sort(listJsonObj,
					(o1, o2) -> Integer.valueOf(o2.get(CLIENT_TOTAL_BATCH_COUNT).toString()).compareTo(Integer.valueOf(o1.get(CLIENT_TOTAL_BATCH_COUNT).toString())));

			for (int i = 0; i < limitedClientInfoArray.length(); i++) {
				sortedArr.put(listJsonObj.get(i));
			}
			newInnerResponse.put((String) obj.get(RESPONSE_ARRAY), sortedArr);
			JSONObject newResponse = new JSONObject();
			newResponse.put(DATA_STRING, newInnerResponse);
			jsonPayResponse = newResponse.toString();

			visited = true;
		}
		// Package level: each package total is formatted in INR, its reference list is joined, and
		// packages are sorted by packageTotalBatchcount in descending order. The meta is kept
		// unchanged.
		if (!visited && obj.has(RESPONSE_ARRAY) && PAYMENTS_PENDING_ACTION.equals((String) obj.get(RESPONSE_ARRAY))) {

			JSONObject jsonObject = new JSONObject(jsonPayResponse);
			jsonObject = (JSONObject) jsonObject.get(DATA_STRING);
			JSONObject jsonObjectMeta = (JSONObject) jsonObject.get(_META);
			JSONArray jsonArray = jsonObject.getJSONArray((String) obj.get(RESPONSE_ARRAY));
			JSONArray jsonArrayNew = new JSONArray();

			for (Object item : jsonArray) {
				JSONObject innerJSONObj = (JSONObject) item;
				double amt = innerJSONObj.getDouble(PACKAGE_TOTAL_AMOUNT);
				String newAmt = ConvertTools.bigDecimalToAmountString(BigDecimal.valueOf(amt), INR,
						this.userLanguage, rData);
				innerJSONObj.put(PACKAGE_TOTAL_AMOUNT, newAmt);
				StringBuilder paymentRefList = new StringBuilder();
				JSONArray jsonArray1 = innerJSONObj.getJSONArray(PAYMENT_REF_LIST);
				for (Object i : jsonArray1) {
					paymentRefList.append(',');
					paymentRefList.append(i.toString());
				}
				innerJSONObj.put(PAYMENT_REF_LIST, paymentRefList);
				jsonArrayNew.put(innerJSONObj);
			}

			JSONObject newInnerResponse = new JSONObject();
			newInnerResponse.put(_META, jsonObjectMeta);

			JSONArray sortedArr = new JSONArray();
			ArrayList<JSONObject> listJsonObj = new ArrayList<>();
			for (int i = 0; i < jsonArrayNew.length(); i++) {
				// jsonArray and jsonArrayNew hold the same mutated objects, so reading from
				// jsonArray still gives the formatted rows.
				listJsonObj.add((JSONObject) jsonArray.get(i));
			}

			Collections.sort(listJsonObj,
					(o1, o2) -> Integer.valueOf(o2.get(PACKAGE_TOTAL_BATCHCOUNT).toString())
							.compareTo(Integer.valueOf(o1.get(PACKAGE_TOTAL_BATCHCOUNT).toString())));

			for (int i = 0; i < jsonArrayNew.length(); i++) {
				sortedArr.put(listJsonObj.get(i));
			}
			newInnerResponse.put((String) obj.get(RESPONSE_ARRAY), sortedArr);
			JSONObject newResponse = new JSONObject();
			newResponse.put(DATA_STRING, newInnerResponse);
			jsonPayResponse = newResponse.toString();
		}
		if (obj.has(BULK_LISTING_SCREEN) && (boolean) obj.get(BULK_LISTING_SCREEN)) {
			// The utility fills bulkUploadListScreenData and returns the count. That count is
			// published as the single fcmCount value, which handle may later replace.
			totalCount = PaymentExternalFCMApiHandlerUtils.setPaymentsBulkFileListingScreenData(jsonPayResponse,bulkUploadListScreenData, runDataObj);
			if (rData.getParameters().get(FCM_COUNT) != null) {
				rData.getParameters().remove(FCM_COUNT);
			}
				rData.getParameters().add(FCM_COUNT, totalCount);
		} else if (obj.has(BENE_APPROVE_REJECT_WIDGET) && (boolean) obj.get(BENE_APPROVE_REJECT_WIDGET)) {
			// The count stays in totalCount. fcmCount is removed here, and handle adds it back.
			totalCount = BeneficiaryApproveRejectWidgetUtils.setBeneApproveRejectWidgetData(jsonPayResponse,beneApproveRejectWidgetData, runDataObj);
			if (rData.getParameters().get(FCM_COUNT) != null) {
				rData.getParameters().remove(FCM_COUNT);
			}
		} else if (obj.has(IS_FORK_JOIN) && (boolean) obj.get(IS_FORK_JOIN)) {
			// Fork-join: the rows come from the array named by responseArray, and totalCount from
			// the server's _meta.totalCount.
			JSONObject jsonObject = new JSONObject(jsonPayResponse);
			JSONObject data = jsonObject.getJSONObject(DATA_STRING);
			JSONArray jsonArray = data.getJSONArray((String) obj.get(RESPONSE_ARRAY));
			totalCount = data.getJSONObject(_META).getInt(TOTAL_COUNT);
			LOG.info("response length: {}", jsonArray.length());
			// Completed or rejected beneficiaries: client.clientId and client.name are copied to
			// the top level of each row before it joins bulkFileList.
			if (obj.has("isListDef") && (boolean) obj.get("isListDef")) {
				if (obj.has(FILTER_PARAM) && (obj.getString(FILTER_PARAM).equals(COMPLETED)
						|| obj.getString(FILTER_PARAM).equals(REJECTED))) {
					JSONObject endPointResponse = new JSONObject();
					endPointResponse.put(BENE_LIST, new JSONObject());
					jsonArray.forEach(item -> {
						JSONObject innerJSONObj = (JSONObject) item;
						String clientId = (String) ((JSONObject) innerJSONObj.get(CLIENT)).get(CLIENT_ID_STRING);
						innerJSONObj.put(CLIENT_ID_STRING, clientId);
						String clientName = (String) ((JSONObject) innerJSONObj.get(CLIENT)).get(NAME);
						innerJSONObj.put(NAME, clientName);
						bulkFileList.add(innerJSONObj);
					});
				} else {
					// Pending beneficiaries: org.json append stores each value inside a JSONArray
					// under its key. clientName takes the client's clientId value.
					JSONObject endPointResponse = new JSONObject();
					endPointResponse.put(BENE_LIST, new JSONObject());
					jsonArray.forEach(jsonObj -> {
						JSONObject innerJSONObj = (JSONObject) jsonObj;
						JSONObject bankAccountObj = (JSONObject) innerJSONObj.get(BANK_ACCOUNT_STRING);
						String clientName = (String) ((JSONObject) innerJSONObj.get(CLIENT)).get(CLIENT_ID_STRING);
						innerJSONObj.append(CLIENT_NAME, clientName);
						if (bankAccountObj != null) {
							String beneStatus = bankAccountObj.getString(BENEFICIARY_STATUS_STRING);
							String associationId = bankAccountObj.getString(ASSOCIATION_ID);
							String initiationDate = bankAccountObj.getString(INITIATION_DATE_PAYMENT);
							if(initiationDate != null)
								initiationDate = ConvertTools.stringIsoDateToLocalDate(initiationDate, LANGUAGE_EN);
							
							String ifscCode = "";
							try {																
								// A missing beneficiary bank or otherId is logged, and the IFSC
								// code stays an empty string.
								ifscCode = (String) ((JSONObject) bankAccountObj.get(BENIFICIARY_BANK)).get(OTHER_ID);
							} catch(Exception e) {
								LOG.error(" Exception while fetching IFSC Code ",e);
							}
							innerJSONObj.append(BENEFICIARY_STATUS_STRING, beneStatus);
							innerJSONObj.append(ASSOCIATION_ID, associationId);
							innerJSONObj.append(INITIATION_DATE_PAYMENT, initiationDate);
							innerJSONObj.append(IFSC_CODE, ifscCode);
						}
						beneList.add(innerJSONObj);
					});
				}
			} else {
				// General listing: the search filters run first, then the optional status filter,
				// and formatting runs last, so the filters compare the raw server values.
				startTime = System.currentTimeMillis();
				LOG.info("jsonArray.length() " + jsonArray.length());
				allTabsList = StreamSupport.stream(jsonArray.spliterator(), false)
								  		   .map(e -> (JSONObject)e)
				   				  		   .collect(Collectors.toList());
				stopTime = System.currentTimeMillis();
				LOG.info("time after setting data to all tabs: "+(stopTime - startTime) + " milliseconds: ");
				startTime = System.currentTimeMillis();
				stopTime = System.currentTimeMillis();
				LOG.info("time after formatting date to all tabs: "+(stopTime - startTime) + " milliseconds: ");
				filterData(rData); //to apply "search"
				// The status filter runs only when checkAdvFilterCriteria is true and batchstatus
				// is non-empty. The status values themselves are read from commonStatus.
				if (obj.has("checkAdvFilterCriteria") && obj.getBoolean("checkAdvFilterCriteria")) {
					if(obj.has("batchstatus") && !"".equals(obj.getString("batchstatus")))
						filterPaymentsListingAdvFilterData(obj);
				}
				formatDates(rData);
				// Same share calculation as calculateDiscount, but the percentage has no % sign
				// and the amounts stay numeric. For example, 300 of 1200 gives "25.00".
				if(obj.has(FILTER_PARAM) && obj.get(FILTER_PARAM).equals("liquidationDateDuration")) {
					JSONObject liquidationDateJsonObject = new JSONObject(jsonPayResponse);
					JSONObject liquidationDateData = liquidationDateJsonObject.getJSONObject(DATA_STRING);
					double totalConsolidatedPackageAmount = Double.parseDouble(liquidationDateData.get(TOTAL_CONSOLIDATED_PACKAGE_AMOUNT).toString());
					Random random = SecureRandom.getInstanceStrong();
					
					for(int i=0; i<allTabsList.size(); i++) {
						double packageTotalAmount = Double.parseDouble(allTabsList.get(i).get(PACKAGE_TOTAL_AMOUNT).toString());
						double discount = (packageTotalAmount/totalConsolidatedPackageAmount) * 100;
						String randomColorCode = String.format("#%06x", random.nextInt(0x1000000));
						allTabsList.get(i).put(PACKAGE_DISCOUNT, String.format("%.2f", discount));
						allTabsList.get(i).put(TOTAL_CONSOLIDATED_PACKAGE_AMOUNT, totalConsolidatedPackageAmount);
						allTabsList.get(i).put(RANDOM_COLOR_CODE, randomColorCode);
					}
					// With a package name, the list becomes the clientDetails of the first row, so
					// at least one row must remain after filtering.
					if(!rData.getParameters().getString("packagename").isEmpty()) {
						JSONArray clientDetails = allTabsList.get(0).getJSONArray(CLIENT_DETAILS);
						allTabsList.clear();
						allTabsList = StreamSupport.stream(clientDetails.spliterator(), false)
						  		   				   .map(e -> (JSONObject)e)
						  		   				   .collect(Collectors.toList());
					}
				}
			}
		} else {
			 // Non-fork-join: list-def INQUEUE rows are fired as XML (other list-def filters fire
			 // nothing). A reply with paymentDetail for a paymentreferencenumber request is fired
			 // as batchPaymentList XML. Anything else is fired as {code, response}.
			 if (!obj.has(IS_FORK_JOIN)) {
				if (obj.has("isListDef") && (boolean) obj.get("isListDef")) {
					if (obj.has(FILTER_PARAM) && obj.getString(FILTER_PARAM).equals(INQUEUE)) {
						JSONObject endPointResponse = new JSONObject();
						endPointResponse.put(BENE_LIST, new JSONObject());
						JSONObject jsonObject = new JSONObject(jsonPayResponse);
						JSONObject dataObject = jsonObject.getJSONObject(DATA_STRING);
						LOG.info("dataObject ",dataObject.toString());
						JSONArray jsonArray = dataObject.getJSONArray((String) obj.get(RESPONSE_ARRAY));
						LOG.info("jsonArray ",jsonArray.toString());
						jsonArray.forEach(data1 -> {
							JSONObject innerJSONObj1 = (JSONObject) data1;
							String clientId = (String) ((JSONObject) innerJSONObj1.get(CLIENT)).get(CLIENT_ID_STRING);
							innerJSONObj1.put(CLIENT_ID_STRING, clientId);
							String clientName = (String) ((JSONObject) innerJSONObj1.get(CLIENT)).get(NAME);
							innerJSONObj1.put(NAME, clientName);
							bulkFileList.add(innerJSONObj1);
						});
						endPointResponse.getJSONObject(BENE_LIST).put(DATA, bulkFileList);
						fire(XML.toString(endPointResponse));
					}
				} else if(rData.getParameters().containsKey("paymentreferencenumber") && jsonPayResponse.contains(PAYMENT_DETAIL)) {
					// Each formatted detail is wrapped in its own paymentDetail object, so the XML
					// repeats one element per payment.
					JSONObject endPointResponse = new JSONObject();
					endPointResponse.put(BATCH_PAYMENT_LIST, new JSONObject());
					String updatedJsonPayResponse = FormattedPayResponse(jsonPayResponse, rData, language);
					JSONObject jsonObject = new JSONObject(updatedJsonPayResponse);
					JSONObject dataObject = jsonObject.getJSONObject(DATA_STRING);
					JSONArray jsonArray = dataObject.getJSONArray(PAYMENT_DETAIL);
					List<JSONObject> batchPaymentsList = new ArrayList<JSONObject>();
					jsonArray.forEach(data -> {
						JSONObject innerJSONObj1 = new JSONObject();
						innerJSONObj1.put(PAYMENT_DETAIL, data);
						batchPaymentsList.add(innerJSONObj1);
					});
					endPointResponse.getJSONObject(BATCH_PAYMENT_LIST).put(DATA, batchPaymentsList);
					fire(XML.toString(endPointResponse));
				} else {
					if(obj.has(FILTER_PARAM) && obj.get(FILTER_PARAM).equals("liquidationDateDuration")) {
						// Liquidation replies are rebuilt by calculateDiscount before the general
						// amount formatting runs.
						jsonPayResponse = calculateDiscount(jsonPayResponse, rData, language);
					} 
					String updatedJsonPayResponse = FormattedPayResponse(jsonPayResponse, rData, language);					
					LOG.info("jsonPayResponse: " + updatedJsonPayResponse);
					JSONObject json = new JSONObject();
					// The code comes from the last real HTTP exchange held in responseEntity, or is
					// 200 when there has been none.
					json.put(CODE, responseEntity != null ? responseEntity.getStatusCodeValue() : HttpStatus.OK.value());
					json.put(RESPONSE, updatedJsonPayResponse);
					fire(json.toString());
				}
			} else {
				// isForkJoin is present but false: the formatted reply is fired with the HTTP
				// status of the last exchange.
				String updatedJsonPayResponse = FormattedPayResponse(jsonPayResponse, rData, language);				
				LOG.info("jsonPayResponse: " + updatedJsonPayResponse);
				JSONObject json = new JSONObject();
				json.put(CODE, responseEntity.getStatusCodeValue());
				json.put(RESPONSE, updatedJsonPayResponse);
				fire(json.toString());
			}
		}
	}
}
