/*
 * Answers an Ajax request for open transactions with a paged JSON response in open API shape.
 * getTransactionsList reads the start and count parameters, copies start under the page name, and
 * runs a list definition loaded from the classpath. It then checks limit and offset against the
 * returned row total and rewrites each row's named cells into API keys through processJSON and the
 * private mapped* lookups, adding a _meta block. The public mappedStatusToTnx,
 * getProductCodeFromDesc, getSubProductCodeFromDesc and getTradeTypeCodeFromDesc go the other way,
 * from API strings to short internal codes, and getTransactionsList uses none of them. Every
 * lookup returns an empty string when its input matches no case.
 */
package com.oblatro.portal.common.ajax.actions;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.transaction.Transaction;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state, only constants, so one instance can serve any number of requests.
 */
public class GetTransactionsList extends AjaxAction
{
	
	/**
	 * Request parameter giving the zero-based offset of the first row; it is copied under PAGE and
	 * parsed as the offset.
	 */
	private static final String START = "start";
	/**
	 * Request parameter giving how many rows the caller wants; it sets the lister page size and
	 * the validated limit.
	 */
	private static final String COUNT = "count";
	/**
	 * Parameter name under which the start value is added to the request before the list runs.
	 */
	private static final String PAGE = "page";
	/**
	 * Classpath resource of the list definition that selects the open transactions.
	 */
	private static final String LISTDEF_OPEN_TRANSACTIONS_XML = "/core/listdef/customer/MC/openTransactionsList.xml";
	/**
	 * Key in the lister's JSON result that holds the total row count, used for validation and for
	 * _meta.itemCount.
	 */
	private static final String ROWS_COUNT ="numRows";
	

	/**
	 * Lists the open transactions as an open api transactions response.
	 * 
	 * @param data
	 * @throws GTPException 
	 */
	public String getTransactionsList(RunData data) throws GTPException {
		
		// Either value may be null or empty. Non-empty text is later passed to Integer.parseInt,
		// so a non-numeric value throws NumberFormatException rather than producing a validation
		// failure.
		String count = data.getParameters().getString(COUNT);
		String start = data.getParameters().getString(START);
		// The list receives this same RunData, so the start offset has to be added under the page
		// name before execute runs.
		data.getParameters().add(PAGE, start);
			
		// The definition is read afresh on every request, so pageSize changes below affect only
		// this call.
		ListDef list = new ListDef( new ClassPathInputSource(
				LISTDEF_OPEN_TRANSACTIONS_XML ));
		
		// The result of execute is cast to JSONObject below, and that cast relies on this viewer
		// setting producing JSON.
		list.setViewerType("JSONMObile");
		
		// Without a count the page size stays at whatever the list definition sets, and that same
		// value becomes the limit below.
		if (StringUtils.isNotEmpty(count)) {
			// The lister page is one row larger than requested: count "10" gives pageSize 11,
			// while the limit that is validated and used for pageCount stays 10.
			list.pageSize = Integer.parseInt(count)+1;
		} 
						
		// Reading numRows happens outside the try block, so a missing key raises the unchecked
		// JSONException directly instead of a GTPException.
		JSONObject result = (JSONObject) list.execute(data);		
		int totalCount = result.getInt(ROWS_COUNT);
		
		//OpenAPIUtil validations start
		
		int limit = StringUtils.isNotEmpty(count) ? Integer.parseInt(count) : list.pageSize;
		// A missing start means offset 0, so the first page is returned.
		int offset = StringUtils.isNotEmpty(start) ? Integer.parseInt(start) : 0;
		// Validation runs after the query because it needs totalCount. The configured transactions
		// limit is passed as the upper bound for the requested limit.
		List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(Integer.valueOf(limit), Integer.valueOf(offset), totalCount, DefaultResourceProvider.OPENAPI_TRANSACTIONS_LIMIT);
		
		// Every collected failure travels in one exception, so the caller sees all field errors at
		// once and no JSON is built.
		if( !validateFields.isEmpty() ) {
			throw new ValidationsFieldsException(validateFields);
		}

		//OpenAPIUtil validations end
		
		JSONObject newResponse = new JSONObject();
		
		// Any JSONException raised while reshaping rows or building _meta is rethrown as
		// GTPException with the request data attached.
		try {
			
			// Each element of items is one row, held as an array of cell objects with a name and a
			// value.
			JSONArray items = result.getJSONArray("items");
			JSONArray itemsNew = new JSONArray();
			
			// Each row yields exactly one output object, even when no cell is recognised, so
			// itemsNew has as many entries as items.
			for (Iterator<?> itemsItr = items.iterator(); itemsItr.hasNext();) {
			  
			  Object itemsItrObject = itemsItr.next();
			  // The casts here and below assume this row-of-cells shape; any other element type
			  // throws ClassCastException, which the catch does not handle.
			  JSONArray jsonArray = (JSONArray) itemsItrObject;
			  Iterator<?> jsonItr = jsonArray.iterator();
			  // Built fresh for each row, so keys never carry over from one transaction to the
			  // next.
			  JSONObject itemJSON= new JSONObject();
			  
			  while( jsonItr.hasNext()){
				  
			    Object jsonItrObject = jsonItr.next();
			    JSONObject json = (JSONObject) jsonItrObject;
			    
			    // Cells without a name are skipped entirely.
			    Object responseObject = json.has("name")? json.get("name") : null;
			    
			    if( responseObject != null ) {

			    	// processJSON fills itemJSON in place, so its return value is not needed here.
			    	// Cells are applied in row order, so when two columns target the same key the
			    	// later one wins.
			    	processJSON(responseObject, itemJSON, json);
			    }
			  }
			  
			  itemsNew.put(itemJSON);
			}			
			
			newResponse.put("items", itemsNew);
	
			JSONObject metaObj = new JSONObject();
			// itemCount is the total number of matching rows, not the number returned on this
			// page.
			metaObj.put("itemCount", totalCount);
			// Holds the count parameter as received, not the parsed limit variable.
			metaObj.put("limit", count);
			// pageCount is derived by OpenAPIUtil from the row total and the numeric limit.
			metaObj.put("pageCount", OpenAPIUtil.getPageCount(totalCount, limit));
			newResponse.put("_meta", metaObj);
		}
		
		catch (JSONException e) {
			throw new GTPException(data, e.getMessage(), e);
		}
		
		// Returns the serialized text, so callers receive a string rather than a JSON object.
		return newResponse.toString();
	}

