/*
 * Implements the excluded-fields endpoint. It takes run data from OpenApiRunData, requires a
 * non-blank productCode, and then passes only the run data to ExcludeFieldsService. The service
 * result is returned with 200 as text.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.services.ExcludeFieldsService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class ExcludeFieldsApiController implements ExcludeFieldsApi {

	private static final Logger LOG = LoggerFactory.getLogger(ExcludeFieldsApiController.class);


	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	ExcludeFieldsService excludedFieldService;

	@Override
	public ResponseEntity<Object> getExcludedFields(@Size(max = 255) @Valid String productCode,
                                                    @Size(max = 255) @Valid String subProductCode,
                                                    @Size(max = 255) @Valid String operation,
                                                    @Size(max = 255) @Valid String tnxTypeCode,
                                                    @Size(max = 255) @Valid String subTnxTypeCode,
                                                    @Size(max = 255) @Valid String option) throws GTPException {

		GTPRunData data =  openAPIRunData.getGtpRundata();

		// The run data's user is cast to GTPUser so its language can be used for the validation
		// message.
		GTPUser user = (GTPUser)data.getUser();

		// Only productCode is checked. Null, "" or whitespace all throw
		// GTPBusinessValidationException with the key ERROR_ACTION_NOT_PERMITTED in the user's
		// language, and the other five parameters are never inspected.
		if (StringUtils.isBlank(productCode)) {
			LOG.error("productCode not set in request, please check if it has been configured in server");
			throw new GTPBusinessValidationException(user.getLanguage(), "ERROR_ACTION_NOT_PERMITTED");
		}
		LOG.info("fetching excluded fields");
		// The service receives the run data, not the bound parameters.
		Object response = excludedFieldService.getExcludedFields(data);
		// The body is the service result's toString() text, not the object serialized by Jackson.
		return new ResponseEntity<>(response.toString(), HttpStatus.OK);
	}
}
