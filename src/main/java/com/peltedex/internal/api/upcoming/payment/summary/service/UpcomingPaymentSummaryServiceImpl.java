/*
 * Fetches upcoming payments from a remote REST API, or from a bundled mock file, and returns them
 * as a JSON object whose data array is ordered by client debit date, oldest first.
 * getUpcomingPaymentSummary builds the request URL from a token, an optional start date converted
 * by convertDateToFCMFormat, and a configured duration, then sends it with fixed headers. It
 * rewrites each entry's clientdebitdate as yyyy-MM-dd and sorts the entries. No state is kept
 * between calls; date formatters are created per call, and each live call builds its own
 * RestTemplate.
 */
package com.peltedex.internal.api.upcoming.payment.summary.service;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.SSOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Service class that inovoke the FCM API.
 * 
 *
 */
@Service
public class UpcomingPaymentSummaryServiceImpl implements UpcomingPaymentSummaryService {

	private static final String CLIENT_DEBITDATE_FROM = "&clientDebitdate=";

	private static final String FROM_DATE = "fromDate";
	private static final String DATA2 = "data";
	private static final String YYYY_MM_DD = "yyyy-MM-dd";
	private static final String DD_MM_YYYY2 = "dd/MM/yyyy";
	private static final String CLIENTDEBITDATE = "clientdebitdate";

	private static final Logger LOG = LoggerFactory.getLogger(UpcomingPaymentSummaryServiceImpl.class);
	private static final String X_REQUEST_ID = "X-Request-ID";

	private static final String LANGUAGE_EN = "en";

	private static final String _USERID = "_USERID";
	private static final String _KEY = "_KEY";
	private static final String ACCEPT = "Accept";

