/*
 * Serves two JSON POST endpoints that fetch screen reference data: one for account-transfer lists
 * and one for beneficiary lists. Each handler finds the session user from the body's userData,
 * gets run data for that user, and answers with an error payload if the run data is missing or
 * validation reports a problem. Otherwise it copies request fields into run data parameters and
 * marks the channel. It then sets the action the provider names for GetStaticData, runs it through
 * the Turbine action loader, and builds the typed response from the same run data. The handlers
 * keep all per-call values in locals, and the fields hold only injected collaborators.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.AccountTransferListRequest;
import com.oblatro.portal.webservices.apis.pojo.request.BenificiaryListRequest;
import com.oblatro.portal.webservices.apis.pojo.response.AccountTransferListResponseData;
import com.oblatro.portal.webservices.apis.pojo.response.BeneficiaryListResponseData;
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
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * This is a Spring controller, so requests reach the mapped handler methods, not the servlet
 * service methods inherited from HttpServlet.
 */
@Controller
@Api(value = "", description = "This service will provide the data for populating the account/pending transaction screen. For example list of entities, list of products etc. ")
public class GetStaticDataController extends HttpServlet {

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
	 * Declared because HttpServlet is Serializable; it plays no part in request handling.
	 */
	private static final long serialVersionUID = -7458490024773035147L;

	/**
	 * This is used for get the Account list process.<br>
	 * 
	 * @param accountTransferListRequest
	 */

	@RequestMapping(value = "/account/transfer/list/", method = { RequestMethod.POST }, consumes = {
			"application/json" }, produces = { "application/json" })
	public @ResponseBody AccountTransferListResponseData getStaticDataForAccountTransferList(
			HttpServletRequest request, final HttpServletResponse response,
			@Valid @Validated @RequestBody final AccountTransferListRequest accountTransferListRequest,
			Errors errors) throws Exception {
		// Collects error entries when a guard fails; on the success path it is left unused.
		JSONObject resJSON = new JSONObject();
		// Fixes the language attribute to English for this request before any later call, whatever
		// the user's own setting.
		request.setAttribute("language", "en");
		GTPUser user = null;
		GTPRunData data = null;
		AccountTransferListResponseData resultData = new AccountTransferListResponseData();

		// The user found here is passed to both the run data lookup and the validator, so all
		// later steps act for this session user.
		user = restAPISessionHandler.getGTPUserFromSession(request, accountTransferListRequest.getUserData());
		data = getUserDetails.getRunData(request, response, user);
		// Null run data stops the call before any parameter is set or action runs, with the
		// REST_API_FAILED response and LOGGEDIN_ERROR_MESSAGE entries.
		if (data == null) {
			
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			// Copies the entries gathered in resJSON into the typed response object that is
			// returned.
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// A true result means stop: whatever the validator put into resJSON for the bound errors
		// is copied into the response, and no action runs.
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
			// Keys must stay exactly as written, mixed case included (ENTITY beside product-types
			// and currencyType), since they are the names placed into the run data the action
			// receives.
			data.getParameters().add("ENTITY", accountTransferListRequest.getRequestData().getEntity());
			data.getParameters().add("option", accountTransferListRequest.getRequestData().getOption());
			data.getParameters().add("product-types",
					accountTransferListRequest.getRequestData().getProductTypes());
			data.getParameters().add("dr-cr", accountTransferListRequest.getRequestData().getDrCr());
			data.getParameters().add("currencyType", accountTransferListRequest.getRequestData().getCurrencyType());
			data.getParameters().add("channel", "restAPI");
			// Only drCr "credit" needs excludedValue: null or "" ends the call with
			// INSUFFICIENT_DATA_EXCLUDED_VALUE under ERRORS; "debit" skips the check and never
			// adds excluded-value. The match is case-sensitive, so "Credit" also skips it.
			if(accountTransferListRequest.getRequestData().getDrCr().equals("credit")){
				if((accountTransferListRequest.getRequestData().getExcludedValue()==null) || (accountTransferListRequest.getRequestData().getExcludedValue().equals(""))){
					restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
					restExceptionBuilder.buildErrorMessage(request, resJSON, "ERRORS", "INSUFFICIENT_DATA_EXCLUDED_VALUE"); 
					restExceptionBuilder.buildErrorMessage(resJSON, resultData);
					return resultData;
				}else{
					data.getParameters().add("excluded-value",
							accountTransferListRequest.getRequestData().getExcludedValue());
				}
			}
			// The beneficiary handler uses the same GetStaticData key, so what the two send
			// differs only in the parameters set above.
			data.setAction(ajaxActionProvider.getActionName("GetStaticData"));

			// Must come after every parameter add; addSuccessResponse then builds the result from
			// this same run data and user.
			ActionLoader.getInstance().exec(data, data.getAction());
			// The cast relies on addSuccessResponse returning an instance of the class passed as
			// its last argument.
			resultData = (AccountTransferListResponseData) appendJSONResponse.addSuccessResponse(data, user,
					AccountTransferListResponseData.class);
			
		return resultData;
	}

	/**
	 * This is used for get the Beneficiary list process.<br>
	 * 
	 * @param benificiaryListRequest
	 */

	@RequestMapping(value = "/beneficiary/list/", method = { RequestMethod.POST }, consumes = {
			"application/json" }, produces = { "application/json" })
	public @ResponseBody BeneficiaryListResponseData getStaticDataForBenificiaryList(HttpServletRequest request,
			final HttpServletResponse response,
			@Valid @Validated @RequestBody final BenificiaryListRequest benificiaryListRequest, Errors errors)
			throws Exception {
		JSONObject resJSON = new JSONObject();
		request.setAttribute("language", "en");
		GTPUser user = null;
		GTPRunData data = null;
		BeneficiaryListResponseData resultData = new BeneficiaryListResponseData();
		user = restAPISessionHandler.getGTPUserFromSession(request, benificiaryListRequest.getUserData());
		data = getUserDetails.getRunData(request, response, user);
		// Same session guard as the account handler, returning before any beneficiary parameter is
		// set.
		if (data == null) {
			
			
			restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
			// The beneficiary filters go in as option, BANK_ABBV_NAME, entity_name and
			// productcode, with no conditional field check like the credit rule above.
			data.getParameters().add("option", benificiaryListRequest.getRequestData().getOption());
			data.getParameters().add("BANK_ABBV_NAME",
					benificiaryListRequest.getRequestData().getBankAbbvName());
			data.getParameters().add("entity_name",
					benificiaryListRequest.getRequestData().getEntityName());
			data.getParameters().add("productcode",
					benificiaryListRequest.getRequestData().getProductCode());
			data.getParameters().add("channel", "restAPI");
			// Same action key as the account-transfer list.
			data.setAction(ajaxActionProvider.getActionName("GetStaticData"));

			ActionLoader.getInstance().exec(data, data.getAction());
			resultData = (BeneficiaryListResponseData) appendJSONResponse.addSuccessResponse(data, user,
					BeneficiaryListResponseData.class);
		
		return resultData;
	}

}
