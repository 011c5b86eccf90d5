/*
 * Exposes REST operations for received undertakings, product code BR: submit, save, return, submit
 * of an unsigned or pending-release transaction, and a default-values lookup. Every handler first
 * resolves the GTPUser from the session and the request's user data, then builds a GTPRunData for
 * that user. The five transaction handlers turn the request body into XML wrapped in a
 * br_tnx_record element and load it, with operation, mode, type, reference and screen parameters,
 * into the run data. They then call undertakingService.permissionCheck and hand the same run data
 * to ReceivedUndertakingService. All but returnRU finish by passing the run data's action to
 * runInterfaceFramework, which runs any interface bundles registered for it.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.request.DefaultValuesRequest;
import com.peltedex.portal.webservices.apis.pojo.response.RuDefaultValuesResponse;
import com.peltedex.portal.webservices.apis.services.ProductDetailsService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.ReceivedUndertaking;
import com.oblatro.portal.trade.webservices.apis.pojo.request.ReceivedUndertakingRequest;
import com.oblatro.portal.trade.webservices.apis.services.ReceivedUndertakingService;
import com.oblatro.portal.trade.webservices.apis.services.UndertakingService;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Status codes split by failure kind. A failed user or run-data lookup gives HTTP 500. A failed
 * permission check gives HTTP 200 with only a localised message, so callers must read the body,
 * not the status, to see a refusal.
 */
@Controller
public class ReceivedUndertakingApiController  implements ReceivedUndertakingApi   {
	
	private static final Logger LOG = LoggerFactory.getLogger(ReceivedUndertakingApiController.class);
	
	/**
	 * Injected through the constructor and shared by all handlers. Spring supplies a proxy that
	 * resolves to the current thread's request, so the singleton controller reads and sets
	 * attributes on the live call.
	 */
	private final HttpServletRequest request;
	
	@Autowired
	RestAPISessionHandler  restAPISessionHandler;
	
	@Autowired
	RequestParametersValidator requestParametersService;
	
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	GetUserDetails userDetails;
	
	@Autowired
	ReceivedUndertakingService service;
	
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	@Autowired
	RestAPITokenService restAPITokenService;
	
	@Autowired
	ProductDetailsService productDetailsService;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	@Autowired
	UndertakingService undertakingService;
	
	 /**
	  * Screen used for users that GTPSecurity.isBank rejects. It is both set on the run data and
	  * passed as the screen parameter.
	  */
	 private static final String SCREEN_NAME = "ReceivedUndertakingScreen";
	 /**
	  * Parameter name under which the attachment ids from the request data are passed on.
	  */
	 private static final String ATT_IDS = "attids";
	 /**
	  * Root element wrapped around the converted request XML. It is also the key
	  * getRuDefaultValues expects in the service's JSON result.
	  */
	 private static final String BR_TNX_RECORD = "br_tnx_record";
	 /**
	  * Screen used instead of SCREEN_NAME when GTPSecurity.isBank accepts the user.
	  */
	 private static final String MO_SCREEN_NAME = "TradeAdminScreen";
	 
