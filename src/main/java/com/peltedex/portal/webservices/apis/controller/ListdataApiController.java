/*
 * Implements the list-data GET endpoint. It checks the session user, turns query parameters into
 * run data parameters, and asks ListdefPortlet to build the list data. The keys of the
 * FilterValues and Start JSON objects are copied into the parameters, and any timeframe or
 * retention value found there is turned into dates through DateUtils. The portlet result goes to a
 * map, is adjusted by updateResJSON when non-empty, and is read back into ListDefDataResponse.
 * Session failures give 401, and the caught JSON, entity and Turbine exceptions give 500.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.core.project.util.DateUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import javax.lang.model.UnknownEntityException;
import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.util.UriUtils;

@Controller
public class ListdataApiController implements ListdataApi {

	private static final Logger LOG = LoggerFactory.getLogger(ListdataApiController.class);

	private final ObjectMapper objectMapper;

	/**
	 * Injected once through the constructor and read on every call, so it has to stand for the
	 * current request.
	 */
	private final HttpServletRequest request;
	private static final String LISTDEF_NAME = "listdefXmlName";
	/**
	 * Appended to a retention number so that DateUtils reads it as a day count, for example 30
	 * becomes 30D.
	 */
	private static final char DAY = 'D';

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	OpenApiRunData openAPIRunData;

	@org.springframework.beans.factory.annotation.Autowired
	public ListdataApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;

	}

	public ResponseEntity<ListDefDataResponse> getListDefdata(
			@NotNull @ApiParam(value = "The Name of the ListDef data record to be fetched along with path of listdef", required = true) @Valid @RequestParam(value = "Name", required = true) String name,
			@ApiParam(value = "Status values that need to be considered for filter") @Valid @RequestParam(value = "FilterValues", required = false) String filterValues,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Count", required = false) Integer count,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Start", required = false) String start,
			@ApiParam(value = "The count of records fetched from ListDef data") @Valid @RequestParam(value = "Page", required = false) Integer page,
			@ApiParam(value = "Defines wether masking is required or not") @Valid @RequestParam(value = "Masking", required = false) boolean masking) {
		GTPUser user = null;
		GTPRunData data = null;
		JSONObject filterJson;
		
		try {
			user = restAPISessionHandler.getGTPUserFromSession(request, null);
			data = getUserDetails.getRunData(request, null, user);
			// Missing run data, or a user who has not logged in, gives an empty 401 response.
			if (data == null || !user.hasLoggedIn()) {
				return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
			}

			ListdefPortlet ls = new ListdefPortlet();
			
			
			// processing of filters
			if (StringUtils.isNotBlank(filterValues)) {
				// Decoded only when an encoded opening brace is present, so raw JSON passes
				// through unchanged.
				if (filterValues.contains("%7B")) {
					filterValues = UriUtils.decode(filterValues, Charset.defaultCharset());
				}
				

				filterJson = new JSONObject(filterValues);

				Iterator<String> keys = filterJson.keys();

				while (keys.hasNext()) {
					String key = keys.next();
					// Each filter key overwrites the run data parameter of the same name with its
					// value as a string. This is how filters can supply timeframe and retention
					// for the steps below.
					data.getParameters().setString(key, filterJson.get(key).toString());
				}
			}
			
			/**Processing for retention values**/
			String retentionPeriod = data.getParameters().get("retention");
			//Processing for timeframe values
			String timeFrame = data.getParameters().get("timeframe");
			// An empty timeframe, a star, or all in any case adds no dates. Any other value sets
			// from and to pairs on three date fields, with the to date taken from the current
			// calendar.
			if(StringUtils.isNotEmpty(timeFrame) && !timeFrame.equals("*") && !timeFrame.toLowerCase().equals("all")) {
				/**decode the value if its encoded**/
				if (timeFrame.contains("%7B")) {
					timeFrame = UriUtils.decode(timeFrame, Charset.defaultCharset());
				}
				
				Calendar cal = Calendar.getInstance();
				/**computing the from and to dates**/
				String toDate = DateUtils.getDate(cal);
				String fromDate = DateUtils.calculatedFromTimeFrameDate(cal, timeFrame);
				data.getParameters().add("tnx_val_date", fromDate);
				data.getParameters().add("tnx_val_date2", toDate);
				data.getParameters().add("bo_release_dttm", fromDate);
				data.getParameters().add("bo_release_dttm2", toDate);
				data.getParameters().add("post_date", fromDate);
				data.getParameters().add("post_date2", toDate);
				
			}
			Calendar cal = Calendar.getInstance();
			/**decoding the value if its encoded**/
			if(StringUtils.isNotEmpty(retentionPeriod) && !retentionPeriod.toLowerCase().equals("0")) {
				if (retentionPeriod.contains("%7B")) {
					retentionPeriod = UriUtils.decode(retentionPeriod, Charset.defaultCharset());
				}
				
				// A retention of 30 becomes 30D. The original parameter is then removed and
				// re-added as the date DateUtils derives from the calendar and that period.
				retentionPeriod = (new StringBuilder(String.valueOf(retentionPeriod))).append(DAY).toString();
				data.getParameters().remove("retention");
				String fromDate = DateUtils.calculatedFromTimeFrameDate(cal,retentionPeriod);
				data.getParameters().add("retention", fromDate);
			}
			
			//Removing already processed params
			data.getParameters().remove("filterValues");
			// Removes parameters that are already consumed so that they are not passed on to the
			// portlet.
			data.getParameters().remove("name");
			data.getParameters().remove("start");

			// processing of start param, for pagination, filters from web
			if (StringUtils.isNotBlank(start)) {
				// Decoded on any percent sign, unlike filters, timeframe and retention, which
				// check only for an encoded brace.
				if (start.contains("%")) {
					start = UriUtils.decode(start, Charset.defaultCharset());
				}
				JSONObject pageJson = new JSONObject(start);
				Iterator<String> keys = pageJson.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					data.getParameters().setString(key, pageJson.get(key).toString());
				}

				// Once the start keys are copied, filters and globalFilter are removed, so only
				// the other start keys remain in the run data.
				data.getParameters().remove("filters");
				data.getParameters().remove("globalFilter");
			}

			//Adding custom params for company and channel
			data.getParameters().remove("company_id");
			data.getParameters().remove("channel");
			// company_id and channel are always reset from the session user and the fixed restAPI
			// value, overriding anything that came from filters or start.
			data.getParameters().add("company_id", user.getCompanyId());
			data.getParameters().add("channel", "restAPI");

			Boolean maskingObj = masking;
			/*listdef name and masking setup*/
			data.getParameters().add(LISTDEF_NAME, name);
			// The boolean is boxed so that masking is stored as the string true or false.
			data.getParameters().add("masking", maskingObj.toString());
			ListDefDataResponse response = ls.actionCodeJSONListdefData(name, data);
			// The reader ignores unknown properties, so keys added by updateResJSON that
			// ListDefDataResponse lacks do not fail deserialisation.
			ObjectReader reader = objectMapper.readerFor(ListDefDataResponse.class).without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			Map<String, Object> map = objectMapper.convertValue(response, Map.class);
			JSONObject resJSON = new JSONObject(map);
			// An empty result map skips updateResJSON and is read back as is.
			if(!resJSON.isEmpty()) {
				resJSON = ls.updateResJSON(resJSON);
			}
			
			return new ResponseEntity<ListDefDataResponse>(
					reader.<ListDefDataResponse>readValue(resJSON.toString()), HttpStatus.OK);
		} catch (JsonProcessingException | UnknownEntityException | TurbineException e) {
			// Only these three exception types are logged and fall through to the 500 response;
			// any other exception leaves the method.
			LOG.error(e.getMessage(), e);
		}
		return new ResponseEntity<ListDefDataResponse>(HttpStatus.INTERNAL_SERVER_ERROR);
	}

}
