/*
 * Exposes REST endpoints that submit MT103, TPT, INT and DOM fund transfers and bill payments by
 * driving the portal's FundTransferPortlet. Every handler follows one path: it resolves the
 * GTPUser from the session and the body's user data, builds a GTPRunData, rejects binding errors,
 * and flattens the request data into an XML transaction record plus separate run-data parameters.
 * It then validates the token, calls submitFT and converts the portlet output into a
 * ResultDataWithMessage. The MT103, TPT and INT handlers also run a product-specific check before
 * the token step. Per-request state lives only in local variables, so the injected services are
 * the only thing the calls share.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.cash.product.ft.portlets.FundTransferPortlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitBillPaymentRequest;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitFundTransferDOMRequest;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitFundTransferINTRequest;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitFundTransferMT103Request;
import com.oblatro.portal.webservices.apis.pojo.request.SubmitFundTransferTPTRequest;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.ecs.ConcreteElement;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/** Fund Transfer Controller */
@Controller
@Api(value = "", description = "Fund Transfer INT|TPT|DOM|MT103")
public class SubmitFundTransferController {

	/**
	 * Looks up the GTPUser for each call from the HTTP session together with the user data carried
	 * in the request body.
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	/**
	 * Handles both the generic binding-error check and the product-specific checks; callers below
	 * read the two kinds with opposite boolean senses.
	 */
	@Autowired
	RequestParametersValidator requestParametersService;

	/**
	 * Applies the caller's chosen language to the user and builds the GTPRunData that carries
	 * every parameter into the portlet.
	 */
	@Autowired
	GetUserDetails getUserDetails;

	/**
	 * Writes message keys into the response JSON and then copies that JSON into the
	 * ResultDataWithMessage returned on each early exit.
	 */
	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	
	/**
	 * Turns the portlet output into a response twice: once as text stored on the run data, and
	 * once as the typed result returned to the client.
	 */
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	/**
	 * Token check, called only after all parameters, including "token", have been placed on the
	 * run data it receives.
	 */
	@Autowired
	RestAPITokenService restAPITokenService;