	/**
	 * Generates JSONObject , mapping the column values returned from lister for each list item to open api transaction object response json key names.
	 * column values are mapped based on column name returned from lister 
	 * 
	 * @param responseObject
	 * @param itemJSON
	 * @param json
	 */
	private static JSONObject processJSON(Object responseObject, JSONObject itemJSON, JSONObject json) {

		// Every mapped cell reads its content from this key; a missing value makes json.get throw
		// JSONException, which getTransactionsList converts.
		String VALUE = "value";

		// Matching uses the exact column name, and unknown names fall through to default and add
		// nothing.
		switch (responseObject.toString()) {

		case "tnx_id":
			itemJSON.put("id", json.get(VALUE));
			break;
									
		case "tnx_stat_code":			
			// Descriptions go through mappedTNXStatCode; unrecognised ones end up as an empty
			// status string.
			itemJSON.put("status", mappedTNXStatCode(json.get(VALUE)));			
			break;

		case "trade_type":
			// The cell text is HTML-decoded first because mappedTradeType compares plain text
			// exactly, including parentheses and case.
			itemJSON.put("tradeType", mappedTradeType(SecurityUtils.decodeHTML(String.valueOf(json.get(VALUE)))));
			break;

		case "appl_date":
			// The raw date string is converted to an ISO date string by ConvertTools before it is
			// stored.
			itemJSON.put("applicationDate",  ConvertTools.stringDateToIsoDateString(String.valueOf(json.get(VALUE))));			
			break;

		case "counterparty_name":			
			itemJSON.put("counterpartyName", json.get(VALUE));
			break;

		case "tnx_type_code":			
			itemJSON.put("transactionType", mappedTNXTypeCode(json.get(VALUE)));
			break;
			
		case "tnx_amt":
			itemJSON.put("amount", json.get(VALUE));
			break;
			

		case "tnx_cur_code":
			itemJSON.put("currency", json.get(VALUE));
			break;

		case "product_code":
			// mappedProductCode upper-cases its input, so product descriptions match regardless of
			// case.
			itemJSON.put("productCode", mappedProductCode((json.get(VALUE)).toString()));
			break;
			
		case "ref_id":
			itemJSON.put("referenceId", json.get(VALUE));
			break;	
			
		case "bulk_ref_id":
			itemJSON.put("bulkReference", json.get(VALUE));
			break;
						
		case "iss_date":
			// iss_date and effective_date both write valueDate, so when a row carries both,
			// whichever cell comes later in the row is kept.
			itemJSON.put("valueDate", ConvertTools.stringDateToIsoDateString(String.valueOf(json.get(VALUE))));			
			break;	
			
		case "effective_date":
			
			itemJSON.put("valueDate", ConvertTools.stringDateToIsoDateString(String.valueOf(json.get(VALUE))));
			break;

		case "entity":
			itemJSON.put("entityShortName", json.get(VALUE));
			break;
		case "account_name":
			itemJSON.put("account", json.get(VALUE));
			break;

		// The ln_ columns share the currency and amount keys with tnx_cur_code and tnx_amt, so the
		// same kind of overwrite applies.
		case "ln_cur_code":
			itemJSON.put("currency", json.get(VALUE));
			break;
			
		case "ln_amt":
			itemJSON.put("amount", json.get(VALUE));
			break;
					
		case "sub_product_code":
			// The description is trimmed before the lookup, which is case-sensitive, so trailing
			// spaces still match but a change of case does not.
			itemJSON.put("subProductCode", mappedSubProductCode((json.get(VALUE)).toString().trim()));
			break;

		default:
			break;

		} // end switch
	
		// Returns the same object it was given, now carrying any key this cell produced.
		return itemJSON;

	} // end method process JSON
	
