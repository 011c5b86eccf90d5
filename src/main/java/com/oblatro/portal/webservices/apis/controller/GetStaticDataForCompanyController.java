/*
 * Serves one JSON POST endpoint that returns company reference data for the session user by
 * running a server-side action on that user's run data. It resolves the user, applies the language
 * chosen in the body's userData, and gets run data. It answers with an error payload if the run
 * data is missing or validation reports problems. On success it runs the action the provider names
 * for GetStaticDataMobile and builds a ReferenceDataResponseData from the run data.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.ReferenceDataRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ReferenceDataResponseData;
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
@Api(value = "", description = "This service will provide the data for populating the account/pending transaction screen. For example list of entities, list of products etc")
public class GetStaticDataForCompanyController extends HttpServlet {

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
	private static final long serialVersionUID = -7458440024773035147L;

	/**
	 * This is used get the companywise reference data.<br>
	 * 
	 * @param referenceDataRequest
	 */

	@RequestMapping(value = "/referencedata/list/", method = { RequestMethod.POST }, consumes = {
			"application/json" }, produces = { "application/json" })
	public @ResponseBody ReferenceDataResponseData getStaticData(HttpServletRequest request,
			final HttpServletResponse response,
			@Valid @RequestBody final ReferenceDataRequest referenceDataRequest, Errors errors) throws Exception {
		// Holds error entries only; the success path does not use it.
		JSONObject resJSON = new JSONObject();

		GTPUser user = null;
		ReferenceDataResponseData resultData = new ReferenceDataResponseData();

		// English is set as the request attribute first; the body's own language choice is applied
		// to the user a few lines below.
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, referenceDataRequest.getUserData());
		GTPRunData data = null;

		// Runs before getRunData, so the run data is obtained after the user's language has been
		// updated from userSelectedLanguage.
		getUserDetails.setUserSelectedLanguage(user, referenceDataRequest.getUserData().getUserSelectedLanguage(),
				request);
		data = getUserDetails.getRunData(request, response, user);
		// No run data means no usable session: the reply carries REST_API_FAILED and
		// LOGGEDIN_ERROR_MESSAGE, and the action never runs.
		if (data == null) {
			
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// The body is bound with @Valid only, without @Validated; if the validator reports
		// problems from errors, its resJSON entries become the response.
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
			// No requestData fields are copied into the run data here. The action gets only the
			// session user's run data, the channel marker and the action name.
			// Must be set before exec, because the action reads run data parameters.
			data.getParameters().add("channel", "restAPI");
			// Uses the GetStaticDataMobile key, not the GetStaticData key used by the account and
			// beneficiary handlers.
			data.setAction(ajaxActionProvider.getActionName("GetStaticDataMobile"));
			ActionLoader.getInstance().exec(data, data.getAction());
			// The cast relies on addSuccessResponse returning an instance of the class passed in.
			resultData = (ReferenceDataResponseData) appendJSONResponse.addSuccessResponse(data, user,
					ReferenceDataResponseData.class);
		
		return resultData;

	}
}
