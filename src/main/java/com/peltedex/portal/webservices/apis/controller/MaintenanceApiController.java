/*
 * Exposes two JSON POST endpoints that update entity details and customer references. Each
 * endpoint resolves the session user from the request's user data, sets the user's language and
 * builds run data. It turns the payload into a map and then into XML with org.json, and reads the
 * product code from that XML. The XML is wrapped in a "<code>_tnx_record" element and stored as
 * the transactiondata parameter, along with operation, option and product code. After a permission
 * check on the run data, the work goes to MaintenanceService. The customer reference path also
 * runs interface bundles afterwards through runInterfaceFramework.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.services.MaintenanceService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.request.CustomerReferenceMaintenanceRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.request.MaintenanceRequest;
import com.oblatro.portal.trade.webservices.apis.services.UndertakingService;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value = "", description = "This service is used for Maintenance of all products.")
public class MaintenanceApiController {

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
	MaintenanceService maintenanceService;

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	UndertakingService undertakingService;

	private static final Logger LOG = LoggerFactory.getLogger(MaintenanceApiController.class);
	
	/**
	 * Reads the "__interface_data_source" temp value from the run data's template info and runs a
	 * matching interface bundle on each item. A single object is wrapped as a one-element list.
	 * For a TransactionProductFile, the bundle code is action.product.tnxType.subTnxType; action
	 * "SAVE", product "BG", type "01" and sub type "02" give "SAVE.BG.01.02". Other items use the
	 * action code alone. Items whose bundle code has no registered bundle are skipped.
	 */
	private void runInterfaceFramework(RunData data, String actionCode){
		GTPUser user = (GTPUser) data.getUser();
		
		// When nothing was stored in the temp slot, no bundle runs at all.
		if(data.getTemplateInfo().getTemp("__interface_data_source")!=null){
			try{
				Object o = data.getTemplateInfo().getTemp("__interface_data_source");
				
				List objects;
				if(!(o instanceof List)){
					List tempVector = new ArrayList();
					tempVector.add(o);
					objects = tempVector;
				}else{
					objects = (List) o;
				}

				Iterator ite = objects.iterator();
				while(ite.hasNext()){

					Object object = ite.next();
					TransactionProductFile tnx = null;
					String bundleCode = null;
					if(object instanceof TransactionProductFile){
						tnx = (TransactionProductFile)object;
						bundleCode = actionCode+"."+tnx.getProduct_code()+"."+tnx.getTnx_type_code()+"."+tnx.getSub_tnx_type_code();
						Bundle bundle = Interfaces.getBundle(bundleCode);
						if(bundle!=null){
							// Every bundle gets its own clone of the user and
							// interface_processing_context set to false before it runs.
							bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
							bundle.getEnvironment().setEntry("interface_processing_context", false);
							bundle.run(tnx);
						}
					}else {
						Bundle bundle = Interfaces.getBundle(actionCode);
						if(bundle!=null){
							bundle.getEnvironment().setEntry("user", Interfaces.clone(user));
							bundle.getEnvironment().setEntry("interface_processing_context", false);
							bundle.run(object);
						}
					}
				}
			}catch(Exception e){
				// An exception ends the loop, so later items are not run. It is handed to a
				// GTPException built with the run data, and the method returns normally to its
				// caller.
				new GTPException(data,"An error occured during the interfaces jobs.",e);
			}
		}
	}

	/*API for updateEntity: entity changes like address , customer details */
@RequestMapping(value = "/customer/updateEntity", method = RequestMethod.POST, consumes = {
	"application/json" }, produces = { "application/json" })