	/**
	 * Maps transaction type description to open api transaction type code.
	 * 
	 * @param tnxTypeCode
	 * @return tnxTypeCode
	 */
	private static String mappedTNXTypeCode(Object tnxTypeCode) {
		
		// Stays empty when no case matches, because the switch has no default branch.
		String mappedTnxTypeCode = "";
		
		// Matching is exact and case-sensitive on the description text, for example "Amend" maps
		// to AMEND but "amend" maps to an empty string.
		switch (tnxTypeCode.toString()) {
		
		case "New":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.NEW.toString(); 
			break;
			
		case "Amend":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.AMEND.toString(); 
			break;
			
		case "Delete":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.DELETE.toString(); 
			break;
		
		case "Back Office Update":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.BACK_OFFICE_UPDATE.toString(); 
			break;
		
		case "Cancel":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.CANCEL.toString(); 
			break;
			
		case "Reinstate":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.REINSTATE.toString(); 
			break;
			
		case "Purge":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PURGE.toString(); 
			break;
			
		case "Reset":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.RESET.toString(); 
			break;
		
		case "Baseline Amendment Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.BASELINE_AMENDMENT_REQUEST.toString(); 
			break;
		
		case "Baseline Mismatch":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.BASELINE_MISMATCH.toString(); 
			break;
			
		case "Baseline Match":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.BASELINE_MATCH.toString(); 
			break;
			
		case "Baseline Resubmission":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.BASELINE_RESUBMISSION.toString(); 
			break;
			
		case "Initial Baseline":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.INITIAL_BASELINE.toString(); 
			break;
			
		case "Charging Advice":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.CHARGING_ADVICE.toString(); 
			break;
			
		case "Amendment Accept":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.AMENDMENT_ACCEPT.toString(); 
			break;
		
		case "Amendment Reject":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.AMENDMENT_REJECT.toString(); 
			break;
			
		case "Confirm":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.CONFIRM.toString(); 
			break;
		
		case "Consent":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.CONSENT.toString(); 
			break;
			
		case "Message":
			// The description "Message" maps to the INQUIRE constant, so the label and the API
			// value differ here.
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.INQUIRE.toString(); 
			break;
			
		case "Mismatch Accept":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.MISMATCH_ACCEPT.toString(); 
			break;
			
		case "Mismatch Reject":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.MISMATCH_REJECT.toString(); 
			break;
		
		case "Payment Match":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PAYMENT_MATCH.toString(); 
			break;
		
		case "Payment Mismatch":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PAYMENT_MISMATCH.toString(); 
			break;
		
		case "Resubmission":
			// "Resubmission" maps to RESUBMIT, and "Presentation" further down maps to PRESENT;
			// both shorten the label.
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.RESUBMIT.toString(); 
			break;
					
		case "Accept":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ACCEPT.toString(); 
			break;
		
		case "Role And Baseline Accept":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ROLE_AND_BASELINE_ACCEPT.toString(); 
			break;
		
		case "Role And Baseline Reject":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ROLE_AND_BASELINE_REJECT.toString(); 
			break;
	
		case "Store Dataset Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STORE_DATASET_REQUEST.toString(); 
			break;
			
		case "Drawdown":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.DRAWDOWN.toString(); 
			break;
			
		case "Payment Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PAYMENT_REQUEST.toString(); 
			break;
		
		case "Transfer":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.TRANSFER.toString(); 
			break;
		
		case "In Bulk":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.INBULK.toString(); 
			break;
					
		case "Extend":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.EXTEND.toString(); 
			break;
		
		case "Status Report Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_REPORT_REQUEST.toString(); 
			break;
		
		case "Repricing":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.REPRICING.toString(); 
			break;
			
		case "Status Extension Accept":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_EXTENSION_ACCEPT.toString(); 
			break;
			
		case "Status Extension Reject":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_EXTENSION_REJECT.toString(); 
			break;
			
		case "Status Extension Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_EXTENSION_REQUEST.toString(); 
			break;
		
		case "Activity Report Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ACTIVITY_REPORT_REQUEST.toString(); 
			break;
			
		case "Reverse":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.REVERSE.toString(); 
			break;
		
		case "Update":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.UPDATE.toString(); 
			break;

		case "Finance":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.FINANCE.toString(); 
			break;

		case "Presentation":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PRESENT.toString(); 
			break;
			
		case "Intent To Pay Notification":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.INTENT_TO_PAY_NOTIFICATION.toString(); 
			break;
		
		case "Pre Debit Notification":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PRE_DEBIT_NOTIFICATION.toString(); 
			break;
		
		case "Payment":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PAYMENT.toString(); 
			break;
			
		case "Settle":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.SETTLE.toString(); 
			break;
		
		case "Activity Report  Setup Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ACTIVITY_REPORT_SETUP_REQUEST.toString(); 
			break;
		
		case "Assign":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ASSIGN.toString(); 
			break;
		
		case "Deal Name Change":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.DEAL_NAME_CHANGE.toString(); 
			break;
			
		case "Dataset Submission":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.DATA_SET_SUBMISSION.toString();
			break;
			
		case "Invoice Settle":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.INVOICE_SETTLE.toString();
			break;
			
		case "Status Report":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_REPORT.toString();
			break;
			
		case "Activity Report":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ACTVITY_REPORT.toString();
			break;
			
		case "Error Report":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.ERROR_REPORT.toString();
			break;
					
		case "Permission Draft Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PERMISSION_DRAFT_REQUEST.toString();
			break;
			
			
		case "Status Change Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_CHANGE_REQUEST.toString();
			break;
			
		case "Status Change Accept":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_CHANGE_ACCEPT.toString();
			break;
			
		case "Status Change Reject":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.STATUS_CHANGE_REJECT.toString();
			break;
			
		case "Facility Name Change":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.FACILITY_NAME_CHANGE.toString();
			break;
				 
		case "Pay At Maturity":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PAY_AT_MATURITY.toString();
			break;
			
		case "Prepayment":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.PREPAYMENT.toString();
			break;
			
		case "Special Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.SPECIAL_REQUEST.toString();
			break;
			
		case "Register":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.REGISTER.toString();
			break;
				 
		case "Reporting":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.REPORTING.toString();
			break;
			
		case "Transaction Report Request":
			mappedTnxTypeCode = Transaction.TransactionTypeEnum.TRANSACTION_REPORT_REQUEST.toString();
			break;
			
		}
		
		return mappedTnxTypeCode;
		
	} 
	
