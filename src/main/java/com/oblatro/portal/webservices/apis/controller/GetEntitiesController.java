/*
 * Answers a POST call, open to cross-origin callers, with the entities the session user can reach.
 * It resolves the user from the body's user data and builds Turbine run data, returning a
 * failed-login response when that is null. It then lets the request validator report binding
 * errors. Otherwise it tags the run as a REST call, runs the action mapped to GetEntities and maps
 * the action's output onto EntityListResponseData.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.EntityListRequest;
import com.oblatro.portal.webservices.apis.pojo.response.EntityListResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * GetEntitiesController class - Controller class for fetching all accessible entities
 */

@Api(value="",
description="Lists all the entities based on access permissions of Logged-in user")
@Controller
public class GetEntitiesController {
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

	@CrossOrigin
	@RequestMapping(value = "/entity/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public
	@ResponseBody
	EntityListResponseData getFullStaticData(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody EntityListRequest entityListRequest, Errors errors)
					throws Exception {
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		GTPRunData data = null;
		EntityListResponseData resultData = new EntityListResponseData();
		// Gives the request a default language of en before the user is resolved, so error
		// messages built from the request have a language to use.
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, entityListRequest.getUserData());
		data = getUserDetails.getRunData(request,response,user);
		// Null run data is treated as a failed login: two localised keys go into resJSON, it is
		// copied into the response object, and the method returns without running the action.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
					"REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}

		// A true result returns whatever the validator wrote into resJSON; it runs after run data
		// exists because it takes the resolved user and the response.
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)
				) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// Tags the run data parameters so the action can tell the call came through the REST
		// channel.
		data.getParameters().add("channel", "restAPI");
		data.setAction(ajaxActionProvider.getActionName("GetEntities"));

		// Turbine runs the action stored on the run data and leaves its output there for the
		// helper below.
		ActionLoader.getInstance().exec(data, data.getAction());

		// The helper builds an instance of the class passed in from the action output, which is
		// why the cast to EntityListResponseData holds.
		resultData = (EntityListResponseData) appendJSONResponse.addSuccessResponse(data, user,EntityListResponseData.class);
		return resultData;
	}
}
