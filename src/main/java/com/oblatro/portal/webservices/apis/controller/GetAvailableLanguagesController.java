/*
 * Answers a POST call with the list of languages the action reports, wrapped in
 * AvailableLanguageListResponseData. The handler resolves the session user from the body's user
 * data, applies the caller's chosen language and builds Turbine run data for that user. If no run
 * data comes back, or the validator flags the bound request, it returns a response holding only
 * the error JSON. Otherwise it tags the run as a REST call, runs the Turbine action mapped to
 * GetAvailableLanguagesAction and maps the action's output onto the response type through the
 * shared JSON helper.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.AvailableLanguageRequest;
import com.oblatro.portal.webservices.apis.pojo.response.AvailableLanguageListResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller listing the available languages
 *
 */
@Controller
@Api(value = "", description = "This Service lists ll te available languages")
public class GetAvailableLanguagesController  extends HttpServlet {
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
	 * Spring Injected REST API REST EXCEPTION BUILDER DTO
	 */
	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	/**
	 * Spring Injected REST API APPEND JSON RESPONS DTO
	 */
	@Autowired
	AppendJSONResponse appendJSONResponse;

	/**
	 * Spring Injected REST API AjaxAction Provider DTO
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Needed because the class extends HttpServlet, which implements Serializable.
	 */
	private static final long serialVersionUID = 6723657403258083779L;

	/**
	 * The body must carry userData, because it is dereferenced for the session lookup and the
	 * language choice before any validation result is checked.
	 */
	@ApiOperation(httpMethod = "POST", value = "Lists the avilable languages", notes = "This API lists out all languages supported,any one language code can be picked and given as input in any service to get response in respective language", response = AvailableLanguageListResponseData.class)

	@RequestMapping(value = "/availablelanguage/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public
	@ResponseBody
	AvailableLanguageListResponseData getAllowedLanguages(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @ApiParam(value = "Change Request Object. Request-Params:[]", required = true)
			@RequestBody AvailableLanguageRequest availableLanguageRequest,
			Errors errors) throws Exception {
		GTPUser user = null;
		JSONObject resJSON = new JSONObject();
		AvailableLanguageListResponseData resultData = new AvailableLanguageListResponseData();
		// Gives the request a default language of en before the user is resolved, so the calls
		// below that take the request can read it.
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, availableLanguageRequest.getUserData());
		// Runs before getRunData, so the run data is built only after the caller's language has
		// been applied to the user and request.
		getUserDetails.setUserSelectedLanguage(user, availableLanguageRequest.getUserData().getUserSelectedLanguage(),
				request);
		GTPRunData data = null;
		data = getUserDetails.getRunData(request, response, user);
		// Null run data is treated as a failed login: two localised keys are written into resJSON,
		// then copied into the response object, and no action runs.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
					"REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// A true result takes the error path with whatever the validator wrote into resJSON; it
		// runs after run data exists because it needs the resolved user and the response.
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)
				) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// Marks the run as coming from the REST channel for the action, which reads the run data
		// parameters.
		data.getParameters().add("channel", "restAPI");
		// The action class is found by key, stored on the run data, then executed by Turbine's
		// ActionLoader, which leaves its output in the run data.
		data.setAction(ajaxActionProvider.getActionName("GetAvailableLanguagesAction"));
		ActionLoader.getInstance().exec(data, data.getAction());
		// The helper reads the action's output from the run data and builds an instance of the
		// class passed in, so the cast matches that argument.
		resultData =(AvailableLanguageListResponseData) appendJSONResponse.addSuccessResponse(data, user, AvailableLanguageListResponseData.class);

		return resultData;
	}


}
