/*
 * Serves POST /transactionhistory/list/, whatever the handler name suggests. It resolves the
 * session user and run data, validates the request, and maps the history filters and paging values
 * into run data parameters. It then runs the action resolved from the key GetPendingListMobile,
 * the same key the pending list controller uses. The result is converted to
 * TransactionhistoryListResponseData by addSuccessResponse, without rewriting its JSON. Unlike the
 * pending list controller, it loads no accounts or entities onto the user, and each early exit
 * returns the error result.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.TransactionHistoryRequest;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionhistoryListResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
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
 * The web service used for transaction listing
 *
 */
@Api(value = "", description = "This service will provide the details of the selected pending transaction. ")
@Controller
public class GetPendingTransactionListController extends HttpServlet {
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	@Autowired
	RequestParametersValidator requestParametersService;
	@Autowired
	GetUserDetails getUserDetails;
	@Autowired
	AppendJSONResponse appendJSONResponse;
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	private static final long serialVersionUID = 7006886666098424002L;

	@RequestMapping(value = "/transactionhistory/list/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public @ResponseBody TransactionhistoryListResponseData getPendingList(
			HttpServletRequest request, HttpServletResponse response,
			@Valid @RequestBody TransactionHistoryRequest transactionHistoryRequest, Errors errors) throws Exception {

		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		TransactionhistoryListResponseData resultData=new TransactionhistoryListResponseData();
		GTPRunData data = null;
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request,transactionHistoryRequest.getUserData());
		
					data = getUserDetails.getRunData(request, response, user);
					if (data == null) {
		
					// On null run data the two code strings are put into resJSON directly, not
					// through the request-based builder the other controllers use, and are then
					// copied into resultData.
					resJSON.put("response", "REST_API_FAILED");
					resJSON.put("errorMessage", "LOGGEDIN_ERROR_MESSAGE");
					restExceptionBuilder.buildErrorMessage(resJSON,resultData);
		
		
					return resultData;
					}
		
		
		
		
		// A true result means validation failed. Whatever the validator wrote into resJSON is
		// copied into resultData and returned.
		if(requestParametersService.validateInputParameters(errors,resJSON,request, user, response)){
			restExceptionBuilder.buildErrorMessage(resJSON,resultData);
			return resultData;
		}
				
		// Paging values come from userData, and every filter comes from requestData, which must be
		// present here.
		data.getParameters().add("count",transactionHistoryRequest.getUserData().getCount());
		data.getParameters().add("start",transactionHistoryRequest.getUserData().getStart());
		data.getParameters().add("account_no",transactionHistoryRequest.getRequestData().getAccountNum());
		data.getParameters().add("entity",transactionHistoryRequest.getRequestData().getEntity());
		data.getParameters().add("cur_code",transactionHistoryRequest.getRequestData().getCurCode());
		// parameter1 is set only for a non-blank product code, with Tnx appended: a code XY
		// becomes XYTnx. A blank or whitespace-only code adds no parameter.
		if(StringUtils.isNotBlank(transactionHistoryRequest.getRequestData().getProductCode())){
			data.getParameters().add("parameter1",transactionHistoryRequest.getRequestData().getProductCode()+"Tnx");
		}
		data.getParameters().add("sub_product_code",transactionHistoryRequest.getRequestData().getSubProductCode());
		data.getParameters().add("ref_id",transactionHistoryRequest.getRequestData().getRefId());
		data.getParameters().add("tnx_stat_code",transactionHistoryRequest.getRequestData().getTnxStatCode());
		data.getParameters().add("channel", "restAPI");
		// The action key is the same one the pending list endpoint resolves. The action then runs
		// on this run data with the history parameters set above.
		data.setAction(ajaxActionProvider.getActionName("GetPendingListMobile"));
		ActionLoader.getInstance().exec(data, data.getAction());
		// The typed result is built directly from the run data and user through addSuccessResponse
		// with the target class.
		resultData=(TransactionhistoryListResponseData) appendJSONResponse.addSuccessResponse(data, user,TransactionhistoryListResponseData.class);
	return resultData;
	
	}
}
