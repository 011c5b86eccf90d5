/*
 * Serves a JSON POST endpoint that ends the caller's session by running the logout action on the
 * session user's run data. It resolves the user, applies the body's selected language, and returns
 * an error payload if the run data is missing or validation reports problems. On success it runs
 * the action the provider names for GTPExtendedLogoutUser. It then writes a localized success
 * payload into the run data's template info before the response object is built from that run
 * data.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.LogoutRequest;
import com.oblatro.portal.webservices.apis.pojo.response.LogoutResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value="", description="Helps User Log-out")
public class LogoutController extends HttpServlet {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Declared because HttpServlet is Serializable; unrelated to request handling.
	 */
	private static final long serialVersionUID = 584610888766277915L;

	/**
	 * This is used for User session logout process.<br>
	 * 
	 * @param logoutRequest
	 */
	@RequestMapping(value = "/fbcclogout/", method = { RequestMethod.POST }, consumes = {
			"application/json" }, produces = { "application/json" })
	public @ResponseBody LogoutResponseData gtpExtendedLogoutUser(HttpServletRequest request,
			final HttpServletResponse response, @RequestBody final LogoutRequest logoutRequest, Errors errors)
			throws Exception {
		GTPUser user = null;
		LogoutResponseData resultData = new LogoutResponseData();
		// Holds error entries on the guard paths, and success entries after the logout action
		// runs.
		JSONObject resJSON = new JSONObject();
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, logoutRequest.getUserData());
		// Applied before getRunData, and it sets the language used for the localized texts written
		// after logout.
		getUserDetails.setUserSelectedLanguage(user, logoutRequest.getUserData().getUserSelectedLanguage(), request);
		GTPRunData data = null;
		data = getUserDetails.getRunData(request, response, user);
		// Without run data nothing is logged out; the reply carries REST_API_FAILED and
		// LOGGEDIN_ERROR_MESSAGE.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// The body has no @Valid, so no bean constraints are checked on it before this validator
		// call.
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
			data.getParameters().add("channel", "restAPI");
			// The action named for GTPExtendedLogoutUser performs the logout on this run data.
			data.setAction(ajaxActionProvider.getActionName("GTPExtendedLogoutUser"));
			ActionLoader.getInstance().exec(data, data.getAction());
			// Both texts are looked up after the action ran, in the user's language as set from
			// userSelectedLanguage.
			resJSON.put("response", Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
			resJSON.put("message", Localization.getString(user.getLanguage(), "LOGGED_OUT"));
			// The JSON goes in as UTF-8 bytes under xmlHttpRequestResponse. It is stored before
			// addSuccessResponse, which gets the same run data.
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",resJSON.toString().getBytes("UTF-8"));
			resultData = (LogoutResponseData) appendJSONResponse.addSuccessResponse(data, user, LogoutResponseData.class);
		
		return resultData;

	}
}