	@Autowired
	public ReceivedUndertakingApiController(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Creates or updates a draft with operation SUBMIT and mode DRAFT. Reference, transaction id
	 * and type codes are read back out of the generated XML rather than from getters. The result
	 * is stamped with the type codes and product BR before interface bundles run.
	 */
	@Override
	public ResponseEntity<ResultDataWithMessage> initiateSubmit(@ApiParam(value = "",required=true ) @Valid @RequestBody ReceivedUndertakingRequest ruRequest){
		LOG.debug("Enter: RU submission method");
		// With annotations off, map keys come straight from the getter names. For example,
		// getRef_id gives the key ref_id, which becomes the <ref_id> tag searched for below.
		// JSONObject built from a map leaves out null values, so an unset field produces no tag at
		// all.
		ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		Map<String, Object> map = objectMapper.convertValue(ruRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		// XML.toString with no tag name emits the fields as sibling elements with no single root.
		// For example, {ref_id:R1, tnx_id:T9} gives <ref_id>R1</ref_id><tnx_id>T9</tnx_id>, in map
		// order. The wrapping below makes it <br_tnx_record>...</br_tnx_record>.
		String xmlString = XML.toString(json);		
		LOG.debug("Incoming json to xml :{}",xmlString);
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		// Seeds the language attribute that is read back later to localise a permission-check
		// message.
		request.setAttribute("language","en");
		GTPRunData data = null;
		try {
			// A TurbineException from either lookup ends the call with HTTP 500 and an empty
			// ResultDataWithMessage.
			user = restAPISessionHandler.getGTPUserFromSession(request, ruRequest.getUserData());
			data = userDetails.getRunData(request, null, user);
		} catch (TurbineException e) {
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Run data can come back null without an exception. The two message keys are first
		// collected into resultJson and then copied into the response object.
		if (data == null)
		{
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			LOG.debug("Error Fetching Master details.");
			return new ResponseEntity<ResultDataWithMessage>(resultData,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// substringBetween returns the text between the first matching pair of tags at any depth,
		// or null when the tag is absent. Because null fields produce no tag, a missing ref_id
		// leaves refId null.
		String refId = StringUtils.substringBetween(xmlString, "<ref_id>", "</ref_id>");
		String tnxId =  StringUtils.substringBetween(xmlString, "<tnx_id>", "</tnx_id>");
		String tnxTypeCode = StringUtils.substringBetween(xmlString, "<tnx_type_code>", "</tnx_type_code>");
		String subTnxTypeCode = StringUtils.substringBetween(xmlString, "<sub_tnx_type_code>", "</sub_tnx_type_code>");
		data.getParameters().add("transactiondata", new StringBuilder("<"+BR_TNX_RECORD+">").append
				(xmlString).append("</"+BR_TNX_RECORD+">")
				.toString());
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("tnxtype", tnxTypeCode);
		// A transaction id is passed only when present, so a first submission with no tnx_id
		// carries no tnxid parameter.
		if(StringUtils.isNotEmpty(tnxId)) {
			data.getParameters().add("tnxid", tnxId);
		}
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("mode", "DRAFT");		
		data.getParameters().add("screen", 
				SCREEN_NAME);
		data.getParameters().add("productcode", "BR");
		data.getParameters().add(ATT_IDS, ruRequest.getRequestData().getAttids());
		// Bank users get the trade-admin screen plus the swift2021enable flag. Everyone else keeps
		// the customer screen.
		if(GTPSecurity.isBank(user)) {
			// The customer screen value added a few lines up is dropped first, so the bank screen
			// does not sit alongside it in the parameter list.
			data.getParameters().remove("screen");
			data.getParameters().add("screen", MO_SCREEN_NAME);
			data.setScreen(MO_SCREEN_NAME);
			data.getParameters().add("swift2021enable", 
					"Y");
		}else {
			data.setScreen(SCREEN_NAME);
			data.getParameters().add("screen", 
					SCREEN_NAME);
		}
		// Read from the getter, not the XML. It is passed only when non-empty.
		String parentTnxId = ruRequest.getRequestData().getParent_tnx_id();
		if(StringUtils.isNotEmpty(parentTnxId)) {
			data.getParameters().add("parent_tnx_id", 
					parentTnxId);
		}
		// Passed only when present in the body. Unlike returnRU, no stored value is looked up when
		// it is absent.
		String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
		if(StringUtils.isNotEmpty(subProdCode)) {
			data.getParameters().add(
					"subproductcode", subProdCode);
		}
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		// The check receives the run data only after every parameter is in place. Moving it
		// earlier would hand it a partly filled parameter list.
		try {
			undertakingService.permissionCheck(data);
		}catch(GTPException e) {
			// The exception message is used as a localisation key in the language read above. The
			// refusal is returned with HTTP 200, and the service is never called.
			resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
		}		
		// The service result replaces the placeholder. The fields set next overwrite whatever the
		// service put in them.
		resultData = service.submitRU(data);
		resultData.setTnx_type_code(tnxTypeCode);
		resultData.setProduct_code("BR");
		if(subTnxTypeCode != null && StringUtils.isNotEmpty(subTnxTypeCode)) {
			resultData.setSub_tnx_type_code(subTnxTypeCode);
		}
		// The action code is read from the run data after submitRU returns, and it selects which
		// interface bundles run.
		runInterfaceFramework(data, data.getAction());
		LOG.debug("Exit initiateSubmit method ");
		return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
	}
	
	/**
	 * Saves a draft with operation SAVE and mode DRAFT. Unlike initiateSubmit, type codes,
	 * reference and transaction id come from the request getters. The body is converted to XML
	 * only after the user and run data are obtained.
	 */
	@Override
	public ResponseEntity<ResultDataWithMessage> initiateSave(@ApiParam(value = "",required=true ) @Valid @RequestBody ReceivedUndertakingRequest ruRequest){
		LOG.debug("Enter initiateSave method ");
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		request.setAttribute("language","en");
		GTPRunData data = null;
		try {
			user = restAPISessionHandler.getGTPUserFromSession(request, ruRequest.getUserData());
			data = userDetails.getRunData(request, null, user);
		} catch (TurbineException e) {
			ResultDataWithMessage result = new ResultDataWithMessage();
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<ResultDataWithMessage>(result, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
		if (data == null)
		{
			ResultDataWithMessage result = new ResultDataWithMessage();
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, result);
			return new ResponseEntity<ResultDataWithMessage>(result,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Same getter-based key naming as in initiateSubmit, so the tag searched for below is
		// <sub_product_code>.
		ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		Map<String, Object> map = objectMapper.convertValue(ruRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml : {} ",xmlString);
		// Taken from the getters rather than the XML. Both come from the same request object, so
		// the values agree.
		String tnxTypeCode = ruRequest.getRequestData().getTnx_type_code();
		String subTnxTypeCode = ruRequest.getRequestData().getSub_tnx_type_code();
		data.getParameters().add("transactiondata", new StringBuilder("<"+BR_TNX_RECORD+">").append
				(xmlString).append("</"+BR_TNX_RECORD+">")
				.toString());	
		data.getParameters().add("operation", "SAVE");
		data.getParameters().add("mode", "DRAFT");
		data.getParameters().add("tnxtype", tnxTypeCode);
		data.getParameters().add("productcode", "BR");
		String tnxId = ruRequest.getRequestData().getTnx_id();
		if(StringUtils.isNotEmpty(tnxId)) {
			data.getParameters().add("tnxid", tnxId);
		}
		data.getParameters().add("referenceid", ruRequest.getRequestData().getRef_id());
		data.getParameters().add(ATT_IDS, ruRequest.getRequestData().getAttids());
		// No screen parameter was added earlier in this method, so the bank branch adds its own
		// without removing anything first.
		if(GTPSecurity.isBank(user)) {
			data.getParameters().add("screen", MO_SCREEN_NAME);
			data.setScreen(MO_SCREEN_NAME);
			data.getParameters().add("swift2021enable", 
					"Y");
		}else {
			data.setScreen(SCREEN_NAME);
			data.getParameters().add("screen", 
					SCREEN_NAME);
		}
		String parentTnxId = ruRequest.getRequestData().getParent_tnx_id();
		if(StringUtils.isNotEmpty(parentTnxId)) {
			data.getParameters().add("parent_tnx_id", 
					parentTnxId);
		}
		// Passed only when present. There is no stored-value fallback on the save path.
		String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
		if(StringUtils.isNotEmpty(subProdCode)) {
			data.getParameters().add(
					"subproductcode", subProdCode);
		}
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		try {
			undertakingService.permissionCheck(data);
		}catch(GTPException e) {
			resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
		}		
		// Stamped the same way as the submit result: tnx type, product BR, and the sub type when
		// non-empty.
		resultData = service.saveRU(data);
		resultData.setTnx_type_code(tnxTypeCode);
		resultData.setProduct_code("BR");
		if(subTnxTypeCode != null && StringUtils.isNotEmpty(subTnxTypeCode)) {
			resultData.setSub_tnx_type_code(subTnxTypeCode);
		}
		runInterfaceFramework(data, data.getAction());
		LOG.debug("Exit initiateSave method ");
		return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
	}
	
	/**
	 * Runs follow-up interface bundles for whatever the service left under the
	 * __interface_data_source temp entry of the template info. It does nothing when that entry is
	 * absent. Its failures are only logged, so the HTTP response already built by the caller is
	 * never changed.
	 */
	private void runInterfaceFramework(RunData data, String actionCode) {
		GTPUser user = (GTPUser) data.getUser();

		if (data.getTemplateInfo().getTemp("__interface_data_source") != null)
		{
			try {
				Object o = data.getTemplateInfo().getTemp("__interface_data_source");
				List objects;
				// A single stored object is wrapped in a one-element list, so both shapes go
				// through the same loop.
				if (!(o instanceof List))
				{
					List tempVector = new ArrayList();
					tempVector.add(o);
					objects = tempVector;
				}
				else
				{
					objects = (List)o;
				}
				Iterator ite = objects.iterator();
				while (ite.hasNext())
				{
					Object object = ite.next();
					TransactionProductFile tnx = null;
					String tempActionCode = null;
					if (object instanceof TransactionProductFile)
					{
						tnx = (TransactionProductFile)object;
						// Builds a dotted bundle code from the action and the transaction's codes.
						// For example, action X, product BR, type T and sub type S give X.BR.T.S.
						// A null part appears as the text null.
						tempActionCode = actionCode +"."+tnx.getProduct_code()+"."+tnx.getTnx_type_code()+"."+tnx.getSub_tnx_type_code();
						Bundle bundle = Interfaces.getBundle(tempActionCode);
						// When no bundle is registered for the code, the object is skipped without
						// any log entry.
						if (bundle != null)
						{
							// Each bundle run gets its own clone of the user, with
							// interface_processing_context set to false.
							bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
							bundle.getEnvironment().setEntry("interface_processing_context", false);
							bundle.run(tnx);
						}
					}
					else
					{
						// Objects that are not TransactionProductFile are looked up by the plain
						// action code alone.
						Bundle bundle = Interfaces.getBundle(actionCode);
						if (bundle != null)
						{
							bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
							bundle.getEnvironment().setEntry("interface_processing_context", false);
							bundle.run(object);
						}
					}
				}
			} catch (Exception e) {
				// The try wraps the whole loop, so the first failing bundle stops the remaining
				// objects from being processed.
				LOG.error(new GTPException(data, "An error occured during the interfaces jobs.", e).toString());
			}
		}
	}
	
	/**
	 * Returns a transaction with operation RETURN_TRANSACTION and mode UNSIGNED. It always uses
	 * the customer screen, even for bank users, and runs no interface bundles. Reference,
	 * transaction id and type are echoed back in the result.
	 */
	@Override
	public ResponseEntity<ResultDataWithMessage> returnRU(@ApiParam(value = "",required=true ) @Valid @RequestBody ReceivedUndertakingRequest ruRequest){
		LOG.debug("Enter returnIU method ");
		ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		// Only the request data is serialised here. The sub_product_code lookup below finds the
		// first such tag at any depth.
		Map<String, Object> map = objectMapper.convertValue(ruRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml {} :",xmlString);
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		request.setAttribute("language","en");
		GTPRunData data = null;
		try {
			user = restAPISessionHandler.getGTPUserFromSession(request, ruRequest.getUserData());
			data = userDetails.getRunData(request, null, user);
		}catch (TurbineException e) {
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
		if (data == null)
		{
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return new ResponseEntity<ResultDataWithMessage>(resultData,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
		// Identifiers come from the getters. The tnxid parameter below is added unconditionally,
		// unlike on the draft paths.
		String refId = ruRequest.getRequestData().getRef_id();
		String tnxId = ruRequest.getRequestData().getTnx_id();
		String tnxTypeCode = ruRequest.getRequestData().getTnx_type_code();
		data.getParameters().add("transactiondata", new StringBuilder("<"+BR_TNX_RECORD+">").append
		(xmlString).append("</"+BR_TNX_RECORD+">")
		.toString());			
		data.getParameters().add("operation", "RETURN_TRANSACTION");	
		data.getParameters().add("mode", "UNSIGNED");		
		data.getParameters().add("tnxtype", tnxTypeCode);
		data.getParameters().add("tnxid", tnxId);		
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("screen", 
				SCREEN_NAME);
		data.getParameters().add("productcode", "BR");
		data.setScreen(SCREEN_NAME);
		String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
		// When the body has no sub product code, it is fetched through undertakingService. That
		// call comes after referenceid and tnxid are added, so the run data already carries them.
		// A GTPException there gives HTTP 500 with an empty body.
		if(StringUtils.isEmpty(subProdCode)) {
			try {
				subProdCode = undertakingService.getTransactionSubProductCode(data);
			}catch(GTPException e) {
				ResultDataWithMessage resultData = new ResultDataWithMessage();
				LOG.debug(e.getMessage(), "{} Error Fetching transaction data.");
				return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
		if(StringUtils.isNotEmpty(subProdCode)) {
			data.getParameters().add(
					"subproductcode", subProdCode);
		}
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		try {
			undertakingService.permissionCheck(data);
		}catch(GTPException e) {
			resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
		}
		// Echoing the request identifiers means the caller gets them back even if the service
		// result lacks them.
		resultData = service.returnRU(data);
		resultData.setRef_id(refId);
		resultData.setTnx_id(tnxId);
		resultData.setTnx_type_code(tnxTypeCode);
		LOG.debug("Exit returnIU method ");
		return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
	}
	
	/**
	 * Submits a previously saved unsigned transaction with operation SUBMIT and mode UNSIGNED. It
	 * uses the same submitRU call as initiateSubmit but sends no attachment ids or parent id. The
	 * sub product code falls back to the stored value as in returnRU.
	 */
	@Override
	public ResponseEntity<ResultDataWithMessage> submitFromRetrieveUnsigned(@ApiParam(value = "",required=true ) @Valid @RequestBody ReceivedUndertakingRequest ruRequest){
		LOG.debug("Enter submitFromRetrieveUnsigned method ");
		ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		Map<String, Object> map = objectMapper.convertValue(ruRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xmlString = XML.toString(json);		
		LOG.debug("Incoming json to xml : {}",xmlString);
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		request.setAttribute("language","en");
		GTPRunData data = null;
		try {
			user = restAPISessionHandler.getGTPUserFromSession(request, ruRequest.getUserData());
			data = userDetails.getRunData(request, null, user);
		}catch (TurbineException e) {
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
		if (data == null)
		{
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return new ResponseEntity<ResultDataWithMessage>(resultData,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}		
		String refId = ruRequest.getRequestData().getRef_id();
		String tnxId = ruRequest.getRequestData().getTnx_id();
		String tnxTypeCode = ruRequest.getRequestData().getTnx_type_code();
		data.getParameters().add("transactiondata", new StringBuilder("<"+BR_TNX_RECORD+">").append
				(xmlString).append("</"+BR_TNX_RECORD+">")
				.toString());	
		//SUBMIT-UNSIGNED
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("mode", "UNSIGNED");
		data.getParameters().add("tnxtype", tnxTypeCode);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("productcode", "BR");
		// Bank users get the trade-admin screen and the swift2021enable flag. The screen parameter
		// is added only once here, so nothing needs removing.
		if(GTPSecurity.isBank(user)) {
			data.getParameters().add("screen", MO_SCREEN_NAME);
			data.setScreen(MO_SCREEN_NAME);
			data.getParameters().add("swift2021enable", 
					"Y");
		}else {
			data.setScreen(SCREEN_NAME);
			data.getParameters().add("screen", 
					SCREEN_NAME);
		}
		String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
		if(StringUtils.isEmpty(subProdCode)) {
			try {
				// Same fallback as returnRU. A lookup failure gives HTTP 500 with an empty body.
				subProdCode = undertakingService.getTransactionSubProductCode(data);
			}catch(GTPException e) {
				ResultDataWithMessage resultData = new ResultDataWithMessage();
				LOG.debug(e.getMessage(), "{} Error Fetching transaction data.");
				return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}
		if(StringUtils.isNotEmpty(subProdCode)) {
			data.getParameters().add(
					"subproductcode", subProdCode);
		}
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		try {
			undertakingService.permissionCheck(data);
		}catch(GTPException e) {
			resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
		}		
		// Only the tnx type is stamped on this result. Product and sub type are left as the
		// service set them.
		resultData = service.submitRU(data);
		resultData.setTnx_type_code(tnxTypeCode);
		runInterfaceFramework(data, data.getAction());
		LOG.debug("Exit submitFromRetrieveUnsigned method ");
		return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
	}
	
	/**
	 * Submits a transaction held for release with operation SUBMIT, option PENDING and mode
	 * RELEASE, through submitReleaseReject. No sub product code is passed. Bank users get the
	 * trade-admin screen but not the swift2021enable flag.
	 */
	@Override
	public ResponseEntity<ResultDataWithMessage> submitFromReleaseReject(@ApiParam(value = "",required=true ) @Valid @RequestBody ReceivedUndertakingRequest ruRequest){
		LOG.debug("Enter submitFromReleaseReject method ");
		ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		Map<String, Object> map = objectMapper.convertValue(ruRequest.getRequestData(), Map.class);
		JSONObject json = new JSONObject(map);
		String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml : {}",xmlString);
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		request.setAttribute("language","en");
		GTPRunData data = null;
		try {
			user = restAPISessionHandler.getGTPUserFromSession(request, ruRequest.getUserData());
			data = userDetails.getRunData(request, null, user);
		}catch(TurbineException e) {
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
		if (data == null)
		{
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return new ResponseEntity<ResultDataWithMessage>(resultData,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}		
		String refId = ruRequest.getRequestData().getRef_id();
		String tnxId = ruRequest.getRequestData().getTnx_id();
		String tnxTypeCode = ruRequest.getRequestData().getTnx_type_code();
		data.getParameters().add("transactiondata", new StringBuilder("<"+BR_TNX_RECORD+">").append
				(xmlString).append("</"+BR_TNX_RECORD+">")
				.toString());    
	    //SUBMIT-PENDING-RELEASE
		data.getParameters().add("operation", "SUBMIT");
        data.getParameters().add("option", "PENDING");
        data.getParameters().add("mode", "RELEASE");
		data.getParameters().add("tnxtype", tnxTypeCode);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("productcode", "BR");
		if(GTPSecurity.isBank(user)) {
			data.getParameters().add("screen", MO_SCREEN_NAME);
			data.setScreen(MO_SCREEN_NAME);
		}else {
			data.setScreen(SCREEN_NAME);
			data.getParameters().add("screen", 
					SCREEN_NAME);
		}
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		// As on the other paths, a refusal is returned as HTTP 200 with the localised message, and
		// the service is not called.
		try {
			undertakingService.permissionCheck(data);
		}catch(GTPException e) {
			resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
			return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
		}
		resultData = service.submitReleaseReject(data);
		resultData.setTnx_type_code(tnxTypeCode);
		// Interface bundles run on this path too, keyed by the action on the run data after
		// submitReleaseReject returns.
		runInterfaceFramework(data, data.getAction());
		LOG.debug("Exit submitFromReleaseReject method ");
		return new ResponseEntity<ResultDataWithMessage>(resultData, HttpStatus.OK);
	}
	
	/**
	 * Fetches default field values for a product and returns them as a typed ReceivedUndertaking.
	 * It performs no permission check and runs no interface bundles.
	 */
	@Override		
	public ResponseEntity<RuDefaultValuesResponse> getRuDefaultValues(DefaultValuesRequest defaultValuesRequest){

		LOG.debug("getRuDefaultValues - STARTS");
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		// A default mapper with annotations enabled, unlike the converters in the transaction
		// handlers. It reads the service's JSON back into the product class.
		ObjectMapper objectMapper = new ObjectMapper();
		RuDefaultValuesResponse defaultValuesResponse = new RuDefaultValuesResponse();
		request.setAttribute("language","en");
		GTPRunData data = null;
		try {
			user = restAPISessionHandler.getGTPUserFromSession(request, defaultValuesRequest.getUserData());
			data = userDetails.getRunData(request, null, user);
		}catch(TurbineException e) {
			RuDefaultValuesResponse resultData = new RuDefaultValuesResponse();
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<RuDefaultValuesResponse>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);
		if (data == null)
		{
			RuDefaultValuesResponse resultData = new RuDefaultValuesResponse();
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson,
					"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, resultData);
			return new ResponseEntity<RuDefaultValuesResponse>(resultData,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}
		String productCode = defaultValuesRequest.getRequestData().getProduct_code();
		data.getParameters().add("productcode", productCode);
		// The action code is applied only when non-empty. Otherwise the run data keeps whatever
		// action getRunData gave it.
		if(defaultValuesRequest.getRequestData().getActionCode() != null 
				&& StringUtils.isNotEmpty(defaultValuesRequest.getRequestData().getActionCode())) {
			data.setAction(defaultValuesRequest.getRequestData().getActionCode());
		}
		try {
			resultJson = service.getRUDefaultValues(data);
			// The service result must contain a br_tnx_record entry. Without it the call fails
			// with HTTP 500 and an English REST_API_FAILED message.
			if(resultJson.has(BR_TNX_RECORD)) {
				// The target class is chosen by product code, and the parsed value is cast to
				// ReceivedUndertaking. A parse failure or a class that cannot be cast falls into
				// the catch below.
				Class className =  productDetailsService.getClassInstance(productCode);
				ReceivedUndertaking values = (ReceivedUndertaking)objectMapper.readValue(resultJson.get(BR_TNX_RECORD).toString(),className) ;			
				defaultValuesResponse.setRuDefaultValues(values);
				// The success message is localised in the user's own language, while the failure
				// message below is always English.
				defaultValuesResponse.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
			}else {
				LOG.error("Error in fetching the default values");
				defaultValuesResponse.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
				return new ResponseEntity<RuDefaultValuesResponse>(defaultValuesResponse, HttpStatus.INTERNAL_SERVER_ERROR);
			}
		}catch(Exception e) {
			// Any exception, including one from the service, the class lookup or the parsing,
			// yields HTTP 500 with the response object as filled so far.
			LOG.error(e.getMessage()," {} Fetch Received Underatking Default values - END");
			return new ResponseEntity<RuDefaultValuesResponse>(defaultValuesResponse, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		LOG.debug("Fetch Received Underatking Default values - END");
		return new ResponseEntity<RuDefaultValuesResponse>(defaultValuesResponse, HttpStatus.OK);
	
	}

}
