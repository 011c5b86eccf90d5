/*
 * Exposes JSON POST endpoints under /undertaking that drive an undertaking transaction through
 * save, submit, retrieve-unsigned submit, release/reject and return, and that also serve
 * initiation default values, the next amendment number and a provisional status flag. Each
 * transaction endpoint resolves the session user, builds a GTPRunData, turns the request data into
 * an XML transaction record, and fills request parameters such as operation, mode, ids, product
 * codes and screen. It then runs undertakingService.permissionCheck before handing the run data to
 * IssuedUndertakingService. After a save or submit, runInterfaceFramework runs any interface
 * bundles on objects left in the run data's template info.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.request.DefaultValuesRequest;
import com.peltedex.portal.webservices.apis.pojo.response.DefaultValuesResponse;
import com.peltedex.portal.webservices.apis.services.ProductDetailsTransformer;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityDateDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityReferenceDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.request.GenerateAmendmentNoRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.request.GetProvisionalStatusRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertakingRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.response.GenerateAmendmentNoResponseData;
import com.oblatro.portal.trade.webservices.apis.pojo.response.GetProvisionalStatusResponseData;
import com.oblatro.portal.trade.webservices.apis.services.IssuedUndertakingService;
import com.oblatro.portal.trade.webservices.apis.services.UndertakingService;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value = "", description = "This service will create issue undertaking." )
public class IssuedUndertakingController extends HttpServlet {
	
	/**
	 * Resolves the GTPUser from the user data carried in each request body; every endpoint calls
	 * it before building run data.
	 */
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	
	@Autowired
	RequestParametersValidator requestParametersService;
	
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	GetUserDetails userDetails;
	
	/**
	 * Performs the actual save, submit, release/reject submit and return on a prepared GTPRunData,
	 * and also supplies default values and the provisional status flag.
	 */
	@Autowired
	IssuedUndertakingService service;
	
	@Autowired
	AppendJSONResponse appendJSONResponse;
	
	@Autowired
	RestAPITokenService restAPITokenService;
	
	@Autowired
	OpenApiRunData openAPIRunData;
	
	/**
	 * Supplies the permission check that gates every transaction endpoint and the fallback lookup
	 * of a sub-product code when the incoming XML has none.
	 */
	@Autowired
	UndertakingService undertakingService;
	
	private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingController.class);
	/**
	 * Screen used for non-bank users; bank users are switched to MO_SCREEN_NAME in each
	 * transaction endpoint.
	 */
	private static final String SCREEN_NAME = "IssuedUndertakingScreen";
	/**
	 * Parameter name under which the request's attachment ids are passed to the service layer.
	 */
	private static final String ATT_IDS = "attids";
	private static final String PARENT_TNX_ID = "parent_tnx_id";
	private static final String MO_SCREEN_NAME = "TradeAdminScreen";
	private static final String REFERENCE = "reference";
	
		/***
		 * This service is used for customer (outbound and inbound) to create and save Draft Issued Undertaking.
		 * Based on the inputs parameters A new transaction will be created and saved into DB.
		 * @throws Exception 
		 * **/
		
		@RequestMapping(value = "/undertaking/customer/save", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
		@ResponseBody	
		public ResultDataWithMessage initiateSave(HttpServletRequest request, HttpServletResponse response, @RequestBody IssuedUndertakingRequest undertakingRequest, Errors errors) throws Exception {	
			LOG.debug("Enter initiateSave method ");
		    JSONObject resultJson = new JSONObject();
		    GTPUser user = null;
		    ResultDataWithMessage result = new ResultDataWithMessage();
		    
		   	// The language attribute is set before anything else because it is read back with
		   	// toString() before the permission check, to localize any GTPException message.
		   	request.setAttribute("language","en");
			
	     	user = restAPISessionHandler.getGTPUserFromSession(request,undertakingRequest.getUserData());
		    GTPRunData data = null;
		    
		    userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
		    // A null run data ends the request early: the first two buildErrorMessage calls put
		    // REST_API_FAILED and LOGGEDIN_ERROR_MESSAGE into resultJson under "response" and
		    // "errorMessage", and the third copies them into the returned result.
		    data = userDetails.getRunData(request, response, user);
		    if (data == null) {
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
		    	restExceptionBuilder.buildErrorMessage(resultJson, result);
		    	return result;
		    }
		    
		    //get the generic map
		    ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		    Map<String, Object> map = objectMapper.convertValue(undertakingRequest.getRequestData(), Map.class);
		    
		    // Convert the given map to JSON object
		    JSONObject json = new JSONObject(map);
		    
		    // The recipient bank reference and the applicant reference are passed through
		    // SecurityUtils.decodeHTML before the XML is built; XML.toString escapes XML special
		    // characters itself when it writes element text.
		    if (json.has("recipient_bank") && json.getJSONObject("recipient_bank").has(REFERENCE)) 
		    {
	            String ref = json.getJSONObject("recipient_bank").get(REFERENCE).toString();
	            json.getJSONObject("recipient_bank").put(REFERENCE, SecurityUtils.decodeHTML(ref));
		    }
		    
		    if (json.has("applicant_reference"))
		    {
	            String app_ref = json.get("applicant_reference").toString();
	            json.put("applicant_reference", SecurityUtils.decodeHTML(app_ref));
		    }
		    
		    // Converting the JSON to XML
		    String xmlString = XML.toString(json);
		    LOG.info("Incoming json to xml :"+xmlString);
		    // Unlike the submit endpoint, the type codes here are read from the request object
		    // rather than from the generated XML.
		    String tnxTypeCode = undertakingRequest.getRequestData().getTnx_type_code();
		    String subTnxTypeCode = undertakingRequest.getRequestData().getSub_tnx_type_code();
		    data.getParameters().add("transactiondata", "<bg_tnx_record>"+ xmlString + "</bg_tnx_record>");
		    data.getParameters().add("operation", "SAVE");
		    data.getParameters().add("mode", "DRAFT");
		    data.getParameters().add("tnxtype", tnxTypeCode);
		    
		    // substringBetween returns null when a tag is absent, and takes the first match
		    // anywhere in the string, including inside a nested object with an element of the same
		    // name.
		    String prodStatCode = StringUtils.substringBetween(xmlString, "<prod_stat_code>", "</prod_stat_code>");
			String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
			// When the XML has no sub_product_code the service derives one from the run data; the
			// parameter is only added when some non-empty value was found.
			if(StringUtils.isEmpty(subProdCode)) {
    			subProdCode = undertakingService.getTransactionSubProductCode(data);
    		}
    		if(StringUtils.isNotEmpty(subProdCode)){
    			data.getParameters().add("subproductcode", subProdCode);
    		}
			String provisionalStatus = StringUtils.substringBetween(xmlString, "<provisional_status>", "</provisional_status>");
			// provisionalStatus is set to Y when any one of three tests holds: provisional_status
			// is Y, prod_stat_code is one of the three listed values, or the sub transaction type
			// is one of the two listed values. For example, prod_stat_code 78 with no
			// provisional_status and no sub type still sets the flag; when none hold, the
			// parameter is not added at all.
			if ((StringUtils.isNotEmpty(provisionalStatus) && "Y".equals(provisionalStatus)) || 
					(StringUtils.isNotEmpty(prodStatCode) && ("98".equals(prodStatCode)
							|| "78".equals(prodStatCode) || "79".equals(prodStatCode))) ||
							(StringUtils.isNotEmpty(subTnxTypeCode) && ("88".equals(subTnxTypeCode)
									|| "89".equals(subTnxTypeCode)))) {
			    data.getParameters().add("provisionalStatus", "Y");
			}
		   	String tnxId = undertakingRequest.getRequestData().getTnx_id();
		   	// An empty or missing tnx_id leaves the tnxid parameter unset for the save.
		   	if(StringUtils.isNotEmpty(tnxId)){
		   		data.getParameters().add("tnxid", tnxId);
		   	}
		    data.getParameters().add("referenceid", undertakingRequest.getRequestData().getRef_id());
		   	data.getParameters().add(ATT_IDS, undertakingRequest.getRequestData().getAttids());
		   
		    // Here the bank test is made on the run data, while the other endpoints test the user.
		    // Bank users get the TradeAdminScreen screen as both a parameter and the run data
		    // screen, a fixed BG product code and the swift2021enable flag; customers only get the
		    // run data screen set.
		    if(GTPSecurity.isBank(data))
		    {
		    	data.getParameters().add("screen", MO_SCREEN_NAME);
		    	data.setScreen(MO_SCREEN_NAME);
		    	//only for MO, the productcode is hardcoded to BG
		    	data.getParameters().add("productcode", "BG");
		    	data.getParameters().add("swift2021enable", "Y");
		    	
		    }
		    else
		    {
				data.setScreen(SCREEN_NAME);
		    }
		    String language = request.getAttribute("language").toString();
		    // The check runs after every parameter is in place, so it sees the final request. On
		    // GTPException the exception message is used as a localization key, and the result
		    // carries only that text, with no ids.
		    try{
		    	undertakingService.permissionCheck(data);
		    	
		    }catch (GTPException e){
            	result.setMessage(Localization.getGTPString(language, e.getMessage()));
            	return result;
		    }
		     
		    // save returns rendered markup, not data. The message is the text between the
		    // gtpMessage paragraph tag and the first <br>, and the option is the first quoted
		    // argument of a showPreview(' call; each is null when its marker is missing.
		    ConcreteElement concreteElement = service.save(data);
		    String message = StringUtils.substringBetween(concreteElement.toString(), "<p id='gtpMessage'>", "<br>");
			String option = StringUtils.substringBetween(concreteElement.toString(), "showPreview('", "',");
			result.setMessage(message);
			
			// Bank users get the ids back from the request parameters, while customers get the
			// ref_id and tnx_id temps from the run data's template info, read after the save has
			// run.
			if(GTPSecurity.isBank(data)){
				result.setRef_id(data.getParameters().getString("referenceid"));
				result.setTnx_id(data.getParameters().getString("tnxid"));
			} else {
				result.setRef_id((String) data.getTemplateInfo().getTemp("ref_id"));
				result.setTnx_id((String) data.getTemplateInfo().getTemp("tnx_id"));
			}
			
			result.setTnx_type_code(tnxTypeCode);
			result.setOption(option);
			 
			// The sub transaction type is only echoed back when the request supplied a non-empty
			// one.
			if (subTnxTypeCode != null && StringUtils.isNotEmpty(subTnxTypeCode)) {
				result.setSub_tnx_type_code(subTnxTypeCode);
			 }
		 // The run data's current action code is the base key for the interface bundle lookup.
		 runInterfaceFramework(data, data.getAction());
		 LOG.debug("Exit initiateSave method ");
		 return result;
			
		}
	
		/***
		 * This service is used for customer (outbound and inbound) to create and submit Issued Undertaking.
		 * Based on the inputs parameters A new transaction will be created and submitted for bank review.
		 * @throws Exception 
		 * **/
		
		@RequestMapping(value = "/undertaking/customer/submit", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
		@ResponseBody	
		public ResultDataWithMessage initiateSubmit(HttpServletRequest request, HttpServletResponse response, @RequestBody IssuedUndertakingRequest undertakingRequest, Errors errors) throws Exception {	
			LOG.debug("Enter initiateSubmit method ");
		    //get the generic map
		    ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		    Map<String, Object> map = objectMapper.convertValue(undertakingRequest.getRequestData(), Map.class);
		    
		    // Convert the given map to JSON object
		    JSONObject json = new JSONObject(map);

		    if (json.has("recipient_bank") && json.getJSONObject("recipient_bank").has(REFERENCE))
		    {
	            String ref = json.getJSONObject("recipient_bank").get(REFERENCE).toString();
	            json.getJSONObject("recipient_bank").put(REFERENCE, SecurityUtils.decodeHTML(ref));
		    }
		    
		    if (json.has("applicant_reference"))
		    {
	            String app_ref = json.get("applicant_reference").toString();
	            json.put("applicant_reference", SecurityUtils.decodeHTML(app_ref));
		    }
		    
		    // Converting the JSON to XML
		    String xmlString = XML.toString(json);
		    LOG.debug("Incoming json to xml :"+xmlString);
		    
		    JSONObject resultJson = new JSONObject();
		    GTPUser user = null;
		    
			request.setAttribute("language","en");
			
	     	user = restAPISessionHandler.getGTPUserFromSession(request,undertakingRequest.getUserData());
		    GTPRunData data = null;
		    
		    userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
		    data = userDetails.getRunData(request, response, user);
		    if (data == null) {
		    	ResultDataWithMessage result = new ResultDataWithMessage();
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
		    	restExceptionBuilder.buildErrorMessage(resultJson, result);
				return result;
		    }
		    // The ids and type codes for submit come from the generated XML string, so each is
		    // null when its tag is absent and follows the first-occurrence rule of
		    // substringBetween.
		    String refId = StringUtils.substringBetween(xmlString, "<ref_id>", "</ref_id>");
		    String tnxId = StringUtils.substringBetween(xmlString, "<tnx_id>", "</tnx_id>");
		    String tnxTypeCode = StringUtils.substringBetween(xmlString, "<tnx_type_code>", "</tnx_type_code>");
		    String subTnxTypeCode = StringUtils.substringBetween(xmlString, "<sub_tnx_type_code>", "</sub_tnx_type_code>");
		    data.getParameters().add("transactiondata", "<bg_tnx_record>"+ xmlString + "</bg_tnx_record>");
		    data.getParameters().add("operation", "SUBMIT");
		    data.getParameters().add("tnxtype", tnxTypeCode);
		    
		    String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
		    if(StringUtils.isEmpty(subProdCode)) {
    			subProdCode = undertakingService.getTransactionSubProductCode(data);
    		}
		    if(StringUtils.isNotEmpty(subProdCode)){
    			data.getParameters().add("subproductcode", subProdCode);
    		}
		   	if(StringUtils.isNotEmpty(tnxId)){
		   		data.getParameters().add("tnxid", tnxId);
		   	}
		   	
		   	// The parent transaction id is forwarded only when the request gives a non-empty one.
		   	String parent_tnx_id = undertakingRequest.getRequestData().getParent_tnx_id();
		   	if(StringUtils.isNotEmpty(parent_tnx_id)){
		   		data.getParameters().add(PARENT_TNX_ID, parent_tnx_id);
		   	}
		   	
		    // Submit still runs in DRAFT mode with operation SUBMIT, and the product code is BG
		    // for every user on this path.
		    data.getParameters().add("referenceid", refId);
		    data.getParameters().add("mode", "DRAFT");
		    data.getParameters().add("productcode", "BG");
		    data.getParameters().add(ATT_IDS, undertakingRequest.getRequestData().getAttids());
		    // Bank users also get option EXISTING, the TradeAdminScreen screen and the
		    // swift2021enable flag; customers get IssuedUndertakingScreen both as the screen
		    // parameter and as the run data screen.
		    if(GTPSecurity.isBank(user)){
            	data.getParameters().add("option", "EXISTING");
            	data.getParameters().add("screen", MO_SCREEN_NAME);
		    	data.setScreen(MO_SCREEN_NAME);
		    	data.getParameters().add("swift2021enable", "Y");
            } else {
				data.setScreen(SCREEN_NAME);
				data.getParameters().add("screen", SCREEN_NAME);
            }
		    // Same three-way provisional rule as the save endpoint, applied after the screen has
		    // been chosen.
		    String prodStatCode = StringUtils.substringBetween(xmlString, "<prod_stat_code>", "</prod_stat_code>");
			String provisionalStatus = StringUtils.substringBetween(xmlString, "<provisional_status>", "</provisional_status>");
			if ((StringUtils.isNotEmpty(provisionalStatus) && "Y".equals(provisionalStatus)) || 
					(StringUtils.isNotEmpty(prodStatCode) && ("98".equals(prodStatCode)
							|| "78".equals(prodStatCode) || "79".equals(prodStatCode))) ||
							(StringUtils.isNotEmpty(subTnxTypeCode) && ("88".equals(subTnxTypeCode)
									|| "89".equals(subTnxTypeCode)))) {
			    data.getParameters().add("provisionalStatus", "Y");
			}
			String language = request.getAttribute("language").toString();
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			
			try{
		    	undertakingService.permissionCheck(data);
		    
		    }catch (GTPException e){
		    	resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
            	return resultData;
		    }
			
			// The submit result replaces the empty resultData created for the permission failure
			// path, and then has the type codes added to it.
			resultData = service.submit(data);
		 
			resultData.setTnx_type_code(tnxTypeCode);
			if (subTnxTypeCode != null && StringUtils.isNotEmpty(subTnxTypeCode)) {
				resultData.setSub_tnx_type_code(subTnxTypeCode);
			}
		 runInterfaceFramework(data, data.getAction());
		 LOG.debug("Exit initiateSubmit method ");
		 return resultData;
			
	}
	
	@RequestMapping(value = "/undertaking/submit/retrieveUnsigned", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public ResultDataWithMessage submitFromRetrieveUnsigned(HttpServletRequest request, HttpServletResponse response, @RequestBody IssuedUndertakingRequest undertakingRequest, Errors errors) throws Exception {
		LOG.debug("Enter submitFromRetrieveUnsigned method ");
		//get the generic map
		ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		Map<String, Object> map = objectMapper.convertValue(undertakingRequest.getRequestData(), Map.class);
		    
		// Convert the given map to JSON object
		JSONObject json = new JSONObject(map);

		// Converting the JSON to XML
		String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml :"+xmlString);
		    
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		    
		request.setAttribute("language","en");
			
		user = restAPISessionHandler.getGTPUserFromSession(request,undertakingRequest.getUserData());
		GTPRunData data = null;
		    
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
		data = userDetails.getRunData(request, response, user);
		if (data == null) {
		   	ResultDataWithMessage result = new ResultDataWithMessage();
		    restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
		   	restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
		   	restExceptionBuilder.buildErrorMessage(resultJson, result);
			return result;
		}
		// Ids, issue date and type codes come from the request object. tnxid and referenceid are
		// always added, even when they are empty.
		String refId = undertakingRequest.getRequestData().getRef_id();
		String tnxId = undertakingRequest.getRequestData().getTnx_id();
		String issDate = undertakingRequest.getRequestData().getIss_date();
		String tnxTypeCode = undertakingRequest.getRequestData().getTnx_type_code();
		String subTnxTypeCode = undertakingRequest.getRequestData().getSub_tnx_type_code();
		data.getParameters().add("transactiondata", "<bg_tnx_record>"+ xmlString + "</bg_tnx_record>");
		data.getParameters().add("operation", "SUBMIT");
		// UNSIGNED mode with operation SUBMIT marks a submit of a transaction retrieved from the
		// unsigned state.
		data.getParameters().add("mode", "UNSIGNED");
		data.getParameters().add("tnxtype", tnxTypeCode);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("productcode", "BG");
		
		String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
	    if(StringUtils.isEmpty(subProdCode)) {
			subProdCode = undertakingService.getTransactionSubProductCode(data);
		}
	    if(StringUtils.isNotEmpty(subProdCode)){
				data.getParameters().add("subproductcode", subProdCode);
		}
		// The customer screen is set first and then overwritten for bank users, who also receive
		// the issue date and the swift2021enable flag; customers get no screen parameter on this
		// path.
		data.setScreen(SCREEN_NAME);
		if(GTPSecurity.isBank(user)){
			data.getParameters().add("iss_date", issDate);
			data.getParameters().add("screen", MO_SCREEN_NAME);
		   	data.getParameters().add("swift2021enable", "Y");
		   	data.setScreen(MO_SCREEN_NAME);
		}
		    
		String prodStatCode = StringUtils.substringBetween(xmlString, "<prod_stat_code>", "</prod_stat_code>");
		String provisionalStatus = StringUtils.substringBetween(xmlString, "<provisional_status>", "</provisional_status>");
		if ((StringUtils.isNotEmpty(provisionalStatus) && "Y".equals(provisionalStatus)) || 
				(StringUtils.isNotEmpty(prodStatCode) && ("98".equals(prodStatCode)
						|| "78".equals(prodStatCode) || "79".equals(prodStatCode))) ||
						(StringUtils.isNotEmpty(subTnxTypeCode) && ("88".equals(subTnxTypeCode)
								|| "89".equals(subTnxTypeCode)))) {
				data.getParameters().add("provisionalStatus", "Y");
		}
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		try{
			undertakingService.permissionCheck(data);
		}catch (GTPException e){
		    resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
        	return resultData;
        }
		// Only the transaction type code is echoed onto the submit result here.
		resultData = service.submit(data);
		resultData.setTnx_type_code(tnxTypeCode); 
		runInterfaceFramework(data, data.getAction());
		LOG.debug("Exit submitFromRetrieveUnsigned method ");
		return resultData;
	}
		
	@RequestMapping(value = "/undertaking/submit/releaseReject", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public ResultDataWithMessage submitFromReleaseReject(HttpServletRequest request, HttpServletResponse response, @RequestBody IssuedUndertakingRequest undertakingRequest, Errors errors) throws TurbineException {	
		LOG.debug("Enter submitFromReleaseReject method ");
		//get the generic map
		ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
		Map<String, Object> map = objectMapper.convertValue(undertakingRequest.getRequestData(), Map.class);
		    
		// Convert the given map to JSON object
		JSONObject json = new JSONObject(map);

		// Converting the JSON to XML
		String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml :{}",xmlString);
		    
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		    
		request.setAttribute("language","en");
			
		user = restAPISessionHandler.getGTPUserFromSession(request,undertakingRequest.getUserData());
		GTPRunData data = null;
		    
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
		data = userDetails.getRunData(request, response, user);
		if (data == null) {
		   	ResultDataWithMessage result = new ResultDataWithMessage();
		    restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
		   	restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
		   	restExceptionBuilder.buildErrorMessage(resultJson, result);
		    return result;
		}
		String refId = undertakingRequest.getRequestData().getRef_id();
		String tnxId = undertakingRequest.getRequestData().getTnx_id(); 
		String tnxTypeCode = undertakingRequest.getRequestData().getTnx_type_code();
		
		String attIds = undertakingRequest.getRequestData().getAttids();
		// Release/reject runs as operation SUBMIT with option PENDING and mode RELEASE, and goes
		// through releaseRejectSubmit rather than submit. No provisional status is computed on
		// this path.
		data.getParameters().add("transactiondata", "<bg_tnx_record>"+ xmlString + "</bg_tnx_record>");
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("option", "PENDING");
		data.getParameters().add("mode", "RELEASE");
		data.getParameters().add("tnxtype", tnxTypeCode);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("referenceid", refId);
	    data.getParameters().add(ATT_IDS, attIds);
	    data.getParameters().add("productcode", "BG");
	    String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
		if(StringUtils.isEmpty(subProdCode)) {
			subProdCode = undertakingService.getTransactionSubProductCode(data);
		}
		if(StringUtils.isNotEmpty(subProdCode)){
				data.getParameters().add("subproductcode", subProdCode);
		}
		// Bank users only have the screen switched here; no swift2021enable flag or issue date is
		// added.
		data.setScreen(SCREEN_NAME);
		if(GTPSecurity.isBank(user)){
			data.getParameters().add("screen", MO_SCREEN_NAME);
		   	data.setScreen(MO_SCREEN_NAME);
		}
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		try{
			undertakingService.permissionCheck(data);
		 }catch (GTPException e){
		   	resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
		    return resultData;
		 }
		 // The service result replaces resultData, and the transaction type code from the request
		 // is set on it before the interface bundles run.
		 resultData = service.releaseRejectSubmit(data);
		 resultData.setTnx_type_code(tnxTypeCode);
		 runInterfaceFramework(data, data.getAction());
		 LOG.debug("Exit submitFromRejectRelease method ");
		 return resultData;
	}
		
	
	@RequestMapping(value = "/undertaking/return", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public ResultDataWithMessage returnIU(HttpServletRequest request, HttpServletResponse response, @RequestBody IssuedUndertakingRequest undertakingRequest, Errors errors) throws Exception {	
		LOG.debug("Enter returnIU method ");
	    //get the generic map
	    ObjectMapper objectMapper = new ObjectMapper().configure(MapperFeature.USE_ANNOTATIONS, false);
	    Map<String, Object> map = objectMapper.convertValue(undertakingRequest.getRequestData(), Map.class);
	    // Convert the given map to JSON object
	    JSONObject json = new JSONObject(map);

	    // Converting the JSON to XML
	    String xmlString = XML.toString(json);
	    LOG.debug("Incoming json to xml :"+xmlString);
	    
	    JSONObject resultJson = new JSONObject();
	    GTPUser user = null;
	    
		request.setAttribute("language","en");
			
	     	user = restAPISessionHandler.getGTPUserFromSession(request,undertakingRequest.getUserData());
		    GTPRunData data = null;
		    
		    userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
		    data = userDetails.getRunData(request, response, user);
		    if (data == null) {
		    	ResultDataWithMessage result = new ResultDataWithMessage();
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
		    	restExceptionBuilder.buildErrorMessage(resultJson, result);
				return result;
		    }	
		    String refId = undertakingRequest.getRequestData().getRef_id(); 
		    String tnxId = undertakingRequest.getRequestData().getTnx_id();
		    String tnxTypeCode = undertakingRequest.getRequestData().getTnx_type_code(); 
		    String subTnxTypeCode = undertakingRequest.getRequestData().getSub_tnx_type_code();
		    data.getParameters().add("transactiondata", "<bg_tnx_record>"+ xmlString + "</bg_tnx_record>");
		    // Return runs as operation RETURN_TRANSACTION in UNSIGNED mode, with the customer
		    // screen added as a parameter up front.
		    data.getParameters().add("operation", "RETURN_TRANSACTION");
		    data.getParameters().add("mode", "UNSIGNED");
		    data.getParameters().add("tnxtype", tnxTypeCode);
		    data.getParameters().add("tnxid", tnxId);
		    data.getParameters().add("referenceid", refId);
		    data.getParameters().add("screen", SCREEN_NAME);
		    data.getParameters().add("productcode", "BG");
		    String subProdCode = StringUtils.substringBetween(xmlString, "<sub_product_code>", "</sub_product_code>");
		    if(StringUtils.isEmpty(subProdCode)) {
    			subProdCode = undertakingService.getTransactionSubProductCode(data);
    		}
    		if(StringUtils.isNotEmpty(subProdCode)){
    			data.getParameters().add("subproductcode", subProdCode);
    		}
    		data.setScreen(SCREEN_NAME);
		    if(GTPSecurity.isBank(user)){
            	// Removing the existing screen value before adding the bank one leaves
            	// TradeAdminScreen as the only screen value this method has set.
            	data.getParameters().remove("screen");
            	data.getParameters().add("screen", MO_SCREEN_NAME);
            	data.setScreen(MO_SCREEN_NAME);
            }
		    String prodStatCode = StringUtils.substringBetween(xmlString, "<prod_stat_code>", "</prod_stat_code>");
			String provisionalStatus = StringUtils.substringBetween(xmlString, "<provisional_status>", "</provisional_status>");
			if ((StringUtils.isNotEmpty(provisionalStatus) && "Y".equals(provisionalStatus)) || 
					(StringUtils.isNotEmpty(prodStatCode) && ("98".equals(prodStatCode)
							|| "78".equals(prodStatCode) || "79".equals(prodStatCode))) ||
							(StringUtils.isNotEmpty(subTnxTypeCode) && ("88".equals(subTnxTypeCode)
									|| "89".equals(subTnxTypeCode)))) {
			    data.getParameters().add("provisionalStatus", "Y");
			}
			String language = request.getAttribute("language").toString();
			ResultDataWithMessage resultData = new ResultDataWithMessage();
			try{
		    	undertakingService.permissionCheck(data);
		    
		    }catch (GTPException e){
		    	resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
            	return resultData;
		    }
		    // The ref and transaction ids on the result are taken from the request, not from the
		    // service output. No interface bundles are run after a return.
		    resultData = service.returnIU(data);
		    resultData.setRef_id(refId);
		    resultData.setTnx_id(tnxId);
		    resultData.setTnx_type_code(tnxTypeCode); 
		    
		    LOG.debug("Exit returnIU method ");
		    return resultData;
			
	}
	
	/**
	 * Does nothing unless the run data's template info holds "__interface_data_source". A single
	 * object there is wrapped in a one-element list so that both shapes go through the same loop.
	 */
	private void runInterfaceFramework(final RunData data, final String actionCode) {
    	final GTPUser user = (GTPUser) data.getUser();
    	if(data.getTemplateInfo().getTemp("__interface_data_source") != null) {
    		try {
    			final Object o = data.getTemplateInfo().getTemp("__interface_data_source");
    			List objects;
				if(!(o instanceof List)){
					final List tempVector = new ArrayList();
					tempVector.add(o);
					objects = tempVector;
				} else {
					objects = (List) o;
				}
				for (Iterator ite = objects.iterator(); ite.hasNext();) {
					final Object object = ite.next();
					TransactionProductFile tnx = null;
					Bundle bundle = null;
					String tempActionCode = null;
					// A TransactionProductFile is matched to a bundle keyed by action, product,
					// transaction type and sub type joined with dots. For example, action A,
					// product BG, type 01 and a null sub type give "A.BG.01.null", because string
					// concatenation renders null as the text null.
					if (object instanceof TransactionProductFile) {
						tnx = (TransactionProductFile) object;
						tempActionCode = actionCode + "." + tnx.getProduct_code() + "." + tnx.getTnx_type_code() + "." + tnx.getSub_tnx_type_code();
	                    bundle = Interfaces.getBundle(tempActionCode);
	                    // A null bundle means nothing is configured for that key, so the object is
	                    // skipped. Each run gets its own clone of the user, and
	                    // interface_processing_context is set to false before the run.
	                    if (bundle != null) {
	                          // We place a clone of the user
	                          bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
	                          bundle.getEnvironment().setEntry("interface_processing_context", Boolean.valueOf(false));
	                          // We run the interface
	                          bundle.run(tnx);
	                    }
					} else {
	            	   // Any other object is matched by the bare action code alone.
	            	   bundle = Interfaces.getBundle(actionCode);
                       if (bundle != null) {
                             // We place a clone of the user
                             bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
                             bundle.getEnvironment().setEntry("interface_processing_context", Boolean.valueOf(false));
                             // We run the interface
                             bundle.run(object);
                       }
	                }
				}
			} catch (Exception e) {
				// Exceptions from bundle lookup or from a run are caught here and not rethrown, so
				// the calling endpoint still returns its result.
				new GTPException(data, "An error occured during the interfaces jobs.", e);
			}
        }
	}
	
	
	@RequestMapping(value = "/undertaking/customer/defaultvalues", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public DefaultValuesResponse getIUInitiateDefaultValues(HttpServletRequest request, HttpServletResponse response, @RequestBody DefaultValuesRequest defaultDataRequest) throws Exception {
		LOG.debug("getIUInitiateDefaultValues - STARTS");
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		DefaultValuesResponse defaultValuesResponse = new DefaultValuesResponse();
		request.setAttribute("language", "en");
			
	     user = restAPISessionHandler.getGTPUserFromSession(request,defaultDataRequest.getUserData());
		    GTPRunData data = null;
		    userDetails.setUserSelectedLanguage(user, user.getLanguage(),request);
		    data = userDetails.getRunData(request, response, user);
		    if (data == null) {
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
		    	restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
				restExceptionBuilder.buildErrorMessage(resultJson, defaultValuesResponse);
		    	return defaultValuesResponse;
		    }
		   
		    String productCode = defaultDataRequest.getRequestData().getProduct_code();
		    data.getParameters().add("productcode", productCode);
		    // The action code from the request replaces the run data's action only when it is
		    // non-empty.
		    if(defaultDataRequest.getRequestData().getActionCode()!=null && StringUtils.isNotEmpty(defaultDataRequest.getRequestData().getActionCode()))
		{
			data.setAction(defaultDataRequest.getRequestData().getActionCode());
		}
		    // The service returns XML, which is parsed to JSON. The bg_tnx_record root must be
		    // present, since get throws on a missing key, and bg_document is stripped from the
		    // answer.
		    String defaultValues = service.getIUDefaultValues(data);
		    resultJson = XML.toJSONObject(defaultValues);
		    JSONObject jsonObj = (JSONObject) resultJson.get("bg_tnx_record");
			 jsonObj.remove("bg_document");
			 // the file's narratives (<narrative_...><text/></narrative_...>) are the plain texts of the answer
			 for (String key : new ArrayList<>(jsonObj.keySet())) {
				 if (jsonObj.optJSONObject(key) != null && jsonObj.getJSONObject(key).has("text") && jsonObj.getJSONObject(key).length() == 1) {
					 jsonObj.put(key, jsonObj.getJSONObject(key).get("text").toString());
				 }
			 }
			 // present only for a product configured for limits (buildFacilityXML), as the check below reads it
			 final JSONObject facilityDetails = jsonObj.optJSONObject("facility_details");
			 // hasFacilities must equal the string Y. When it does, both
			 // facility_reference_details and facility_date_details must exist, because get throws
			 // on a missing key; ProductDetailsTransformer then turns them into typed lists that
			 // replace the raw values.
			 if(facilityDetails != null && facilityDetails.has("hasFacilities") && "Y".equals(facilityDetails.get("hasFacilities")))
			 {
				 final Object obj = facilityDetails.get("facility_reference_details");
				 final Object date = facilityDetails.get("facility_date_details");
                 List<FacilityDateDetail> resultDateDetails = ProductDetailsTransformer.populateDateDetails(date);
                 facilityDetails.put("facility_date_details", resultDateDetails);
				 List<FacilityReferenceDetail> resultReferenceDetails = ProductDetailsTransformer.popuateFacilityReference(obj);
				 facilityDetails.put("facility_reference_details", resultReferenceDetails);
				 jsonObj.put("facility_details", facilityDetails);
			 }
			 resultJson.put("bg_tnx_record", jsonObj);
			LOG.debug("Default values JSON ",resultJson);
			// The salt list is stored with the request's user data and the run data before the
			// response body is built.
			restAPITokenService.storeSaltListinApplicationCache(defaultDataRequest.getUserData(), data);
		    // Order matters: the success JSON bytes are put into the xmlHttpRequestResponse temp
		    // on the run data just before that run data is passed to addSuccessOrFailureResponse,
		    // which produces the DefaultValuesResponse.
		    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", appendJSONResponse.addSuccessResponse(resultJson, user).getBytes());
		    defaultValuesResponse = (DefaultValuesResponse) appendJSONResponse.addSuccessOrFailureResponse(data,user, DefaultValuesResponse.class);
		    LOG.debug("Default values XML ",defaultValuesResponse);
		    LOG.debug("getIUInitiateDefaultValues - ENDS");
			return defaultValuesResponse;
	}
	
	/**
	 * 
	 * This function deals with the process needed to generate amendment number.
	 * @return the amendment number response.
	 * @throws Exception 
	 */
	@RequestMapping(value = "/undertaking/customer/generateAmendmentNo", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public GenerateAmendmentNoResponseData getAmendmentNumber(HttpServletRequest request, HttpServletResponse response, @RequestBody GenerateAmendmentNoRequest getAmendmentNoRequest) throws Exception {

		LOG.info("Generate Amendment Number - starts");
		JSONObject resultJson = new JSONObject();
		GenerateAmendmentNoResponseData resultData = new GenerateAmendmentNoResponseData();
		final String refId = getAmendmentNoRequest.getRequestData().getRef_id();
	    request.setAttribute("language", "en");
		// Only a null ref_id is rejected here. An id shorter than two characters reaches
		// generateAmendmentNumber, where substring(0,2) throws.
		if (refId == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
			return resultData;
		}
		String amdNo = generateAmendmentNumber(refId);
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final ObjectMapper mapper = new ObjectMapper();
		// Jackson writes the string as a JSON string literal, so an amendment number 3 is appended
		// under amdNo as "\"3\"". The response field instead gets Utils.formatAmdNo applied to the
		// raw value.
		mapper.writeValue(output, amdNo);
		final byte[] amendNum = output.toByteArray();
		resultJson.append("amdNo",new String(amendNum));
		resultData.setAmdNo(Utils.formatAmdNo(amdNo));
		if (!resultJson.has("error")) {
			resultData.setResponse(Localization.getString("en", "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
		}
		return resultData;
	}
	
	
	/**
	 * Returns the next amendment number .
	 * 
	 * @param refId
	 *            - the reference id of the transaction
	 * @return String representation of amendment number.
	 * @throws GTPException 
	 */
	private String generateAmendmentNumber(String refId) throws GTPException {
		int currentAmdNo;
		Connection con = null;
		ResultSet rset = null;
		PreparedStatement pstmt = null;
		if (refId == null) {
			throw new GTPException(null, "Generate Amendment Number, Error, no ref_id:");
		}
		// The product is taken from the first two characters of the reference, uppercased; for
		// example, a reference starting with "bg" selects product BG, and that product's table is
		// queried.
		String productCode = refId.substring(0,2).toUpperCase();
		TransactionProduct file = ProductFactory.newTransactionProduct(productCode);
		List<Object> bindValues = new ArrayList<Object>();
		StringBuilder query = new StringBuilder();
		query.append("select max(amd_no) from ");
		query.append(file.getDatabaseTableName());
		query.append(" where ref_id= ? ");
		// Rows whose prod_stat_code is one of the two bound values are excluded, while the
		// explicit "is null" keeps rows without a status, which NOT IN alone would drop because a
		// comparison with NULL is not true.
		query.append(" and (prod_stat_code not in ( ? , ? ) or prod_stat_code is null)");
		bindValues.add(refId);
		bindValues.add("01");
		bindValues.add("18");
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement( query.toString() );
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery();
			// An aggregate query always returns exactly one row. max is SQL NULL when no row
			// matches, which getString reports as null, so the count starts at 0 and the first
			// amendment is 1.
			rset.next();
			currentAmdNo = (rset.getString( 1 )!=null) ? rset.getInt( 1 ) : 0;	
			// On success the result set and statement are closed and the connection released
			// before the finally block's closeResources runs too; both catch blocks do the same
			// cleanup and then rethrow as a GTPException naming the ref_id.
			rset.close();
			pstmt.close();
			rset = null;
			pstmt = null;
			PoolBrokerService.releaseConnection(con);
		} catch (SQLException sqle) {
			try{
				if (rset != null) { rset.close(); }
				if (pstmt != null) { pstmt.close(); }
				PoolBrokerService.releaseConnection(con);
			} catch(Exception e){
				new GTPException(null, e.toString(), e);
			}
			throw new GTPException( null,
					"Generate Amendment Number, ref_id = " + refId,
					sqle );
		} catch (Exception e) {
			try {
				if (rset != null) {
					rset.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception ee) {
				new GTPException(null, ee.toString(), ee);
			}
			throw new GTPException(null,
					new StringBuilder("Generate Amendment Number, ref_id = ")
							.append(refId).toString(), e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		// The result is one above the highest counted amendment, as a decimal string; for example,
		// a maximum of 2 gives "3".
		return (new Integer( currentAmdNo + 1 ).toString());
	}
	
	/***
	 * This function deals with the process needed to fetch Provisional Status for all Issued Undertakings.
	 * @return provisionalStatus - Y/N based on the type of Issued Undertakings
	 * @throws Exception 
	 * ***/
	@RequestMapping(value = "/undertaking/customer/provisionalStatus", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	@ResponseBody
	public GetProvisionalStatusResponseData provisionalStatus(HttpServletRequest request, HttpServletResponse response , @RequestBody GetProvisionalStatusRequest getProvisionalStatusRequest) throws Exception {
		LOG.debug("Fetch Provisional Status- START");
		JSONObject resultJSON = new JSONObject();
		GTPUser user = null;
		GetProvisionalStatusResponseData resultData = new GetProvisionalStatusResponseData();
		request.setAttribute("language", "en");
			
		//validate the session id
		user = restAPISessionHandler.getGTPUserFromSession(request,getProvisionalStatusRequest.getUserData());
		// Unlike the transaction endpoints, this one does not set the user's selected language
		// before building the run data.
		GTPRunData data = userDetails.getRunData(request, response, user);
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
			resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
			return resultData;
		}
		String productCode = getProvisionalStatusRequest.getRequestData().getProductCode();
		String subProductCode = getProvisionalStatusRequest.getRequestData().getSubProductCode();
		String undertakingTypeCode = getProvisionalStatusRequest.getRequestData().getUndertakingType();
		// The flag is decided by the service from the product code, sub-product code, undertaking
		// type and the session user.
		String provisionalStatus = service.getProvisionalStatusFlag(productCode, subProductCode, user , undertakingTypeCode);
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final ObjectMapper mapper = new ObjectMapper();
		// The flag is appended to resultJSON as a JSON string literal, while the response object
		// carries the raw value from the service.
		mapper.writeValue(output, provisionalStatus);
		final byte[] provisionalStatusFlag = output.toByteArray();
		resultJSON.append("provisionalStatus",new String(provisionalStatusFlag));
		resultData.setProvisionalStatus(provisionalStatus);
		if (!resultJSON.has("error")) {
			resultData.setResponse(Localization.getString("en", "REST_API_SUCCESS"));
		} else {
			resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
		}
		return resultData;
	}
	

}
