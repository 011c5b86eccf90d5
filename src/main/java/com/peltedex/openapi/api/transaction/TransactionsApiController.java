/*
 * Serves transaction lookups for the signed-in user: the details of one transaction, its approval
 * history, a filtered and paged transaction list, and a pending-transaction list. Each handler
 * gets the current GTPRunData from openAPIRunData. The single-transaction handlers first turn the
 * transaction id into a reference id scoped to the user's company and reject an empty result with
 * a ValidationsFieldsException. History and list both load request values into the run data's
 * parameters, let a Turbine action or GetTransactionsList produce JSON, and read that JSON into a
 * model with the shared ObjectMapper. GTPException and parameter type mismatches raised by these
 * handlers become 400 ErrorResponse bodies.
 */
package com.peltedex.openapi.api.transaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.TransactionServices;
import com.peltedex.openapi.api.transaction.validation.ValidateTransactionInformation;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ErrorResponse;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.transaction.MyPendingTransactionList;
import com.peltedex.openapi.model.transaction.TransactionDetails;
import com.peltedex.openapi.model.transaction.TransactionHistoryList;
import com.peltedex.openapi.model.transaction.TransactionList;
import com.oblatro.portal.common.ajax.actions.GetTransactionsList;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ExceptionHandlerController;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.errors.EncodingException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

@Controller
public class TransactionsApiController implements TransactionsApi {

	/**
	 * Display text that the two exception handlers put in title and detail. It is not the failure
	 * key: the handlers above pass the literal key "INVALID_INPUT" to addFailureDetails.
	 */
	private static final String INVALID_INPUT = "Invalid Input";

	/**
	 * Used only by getPendingTransactionsList; details and history call static TransactionServices
	 * methods instead.
	 */
	@Autowired
	TransactionServices transactionService;

	/**
	 * Turns a logical action name into the name ActionLoader executes in getTransactionHistory.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;

	/**
	 * Reads the JSON built by history and list into the response models.
	 */
	@Autowired
	ObjectMapper objectMapper;

	/**
	 * Source of the GTPRunData, and through it of the user and the parameter parser, in every
	 * handler.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	/**
	 * Receives the "language" attribute in the list handlers.
	 */
	private final HttpServletRequest request;
	/**
	 * Set on the run data before the history action runs.
	 */
	private final HttpServletResponse response;

	/**
	 * Spring supplies the servlet request and response; both are kept for the handlers below.
	 */
	@org.springframework.beans.factory.annotation.Autowired
	public TransactionsApiController(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;

	}

	/**
	 * Returns 200 with the details, or throws a validation failure on field transactionId when the
	 * id maps to no reference id for the user's company.
	 */
	@Override
	public ResponseEntity<TransactionDetails> getTransactionDetails(
			@ApiParam(value = "The unique transaction Id for a transaction", required = true) @PathVariable("transactionId") String transactionId)
			throws Exception {

		// The company id scopes the lookup, so an id from another company yields an empty
		// reference id and is rejected like an unknown one.
		GTPUser user = (GTPUser) openAPIRunData.getGtpRundata().getUser();
		String referenceId = TransactionServices.retrieveRefIdFromTnxId(transactionId, user.getCompanyId());
		List<ValidationFailure> vf = new ArrayList<>();

		if (referenceId.isEmpty()) {
			OpenAPIUtil.addFailureDetails("INVALID_INPUT", "transactionId", transactionId, vf, null);
		}
		// Only one check can add a failure, so this throws exactly when the reference id was
		// empty.
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}

		// Details are always fetched with language "en", whatever the caller's locale.
		TransactionDetails transactionDetails = TransactionServices.getTransactionDetails(referenceId, transactionId,
				"en");

