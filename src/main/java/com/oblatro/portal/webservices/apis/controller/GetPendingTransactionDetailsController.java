/*
 * Serves POST /pendingtransaction/details/ for one pending transaction. It resolves the session
 * user, applies the user's selected language and builds the run data, returning an error result
 * early if the run data is null or validation reports errors. Otherwise it copies the reference
 * id, transaction id, mode, transaction type and sub-product code into the run data parameters. It
 * then runs the action resolved from GetPendingTransactionMobile on that run data and converts the
 * outcome into a TransactionDetailsResponseData through addSuccessResponse. Unlike the list
 * controllers, this class does not extend HttpServlet.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.PendingTransactionDetailsRequest;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionDetailsResponseData;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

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

@Api(value = "", description = "This service will provide the details of the selected pending transaction. ")
@Controller
public class GetPendingTransactionDetailsController {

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

	private static final long serialVersionUID = 584610787766277915L;

	@RequestMapping(value = "/pendingtransaction/details/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public @ResponseBody TransactionDetailsResponseData getPendingTransactions(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody PendingTransactionDetailsRequest pendingTransactionDetailsRequest, Errors errors)
			throws Exception {

		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		TransactionDetailsResponseData resultData = new TransactionDetailsResponseData();
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, pendingTransactionDetailsRequest.getUserData());
		GTPRunData data = null;
				// The language chosen in userData is applied to the user after the request
				// attribute is set to en, and before the run data is built from that same user.
				getUserDetails.setUserSelectedLanguage(user,pendingTransactionDetailsRequest.getUserData().getUserSelectedLanguage(),request);

				data = getUserDetails.getRunData(request, response, user);
				// A null run data ends the request: REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE are
				// resolved through the request into resJSON, then copied into resultData.
				if (data == null) {
					restExceptionBuilder.buildErrorMessage(request, resJSON, "response",
							"REST_API_FAILED");
					restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage",
							"LOGGEDIN_ERROR_MESSAGE");
					restExceptionBuilder.buildErrorMessage(resJSON, resultData);
					return resultData;
				}
		// A true result means the @Valid errors or the validator's own checks failed. The messages
		// it wrote to resJSON are copied into resultData and returned.
		if (requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON,resultData);
			  return resultData;
			}
		
					// Request fields map to lowercase parameter keys such as referenceid and
					// tnxid. requestData is read directly, so this path expects it to be present.
					data.getParameters().add("referenceid", pendingTransactionDetailsRequest.getRequestData().getReferenceId());
				      data.getParameters().add("tnxid", pendingTransactionDetailsRequest.getRequestData().getTnxId());
				      data.getParameters().add("mode", pendingTransactionDetailsRequest.getRequestData().getMode());
				      data.getParameters().add("tnxtype", pendingTransactionDetailsRequest.getRequestData().getTnxtype());
				      data.getParameters().add("subproductcode", pendingTransactionDetailsRequest.getRequestData().getSubProductCode());
				      // The channel is fixed to restAPI for every call from this controller.
				      data.getParameters().add("channel", "restAPI");
				      data.setAction(ajaxActionProvider.getActionName("GetPendingTransactionMobile"));
				      ActionLoader.getInstance().exec(data, data.getAction());
				      // The typed result is built by addSuccessResponse with the target class,
				      // with no step that rewrites the JSON first.
				      resultData=(TransactionDetailsResponseData) appendJSONResponse.addSuccessResponse(data, user,TransactionDetailsResponseData.class);
		return resultData;
	}
}
