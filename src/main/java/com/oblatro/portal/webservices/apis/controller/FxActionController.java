/*
 * Serves POST /fxrates/get/. It takes a JSON FxRatesRequest and returns FxActionResponseData with
 * foreign exchange rate results. It finds the session user from the request's userData and builds
 * GTPRunData for that user. It returns an error reply early when no run data can be built or when
 * input validation fails. Otherwise it copies the user and rate fields into the run data
 * parameters, tags the channel as restAPI, runs the Turbine action resolved from the FXRatesAction
 * key, and hands the same run data to AppendJSONResponse to build the reply.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.FxRatesRequest;
import com.oblatro.portal.webservices.apis.pojo.response.FxActionResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @name FxActionController.java
 * 
 *       <pre>
 * 		this file used for request & response interceptions, exception
 *       handling, Ajax Action path resolving and all are done by this controller layer file.
 * 
 *       </pre>
 * 
 * @category FxActionController,which is responsible to display the Fx rate details.
 * 
 */

@Controller
@Api(value = "", description = "Provides all the Forex rate details")
public class FxActionController {

	/**
	 * The six injected services are the only fields, so each request works on its own local
	 * objects and shares nothing else through this instance.
	 */
	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	RestAPISessionHandler restAPISessionHandler; 

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	AjaxActionProvider ajaxActionProvider;
	/***
	 * this method is used to list particular Forex rates information based on user inputs like currency codes 
	 * @param request
	 * @param response
	 * @param requestMap
	 * @param errors
	 * @return FxActionResponseData
	 * @throws Exception
	 */

	@SuppressWarnings("static-access")
	@ApiOperation(value = "Lists all the Forex Rate Details for the input request")
	@RequestMapping(value = "/fxrates/get/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public FxActionResponseData getFxRates(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @Validated @RequestBody FxRatesRequest requestMap,
			Errors errors) throws Exception {

		// jsonObj only gathers error entries; on the success path the reply is built from the run
		// data and jsonObj stays unused.
		JSONObject jsonObj = new JSONObject();
		GTPUser user = null;
		GTPRunData data = null;
		FxActionResponseData resultData = new FxActionResponseData();

		// The language attribute is always en here, because this controller makes no per-user
		// language call, unlike the account controllers.
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request, requestMap.getUserData());
		data = getUserDetails.getRunData(request, response, user);
		// When no run data is built, the localized keys REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE
		// go under response and errorMessage in jsonObj, that object is turned into resultData,
		// and no action runs.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, jsonObj,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, jsonObj,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(jsonObj, resultData);
			return resultData;
		}
		// errors directly follows the @Valid body parameter, so Spring records bean-validation
		// failures there instead of rejecting the request before this method runs. A true result
		// is handled as failure and the reply is built from jsonObj.
		if (requestParametersService.validateInputParameters(errors, jsonObj,
				request, user, response)) {
			restExceptionBuilder.buildErrorMessage(jsonObj, resultData);
			return resultData;
		}

		// The action receives only this run data object, so every input it needs must be copied
		// into its parameters before exec is called.
		data.getParameters().add("username", requestMap.getUserData().getUsername());
		data.getParameters().add("company",requestMap.getUserData().getCompany());
		data.getParameters().add("fromCur",requestMap.getRequestData().getFromCur());
		data.getParameters().add("toCur", requestMap.getRequestData().getToCur());
		data.getParameters().add("amount", requestMap.getRequestData().getAmount());
		data.getParameters().add("productCode", requestMap.getRequestData().getProductCode());
		data.getParameters().add("bankAbbvName", requestMap.getRequestData().getBankAbbvName());
		/**
		 * Setting channel as restAPI
		 * **/
		data.getParameters().add("channel", "restAPI");
		// ajaxActionProvider maps the logical key FXRatesAction to the real action name, and
		// storing it on data lets the next line read it back with getAction.
		data.setAction(ajaxActionProvider.getActionName("FXRatesAction"));

		ActionLoader.getInstance().exec(data, data.getAction());

		// resultData is replaced rather than filled in. The object created at the start is dropped
		// on this path, and the class argument tells the builder which response type to return.
		resultData = appendJSONResponse.addSuccessResponse(data, user , FxActionResponseData.class);

		return resultData;
	}
}
