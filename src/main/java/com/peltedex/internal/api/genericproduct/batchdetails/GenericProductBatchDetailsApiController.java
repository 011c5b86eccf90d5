/*
 * Validates the product code and the comma-separated event ids, then fetches each event's details
 * through the details service. Each id is placed on the same run data in turn before its call.
 * Results are gathered into one JSON object keyed by event id and returned with status 200.
 */
package com.peltedex.internal.api.genericproduct.batchdetails;

import com.peltedex.internal.api.genericproduct.details.GenericProductDetailsService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

/**
 * This Class is being used to handle a GET request to get a batch details for a
 * given event id in comma separated form and a product code
 */
@Controller
public class GenericProductBatchDetailsApiController extends ExceptionHandlerControllerForRestAPI implements GenericProductBatchDetailsApi {

	@Autowired
	GenericProductDetailsService genericProductDetailsService;

	@Autowired
	OpenApiRunData openAPIRunData;

	private static final String VERSION = "version";

	@Override
	public ResponseEntity<Object> getBatchDetails(@Valid final String productCode, @Valid final String subProductCode,
			@Valid final String eventIds) throws TurbineException {

		// The split runs before the checks below. "" yields one empty element, so emptiness is
		// caught by isNotBlank, while ",,," yields zero elements and falls through to the business
		// error.
		String[] eventIdList = eventIds.split(",");
		JSONObject responseBody = new JSONObject();
		JSONObject eventResponse = null;
		final GTPRunData runData = openAPIRunData.getGtpRundata();
		runData.getParameters().add("channel", "restAPI");

		if (StringUtils.isNotBlank(eventIds) && !(eventIdList.length == 0) && StringUtils.isNotBlank(productCode)) {
			runData.getParameters().add("productcode", productCode);
			runData.getParameters().add("subproductcode", subProductCode);
			for (String event : eventIdList) {
				// The previous id is removed first so each service call sees only the current
				// event's tnxid.
				runData.getParameters().remove("tnxid");
				runData.getParameters().add("tnxid", event);

				eventResponse = genericProductDetailsService.getEventDetails(runData);

				// A repeated id overwrites its earlier entry, so "1,1" produces one key.
				responseBody.put(event, eventResponse);
			}
			// When a version entry is present, its integer value is sent as the ETag.
			if (responseBody.has(VERSION)) {
				return ResponseEntity.ok().eTag(String.valueOf(responseBody.getInt(VERSION)))
						.body(responseBody.toString());
			}
			return new ResponseEntity<Object>(responseBody.toString(), HttpStatus.OK);
		} else if (StringUtils.isNotBlank(eventIds) && StringUtils.isBlank(productCode)) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(runData, "PRODUCT_CODE_FOR_EVENT_TRANSACTION",
							"productCode", null, null, null));
		}
		// Reached for blank ids or for ids that split to nothing; the message is always looked up
		// in English.
		throw new GTPBusinessValidationException(
				Localization.getString("en", "GET_DETAILS_NOT_NULL_PARAMS"));
	}

}
