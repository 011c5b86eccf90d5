/*
 * Exposes GET endpoints for transaction search, transaction and action details, in-progress lists
 * and beneficiary lookup. Every handler runs the same sequence. It takes the request's GTPRunData
 * from OpenApiRunData and passes it to RestAPIUtils.sessionCheck, throwing SessionInvalidException
 * when that check returns true. Otherwise it hands the run data and request parameters to
 * TransactionSearchService and returns the result as the body of a 200 ResponseEntity. Exceptions
 * from the check or the service propagate out of the handler unchanged.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.peltedex.portal.webservices.apis.pojo.response.ListDefDataResponse;
import com.oblatro.portal.common.tools.RestAPIUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.SessionInvalidException;
import com.oblatro.portal.webservices.apis.pojo.response.ActionDetailsResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionListResponse;
import com.oblatro.portal.webservices.apis.pojo.response.TransactionSearchDetailsResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.TransactionSearchService;

import java.net.URLDecoder;

import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class TransactionSearchController {
	

	@Autowired
	private TransactionSearchService transactionservice;

	@Autowired
	GetUserDetails getUserDetails;

	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * These are passed as the third argument to getTransactionSearchDetails and are the only
	 * difference between the /transactionDetails and /transactionDetailsBoRefId handlers.
	 */
	private static final String	BO_REF_ID	= "bo_ref_id";
	private static final String	TNX	= "tnx";
	
	private static final Logger LOG = LoggerFactory.getLogger(TransactionSearchController.class);
    
	/**
	 * limit defaults to 5 and is passed on unchanged. Because it is an Integer, Spring's parameter
	 * conversion rejects a non-numeric value before this method runs.
	 */
	@GetMapping(value = "/search", produces = { "application/json" })
	public ResponseEntity<String> retreiveSearchCriteria(
			@RequestParam(value = "searchcriteria", required = true) String searchcriteria,
			@RequestParam(value = "searchFilter", required = true) String searchFilter,
			@RequestParam(value = "limit", required = false, defaultValue = "5") Integer limit)
			throws SessionInvalidException, GTPException, TurbineException, Exception {
		
		LOG.info(" Entered into TransactionSearchController : retreiveSearchCriteria");
		
		boolean validationResult = false;
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			// A true result from sessionCheck is the failure case, so the service further down is
			// reached only when the check returns false.
			validationResult = RestAPIUtils.sessionCheck(data);

			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}
				// searchcriteria is decoded a second time with UTF-8 after Spring's own query
				// decoding. A '+' becomes a space ("AB+12" reaches the service as "AB 12"), and a
				// '%' not followed by two hex digits makes URLDecoder throw
				// IllegalArgumentException. searchFilter is not decoded.
				return new ResponseEntity(transactionservice.getTransactionSearch(
					data, URLDecoder.decode(searchcriteria, "UTF-8"), searchFilter, limit),
					HttpStatus.OK);

	}
	
	@GetMapping(value = "/transactionDetails", produces = { "application/json" })
	public ResponseEntity<TransactionSearchDetailsResponse> retreiveTransactionDetails(
			@RequestParam(value = "referenceId") String referenceId)
			throws SessionInvalidException, GTPException, TurbineException, Exception {

		LOG.info(" Entered into TransactionSearchController : retreiveTransactionDetails");
		boolean validationResult = false;
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			validationResult = RestAPIUtils.sessionCheck(data);

			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}
			
				// Passes TNX as the lookup type, while retreiveTransactionDetailsBoRefId passes
				// BO_REF_ID.
				return new ResponseEntity(transactionservice.getTransactionSearchDetails(data,
						referenceId, TNX), HttpStatus.OK);


	}
	
	
	@GetMapping(value = "/transactionDetailsBoRefId", produces = { "application/json" })
	public ResponseEntity<TransactionSearchDetailsResponse> retreiveTransactionDetailsBoRefId(
			@RequestParam(value = "referenceId") String referenceId)
			throws SessionInvalidException, GTPException, TurbineException, Exception {

		// This log text matches the one in retreiveTransactionDetails, so log output alone does
		// not tell calls to the two endpoints apart.
		LOG.info(" Entered into TransactionSearchController : retreiveTransactionDetails");
		boolean validationResult = false;
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			validationResult = RestAPIUtils.sessionCheck(data);

			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}
			
				return new ResponseEntity(transactionservice.getTransactionSearchDetails(data,
						referenceId, BO_REF_ID), HttpStatus.OK);


	}

	@GetMapping(value = "/actionDetails", produces = { "application/json" })
	public ResponseEntity<ActionDetailsResponse> retreiveActionDetails(
			@RequestParam(value = "referenceId") String referenceId, @RequestParam(value = "transactionId") String transactionId, @RequestParam(value = "subProductCode", required = false) String subProductCode)
			throws SessionInvalidException, GTPException, TurbineException, Exception {

		LOG.info(" Entered into TransactionSearchController : retreiveActionDetails");
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			boolean validationResult = RestAPIUtils.sessionCheck(data);

			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}
			
				// subProductCode is optional and reaches the service as null when absent.
				// referenceId and transactionId are required, so Spring rejects a request missing
				// either one.
				return new ResponseEntity(transactionservice.getActionDetails(data, referenceId, transactionId, subProductCode),
						HttpStatus.OK);
	

	}
	
	@GetMapping(value = "/transactionInProgressList", produces = { "application/json" })
	public ResponseEntity<TransactionListResponse> getTransactionInProgressList(
			@RequestParam(value = "count", required = false, defaultValue = "10") int count, 
			@RequestParam(value = "start", required = false, defaultValue = "0") int start)
			throws SessionInvalidException, GTPException, TurbineException, Exception {

		LOG.info(" Entered into TransactionSearchController : getTransactionInProgressList");
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			boolean validationResult = RestAPIUtils.sessionCheck(data);

			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}
			
			// count and start are primitive ints that default to 10 and 0. They are passed on
			// without bounds checks, so a negative start reaches the service as given.
			return new ResponseEntity(transactionservice.getTransactionInProgressList(data, count, start),
					HttpStatus.OK);
	

	}

	@GetMapping(value = "/searchTransactions", produces = { "application/json" })
	public ResponseEntity<ListDefDataResponse> getAllTransactions(
			@RequestParam(value = "searchCriteria") String searchCriteria, 
			@RequestParam(value = "searchFilter") String searchFilter,
			@RequestParam(value = "rows", required = false, defaultValue = "10") String rows, 
			@RequestParam(value = "pageCount", required = false, defaultValue = "0") String pageCount)
			throws SessionInvalidException, GTPException, TurbineException, Exception {

		LOG.info(" Entered into TransactionSearchController : getAllTransactions");
		boolean validationResult = false;
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			validationResult = RestAPIUtils.sessionCheck(data);

			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}
			// rows and pageCount stay as strings (defaults "10" and "0") and are not parsed here.
			// Only searchCriteria gets the extra URL decoding, with the same '+'-to-space effect
			// as in retreiveSearchCriteria.
			return new ResponseEntity(transactionservice.getAllTransactionDetails(data, URLDecoder.decode(searchCriteria, "UTF-8"), searchFilter, rows, pageCount),
					HttpStatus.OK);


	}
	
	/**
	 * The mapping has no leading slash, and Spring resolves it as /beneficiaryDetails.
	 */
	@GetMapping(value = "beneficiaryDetails", produces = { "application/json" })
	public ResponseEntity<String> getBeneficiaryDetails(
			@RequestParam(value = "beneficiaryName", required = true) String beneficiaryName)
			throws SessionInvalidException, GTPException, TurbineException, Exception {
		
		LOG.info(" Entered into TransactionSearchController : getBeneficiaryDetails");
		boolean validationResult = false;
		GTPRunData data = null;
		data = openAPIRunData.getGtpRundata();
		
			validationResult = RestAPIUtils.sessionCheck(data);

			if (validationResult) {
				throw new SessionInvalidException("SESSION_INVALID");
			}
			
				// beneficiaryName is URL-decoded again before the lookup, so "North+Star" is
				// searched as "North Star".
				return new ResponseEntity(transactionservice.getBeneficiaryDetails(data, URLDecoder.decode(beneficiaryName, "UTF-8")),
						HttpStatus.OK);


	}
}
