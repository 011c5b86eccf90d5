/*
 * Exposes a POST JSON endpoint that turns a reference ID and a product code into a company name.
 * Both values are read from the request body. If run data is available, the lookup is handed to
 * Utils.getCompanyName. The name is then HTML-encoded before it is placed in the response object.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.request.UtilsRequest;
import com.peltedex.portal.webservices.apis.pojo.response.CompanyNameResponse;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "This service will provide formatted data.")
@Controller
public class UtilsController {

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

	/**
	 * This service will fetch the company name by passing reference ID and product code.
	 * 
	 * @param request Http request
	 * @param response HttpResponse response
	 * @param requestData POJO class to accept request parameters.
	 * @return CompanyNameResponse POJO
	 * @throws Exception any exception 
	 * 
	 * 
	 */
	@RequestMapping(value = "/companyName", method = {
			RequestMethod.POST }, consumes = { "application/json" }, produces = { "application/json" })
	@ResponseBody
	public CompanyNameResponse getCompanyFullName(HttpServletRequest request, HttpServletResponse response,
			@RequestBody UtilsRequest requestData) throws Exception {

		CompanyNameResponse resultData = new CompanyNameResponse();
		String responseResult = null;
		GTPRunData data = null;

		// Both identifiers come straight from the JSON body and are not checked here beyond the
		// null test below.
		String ref_id = requestData.getRefId();
		String product_code = requestData.getProductCode();

		data = openAPIRunData.getGtpRundata();
		// The lookup runs only when run data and both identifiers are non-null; empty strings
		// still pass. In every other case responseResult stays null.
		if(data != null && ref_id!=null && product_code!=null){
			responseResult = Utils.getCompanyName(ref_id, product_code);
		}
		// The name is HTML-encoded, so markup characters in a company name reach the client as
		// entities. When the lookup was skipped, the null value is passed to the encoder as it
		// stands.
		resultData.setCompanyName(com.oblatro.portal.common.tools.SecurityUtils.encodeHTML(responseResult));
		return resultData;
	}
}
