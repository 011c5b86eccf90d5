/*
 * Serves POST /accountstatement/list/ with an AccountStatementRequest and returns
 * AccountStatementListResponseData for one account. It finds the session user, applies the
 * selected language when userData is present, builds GTPRunData, and returns an error reply when
 * that build or input validation fails. On success it copies value, account_id and account_type
 * into the run data parameters. It also loads the user's accounts and entities onto the user
 * object. It then runs the action resolved from GetAccountStatementMobileJSONData and converts the
 * run data into the response.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.cash.common.services.AccountManager;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.AccountStatementRequest;
import com.oblatro.portal.webservices.apis.pojo.response.AccountStatementListResponseData;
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
 * @name GetAccountStatementController.java
 * 
 *       <pre>
 * 		Controller class for providing account statement service.
 *       </pre>
 * 
 * @category Account statement.
 * @preCondition accountId : required necessary declare acountId & value.
 * @postCondition Gives the account statement according to selected duration.
 * 
 */
@Controller
@Api(value = "", description = "This service will provide the account statement data for the selected account. ")
public class GetAccountStatementController extends HttpServlet {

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
	 * Required because HttpServlet is Serializable; the class handles requests only through its
	 * Spring mapping.
	 */
	private static final long serialVersionUID = 584610777766277915L;

	@RequestMapping(value = "/accountstatement/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public AccountStatementListResponseData getAccountStatement(
			HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody AccountStatementRequest accountStatementRequest,
			Errors errors) throws Exception {

		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		AccountStatementListResponseData resultData = new AccountStatementListResponseData();

		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request, accountStatementRequest.getUserData());

		GTPRunData data = null;
		// The language step is skipped when userData is absent. The session lookup above is still
		// given whatever getUserData returns.
		if (accountStatementRequest.getUserData() != null) {
			getUserDetails.setUserSelectedLanguage(user, accountStatementRequest
					.getUserData().getUserSelectedLanguage(), request);
		}
		// Run data is built for the user found above. A null result sends the call down the error
		// path below.
		data = getUserDetails.getRunData(request, response, user);

		// If no run data is built, the localized REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE
		// entries become resultData and nothing further runs.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);

			return resultData;
		}
		// The screen is set before validation, so it is also set when validation then fails.
		data.setScreen("AjaxScreen");

		/**
		 * Request Parameter validation starts
		 * **/

		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			// A true validation result returns the resJSON contents as resultData without loading
			// accounts or running the action.
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}

		// All three statement inputs come from requestData, unlike the account balance
		// controllers, which read only count and start from userData.
		data.getParameters().add("value", accountStatementRequest.getRequestData().getValue());
		data.getParameters().add("account_id", accountStatementRequest.getRequestData().getAccountId());
		data.getParameters().add("account_type",accountStatementRequest.getRequestData().getAccountType());
		/**
		 * Loads the user's accounts and entities before running the action.
		 * **/
		user.setAccounts(AccountManager.getUserAccounts(user));
		// Entities are fetched with the company id turned into its decimal string (42 becomes
		// "42") and the user name. Both the accounts and entities lists are stored on the user
		// object, not in the run data parameters.
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));
		/**
		 * Setting channel as restAPI
		 * 
		 * **/
		data.getParameters().add("channel", "restAPI");
		// Maps the logical key to the real action name and stores it on data, so the exec call can
		// read it back with getAction.
		data.setAction(ajaxActionProvider .getActionName("GetAccountStatementMobileJSONData"));
		ActionLoader.getInstance().exec(data, data.getAction());

		// After exec, the run data is converted into an AccountStatementListResponseData that
		// replaces the empty object created earlier.
		resultData = appendJSONResponse.addSuccessResponse(data, user,
				AccountStatementListResponseData.class);

		return resultData;

	}
}