@ResponseBody
public ResultDataWithMessage updateEntity(
		HttpServletRequest request,
		HttpServletResponse response,
		@RequestBody 	MaintenanceRequest maintenanceRequest,
		Errors errors)
	throws Exception {
		// Handles POST /customer/updateEntity. Only the request's requestData part is turned into
		// transaction XML; its user data is used to find the session user.
		LOG.debug("Enter updateEntity method ");
		JSONObject resultJson = new JSONObject();
        GTPUser user = null;
        // The language attribute starts as "en". It is read back below to localize a
        // permission-check message.
        request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, maintenanceRequest.getUserData());
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);	
		// Without run data, the result carries REST_API_FAILED as the response and
		// LOGGEDIN_ERROR_MESSAGE as the error message, and nothing is saved.
		if(data==null){
			ResultDataWithMessage result = new ResultDataWithMessage();
			restExceptionBuilder.buildErrorMessage(request, resultJson,"response", "REST_API_FAILED"); 
	        restExceptionBuilder.buildErrorMessage(request, resultJson,"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
	        restExceptionBuilder.buildErrorMessage(resultJson, result);
	        return result;
		}
		
		
		// Annotations are ignored on this fresh mapper, so map keys are the plain bean property
		// names. XML.toString then renders each key as an element: {"product_code":"BG"} becomes
		// "<product_code>BG</product_code>".
		ObjectMapper objectMapper = new ObjectMapper();
		Map<String, Object> map = 
				 objectMapper.configure(MapperFeature.USE_ANNOTATIONS, false).convertValue(maintenanceRequest.getRequestData(), Map.class);
	    JSONObject json = new JSONObject(map);
	    String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml :"+xmlString);
	    
	    // substringBetween takes the first matching element, or null when the tag is absent. A
	    // missing product code returns only REST_API_FAILED.
	    String productCode = StringUtils.substringBetween(xmlString, "<product_code>", "</product_code>");
	    if(productCode==null){
			ResultDataWithMessage result = new ResultDataWithMessage();
			restExceptionBuilder.buildErrorMessage(request, resultJson,"response", "REST_API_FAILED");
	        restExceptionBuilder.buildErrorMessage(resultJson, result);
	        return result;
	    }
	    // Product code "BG" gives the wrapper "<bg_tnx_record>...</bg_tnx_record>" around the
	    // converted XML.
	    String xmlStartTag="<"+productCode.toLowerCase()+"_tnx_record"+">";
	    String xmlEndTag="</"+productCode.toLowerCase()+"_tnx_record"+">";
		data.getParameters().add("transactiondata", xmlStartTag+xmlString+xmlEndTag);
		
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("productcode", productCode);
		data.getParameters().add("option", "UPDATE_ENTITY");
		
		// The screen is chosen by substring, with "BG" tested first. A code containing neither
		// leaves the screen unchanged.
		if(productCode.contains("BG"))
			 data.setScreen("IssuedUndertakingScreen");
		else if(productCode.contains("BR"))
			 data.setScreen("ReceivedUndertakingScreen");
		String language = request.getAttribute("language").toString();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		// A failed permission check returns just the localized message, and saveEntity is not
		// called.
		try{
			undertakingService.permissionCheck(data);
		}catch(GTPException e){
			resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
			return resultData;
		}
		resultData = maintenanceService.saveEntity(data);
		
		LOG.debug("Exit updateEntity method ");
		return resultData;
	}
	/*
	 API for update customer reference
	*/
	@RequestMapping(value = "/customer/updateCustomerReference", method = RequestMethod.POST, consumes = {
		"application/json" }, produces = { "application/json" })
	@ResponseBody
	public ResultDataWithMessage updateCustomerReference(
			HttpServletRequest request,
			HttpServletResponse response,
			@RequestBody 	CustomerReferenceMaintenanceRequest maintenanceRequest,
			Errors errors)
		throws Exception {
			// Handles POST /customer/updateCustomerReference. Unlike updateEntity, the whole
			// request object, user data included, is converted to XML, and this happens before the
			// session lookup.
			LOG.debug("Enter updateCustomerReference method ");
		ObjectMapper objectMapper = new ObjectMapper();
		Map<String, Object> map = 
				 objectMapper.configure(MapperFeature.USE_ANNOTATIONS, false).convertValue(maintenanceRequest, Map.class);
	    JSONObject json = new JSONObject(map);
	    String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml :"+xmlString);
		JSONObject resultJson = new JSONObject();
        GTPUser user = null;
        ResultDataWithMessage resultData = new ResultDataWithMessage();
        request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, maintenanceRequest.getUserData());
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);	
		if(data==null){
			restExceptionBuilder.buildErrorMessage(request, resultJson,"response", "REST_API_FAILED"); 
	        restExceptionBuilder.buildErrorMessage(request, resultJson,"errorMessage", "LOGGEDIN_ERROR_MESSAGE");
	        restExceptionBuilder.buildErrorMessage(resultJson, resultData);
	        return resultData;
		}
		// Each value is null when its element is absent. The product code is uppercased, which
		// keeps null as null, so "bg" becomes "BG" here and is lowercased again for the wrapper
		// tag.
		String refId = StringUtils.substringBetween(xmlString, "<ref_id>", "</ref_id>");
		String tnxId = StringUtils.substringBetween(xmlString, "<tnx_id>", "</tnx_id>");
		String tnxTypeCode = StringUtils.substringBetween(xmlString, "<tnx_type_code>", "</tnx_type_code>");
		String productCode = StringUtils.upperCase(StringUtils.substringBetween(xmlString, "<product_code>", "</product_code>"));
		if(productCode==null){
			restExceptionBuilder.buildErrorMessage(request, resultJson,"response", "REST_API_FAILED");
	        restExceptionBuilder.buildErrorMessage(resultJson, resultData);
	        return resultData;
		}
	    String xmlStartTag="<"+productCode.toLowerCase()+"_tnx_record"+">";
	    String xmlEndTag="</"+productCode.toLowerCase()+"_tnx_record"+">";
		data.getParameters().add("transactiondata", xmlStartTag+xmlString+xmlEndTag);
		
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("option", "UPDATE_CUSTOMER_REF");
		data.getParameters().add("productcode", productCode);
		if(productCode.contains("BG"))
			 data.setScreen("IssuedUndertakingScreen");
		else if(productCode.contains("BR"))
			 data.setScreen("ReceivedUndertakingScreen");
		String language = request.getAttribute("language").toString();
		try{
			undertakingService.permissionCheck(data);
		}catch(GTPException e){
			resultData.setMessage(Localization.getGTPString(language, e.getMessage()));
			return resultData;
		}
		// Transaction type, transaction id and reference id are added only after the permission
		// check. The transaction id is added only when it is non-empty.
		data.getParameters().add("tnxtype", tnxTypeCode);
		if(StringUtils.isNotEmpty(tnxId))
			data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("referenceid", refId);
		resultData = maintenanceService.saveCustomerRef(data);
		// Interface bundles run after the save, using the run data's action code. Their errors do
		// not change the returned result.
		runInterfaceFramework(data, data.getAction());
		LOG.debug("Exit updateCustomerReference method ");
		return resultData;
	}
	
	
	
}