	/**
	 * This method is used to add Submit Fund Transfer MT103
	 * 
	 * @param request
	 *            an HttpServletRequest object that contains the request the
	 *            client has made of the servlet
	 * @param response
	 *            an HttpServletResponse object that contains the response the
	 *            servlet sends to the client
	 * @param submitFundTransferMT103Request
	 *            an object POJO Class that used to pass the headerinfo and
	 *            requested product info.
	 * @param errors
	 *            errors handle object.
	 * @return ResultDataWithMessage an object handle to return status and info
	 *         JSON.
	 * @throws Exception
	 *                to handle Exception.
	 */
	@RequestMapping(value = "/fundtransfer/submit/mt103/", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody ResultDataWithMessage submitFundTransferMt103(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @ApiParam(value = "Change Request Object. Request-Params:[Mandatory(@key:beneficiary_name,@val:from beneficiary/list/- HEADER_BENEFICIARY_NAME),Mandatory(@key:beneficiary_address,@val:beneficiary/list/-HEADER_BENEFICIARY_ADDRESS),Mandatory(@key:beneficiary_account,@val:beneficiary/list/ - HEADER_BENEFICIARY_ACCOUNT),Mandatory(@key:cpty_bank_name,@val:beneficiary/list/-BANKNAME),Mandatory(@key:cpty_bank_address_line_1,@val:beneficiary/list/-BANK_ADDRESS_LINE_1),Mandatory(@key:cpty_bank_country,@val:beneficiary/list/-COUNTRY),Mandatory(@key:brch_code,@val:'0001'),Mandatory(@key:company_id,@val:fundtransfer/initiate/mt103/-customer_id),Mandatory(@key:ref_id,@val:fundtransfer/initiate/mt103/-ref_id),Mandatory(@key:tnx_id,@val:fundtransfer/initiate/mt103/-tnx_id),Mandatory(@key:issuing_bank_abbv_name,@val:fundtransfer/initiate/mt103/-bank_abbv_name),Mandatory(@key:sub_product_code,@val:fundtransfer/initiate/mt103/-sub_product_code),Mandatory(@key:reauth_perform,@val:'Y|N'),Mandatory(@key:entity,@val:fundtransfer/initiate/mt103/-entity_name),Mandatory(@key:applicant_act_name,@val:account/transfer/list/-(CURCODE "
					+ "ACCOUNTNO DESCRIPTION)),Mandatory(@key:applicant_act_no,@val:fundtransfer/initiate/mt103/-ACCOUNTNO),Mandatory(@key:applicant_act_pab,@val:beneficiary/list/-HEADER_BENEFICIARY_PRE_APPROVED),Mandatory(@key:ft_cur_code,@val:beneficiary/list/-HEADER_BENEFICIARY_ACCOUNT_CURRENCY),Mandatory(@key:ft_amt,@val:amt to be transfered),Mandatory(@key:iss_date,@val:date to be transfered),Mandatory(@key:tnxtype,@val:'01'),Mandatory(@key:charge_option,@val:SHA|OUR|BEN),Mandatory(@key:reauth_password,@val:Re-authentication password),Mandatory(@key:debit_account_for_charges,@val:account/transfer/list/-(CURCODE "
					+ "ACCOUNTNO DESCRIPTION),Mandatory(@key:token,@val:fundtransfer/initiate/mt103/-token),Mandatory(@key:issuing_bank_name,@val:fundtransfer/initiate/mt103/-{customer_banks_details:{bank_abbv_desc:bank_desc}}),Mandatory(@key:company_name,@val:fundtransfer/initiate/mt103/-applicant_abbv_name),Mandatory(@key:product_type,@val:'MT103'),Mandatory(@key:appl_date,@val:todays date),Mandatory(@key:cpty_bank_swift_bic_code,@val:beneficiary/list/-BANK_ISO_CODE),Mandatory(@key:cpty_bank_dom,@val:beneficiary/list/-BANK_DOM "
					+ "),Mandatory(@key:pre_approved,@val:beneficiary/list/-BENEFICIARY_ID)]", required = true) @RequestBody SubmitFundTransferMT103Request submitFundTransferMT103Request,
			Errors errors) throws Exception {
		// resJSON only collects error entries, and resultData stays empty unless an error path
		// fills it or the final conversion replaces it.
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		// Sets a default "en" language attribute on the request before the body's own language
		// choice is applied through setUserSelectedLanguage.
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,submitFundTransferMT103Request.getUserData());
		GTPRunData data = null;

		// getUserData() is dereferenced here, so a body without user data throws a
		// NullPointerException before any error JSON can be built.
		final String userLocale = submitFundTransferMT103Request.getUserData().getUserSelectedLanguage();

		// Runs before getRunData, which is built from the same user and request that this call has
		// just updated.
		getUserDetails.setUserSelectedLanguage(user, userLocale, request);
		data = getUserDetails.getRunData(request, response, user);
		// A null run data is reported as a login failure: REST_API_FAILED under "response" and
		// LOGGEDIN_ERROR_MESSAGE under "errorMessage" are resolved against the request and then
		// copied into resultData.
		if (data == null) {

			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// A true result means the @Valid binding left problems in errors; the method returns at
		// once with whatever validateInputParameters wrote into resJSON.
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		
		// create or update Fund Transfer :INT|MT103|TPT|DOM
		ObjectMapper oMapper = new ObjectMapper();
		// Jackson turns the request-data object into a property map, and org.json wraps it so
		// XML.toString can emit one escaped element per key. For example, {ref_id:"R1",
		// ft_amt:"100"} becomes <ref_id>R1</ref_id><ft_amt>100</ft_amt>, in the JSONObject's key
		// order.
		Map<String,Object> map = oMapper.convertValue(submitFundTransferMT103Request.getRequestData(), Map.class);
		// The JSON form is kept because the product-specific validator below receives it alongside
		// the run data.
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		// XML.toString emits sibling elements with no root, so the ft_tnx_record wrapper gives the
		// record its single enclosing element.
		data.getParameters().add("transactiondata", "<ft_tnx_record>"+xml+"</ft_tnx_record>");
		// Key identifiers are also passed as separate parameters, next to the copies inside the
		// XML record.
		data.getParameters().add(
				"referenceid", submitFundTransferMT103Request.getRequestData().getRef_id());
				
		data.getParameters().add(
				"tnxid", submitFundTransferMT103Request.getRequestData().getTnx_id());
		data.getParameters().add(
				"tnxtype", submitFundTransferMT103Request.getRequestData().getTnxtype());
		data.getParameters().add(
				"subproductcode", submitFundTransferMT103Request.getRequestData().getSub_product_code());
		data.getParameters().add(
				"productcode", submitFundTransferMT103Request.getRequestData().getProduct_code());
		data.getParameters().add(
				"reauth_password", submitFundTransferMT103Request.getRequestData().getReauth_password());
		data.getParameters().add(
				"token", submitFundTransferMT103Request.getRequestData().getToken());
		// The screen, channel and action values are the same fixed strings in every handler here;
		// only the product data differs between endpoints.
		data.getParameters().add("screen", "FundTransferScreen");
		data.getParameters().add("channel", "restAPI");
		data.setAction("SubmitFTInitiation");
		
		// Unlike validateInputParameters, this check returns false on failure. It sees the user,
		// the fully prepared run data and the JSON request data.
		if (!requestParametersService.validateSubmitFTMT103Parameters(user, data, resJSON, json, request, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// validate token
		restAPITokenService.validateToken(data);
		// The portlet is looked up by registry name and created for this run data. The cast throws
		// ClassCastException if that entry yields another portlet type.
		final Entry entry =PortletRegistry.getInstance().getEntry("FundTransferPortlet");
		FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(entry,data,true);
		// submitFT receives only data, so every parameter and the action must already be set on it
		// before this call.
		ConcreteElement concreteElement = portlet.submitFT(data);
		// The first overload renders the portlet output as a string. Its bytes, in the platform
		// default charset, are stored as template temp "xmlHttpRequestResponse" on data.
		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponse",
				appendJSONResponse.addSuccessOrFailureResponse(data, user,
						concreteElement, response).getBytes());
		// The second overload then gets the same data, which now holds that temp value, and builds
		// the typed result sent back as JSON.
		resultData = appendJSONResponse.addSuccessOrFailureResponse(data,
				user, ResultDataWithMessage.class);
		return resultData;
	}
	
	/**
	 * This method is used to add Submit Fund Transfer TPT
	 * 
	 * @param request
	 *            an HttpServletRequest object that contains the request the
	 *            client has made of the servlet
	 * @param response
	 *            an HttpServletResponse object that contains the response the
	 *            servlet sends to the client
	 * @param submitFundTransferTPTRequest
	 *            an object POJO Class that used to pass the headerinfo and
	 *            requested product info.
	 * @param errors
	 *            errors handle object.
	 * @return ResultDataWithMessage an object handle to return status and info
	 *         JSON.
	 * @throws Exception
	 *                to handle Exception.
	 */
	@RequestMapping(value = "/fundtransfer/submit/tpt/", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody ResultDataWithMessage submitFundTransferTpt(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody SubmitFundTransferTPTRequest submitFundTransferTPTRequest,
			
			Errors errors) throws Exception {
		// Follows the MT103 flow step for step, with the TPT request type and the TPT-specific
		// validator.
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,submitFundTransferTPTRequest.getUserData());
		GTPRunData data = null;

		// As in the MT103 handler, a body without user data fails here with a
		// NullPointerException.
		final String userLocale = submitFundTransferTPTRequest.getUserData().getUserSelectedLanguage();

		getUserDetails.setUserSelectedLanguage(user, userLocale, request);
		data = getUserDetails.getRunData(request, response, user);
		// A missing run data returns the same two login-failure keys, without touching the
		// portlet.
		if (data == null) {

			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// True means binding errors were found; the response carries only what the validator put
		// into resJSON.
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		
		// create or update Fund Transfer :INT|MT103|TPT|DOM
		ObjectMapper oMapper = new ObjectMapper();
		// The TPT request data is flattened in the same way: properties become a map, then a
		// JSONObject, then root-less XML elements.
		Map<String,Object> map = oMapper.convertValue(submitFundTransferTPTRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		// Every endpoint uses the same ft_tnx_record root, so the portlet receives one record
		// shape whatever the product.
		data.getParameters().add("transactiondata", "<ft_tnx_record>"+xml+"</ft_tnx_record>");
		data.getParameters().add(
				"referenceid", submitFundTransferTPTRequest.getRequestData().getRef_id());
				
		data.getParameters().add(
				"tnxid", submitFundTransferTPTRequest.getRequestData().getTnx_id());
		data.getParameters().add(
				"tnxtype", submitFundTransferTPTRequest.getRequestData().getTnxtype());
		data.getParameters().add(
				"subproductcode", submitFundTransferTPTRequest.getRequestData().getSub_product_code());
		data.getParameters().add(
				"productcode", submitFundTransferTPTRequest.getRequestData().getProduct_code());
		data.getParameters().add(
				"reauth_password", submitFundTransferTPTRequest.getRequestData().getReauth_password());
		data.getParameters().add(
				"token", submitFundTransferTPTRequest.getRequestData().getToken());
		data.getParameters().add("screen", "FundTransferScreen");
		data.getParameters().add("channel", "restAPI");
		data.setAction("SubmitFTInitiation");
		
		// The TPT validator returns false on failure, the opposite sense of the input check above.
		if (!requestParametersService.validateSubmitFTTPTParameters(user, data, resJSON, json, request, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// validate token
		restAPITokenService.validateToken(data);
		// Token validation has already run on the complete run data by the time the portlet is
		// created here.
		final Entry entry =PortletRegistry.getInstance().getEntry("FundTransferPortlet");
		FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(entry,data,true);
		// The outcome of submitFT is carried only in the returned element and in data, both of
		// which feed the conversions below.
		ConcreteElement concreteElement = portlet.submitFT(data);
		// Stores the rendered response bytes on data before the typed result is built from that
		// same data.
		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponse",
				appendJSONResponse.addSuccessOrFailureResponse(data, user,
						concreteElement, response).getBytes());
		resultData = appendJSONResponse.addSuccessOrFailureResponse(data,
				user, ResultDataWithMessage.class);
		return resultData;
	}
	
	/**
	 * This method is used to add Submit Fund Transfer INT
	 * 
	 * @param request
	 *            an HttpServletRequest object that contains the request the
	 *            client has made of the servlet
	 * @param response
	 *            an HttpServletResponse object that contains the response the
	 *            servlet sends to the client
	 * @param submitFundTransferINTRequest
	 *            an object POJO Class that used to pass the headerinfo and
	 *            requested product info.
	 * @param errors
	 *            errors handle object.
	 * @return ResultDataWithMessage an object handle to return status and info
	 *         JSON.
	 * @throws Exception
	 *                to handle Exception.
	 */
	@RequestMapping(value = "/fundtransfer/submit/int/", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody ResultDataWithMessage submitFundTransferInt(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody SubmitFundTransferINTRequest submitFundTransferINTRequest,
			
			Errors errors) throws Exception {
		// Same sequence as the other transfer handlers, using the INT request type and the
		// INT-specific validator.
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,submitFundTransferINTRequest.getUserData());
		GTPRunData data = null;

		// The locale comes from the body's user data, which must be present or this line throws.
		final String userLocale = submitFundTransferINTRequest.getUserData().getUserSelectedLanguage();

		getUserDetails.setUserSelectedLanguage(user, userLocale, request);
		data = getUserDetails.getRunData(request, response, user);
		// A null run data ends the call with REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE.
		if (data == null) {

			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// Returns early when the @Valid binding reported problems, signalled by a true result.
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		
		// create or update Fund Transfer :INT|MT103|TPT|DOM
		ObjectMapper oMapper = new ObjectMapper();
		// Converts the INT request data to XML in the same way, so its fields become child
		// elements of ft_tnx_record.
		Map<String,Object> map = oMapper.convertValue(submitFundTransferINTRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		data.getParameters().add("transactiondata", "<ft_tnx_record>"+xml+"</ft_tnx_record>");
		data.getParameters().add(
				"referenceid", submitFundTransferINTRequest.getRequestData().getRef_id());
				
		data.getParameters().add(
				"tnxid", submitFundTransferINTRequest.getRequestData().getTnx_id());
		data.getParameters().add(
				"tnxtype", submitFundTransferINTRequest.getRequestData().getTnxtype());
		data.getParameters().add(
				"subproductcode", submitFundTransferINTRequest.getRequestData().getSub_product_code());
		data.getParameters().add(
				"productcode", submitFundTransferINTRequest.getRequestData().getProduct_code());
		data.getParameters().add(
				"token", submitFundTransferINTRequest.getRequestData().getToken());
		data.getParameters().add(
				"reauth_password", submitFundTransferINTRequest.getRequestData().getReauth_password());
		data.getParameters().add("channel", "restAPI");
		data.getParameters().add("screen", "FundTransferScreen");
		data.setAction("SubmitFTInitiation");
		
		// A false result here means the INT-specific rules failed. resJSON then holds the messages
		// copied into the result.
		if (!requestParametersService.validateSubmitFTINTParameters(user, data, resJSON, json, request, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// validate token
		restAPITokenService.validateToken(data);
		// Creates the portlet only after token validation, with the same registry name every
		// handler uses.
		final Entry entry =PortletRegistry.getInstance().getEntry("FundTransferPortlet");
		FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(entry,data,true);
		ConcreteElement concreteElement = portlet.submitFT(data);
		// The text form of the portlet output is kept on the run data's template info under
		// "xmlHttpRequestResponse".
		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponse",
				appendJSONResponse.addSuccessOrFailureResponse(data, user,
						concreteElement, response).getBytes());
		// The returned object is built from data after the temp value above has been set.
		resultData = appendJSONResponse.addSuccessOrFailureResponse(data,
				user, ResultDataWithMessage.class);
		return resultData;
	}
	
	/**
	 * This method is used to add Submit Fund Transfer DOM
	 * 
	 * @param request
	 *            an HttpServletRequest object that contains the request the
	 *            client has made of the servlet
	 * @param response
	 *            an HttpServletResponse object that contains the response the
	 *            servlet sends to the client
	 * @param submitFundTransferDOMRequest
	 *            an object POJO Class that used to pass the headerinfo and
	 *            requested product info.
	 * @param errors
	 *            errors handle object.
	 * @return ResultDataWithMessage an object handle to return status and info
	 *         JSON.
	 * @throws Exception
	 *                to handle Exception.
	 */
	@RequestMapping(value = "/fundtransfer/submit/dom/", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody ResultDataWithMessage submitFundTransferDom(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody SubmitFundTransferDOMRequest submitFundTransferDOMRequest,
			
			Errors errors) throws Exception {
		// Runs the shared flow with the DOM request type; after the parameters are added it goes
		// straight to token validation.
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,submitFundTransferDOMRequest.getUserData());
		GTPRunData data = null;

		// The locale is read from the body's user data, so a missing user-data object throws here.
		final String userLocale = submitFundTransferDOMRequest.getUserData().getUserSelectedLanguage();

		getUserDetails.setUserSelectedLanguage(user, userLocale, request);
		data = getUserDetails.getRunData(request, response, user);
		// Handles a missing run data with the same two error keys used by the other handlers.
		if (data == null) {

			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// A true result means binding errors; the call returns before any parameter reaches the
		// run data.
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		
		// create or update Fund Transfer :INT|MT103|TPT|DOM
		ObjectMapper oMapper = new ObjectMapper();
		// The DOM request data goes through the same Jackson, org.json and XML chain as the other
		// products.
		Map<String,Object> map = oMapper.convertValue(submitFundTransferDOMRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		// The record keeps the ft_tnx_record root element, matching the other fund transfer
		// endpoints.
		data.getParameters().add("transactiondata", "<ft_tnx_record>"+xml+"</ft_tnx_record>");
		data.getParameters().add(
				"referenceid", submitFundTransferDOMRequest.getRequestData().getRef_id());
				
		data.getParameters().add(
				"tnxid", submitFundTransferDOMRequest.getRequestData().getTnx_id());
		data.getParameters().add(
				"tnxtype", submitFundTransferDOMRequest.getRequestData().getTnxtype());
		data.getParameters().add(
				"subproductcode", submitFundTransferDOMRequest.getRequestData().getSub_product_code());
		data.getParameters().add(
				"productcode", submitFundTransferDOMRequest.getRequestData().getProduct_code());
		data.getParameters().add(
				"reauth_password", submitFundTransferDOMRequest.getRequestData().getReauth_password());
		data.getParameters().add(
				"token", submitFundTransferDOMRequest.getRequestData().getToken());
		// The fixed screen, channel and action strings match those set by the other transfer
		// handlers.
		data.getParameters().add("screen", "FundTransferScreen");
		data.getParameters().add("channel", "restAPI");
		data.setAction("SubmitFTInitiation");
		
		// validate token
		restAPITokenService.validateToken(data);
		// The portlet is obtained only after validateToken has been called with the finished run
		// data.
		final Entry entry =PortletRegistry.getInstance().getEntry("FundTransferPortlet");
		FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(entry,data,true);
		// submitFT reads its input from data alone, so all the parameters set above must already
		// be present.
		ConcreteElement concreteElement = portlet.submitFT(data);
		// Stores the rendered bytes, in the default charset, as the "xmlHttpRequestResponse" temp
		// value.
		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponse",
				appendJSONResponse.addSuccessOrFailureResponse(data, user,
						concreteElement, response).getBytes());
		// The typed result is built from the same data, after that temp value exists.
		resultData = appendJSONResponse.addSuccessOrFailureResponse(data,
				user, ResultDataWithMessage.class);
		return resultData;
	}

	
	 /** This method is used to add Submit Billpayment 
	 * 
	 * @param request an HttpServletRequest object that contains the request the client has made of the servlet
	 * @param response an HttpServletResponse object that contains the response the servlet sends to the client
	 * @param submitBillPaymentRequest an object POJO Class that used to pass the headerinfo and requested product info.
	 * @param errors errors handle object.
	 * @return ResultDataWithMessage an object handle to return status and info JSON.
	 * @throws Exception to handle Exception.
	 */
	@RequestMapping(value = "/billpayment/submit/", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
	public @ResponseBody ResultDataWithMessage submitFundTransferBillpayment(HttpServletRequest request,
			HttpServletResponse response,
			@Valid @RequestBody SubmitBillPaymentRequest submitBillPaymentRequest,			
			Errors errors) throws Exception {
		// Bill payment reuses the fund transfer flow, adding mode, operation and screen parameters
		// taken from its own request data.
		JSONObject resJSON = new JSONObject();
		GTPUser user = null;
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		request.setAttribute("language", "en");

		user = restAPISessionHandler.getGTPUserFromSession(request,submitBillPaymentRequest.getUserData());
		GTPRunData data = null;

		// The body's user data must be present, or this dereference throws before any response is
		// built.
		final String userLocale = submitBillPaymentRequest.getUserData().getUserSelectedLanguage();

		getUserDetails.setUserSelectedLanguage(user, userLocale, request);
		data = getUserDetails.getRunData(request, response, user);
		// A null run data yields the login-failure keys instead of a submission.
		if (data == null) {
			
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resJSON,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// Binding errors found by @Valid end the call here with the validator's messages.
		if (requestParametersService.validateInputParameters(errors, resJSON,
				request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
			return resultData;
		}
		// create or update Fund Transfer :INT|MT103|TPT|DOM
		ObjectMapper oMapper = new ObjectMapper();
		// The bill payment request data is flattened to XML like the transfer requests.
		Map<String,Object> map = oMapper.convertValue(submitBillPaymentRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xml = XML.toString(json);
		// The bill payment record also uses the ft_tnx_record root, so the same portlet method can
		// receive it.
		data.getParameters().add("transactiondata", "<ft_tnx_record>"+xml+"</ft_tnx_record>");
		data.getParameters().add(
				"referenceid", submitBillPaymentRequest.getRequestData().getRef_id());
				
		data.getParameters().add(
				"tnxid", submitBillPaymentRequest.getRequestData().getTnx_id());
		
		// mode, operation and screen are bill-payment extras; the transfer handlers do not set
		// mode or operation at all.
		data.getParameters().add(
				"mode", submitBillPaymentRequest.getRequestData().getMode());
		data.getParameters().add(
				"tnxtype", submitBillPaymentRequest.getRequestData().getTnxtype());
		data.getParameters().add(
				"subproductcode", submitBillPaymentRequest.getRequestData().getSub_product_code());
		data.getParameters().add(
				"productcode", submitBillPaymentRequest.getRequestData().getProduct_code());
		data.getParameters().add(
				"operation", submitBillPaymentRequest.getRequestData().getOperation());
		
		data.getParameters().add(
				"screen", submitBillPaymentRequest.getRequestData().getScreen());
		
		data.getParameters().add(
				"token", submitBillPaymentRequest.getRequestData().getToken());
		
		data.getParameters().add(
				"reauth_password", submitBillPaymentRequest.getRequestData().getReauth_password());
		data.getParameters().add("screen", "FundTransferScreen");
		data.getParameters().add("channel", "restAPI");
		// Uses the same action as the transfer endpoints, so the same submitFT path handles the
		// bill payment.
		data.setAction("SubmitFTInitiation");
		
		// validate token
		restAPITokenService.validateToken(data);
		// The portlet is fetched only after validateToken has received the complete run data.
		final Entry entry =PortletRegistry.getInstance().getEntry("FundTransferPortlet");
		FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(entry,data,true);
		ConcreteElement concreteElement = portlet.submitFT(data);
		// The rendered output is stored on data under "xmlHttpRequestResponse" before the typed
		// result is built.
		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponse",
				appendJSONResponse.addSuccessOrFailureResponse(data, user,
						concreteElement, response).getBytes());
		// Builds the returned result from data, so it reflects the temp value just stored.
		resultData = appendJSONResponse.addSuccessOrFailureResponse(data,
				user, ResultDataWithMessage.class);
		return resultData;
	}
}
