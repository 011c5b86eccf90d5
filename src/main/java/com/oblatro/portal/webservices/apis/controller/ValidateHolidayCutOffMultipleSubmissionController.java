/*
 * Handles a JSON POST to /issuedate/validate/ by finding the session user and run data, checking
 * bean-validation errors, and then running a Turbine action with the body's token and list_keys.
 * If either check fails, RestExceptionBuilder turns the failure into an
 * IssuedateValidateResponseData with a localized response and error message. On success,
 * AppendJSONResponse maps the action's output into the same response type. The injected
 * collaborators are shared across requests, while each call builds its own JSONObject and result.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.IssueDateValidateRequest;
import com.oblatro.portal.webservices.apis.pojo.response.IssuedateValidateResponseData;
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
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value = "", description = "")
public class ValidateHolidayCutOffMultipleSubmissionController extends HttpServlet{
	
	@Autowired
	RestAPISessionHandler						restAPISessionHandler;
	@Autowired
	RequestParametersValidator 					requestParametersService;
	@Autowired
	GetUserDetails getUserDetails;
	
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	@Autowired
	AppendJSONResponse appendJSONResponse;
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	
	
	@RequestMapping(value = "/issuedate/validate/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    @ResponseBody
    public IssuedateValidateResponseData validateHoliday(HttpServletRequest request, HttpServletResponse response,
    		@Valid @RequestBody IssueDateValidateRequest issueDateValidateRequest, Errors errors) throws Exception {
        	GTPUser user = null;
        	JSONObject resJSON = new JSONObject();
        	IssuedateValidateResponseData resultData = new IssuedateValidateResponseData();
        	// This is set before any error text is built, because RestExceptionBuilder and
        	// ExceptionHandlerController read this attribute to pick the localization language and
        	// fall back to en when it is absent.
        	request.setAttribute("language", "en");
    		user = restAPISessionHandler.getGTPUserFromSession(request, issueDateValidateRequest.getUserData());
    		getUserDetails.setUserSelectedLanguage(user,issueDateValidateRequest.getUserData().getUserSelectedLanguage(),request);
            GTPRunData data = null;
    		data = getUserDetails.getRunData(request, response, user);
    		
    		// Without run data the user is reported as not logged in. The result gets the
    		// localized REST_API_FAILED text as its response, and since errorMessage is the only
    		// error key set, its localized text becomes the error message.
    		if (data == null) {
    			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
                restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
                restExceptionBuilder.buildErrorMessage(resJSON, resultData);
    			return resultData;
            }
    		// A true result is treated as failure, and whatever resJSON then holds is copied into
    		// the result. The body's requestData is read only after this check passes.
    		if (requestParametersService.validateInputParameters(errors, resJSON, request,user,response)) {
    			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
    			return resultData;
            }
        	// These parameters must be in place before the exec call runs the action. The channel
        	// value is fixed as restAPI for every call through this endpoint.
        	data.getParameters().add("token", issueDateValidateRequest.getRequestData().getToken());
        	data.getParameters().add("list_keys", issueDateValidateRequest.getRequestData().getList_keys());
        	data.getParameters().add("channel", "restAPI");
        	data.setAction(ajaxActionProvider.getActionName("ValidateHolidayCutOffMultipleSubmission"));
        	ActionLoader.getInstance().exec(data, data.getAction());
        	// Reads the outcome the action left in data and maps it to the response class passed
        	// in, so the cast matches that argument.
        	resultData = (IssuedateValidateResponseData) appendJSONResponse.addSuccessResponse(data, user, IssuedateValidateResponseData.class);
        	return resultData;
    }
}