	/**
	 * Maps transaction status description to open api transaction status code
	 * 
	 * @param tnxStatCode
	 * @return tnxStatCode
	 */
	private static String mappedTNXStatCode(Object tnxStatCode) {
		
		// Several descriptions collapse onto one API status, so the mapping cannot be reversed
		// back to the exact original description.
		switch (tnxStatCode.toString()) {
	
			case "Incomplete":
				return Transaction.StatusEnum.DRAFT.toString();
				
			case "Uncontrolled":
				return Transaction.StatusEnum.PENDING_APPROVAL.toString();
				
			case "Revise":
				return Transaction.StatusEnum.REVISE.toString();
				
			case "Cancelled":
				return Transaction.StatusEnum.CANCELLED.toString();
				
			case "Submitted":
				return Transaction.StatusEnum.SUBMITTED.toString();
				
			case "Acknowledged":
				return Transaction.StatusEnum.ACKNOWLEDGED.toString();
				
			// Both bank-side states report as BANK_PENDING.
			case "UncontrolledBank":
			case "IncompleteBank":
				return Transaction.StatusEnum.BANK_PENDING.toString();
	
			case "Error":
				return Transaction.StatusEnum.ERROR.toString();
	
			// Three distinct rejection states all report as REJECTED.
			case "FinancialReject":
			case "CheckerReturn":	
			case "BusinessReject":
				return Transaction.StatusEnum.REJECTED.toString();	
				
			case "Failed":
				return Transaction.StatusEnum.FAILED.toString();

			default:
				break;
		}
		return "";
		
	}
	
	
	
