/*
 * Implements the metadata endpoint. It resolves the session user and run data, adds the product
 * code, each FilterValues entry and channel "restAPI" to the run data parameters, and asks
 * ListdefPortlet for metadata under the given Name. The portlet result is passed through a map and
 * JSON text back into a MetaDataResponse before it is returned. Missing run data gives 401, a
 * blank Name gives 400, and IOException, UnknownEntityException or TurbineException give 500.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.peltedex.portal.webservices.apis.pojo.response.MetaDataResponse;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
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

@Controller
public class MetadataApiController implements MetadataApi {

	private static final Logger LOG = LoggerFactory.getLogger(MetadataApiController.class);

	/**
	 * Spring-supplied mapper, used both to turn the portlet result into a map and to read it back.
	 */
	private final ObjectMapper objectMapper;

	private final HttpServletRequest request;

	@Autowired
	GetUserDetails getUserDetails;
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	public MetadataApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<MetaDataResponse> getMetaData(
			@NotNull @ApiParam(value = "The unique code identifier for retrieving metadata", required = true) @Valid @RequestParam(value = "Name", required = true) String name,
			@NotNull @ApiParam(value = "The Product Code of the Product Listing Screen", required = true) @Valid @RequestParam(value = "ProductCode", required = true) String productCode,
			@ApiParam(value = "Default filters to get appropriate number of columns") @Valid @RequestParam(value = "FilterValues", required = false) String filterValues) {
		GTPUser user = null;
		GTPRunData data = null;
		try {

			user = restAPISessionHandler.getGTPUserFromSession(request, null);
			data =  getUserDetails.getRunData(request, null, user);
			// The session check comes first, so a request without run data gets 401 even when Name
			// is blank.
			if (data == null) {
				return new ResponseEntity<>(HttpStatus.UNAUTHORIZED);
			}

			// A Name made only of whitespace passes the required-parameter check but is rejected
			// here.
			if (StringUtils.isBlank(name)) {
				return new ResponseEntity<>(HttpStatus.BAD_REQUEST);
			}

			data.getParameters().add("productcode", productCode);

			// Unlike the listing screen, FilterValues is not percent-decoded here. {"a":10} sets
			// parameter a to "10", and malformed JSON throws an unchecked JSONException that is
			// not caught below.
			if(StringUtils.isNotBlank(filterValues)) {
				JSONObject filterJson = new JSONObject(filterValues);
				Iterator<String> keys = filterJson.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					data.getParameters().setString(key, filterJson.get(key).toString());
				}
			}
			// The channel parameter is added after the filter entries.
			data.getParameters().add("channel", "restAPI");
			ListdefPortlet ls = new ListdefPortlet();
			MetaDataResponse response = ls.actionCodeJSONListdefForMetadata(name, data);

			// The reader ignores unknown properties. The round trip, response to map to JSON text
			// back to MetaDataResponse, therefore drops any key that cannot bind rather than
			// failing.
			ObjectReader reader = objectMapper.readerFor(MetaDataResponse.class).without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			Map<String, Object> map = objectMapper.convertValue(response, Map.class);
			JSONObject resJSON = new JSONObject(map);

			return new ResponseEntity<>(reader.<MetaDataResponse>readValue(resJSON.toString()), HttpStatus.OK);

		}
		catch (IOException | UnknownEntityException | TurbineException e) {
			LOG.error(e.getMessage(), e);
			// Caught failures are logged with their stack trace and return 500 with no body.
			return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
