package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Helpers of ExternalFCMAPIHandler for the payment bulk files: the status of one uploaded file,
 * the rows of the bulk file listing screen and their filters, and the text shown in place of
 * confidential values.
 */
public class PaymentExternalFCMApiHandlerUtils {

	private final static String UPLOAD_REFERENCE_NUMBER = "&fileReferenceNumber=";
	private final static String INCLUDE_REMARKS = "&includeRemarks=";

	private final static String SEC_TKN = "?SEC_TKN=";
	private final static String X_REQUEST_ID = "X-Request-ID";
	private final static String _USERID = "_USERID";
	private final static String _KEY = "_KEY";
	private final static String ACCEPT = "Accept";
	private final static String _SITE_ID = "_SITE_ID";
	private final static String APPLICATION_JSON = "application/json";
	private static final String XZ = "XZ";
	private static final String REF_NO = "refNo";

	private static final String DATA = "data";
	private static final String FILES = "files";
	private static final String _META = "_meta";
	private static final String TOTAL_COUNT = "totalCount";
	private static final String PATH_SEPARATOR = "@";
	private static final String LANGUAGE_EN = "en";
	private static final String DATE_PATTERN = "dd/MM/yyyy";

	/** Parameter holding, by company and language, the text shown in place of confidential values. */
	private static final String CONFIDENTIAL_PARM_ID = "P770";
	private static final String CONFIDENTIAL_BRCH_CODE = "00001";
	private static final String CONFIDENTIAL_TEXT = "DATA_1";

	/**
	 * Calls the FCM API for the status of one payment bulk file and returns its answer.
	 * 
	 * @param jsonObj holds the user data, the run data and the file reference under refNo
	 * @return the answer of the API, with fetchDays added
	 * @throws GTPException if the SSO token cannot be created
	 */
	public static JSONObject getPaymentBulkUploadDetails(JSONObject jsonObj) throws GTPException {
		String endPoints = new StringBuilder(String.valueOf(DefaultResourceProvider.GET_PAYMENTS_BULK_API)).append(SEC_TKN)
				.append(SSOUtils.generateTokenAndSetInSession(jsonObj)).toString();
		endPoints = new StringBuilder(endPoints).append(UPLOAD_REFERENCE_NUMBER).append(jsonObj.getString(REF_NO))
				.append(INCLUDE_REMARKS).append(true).toString();

		HttpHeaders headers = new HttpHeaders();
		headers.add(X_REQUEST_ID,
				new StringBuilder(XZ).append((long) (Math.random() * Math.pow(12, 12))).toString());
		headers.add(_USERID, "");
		headers.add(_KEY, DefaultResourceProvider.BENEFICIARY_KEY);
		headers.add(ACCEPT, APPLICATION_JSON);
		headers.add(_SITE_ID, DefaultResourceProvider.SITE_ID);
		HttpEntity<Object> request = new HttpEntity<Object>(null, headers);

		RestTemplate restTemplate = new RestTemplate();
		SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
		int restApiTimeout = DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_FCM;
		rf.setReadTimeout(restApiTimeout);
		rf.setConnectTimeout(restApiTimeout);
		restTemplate.setRequestFactory(rf);
		ResponseEntity<String> responseEntity = restTemplate.exchange(endPoints, HttpMethod.GET, request, String.class);
		JSONObject jsonObject = new JSONObject(responseEntity.getBody());
		jsonObject.put("fetchDays", DefaultResourceProvider.FETCH_RECORD_DAYS);
		return jsonObject;
	}

	/**
	 * Appends the bulk files of the API answer to the rows of the bulk file listing screen.
	 * 
	 * @param jsonPayResponse the answer of the API
	 * @param bulkUploadListScreenData the rows of the screen
	 * @param runDataObj the request object of the handler
	 * @return the total count given by the API, or the number of rows when it gives none; 0 when the
	 *         answer has no data
	 */
	public static int setPaymentsBulkFileListingScreenData(String jsonPayResponse, List<JSONObject> bulkUploadListScreenData,
			JSONObject runDataObj) {
		int totalCount = 0;
		JSONObject jsonObject = new JSONObject(jsonPayResponse);
		if (jsonObject.has(DATA)) {
			JSONObject data = jsonObject.getJSONObject(DATA);
			if (data.has(FILES)) {
				JSONArray jsonArray = data.getJSONArray(FILES);
				for (int i = 0; i < jsonArray.length(); i++) {
					bulkUploadListScreenData.add(jsonArray.getJSONObject(i));
				}
			}
			if (data.has(_META) && data.getJSONObject(_META).has(TOTAL_COUNT)) {
				totalCount = data.getJSONObject(_META).getInt(TOTAL_COUNT);
			} else {
				totalCount = bulkUploadListScreenData.size();
			}
		}
		return totalCount;
	}

