/*
 * Answers a POST call with the output of the action mapped to MobileResourceAction, wrapped in
 * MobileResourceResponseData. It resolves the session user from the body, applies the caller's
 * chosen language and builds Turbine run data, returning a failed-login response when that is
 * null. Before the action runs, it reloads the user's accounts and entities onto the user object.
 * It then tags the run as a REST call, runs the action and maps its output through the shared JSON
 * helper.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.cash.common.services.AccountManager;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.MobileResourceRequest;
import com.oblatro.portal.webservices.apis.pojo.response.MobileResourceResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Home page controller
 *
 */
@Api(value="", description = "This service will provide the login/home page related information for building the home page")
@Controller
public class GetMobileResourceController extends HttpServlet {
	/**
	 * Spring Injected REST API SESSION HANDLER DTO
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	/**
	 * Spring Injected REST API REQUEST PARAMETERS Validator DTO
	 */
	@Autowired
	RequestParametersValidator requestParametersService;

	/**
	 * Spring Injected REST API GET USER DETAILS DTO
	 */
	@Autowired
	GetUserDetails getUserDetails;

	/**
	 * Spring Injected REST API APPEND JSON RESPONS DTO
	 */
	@Autowired
	AppendJSONResponse appendJSONResponse;

	/**
	 * Spring Injected REST API REST EXCEPTION BUILDER DTO
	 */
	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	/**
	 * Spring Injected REST API AjaxAction Provider DTO
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Needed because the class extends HttpServlet, which implements Serializable.
	 */
	private static final long serialVersionUID = -4057196501696833529L;

	@RequestMapping(value = "/mobileresource/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public
	@ResponseBody
	MobileResourceResponseData getResources(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody MobileResourceRequest mobileResourceRequest)
					throws Exception {
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		MobileResourceResponseData resultData = new MobileResourceResponseData();
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, mobileResourceRequest.getUserData());
		GTPRunData data = null;
		// Applies the caller's language before run data is built, so the run data is created after
		// that choice is set; userData must be present because it is dereferenced here.
		getUserDetails.setUserSelectedLanguage(user, mobileResourceRequest.getUserData().getUserSelectedLanguage(),request);
		data = getUserDetails.getRunData(request, response, user);
		// Null run data is treated as a failed login: two localised keys go into resJSON, it is
		// copied into the response object, and neither the reload below nor the action runs.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
					"REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// Accounts and then entities are reloaded onto the user object before the action runs;
		// entities are keyed by the company id as a string and the user name.
		user.setAccounts(AccountManager.getUserAccounts(user));
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()),
				user.getName()));
		data.getParameters().add("channel", "restAPI");
		data.setAction(ajaxActionProvider.getActionName("MobileResourceAction"));
		// The action is looked up by key, stored on the run data and executed by Turbine, which
		// leaves its output for the helper to map into the response type.
		ActionLoader.getInstance().exec(data, data.getAction());
		resultData = (MobileResourceResponseData) appendJSONResponse.addSuccessResponse(data,user,MobileResourceResponseData.class);
		return resultData;
	}
}