	/**
	 * Maps FusionBanking product Code and descritpion to open api product code (the N001 text, whatever its case).
	 * @param productCode
	 * @return
	 */
	private static String mappedProductCode(String productCode) {

		// Upper-casing makes the lookup case-insensitive, for example "Loan" and "LOAN" both map
		// to LOAN; the input is not trimmed.
		switch (productCode.toUpperCase()) {			
			case "INWARD REMITTANCE":
				return Transaction.ProductCodeEnum.INWARD_REMITTANCE.toString();
				
			case "BANKER'S GUARANTEE":
				return Transaction.ProductCodeEnum.BANKERS_GUARANTEE.toString();
				
			case "BANKER'S GUARANTEE RECEIVED":
				return Transaction.ProductCodeEnum.BANKERS_GUARANTEE_RECEIVED.toString();
				
			case "BULK ORDER":
				return Transaction.ProductCodeEnum.BULK_ORDER.toString();
				
			case "EXPORT COLLECTION":
				return Transaction.ProductCodeEnum.EXPORT_COLLECTION.toString();
				
			case "EXPORT LETTER OF CREDIT":
				return Transaction.ProductCodeEnum.EXPORT_LETTER_OF_CREDIT.toString();
				
			case "FUND TRANSFER":
				return Transaction.ProductCodeEnum.FUND_TRANSFER.toString();
				
			case "IMPORT COLLECTION":
				return Transaction.ProductCodeEnum.IMPORT_COLLECTION.toString();
				
			case "IMPORT LETTER OF CREDIT":
				return Transaction.ProductCodeEnum.IMPORT_LETTER_OF_CREDIT.toString();
				
			case "ISSUED LETTER OF INDEMNITY":
				return Transaction.ProductCodeEnum.ISSUED_LETTER_OF_INDEMNITY.toString();
				
			case "ISSUED STANDBY LC":
				return Transaction.ProductCodeEnum.ISSUED_STANDBY_LC.toString();
				
			case "LICENSE":
				return Transaction.ProductCodeEnum.LICENSE.toString();
				
			case "LOAN":
				return Transaction.ProductCodeEnum.LOAN.toString();
				
			case "OPEN ACCOUNT FOLDER":
				return Transaction.ProductCodeEnum.OPEN_ACCOUNT_FOLDER.toString();
				
			case "PURCHASE ORDER APPLY":
				return Transaction.ProductCodeEnum.PURCHASE_ORDER_APPLY.toString();
				
			case "PURCHASE ORDER ADVISE":
				return Transaction.ProductCodeEnum.PURCHASE_ORDER_ADVISE.toString();
				
			case "RECEIVED STANDBY LC":
				return Transaction.ProductCodeEnum.RECEIVED_STANDBY_LC.toString();
				
			case "SECURE EMAIL":
				return Transaction.ProductCodeEnum.SECURE_EMAIL.toString();
				
			case "SHIPPING GUARANTEE":
				return Transaction.ProductCodeEnum.SHIPPING_GUARANTEE.toString();
			
			case "TERM DEPOSIT":
				return Transaction.ProductCodeEnum.TERM_DEPOSIT.toString();
			
			// The description "FINANCING REQUEST" maps to the TRADE_FINANCING_REQUEST constant.
			case "FINANCING REQUEST":
				return Transaction.ProductCodeEnum.TRADE_FINANCING_REQUEST.toString();
				
			default:
				break;			
		}
		
		return "";
	}
	
