/*
 * Reads and updates the logged-in user's preferences over JSON. Both handlers take the GTPUser and
 * GTPRunData from OpenApiRunData and run RestAPIUtils.validateLoggedinUser with the user's company
 * and name. They continue only when the returned ResultData has neither a response nor an error
 * message, and otherwise return that ResultData as the body. Input problems come back as error
 * bodies built by RestAPIUtils helpers with RestExceptionBuilder, not as exceptions. Successful
 * results go through RestAPIUtils.buildAPIResponse.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.UserPreferenceRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.pojo.response.UserPreferenceResponse;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.UserPreferenceService;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Api("")
@Controller
public class UserPreferenceController extends HttpServlet {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestExceptionBuilder	restExceptionBuilder;

	@Autowired
	AppendJSONResponse	appendJSONResponse;

	@Autowired
	AjaxActionProvider	ajaxActionProvider;

	@Autowired
	UserPreferenceService userPreferenceService;
	
	@Autowired
	OpenApiRunData openAPIRunData;


	private static final Logger	LOG =
		LoggerFactory.getLogger(UserPreferenceController.class);

	

	/**
	 * Returns the preferences of the logged-in user, optionally a single one.
	 */
	@GetMapping(value = "/getUserPreference", produces = { "application/json" })
	@ResponseBody
	public UserPreferenceResponse getUserPreference(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "userPreference", required = false) String userPreference) throws Exception {

		LOG.info("Entered into UserPreferenceController: getUserPreference");

		JSONObject	resultJSON = new JSONObject();
		GTPUser user = null;
		GTPRunData data = null;

		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();
		UserPreferenceResponse resultData = new UserPreferenceResponse();
			LOG.info("validating the user");
			ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resultJSON,
					user, data, resultData, user.getCompany(), user.getName());
			// Both fields being null is the only success signal. A non-null response or error
			// message sends control to the else branch, which returns that result as the reply.
			if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
					// A null or empty value becomes "" so the toLowerCase calls below never see
					// null. An empty name skips the existence check and reaches the service as "".
					if (StringUtils.isEmpty(userPreference)) {
						userPreference = "";
					}
					
					LOG.info("validating input user preferences");
					// Names are compared in lower case, so "Theme" and "theme" are treated alike.
					// A name that validateUserPreference rejects ends the request with a
					// USER_PREFERENCE_NOT_FOUND error body before the service lookup.
					if (StringUtils.isNotEmpty(userPreference)
							&& !userPreferenceService.validateUserPreference(userPreference.toLowerCase())) {
						LOG.info("user preference not found");
						return (UserPreferenceResponse) RestAPIUtils.validateInputDetails(resultJSON, resultData,
								restExceptionBuilder, "USER_PREFERENCE_NOT_FOUND");
					}
					LOG.info("calling UserPreferenceService to get user preferences");
					// The service's JSONObject replaces the empty resultJSON. buildAPIResponse
					// then maps it, together with the user and run data, into a
					// UserPreferenceResponse.
					resultJSON = userPreferenceService.getUserPreference(user, userPreference.toLowerCase());
					
					LOG.info("finished the service and got the result json");
					
					resultData = (UserPreferenceResponse) RestAPIUtils.buildAPIResponse(resultJSON, user,
							data, UserPreferenceResponse.class);
					return resultData;
				
			} else {
				LOG.info("User is not logged in Company and/or Username is not proper;");
				return (UserPreferenceResponse) validationResult;
			}

	}

	/**
	 * Updates a user preference to "Y" or "N".
	 */
	@PostMapping(value = "/updateUserPreference", consumes = {
			"application/json" }, produces = { "application/json" })
	@ResponseBody
	public ResultData updateUserPreference(HttpServletRequest request, HttpServletResponse response,
			@Valid @RequestBody UserPreferenceRequest userPreferenceRequest, Errors errors) throws Exception {

		LOG.info("Entered into UserPreferenceController: updateUserPreference");

		JSONObject	resultJSON = new JSONObject();
		GTPUser user = null;
		GTPRunData data = null;
		ResultData resultData = new ResultData();

		// Because an Errors parameter follows the @Valid body, bean-validation failures do not
		// stop the request before this point. The emptiness and Y/N checks below decide the
		// outcome.
		String userPreference = userPreferenceRequest.getUserPreference();
		String userPreferenceValue = userPreferenceRequest.getUserPreferenceValue();

		user = openAPIRunData.getGtpRundata().getGtpUser();
		data = openAPIRunData.getGtpRundata();
		
			LOG.info("validating the user");
			ResultData validationResult = RestAPIUtils.validateLoggedinUser(request, resultJSON,
					user, data, resultData, user.getCompany(), user.getName());
			if (validationResult.getResponse() == null && validationResult.getErrorMessage() == null) {
	
					LOG.info("validating input user preferences");
					// Both name and value must be non-empty. If either is missing, the reply is
					// the mandatory-parameter error from validateUserManditoryParams.
					if (!StringUtils.isEmpty(userPreference) && !StringUtils.isEmpty(userPreferenceValue)) {
						// The name is checked in lower case by validateUserPreferenceToUpdate, and
						// the value must equal Y or N ignoring case. For example, "n" passes and
						// is stored as "N", while "no" falls to the INVALID_INPUT_FORMAT branch.
						if (userPreferenceService.validateUserPreferenceToUpdate(userPreference.toLowerCase())
								&& (userPreferenceValue.equalsIgnoreCase("Y")
										|| userPreferenceValue.equalsIgnoreCase("N"))) {

							LOG.info("calling UserPreferenceService to update user preferences");
							// Any return value from the update is not used. The reply below is
							// built from resultJSON as it stands after the login validation call.
							userPreferenceService.updateUserPreference(user, userPreference.toLowerCase(),
									userPreferenceValue.toUpperCase());

							LOG.info("user preference updated");
							resultData = RestAPIUtils.buildAPIResponse(resultJSON, user,
									data, ResultData.class);
							return resultData;
						} else {
							LOG.info("invalid input");
							return RestAPIUtils.validateInputDetails(resultJSON, resultData,
									restExceptionBuilder, "INVALID_INPUT_FORMAT");
						}
					} else {
						LOG.info("Mandatory parameter missing");
						return RestAPIUtils.validateUserManditoryParams(resultJSON,
								resultData, restExceptionBuilder);
					}
				
			} else {
				LOG.info("User is not logged in Company and/or Username is not proper;");
				return validationResult;
			}
	}

}
