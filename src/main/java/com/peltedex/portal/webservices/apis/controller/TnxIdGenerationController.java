/*
 * Serves POST /product/generate/tnxid by producing a new transaction id from the static generator
 * and returning it in a TnxIdGeneratorResponseData, with a localized success or failure text. The
 * bound request body does not influence the result. The id is also serialized through Jackson into
 * a local JSONObject. That object is never returned; only its keys decide which message is set.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.request.TnxIdGeneratorRequest;
import com.peltedex.portal.webservices.apis.pojo.response.TnxIdGeneratorResponseData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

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

@Api(value = "", description = "This service will provide the transaction id.")
@Controller
public class TnxIdGenerationController {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	@Autowired
	RequestParametersValidator requestParametersService;
	@Autowired
	GetUserDetails getUserDetails;
	@Autowired
	AppendJSONResponse appendJSONResponse;
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	@Autowired
	OpenApiRunData openAPIRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(TnxIdGenerationController.class);

	@RequestMapping(value = "/product/generate/tnxid", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public TnxIdGeneratorResponseData generateTnxId(HttpServletRequest request, HttpServletResponse response,
			@RequestBody TnxIdGeneratorRequest tnxIdGeneratorRequest)
			throws Exception {
		LOG.info("Generate Transaction Id - starts");
		JSONObject resultJson = new JSONObject();
		TnxIdGeneratorResponseData resultData = new TnxIdGeneratorResponseData();
		// The request's language attribute is forced to "en", matching the fixed "en" locale used
		// for the messages below.
		request.setAttribute("language", "en");
		// The generator takes no input, so each call yields an id independent of the request
		// content.
		String tnxId = TransactionIdGenerator.generate();

		// Jackson writes the id as a JSON string value, so the bytes include surrounding quotes.
		// For example, abc1 becomes the six characters "abc1" with quotes. new String then decodes
		// them with the platform default charset.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(output, tnxId);
		byte[] data1 = output.toByteArray();
		// org.json's append wraps the value in a JSONArray under "tnx_id", giving for example
		// {"tnx_id":["\"abc1\""]}.
		resultJson.append("tnx_id", new String(data1));
		// The response carries the raw id without the JSON quoting added above.
		resultData.setTnx_id(tnxId);
		// The branch depends only on whether resultJson holds an "error" key. Success sets the
		// response text, and the other path sets the error message field instead.
		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString("en", "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
		}
		return resultData;
	}
}
