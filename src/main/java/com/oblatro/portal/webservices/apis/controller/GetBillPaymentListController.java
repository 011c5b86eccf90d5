/*
 * Answers a POST call with the user's bill payees plus the fields of a payee search form. Binding
 * errors are checked first and returned with status 400 and one localised message per field. Then
 * the session user and Turbine run data are resolved, with a failed-login response when run data
 * is null. The request fields go into the run data parameters, the user's entities are reloaded
 * and the payee search action runs. Its JSON reply, held as bytes in the template temp store, is
 * rewritten with the search form and a success message before the shared helper maps it into the
 * response type.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.BillPayeeListRequest;
import com.oblatro.portal.webservices.apis.pojo.response.BillPayeeListResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.validation.FieldError;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * PayeeListController class - Controller class to list bill payee
 *
 */
@Controller
@Api(value = "", description = "This service will list all the added bill payees.")
public class GetBillPaymentListController {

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
	@RequestMapping(value = "/billpayee/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public
	@ResponseBody
	BillPayeeListResponseData getBillPaymentList(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @Validated @RequestBody BillPayeeListRequest requestMap, Errors errors)
					throws Exception {
		request.setAttribute("language", "en");
		final JSONObject jsonObj = new JSONObject();
		BillPayeeListResponseData resultData = new BillPayeeListResponseData();
		// Checked before any session lookup, so a body with binding errors never reaches user
		// resolution or the action.
		if(errors.hasErrors()) {
			final List<String> validationErrors = new ArrayList<String>();
			for (final Object object : errors.getAllErrors()) {
				// Only FieldError entries produce a message; object-level errors are skipped, so
				// validationErrors can be empty even though errors.hasErrors() is true.
				if(object instanceof FieldError) {
					final FieldError fieldError = (FieldError) object;
					// Pairs the field name with text looked up by the upper-cased constraint code
					// in the request language; for field option and code NotNull this gives
					// "option -  " followed by the text for NOTNULL.
					validationErrors.add(new StringBuilder(String.valueOf(fieldError.getField())).append(" -  ").append(Localization.getString(request.getAttribute("language").toString(), fieldError.getCode().toUpperCase())).toString());
				}
			}
			jsonObj.put("errors", validationErrors);
			// The 400 status is set directly on the servlet response, while the returned body
			// still carries the errors list.
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			restExceptionBuilder.buildErrorMessage(jsonObj, resultData);
			return resultData;
		}
		GTPUser user = null;
		GTPRunData data = null;
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, requestMap.getUserData());
		data = getUserDetails.getRunData(request, response, user);
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, jsonObj, "response",
					"REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, jsonObj, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(jsonObj, resultData);
			return resultData;
		}
		// Username and company come from the userData block, and option, operation and bank from
		// requestData; the search action reads them from the run data parameters.
		data.getParameters().add("username", requestMap.getUserData().getUsername());
		data.getParameters().add("company", requestMap.getUserData().getCompany());
		data.getParameters().add("option", requestMap.getRequestData().getOption());
		data.getParameters().add("operation", requestMap.getRequestData().getOperation());
		data.getParameters().add("bank", requestMap.getRequestData().getBank());
		data.getParameters().add("channel", "restAPI");


		data.getParameters().get("option");
		user.getLanguage();
		// Reloads the entities the user can reach, keyed by the company id as a string and the
		// user name, before the search action runs.
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));
		// The action is looked up by key and run by Turbine's ActionLoader, which leaves its reply
		// in the template temp store.
		data.setAction(ajaxActionProvider.getActionName("GetCustomerPayeeSearchActionBILLP"));
		ActionLoader.getInstance().exec(data, data.getAction());

		// Built after the action has run; the token inside it is generated from this same run
		// data.
		final JSONObject searchForm = getSearchForm(data);

		// The action's reply is JSON bytes under xmlHttpRequestResponse. It is decoded with the
		// platform default charset, edited, then written back under the same key, so the helper
		// below reads the edited version.
		byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
		JSONObject json = new JSONObject(new String(bytes));
		json.remove("identifier");
		json.remove("label");
		json.put("search_form_fields", searchForm);
		// putOnce throws a JSONException if the action reply already contains a response key.
		json.putOnce("response",Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes());

		resultData = (BillPayeeListResponseData) appendJSONResponse.addSuccessOrFailureResponse(data, user, BillPayeeListResponseData.class);

		return resultData;
	}

	/**
	 * Returns empty bank and payeename fields, the payee categories and a freshly generated
	 * security token.
	 */
	private JSONObject getSearchForm (RunData data) throws Exception {
		// Build the JSON object we'll be returning with the form
		JSONObject json = new JSONObject();

		// Get our security token
		String token = SecurityUtils.generateSecurityToken(data);

		json.putOnce("bank", "");
		json.put("payeename","");
		json.put("categories", getPayeeCategoryJSON(data));
		json.put("token", token);

		return json;
	}

	/**
	 * Loads parameter rows for table P304, branch 00001 and any company, filtered by the user's
	 * owner bank abbreviation as KEY_2. Each row adds one code and description pair.
	 */
	private JSONObject getPayeeCategoryJSON(RunData data) throws Exception {
		JSONObject json = new JSONObject();

		ParameterKey catKey = new ParameterKey();
		ParameterData cat;

		catKey.setParm_id("P304");
		catKey.setBrch_code("00001");
		catKey.setCompany_id("*");
		// data.getUser() must be a GTPUser here, or the cast throws ClassCastException.
		catKey.addKey("KEY_2", ((GTPUser)data.getUser()).getOwnerBankAbbvname());

		ParameterDataSet list = new ParameterDataSet(catKey);

		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			JSONObject local = new JSONObject();

			cat = (ParameterData) iterator.next();
			// Each row's code comes from its keys map under KEY_1 and its description from its
			// data map under DATA_1.
			String catCode = (String) cat.getKeys().get("KEY_1");
			String catDesc = (String) cat.getData().get("DATA_1");

			local.put("category", catCode);
			local.put("category_description", catDesc);
			// append stores category as a JSON array even when there is only one row; with no rows
			// the key is never added and the result is {}.
			json.append("category", local);
		}
		return json;
	}	

}
