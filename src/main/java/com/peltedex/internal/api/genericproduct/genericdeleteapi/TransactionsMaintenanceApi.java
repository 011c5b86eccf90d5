package com.peltedex.internal.api.genericproduct.genericdeleteapi;

import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.GenericDeleteTemplateResponse;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceRequest;
import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.TransactionMaintenanceResponse;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ErrorResponseForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.lang.reflect.InvocationTargetException;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * this class holds the API details
 */
@Api(value = "transactions-maintenance", description = "the transactions-maintenance API")
@RequestMapping(value = "")
public interface TransactionsMaintenanceApi  {

    /**
	 * Method to delete the individual or bulk transactions
	 * 
	 * @param transactionMaintenanceRequest
	 * @return
	 * @throws GTPException
	 */
    @ApiOperation(value = "API allows a corporate user to delete single or multiple transactions.", nickname = "transactionMaintenance", notes = "The Transaction Approvals API allows the corporate user to delete single or multiple transaction .", response = TransactionMaintenanceResponse.class, authorizations = {
        @Authorization(value = "ApiKeyAuth")
    }, tags={ "Transactions maintenance", })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Successful response", response = TransactionMaintenanceResponse.class),
        
        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponseForRestAPI.class),
        
        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponseForRestAPI.class),
        
        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponseForRestAPI.class) })
    @RequestMapping(value = "/transactions-maintenance",
        produces = { "application/json" }, 
        consumes = { "application/json" }, 
        method = RequestMethod.DELETE)
    
	public ResponseEntity<TransactionMaintenanceResponse> transactionMaintenance(
            @ApiParam(value = "Allows a corporate user to delete single or multiple transactions" ,required=true ) @Valid @RequestBody TransactionMaintenanceRequest transactionMaintenanceRequest)
            throws GTPException;

	/**
	 * Method to delete an existing template
	 * 
	 * @param templateId
	 * @param productCode
	 * @param subProductCode
	 * @return
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws PortletException
	 * @throws NoSuchMethodException
	 * @throws GTPException
	 */
	@ApiOperation(value = "Delete an existing import letter of credit template", nickname = "genericdeleteTemplate", notes = "This API allows a corporate user to delete the existing template", response = GenericDeleteTemplateResponse.class, authorizations = {
			@Authorization(value = "ApiKeyAuth") }, tags = { "Templates", })
	@ApiResponses(value = {
			@ApiResponse(code = 200, message = "Successful response", response = GenericDeleteTemplateResponse.class),

			@ApiResponse(code = 400, message = "Bad request", response = ErrorResponseForRestAPI.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponseForRestAPI.class),

			@ApiResponse(code = 404, message = "Resource not found", response = ErrorResponseForRestAPI.class),

			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponseForRestAPI.class) })
	@RequestMapping(value = "/templates-maintenance/{name}", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.DELETE)
	ResponseEntity<GenericDeleteTemplateResponse> genericdeleteTemplate(
			@ApiParam(value = "The unique template name given by the customer", required = true) @PathVariable("name") @Size(max = 20) String templateId,
			@ApiParam(value = "The product codes defined in the corporate channel application", required = true) @Valid @RequestParam(value = "productCode", required = true) @NotNull String productCode,
			@ApiParam(value = "The sub product codes defined in the corporate channel application") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode)
			throws NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException,
			GTPException;
	
	/***
	 * It will Cancel transactions
	 * 
	 * @param transactionMaintenanceRequest
	 * @return
	 * @throws GTPException
	 */

  @ApiOperation(value = "API allows a corporate user to cancel multiple transactions in future dated.", nickname = "batchTransactionCancel", notes = "The Transaction Cancel API allows the corporate user to cancel a transaction in future dated tab for the authenticated user.", response = TransactionMaintenanceResponse.class, authorizations = {
      @Authorization(value = "ApiKeyAuth")
  }, tags={ "transactions cancel", })
  @ApiResponses(value = {
      @ApiResponse(code = 200, message = "Successful response", response = TransactionMaintenanceResponse.class),
      
      @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponseForRestAPI.class),
      
      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponseForRestAPI.class),
      
      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponseForRestAPI.class) })

    @RequestMapping(value = "/transactions-maintenance/batch-cancel",
        produces = { "application/json" }, 
        consumes = { "application/json" },
        method = RequestMethod.PUT)
	public ResponseEntity<TransactionMaintenanceResponse> batchTransactionCancel(
        @ApiParam(value = "Allows a corporate user to cancel multiple transactions in future dated tab" ,required=true ) @Valid @RequestBody TransactionMaintenanceRequest transactionMaintenanceRequest)
        throws GTPException;

	/***
	 * Method that holds the API information to cancel the individual transactions
	 * 
	 * @param refId
	 *            The reference id of the transaction
	 * @param tnxId
	 *            The transaction id of the transaction
	 * @return
	 * @throws GTPException
	 * @throws PortletException
	 */
	
	  @ApiOperation(value = "API allows a corporate user to cancel single transactions in future dated.", nickname = "CancelTransaction", notes = "The Transaction Cancel API allows the corporate user to cancel a transaction in future dated tab for the authenticated user.", response = TransactionMaintenanceResponse.class, authorizations = {
	      @Authorization(value = "ApiKeyAuth")
	  }, tags={ "transactions cancel", })
	  @ApiResponses(value = { 
	      @ApiResponse(code = 200, message = "Successful response", response = TransactionMaintenanceResponse.class),
	      
	      @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponseForRestAPI.class),
	      
	      @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponseForRestAPI.class),
	      
	      @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponseForRestAPI.class) })
	  @RequestMapping(value = "/transactions-maintenance/cancel",
	      produces = { "application/json" }, 
	      consumes = { "application/json" }, 
	      method = RequestMethod.PUT)
	    public ResponseEntity<MessageResponseForRestAPI> cancelTDIndividualTransactions(
	            @ApiParam(value = "The reference id of the transaction", required=true) @NotNull @Valid @RequestParam(value = "refId", required = true) String refId,
				@ApiParam(value = "The transaction id of the transaction") @NotNull @Valid @RequestParam(value = "tnxId", required = true) String tnxId) throws GTPException, PortletException;

	
	
	 /**
	 * Method to delete the rejected individual or bulk transactions
	 * 
	 * @param transactionMaintenanceRequest
	 * @return
	 * @throws GTPException
	 */
	    @ApiOperation(value = "API allows a corporate user to delete/Remove single or multiple transactions.", nickname = "rejectedTransactionMaintenance", notes = "The Transaction Approvals API allows the corporate user to delete/Remove single or multiple transaction .", response = TransactionMaintenanceResponse.class, authorizations = {
	        @Authorization(value = "ApiKeyAuth")
	    }, tags={ "Rejected Transactions maintenance", })
	    @ApiResponses(value = {
	        @ApiResponse(code = 200, message = "Successful response", response = TransactionMaintenanceResponse.class),
	        
	        @ApiResponse(code = 400, message = "Bad Request", response = ErrorResponseForRestAPI.class),
	        
	        @ApiResponse(code = 404, message = "Resource not found", response = ErrorResponseForRestAPI.class),
	        
	        @ApiResponse(code = 500, message = "Internal server error", response = ErrorResponseForRestAPI.class) })
	    @RequestMapping(value = "/transactions-maintenance/rejected",
	        produces = { "application/json" }, 
	        consumes = { "application/json" }, 
	        method = RequestMethod.DELETE)
	    
		public ResponseEntity<TransactionMaintenanceResponse> rejectedTransactionMaintenance(
	            @ApiParam(value = "Allows a corporate user to delete/Remove single or multiple transactions" ,required=true ) @Valid @RequestBody TransactionMaintenanceRequest transactionMaintenanceRequest)
	            throws GTPException;
}
