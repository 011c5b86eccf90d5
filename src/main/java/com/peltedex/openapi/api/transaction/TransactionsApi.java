/*
 * Declares the transaction enquiry REST contract as a Spring MVC interface, and an implementing
 * controller inherits its mapping and Swagger annotations. It exposes four JSON GET endpoints:
 * details for a numeric transaction id, the user audit history of a transaction, a filtered and
 * paged transaction list, and a filtered and paged list of pending transactions. Every operation
 * documents ErrorResponse bodies for 400, 401, 404 and 500. Each one also declares broad throws
 * clauses, so implementations can let checked exceptions escape to Spring's exception handling.
 * The annotations define routing and documentation; implementations supply the lookups.
 */
package com.peltedex.openapi.api.transaction;

import com.peltedex.openapi.model.transaction.MyPendingTransactionList;
import com.peltedex.openapi.model.transaction.TransactionDetails;
import com.peltedex.openapi.model.transaction.TransactionHistoryList;
import com.peltedex.openapi.model.transaction.TransactionList;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Groups the operations under the "transactions" Swagger resource; it affects only the generated
 * documentation, not request routing.
 */
@Api(value = "transactions", description = "the transactions API")
public interface TransactionsApi {

	/**
	 * The {transactionId:\d+} pattern lets only all-digit ids match this mapping.
	 * /transactions/123 reaches this handler, while /transactions/abc does not match it.
	 * /transactions/123/history goes to the history operation, because the pattern covers a single
	 * path segment. The id still arrives as a String, so an implementation that needs a number
	 * converts it itself.
	 */
	@ApiOperation(value = "Transaction Details for the input transaction Id", nickname = "getTransactionDetails", notes = "This API retrieves the transaction details of a particular transaction", response = TransactionDetails.class, tags = {
			"Transaction Enquiries", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = TransactionDetails.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/transactions/{transactionId:\\d+}", produces = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<TransactionDetails> getTransactionDetails(
			@ApiParam(value = "The uique transaction Id for a transaction", required = true) @PathVariable("transactionId") String transactionId)
			throws Exception;

	/**
	 * This path variable has no digit pattern, unlike the details mapping, so any segment text
	 * such as abc is passed through as transactionId and must be checked by the implementation.
	 * Every declared exception is covered by Exception, so callers of the interface method need
	 * only handle Exception.
	 */
	@ApiOperation(value = "User Audit History Details for the input transaction Id", nickname = "getTransactionHistory", notes = "This API retrieves the user audit history on the particular transaction", response = TransactionHistoryList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Transaction Enquiries", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = TransactionHistoryList.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/transactions/{transactionId}/history", produces = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<TransactionHistoryList> getTransactionHistory(
			@ApiParam(value = "The uique transaction Id for a transaction", required = true) @PathVariable("transactionId") String transactionId)throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException, TurbineException, Exception;

	@ApiOperation(value = "Transaction Enquiry for the corporate", nickname = "getTransactionsList", notes = "This API retrieves the list of transactions for the corporate user.", response = TransactionList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Transaction Enquiries", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = TransactionList.class),
			@ApiResponse(code = 400, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Error", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class), })
	@RequestMapping(value = "/transactions", produces = { "application/json" }, method = RequestMethod.GET)
	ResponseEntity<TransactionList> getTransactionsList(
			@Size(max = 35) @ApiParam(value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity. In case of a user being linked to all entities, the field should be sent as *") @Valid @RequestParam(value = "EntityShortName", required = false) String entityShortName,
			@ApiParam(value = "The status of a transaction", allowableValues = "DRAFT, PENDING-APPROVAL, SUBMITTED, ACKNOWLEDGED, ERROR, CANCELLED, BANK-PENDING, FAILED, REVISE, REJECTED") @Valid @RequestParam(value = "transactionStatus", required = false) String transactionStatus,
			@ApiParam(value = "The Product Code under which the transaction was created", allowableValues = "FUND-TRANSFER, BANKERS-GUARANTEE, BULK-ORDER, BANKERS-GUARANTEE-RECEIVED, EXPORT-COLLECTION, EXPORT-LETTER-OF-CREDIT, OPEN-ACCOUNT-FOLDER, IMPORT-COLLECTION, INWARD-REMITTANCE, IMPORT-LETTER-OF-CREDIT, ISSUED-LETTER-OF-INDEMNITY, PURCHASE-ORDER-APPLY, SHIPPING-GUARANTEE, ISSUED-STANDBY-LC, PURCHASE-ORDER-ADVISE, RECEIVED-STANDBY-LC, TRADE-FINANCING-REQUEST, LICENSE, SECURE-EMAIL, TERM-DEPOSIT, LOAN, FOREIGN-EXCHANGE, RECEIVED-LETTER-OF-INDEMNITY, ISSUED-UNDERTAKINGS, ADVISED-UNDERTAKINGS, PURCHASE-ORDER-ISSUED, PURCHASE-ORDER-ADVISED, INVOICE-RECEIVABLE, INVOICE-PAYABLE, DOCUMENT-TRACKING, CREDIT-NOTE-ISSUED, CREDIT-NOTE-RECEIVED") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@ApiParam(value = "The Sub Product Code under which the transaction was created", allowableValues = "INTERNAL-TRANSFER, THIRD-PARTY-TRANSFER, DOMESTIC-TRANSFER, MT103, STANDARD-LC, CASH-TERM-DEPOSIT, FINANCIAL-INSTITUTION-202, FINANCIAL-INSTITUTION-103, MT101, CONTACT-HELPDESK, TREASURY-SPOT, TREASURY-FORWARD, TREASURY-WINDOW-FORWARD, DOCUMENT-TRACKING, TREASURY-INTERNAL, TREASURY-EXTERNAL, LOAN-DRAWDOWN, LOAN-SWINGLINE") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@Size(max = 34) @ApiParam(value = "The account number of the account associated to the user") @Valid @RequestParam(value = "Account", required = false) String account,
			@ApiParam(value = "The From date in the date range search for value date . The From Date should be less than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "fromValueDate", required = false) String fromValueDate,
			@ApiParam(value = "The To date in the date range search for value date. The To Date should be greater than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "toValueDate", required = false) String toValueDate,
			@ApiParam(value = "The From date in the date range search for application date . The From Date should be less than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "fromApplicationDate", required = false) String fromApplicationDate,
			@ApiParam(value = "The To date in the date range search for application date. The To Date should be greater than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "toApplicationDate", required = false) String toApplicationDate,
			@Size(max = 16) @ApiParam(value = "The Min Amount in the amount range search for Transaction Amount. The Min Amount should be less than or equal to Max Amount.") @Valid @RequestParam(value = "minAmount", required = false) String minAmount,
			@Size(max = 16) @ApiParam(value = "The Max Amount in the amount range search for Transaction Amount. The Max Amount should be greater than or equal to Min Amount.") @Valid @RequestParam(value = "maxAmount", required = false) String maxAmount,
			@Size(max = 35) @ApiParam(value = "The unique Transaction ID for searching a specific transaction") @Valid @RequestParam(value = "transactionIdForSearch", required = false) String transactionIdForSearch,
			@Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@Size(max = 150) @ApiParam(value = "The full name of the counterparty") @Valid @RequestParam(value = "counterparty", required = false) String counterparty,
			@Size(max = 100) @ApiParam(value = "The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER ") @Valid @RequestParam(value = "TradeType", required = false) String tradeType)
			throws TurbineException, Exception;

	/**
	 * Takes the same filters and paging as the list operation, but counterparty comes before limit
	 * and offset here. That order matters only to Java implementations and callers, because HTTP
	 * binding is by name. The consumes element makes this mapping match only requests whose
	 * Content-Type is application/json, even though a GET usually has no body, so Spring rejects
	 * requests with another or no Content-Type. The documented product and sub-product value lists
	 * are shorter than the list operation's; for example, they leave out FOREIGN-EXCHANGE and
	 * TREASURY-SPOT.
	 */
	@ApiOperation(value = "Pending Transaction Enquiry for the corporate", nickname = "getPendingTransactionsList", notes = "This API retrieves the list of transactions which are pending for the corporate user", response = MyPendingTransactionList.class, authorizations = {
			@Authorization(value = "Oauth2", scopes = {}) }, tags = { "Pending Transactions", })
	@ApiResponses(value = { @ApiResponse(code = 200, message = "Successful response", response = MyPendingTransactionList.class),
			@ApiResponse(code = 400, message = "Bad Request", response = ErrorResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = ErrorResponse.class),
			@ApiResponse(code = 404, message = "Resource Not Found", response = ErrorResponse.class),
			@ApiResponse(code = 500, message = "Internal server error", response = ErrorResponse.class) })
	@RequestMapping(value = "/transactions/my-pending", produces = { "application/json" }, consumes = {
			"application/json" }, method = RequestMethod.GET)
	ResponseEntity<MyPendingTransactionList> getPendingTransactionsList(
			@Size(max = 35) @ApiParam(value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity. In case of a user being linked to all entities, the field should be sent as *") @Valid @RequestParam(value = "EntityShortName", required = false) String entityShortName,
			@ApiParam(value = "The status of a transaction", allowableValues = "DRAFT, PENDING-APPROVAL, SUBMITTED, ACKNOWLEDGED, ERROR, CANCELLED, BANK-PENDING, FAILED, REVISE, REJECTED") @Valid @RequestParam(value = "transactionStatus", required = false) String transactionStatus,
			@ApiParam(value = "The Product Code under which the transaction was created", allowableValues = "FUND-TRANSFER, BANKERS-GUARANTEE, BULK-ORDER, BANKERS-GUARANTEE-RECEIVED, EXPORT-COLLECTION, EXPORT-LETTER-OF-CREDIT, OPEN-ACCOUNT-FOLDER, IMPORT-COLLECTION, INWARD-REMITTANCE, IMPORT-LETTER-OF-CREDIT, ISSUED-LETTER-OF-INDEMNITY, PURCHASE-ORDER-APPLY, SHIPPING-GUARANTEE, ISSUED-STANDBY-LC, PURCHASE-ORDER-ADVISE, RECEIVED-STANDBY-LC, TRADE-FINANCING-REQUEST, LICENSE, SECURE-EMAIL, TERM-DEPOSIT, LOAN") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@ApiParam(value = "The Sub Product Code under which the transaction was created", allowableValues = "INTERNAL-TRANSFER, THIRD-PARTY-TRANSFER, DOMESTIC-TRANSFER, MT103, STANDARD-LC, CASH-TERM-DEPOSIT, FINANCIAL-INSTITUTION-202, FINANCIAL-INSTITUTION-103, MT101, CONTACT-HELPDESK, LOAN-DRAWDOWN, LOAN-SWINGLINE") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@Size(max = 34) @ApiParam(value = "The account number of the account associated to the user") @Valid @RequestParam(value = "Account", required = false) String account,
			@ApiParam(value = "The From date in the date range search for value date . The From Date should be less than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "fromValueDate", required = false) String fromValueDate,
			@ApiParam(value = "The To date in the date range search for value date. The To Date should be greater than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "toValueDate", required = false) String toValueDate,
			@ApiParam(value = "The From date in the date range search for application date. The From Date should be less than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "fromApplicationDate", required = false) String fromApplicationDate,
			@ApiParam(value = "The To date in the date range search for application date. The To Date should be greater than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "toApplicationDate", required = false) String toApplicationDate,
			@Size(max = 16) @ApiParam(value = "The Min Amount in the amount range search for Transaction Amount. The Min Amount should be less than or equal to Max Amount") @Valid @RequestParam(value = "minAmount", required = false) String minAmount,
			@Size(max = 16) @ApiParam(value = "The Max Amount in the amount range search for Transaction Amount. The Max Amount should be greater than or equal to Min Amount") @Valid @RequestParam(value = "maxAmount", required = false) String maxAmount,
			@Size(max = 35) @ApiParam(value = "The unique Transaction Id for searching a specific transaction") @Valid @RequestParam(value = "transactionIdForSearch", required = false) String transactionIdForSearch,
			@Size(max = 150) @ApiParam(value = "The full name of the counterparty") @Valid @RequestParam(value = "counterparty", required = false) String counterparty,@Min(1L) @Max(1000L) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0L) @Max(999L) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@Size(max = 100) @ApiParam(value = "The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER ") @Valid @RequestParam(value = "TradeType", required = false) String tradeType)
			throws TurbineException, Exception;

}