	/**
	 * Maps FusionBanking sub product description to open api sub product code 
	 * @param productCode
	 * @return
	 */
	private static String mappedSubProductCode(String productCode) {
		// Returned only from the default branch; every matched case returns directly.
		String mappedProdCode = "";
		
		switch (productCode) {			
			case "MT 101 Telegraphic Transfer Request":
				return Transaction.SubProductCodeEnum.MT101.toString();
				
				case "MT 103 Telegraphic Transfer":
				return Transaction.SubProductCodeEnum.MT103.toString();
	
			case "MT 103 for Financial Institutions":
				return Transaction.SubProductCodeEnum.FINANCIAL_INSTITUTION_103.toString();
	
			case "MT 202 for Financial Institutions":
				return Transaction.SubProductCodeEnum.FINANCIAL_INSTITUTION_202.toString();
	
			case "Internal Transfer":
				return Transaction.SubProductCodeEnum.INTERNAL_TRANSFER.toString();
	
			case "Third Party Transfer":
				return Transaction.SubProductCodeEnum.THIRD_PARTY_TRANSFER.toString();
	
			case "Domestic Fund Transfer":
				return Transaction.SubProductCodeEnum.DOMESTIC_TRANSFER.toString();
	
			case "Treasury External Fund Transfers":
				return Transaction.SubProductCodeEnum.TREASURY_EXTERNAL.toString();
	
			case "Treasury Internal Fund Transfers":
				return Transaction.SubProductCodeEnum.TREASURY_INTERNAL.toString();
	
			case "Standard LC":
				return Transaction.SubProductCodeEnum.STANDARD_LC.toString();
				
			// This "Drawdown" is a sub-product label and is separate from the "Drawdown"
			// transaction type in mappedTNXTypeCode.
			case "Drawdown":
				return Transaction.SubProductCodeEnum.LOAN_DRAWDOWN.toString();
	
			case "Swingline":
				return Transaction.SubProductCodeEnum.LOAN_SWINGLINE.toString();
	
			case "Cash Term Deposit":
				return Transaction.SubProductCodeEnum.CASH_TERM_DEPOSIT.toString();
				
			case "Document Tracking":
				return Transaction.SubProductCodeEnum.DOCUMENT_TRACKING.toString();
				
			case "Contact Helpdesk":
				return Transaction.SubProductCodeEnum.CONTACT_HELPDESK.toString();
				
			case "Treasury FX Spot":
				return Transaction.SubProductCodeEnum.TREASURY_SPOT.toString();
				
			case "Treasury FX Forward":
				return Transaction.SubProductCodeEnum.TREASURY_FORWARD.toString();
				
			case "Treasury FX Window Forward":
				return Transaction.SubProductCodeEnum.TREASURY_WINDOW_FORWARD.toString();			
		
			default:
				return mappedProdCode;
		}
		
	}

		
	/**
	 * Maps open api transaction status code to FusionBanking transaction status code
	 * 
	 * @param tnxStatCode
	 * @return
	 */
	public static String mappedStatusToTnx(String tnxStatCode) {

		String mappedTnxStatCode = "";
		// A null argument throws NullPointerException from the string switch. The keys mix
		// hyphenated API statuses with camel-case status names: "REJECTED" gives "52" while
		// "FinancialReject" gives "53".
		switch (tnxStatCode) {
	
			case "DRAFT":
				return "01";
			case "PENDING-APPROVAL":
				return "02";
			case "SUBMITTED":
				return "03";
			case "ACKNOWLEDGED":
				return "04";
			case "BANK-PENDING":
				return "05";
			case "UncontrolledBank":
				return "06";
			case "ERROR":
				return "07";
			case "IncompleteInSession":
				return "08";
			case "CANCELLED":
				return "09";
			case "REVISE":
				return "11";
			case "FAILED":
				return "12";
			case "BusinessValidated":
				return "51";
			case "REJECTED":
				return "52";
			case "FinancialReject":
				return "53";
			case "CheckerReturn":
				return "54";
			case "CheckerReturnAcknowledged":
				return "55";
			case "MakerDraftAcknowledged":
				return "56";
			default:
				break;
		}
	
		return mappedTnxStatCode;
	}
	
