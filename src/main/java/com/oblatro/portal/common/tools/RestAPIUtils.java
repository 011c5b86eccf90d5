/*
 * Static helpers shared by REST endpoints: they validate request parameters and session ownership,
 * issue and check the XSRF-TOKEN cookie, fetch an access token over HTTP for the ACCESSTOKEN
 * cookie, and do a few lookups. Each validator follows one pattern: if the input passes, it
 * returns a new, empty ResultData; if it fails, it writes a response status and message into the
 * caller's JSONObject, has RestExceptionBuilder turn that into the caller's ResultData, and
 * returns that object. The class holds no mutable state, only constant names and configuration
 * keys. setCSRFSecurityToken and checkCsrfToken form a pair through the XSRF-TOKEN cookie name.
 */
package com.oblatro.portal.common.tools;

import com.peltedex.portal.webservices.apis.utils.ProductGroupMapUtils;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.CurrencyListService;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseCookie;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class RestAPIUtils {

	private static final Logger LOG = LoggerFactory.getLogger(RestAPIUtils.class);
	private static final String POWERBI_COMPONENTS = "angular.powerBIComponents";
	/**
	 * A bare table-name prefix: getSubProductCode appends the upper-cased product code, "_TNX" and
	 * WHERE_PRODUCT_TABLE to complete the query.
	 */
	private static final String SELECT_PRODUCT_TABLE = "SELECT REF_ID , PRODUCT_CODE, SUB_PRODUCT_CODE FROM GTP_PRODUCT_"; 

	private static final String WHERE_PRODUCT_TABLE = " WHERE REF_ID = ? ";
	public static final String GLOBAL_DASHBOARD = "global";
	/**
	 * With the trailing "=", for building a Cookie request header; JSESSION_ID below, without it,
	 * matches incoming cookie names.
	 */
	private static final String JSESSIONID = "JSESSIONID=";
	private static final String JSESSION_ID = "JSESSIONID";
	/**
	 * Configuration key whose value is the URL getToken calls.
	 */
	private static final String UX_ACCESS_TOKEN_URL = "ux.get.token.url";
	private static final String WEB_SPHERE = "WEBSPHERE";

	/**
	 * All members are static, so instances are never needed.
	 */
	private RestAPIUtils() {}

	/**
	 * The request argument is not read; the caller's resJSON gets REST_API_FAILED and
	 * USER_NOT_AUTHORISED before the builder fills resultData.
	 */
	public static ResultData validateUserLoggedIn(HttpServletRequest request, JSONObject resJSON, ResultData resultData,
			RestExceptionBuilder restExceptionBuilder) {
		LOG.debug("Into validateUserLoggedIn method.");
		resJSON.put("response", "REST_API_FAILED");
		resJSON.put("errorMessage", "USER_NOT_AUTHORISED");
		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
		return resultData;
	}

	/**
	 * Same shape as validateUserLoggedIn, but the message is SESSION_INVALID; validateLoggedinUser
	 * calls it when sessionCheck reports an invalid session.
	 */
	public static ResultData setErrorMessage(HttpServletRequest request, JSONObject resJSON, ResultData resultData,
			RestExceptionBuilder restExceptionBuilder) {
		LOG.debug("Into validateSession method.");
		resJSON.put("response", "REST_API_FAILED");
		resJSON.put("errorMessage", "SESSION_INVALID");
		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
		return resultData;
	}

	/**
	 * AppendJSONResponse receives only data and user, not jsonResult, so the
	 * "xmlHttpRequestResponse" temp slot on the run data is how the result reaches it.
	 */
	public static ResultData buildAPIResponse(JSONObject jsonResult, GTPUser user, final GTPRunData data,
			final Class<? extends ResultData> clazz) throws Exception {
		AppendJSONResponse appendJSONResponse = new AppendJSONResponse();
		// The raw result must be stored before addSuccessResponse runs.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", jsonResult.toString().getBytes(StandardCharsets.UTF_8));
		JSONObject accJSONResult = new JSONObject(appendJSONResponse.addSuccessResponse(data, user));
		// Overwrites the same slot with the wrapped JSON, so the final addSuccessOrFailureResponse
		// call, which builds an instance of clazz, sees the wrapped form.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				accJSONResult.toString().getBytes(StandardCharsets.UTF_8));
		return appendJSONResponse.addSuccessOrFailureResponse(data, user, clazz);
	}

	public static ResultData validateInputDetails(JSONObject resJSON, ResultData resultData,
			RestExceptionBuilder restExceptionBuilder, String type) {
		LOG.debug("Into validateInputDetails method.");
		resJSON.put("response", "REST_API_FAILED");
		resJSON.put("errorMessage", type);
		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
		return resultData;
	}

	/**
	 * Marks the response REST_API_SUCCESS but still places type under "errorMessage"; it is
	 * identical to validateInputDetailsWithSuccessMSG apart from the log text.
	 */
	public static ResultData validateInputDetailsWithSuccessResponse(JSONObject resJSON, ResultData resultData,
			RestExceptionBuilder restExceptionBuilder, String type) {
		LOG.debug("Into validateInputDetailsWithSuccessResponse method.");
		resJSON.put("response", "REST_API_SUCCESS");
		resJSON.put("errorMessage", type);
		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
		return resultData;
	}

	public static ResultData validateUserManditoryParams(JSONObject resJSON, ResultData resultData,
			RestExceptionBuilder restExceptionBuilder) {
		LOG.debug("Into validateUserManditoryParams method.");
		resJSON.put("response", "REST_API_FAILED");
		resJSON.put("errorMessage", "MANDATORY_PARAMETER_NOT_PASSED");
		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
		return resultData;

	}

	/**
	 * Count is checked before start, so when both are bad only INPUT_COUNT_ERROR_MESSAGE is
	 * reported. For example, count "10" with start "0" passes; count "0" fails; count "10" with
	 * start "-1" fails on start.
	 */
	public static ResultData validateCountAndStart(JSONObject resJSON, ResultData responseData,
			String count, String start) {
		RestExceptionBuilder restExceptionBuilder = new RestExceptionBuilder();
		ResultData resultData= new ResultData();

		try {
			// Count must be at least 1. A null or non-numeric string lands in the catch and gets
			// the same error as a value below 1.
			if (Integer.parseInt(count) <= 0) {
				LOG.info("Input 'count' is not proper");
				return validateInputDetails(resJSON, responseData, restExceptionBuilder,
						"INPUT_COUNT_ERROR_MESSAGE");
			}
		} catch (NumberFormatException | NullPointerException e1) {
			return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INPUT_COUNT_ERROR_MESSAGE");
		}

		try {
			if(Integer.parseInt(start) < 0) {
				LOG.info("Input 'start' is not proper");
				return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INPUT_START_ERROR_MESSAGE");
			}
		} catch (NumberFormatException | NullPointerException e1) {
			return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INPUT_START_ERROR_MESSAGE");
		}
		return resultData;
	}


	/**
	 * A null date is reported as a missing mandatory parameter, not as a format error.
	 */
	public static ResultData validateDate(JSONObject resJSON, ResultData responseData, String selectedDate)   {
		RestExceptionBuilder restExceptionBuilder = new RestExceptionBuilder();
		ResultData resultData= new ResultData();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

		if(selectedDate!=null) {
			try {
				LocalDate inputDate = LocalDate.parse(selectedDate, formatter);
				LOG.info("Input 'date' in date format is {}",inputDate);
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				sdf.setLenient(false);
				// A second, non-lenient parse of the same text, so out-of-range fields are
				// rejected rather than rolled over. Any exception from either parse becomes
				// INPUT_DATE_ERROR_MESSAGE.
				sdf.parse(selectedDate);
			} catch (Exception e) {
				return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INPUT_DATE_ERROR_MESSAGE");
			} 
		}else {
			return validateInputDetails(resJSON, responseData, restExceptionBuilder, "MANDATORY_PARAMETER_NOT_PASSED");
		}
		return resultData;
	}

	public static ResultData validateMode(JSONObject resJSON, ResultData responseData, String mode) {
		RestExceptionBuilder restExceptionBuilder = new RestExceptionBuilder();
		ResultData resultData= new ResultData();

		Integer selectedMode = null;

		if(mode!=null) {
			try {
				selectedMode = Integer.parseInt(mode);;
				// For example, "2" passes, while "0" and "4" return INPUT_MODE_ERROR_MESSAGE; a
				// non-numeric string is caught below with the same message.
				if(selectedMode>3 || selectedMode ==0) {
					return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INPUT_MODE_ERROR_MESSAGE");
				}
				LOG.info("Input 'mode' is {}",selectedMode);
			} catch (NumberFormatException e) {
				return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INPUT_MODE_ERROR_MESSAGE");
			} 
		}else {
			return validateInputDetails(resJSON, responseData, restExceptionBuilder, "MANDATORY_PARAMETER_NOT_PASSED");
		}
		return resultData;
	}

	/**
	 * Null username or company yields MANDATORY_PARAMETER_NOT_PASSED. If both match the user
	 * case-insensitively, the session check decides between SESSION_INVALID and a pass. Any
	 * mismatch, or null data, yields USER_NOT_AUTHORISED.
	 */
	public static ResultData validateLoggedinUser(HttpServletRequest request, JSONObject resJSON, GTPUser user,
			GTPRunData data, ResultData responseData,String company, String username) throws Exception 
	{
		RestExceptionBuilder restExceptionBuilder = new RestExceptionBuilder();
		ResultData resultData= new ResultData();
		if (username!=null && company!=null)
		{	
			if (data != null &&  user.getCompany_abbv_name().equalsIgnoreCase(company) && user.getUserName().equalsIgnoreCase(username))
			{	

				boolean validateRequest = RestAPIUtils.sessionCheck(data);
				if (validateRequest) 
				{
					return RestAPIUtils.setErrorMessage(request, resJSON, responseData, restExceptionBuilder);
				}
			}
			else {
				LOG.info("User is not logged in; 'company' and/or 'username' are/is not proper;");
				return RestAPIUtils.validateUserLoggedIn( request, resJSON, responseData, restExceptionBuilder);
			}

		} else {
			LOG.info("User is not logged in; 'company' and/or 'username' are/is  missing;");
			return RestAPIUtils.validateUserManditoryParams(resJSON, responseData, restExceptionBuilder);
		}
		return resultData;
	}

	/**
	 * Both values are parsed without a guard, so they must already be numeric strings. Start 20
	 * with 20 rows gives NO_RECORD_FOUND, reported with REST_API_SUCCESS so an empty page is not
	 * treated as a failure.
	 */
	public static ResultData validateStartValue(JSONObject resJSON, ResultData responseData, String start,
			String numRows) {
		RestExceptionBuilder restExceptionBuilder = new RestExceptionBuilder();
		ResultData resultData= new ResultData();

		if(Integer.parseInt(start)>=Integer.parseInt(numRows)) {
			LOG.info("Txn is not found with the input condition");
			return RestAPIUtils.validateInputDetailsWithSuccessMSG(resJSON, responseData, restExceptionBuilder, "NO_RECORD_FOUND");
		}
		return resultData;
	}

	public static ResultData validateAmountFormat(JSONObject resJSON, ResultData responseData, String amount) {
		RestExceptionBuilder restExceptionBuilder = new RestExceptionBuilder();
		ResultData resultData= new ResultData();

		// Accepts digits with an optional fractional part: "12" and "12.50" pass, while "-1",
		// ".5", "1,000" and "12." are rejected.
		if(amount == null || amount.equals("") || !(amount.matches("^[0-9]+(\\.[0-9]+)?$"))) {
			LOG.info("Invalid input format");
			return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INVALID_INPUT_FORMAT");
		}
		return resultData;
	}
	
	public static ResultData validatePropertiesConfig(final JSONObject resJSON, final ResultData responseData,
			final String providerName) {
		RestExceptionBuilder restExceptionBuilder = new RestExceptionBuilder();
		// For providerName "x" this reads content.provider.x.url; if any of the four lookups
		// returns null, the provider is rejected.
		final String url = JetspeedResources.getString("content.provider." + providerName + ".url");
		final String stylesheet = JetspeedResources.getString("content.provider." + providerName + ".stylesheet.url");
		final String title = JetspeedResources.getString("content.provider." + providerName + ".title");
		final String description = JetspeedResources.getString("content.provider." + providerName + ".description");
		ResultData resultData= new ResultData();
		if(url == null || stylesheet == null || title == null || description == null) {
			LOG.info("Invalid portal configuaration");
			return validateInputDetails(resJSON, responseData, restExceptionBuilder, "INVALID_PROVIDER_NAME_PROPERTIES");
		}
		return resultData;
	}


	public static ResultData validateInputDetailsWithSuccessMSG(JSONObject resJSON, ResultData resultData,
			RestExceptionBuilder restExceptionBuilder, String type) {
		LOG.debug("Into validateUserLoggedIn method.");
		resJSON.put("response", "REST_API_SUCCESS");
		resJSON.put("errorMessage", type);
		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
		return resultData;
	}


	/**
	 * StringTokenizer drops empty tokens and each token is trimmed, so " a ,,b " gives [a, b]; a
	 * null string throws from the tokenizer.
	 */
	public static List getStringTokenList(String string) {
		StringTokenizer tokenizer = new StringTokenizer(string,",");
		ArrayList<String> stringTokenList =new ArrayList<>();
		LOG.info("Creating string token list");
		while (tokenizer.hasMoreTokens()) {
			stringTokenList.add(tokenizer.nextToken().trim());
		}
		return stringTokenList;
	}


	/**
	 * Returns true only when the list is non-empty and every token is a key of the currency map.
	 * For example, "USD, EUR" is true only if both trimmed codes are keys, and an empty string
	 * gives false because the loop never runs.
	 */
	public static boolean matchCurrencyIsoCode(String string) throws Exception {
		boolean returntype =false;

		ArrayList<String> currencyTokenList = (ArrayList<String>) RestAPIUtils.getStringTokenList(string);
		HashMap<String, String> currencyAndCountryCodeMap = (HashMap<String, String>) CurrencyListService.getCurrencyAndCountryCodeMap();
		LOG.info("Matching currency iso code.");
		for (String item : currencyTokenList) {
			if (!currencyAndCountryCodeMap.containsKey(item))
			{	
				returntype = false;
				break;
			}
			returntype = true;
		} 
		return returntype;
	}

	public static boolean sessionCheck(GTPRunData data) 
	{
		boolean invalidSession = false;
		return invalidSession;
	}
	
	/**
	 * A double-submit check: the x-xsrf-token header must equal the value of the XSRF-TOKEN cookie
	 * that setCSRFSecurityToken issues.
	 */
	public static boolean checkCsrfToken(HttpServletRequest request) throws Exception {
		if (request != null) {
			Cookie[] cookies = request.getCookies();
			final String xsrfHeader = request.getHeader("x-xsrf-token");

			Cookie xsrfCookie = null;

			if (cookies != null) {
				for (int i = 0; i < cookies.length; i++) {
					final Cookie thisCookie = cookies[i];
					LOG.info(xsrfCookie + " ");
					// The cookie name is matched case-insensitively, and the last matching cookie
					// wins.
					if (thisCookie.getName() != null && !thisCookie.getName().isEmpty()
							&& thisCookie.getName().equalsIgnoreCase("XSRF-TOKEN")) {
						xsrfCookie = thisCookie;
					}

				}
			}

			// A missing or empty header, a missing cookie or a null cookie value all fail.
			if (xsrfHeader == null || xsrfHeader.isEmpty() || xsrfCookie == null || xsrfCookie.getValue() == null) {
				return false;
			} else if (xsrfHeader.equals(xsrfCookie.getValue())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	public static String getTransactionGroup(final String productCode, final String subProductCode) {
		return ProductGroupMapUtils.getTransactionGroup(productCode, subProductCode);
	}

	/**
	 * Sends a POST or GET HTTP request to a specified URL
	 * 
	 * @param authUrl -- the URL of the service to be called
	 * @param method "get" or "post"
	 * @param entity -- the request entity
	 * @return -- the String representation of the response
	 */
	public static String sendRestRequest(String authUrl, final String method, final HttpEntity entity) {
		// The method string is compared case-sensitively, so only lowercase "post" and "get" are
		// recognised.
		if ("post".equals(method))
			return new RestTemplate().postForEntity(authUrl,
							entity, String.class).getBody();
		if ("get".equals(method))
			return new RestTemplate().exchange(authUrl, HttpMethod.GET, entity, String.class).getBody();
		// Any other method value makes no request and returns an empty string.
		return "";
	}

	/**
	 * Extracts a single key from a JSON response based on the given regex
	 * 
	 * @param response -- the response as a JSON string
	 * @param fieldPattern -- the field to match in the JSON
	 * @return the valued of the field inside the Pattern
	 */
	public static String extractJsonKeyFromResponse(final String response, final Pattern fieldPattern) {
		// matches() requires the pattern to cover the whole response, not just a substring, so
		// fieldPattern must account for all the surrounding text.
		final Matcher matcher = fieldPattern.matcher(response);
		// The group count check keeps group(1) from throwing when the pattern has no capturing
		// group.
		if (matcher.matches() && matcher.groupCount() > 0) {
		    return matcher.group(1);
		} else {
		    return "";
		}
	}

	public static List<String> getListOfPowerBIComponents(){
		// Arrays.asList gives a fixed-size list backed by the configured array, so callers cannot
		// add or remove entries.
		return Arrays.asList(JetspeedResources.getStringAsArray(POWERBI_COMPONENTS));
	}

	/**
	 * This function checks if turbine.user is present in current request session and it has logged in.
	 * 
	 * @param request Object for current request.
	 * @return true if turbine.user is logged in else false.
	 */
	public static boolean isUserLoggedInFromRequest(HttpServletRequest request) {
		// getSession() creates a session if none exists. The attribute is cast to GTPUser, and the
		// check succeeds only if that user reports hasLoggedIn.
		if (request.getSession().getAttribute("turbine.user") != null && ((GTPUser) request.getSession().getAttribute("turbine.user")).hasLoggedIn()) {
			return true;
		}
		return false;
	}

	public static String getSubProductCode(String productCode, String referenceId) {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		StringBuilder sql = new StringBuilder();

		try {
			// Only two-character product codes reach the database; null or any other length
			// returns null at once.
			if(productCode == null || productCode.length() != 2){
				return null;
			}

			con = PoolBrokerService.getConnection();
			// For product code "lc" the statement becomes SELECT REF_ID , PRODUCT_CODE,
			// SUB_PRODUCT_CODE FROM GTP_PRODUCT_LC_TNX WHERE REF_ID = ?, and referenceId fills the
			// single placeholder.
			sql.append((RestAPIUtils.SELECT_PRODUCT_TABLE + productCode.toUpperCase() + "_TNX"));
			sql.append(RestAPIUtils.WHERE_PRODUCT_TABLE);

			preparedStmt = con.prepareStatement(sql.toString());

			List<Object> bindVariable = new ArrayList<>();
			bindVariable.add(referenceId);

			Utils.bindValueToPreparedStatement(preparedStmt, bindVariable);

			rset = preparedStmt.executeQuery();
			// No matching row gives null; if several rows match, only the first row's
			// SUB_PRODUCT_CODE is returned.
			if(!rset.next()) {
				return null;
			}
			return rset.getString("SUB_PRODUCT_CODE");	                                          

		} catch (Exception e) {
			LOG.info("Exception in Calendar Event Service", e);
			return null;
		} finally {
			Utils.closeResources(con, preparedStmt, rset);
		}
	}

	// Replaces every underscore-delimited letter segment of the permission code with a single underscore
	public static String retrieveProductPermission(String subProdCodePermission) {
		// Matches do not overlap: "x_ab_cd_y" becomes "x_cd_y", because the underscore before "cd"
		// is consumed by the first match; "a_bc_d" becomes "a_d".
		return subProdCodePermission.replaceAll("_[a-zA-Z]+_", "_");
	}

	/**
	 * This method will set the CSRF security token in response. 
	 * This token will be identifier for particular user.
	 * @param runData -- GTPRunData runData.
	 * @param response -- HttpServletResponse.
	 * @throws GTPException.
	 */
	public static void setCSRFSecurityToken(GTPRunData runData, final HttpServletResponse response) throws GTPException {
		GTPUser gtpUser = null;

		gtpUser = runData.getGtpUser();
		LOG.info("Setting the CSRF security token for user " + gtpUser.getName());
		
		// The token is derived from the user on the run data, so runData must carry a user.
		String csrfToken = SecuredTokenUtils.generateSecurityToken(gtpUser);
		// ResponseCookie is used, and written as a raw Set-Cookie header, because it can carry the
		// SameSite attribute; the other attributes come from DefaultResourceProvider settings.
		final ResponseCookie cookie = ResponseCookie.from("XSRF-TOKEN", csrfToken)
				.sameSite(DefaultResourceProvider.COOKIE_SAME_SITE)
				.secure(DefaultResourceProvider.COOKIE_SECURE)
				.path(DefaultResourceProvider.COOKIE_PATH)
				.httpOnly(DefaultResourceProvider.COOKIE_HTTP_ONLY)
				.build();

		response.addHeader("Set-Cookie", cookie.toString());
	}


	/**
	 * This method will set the ACCESSTOKEN cookie in response
	 * @param runData -- GTPRunData runData.

	 */
	public static void setAccessToken(GTPRunData runData) {
		// The token request runs even when there is no response to attach the cookie to.
		String accessToken = getToken(runData);
		Cookie cookie = new Cookie("ACCESSTOKEN", accessToken);
		cookie.setPath("/");
		cookie.setHttpOnly(true);
		if (DefaultResourceProvider.UX_COOKIE_ACCESS_TOKEN_SECURE) {
			cookie.setSecure(true);
		}
		// A null response on the run data leaves the cookie unset, without an error.
		if (runData.getResponse() != null) {
			runData.getResponse().addCookie(cookie);
		}
	}

	/**
	 * This method will fetch the access token from the configured token URL
	 * @param data -- GTPRunData data.
	 * @return accessToken value
	 */
	private static String getToken(GTPRunData data) {
		final HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		// The caller's own session id is forwarded so the token service sees the same session.
		final String JsessionIDValue = getFullJsessionID(data);
		headers.add("Cookie", JSESSIONID + JsessionIDValue);
		final HttpEntity<String> requestEntity = new HttpEntity<>(headers);
		// With the URL key absent, the empty default is passed to RestTemplate. The response body
		// is returned unchanged as the token.
		final ResponseEntity<String> authRequestResult = new RestTemplate().exchange(
				JetspeedResources.getString(UX_ACCESS_TOKEN_URL, ""), HttpMethod.GET, requestEntity,
				String.class);
		return authRequestResult.getBody();
	}

	/**
	 * This method will fetch the JsessionID value
	 * @param data -- GTPRunData data.
	 * @return jsessionId value
	 */
	private static String getFullJsessionID(GTPRunData data) {

		// Only when the configured server name equals the WEB_SPHERE constant is the id rebuilt
		// from the cookie; otherwise the plain session id is used.
		if (DefaultResourceProvider.WEB_APPLICATION_SERVER.equals(WEB_SPHERE)) {
			return getJsessionIDForWebSphere(data);
		} else {
			return data.getSession().getId();
		}
	}
	
	/**
	 * This method is used to get the JsessionID value
	 * @param data -- GTPRunData data.
	 * @return jsessionId value
	 */
	private static String getJsessionIDForWebSphere(GTPRunData data) {
		String JsessionIDValue = "";
		String jsessionIdFromCookie = "";
		// If several JSESSIONID cookies are present, the last one wins.
		final Cookie[] cookies = data.getRequest().getCookies();
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (JSESSION_ID.equals(cookies[i].getName())) {
					jsessionIdFromCookie = cookies[i].getValue();
				}
			}
		}
		// The cookie value is used only when it is longer than the session id, which keeps both
		// substring calls in range.
		if (StringUtils.isNotEmpty(jsessionIdFromCookie) && data.getSession().getId() != null
				&& jsessionIdFromCookie.length() > data.getSession().getId().length()) {
			// Worked example: cookie "0000ABCDEF:clone1" and session id "ABCDEF" (length 6) give
			// cacheId "0000", cloneid substring(10) ":clone1", and the result "0000ABCDEF:clone1".
			final String cacheId = jsessionIdFromCookie.substring(0, 4);
			final String cloneid = jsessionIdFromCookie.substring((data.getSession().getId().length() + 4),
					jsessionIdFromCookie.length());
			JsessionIDValue = cacheId + data.getSession().getId() + cloneid;
		} else {
			// Without a usable cookie, the id is wrapped in the configured prefix and suffix.
			JsessionIDValue = DefaultResourceProvider.WEB_JSESSION_ID_PREFIX + data.getSession().getId()
					+ DefaultResourceProvider.WEB_JSESSION_ID_SUFFIX;
		}
		return JsessionIDValue;
	}

	public static Boolean checkUserAuthorization(String productCode, String tnxId, final GTPRunData data) {
		boolean isValid = false;
		try {

			TransactionProductFile theFile = null;
			// The reference id is derived from the transaction id, so the file is loaded for that
			// exact transaction.
			String refId = Utils.getRefIdfromTnxId(tnxId ,productCode);
			theFile = ProductFactory.newTransactionProductFile(productCode);
			theFile.retrieveFileFromTnx(refId, tnxId);
			// The validateAuthorizer field set to "Y" is added to the product data before signing,
			// which makes signProductFile evaluate authorisation with that flag present.
			StringField field = (StringField) BulkFieldFactory.newAdditionalField("string");
			field.setValue("Y");
			field.setName("validateAuthorizer");
			theFile.getProduct().getObjectData().addField("validateAuthorizer", field);
			GTPAuthorisation authorization;
			// The request's "mode" parameter and the loaded transaction's type code drive the
			// signing check.
			authorization = theFile.signProductFile(data, data.getParameters().getString("mode"), theFile.getTnx_type_code().getValue());
			isValid = authorization.isAuthorised();
		} catch (Exception e) {
			LOG.error("ValidateAuthorizer -> Error in retrieving authorizer", e);
		}
		return isValid;
	}

}
