/*
 * Exposes the lookup of one beneficiary account by id over REST, passing the current request's run
 * data to the service.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class GenericProductBenificaryController extends ExceptionHandlerControllerForRestAPI
		implements GenericProductBenificaryApi {

	@Autowired
	GenericProductBenificaryService genericProductBenificaryService;

	@Autowired
	OpenApiRunData openApiRunData;

	@Override
	public ResponseEntity<Object> getIndividualBenificaryDetails(String accountId) throws GTPException {

		// Validation and lookup failures come back as exceptions from the service, so only a
		// successful lookup reaches this 200 response, serialized as a JSON string.
		return new ResponseEntity<Object>(genericProductBenificaryService
				.getIndividualBenificaryDetails(accountId, openApiRunData.getGtpRundata()).toString(), HttpStatus.OK);
	}

}