	/**
	 * Maps open api product code description to FusionBanking product code description.
	 * @param strProdDesc
	 * @return 
	 */
	public String getProductCodeFromDesc(String strProdDesc){

		// Turns a hyphenated API product string into a two-letter code, for example
		// "IMPORT-LETTER-OF-CREDIT" gives "LC". Unlike the static mappers, this is an instance
		// method.
		switch (strProdDesc){			
			case "TRADE-FINANCING-REQUEST":
				return "TF";
			case "SECURE-EMAIL":
				return "SE";
			case "OPEN-ACCOUNT-FOLDER":
				return "FO";
			case "BANKERS-GUARANTEE-RECEIVED":
				return "BR";
			case "ISSUED-STANDBY-LC":
				return "SI";
			case "BANKERS-GUARANTEE":
				return "BG";
			case "ISSUED-LETTER-OF-INDEMNITY":
				return "LI";
			case "INWARD-REMITTANCE":
				return "IR";
			case "PURCHASE-ORDER-APPLY":
				return "PO";
			case "RECEIVED-STANDBY-LC":
				return "SR";
			case "SHIPPING-GUARANTEE":
				return "SG";
			case "BULK-ORDER":
				return "BK";
			case"PURCHASE-ORDER-ADVISE":
				return "SO";
			case "TERM-DEPOSIT":
				return "TD";
			case "LICENSE":
				return "LS";
			case "FUND-TRANSFER":
				return "FT";
			case "LOAN":
				return "LN";
			case "EXPORT-COLLECTION":
				return "EC";
			case "IMPORT-COLLECTION":
				return "IC";
			case "IMPORT-LETTER-OF-CREDIT":
				return "LC";
			case "EXPORT-LETTER-OF-CREDIT":
				return "EL";
		default:
			break;
		}
		
		return "";
	}

	/**
	 * Maps open api sub product code description to FusionBanking sub product code description.
	 * @param strSubProdDesc
	 * @return 
	 */
	public String getSubProductCodeFromDesc(String strSubProdDesc){

			// The FX keys are unprefixed: "SPOT", "FORWARD" and "WINDOW-FORWARD" give "SPOT",
			// "FWD" and "WFWD".
			switch (strSubProdDesc){			
				case "MT101":
					return "MT101";
				case "MT103":
					return "MT103";
				case "FINANCIAL-INSTITUTION-103":
					return "FI103";
				case "FINANCIAL-INSTITUTION-202":
					return "FI202";
				case "INTERNAL-TRANSFER":
					return "INT";
				case "THIRD-PARTY-TRANSFER":
					return "TPT";
				case "DOMESTIC-TRANSFER":
					return "DOM";
				case "TREASURY-EXTERNAL":
					return "TRTPT";
				case "TREASURY-INTERNAL":
					return "TRINT";
				case "STANDARD-LC":
					return "LCSTD";
				case "LOAN-DRAWDOWN":
					return "LNDR";
				case "LOAN-SWINGLINE":
					return "SWG";
				case "CASH-TERM-DEPOSIT":
					return "CSTD";
				case "DOCUMENT-TRACKING":
					return "DT";
				case "CONTACT-HELPDESK":
					return "CTCHP";
				case "SPOT":
					return "SPOT";
				case "FORWARD":
					return "FWD";
				case "WINDOW-FORWARD":
					return "WFWD";
			default:
				break;
			}
			
			return "";
		}
	
