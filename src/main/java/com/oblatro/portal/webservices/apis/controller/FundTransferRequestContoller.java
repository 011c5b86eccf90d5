/*
 * Starts three kinds of payment flow over REST: bill payment, a fund transfer from an MT103
 * message, and internal, third-party or domestic fund transfers. They are driven through the
 * portal's fund transfer portlet rather than the Turbine action loader. Each handler resolves the
 * session user, runs bean validation and obtains run data. It then writes screen, option, channel
 * and action values into that run data. The portlet renders XML under restAPIxml, which is
 * converted to JSON, stripped of per-flow fields and stored as bytes in the template temp slot
 * xmlHttpRequestResponse. The final typed result is then built from the same run data.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.cash.product.ft.portlets.FundTransferPortlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.BillPaymentRequest;
import com.oblatro.portal.webservices.apis.pojo.request.FundTransferRequest;
import com.oblatro.portal.webservices.apis.pojo.request.Mt103Request;
import com.oblatro.portal.webservices.apis.pojo.response.BillPaymentInitiateResponseData;
import com.oblatro.portal.webservices.apis.pojo.response.FundtransferInitiateMT103ResponseData;
import com.oblatro.portal.webservices.apis.pojo.response.FundtransferInitiateResponseData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.ecs.ElementContainer;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value="",description="This service will allow the user to generate a bill payment request to a payee. ")
public class FundTransferRequestContoller extends HttpServlet{
	
	@Autowired
	RestAPISessionHandler restAPISessionHandler;
	@Autowired
	GetUserDetails getUserDetails;
	@Autowired
	RequestParametersValidator requestParametersValidator;
	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	@Autowired
	AppendJSONResponse appendJSONResponse;
	/**
	 * After each portlet call, this stores a salt list for the caller's user data in the
	 * application cache.
	 */
	@Autowired
	RestAPITokenService restAPITokenService;

	private static final long serialVersionUID = -5264123802194056750L;
	
	/**This service will initiate the Bill payment using the Bill Payee id.
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/billpayment/initiate/", method = RequestMethod.POST, consumes = {"application/json"}, produces = {"application/json"})
	@ResponseBody
	public BillPaymentInitiateResponseData inititeBillPayment(HttpServletRequest request, HttpServletResponse response,
			@Valid @ApiParam(value = "Change Request Object. Request-Params:[Mandatory(@key:option,@val:pick from GetBillPaymentList),Mandatory(@key:tnxtype,@val:01),Mandatory(@key:featureid,@val:billpayeeid from GetBillPaymentList)]",
			required = true) @RequestBody BillPaymentRequest requestBody, Errors errors) throws Exception { 
		
		JSONObject resJSON = new JSONObject();
		request.setAttribute("language", "en");
		GTPUser user = null; 
		GTPRunData data = null;
		BillPaymentInitiateResponseData resultData = new BillPaymentInitiateResponseData();
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request,requestBody.getUserData());
		// Validation runs before getRunData here, the reverse of the language and password
		// controllers, so invalid input returns before any run data is requested.
		if (requestParametersValidator.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
	        return resultData;
	    }
		data = getUserDetails.getRunData(request, response, user);
		 // Missing run data yields REST_API_FAILED with the LOGGEDIN_ERROR_MESSAGE key.
		 if (data == null) {
			 restExceptionBuilder.buildErrorMessage(
	                    request,
	                    resJSON,
	                    "response",
	                    "REST_API_FAILED");
	            restExceptionBuilder.buildErrorMessage(request, resJSON,
	                    "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
	            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
	            return resultData;
	        } 
		// Only featureid comes from the body. tnxtype and option are fixed to LIST and BILLP here,
		// and the action name is set as a literal rather than through an action provider.
		data.getParameters().add("featureid", requestBody.getRequestData().getFeatureid());
		data.getParameters().add("tnxtype", "LIST");
		data.getParameters().add("option", "BILLP");
		data.getParameters().add("channel", "restAPI");
		data.getParameters().add("screen", "FundTransferScreen");
		data.setAction("InitBPFromScratchList");
		
		// The portlet is built from its registry entry and given the run data carrying the action
		// name; nothing here calls ActionLoader.
		Entry ftPortlet = PortletRegistry.getInstance().getEntry("FundTransferPortlet");
        FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(ftPortlet, data, true);
        ElementContainer ctx = portlet.initiateFTFromScratch(data);
        // The portlet's output is XML text stored in the restAPIxml attribute. XML.toJSONObject
        // turns its elements into nested keys, and the result replaces the JSON object used so far
        // for errors.
        resJSON = XML.toJSONObject(ctx.getAttribute("restAPIxml"));
        
        //for storing salt list
        restAPITokenService.storeSaltListinApplicationCache(requestBody.getUserData(), data);
        
        // Bill payment replies drop their own set of fields before the reply is built.
        appendJSONResponse.removeFTBillPaymentResponseFields( resJSON );
	    // The JSON is serialised, its HTML entities are unescaped (for example &amp; becomes &),
	    // and the text is parsed again. It is then wrapped as a success reply and stored as bytes
	    // in the temp slot before the next call, which receives the same run data.
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", appendJSONResponse.addSuccessResponse(new JSONObject(
                StringEscapeUtils.unescapeHtml(resJSON.toString())), user).getBytes());
        // This call can produce either a success or a failure result; the cast relies on the class
        // argument.
        resultData = (BillPaymentInitiateResponseData) appendJSONResponse.addSuccessOrFailureResponse(data, user, BillPaymentInitiateResponseData.class);
        return resultData;

	}
	/**This service will initiate a fund transfer from MT103
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/fundtransfer/initiate/mt103/", method = RequestMethod.POST, consumes = {"application/json"}, produces = {"application/json"})
	@ResponseBody
	public FundtransferInitiateMT103ResponseData initiateMt103(HttpServletRequest request, HttpServletResponse response,
			@Valid @ApiParam(value = "Change Request Object. Request-Params:[Mandatory(@key:operation,@val:SCRATCH),Mandatory(@key:option,@val:MT103)]",
			required = true) @RequestBody Mt103Request requestBody, Errors errors) throws Exception { 
		
		JSONObject resJSON = new JSONObject();
		request.setAttribute("language", "en");
		GTPUser user = null; 
		GTPRunData data = null;
		FundtransferInitiateMT103ResponseData resultData = new FundtransferInitiateMT103ResponseData();
		user = restAPISessionHandler.getGTPUserFromSession(request,requestBody.getUserData());
		
		// As in bill payment, validation comes before the run-data lookup.
		if (requestParametersValidator.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
	        return resultData;
	    }
		data = getUserDetails.getRunData(request, response, user);
		 if (data == null) {
			 restExceptionBuilder.buildErrorMessage(
	                    request,
	                    resJSON,
	                    "response",
	                    "REST_API_FAILED");
	            restExceptionBuilder.buildErrorMessage(request, resJSON,
	                    "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
	            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
	            return resultData;
	        } 
	
		// All four parameters and the action name are fixed values; apart from validation, the
		// request body contributes only its user data.
		data.getParameters().add("screen", "FundTransferScreen");
		data.getParameters().add("operation", "SCRATCH");
		data.getParameters().add("option", "MT103");
		data.getParameters().add("channel", "restAPI");
		data.setAction("InitREFromMT103");
		
		Entry ftPortlet = PortletRegistry.getInstance().getEntry("FundTransferPortlet");
        FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(ftPortlet, data, true);
        // This is the same portlet entry point as bill payment; only the run-data parameters and
        // the action differ.
        ElementContainer ctx = portlet.initiateFTFromScratch(data);
        resJSON = XML.toJSONObject(ctx.getAttribute("restAPIxml"));
        
        //for storing salt list
        restAPITokenService.storeSaltListinApplicationCache(requestBody.getUserData(), data);
         
        // MT103 replies are trimmed with their own field list and, unlike bill payment, are stored
        // without HTML unescaping.
        appendJSONResponse.removeFTMT103ResponseFields( resJSON );
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", appendJSONResponse.addSuccessResponse(resJSON, user).getBytes());
        // The typed result is built from the run data that now carries the stored reply bytes.
        resultData = (FundtransferInitiateMT103ResponseData) appendJSONResponse.addSuccessOrFailureResponse(data, user, FundtransferInitiateMT103ResponseData.class);
        return resultData;


	}
	/**
	 * This service will generate a Fund transfer request (Internal, Third Party, Domestic)to a payee.
	 * @param request
	 * @param response
	 * @param fundTransferRequest
	 * @param errors
	 * @return
	 * @throws Exception
	 */
	
	
	@RequestMapping(value = {"/fundtransfer/initiate/int/", "/fundtransfer/initiate/tpt/", 
								"/fundtransfer/initiate/dom/"}, method = RequestMethod.POST, consumes = {"application/json"}, produces = {"application/json"})
	@ResponseBody
	public FundtransferInitiateResponseData fundTransferRequest(HttpServletRequest request, HttpServletResponse response,
			@Valid @RequestBody FundTransferRequest fundTransferRequest, Errors errors) throws Exception { 
		
		JSONObject resJSON = new JSONObject();
		request.setAttribute("language", "en");
		GTPUser user = null; 
		GTPRunData data = null;
		FundtransferInitiateResponseData resultData = new FundtransferInitiateResponseData();
		// One handler serves three paths; the transfer type is taken from the path, not from the
		// body.
		user = restAPISessionHandler.getGTPUserFromSession(request,fundTransferRequest.getUserData());
		
		if (requestParametersValidator.validateInputParameters(errors, resJSON, request, user, response)) {
			restExceptionBuilder.buildErrorMessage(resJSON, resultData);
	        return resultData;
	    }
		data = getUserDetails.getRunData(request, response, user);
		 if (data == null) {
			 restExceptionBuilder.buildErrorMessage(
	                    request,
	                    resJSON,
	                    "response",
	                    "REST_API_FAILED");
	            restExceptionBuilder.buildErrorMessage(request, resJSON,
	                    "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
	            restExceptionBuilder.buildErrorMessage(resJSON, resultData);
	            return resultData;
	        }
		// The path info must be non-null and end with a slash, because the three characters before
		// that slash name the type. For "/fundtransfer/initiate/tpt/" the substring from length-4
		// to length-1 is "tpt", which gives SCRATCH_TPT. Locale.ROOT keeps upper-casing
		// independent of the server locale.
		String option = "SCRATCH_"+ request.getPathInfo().substring(request.getPathInfo().length()-4, request.getPathInfo().length()-1).toUpperCase(Locale.ROOT);
		data.getParameters().add("option", option);
		// Each mapped suffix selects its own init action; any other suffix leaves the action unset
		// by this method.
		if(option.equals("SCRATCH_INT")) {
			data.setAction("InitInternalFTFromScratch");
		}
		else if(option.equals("SCRATCH_TPT")) {
			data.setAction("InitThirdPartyFTFromScratch");
		}
		else if(option.equals("SCRATCH_DOM")) {
			data.setAction("InitDomesticFTFromScratch");
		}
		
		data.getParameters().add("screen", "FundTransferScreen");
		data.getParameters().add("channel", "restAPI");
		
		// The portlet path is shared with the other two handlers; the option and action set above
		// decide what it initiates.
		Entry ftPortlet = PortletRegistry.getInstance().getEntry("FundTransferPortlet");
        FundTransferPortlet portlet = (FundTransferPortlet) PortletFactory.getPortlet(ftPortlet, data, true);
        ElementContainer ctx = portlet.initiateFTFromScratch(data);
        resJSON = XML.toJSONObject(ctx.getAttribute("restAPIxml"));
        //for storing salt list
        restAPITokenService.storeSaltListinApplicationCache(fundTransferRequest.getUserData(), data);
        
        // Plain fund transfer replies use their own field list and, like MT103, are stored without
        // HTML unescaping.
        appendJSONResponse.removeFTResponseFields( resJSON );
	    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", appendJSONResponse.addSuccessResponse(resJSON, user).getBytes());
        // The final result is built from the run data holding the stored reply; the cast relies on
        // the class argument.
        resultData = (FundtransferInitiateResponseData) appendJSONResponse.addSuccessOrFailureResponse(data, user, FundtransferInitiateResponseData.class);
        return resultData;

	}
	
}
