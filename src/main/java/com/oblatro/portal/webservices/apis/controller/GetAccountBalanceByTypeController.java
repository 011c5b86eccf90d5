/*
 * Serves POST /accountsummary/list/ with an AccountSummaryRequest and returns
 * AccountSummaryListResponseData. It finds the session user from userData, applies the caller's
 * selected language and builds GTPRunData. It returns an error reply if that build fails or if
 * input validation reports errors. On success it adds count, start, the optional entity and the
 * restAPI channel to the run data parameters. It then runs the action resolved from
 * GetAccountBalanceByTypeMobile through Turbine's ActionLoader and converts the run data into the
 * response.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.AccountSummaryRequest;
import com.oblatro.portal.webservices.apis.pojo.response.AccountSummaryListResponseData;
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
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @name GetAccountBalanceByTypeController.java
 * 
 *       <pre>
 * 		Contoller class for providing account summary service for the selected entity.
 *       </pre>
 * 
 * @category AccountSummaryController.
 * @preCondition entity: required
 * @postCondition Gives the account summary information of the selected entity.
 * 
 */
@Controller
@Api(value = "", description = "This service will provide the account balance summary data for the selected entity value.")
public class GetAccountBalanceByTypeController extends HttpServlet {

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
	 * Required because HttpServlet is Serializable. No servlet service method is overridden, so
	 * requests reach this class only through the Spring mapping below.
	 */
	private static final long serialVersionUID = 2178718091804386914L;

	/**
	 * Lets browsers call this endpoint from other origins under Spring's default CORS settings.
	 * None of the other handlers alongside it carries this annotation.
	 */
	@CrossOrigin
	@RequestMapping(value = "/accountsummary/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ApiOperation(httpMethod = "POST", value = "Account Balance Summary", notes = "This service will provide the account balance summary data for the selected entity value.", response = AccountSummaryListResponseData.class)
	@ResponseBody
	public AccountSummaryListResponseData getAccountBalance(
			HttpServletRequest request,
			HttpServletResponse response,
			@Valid @ApiParam(value = "Change Request Object. Request-Params:[Mandatory(@key:userData,@val:{username:'username',company:'companyname',userSelectedLanguage:'en|fr|ar'}),Optional(@key:requestData,@val:'')]", required = true) @RequestBody AccountSummaryRequest accountSummaryRequest,
			Errors errors) throws Exception {

		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		AccountSummaryListResponseData resultData = new AccountSummaryListResponseData();

		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,
				accountSummaryRequest.getUserData());

		GTPRunData data = null;
		// This runs before getRunData, so the run data is built only after the caller's chosen
		// language has gone through setUserSelectedLanguage. The request attribute set above is
		// still always en.
		getUserDetails.setUserSelectedLanguage(user, accountSummaryRequest
				.getUserData().getUserSelectedLanguage(), request);
		data = getUserDetails.getRunData(request, response, user);

		// If no run data is built, REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE are placed in
		// resJSON and turned into resultData, and the action never runs.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);

			return resultData;
		}
		// The screen is set before validation, so it is set even when validation fails and no
		// action runs. AjaxScreen is also one of the screens GetAllowedActionsController scans for
		// menu entries.
		data.setScreen("AjaxScreen");
		/**
		 * Request Parameter validation starts
		 * **/
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			// A true result from validateInputParameters counts as failure: resultData is built
			// from resJSON and returned at once. Because errors follows the @Valid body, Spring
			// puts binding failures there instead of throwing.
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);

			return resultData;
		}

		// count and start are read from userData, not requestData, so they are always sent, even
		// when requestData is omitted.
		data.getParameters().add("count",
				accountSummaryRequest.getUserData().getCount());
		data.getParameters().add("start",
				accountSummaryRequest.getUserData().getStart());
		// requestData is optional for this endpoint. When it is null, no entity parameter is added
		// at all, rather than an empty one.
		if (accountSummaryRequest.getRequestData() != null) {
			data.getParameters().add(
					"entity",
					accountSummaryRequest.getRequestData().getEntity());
		}
		/**
		 * Setting channel as restAPI
		 * 
		 * **/
		data.getParameters().add("channel", "restAPI");
		// The logical key is mapped to the real action name, and exec below reads it back from
		// data, so setAction must come first.
		data.setAction(ajaxActionProvider
				.getActionName("GetAccountBalanceByTypeMobile"));

		ActionLoader.getInstance().exec(data, data.getAction());

		// The run data, now filled by the action, is converted into an
		// AccountSummaryListResponseData that replaces the empty object made at the start.
		resultData = appendJSONResponse.addSuccessResponse(data, user,
				AccountSummaryListResponseData.class);

		return resultData;

	}
}
