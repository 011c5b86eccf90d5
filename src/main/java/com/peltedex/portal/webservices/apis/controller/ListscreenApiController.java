/*
 * Serves a product listing screen as JSON. It resolves the session user, builds run data for the
 * current request and copies the query parameters into that run data's parameter set. It then
 * hands the run data to ListdefPortlet.toReadJsonFile, whose result becomes the 200 response body.
 * Category and widget code are copied only when set. Option and listDef are percent-decoded when
 * encoded, and FilterValues is spread into separate parameters.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.response.ListScreenResponse;
import com.oblatro.portal.common.portlets.ListdefPortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.nio.charset.Charset;
import java.util.Iterator;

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
public class ListscreenApiController implements ListscreenApi {

	private static final Logger LOG = LoggerFactory.getLogger(ListscreenApiController.class);

    /**
     * Injected request used on every call to find the session user and to build run data.
     */
    private final HttpServletRequest request;

    @Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	OpenApiRunData openAPIRunData;

    @Autowired
    public ListscreenApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.request = request;
    }

    @Override
	public ResponseEntity<ListScreenResponse> getListScreen(@NotNull @ApiParam(value = "The Product Code of the Product Listing Screen", required = false) @Valid @RequestParam(value = "ProductCode", required = false) String productCode,
																  @NotNull @ApiParam(value = "The Option type of the Product Listing Screen") @Valid @RequestParam(value = "Option", required = false) String option,
																  @ApiParam(value = "The Sub Product Code of the Product Listing Screen") @Valid @RequestParam(value = "SubProductCode", required = false) String subProductCode,
																  @ApiParam(value = "The path of the Listdef file") @Valid @RequestParam(value = "listDef", required = false) String listDef,
																  @ApiParam(value = "Default filters to get the appropriate number of records") @Valid @RequestParam(value = "FilterValues", required = false) String filterValues,
																  @ApiParam(value = "Category code of the current phrase") @Valid @RequestParam(value = "category", required = false) String category,
																  @ApiParam(value = "Widget code of the Widget Listing Screen") @Valid @RequestParam(value = "WidgetCode", required = false) String widgetCode) {
                request.getHeader("Accept");
				GTPUser user = null;
				GTPRunData data = null;
				try {

					// The user is looked up from the session with no explicit user data, and run
					// data is built without a response object.
					user = restAPISessionHandler.getGTPUserFromSession(request, null);
					data =  getUserDetails.getRunData(request, null, user);

					ListdefPortlet ls = new ListdefPortlet();

					// Product and sub product codes are copied as given, null included. The later
					// parameters are guarded.
					data.getParameters().setString("productCode", productCode);
					data.getParameters().setString("subProductCode", subProductCode);
					// Skips blank values and the literal string "undefined", so category=undefined
					// leaves any category parameter unset.
					if (StringUtils.isNotBlank(category)  && !category.equals("undefined")) {
                        data.getParameters().setString("category", category);
                    }
					if (StringUtils.isNotBlank(widgetCode)  && !widgetCode.equals("undefined")) {
						data.getParameters().setString("widgetCode", widgetCode);
					}
					// Decodes only when a '%' is present, so plain values pass untouched: "A%20B"
					// becomes "A B" while "A B" stays as is. The platform default charset is used.
					if (StringUtils.isNotBlank(option) && option.contains("%")) {
                        option = UriUtils.decode(option, Charset.defaultCharset());
                    }
					data.getParameters().setString("option", option);
					if (StringUtils.isNotBlank(listDef) && listDef.contains("%")) {
                        listDef = UriUtils.decode(listDef, Charset.defaultCharset());
                    }
					data.getParameters().setString("listDef", listDef);
					if(StringUtils.isNotBlank(filterValues)) {
						// Decoding is triggered only by an encoded opening brace. For example,
						// "%7B%22a%22%3A1%7D" decodes to {"a":1}, which then sets parameter a to
						// "1".
						if (filterValues.contains("%7B")) {
                            filterValues = UriUtils.decode(filterValues, Charset.defaultCharset());
                        }
						JSONObject filterJson = new JSONObject(filterValues);
						Iterator<String> keys = filterJson.keys();
						while(keys.hasNext()) {
							String key = keys.next();
							// Each value is stored through toString, so numbers and nested objects
							// become their text form. Filter entries are written after the fixed
							// parameters above, so a filter key with the same name is set last.
							data.getParameters().setString(key, filterJson.get(key).toString());
						}
					}

					// The body is whatever toReadJsonFile returns for the prepared run data.
					return new ResponseEntity(ls.toReadJsonFile(data), HttpStatus.OK);
				}
				catch (TurbineException e) {
					// Only TurbineException is caught here and mapped to 501. A JSONException from
					// malformed FilterValues is unchecked and propagates out of the method.
					LOG.error(e.getMessage(), e);
					return new ResponseEntity(HttpStatus.NOT_IMPLEMENTED);
				}
    }

}
