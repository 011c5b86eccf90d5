/*
 * Implements the model endpoint. It takes the run data and user from the shared OpenApiRunData
 * bean, checks that the type path value is present and hands the run data to ProductModelService.
 * Of the query parameters, only subTnxTypeCode is written into the run-data parameters here, and
 * only when it is non-blank. The service result is returned as its string form with status 200. A
 * blank type instead raises a business validation error localised for the user.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.services.ProductModelService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ModelApiController implements ModelApi {

	private static final Logger LOG = LoggerFactory.getLogger(ModelApiController.class);

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	ProductModelService service;

	@Override
	public ResponseEntity<Object> getModel(
			@Size(max = 25) @ApiParam(value = "type of model.", required = true, 
			allowableValues = "\"FORM\", \"SUBMIT\", \"ENQUIRY\", \"EVENT-DETAILS\", \"API-MAPPING\", \"SUBSECTION\", \"SET-ENTITY\","
					+ "\"NAVIGATION\" \"SET-REFERENCE\", \"HEADER\"") @PathVariable("type") String type,
			@Size(max = 255) @ApiParam(value = "The Product Code eg. LC,EL") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@Size(max = 255) @ApiParam(value = "The Sub Product Code eg. LCSTD") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "tnxTypeCode", required = false) String tnxTypeCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "subTnxTypeCode", required = false) String subTnxTypeCode,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "option", required = false) String option,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "operation", required = false) String operation,
			@Size(max = 255) @ApiParam(value = "TBD") @Valid @RequestParam(value = "category", required = false) String category)
			throws GTPException {

		// The run data and its user come from the injected OpenApiRunData, not from the method
		// arguments. The user is cast to GTPUser so its language can localise the error below.
		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPUser user = (GTPUser) data.getUser();

		// StringUtils.isBlank treats null, "" and whitespace such as "  " alike, so each of them
		// is rejected with the ERROR_ACTION_NOT_PERMITTED key.
		if (StringUtils.isBlank(type)) {
			LOG.error("type not set in request, please check if it has been configured in server");
			throw new GTPBusinessValidationException(user.getLanguage(), "ERROR_ACTION_NOT_PERMITTED");
		}

		// A null, empty or whitespace-only subTnxTypeCode skips setString, which leaves any
		// existing subTnxTypeCode parameter in the run data as it was.
		if (StringUtils.isNotBlank(subTnxTypeCode))
			data.getParameters().setString("subTnxTypeCode", subTnxTypeCode);

		LOG.info("fetching product model");

		Object response = service.getProductModel(data);

		// The body is the string form of the service result rather than the object itself, and it
		// is sent with 200 whatever that string contains.
		return new ResponseEntity<Object>(response.toString(), HttpStatus.OK);
	}

}
