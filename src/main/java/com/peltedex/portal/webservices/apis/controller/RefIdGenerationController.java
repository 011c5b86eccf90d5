/*
 * Generates a reference id for a product code sent in a JSON POST body and returns it in a
 * RefIdGeneratorResponseData. A missing product code returns early with an error response built by
 * RestExceptionBuilder. Otherwise the id comes from ReferenceIdGenerator and the outcome message
 * is localized in English.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.request.RefIdGeneratorRequest;
import com.peltedex.portal.webservices.apis.pojo.response.RefIdGeneratorResponseData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.Api;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide the entities of the logged in user.")
@Controller
public class RefIdGenerationController {
	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(RefIdGenerationController.class);

	@RequestMapping(value = { "/product/generate/refid" }, method = { RequestMethod.POST }, consumes = {
			"application/json" }, produces = { "application/json" })
	@ResponseBody
	public RefIdGeneratorResponseData generateRefId(HttpServletRequest request, HttpServletResponse response,
			@RequestBody RefIdGeneratorRequest refIdGeneratorRequest) throws Exception {
		LOG.info("Generate Reference Id - starts");
		JSONObject resultJson = new JSONObject();
		RefIdGeneratorResponseData resultData = new RefIdGeneratorResponseData();
		String productCode = refIdGeneratorRequest.getRequestData().getProductCode();
		// The language attribute is fixed to en on the request before the error branch, so it is
		// already present when buildErrorMessage receives the request.
		request.setAttribute("language", "en");
		if (productCode == null) {
			// The first two calls add response and errorMessage entries to resultJson from the
			// given keys. The third takes resultJson and resultData together, and resultData is
			// then returned with no reference id set.
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return resultData;
		}

		String refId = ReferenceIdGenerator.generate(productCode);
		byte[] data1 = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Jackson writes the id as a JSON string literal, so an id abc becomes "abc" with its
		// quotes. That quoted form goes into resultJson, while resultData receives the raw id.
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(output, refId);
		data1 = output.toByteArray();

		resultJson.append("refId", new String(data1));
		resultData.setRefId(refId);

		// The outcome text is always looked up in English, whatever the request's language:
		// REST_API_SUCCESS goes into response and REST_API_FAILED into errorMessage.
		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString("en", "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
		}
		return resultData;
	}
}