	/**
	 * Keeps the rows whose value matches the search criterion of the request. Values separated by
	 * "|" are alternatives; the match ignores case. A criterion name such as
	 * "debtor@debtorIdentification" is a path in the row. Without the criterion in the request the
	 * rows are returned unchanged.
	 * 
	 * @param rData the request
	 * @param filterParam the name of the criterion, in the request and in the rows
	 * @param list the rows
	 * @return the rows kept
	 */
	public List<JSONObject> filterBasedOnCriteria(GTPRunData rData, String filterParam, List<JSONObject> list) {
		String filterValue = rData.getParameters().getString(filterParam);
		if (StringUtils.isEmpty(filterValue)) {
			return list;
		}
		String[] filterValues = StringUtils.split(filterValue, '|');
		List<JSONObject> result = new CopyOnWriteArrayList<JSONObject>();
		for (JSONObject row : list) {
			String value = getValue(row, filterParam);
			if (value != null) {
				for (String candidate : filterValues) {
					if (value.equalsIgnoreCase(candidate)) {
						result.add(row);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Keeps the rows whose date lies between the two dates of the request, both included. The
	 * dates of the request are dd/MM/yyyy, the date of a row is the ISO date under the name of the
	 * first one. A missing bound is open; without any bound the rows are returned unchanged.
	 * 
	 * @param rData the request
	 * @param dateFrom the name of the first date, in the request and in the rows
	 * @param dateTo the name of the second date in the request
	 * @param list the rows
	 * @return the rows kept
	 */
	public List<JSONObject> filterBasedOnDates(GTPRunData rData, String dateFrom, String dateTo, List<JSONObject> list) {
		DateFormat formatter = new SimpleDateFormat(DATE_PATTERN);
		Date filterDateFrom = null;
		Date filterDateTo = null;
		try {
			if (StringUtils.isNotEmpty(rData.getParameters().getString(dateFrom))) {
				filterDateFrom = formatter.parse(rData.getParameters().getString(dateFrom));
			}
			if (StringUtils.isNotEmpty(rData.getParameters().getString(dateTo))) {
				filterDateTo = formatter.parse(rData.getParameters().getString(dateTo));
			}
		} catch (ParseException e) {
			throw new RuntimeException("Error while parsing date in PaymentExternalFCMApiHandlerUtils ", e);
		}
		if (filterDateFrom == null && filterDateTo == null) {
			return list;
		}
		List<JSONObject> result = new CopyOnWriteArrayList<JSONObject>();
		for (JSONObject row : list) {
			if (!row.has(dateFrom) || StringUtils.isEmpty(row.optString(dateFrom))) {
				continue;
			}
			try {
				Date date = formatter.parse(ConvertTools.stringIsoDateToLocalDate(row.getString(dateFrom), LANGUAGE_EN));
				if ((filterDateFrom == null || !date.before(filterDateFrom))
						&& (filterDateTo == null || !date.after(filterDateTo))) {
					result.add(row);
				}
			} catch (ParseException e) {
				throw new RuntimeException("Error while parsing date in PaymentExternalFCMApiHandlerUtils ", e);
			}
		}
		return result;
	}

	/**
	 * Returns the text shown in place of confidential values for the user of the request.
	 * 
	 * @param data the request
	 * @return the text of parameter P770, or the confidential marker when none is set
	 * @throws GTPException if the parameter cannot be read
	 */
	public static String fetchConfidential(GTPRunData data) throws GTPException {
		return fetchConfidentialData(data);
	}

	/**
	 * Returns the text shown in place of confidential values for the user of the request: the
	 * parameter P770 of the user's company in the user's language.
	 * 
	 * @param data the request
	 * @return the text of parameter P770, or the confidential marker when none is set
	 * @throws GTPException if the parameter cannot be read
	 */
	public static String fetchConfidentialData(RunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		ParameterKey key = new ParameterKey();
		key.setBrch_code(CONFIDENTIAL_BRCH_CODE);
		key.setCompany_id(user.getCompanyId());
		key.setParm_id(CONFIDENTIAL_PARM_ID);
		key.addKey("KEY_1", user.getLanguage());
		ParameterData pData = new ParameterData(key);
		String text = pData.getData(CONFIDENTIAL_TEXT);
		return StringUtils.isEmpty(text) ? ExternalFCMAPIHandler.ISCONFIDENTIAL : text;
	}

	/**
	 * Returns the string value at the path of a row, the parts of the path separated by "@".
	 */
	private static String getValue(JSONObject row, String path) {
		String[] parts = StringUtils.split(path, PATH_SEPARATOR);
		JSONObject current = row;
		for (int i = 0; i < parts.length - 1; i++) {
			current = current.optJSONObject(parts[i]);
			if (current == null) {
				return null;
			}
		}
		Object value = current.opt(parts[parts.length - 1]);
		return value == null || JSONObject.NULL.equals(value) ? null : value.toString();
	}
}
