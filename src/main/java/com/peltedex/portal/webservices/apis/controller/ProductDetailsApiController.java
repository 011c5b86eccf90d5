/*
 * Serves the master and transaction detail lookups. Each resolves the caller's user from the
 * session, builds run data for that user, loads the record as JSON through ProductDetailsService
 * and binds it to a product-specific class for the response. Both methods follow the same order:
 * session lookup, run-data check, parameter setup, service call, then binding. Each failing step
 * answers 500 with whatever the wrapper holds at that point. The transaction path also rewrites
 * facility details, to-do lists and the applicant reference inside the JSON before binding.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.LinkedCustomerReferences;
import com.peltedex.portal.webservices.apis.pojo.request.GetMasterRequest;
import com.peltedex.portal.webservices.apis.pojo.request.GetTransactionRequest;
import com.peltedex.portal.webservices.apis.pojo.response.GetMasterResponseData;
import com.peltedex.portal.webservices.apis.pojo.response.GetTransactionResponseData;
import com.peltedex.portal.webservices.apis.services.ProductDetailsService;
import com.peltedex.portal.webservices.apis.services.ProductDetailsTransformer;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityDateDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityReferenceDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.TodoList;
import com.oblatro.portal.trade.webservices.apis.pojo.request.Product;
import com.oblatro.portal.trade.webservices.apis.pojo.request.Transaction;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetStaticDataService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class ProductDetailsApiController implements ProductDetailsApi {

	private static final Logger LOG = LoggerFactory.getLogger(ProductDetailsApiController.class);

	/**
	 * Set through the constructor. Spring injects a proxy that resolves to the current request, so
	 * this single controller instance can serve concurrent calls.
	 */
	private final HttpServletRequest request;

	@Autowired
	GetUserDetails userDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	ProductDetailsService productDetailsService;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;

	@Autowired
	RestAPITokenService restAPITokenService;

	/**
	 * Both bindings use this mapper through readerFor with FAIL_ON_UNKNOWN_PROPERTIES turned off.
	 * Its other settings still apply.
	 */
	@Autowired
	ObjectMapper objectMapper;

	/**
	 * The masterDetails and transactionDetails keys wrap the record in the service's JSON. The
	 * remaining keys are nested inside the transaction record and are rewritten before binding.
	 */
	private static final String MASTER_DETAILS = "masterDetails";
	private static final String TRANSACTION_DETAILS = "transactionDetails";
	private static final String FACILITY_DETAILS = "facility_details";
	private static final String FACILITY_REFERENCE = "facility_reference_details";
	private static final String FACILITY_DATE = "facility_date_details";
	private static final String HAS_FACILITIES = "hasFacilities";
	private static final String TODO_LISTS = "todo_lists";
	private static final String TODO_LIST = "todo_list";

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	public ProductDetailsApiController(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * Trace for a found record: the session user and run data resolve, and referenceid,
	 * productcode and channel=restAPI are added. The service then returns {masterDetails:{...}},
	 * which is bound to the product's class and returned with 200 and a localised success text.
	 * Every other path returns 500.
	 */
	@Override
	public ResponseEntity<GetMasterResponseData> getMasterDetails(
			@ApiParam(value = "", required = true) @Valid @RequestBody GetMasterRequest getMasterRequest) {

		LOG.debug("Fetch Master Details - START");
		JSONObject resultJSON = new JSONObject();
		GTPUser user = null;

		GetMasterResponseData resultData = new GetMasterResponseData();

		// The request carries language "en" for the rest of this call. The not-found branch also
		// uses "en" explicitly, while the success text uses the user's language.
		request.setAttribute("language", "en");

		GTPRunData data = null;

		try {

			// The user is looked up from the session using the body's userData. A TurbineException
			// from this lookup or from the run-data build ends the call with 500 and an empty
			// wrapper.
			user = restAPISessionHandler.getGTPUserFromSession(request, getMasterRequest.getUserData());
			// The run data is built for that user, with null as the second argument. A null result
			// is handled in the next block.
			data = userDetails.getRunData(request, null, user);

		} catch (TurbineException e) {
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<GetMasterResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		// Both keyed messages are added to resultJSON before the overload that takes resultData is
		// called with it, so these three calls must stay in this order.
		if (data == null) {

			restExceptionBuilder.buildErrorMessage(request, resultJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJSON, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJSON, resultData);
			LOG.debug("Error Fetching Master details.");
			return new ResponseEntity<GetMasterResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		// requestData is read without a null check. This line sits outside both try blocks, so an
		// exception here leaves the method instead of producing the 500 response.
		String refId = getMasterRequest.getRequestData().getRefId();
		String productCode = getMasterRequest.getRequestData().getProductCode();
		
		// The parameter keys are lowercase. Both methods of this controller set channel to
		// restAPI.
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("productcode", productCode);
		data.getParameters().add("channel", "restAPI");

		// The action is replaced only when actionCode is non-empty. A null or "" actionCode leaves
		// the run data's current action in place.
		if (getMasterRequest.getRequestData().getActionCode() != null && StringUtils.isNotEmpty(getMasterRequest.getRequestData().getActionCode())) {
			data.setAction(getMasterRequest.getRequestData().getActionCode());
		}
		
		try {
			
			// The service's JSON replaces the earlier resultJSON. A record counts as found only
			// when this JSON has a masterDetails key.
			resultJSON = productDetailsService.getMasterDetails(data);

			if (resultJSON.has(MASTER_DETAILS)) {
				
				// The class that masterDetails is bound to depends on productCode; it holds the fields it
				// names of the master's JSON (the others are not read). If the JSON does not fit that
				// class, the catch below returns 500.
				Class className = productDetailsService.getClassInstance(productCode);
				Product product = (Product) objectMapper.readerFor(className)
						.without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(resultJSON.get(MASTER_DETAILS).toString());
				resultData.setMasterDetails(product);
				// The success text is localised with the session user's language, unlike the
				// not-found text below, which always uses "en".
				resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
				LOG.debug("Fetch Issued Underatking Master Details - END");
				return new ResponseEntity<GetMasterResponseData>(resultData, HttpStatus.OK);
			} else {
				LOG.error("Record not found for ref id : {}", refId);
				resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
				return new ResponseEntity<GetMasterResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
			}
		} catch (Exception e) {
			// Failures from the service call or the binding are logged with refId. The 500 body
			// has no error message set.
			LOG.error("Error Fetching Master details for ref id : {}", refId, e);
			return new ResponseEntity<GetMasterResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Uses the same session, run-data and parameter steps as getMasterDetails and adds tnxid. It
	 * then rewrites parts of transactionDetails in place before binding.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResponseEntity<GetTransactionResponseData> getTransactionDetails(
			@ApiParam(value = "", required = true) @Valid @RequestBody GetTransactionRequest getTransactionRequest) {
		
		LOG.debug("Fetch Transaction Details - START");
		JSONObject resultJSON = new JSONObject();
		GTPUser user = null;

		GetTransactionResponseData resultData = new GetTransactionResponseData();

		request.setAttribute("language", "en");

		GTPRunData data = null;

		try {

			user = restAPISessionHandler.getGTPUserFromSession(request, getTransactionRequest.getUserData());
			data = userDetails.getRunData(request, null, user);

		} catch (TurbineException e) {
			LOG.debug(e.getMessage(), "{} Error Fetching User/Rundata.");
			return new ResponseEntity<GetTransactionResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		if (data == null) {

			restExceptionBuilder.buildErrorMessage(request, resultJSON, "response", "REST_API_FAILED");
			restExceptionBuilder.buildErrorMessage(request, resultJSON, "errorMessage",
					"LOGGEDIN_ERROR_MESSAGE");
			restExceptionBuilder.buildErrorMessage(resultJSON, resultData);
			LOG.debug("Error Fetching Transaction details.");
			return new ResponseEntity<GetTransactionResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		String refId = getTransactionRequest.getRequestData().getRefId();
		// tnxId is sent to the service as tnxid and is logged with refId on both failure paths.
		String tnxId = getTransactionRequest.getRequestData().getTnxId();
		String productCode = getTransactionRequest.getRequestData().getProductCode();
		
		data.getParameters().add("referenceid", refId);
		data.getParameters().add("productcode", productCode);
		data.getParameters().add("tnxid", tnxId);
		data.getParameters().add("channel", "restAPI");

		if (getTransactionRequest.getRequestData().getActionCode() != null && StringUtils.isNotEmpty(getTransactionRequest.getRequestData().getActionCode())) {
			data.setAction(getTransactionRequest.getRequestData().getActionCode());
		}
		
		try {
			
			resultJSON = productDetailsService.getTransactionDetails(data);
			

			// Every rewrite below edits the JSONObject held inside resultJSON, so the later
			// toString sees the new values. Putting the same object back under its own key leaves
			// the content unchanged.
			if (resultJSON.has(TRANSACTION_DETAILS)) {
				
				// Facility details are rewritten only for product "BG" with tnx_type_code "01".
				// Both values are compared as strings, so a numeric 1 does not match. The record holds
				// them only when BG is configured for limits (ProductDetailsService, P751).
				if("BG".equals(resultJSON.getJSONObject(TRANSACTION_DETAILS).get("product_code")) && "01".equals(resultJSON.getJSONObject(TRANSACTION_DETAILS).get("tnx_type_code"))
						&& resultJSON.getJSONObject(TRANSACTION_DETAILS).has(FACILITY_DETAILS)) {
					
					// The cast expects facility_details to be a JSON object. Any other value
					// throws ClassCastException and ends in the 500 catch.
					JSONObject facilityDetails = (JSONObject) resultJSON.getJSONObject(TRANSACTION_DETAILS).get(FACILITY_DETAILS);
					
					// hasFacilities must be present, because JSONObject.get throws on a missing
					// key. Only the string form "Y" triggers the rewrite, so "y" or true do not.
					if("Y".equals(facilityDetails.get(HAS_FACILITIES).toString())) {
						
						Object obj = facilityDetails.get(FACILITY_REFERENCE);
						Object date = facilityDetails.get(FACILITY_DATE);
						
						// ProductDetailsTransformer turns both raw values into typed lists, which
						// are stored back under the same keys. The binding then reads those lists
						// in place of the record's original values.
						List<FacilityDateDetail> resultDateDetails = ProductDetailsTransformer.populateDateDetails(date);
						facilityDetails.put(FACILITY_DATE, resultDateDetails);
						
						List<FacilityReferenceDetail> resultReferenceDetails = ProductDetailsTransformer.popuateFacilityReference(obj);
						facilityDetails.put(FACILITY_REFERENCE, resultReferenceDetails);
						resultJSON.getJSONObject(TRANSACTION_DETAILS).put(FACILITY_DETAILS, facilityDetails);
					}
					
				}
				
				if(resultJSON.getJSONObject(TRANSACTION_DETAILS).has(TODO_LISTS) && resultJSON.getJSONObject(TRANSACTION_DETAILS).get(TODO_LISTS) != null ) {
					JSONObject todoListsJSONObj = (JSONObject) resultJSON.getJSONObject(TRANSACTION_DETAILS).get(TODO_LISTS);
					if(todoListsJSONObj.has(TODO_LIST) && !StringUtils.isEmpty(todoListsJSONObj.get(TODO_LIST).toString())) {
						Object obj = todoListsJSONObj.get(TODO_LIST);
						List<TodoList> todoListDetails = ProductDetailsTransformer.populateTodoListDetails(obj);
						todoListsJSONObj.put(TODO_LIST, todoListDetails);
						resultJSON.getJSONObject(TRANSACTION_DETAILS).put(TODO_LISTS, todoListsJSONObj);
					}
				}
				
				// When ISSUER_REFERENCE_NAME is false, applicant_reference is replaced by the
				// description of a linked customer reference that has the same reference. Example:
				// "R1" with linked entries (R0,"Alpha") and (R1,"Beta") becomes "Beta". With no
				// match, the value stays as it is.
				if(!DefaultResourceProvider.ISSUER_REFERENCE_NAME) {
					
					JSONObject recipientBank = (JSONObject) resultJSON.getJSONObject(TRANSACTION_DETAILS).get("recipient_bank");
					// company_id is parsed from its string form, so both a JSON number and a
					// numeric string work. Any other value, or a missing key here, leads to the
					// 500 catch.
					int companyId = Integer.parseInt(resultJSON.getJSONObject(TRANSACTION_DETAILS).get("company_id").toString());
					String bankAbbvName = recipientBank.get("abbv_name").toString();
					String entityName = resultJSON.getJSONObject(TRANSACTION_DETAILS).get("entity").toString();
					String applicantRef = resultJSON.getJSONObject(TRANSACTION_DETAILS).get("applicant_reference").toString();
					
					// A new GetStaticDataService is created on each call. The lookup is keyed by
					// company id, the recipient bank's abbv_name and the entity.
					GetStaticDataService gGetStaticData = new GetStaticDataService();
					List<LinkedCustomerReferences> customerReferences = gGetStaticData.fetchLinkedCustomerReferences(companyId, bankAbbvName, entityName);
					
					for(LinkedCustomerReferences result :customerReferences) {
						// applicantRef comes from toString, so it is never null. The null checks
						// guard the list entries, and each later match overwrites the earlier one,
						// so the last match in the list wins.
						if(applicantRef != null && result.getReference() != null && applicantRef.equals(result.getReference().toString())) {
							resultJSON.getJSONObject(TRANSACTION_DETAILS).put("applicant_reference", result.getDescription().toString());
						}
					}
				}
				// As with master details, the target class comes from productCode and holds the fields it
				// names of the rewritten JSON (the others, e.g. the file's "entities", are not read).
				Class className = productDetailsService.getClassInstance(productCode);
				Transaction product = (Transaction) objectMapper.readerFor(className)
						.without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(resultJSON.get(TRANSACTION_DETAILS).toString());
				resultData.setTransactionDetails(product);
				// As in the master path, the success text uses the user's language, while the
				// not-found text uses "en".
				resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
				LOG.debug("Fetch Transaction Details - END");
				return new ResponseEntity<GetTransactionResponseData>(resultData, HttpStatus.OK);
			} else {
				LOG.error("Record not found for ref id : {} and tnx id: {}", refId, tnxId);
				resultData.setErrorMessage(Localization.getString("en", "REST_API_FAILED"));
				return new ResponseEntity<GetTransactionResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
			}
		} catch (Exception e) {
			// Failures from the service call, any rewrite or the binding all land here. The 500
			// body has no error message set.
			LOG.error("Error Fetching Transaction details for ref id : {} and tnx id: {}", refId, tnxId, e);
			return new ResponseEntity<GetTransactionResponseData>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

}