	private static final String _SITE_ID = "_SITE_ID";
	private static final String APPLICATION_JSON = "application/json";
	private static final String XY = "YX";
	private static final String SEC_TKN = "?SEC_TKN=";
	private static final String DD_MM_YYYY = "dd-MMM-yyyy";
	private static final String FCM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	@Override
	public Object getUpcomingPaymentSummary(final JSONObject jsonObj) throws GTPException, IOException {
		String jsonPayResponse = "";
		HttpEntity<Object> request = null;
		JSONObject response = new JSONObject();
		String endPoints = DefaultResourceProvider.UPCOMING_PAYMENTS_SUMMARY_FCM_API + SEC_TKN
				+ SSOUtils.generateTokenAndSetInSession(jsonObj);
		String fromDate = null;

		// Set Query param in endPoint Call
		try {
			// fromDate is optional. When it is absent, or is not a dd-MMM-yyyy string, the failure
			// is only logged and the clientDebitdate parameter is left off, because the append is
			// skipped when conversion throws.
			if (jsonObj.has(FROM_DATE)) {
				fromDate = convertDateToFCMFormat(jsonObj.getString(FROM_DATE));
				endPoints = endPoints + CLIENT_DEBITDATE_FROM + fromDate;
			}
		} catch (JSONException e) {
			LOG.error("Exception offcured while parsing JSON");
		} catch (ParseException e) {
			LOG.error("Exception offcured while parsing date");
		}
		long upcomingDays = DefaultResourceProvider.UPCOMING_PAYMENT_DAYS;
		LOG.info("DUration of FCM upcoming payments {} ", upcomingDays);
		endPoints = endPoints + "&duration=" + upcomingDays;
		// Only the logged copy has the token value replaced by ***; the request itself still uses
		// endPoints with the real token.
		String loggedEndPoints = endPoints.replaceFirst("SEC_TKN=[^&]*", "SEC_TKN=***");
		LOG.info("endPoints after setting params {} ", loggedEndPoints);
		HttpHeaders headers = new HttpHeaders();
		// The request id is YX followed by a random whole number below 12^12, so it varies from
		// call to call.
		headers.add(X_REQUEST_ID, XY + ((long) (Math.random() * Math.pow(12, 12))));
		headers.add(_USERID, "");
		headers.add(_KEY, DefaultResourceProvider.BENEFICIARY_KEY);
		headers.add(ACCEPT, APPLICATION_JSON);
		headers.add(_SITE_ID, DefaultResourceProvider.SITE_ID);
		request = new HttpEntity<>(null, headers);
		// When the mock flag is set, the body is read from a classpath resource instead of the
		// API; either way it must be JSON with a data array.
		if (!DefaultResourceProvider.FETCH_MOCK_DATA) {
			LOG.info("endPoints before FCM call {} ", loggedEndPoints);
			RestTemplate restTemplate = new RestTemplate();
			// The cast relies on a new RestTemplate defaulting to SimpleClientHttpRequestFactory;
			// the same timeout value, in milliseconds, applies to both connecting and reading.
			SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
			int restApiTimeout = DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_FCM;
			rf.setReadTimeout(restApiTimeout);
			rf.setConnectTimeout(restApiTimeout);
			restTemplate.setRequestFactory(rf);

			ResponseEntity<String> responseEntity = restTemplate.exchange(endPoints, HttpMethod.GET, request,
					String.class);
			jsonPayResponse = responseEntity.getBody();
			LOG.info("response from FCM {}", jsonPayResponse);
		} else {
			try (InputStream testFile = UpcomingPaymentSummaryServiceImpl.class
					.getResourceAsStream(DefaultResourceProvider.FETCH_MOCK_PATH)) {
				jsonPayResponse = IOUtils.toString(testFile);
			}
		}

		// A body that is not a JSON object with a data array throws an unchecked JSONException out
		// of this method.
		JSONObject jsonObject = new JSONObject(jsonPayResponse);
		JSONArray dataArray = jsonObject.getJSONArray(DATA2);
		JSONArray returnArray = new JSONArray();
		dataArray.forEach(data -> {

			JSONObject jsonData = (JSONObject) data;
			if (jsonData.has(CLIENTDEBITDATE)) {
				// The converted value is expected as dd/MM/yyyy and is rewritten as yyyy-MM-dd,
				// the form the sort below parses. If it does not parse, the entry keeps its
				// original value, and entries without the field pass through unchanged.
				String date = ConvertTools.stringIsoDateToLocalDate(jsonData.getString(CLIENTDEBITDATE), LANGUAGE_EN);
				SimpleDateFormat sdf = new SimpleDateFormat(DD_MM_YYYY2);
				SimpleDateFormat sdf2 = new SimpleDateFormat(YYYY_MM_DD);
				Date converted;
				try {
					converted = sdf.parse(date);
					jsonData.put(CLIENTDEBITDATE, sdf2.format(converted));
				} catch (ParseException e) {
					LOG.error("error while concerting date");
				}
			}
			returnArray.put(jsonData);
		});
		JSONArray sortedArr = new JSONArray();
		ArrayList<JSONObject> listJsonObj = new ArrayList<>();

		for (int i = 0; i < returnArray.length(); i++)
			listJsonObj.add((JSONObject) returnArray.get(i));
		// The comparator puts later dates first because it compares o2 to o1; an entry whose date
		// is missing or unparsable compares as equal to anything.
		Collections.sort(listJsonObj, (o1, o2) -> {
			try {
				return ((new SimpleDateFormat(YYYY_MM_DD).parse(o2.getString(CLIENTDEBITDATE))
						.compareTo(new SimpleDateFormat(YYYY_MM_DD).parse(o1.getString(CLIENTDEBITDATE)))));
			} catch (NumberFormatException e) {
				LOG.error("Exception offcured while sorting date");
			} catch (JSONException e) {
				LOG.error("Exception offcured while sorting date");
			} catch (ParseException e) {
				LOG.error("Exception offcured while sorting date");
			}
			return 0;
		});

		// Copying the sorted list back to front turns newest-first into oldest-first: debit days
		// 3, 1 and 2 sort to 3, 2, 1 and are emitted as 1, 2, 3.
		for (int i = returnArray.length() - 1; i >= 0; i--)
			sortedArr.put(listJsonObj.get(i));
		response.put(DATA2, sortedArr);
		return response;
	}

	/**
	 * Convert Date into FCM format.
	 * 
	 * @param date date
	 * @return formatted date
	 * @throws ParseException when the date cannot be parsed
	 */
	private String convertDateToFCMFormat(String date) throws ParseException {
		// Parse the input date string
		Date formattedDate = new SimpleDateFormat(DD_MM_YYYY).parse(date);
		// The Calendar round trip leaves the parsed instant unchanged. The result is local
		// midnight of that day formatted as yyyy-MM-ddTHH:mm:ss.SSS, with a literal Z appended
		// rather than a conversion to UTC.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(formattedDate);
		SimpleDateFormat sdf = new SimpleDateFormat(FCM_DATE_FORMAT);
		return sdf.format(calendar.getTime());

	}

}
