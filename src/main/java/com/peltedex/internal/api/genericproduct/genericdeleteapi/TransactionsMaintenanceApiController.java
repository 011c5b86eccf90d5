/*
 * Exposes REST handlers that delete or cancel transactions, maintain rejected transactions and
 * delete a saved template. Each handler takes its validated input, adds the run data read from the
 * injected OpenApiRunData at call time, and hands both to one method of
 * GenericTransactionmaintenanceservice. The service's result is wrapped unchanged in a response
 * with status 200. The controller keeps no per-call state of its own. Checked exceptions from the
 * service leave the handler undeclared-handled here, so error responses come from the inherited
 * base class and the framework.
 */
package com.peltedex.internal.api.genericproduct.genericdeleteapi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.GenericDeleteTemplateResponse;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceRequest;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceResponse;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class TransactionsMaintenanceApiController extends ExceptionHandlerControllerForRestAPI
		implements TransactionsMaintenanceApi {

	final HttpServletRequest request;

	/**
	 * All five handlers delegate here; none holds business logic of its own.
	 */
	@Autowired
	GenericTransactionmaintenanceservice genericTransactionMaintenanceService;
	/**
	 * getGtpRundata is called inside each handler rather than stored in a field, so every call
	 * reads the current value.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Only the request comes through the constructor; the two autowired fields are filled after
	 * construction, so the constructor must not use them.
	 */
	@Autowired
	public TransactionsMaintenanceApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public ResponseEntity<TransactionMaintenanceResponse> transactionMaintenance(
			@ApiParam(value = "Allows a corporate user to delete single or multiple transactions", required = true) @Valid @RequestBody TransactionMaintenanceRequest transactionMaintenanceRequest)
			throws GTPException {
		TransactionMaintenanceResponse transactionMaintenanceResponse = genericTransactionMaintenanceService
				.deleteTransactions(transactionMaintenanceRequest, openAPIRunData.getGtpRundata());
		// The status is 200 whatever the response holds; a per-transaction failure can only show
		// inside the body, and a full failure only as an exception.
		return new ResponseEntity<TransactionMaintenanceResponse>(transactionMaintenanceResponse, HttpStatus.OK);

	}

	/**
	 * The name path segment is limited to 20 characters and productCode is required.
	 * subProductCode may be absent.
	 */
	@Override
	public ResponseEntity<GenericDeleteTemplateResponse> genericdeleteTemplate(
			@Size(max = 20) @ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") String name,
			@NotNull @ApiParam(value = "The product codes defined in the corporate channel application", required = true) @Valid @RequestParam(value = "productCode", required = true) String productCode,
			@ApiParam(value = "The sub product codes defined in the corporate channel application") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode)
			throws NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException, GTPException {
		// An absent subProductCode reaches the service as null, so the service must accept null
		// there.
		GenericDeleteTemplateResponse deleteTemplateResponse = genericTransactionMaintenanceService
				.deleteTemplate(name, productCode, subProductCode, openAPIRunData.getGtpRundata());
		return new ResponseEntity<GenericDeleteTemplateResponse>(deleteTemplateResponse, HttpStatus.OK);
	}

	/**
	 * Takes the same request type as the delete handler, but sends it to cancelTransactions, so
	 * one body shape drives both delete and cancel.
	 */
	@Override
	public ResponseEntity<TransactionMaintenanceResponse> batchTransactionCancel(
			@ApiParam(value = "Allows a corporate user to delete single or multiple transactions", required = true) @Valid @RequestBody TransactionMaintenanceRequest transactionMaintenanceRequest)
					throws GTPException {
		TransactionMaintenanceResponse transactionMaintenanceResponse = genericTransactionMaintenanceService
				.cancelTransactions(transactionMaintenanceRequest, openAPIRunData.getGtpRundata());
		return new ResponseEntity<TransactionMaintenanceResponse>(transactionMaintenanceResponse, HttpStatus.OK);

	}

	@Override
	public ResponseEntity<MessageResponseForRestAPI> cancelTDIndividualTransactions(
			@NotNull @Valid String referenceId,
			@NotNull @Valid String transactionId)
					throws GTPException, PortletException {
		// The argument order is referenceId and then transactionId; swapping them would still
		// compile, because both are Strings.
		MessageResponseForRestAPI transactionMaintenanceResponse = genericTransactionMaintenanceService
				.cancelTDIndividualTransactions(referenceId,transactionId, openAPIRunData.getGtpRundata());
		return new ResponseEntity<MessageResponseForRestAPI>(transactionMaintenanceResponse, HttpStatus.OK);

	}
	
	
	/**
	 * Same request type as the delete handler, routed to maintainRejectedTransactions for
	 * transactions that were already rejected.
	 */
	@Override
	public ResponseEntity<TransactionMaintenanceResponse> rejectedTransactionMaintenance(
			@ApiParam(value = "Allows a corporate user to delete/Remove single or multiple transactions", required = true) @Valid @RequestBody TransactionMaintenanceRequest transactionMaintenanceRequest)
					throws GTPException {
		TransactionMaintenanceResponse transactionMaintenanceResponse = genericTransactionMaintenanceService
				.maintainRejectedTransactions(transactionMaintenanceRequest, openAPIRunData.getGtpRundata());
		return new ResponseEntity<TransactionMaintenanceResponse>(transactionMaintenanceResponse, HttpStatus.OK);

	}
	
}
