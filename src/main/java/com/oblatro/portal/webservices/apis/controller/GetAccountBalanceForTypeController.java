/*
 * Serves POST /account/details/ with an AccountDetailsRequest and returns
 * AccountDetailsResponseData with balances for one account type. It finds the session user,
 * applies the selected language, builds GTPRunData, and returns an error reply if that build or
 * input validation fails. On success it sets the AjaxScreen screen and adds count, start, the
 * optional account type and currency, and the restAPI channel as parameters. It then runs the
 * action resolved from GetAccountBalancesForTypeMobile and converts the run data into the
 * response.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.AccountDetailsRequest;
import com.oblatro.portal.webservices.apis.pojo.response.AccountDetailsResponseData;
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

/**
 * @name GetAccountBalanceForTypeController.java
 * 
 *       <pre>
 * 		Controller class for providing account balance details for selected account type.
 *       </pre>
 * 
 * @category AccountSummaryController.
 * @preCondition account type : required
 * @postCondition Gives the account summary information of the selected
 *                account type.
 * 
 */

@Api(value = "", description = "This service will provide the account balance data for the selected account type (for e.g. savings account/current account). ")
@Controller
public class GetAccountBalanceForTypeController extends HttpServlet {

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
	 * Required because HttpServlet is Serializable; requests reach this class only through the
	 * Spring mapping, since no servlet method is overridden.
	 */
	private static final long serialVersionUID = 4201486033245707682L;

	/******
	 * this method used to fetch the account balance data for the selected account type
	 *  @param: request,
	 *             response,accountDetailsRequest(user parameters),error
	 *****/
	@RequestMapping(value = "/account/details/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public AccountDetailsResponseData getAccountBalance(
			HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody AccountDetailsRequest accountDetailsRequest,
			Errors errors) throws Exception {

		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		AccountDetailsResponseData resultData = new AccountDetailsResponseData();

		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,
				accountDetailsRequest.getUserData());

		if (user != null) {

			user.getACL();

		}

		GTPRunData data = null;
		// The language is applied before the run data is built, so getRunData runs after the
		// user's chosen language has been passed on. The en request attribute above is not changed
		// here.
		getUserDetails.setUserSelectedLanguage(user, accountDetailsRequest
				.getUserData().getUserSelectedLanguage(), request);
		data = getUserDetails.getRunData(request, response, user);

		// If no run data is built, two localized messages under response and errorMessage are
		// turned into resultData, and the method returns without touching the screen or
		// parameters.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);

			return resultData;
		}
		/**
		 * Request Parameter validation starts
		 * **/
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			// A true validation result is treated as failure. Spring has already placed @Valid
			// failures in errors, because errors directly follows the request body parameter.
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}

		// Unlike the balance summary controller, the screen is set only after validation passes,
		// so it stays unset on both error paths.
		data.setScreen("AjaxScreen");
		data.getParameters().add("count",
				accountDetailsRequest.getUserData().getCount());
		data.getParameters().add("start",
				accountDetailsRequest.getUserData().getStart());
		// account_type and account_ccy are added together, and only when requestData is present.
		// Without it the action receives just count, start and channel.
		if (accountDetailsRequest.getRequestData() != null) {
			data.getParameters().add("account_type",
					accountDetailsRequest.getRequestData().getAccountType());
			data.getParameters().add("account_ccy",
					accountDetailsRequest.getRequestData().getAccountCurrency());
		}
		/**
		 * Setting channel as restAPI
		 * 
		 * **/
		data.getParameters().add("channel", "restAPI");
		// The key is resolved to the real action name and stored on data, because the exec call on
		// the next line reads the name back with getAction.
		data.setAction(ajaxActionProvider
				.getActionName("GetAccountBalancesForTypeMobile"));

		ActionLoader.getInstance().exec(data, data.getAction());

		// After exec, the same run data is converted into an AccountDetailsResponseData that
		// replaces the empty object created at the start.
		resultData = appendJSONResponse.addSuccessResponse(data, user,
				AccountDetailsResponseData.class);

		return resultData;

	}
}
