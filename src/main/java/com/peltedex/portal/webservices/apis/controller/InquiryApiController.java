/*
 * Serves three JSON POST endpoints. Each one finds the session user from the user data in the
 * request body, builds that user's run data, and returns a response object filled from
 * InquiryService or from the transaction file. Every handler keeps the same order: set English as
 * the request language, look up the user, apply the user's own language, then build run data. If
 * run data is null, the handler returns early with the logged-in error message. Otherwise it
 * serialises its result list with Jackson, stores the list on the response, and sets a localised
 * outcome text in the user's language.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.PendingTransaction;
import com.peltedex.portal.webservices.apis.pojo.TransactionAuditTrailResponseData;
import com.peltedex.portal.webservices.apis.pojo.TransactionHistory;
import com.peltedex.portal.webservices.apis.pojo.request.PendingTransactionRequest;
import com.peltedex.portal.webservices.apis.pojo.request.TransactionAuditTrailRequest;
import com.peltedex.portal.webservices.apis.pojo.request.TransactionHistoryRequest;
import com.peltedex.portal.webservices.apis.pojo.response.PendingTransactionResponse;
import com.peltedex.portal.webservices.apis.pojo.response.TransactionAuditTrailResponse;
import com.peltedex.portal.webservices.apis.pojo.response.TransactionHistoryResponse;
import com.peltedex.portal.webservices.apis.services.InquiryService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class InquiryApiController {
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	RequestParametersValidator requestParametersService;
	
	@Autowired
	GetUserDetails userDetails;
	
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
	@Autowired
	InquiryService inquiryService;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	private static final Logger LOG = LoggerFactory.getLogger(InquiryApiController.class);
	/**
	 * Prepended to a validation step status to build the localisation key given to auditTrailUser,
	 * so a status S becomes VALIDATION_STEP_S.
	 */
	private static final String LOCALISATION_PREFIX = "VALIDATION_STEP_";
	/**
	 * Option and operation values put into the run data parameters, but only for Swift 2019
	 * history lookups.
	 */
	private static final String OPTION_HISTORY = "HISTORY";
	private static final String LIST_INQUIRY = "LIST_INQUIRY";

	@RequestMapping(value = "/inquiry/pendingTransactions", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public PendingTransactionResponse getPendingTransactions(HttpServletRequest request, HttpServletResponse response, @RequestBody PendingTransactionRequest pendingTransactionRequest) throws Exception {
		
		LOG.debug("Fetching the Pending Transactons - starts");
		JSONObject resultJson = new JSONObject();
		GTPUser user  = null;
		PendingTransactionResponse resultData = new PendingTransactionResponse();
		
		// Gives the request a language attribute before the user is known; the user's own language
		// is applied a few lines later.
		request.setAttribute("language", "en");
		// The user is looked up from the session using the user data sent in the body, and later
		// lines call getLanguage on it with no null check.
		user = restAPISessionHandler.getGTPUserFromSession(request, pendingTransactionRequest.getUserData());
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);
		// Null run data means there is no session context to work with. The two keyed messages are
		// written into resultJson, and the last call receives both resultJson and resultData,
		// whose object is then returned without calling the service.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return resultData;
		}
		

		// Passes the language as a string here, while the history lookup passes the language value
		// itself.
		List<PendingTransaction> pendingTransactions = inquiryService.fetchPendingTransactions(pendingTransactionRequest, data, user.getLanguage().toString());
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ObjectMapper mapper = new ObjectMapper();
		// Turns the list into JSON bytes. Their text goes into resultJson under pending, while the
		// response object carries the list itself.
		mapper.writeValue(output, pendingTransactions);
		byte[] pending = output.toByteArray();

		resultJson.append("pending", new String(pending));
		resultData.setPendingTransactions(pendingTransactions);

		// Picks the outcome text by whether resultJson holds an error key; either text is
		// localised with the user's language.
		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString(user.getLanguage(), "REST_API_FAILED"));
		}
		LOG.debug("Fetching the Pending Transactions - ENDS");
		return resultData;
	}
	
	@RequestMapping(value = "/history/list", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public TransactionHistoryResponse getTransactionHistory(HttpServletRequest request, HttpServletResponse response, @RequestBody TransactionHistoryRequest transactionHistoryRequest) throws Exception {
		LOG.debug("Fetching the Transaction History - starts");
		JSONObject resultJson = new JSONObject();
		GTPUser user  = null;
		TransactionHistoryResponse resultData = new TransactionHistoryResponse();
		
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, transactionHistoryRequest.getUserData());
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return resultData;
		}
		
		// Requires both the Swift 2019 switch and a product code in SWIFT_2019_PRODUCTS. Only then
		// is the run data pointed at IssuedUndertakingScreen with product, reference, option and
		// operation parameters before the service call.
		boolean isSwift2019TNX = DefaultResourceProvider.isSwift2019Enabled() && DefaultResourceProvider.SWIFT_2019_PRODUCTS.contains(transactionHistoryRequest.getTransactionHistoryRequestData().getProductCode());
			if(isSwift2019TNX) {

			data.setScreen("IssuedUndertakingScreen");
			data.getParameters().add("productcode", transactionHistoryRequest.getTransactionHistoryRequestData().getProductCode());
			data.getParameters().add("option", OPTION_HISTORY);
			data.getParameters().add("referenceid", transactionHistoryRequest.getTransactionHistoryRequestData().getRefId());
			data.getParameters().add("operation", LIST_INQUIRY);
		}
		
		// Runs after the optional Swift 2019 setup, so the service sees those run data parameters
		// when they were added.
		List<TransactionHistory> transactionHistories = inquiryService.fetchTransactionHistory(transactionHistoryRequest, data, user.getLanguage());
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The first history entry supplies the response option; an empty list leaves the option
		// unset rather than failing on get(0).
		if(!transactionHistories.isEmpty()) {
			TransactionHistory tnx = transactionHistories.get(0);
			String option = tnx.getOptionReporting();
			resultData.setOption(option);
		}
		ObjectMapper mapper = new ObjectMapper();
		mapper.writeValue(output, transactionHistories);
		byte[] history = output.toByteArray();

		// Same pattern as pending transactions: JSON text under history in resultJson, the list
		// itself on the response.
		resultJson.append("history", new String(history));
		resultData.setTransactionHistories(transactionHistories);

		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString(user.getLanguage(), "REST_API_FAILED"));
		}
		LOG.debug("Fetching the Transaction History - ENDS");
		return resultData;
	}
	
	@RequestMapping(value = "/transaction/auditTrail", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	@ResponseBody
	public TransactionAuditTrailResponse getListOfUsers(HttpServletRequest request, HttpServletResponse response, @RequestBody TransactionAuditTrailRequest requestData) throws Exception {
		LOG.debug("Fetching List of users - starts");
		JSONObject resultJson = new JSONObject();
		GTPUser user  = null;
		TransactionAuditTrailResponse resultData = new TransactionAuditTrailResponse();
		
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, requestData.getUserData());
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);
		
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return resultData;
		}
		// Entries keep the order in which the transaction file returns its validation steps.
		List<TransactionAuditTrailResponseData> users = new LinkedList<>();
		String refId = requestData.getRequestData().getRefId();
		String tnxId = requestData.getRequestData().getTnxId();
		String productCode = requestData.getRequestData().getProductCode();
		// The product code picks the transaction file class, which must load the file for the
		// reference and transaction ids before its validation steps are read.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode);
		tnxFile.retrieveFileFromTnx(refId, tnxId);
		List<ValidationStep> validationSteps = tnxFile.getValidationSteps();
		for (ValidationStep validationStep : validationSteps) {
			// Each step's user id is resolved to a full user so that its company can be compared
			// with the caller's.
			GTPUser validatorUser = Utils.retrieveUserData(validationStep.getUser_id().getValue());
			String status = validationStep.getStatus().getValue();
			validationStep.getAction().getValue();
			
			// Steps by users of other companies are left out, and a null result from
			// auditTrailUser is skipped as well.
			if(validatorUser.getCompanyId() == user.getCompanyId()) {
				TransactionAuditTrailResponseData userResponseData = inquiryService.auditTrailUser(user, user.getLanguage(), validationStep, validatorUser, LOCALISATION_PREFIX + status);
				if(userResponseData != null) {
					users.add(userResponseData);
				}
				
			}
		}
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		ObjectMapper mapper = new ObjectMapper();
		// An empty list still serialises, giving an empty JSON array and a success response.
		mapper.writeValue(output, users);
		byte[] usersList = output.toByteArray();

		resultJson.append("users", new String(usersList));
		resultData.setUsersList(users);
		
		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString(user.getLanguage(), "REST_API_FAILED"));
		}
		LOG.debug("Fetching the Users - ENDS");
		return resultData;
	}
	

}
