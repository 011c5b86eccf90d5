/*
 * Exposes two JSON POST endpoints that save a beneficiary or a bank for the session user's company
 * through the customer system features portlet. Each handler resolves the user and run data, and
 * returns an error result if run data is missing. It then converts the request bean to a Map with
 * Jackson and wraps it in a JSONObject with a branch code and the company id. That object is
 * turned into XML and wrapped in a static_beneficiary or static_bank element. The wrapped XML is
 * placed in the run data parameters as transactiondata before the portlet is called with that run
 * data, and the text of the element it returns becomes the response.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.request.CSFBankRequest;
import com.peltedex.portal.webservices.apis.pojo.request.CSFBeneficiaryRequest;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.customer.portlets.CustomerSystemFeaturesPortlet;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;

import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ConcreteElement;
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

/**
 * Requests reach this class through the Spring request mappings below; the autowired services are
 * shared across requests.
 */
@Controller
@Api(value = "", description = "This service will create Counterparties and banks")
public class CustomerSystemFeaturesController extends HttpServlet {

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	GetUserDetails userDetails;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	RestAPITokenService restAPITokenService;

	@Autowired
	OpenApiRunData openAPIRunData;

	private static final Logger LOG = LoggerFactory.getLogger(CustomerSystemFeaturesController.class);

	/**
	 * Handles POST /beneficiary/save with a JSON CSFBeneficiaryRequest body; the result's response
	 * text is the string form of the element the portlet returns.
	 */
	@RequestMapping(value = "/beneficiary/save", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseBody
	public ResultData saveCounterparty(HttpServletRequest request, HttpServletResponse response,
			@RequestBody CSFBeneficiaryRequest beneficiaryRequest, Errors errors)
			throws Exception {
		LOG.debug("Enter saveCounterparty method ");
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		ResultData result = new ResultData();
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, beneficiaryRequest.getUserData());
		// The company id is read as soon as the user is resolved and later added to the payload,
		// tying the saved beneficiary to the session user's company.
		int companyId = user.getCompanyId();
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);
		// Missing run data ends the request here, with REST_API_FAILED as response and
		// LOGGEDIN_ERROR_MESSAGE as error message, and nothing is saved.
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, result);
			return result;
		}
		ObjectMapper objectMapper = new ObjectMapper();
		// Jackson turns the bean's properties into a map keyed by property name, which org.json
		// then wraps so it can be rendered as XML.
		Map<String, Object> map = objectMapper.convertValue(beneficiaryRequest, Map.class);
		JSONObject json = new JSONObject(map);
		// append stores each value inside a one-element JSON array, and XML.toString writes such
		// an array as one element per item, so brch_code becomes <brch_code>0001</brch_code> and a
		// company id of 42 becomes <company_id>42</company_id>.
		json.append("brch_code", "0001");
		json.append("company_id", companyId);
		// XML.toString of an object given without a tag name yields sibling elements with no root,
		// which is why the next line wraps it in a static_beneficiary element.
		String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml :"+xmlString);
		// The run data carries the XML payload as transactiondata into the portlet call; only the
		// beneficiary path also adds an empty featureid parameter.
		data.getParameters().add("transactiondata", "<static_beneficiary>"+xmlString+"</static_beneficiary>");
		data.getParameters().add("featureid","");
		ConcreteElement concreteElement = saveBeneficiary(data);
		result.setResponse(concreteElement.toString());
		LOG.debug("Exit saveCounterparty method ");
		return result;
	}
	
	/**
	 * Handles POST /bank/save like the beneficiary endpoint; it differs in the request type, the
	 * static_bank wrapper, the portlet method called and the absence of a featureid parameter.
	 */
	@RequestMapping(value = "/bank/save", method = RequestMethod.POST, consumes = {
			MediaType.APPLICATION_JSON_VALUE }, produces = { MediaType.APPLICATION_JSON_VALUE })
	@ResponseBody
	public ResultData saveBank(HttpServletRequest request, HttpServletResponse response,
			@RequestBody CSFBankRequest bankRequest, Errors errors)
			throws Exception {
		LOG.debug("Enter saveBank method ");
		JSONObject resultJson = new JSONObject();
		GTPUser user = null;
		ResultData result = new ResultData();
		request.setAttribute("language", "en");
		user = restAPISessionHandler.getGTPUserFromSession(request, bankRequest.getUserData());
		int companyId = user.getCompanyId();
		GTPRunData data = null;
		userDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		data = userDetails.getRunData(request, response, user);
		if (data == null) {
			restExceptionBuilder.buildErrorMessage(request, resultJson, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJson, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJson, result);
			return result;
		}
		ObjectMapper objectMapper = new ObjectMapper();
		Map<String, Object> map = objectMapper.convertValue(bankRequest, Map.class);
		JSONObject json = new JSONObject(map);
		json.append("brch_code", "0001");
		json.append("company_id", companyId);
		String xmlString = XML.toString(json);
		LOG.debug("Incoming json to xml :"+xmlString);
		// The bank payload is wrapped in a static_bank element before being stored as
		// transactiondata.
		data.getParameters().add("transactiondata", "<static_bank>"+xmlString+"</static_bank>");

		// Resolves by argument type to the saveBank(GTPRunData) overload below, not to this
		// handler.
		ConcreteElement concreteElement = saveBank(data);
		result.setResponse(concreteElement.toString());
		LOG.debug("Exit saveBank method ");
		return result;
	}

	
	/**
	 * Both handlers put transactiondata into the run data before calling these delegates, each of
	 * which gets the portlet for that run data and calls its matching save method.
	 */
	public ConcreteElement saveBeneficiary(GTPRunData data) throws Exception {
		
		CustomerSystemFeaturesPortlet  portlet = getCustomerSystemFeaturesPortlet(data);
		return portlet.saveBeneficiaries(data);
	}
	
	public ConcreteElement saveBank(GTPRunData data) throws Exception {
		
		CustomerSystemFeaturesPortlet  portlet = getCustomerSystemFeaturesPortlet(data);
		return portlet.saveBanks(data);
	}
	
	/**
	 * Looks up the registry entry named CustomerSystemFeaturesPortlet and asks PortletFactory for
	 * a portlet built with the run data; the result is cast, so a differently typed registered
	 * portlet would throw ClassCastException.
	 */
	private CustomerSystemFeaturesPortlet getCustomerSystemFeaturesPortlet(GTPRunData data) throws PortletException {
		LOG.debug("START :: getPortlet() ");
		Entry entry = PortletRegistry.getInstance().getEntry("CustomerSystemFeaturesPortlet");
		CustomerSystemFeaturesPortlet portlet = (CustomerSystemFeaturesPortlet) PortletFactory.getPortlet(entry, data, true);
		LOG.debug("END :: getPortlet() ");
		return portlet;
	}

}
