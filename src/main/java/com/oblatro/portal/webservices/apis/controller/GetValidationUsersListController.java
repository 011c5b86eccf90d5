/*
 * Serves a JSON POST endpoint that returns the user list built by the action the provider names
 * for GetValidationUsersListAction, for one transaction given by refId, tnxId and productCode.
 * After the session and validation guards, it reloads the user's accounts and entities from the
 * database. It then fills run data parameters with the identifiers, a fixed tnxType, the token and
 * the channel. Last, it runs the action and builds a TransactionhistoryUserListResponseData from
 * the run data.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.TransactionHistoryUserRequest;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionhistoryUserListResponseData;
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

@Controller
@Api(value = "", description = "This service will allow the user to search for the historical transactions initiated in the portal.")
public class GetValidationUsersListController extends HttpServlet {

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
	private static final long serialVersionUID = 7006886666098424002L;

	/**
	 * This is used for get the list of Validation users.<br>
	 * 
	 * @param transactionHistoryUserRequest
	 */
	@RequestMapping(value = "/transactionhistory/user/list/", method = {
			RequestMethod.POST }, consumes = { "application/json" }, produces = { "application/json" })
	@ApiOperation(httpMethod = "POST", value = "Historical Transactions List", notes =
			  "This service will allow the user to search for the historical transactions initiated in the portal."
			  +".Request Parmaters: language(mandatory) (value = available from GetAvailableLanguages)", 
			  response = TransactionhistoryUserListResponseData.class)
	public @ResponseBody TransactionhistoryUserListResponseData getPendingList(HttpServletRequest request,
			final HttpServletResponse response, @Valid @ApiParam(value = "Change Request Object. Request-Params:[Mandatory"
			+ "(@key:refId,@val:/transactionhistory/list/ - ref_id),Mandatory(@key:tnxId,"
					+ "@val:/transactionhistory/list/ - tnx_id),Mandatory(@key:productCode,"
					+ "@val:/transactionhistory/list/-product_code),Mandatory(@key:token,"
					+ "@val:/transactionhistory/list/ - token)]", required = true) 
					@RequestBody final TransactionHistoryUserRequest transactionHistoryUserRequest, Errors errors)
			throws Exception {
		// Receives error entries from the guards; unused when the action runs.
		JSONObject resJSON = new JSONObject();

		GTPUser user = null;
		TransactionhistoryUserListResponseData resultData = new TransactionhistoryUserListResponseData();

		GTPRunData data = null;
		request.setAttribute("language", "en");
		// The user resolved from the body's userData is the one whose accounts and entities are
		// reloaded below.
		user = restAPISessionHandler.getGTPUserFromSession(request, transactionHistoryUserRequest.getUserData());
		data = getUserDetails.getRunData(request, response, user);
		// No run data stops the call with REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE before any
		// database reload or action.
		if (data == null) {
			
			
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// A true result from the validator returns its resJSON entries and skips the reload and
		// the action.
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
			// Accounts and entities are reloaded on the user object before the action runs, so the
			// action works from freshly loaded data.
			UserAccountSet userAccountSet = user.getAccounts();
			userAccountSet.retrieveFromDB();
			// The lookup takes the company id as a string and the user name; a company id of 42 is
			// passed as "42".
			user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));
			
			// The Swagger notes say these values come from the /transactionhistory/list/ response:
			// ref_id, tnx_id, product_code and token.
			data.getParameters().add("refId", transactionHistoryUserRequest.getRequestData().getRefId());
			data.getParameters().add("tnxId", transactionHistoryUserRequest.getRequestData().getTnxId());
			data.getParameters().add("productCode", transactionHistoryUserRequest.getRequestData().getProductCode());
			// tnxType is always "01" here, whatever the request holds.
			data.getParameters().add("tnxType", "01");
			data.getParameters().add("token", transactionHistoryUserRequest.getRequestData().getToken());
			data.getParameters().add("channel", "restAPI");
			data.setAction(ajaxActionProvider.getActionName("GetValidationUsersListAction"));

			// Must follow every parameter add, because the action runs on this run data and
			// addSuccessResponse reads the same object afterwards.
			ActionLoader.getInstance().exec(data, data.getAction());
			// The cast relies on addSuccessResponse returning an instance of the class passed in.
			resultData = (TransactionhistoryUserListResponseData) appendJSONResponse.addSuccessResponse(data,
					user, TransactionhistoryUserListResponseData.class);
		
		return resultData;
	}
}