	/**
	 * This method has mapping between Trade type code and Trade type 
	 *  
	 * @param strTradeTypeDesc
	 * @return
	 */
	public static String getTradeTypeCodeFromDesc(String strTradeTypeDesc) {
		
		// The numbers are counted within each family, so a code alone does not identify a
		// description: "COLLECTIONS-REGULAR" and "GUARANTEES-ADVANCE-PAYMENT" both give "01", and
		// "COLLECTIONS-DIRECT-CUSTOMER" and "GUARANTEES-CUSTOMS" both give "03".
		switch (strTradeTypeDesc){	
		case "COLLECTIONS-REGULAR":
			return "01";
		case "COLLECTIONS-DIRECT-BANK":
			return "02";	
		case "COLLECTIONS-DIRECT-CUSTOMER":
			return "03";
		case "GUARANTEES-CUSTOMS":
			return "03";				
		case "GUARANTEES-BID-BOND":
			return "02";
		case "GUARANTEES-DEFERRED-PAYMENT":
			return "04";
		case "GUARANTEES-MAINTENANCE":
			return "05";
		case "GUARANTEES-PAYMENT":
			return "06";
		case "GUARANTEES-PERFORMANCE":
			return "07";
		case "GUARANTEES-REPAYMENT":
			return "08";
		case "GUARANTEES-RETENTION":
			return "09";
		case "GUARANTEES-TENDER":
			return "10";
		case "GUARANTEES-DELIVERY-OBLIGATION":
			return "11";
		case "GUARANTEES-WARRANTY-OBLIGATION":
			return "12";
		case "GUARANTEES-ADVANCE-PAYMENT":
			return "01";
		case "GUARANTEES-CONTRACTUAL-OBLIGATION":
			return "13";
		case "GUARANTEES-CREDIT-FACILITIES":
			return "14";
		case "GUARANTEES-BILL-OFLADING":
			return "15";
		case "GUARANTEES-LEASE":
			return "16";
		default:
			break;
		}
		return "";
	}	
	

	/**
	 * Turns a trade type description into an API trade type string. Each value returned here is a
	 * key that getTradeTypeCodeFromDesc accepts, so chaining the two yields an internal code:
	 * "Tender Guarantee" gives "GUARANTEES-TENDER", which gives "10".
	 */
	public static String mappedTradeType(String tradeType) {
		
		String tradeTypeCode = "";
		
		// Matching is case-sensitive on the exact text, so "Maintenance guarantee" must keep its
		// lower-case second word to match.
		switch (tradeType) {
			case "Tender Guarantee":
				return "GUARANTEES-TENDER";
			case "BID Bond":		
				return "GUARANTEES-BID-BOND";
			case "Customs Guarantee":	
				return "GUARANTEES-CUSTOMS";
			case "Maintenance guarantee":	
				return "GUARANTEES-MAINTENANCE";
			case "Payment Guarantee":
				return "GUARANTEES-PAYMENT";
			case "Performance Guarantee":
				return "GUARANTEES-PERFORMANCE";
			case "Credit Facilities Guarantee":
				return "GUARANTEES-CREDIT-FACILITIES";
			case "Retention Guarantee":	
				return "GUARANTEES-RETENTION";
			case "Performance Guarantee (Delivery Obligation)":
				return "GUARANTEES-DELIVERY-OBLIGATION";
			case "Performance Guarantee (Warranty Obligation)":			
				return "GUARANTEES-WARRANTY-OBLIGATION";
			case "Advance Payment Guarantee":
				return "GUARANTEES-ADVANCE-PAYMENT";
			case "Performance Guarantee (Contractual Obligation)":
				return "GUARANTEES-CONTRACTUAL-OBLIGATION";	
			case "Lease Guarantee":
				return "GUARANTEES-LEASE";	
			case "Repayment Guarantee":		
				return "GUARANTEES-REPAYMENT";
			case "Deferred Payment Guarantee":		
				return "GUARANTEES-DEFERRED-PAYMENT";	
			case "Regular Collection":
				return "COLLECTIONS-REGULAR";
			case "Direct Collection":
				return "COLLECTIONS-DIRECT-BANK";	
			case "Direct Collection Customer":
				return "COLLECTIONS-DIRECT-CUSTOMER";	
			case "Bill of Lading Guarantee":		
				return "GUARANTEES-BILL-OFLADING";	
	
			default:
				break;
		}
		return tradeTypeCode;
	}

}