		return new ResponseEntity<>(transactionDetails, HttpStatus.OK);
	}

	/**
	 * Runs the validation-users action for the transaction, then reshapes each item it returns
	 * into date, fullName and an optional role.
	 */
	@Override
	public ResponseEntity<TransactionHistoryList> getTransactionHistory(
			@ApiParam(value = "The unique transaction Id for a transaction", required = true) @PathVariable("transactionId") String transactionId)
			throws Exception {

		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPUser user = (GTPUser) data.getUser();
		String refId = TransactionServices.retrieveRefIdFromTnxId(transactionId, user.getCompanyId());
		if (refId.isEmpty()) {
			List<ValidationFailure> vf = new ArrayList<>();
			OpenAPIUtil.addFailureDetails("INVALID_INPUT", "transactionId", transactionId, vf, null);
			throw new ValidationsFieldsException(vf);
		}
		// The first two characters of the reference id are taken as the product code. A reference
		// id of one character throws here, outside the try below, so that exception is
		// not wrapped in GTPException and does not reach the 400 handler in this class.
		String productCode = refId.substring(0, 2);

		// These values go onto the run data's parameters, and that run data is the object passed
		// to the action below.
		data.getParameters().add("refId", refId);
		data.getParameters().add("tnxId", transactionId);
		data.getParameters().add("productCode", productCode);
		data.getParameters().add("channel", "restAPI");
		data.getParameters().add("tnxType", "01");

		try {
			data.setResponse(this.response);

			// The action reads the data it is given and, for this method to work, leaves its
			// output in the template info read next.
			data.setAction(this.ajaxActionProvider.getActionName("GetValidationUsersListAction"));
			ActionLoader.getInstance().exec(data, data.getAction());

			// The output is taken as JSON bytes; new String(bytes) decodes them with the platform
			// default charset. Any failure from here on, such as missing bytes, bad JSON, a
			// missing "items" array or a missing DATE or FULL_NAME key (org.json get throws), is
			// rethrown as GTPException and answered with a 400 by the handler in this class.
			byte[] bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
			JSONObject jsonParenObj = new JSONObject();
			JSONArray jsonArr = new JSONArray();

			String s = new String(bytes);
			JSONObject jsonTemp = new JSONObject(s);

			JSONArray jsonArray = jsonTemp.getJSONArray("items");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObj = new JSONObject();
				// A non-object element fails this cast and also ends up as GTPException.
				JSONObject objectInArray = (JSONObject) jsonArray.get(i);
				jsonObj.put("date", objectInArray.get("DATE").toString());
				jsonObj.put("fullName", objectInArray.get("FULL_NAME"));
				// isNull is true both for an absent key and for a JSON null, so such items get no
				// role key at all.
				if (!objectInArray.isNull("DESCRIPTION")) {
					String description = objectInArray.get("DESCRIPTION").toString();
					// Example: "controller" in any case becomes the localized "en" ROLE_AUTHORIZER
					// text in upper case, while " checker " becomes "CHECKER", upper-cased and
					// then trimmed.
					if ("CONTROLLER".equalsIgnoreCase(description)) {
						jsonObj.put("role", Localization.getGTPString("en", "ROLE_AUTHORIZER").toUpperCase());
					} else {
						jsonObj.put("role", description.toUpperCase().trim());
					}
				}
				jsonArr.put(jsonObj);
			}

			// Wrapping the rebuilt array under "items" gives the JSON shape that is read into
			// TransactionHistoryList, using only the keys written above.
			jsonParenObj.put("items", jsonArr);

			return new ResponseEntity<TransactionHistoryList>(
					objectMapper.readValue(jsonParenObj.toString(), TransactionHistoryList.class), HttpStatus.OK);
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Validates every filter first and reports all bad fields together, then maps the public names
	 * and codes to the internal parameter names and lets GetTransactionsList run the query.
	 */
	@Override
	public ResponseEntity<TransactionList> getTransactionsList(
			@Size(max = 35) @ApiParam(value = "The unique name of the entity associated to the user. This can be null in case of a user not associated to an entity. In case of a user being linked to all entities, the field should be sent as *") @Valid @RequestParam(value = "EntityShortName", required = false) String entityShortName,
			@ApiParam(value = "The status of a transaction", allowableValues = "DRAFT, PENDING-APPROVAL, SUBMITTED, ACKNOWLEDGED, ERROR, CANCELLED, BANK-PENDING, FAILED, REVISE, REJECTED") @Valid @RequestParam(value = "transactionStatus", required = false) String transactionStatus,
			@ApiParam(value = "The Product Code under which the transaction was created", allowableValues = "FUND-TRANSFER, BANKERS-GUARANTEE, BULK-ORDER, BANKERS-GUARANTEE-RECEIVED, EXPORT-COLLECTION, EXPORT-LETTER-OF-CREDIT, OPEN-ACCOUNT-FOLDER, IMPORT-COLLECTION, INWARD-REMITTANCE, IMPORT-LETTER-OF-CREDIT, ISSUED-LETTER-OF-INDEMNITY, PURCHASE-ORDER-APPLY, SHIPPING-GUARANTEE, ISSUED-STANDBY-LC, PURCHASE-ORDER-ADVISE, RECEIVED-STANDBY-LC, TRADE-FINANCING-REQUEST, LICENSE, SECURE-EMAIL, TERM-DEPOSIT, LOAN, FOREIGN-EXCHANGE, RECEIVED-LETTER-OF-INDEMNITY, ISSUED-UNDERTAKINGS, ADVISED-UNDERTAKINGS, PURCHASE-ORDER-ISSUED, PURCHASE-ORDER-ADVISED, INVOICE-RECEIVABLE, INVOICE-PAYABLE, DOCUMENT-TRACKING, CREDIT-NOTE-ISSUED, CREDIT-NOTE-RECEIVED") @Valid @RequestParam(value = "productCode", required = false) String productCode,
			@ApiParam(value = "The Sub Product Code under which the transaction was created", allowableValues = "INTERNAL-TRANSFER, THIRD-PARTY-TRANSFER, DOMESTIC-TRANSFER, MT103, STANDARD-LC, CASH-TERM-DEPOSIT, FINANCIAL-INSTITUTION-202, FINANCIAL-INSTITUTION-103, MT101, CONTACT-HELPDESK, TREASURY-SPOT, TREASURY-FORWARD, TREASURY-WINDOW-FORWARD, DOCUMENT-TRACKING, TREASURY-INTERNAL, TREASURY-EXTERNAL, LOAN-DRAWDOWN, LOAN-SWINGLINE") @Valid @RequestParam(value = "subProductCode", required = false) String subProductCode,
			@Size(max = 34) @ApiParam(value = "The account number of the account associated to the user") @Valid @RequestParam(value = "Account", required = false) String account,
			@ApiParam(value = "The From date in the date range search for value date . The From Date should be less than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "fromValueDate", required = false) String fromValueDate,
			@ApiParam(value = "The To date in the date range search for value date. The To Date should be greater than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "toValueDate", required = false) String toValueDate,
			@ApiParam(value = "The From date in the date range search for application date. The From Date should be less than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "fromApplicationDate", required = false) String fromApplicationDate,
			@ApiParam(value = "The To date in the date range search for application date. The To Date should be greater than or equal to the From Date. This can be a future date as well. The date is in ISO 8601 date format yyyy-mm-dd") @Valid @RequestParam(value = "toApplicationDate", required = false) String toApplicationDate,
			@Size(max = 16) @ApiParam(value = "The Min Amount in the amount range search for Transaction Amount. The Min Amount should be less than or equal to Max Amount") @Valid @RequestParam(value = "minAmount", required = false) String minAmount,
			@Size(max = 16) @ApiParam(value = "The Max Amount in the amount range search for Transaction Amount. The Max Amount should be greater than or equal to Min Amount") @Valid @RequestParam(value = "maxAmount", required = false) String maxAmount,
			@Size(max = 35) @ApiParam(value = "The unique Transaction Id for searching a specific transaction") @Valid @RequestParam(value = "transactionIdForSearch", required = false) String transactionIdForSearch,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@Size(max = 150) @ApiParam(value = "The full name of the counterparty") @Valid @RequestParam(value = "counterparty", required = false) String counterparty,
			@Size(max = 100) @ApiParam(value = "The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER ") @Valid @RequestParam(value = "TradeType", required = false) String tradeType)
			throws TurbineException, Exception {

		// One instance serves both the instance code lookups below and the final query; trade type
		// and status use static helpers.
		GetTransactionsList transactionsList = new GetTransactionsList();

		request.setAttribute("language", "en");
		GTPRunData data = openAPIRunData.getGtpRundata();

		// Every params.add below writes into the run data that getTransactionsList(data) later
		// receives.
		ParameterParser params = data.getParameters();

		// Validation Logic

		List<ValidationFailure> vf = new ArrayList<>();

		// These flags let a range comparison run only when neither bound of its pair failed its
		// own format check, so a bad value yields one failure rather than two.
		boolean isAmountValid = true;
		boolean isDateValid = true;

		// A null bound skips the format check and leaves the flag true, so the range check may
		// receive null for either bound.
		if (minAmount != null && !ValidateTransactionInformation.validateAmount(minAmount)) {
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT", "minAmount", minAmount, vf, new Object[] { minAmount });
			isAmountValid = false;
		}

		if (maxAmount != null && !ValidateTransactionInformation.validateAmount(maxAmount)) {
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT", "maxAmount", maxAmount, vf, new Object[] { maxAmount });
			isAmountValid = false;
		}

		// Example: minAmount=500 and maxAmount=100 that both pass validateAmount reach this check;
		// if it rejects them, a single MIN_AMT_GREATOR_MAX_AMT failure is filed under minAmount.
		if (isAmountValid
				&& !ValidateTransactionInformation.validateTransactionAmountInformation(minAmount, maxAmount)) {
			OpenAPIUtil.addFailureDetails("MIN_AMT_GREATOR_MAX_AMT", "minAmount", minAmount, vf,
					new Object[] { minAmount, maxAmount });
		}

		if (fromValueDate != null && !ValidateTransactionInformation.isValidDateFormat(fromValueDate)) {
			OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", "fromValueDate", fromValueDate, vf, new Object[] { fromValueDate });
			isDateValid = false;
		}

		if (toValueDate != null && !ValidateTransactionInformation.isValidDateFormat(toValueDate)) {
			OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT", "toValueDate", toValueDate, vf, new Object[] { toValueDate });
			isDateValid = false;
		}

		// The arguments go in (to, from) order, and any failure is filed under toValueDate.
		if (isDateValid
				&& !ValidateTransactionInformation.validateTransactionDateInformation(toValueDate, fromValueDate)) {
			OpenAPIUtil.addFailureDetails("TO_DATE_GREATOR_FROM_DATE", "toValueDate", toValueDate, vf,
					new Object[] { toValueDate, fromValueDate });
		}
		// These code checks run even when the parameter is absent, so the validators receive null
		// for unset filters.
		if (!ValidateTransactionInformation.validateTransactionProductCode(productCode)) {
			OpenAPIUtil.addFailureDetails("PRODUCT_CODE_DOES_NOT_EXIST", "productCode", productCode, vf,
					new Object[] { productCode });
		}
		if (!ValidateTransactionInformation.validateTransactionStatusCode(transactionStatus)) {
			OpenAPIUtil.addFailureDetails("TRANSACTION_STATUS_CODE_DOES_NOT_EXIST", "transactionStatus", transactionStatus, vf,
					new Object[] { transactionStatus });
		}
		if (!ValidateTransactionInformation.validateTransactionSubProductCode(subProductCode)) {
			OpenAPIUtil.addFailureDetails("SUB_PRODUCT_CODE_DOES_NOT_EXIST", "subProductCode", subProductCode, vf,
					new Object[] { subProductCode });
		}
		// No format check comes before this one, so application dates reach the comparison exactly
		// as sent.
		if (!ValidateTransactionInformation.validateTransactionDateInformation(toApplicationDate, fromApplicationDate)) {
			OpenAPIUtil.addFailureDetails("TO_DATE_GREATOR_FROM_DATE", "toApplicationDate", toApplicationDate, vf,
					new Object[] { toApplicationDate, fromApplicationDate });
		}

		// A non-blank trade type must map to a non-blank internal code; the same lookup supplies
		// trade_type further down.
		if (StringUtils.isNotBlank(tradeType)) {
			if (StringUtils.isBlank(GetTransactionsList.getTradeTypeCodeFromDesc(tradeType))) {
				OpenAPIUtil.addFailureDetails("INVALID_TRADETYPE", "TradeType", tradeType, vf,
						null);
			}
		}

		// Nothing has been written to params before this point, so a rejected request leaves the
		// run data's parameters untouched.
		if (vf.size() > 0) {
			throw new ValidationsFieldsException(vf);
		}

		// Stays null when no productCode was given; the null is still added as product_code below.
		String strProductCode = null;

		if (productCode != null)
			strProductCode = transactionsList.getProductCodeFromDesc(productCode);

		// limit and offset are passed as count and start; when omitted they default to 10 and 0.
		params.add("count", limit);
		params.add("start", offset);
		params.add("product_code", strProductCode);
		if (subProductCode != null)
			params.add("sub_product_code",
					transactionsList.getSubProductCodeFromDesc(subProductCode));

		// For internal product code "SE" this sub product code is added after any one mapped from
		// subProductCode.
		if ("SE".equals(strProductCode)) {
			params.add("sub_product_code", "CTCHP");
		}

		params.add("create_date", fromValueDate);
		params.add("create_date2", toValueDate);
		params.add("AmountRange", minAmount);
		params.add("AmountRange2", maxAmount);
		params.add("appl_date", fromApplicationDate);
		params.add("appl_date2", toApplicationDate);
		params.add("account_no", account);
		params.add("counterparty_name", counterparty);
		params.add("entity", entityShortName);

		// The lower-cased text decides parameter1, and "guarantee" is tested first:
		// "GUARANTEES-BID-BOND" gives "BGTnx", "COLLECTIONS-REGULAR" gives "ECTnx", and any other
		// text adds no parameter1 here.
		if (StringUtils.isNotBlank(tradeType)) {
			if (tradeType.toLowerCase().contains("guarantee")) {
				params.add("parameter1", "BGTnx");
			} else if (tradeType.toLowerCase().contains("collection")) {
				params.add("parameter1", "ECTnx");
			}
			params.add("trade_type", GetTransactionsList.getTradeTypeCodeFromDesc(tradeType));

		}

		// A known product code also adds parameter1 as its internal code plus "Tnx"; for "SE" that
		// is "SETnx". This runs after the trade-type branch, so both values can be added.
		if (strProductCode != null && !"".equals(strProductCode)) {
			params.add("parameter1", params.get("product_code") + "Tnx");
		}

		// Public status names are translated to transaction status codes only when a status was
		// sent.
		if (transactionStatus != null)
			params.add("tnx_stat_code",
					GetTransactionsList.mappedStatusToTnx(transactionStatus));
		params.add("tnx_id", transactionIdForSearch);
		params.add("channel", "restAPI");

		// The local name response hides the servlet response field from here to the end of the
		// method. The query's JSON string is read straight into TransactionList.
		TransactionList response = objectMapper.readValue(transactionsList.getTransactionsList(data),
				TransactionList.class);
		return new ResponseEntity<>(response, HttpStatus.OK);

	}

	/**
	 * Spring applies this handler only to GTPExceptions thrown by this controller's handler
	 * methods, including the one wrapped in getTransactionHistory. Unlike the handler below, it
	 * leaves type unset.
	 */
	@ExceptionHandler(GTPException.class)

	public ResponseEntity<ErrorResponse> exceptionHandler(GTPException ex) throws EncodingException {
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);

		errorResponse.status(400);
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Spring raises this when a request value cannot be converted to its parameter type, for
	 * example limit=abc for the Integer limit; it too becomes a 400 with fixed title, detail and
	 * type.
	 */
	@ExceptionHandler(MethodArgumentTypeMismatchException.class)

	public ResponseEntity<ErrorResponse> exceptionHandler(MethodArgumentTypeMismatchException ex)
			throws EncodingException {
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setDetail(INVALID_INPUT);
		errorResponse.setTitle(INVALID_INPUT);
		errorResponse.setType(INVALID_INPUT);
		errorResponse.status(400);
		ExceptionHandlerController.encodeErrorResponse(ex, errorResponse);
		return new ResponseEntity<>(errorResponse, HttpStatus.BAD_REQUEST);
	}

	/**
	 * Does no validation or mapping of its own; every filter, limit, offset and the run data go to
	 * TransactionServices, with counterparty and tradeType placed before limit and offset in that
	 * call.
	 */
	@Override
	public ResponseEntity<MyPendingTransactionList> getPendingTransactionsList(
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
			@Size(max = 150) @ApiParam(value = "The full narme of the counterparty") @Valid @RequestParam(value = "counterparty", required = false) String counterparty,
			@Min(1) @Max(1000) @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@Min(0) @Max(999) @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=100 will return the records 101 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset,
			@Size(max = 100) @ApiParam(value = "The sub classification of a trade transaction. For ex    COLLECTIONS-REGULAR, COLLECTIONS-DIRECT-BANK, COLLECTIONS-DIRECT-CUSTOMER, GUARANTEES-ADVANCE-PAYMENT, GUARANTEES-BID-BOND, GUARANTEES-BILL-OFLADING, GUARANTEES-CREDIT-FACILITIES, GUARANTEES-CUSTOMS, GUARANTEES-DEFERRED-PAYMENT, GUARANTEES-LEASE, GUARANTEES-MAINTENANCE, GUARANTEES-PAYMENT, GUARANTEES-PERFORMANCE, GUARANTEES-CONTRACTUAL-OBLIGATION, GUARANTEES-DELIVERY-OBLIGATION, GUARANTEES-WARRANTY-OBLIGATION, GUARANTEES-REPAYMENT, GUARANTEES-RETENTION, GUARANTEES-TENDER ") @Valid @RequestParam(value = "TradeType", required = false) String tradeType)

			throws TurbineException, Exception {
		// Sets the same "language" attribute as the transaction list handler before delegating.
		request.setAttribute("language", "en");

		MyPendingTransactionList pendingList = transactionService.getPendingTransactionsList(entityShortName,
				transactionStatus, productCode, subProductCode, account, fromValueDate, toValueDate,
				fromApplicationDate, toApplicationDate, minAmount, maxAmount, transactionIdForSearch, counterparty,
				tradeType, limit, offset, openAPIRunData.getGtpRundata());
		return new ResponseEntity<>(pendingList, HttpStatus.OK);
	}

}
