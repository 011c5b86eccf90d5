/*
 * Serves POST /pendingtransaction/list/: it resolves the session user and run data, validates the
 * request, checks the optional start and end dates against dd/MM/yyyy and checks their order, then
 * copies the filters and paging values into the run data parameters. A Turbine action, looked up
 * through the action provider, then runs on that run data. In its JSON reply each box_ref entry is
 * rewritten into name/label/value form, and the reply is stored back on the run data before the
 * typed response is built. Each checked failure returns early with an error-filled
 * PendingtransactionListResponseData. The two static helpers hold the date checks, and each builds
 * a fresh SimpleDateFormat per call.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.cash.common.services.AccountManager;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.PendingTransactionRequest;
import com.oblatro.portal.webservices.apis.pojo.response.PendingtransactionListResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.turbine.modules.ActionLoader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "", description = "Lists all the Pending Transactions List")
@Controller
public class GetPendingListMobileController extends HttpServlet{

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
	private static final long serialVersionUID = 7006886666098424002L;

	@RequestMapping(value = "/pendingtransaction/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    public @ResponseBody PendingtransactionListResponseData getPendingList(
      HttpServletRequest request, HttpServletResponse response,@Valid @RequestBody PendingTransactionRequest pendingTransactionRequest,Errors errors) throws Exception{
		
		JSONObject resJSON = new JSONObject();
      GTPUser user = null;
      GTPRunData data = null;
      PendingtransactionListResponseData resultData=new PendingtransactionListResponseData();
      // Set before any other call receives this request, so every later call given the request
      // sees language en.
      request.setAttribute("language", "en");
      user = restAPISessionHandler.getGTPUserFromSession(request,pendingTransactionRequest.getUserData());
      data = getUserDetails.getRunData(request, response, user);
      // A null run data ends the request at once: the REST_API_FAILED code and the
      // LOGGEDIN_ERROR_MESSAGE key are resolved through the request into resJSON, then copied into
      // resultData by the two-argument builder.
      if(data==null){
    	  restExceptionBuilder.buildErrorMessage(request,resJSON,"response","REST_API_FAILED");
          restExceptionBuilder.buildErrorMessage(request,resJSON,"errorMessage","LOGGEDIN_ERROR_MESSAGE");
          restExceptionBuilder.buildErrorMessage(resJSON,resultData);
          return resultData;
      }
      // Errors holds the @Valid binding results. A true return from the validator ends the
      // request, with whatever it wrote into resJSON copied into resultData.
      if(requestParametersService.validateInputParameters(errors,resJSON,request, user, response)){
    	  restExceptionBuilder.buildErrorMessage(resJSON,resultData);
          return resultData;
      }
		String pattern = "dd/MM/yyyy";
		
		// With no requestData, the date checks and every filter parameter are skipped, and only
		// paging, channel and the action are set.
		if(pendingTransactionRequest.getRequestData()!=null){
			// A null date is allowed. Only a present value must round-trip through the pattern
			// exactly.
			if (pendingTransactionRequest.getRequestData().getStartDate() != null
					&& !isValidFormat(pattern, pendingTransactionRequest.getRequestData().getStartDate())) {
				restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
						"REST_API_FAILED");
				restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
						"INVALID_PATTERN_START_DATE_MESSAGE");
				restExceptionBuilder.buildErrorMessage(resJSON, resultData);
				return resultData;
			}

			if (pendingTransactionRequest.getRequestData().getEndDate() != null
					&& !isValidFormat(pattern, pendingTransactionRequest.getRequestData().getEndDate())) {
				restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
						"REST_API_FAILED");
				restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
						"INVALID_PATTERN_END_DATE_MESSAGE");
				restExceptionBuilder.buildErrorMessage(resJSON, resultData);
				return resultData;
			}

			// The order check runs after the format checks, so both dates match the pattern.
			if (pendingTransactionRequest.getRequestData().getStartDate() != null
					&& pendingTransactionRequest.getRequestData().getEndDate() != null && isAfter(pattern,
							pendingTransactionRequest.getRequestData().getStartDate(),
							pendingTransactionRequest.getRequestData().getEndDate())) {
				restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
						"REST_API_FAILED");
				restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
						"INVALID_DATE_ERROR_MESSAGE");
				restExceptionBuilder.buildErrorMessage(resJSON, resultData);
				return resultData;
			}
			
      // Start and end dates go in under create_date and create_date2. The remaining filters use
      // the fixed keys shown.
      data.getParameters().add("create_date", pendingTransactionRequest.getRequestData().getStartDate());
      data.getParameters().add("create_date2",pendingTransactionRequest.getRequestData().getEndDate());
      data.getParameters().add("min_amount",pendingTransactionRequest.getRequestData().getMinAmount());
      data.getParameters().add("max_amount",pendingTransactionRequest.getRequestData().getMaxAmount());
      data.getParameters().add("cur_code",pendingTransactionRequest.getRequestData().getCurrencyCode());
      data.getParameters().add("product_code",pendingTransactionRequest.getRequestData().getProductCode());
      data.getParameters().add("entity",pendingTransactionRequest.getRequestData().getEntity());
      data.getParameters().add("min_amount_cur",pendingTransactionRequest.getRequestData().getMinAmountCurrency());
      data.getParameters().add("max_amount_cur",pendingTransactionRequest.getRequestData().getMaxAmountCurrency());
		}			
      // Paging count and start come from userData, not requestData, so they are set even when
      // requestData is absent.
      data.getParameters().add("count",pendingTransactionRequest.getUserData().getCount());
       data.getParameters().add("start",pendingTransactionRequest.getUserData().getStart());
		// Accounts and entities are loaded onto the user before the action runs. The entity lookup
		// is keyed by the company id, turned into a string, together with the user name.
		user.setAccounts( AccountManager.getUserAccounts(user));
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()),user.getName()));
      data.getParameters().add("channel", "restAPI");
      // The action name is resolved from the logical key GetPendingListMobile and stored on the
      // run data. Exec then runs that action against the same run data.
      data.setAction(ajaxActionProvider.getActionName("GetPendingListMobile"));
      ActionLoader.getInstance().exec(data, data.getAction());
      

	// The action's success output is parsed as JSON. getJSONArray throws if items is missing, and
	// each element of items must be an array of objects, or the cast below throws.
	JSONObject returnJSON = new JSONObject(
			appendJSONResponse.addSuccessResponse(data, user));
	JSONArray jsonArray = returnJSON.getJSONArray("items");
	// Rewrite each box_ref entry into the name/label/value form
	for (int i = 0; i < jsonArray.length(); i++) {
		JSONArray jsonInnerArray = jsonArray.getJSONArray(i);
		for (int j = 0; j < jsonInnerArray.length(); j++) {
			JSONObject jsonObject = (JSONObject) jsonInnerArray.get(j);
			// Example: {box_ref: A1} becomes {name: box_ref, label: empty string, value: A1}.
			// Objects without box_ref are left as they are.
			if (jsonObject.has("box_ref")) {
				jsonObject.put("name", "box_ref");
				jsonObject.put("label", "");
				jsonObject.put("value", jsonObject.get("box_ref"));
				jsonObject.remove("box_ref");
			}

		}
	}
	// The rewritten JSON is stored as bytes, in the platform default charset, under
	// xmlHttpRequestResponse. The same run data is then passed to addSuccessOrFailureResponse to
	// build the typed result.
	data.getTemplateInfo().setTemp("xmlHttpRequestResponse",returnJSON.toString().getBytes());
	resultData=(PendingtransactionListResponseData) appendJSONResponse.addSuccessOrFailureResponse(data, user,PendingtransactionListResponseData.class);
	return resultData;
	
	}
	/**
	 * Returns true only when value parses and formats back to exactly the same string. A null
	 * or unparseable value returns false.
	 */
	public static boolean isValidFormat(String format, String value) throws ParseException {
		Date date = null;
		boolean isFormat = false;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		if (value != null) {
			try {
				date = sdf.parse(value);
			} catch (ParseException e) {
				// A parse failure comes back as false rather than as an exception.
				return false;
			}
			// SimpleDateFormat is lenient by default. A day 31 in a 30-day month still parses and
			// rolls into the next month, so formatting it back gives a different string and this
			// comparison rejects it. The same happens to a one-digit day, which formats back with
			// a leading zero.
			if (value.equals(sdf.format(date))) {
				isFormat = true;
			}
		}

		return isFormat;
	}
	// True when the end date lies strictly before the start date
	public static boolean isAfter(String format, String startDate, String endDate) throws ParseException {
		boolean flag = false;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Not after and not equal means strictly before, so equal start and end dates give false
		// and pass. An unparseable string throws ParseException out to the caller.
		if (!(sdf.parse(endDate).after(sdf.parse(startDate))) && !sdf.parse(endDate).equals(sdf.parse(startDate))) {
			flag = true;
		}
		return flag;
	}
}
