/*
 * Serves the open API's transaction calls: it finds a transaction's reference id for the caller's
 * company, builds one transaction's detail view from its product file, and lists pending
 * transactions by running a list definition over request parameters. Internal codes and display
 * labels become API enums through chained lookups, where a localized decode is tried first and a
 * fixed switch gives a default when that lookup yields null. The pending-list path first validates
 * every filter and then writes the filters into the run data's parameters. It then runs the list,
 * checks limit and offset against the row count, and only then converts the rows.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.api.transaction.validation.ValidateTransactionInformation;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.transaction.MyPendingTransactionList;
import com.peltedex.openapi.model.transaction.PendingTransaction;
import com.peltedex.openapi.model.transaction.TransactionDetails;
import com.oblatro.portal.cash.common.services.AccountManager;
import com.oblatro.portal.common.ajax.actions.GetTransactionsList;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Mixes static helpers, which are callable without the bean, with instance methods that Spring
 * wires; no mutable state is kept between calls, since all constants are final and every method
 * works only on its arguments and locals.
 */
@Service
public class TransactionServices {

	private final static Logger LOG = LoggerFactory.getLogger(ActionPortlet.class);

	/** Query to retrieve the transaction ref_id. */
	private static final String OPEN_API_SELECT_REF_ID = "select ref_id from GTP_PRODUCT_BANK_TNX where tnx_id = ? and company_id = ?";

	/** Date Format used as Date placeholder in JSON response */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd";

	/** OpenAPI - Field for Paging **/
	private static final String START ="start";

	/** OpenAPI - Field for Paging **/
	private static final String COUNT ="count";

	/** OpenAPI - Field for Paging **/
	private static final String PAGE ="page";

	/** Define the ListDef for the result set index page */
	private static final String LISTDEF_OPEN_PENDING_TRANSACTIONS_XML="/core/listdef/customer/MC/openApiTODOSubmitMCList.xml";

	/** Rows count */
	private static final String ROWS_COUNT = "numRows";

	/** Min Amount */
	private static final String MIN_AMT="minAmount";

	/** Product Code **/
	private static final String PRODUCT_CODE="product_code";

	/** Sub Product Code **/
	private static final String SUB_PRODUCT_CODE="sub_product_code";

	/** Transaction Type Code **/
	private static final String TNX_TYPE_CODE = "tnx_type_code";

	/** Subproduct code */
	private static final String FI103 = "MT 103 for Financial Institutions";

	/** Sub product code */
	private static final String MT103_TELEGRAPHIC_TRANSFER = "MT 103 Telegraphic Transfer";

	/** Sub product code */
	private static final String MT101 = "MT 101 Telegraphic Transfer Request";

	/** Sub product code */
	private static final String FI202 = "MT 202 for Financial Institutions";

	/** Domestic Fund Transfer subproduct code */
	private static final String DOMESTIC_FUND_TRANSFER = "Domestic Fund Transfer";

	/** Loan DrawDown for financing Request product */
	private static final String LOAN_DRAWDOWN = "Drawdown";

	/** Loan Swing line for financing Request product */
	private static final String LOAN_SWINGLINE = "Swingline";

	/** Process Financing request product */
	private static final String FINANCING_REQUEST = "Financing Request";

	/** Process inquire request compared with transaction type **/
	private static final String MESSAGE = "Message";

	/** Inward Remittance product description **/
	private static final String INWARD_REMITTANCE = "Inward Remittance";

	/** Transaction Id */
	private static final String TNX_ID = "tnx_id";

	/** Separator */
	public static final String SPACE = " ";

	/**
	 * Return the Ref Id if the parameter are ok.
	 * @param transactionId
	 * @param companyId
	 * @return
	 * @throws Exception
	 */
	public static String retrieveRefIdFromTnxId(String transactionId, int companyId) throws Exception {
		// Looks up the reference id with a parameterized query scoped to the company, so a
		// transaction of another company gives the same outcome as one that does not exist.
		LOG.info("Started checking if tnx_id exists in DB and fetching ReferenceID");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String refId = null;
		try
		{
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(OPEN_API_SELECT_REF_ID);

			pstmt = con.prepareStatement(query.toString());

			pstmt.setString(1, transactionId);
			pstmt.setInt(2, companyId);
			rs = pstmt.executeQuery();

			// Only the first matching row is read; any further rows are ignored.
			if (rs.next()){
				refId = rs.getString(1);
			}
		}
		finally
		{
			// Runs whether the query succeeds or throws, so the pooled connection, statement and
			// result set are released before the null check below can throw.
			Utils.closeResources(con, pstmt, rs);
		}
		// A missing row and a row with a null ref_id both end here and surface as a business
		// validation error with the message "unauthorized" instead of a null return.
		if(refId == null) {
			throw new GTPBusinessValidationException("unauthorized");
		}
		return refId;
	}

	/**
	 * Returns the transaction details
	 * @param referenceId
	 * @param transactionId
	 * @param language
	 * @return transactionDetails
	 * @throws GTPException
	 */
	public static TransactionDetails getTransactionDetails(String referenceId, String transactionId, String language)
			throws GTPException {

		// Fills the detail object field by field from the transaction product file; most text
		// fields fall back to an empty string when the file has no value, so the response carries
		// "" rather than null for them.
		TransactionDetails transactionDetails = new TransactionDetails();

		// Retrieve product_code from referenceId
		String productCode = referenceId.substring(0, 2);

		// The factory picks the product file type from the two-character prefix, and
		// retrieveFileFromTnx must load the file before any getter below is read. A reference id
		// of "BG1234" yields product code "BG"; a null or one-character reference id throws before
		// any lookup.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode);
		tnxFile.retrieveFileFromTnx(referenceId, transactionId);

		transactionDetails.setId(transactionId);
		transactionDetails.setReferenceId(referenceId);
		// The account element itself may be null, so it is checked before getStringValue is
		// called; the entity, currency and amount elements are used without such a check.
		transactionDetails.setAccount(tnxFile.getAccount() != null ? tnxFile.getAccount().getStringValue() : "");
		transactionDetails.setEntityShortName(tnxFile.getEntity().getStringValue());
		transactionDetails.setCurrency(tnxFile.getCur_code().getValue());
		transactionDetails.setAmount(tnxFile.getAmt().getStringValue() != null ? tnxFile.getAmt().getStringValue() : "");
		// The raw status code from the file is first converted by OpenAPIUtil.getStatusCode, and
		// that result is then looked up in the status enum.
		transactionDetails
		.setStatus(TransactionDetails.StatusEnum.fromValue(OpenAPIUtil.getStatusCode(tnxFile.getTnx_stat_code().getStringValue())));
		// Internal transfers, whose sub product code is "INT", get an empty counterparty name;
		// every other sub product asks the product file for its open API counterparty.
		transactionDetails.setCounterpartyName(!"INT".equals(tnxFile.getSub_product_code().getStringValue()) ? tnxFile.getCounterpartyForOpenApi(): "");

		//to retrieve productcode/subproductcode/tnxtypecode from DB code
		transactionDetails.setProductCode(setProductCode(tnxFile.getProduct_code().getStringValue(), language));
		transactionDetails.setSubProductCode(setSubProductCode(tnxFile.getSub_product_code().getStringValue(), language));
		// The transaction type is localized with the request language, passed through
		// OpenAPIUtil.addHyphen, and then matched against the enum, with setTnxType supplying the
		// fallback when no match is found.
		transactionDetails.setTransactionType(setTnxType(OpenAPIUtil.addHyphen(Localization.getDecode(language,"N002", tnxFile.getTnx_type_code().getStringValue()))));

		// The tnx_val_date bulk field is cast to Timestamp, so a value of any other type throws
		// ClassCastException; both dates are then formatted with the yyyy-MM-dd pattern.
		transactionDetails.setValueDate(ConvertTools.timestampToPatternString((Timestamp) tnxFile.getTransactionProduct().getBulkField("tnx_val_date").getValue(), language, API_DATE_FORMAT));
		transactionDetails.setApplicationDate(ConvertTools.timestampToPatternString(tnxFile.getTransactionProduct().getAppl_date().getValue(), language, API_DATE_FORMAT));
		transactionDetails.setReturnComments(tnxFile.getReturn_comments().getText().getValue() != null ? tnxFile.getReturn_comments().getText().getValue() : "");
		transactionDetails.setBulkReference(tnxFile.getProduct().getBulk_ref_id().getStringValue());

		// map the DB product type code to the API trade type
		transactionDetails.setTradeType(tnxFile.get_product_type_code() != null ? getMappedTradeType(tnxFile.get_product_type_code().getStringValue(),productCode):"");
		transactionDetails.setAdditionalFields(OpenAPIUtil.addAdditionalFields(tnxFile));

		return transactionDetails;
	}
	/**
	 * @param tnxType
	 * @return
	 */
	private static TransactionDetails.TransactionTypeEnum setTnxType(String tnxType) {
		// Tries a direct enum match on the decoded, hyphenated type first; only when that match
		// yields null does the fixed mapping below decide.
		TransactionDetails.TransactionTypeEnum tnxTypeCode;
		tnxTypeCode = TransactionDetails.TransactionTypeEnum.fromValue(tnxType);
		if (tnxTypeCode == null) {
			tnxTypeCode = setTnxTypeCode(tnxType);
		}
		return tnxTypeCode;
	}

	/**
	 * @param tnxType
	 * @return
	 */
	private static TransactionDetails.TransactionTypeEnum setTnxTypeCode(String tnxType) {

		// Fallback for transaction types the enum does not know: the exact string "MESSAGE"
		// becomes INQUIRE, and every other unmatched value, null included, becomes CANCEL.
		if("MESSAGE".equals(tnxType))
			return TransactionDetails.TransactionTypeEnum.INQUIRE;

		return TransactionDetails.TransactionTypeEnum.CANCEL;
	}

	/**
	 * @param subProductCode
	 * @param language
	 * @return
	 */
	private static TransactionDetails.SubProductCodeEnum setSubProductCode(String subProductCode, String language) {
		TransactionDetails.SubProductCodeEnum subProdCode;
		// The sub product code is localized in the request language and hyphenated before the
		// lookup; a null result sends the raw database code to setSubProductCodeMap.
		subProdCode = TransactionDetails.SubProductCodeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language,"N047", subProductCode)));
		if (subProdCode == null) {
			subProdCode = setSubProductCodeMap(subProductCode);
		}
		return subProdCode;
	}

	/**
	 * @param subProductCode
	 * @return
	 */
	private static TransactionDetails.SubProductCodeEnum setSubProductCodeMap(String subProductCode) {

		// Switches on the raw database code, so a null code throws NullPointerException here.
		switch (subProductCode) {
		case "CTCHP":
			return TransactionDetails.SubProductCodeEnum.CONTACT_HELPDESK;

		case "FWD":
			return TransactionDetails.SubProductCodeEnum.FORWARD;

		case "WFWD":
			return TransactionDetails.SubProductCodeEnum.WINDOW_FORWARD;

		case "DT":
			return TransactionDetails.SubProductCodeEnum.DOCUMENT_TRACKING;

		case "FI103":
			return TransactionDetails.SubProductCodeEnum.FINANCIAL_INSTITUTION_103;

		case "FI202" :
			return TransactionDetails.SubProductCodeEnum.FINANCIAL_INSTITUTION_202;

		case "MT103":
			return TransactionDetails.SubProductCodeEnum.MT103;

		case "MT101":
			return TransactionDetails.SubProductCodeEnum.MT101;
			
		    // TRINT and TRTPT map to the treasury internal and external values. Any code not
		    // listed, for example "XYZ", falls through to WINDOW_FORWARD below.
		    case "TRINT":
			return TransactionDetails.SubProductCodeEnum.TREASURY_INTERNAL;

			case "TRTPT":
			return TransactionDetails.SubProductCodeEnum.TREASURY_EXTERNAL;
		}

		return TransactionDetails.SubProductCodeEnum.WINDOW_FORWARD;
	}

	/**
	 * @param productCode
	 * @param language
	 * @return
	 */
	private static TransactionDetails.ProductCodeEnum setProductCode(String productCode, String language) {

		TransactionDetails.ProductCodeEnum prodCode;
		// Same two-step lookup as the sub product code: first the localized, hyphenated
		// description, then the raw code through setProductCodeMap when the first lookup yields
		// null.
		prodCode = TransactionDetails.ProductCodeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(language, "N001", productCode)));
		if (prodCode == null) {
			prodCode = setProductCodeMap(productCode);
		}
		return prodCode;
	}

	/**
	 * @param productCode
	 * @return
	 */
	private static TransactionDetails.ProductCodeEnum setProductCodeMap(String productCode) {

		// Covers only the codes that the localized lookup fails to match. A null code throws
		// NullPointerException, and any unlisted code, for example "LC" if it reached here,
		// becomes FOREIGN_EXCHANGE.
		switch (productCode) {
		case "BG":
			return TransactionDetails.ProductCodeEnum.BANKERS_GUARANTEE;

		case "IU":
			return TransactionDetails.ProductCodeEnum.ISSUED_UNDERTAKINGS;

		case "RU":
			return TransactionDetails.ProductCodeEnum.ADVISED_UNDERTAKINGS;

		case "BR":
			return TransactionDetails.ProductCodeEnum.BANKERS_GUARANTEE_RECEIVED;

		case "CR":
			return TransactionDetails.ProductCodeEnum.CREDIT_NOTE_RECEIVED;

		case "IN":
			return TransactionDetails.ProductCodeEnum.INVOICE_RECEIVABLE;

		case "CN":
			return TransactionDetails.ProductCodeEnum.CREDIT_NOTE_ISSUED;

		case "TF":
			return TransactionDetails.ProductCodeEnum.TRADE_FINANCING_REQUEST;

		}

		return TransactionDetails.ProductCodeEnum.FOREIGN_EXCHANGE;
	}

	/**
	 * This method is to fetch the summary of all Pending Transactions
	 * @param entityShortName
	 * @param transactionStatus
	 * @param productCode
	 * @param subProductCode
	 * @param account
	 * @param fromValueDate
	 * @param toValueDate
	 * @param fromApplicationDate
	 * @param toApplicationDate
	 * @param minAmount
	 * @param maxAmount
	 * @param counterparty
	 * @param data
	 * @return
	 * @throws GTPException
	 */
	public MyPendingTransactionList getPendingTransactionsList(String entityShortName, String transactionStatus, String productCode,
			String subProductCode, String account, String fromValueDate, String toValueDate, String fromApplicationDate,
			String toApplicationDate, String minAmount, String maxAmount, String transactionIdForSearch, String counterparty, String tradeType, Integer limit,
			Integer offset, GTPRunData data) throws GTPException {


		// Set data into GTPRunData parameters
		GTPUser user = (GTPUser)data.getUser();

		// Validation runs before anything is written into data, so an invalid request throws
		// ValidationsFieldsException with every failure gathered and leaves the run data
		// untouched.
		validateInputParamsForPendingTnxList(entityShortName,transactionStatus,productCode,subProductCode,account,fromValueDate,
				toValueDate,fromApplicationDate,toApplicationDate,minAmount,maxAmount,transactionIdForSearch,counterparty,limit,offset, DefaultResourceProvider.OPENAPI_TRANSACTIONS_LIMIT);

		String strProductCode = null;
		GetTransactionsList transactionsList = new GetTransactionsList();
		// Retrieve product Code from desc
		if(productCode !=null) {
			// Turns the API product description into the internal product code; when no product
			// filter is given, strProductCode stays null and the PRODUCT_CODE parameter below is
			// still added with a null value.
			strProductCode = transactionsList.getProductCodeFromDesc(productCode);
		}

		// From here on the filter values are stored under the parameter names read by the list
		// definition; value and application dates, amounts, account, counterparty and entity are
		// added even when null.
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add(COUNT, limit);
		data.getParameters().add(START, offset);
		data.getParameters().add(PRODUCT_CODE, strProductCode);

		if(subProductCode != null){
			// An unknown sub product description cannot reach this call, because validation has
			// already rejected it; getSubProductCodeFromDesc would otherwise add an empty code.
			data.getParameters().add(SUB_PRODUCT_CODE,getSubProductCodeFromDesc(subProductCode));
		}
		data.getParameters().add("create_date",fromValueDate);
		data.getParameters().add("create_date2",toValueDate);
		data.getParameters().add("AmountRange",minAmount);
		data.getParameters().add("AmountRange2",maxAmount);
		data.getParameters().add("appl_date",fromApplicationDate);
		data.getParameters().add("appl_date2",toApplicationDate);
		data.getParameters().add("account_no",account);
		data.getParameters().add("counterparty_name",counterparty);
		data.getParameters().add("entity",entityShortName);
		// A trade type mentioning "guarantee" or "collection", in any case, selects a transaction
		// parameter set. The trade type code from the description is added in every case where the
		// trade type is not blank.
		if(StringUtils.isNotBlank(tradeType)) {
			if (tradeType.toLowerCase().contains("guarantee")) {
				data.getParameters().add("parameter1", "BGTnx");
			} else if (tradeType.toLowerCase().contains("collection")) {
				data.getParameters().add("parameter1", "ECTnx");
			}
			data.getParameters().add("trade_type", GetTransactionsList.getTradeTypeCodeFromDesc(tradeType));
		}
		// This product-based parameter1 is added after the trade-type one. For product code "LC"
		// the value is "LCTnx", built from the stored product code parameter.
		if(strProductCode !=null && !"".equals(strProductCode))
			data.getParameters().add("parameter1",data.getParameters().get(PRODUCT_CODE) + "Tnx");
		if(transactionStatus != null) {
			// The API status name is turned into its two-digit database code; an unmapped name
			// gives an empty string.
			data.getParameters().add("tnx_stat_code",mappedStatusToTnx(transactionStatus));
		}
		data.getParameters().add(TNX_ID,transactionIdForSearch);
		// The user's accounts and entities are reloaded from the user's company and name and set
		// on the user object before the list runs.
		user.setAccounts(AccountManager.getUserAccounts(user));
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));

		// Limit and offset are read back as strings from the parameters, and the offset is also
		// stored as the page parameter for the list definition.
		String count = data.getParameters().getString(COUNT);
		String start = data.getParameters().getString(START);
		data.getParameters().add(PAGE, start);
		// Generate the result set definition
		ListDef list = new ListDef(new ClassPathInputSource
				(LISTDEF_OPEN_PENDING_TRANSACTIONS_XML));
		// The cast of the execute result to JSONObject below depends on this JSON viewer type.
		list.setViewerType("JSON");
		list.setHugeMode(false);
		if(StringUtils.isNotEmpty(count)) {
			// bring one extra row
			list.pageSize = Integer.parseInt(count) + 1;
		}
		JSONObject result = (JSONObject) list.execute(data);
		int totalCount = result.getInt(ROWS_COUNT);

		// Limit and offset can only be checked against the total row count after the query has
		// run; any failure from that check aborts the call before a single row is converted.
		List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(Integer.valueOf(count), Integer.valueOf(start), totalCount, DefaultResourceProvider.OPENAPI_TRANSACTIONS_LIMIT);
		if(!validateFields.isEmpty())
			throw new ValidationsFieldsException(validateFields);

		MyPendingTransactionList pendingList = new MyPendingTransactionList();
		List<PendingTransaction> items = new ArrayList<PendingTransaction>();
		try {

			// Each row is read with org.json getters, which throw JSONException when a key is
			// missing, so one incomplete row stops the whole list with a GTPException instead of
			// being skipped.
			JSONArray array = result.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				PendingTransaction transaction = new PendingTransaction();

				transaction.setId(obj.getString(TNX_ID));
				transaction.setReferenceId(obj.getString("ref_id"));
				transaction.setEntityShortName(obj.getString("entity"));
				transaction.setAccount(obj.getString("account_name"));
				// The transaction currency is preferred over the loan currency; when a row has
				// neither, the currency stays unset. The amount uses the same precedence below.
				if(obj.has("tnx_cur_code"))
					transaction.setCurrency(obj.getString("tnx_cur_code"));
				else if(obj.has("ln_cur_code"))
					transaction.setCurrency(obj.getString("ln_cur_code"));
				if(obj.has("tnx_amt"))
					transaction.setAmount(obj.getString("tnx_amt"));
				else if(obj.has("ln_amt"))
					transaction.setAmount(obj.getString("ln_amt"));				
				// Each row's status label, such as "Incomplete", is converted into the API status
				// enum, with REJECTED used as the fallback.
				transaction.setStatus(mappedTNXStatCode(obj.getString("tnx_stat_code")));
				transaction.setCounterpartyName(obj.getString("counterparty_name"));
				transaction.setBulkReference(obj.getString("bulk_ref_id"));
				transaction.setTradeType(GetTransactionsList.mappedTradeType(obj.getString("trade_type")));

				if(obj.getString(PRODUCT_CODE)!= null){
					// A financing request (N001_TF, in any case) is mapped directly. Other names are HTML-decoded,
					// upper-cased, stripped of apostrophes and hyphenated before the lookup.
					if(FINANCING_REQUEST.equalsIgnoreCase(obj.getString(PRODUCT_CODE))){
						transaction.setProductCode(PendingTransaction.ProductCodeEnum.TRADE_FINANCING_REQUEST);
					}
					else {
						transaction.setProductCode(PendingTransaction.ProductCodeEnum.fromValue(OpenAPIUtil.addHyphen(OpenAPIUtil.removeApostrophy(SecurityUtils.decodeHTML(obj.getString(PRODUCT_CODE).toUpperCase())))));
					}
				}

				if(obj.getString(SUB_PRODUCT_CODE)!= null){
					transaction.setSubProductCode(setSubProdCode(obj.getString(SUB_PRODUCT_CODE)));
				}

				if(obj.getString(TNX_TYPE_CODE)!= null){
					// The exact tnx_type_code "Message" becomes INQUIRE; any other value is
					// hyphenated, upper-cased and looked up in the enum.
					if(MESSAGE.equals(obj.getString(TNX_TYPE_CODE)))
						transaction.setTransactionType(PendingTransaction.TransactionTypeEnum.INQUIRE);
					else
						transaction.setTransactionType(PendingTransaction.TransactionTypeEnum.fromValue(OpenAPIUtil.addHyphen(obj.getString(TNX_TYPE_CODE)).toUpperCase()));
				}
				// Value date precedence: for an Inward Remittance row with a non-blank
				// remittance_date, that date is used. Otherwise the first non-blank of value_date
				// and effective_date wins, and iss_date is used when both are blank.
				if(INWARD_REMITTANCE.equalsIgnoreCase(obj.getString(PRODUCT_CODE)) && StringUtils.isNotBlank(obj.getString("remittance_date"))){
					transaction.setValueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("remittance_date"))));
				}
				else if(StringUtils.isNotBlank(obj.getString("value_date"))){
					transaction.setValueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("value_date"))));
				} else if(StringUtils.isNotBlank(obj.getString("effective_date")))
				{
					transaction.setValueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("effective_date"))));
				}
				else{
					transaction.setValueDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("iss_date"))));
				}
				// The application date is HTML-decoded and then converted to an ISO date string
				// like the value date, without any blank check.
				transaction.setApplicationDate(ConvertTools.stringDateToIsoDateString(SecurityUtils.decodeHTML(obj.getString("appl_date"))));
				items.add(transaction);
				// Items and meta are set again for every row. When the result has no rows, the
				// returned list has neither items nor meta set.
				pendingList.setItems(items);
				Meta meta = new Meta();
				meta.setLimit(Integer.parseInt(count));
				// itemCount is the total count across all pages; with 25 matching rows and limit
				// 10, the page count comes from OpenAPIUtil.getPageCount(25, 10).
				meta.setItemCount((totalCount));
				meta.setPageCount(OpenAPIUtil.getPageCount(totalCount,Integer.parseInt(count)));
				pendingList.setMeta(meta);
			}
		} catch (JSONException e) {
			// JSON read failures are wrapped with the run data so that callers see a GTPException
			// instead of a raw JSONException.
			throw new GTPException(data, e.getMessage(), e);
		}
		return pendingList;
	}


	/**
	 * returns the enum value of tnx status in open API format
	 * @param tnxStatCode
	 * @return
	 */
	private static PendingTransaction.StatusEnum mappedTNXStatCode(String tnxStatCode) {
		// Switches on the row's status label; IncompleteBank and UncontrolledBank both become
		// BANK_PENDING, any unlisted label becomes REJECTED, and a null label throws
		// NullPointerException.
		switch (tnxStatCode) {
		case "Incomplete":
			return PendingTransaction.StatusEnum.DRAFT;
		case "Uncontrolled":
			return PendingTransaction.StatusEnum.PENDING_APPROVAL;
		case "IncompleteBank":
			return PendingTransaction.StatusEnum.BANK_PENDING;
		case "UncontrolledBank":
			return PendingTransaction.StatusEnum.BANK_PENDING;
		case "Submitted":
			return PendingTransaction.StatusEnum.SUBMITTED;
		case "Acknowledged":
			return PendingTransaction.StatusEnum.ACKNOWLEDGED;
		case "Revise":
			return PendingTransaction.StatusEnum.REVISE;
		case "Cancelled":
			return PendingTransaction.StatusEnum.CANCELLED;
		case "Error":
			return PendingTransaction.StatusEnum.ERROR;
		case "Failed":
			return PendingTransaction.StatusEnum.FAILED;
		}

		return PendingTransaction.StatusEnum.REJECTED;
	}


	/**
	 * Maps the hyphenated API sub product names onto database codes, for example "LOAN-SWINGLINE"
	 * to "SWG". An unknown name returns an empty string, and a null name throws
	 * NullPointerException.
	 */
	public String getSubProductCodeFromDesc(String strSubProdDesc) {
		switch (strSubProdDesc) {
		case "STANDARD-LC":
			return "LCSTD";

		case "LOAN-DRAWDOWN":
			return "LNDR";

		case "LOAN-SWINGLINE":
			return "SWG";

		case "CASH-TERM-DEPOSIT":
			return "CSTD";

		case "DOMESTIC-TRANSFER":
			return "DOM";

		case "FINANCIAL-INSTITUTION-103":
			return "FI103";

		case "FINANCIAL-INSTITUTION-202":
			return "FI202";

		case "INTERNAL-TRANSFER":
			return "INT";

		case "CONTACT-HELPDESK":
			return "CTCHP";

		case "THIRD-PARTY-TRANSFER":
			return "TPT";

		case "MT103" :
			return "MT103";

		case "MT101" :
			return "MT101";

		default:
			return "";

		}
	}

	/**
	 * Maps API status names onto two-digit database codes, for example "BANK-PENDING" to "05".
	 * Some labels such as "UncontrolledBank" are matched in their original mixed case, and an
	 * unlisted name falls through to the empty string returned below.
	 */
	public static String mappedStatusToTnx(String tnxStatCode) {
		String mappedTnxStatCode = "";
		switch (tnxStatCode) {
		case "DRAFT":
			return "01";
		case "PENDING-APPROVAL":
			return "02";
		case "SUBMITTED":
			return "03";
		case "BANK-PENDING":
			return "05";
		case "UncontrolledBank":
			return "06";
		case "ERROR":
			return "07";
		case "IncompleteInSession":
			return "08";
		case "CANCELLED" :
			return "09";
		case "REVISE" :
			return "11";
		case "BusinessValidated" :
			return "51";
		case "REJECTED" :
			return "52";
		case "FinancialReject" :
			return "53";
		case "CheckerReturn" :
			return "54";
		case "CheckerReturnAcknowledged" :
			return "55";
		case "MakerDraftAcknowledged" :
			return "56";
		case "ACKNOWLEDGED":
			return "04";
		case "FAILED":
			return "12";
		}

		return mappedTnxStatCode;
	}

	public void validateInputParamsForPendingTnxList(String entityShortName, String transactionStatus, String productCode,
			String subProductCode, String account, String fromValueDate, String toValueDate, String fromApplicationDate,
			String toApplicationDate, String minAmount, String maxAmount, String transactionIdForSearch, String counterparty, Integer limit,
			Integer offset, Integer maxLimit){

		// Every check adds to the same failure list, so one exception reports all invalid fields
		// together. The flags stop range checks from running on values that are already malformed.
		boolean isAmountValid = true;
		boolean isDateValid = true;
		List<ValidationFailure> vf = new ArrayList<>();

		if(minAmount != null && !ValidateTransactionInformation.validateAmount(minAmount)){
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT" ,MIN_AMT,minAmount,vf,minAmount);
			isAmountValid = false;
		}
		if(maxAmount != null && !ValidateTransactionInformation.validateAmount(maxAmount)){
			OpenAPIUtil.addFailureDetails("INVALID_AMOUNT" ,"maxAmount",maxAmount,vf,maxAmount);
			isAmountValid = false;
		}
		// The min/max comparison runs only when neither amount failed its own format check; for
		// example, minAmount "abc" reports only INVALID_AMOUNT and no range error.
		if(isAmountValid && !ValidateTransactionInformation.validateTransactionAmountInformation(minAmount,maxAmount)){
			OpenAPIUtil.addFailureDetails("MIN_AMT_GREATOR_MAX_AMT" ,MIN_AMT,minAmount,vf,minAmount,maxAmount);
		}

		if(fromValueDate != null && !ValidateTransactionInformation.isValidDateFormat(fromValueDate)){
			OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT" ,"fromValueDate",fromValueDate,vf,fromValueDate);
			isDateValid = false;
		}
		if(toValueDate != null && !ValidateTransactionInformation.isValidDateFormat(toValueDate)){
			OpenAPIUtil.addFailureDetails("INVALID_DATE_FORMAT" ,"toValueDate",toValueDate,vf,toValueDate);
			isDateValid = false;
		}
		// As with amounts, the order of the value dates is checked only when both dates parsed.
		// The application-date order check below has no such format guard.
		if(isDateValid && !ValidateTransactionInformation.validateTransactionDateInformation(toValueDate, fromValueDate)){
			OpenAPIUtil.addFailureDetails("TO_DATE_GREATOR_FROM_DATE" ,"toValueDate",toValueDate,vf,toValueDate,fromValueDate);
		}

		if(productCode != null && !validateTransactionProductCode(productCode)){
			OpenAPIUtil.addFailureDetails("PRODUCT_CODE_DOES_NOT_EXIST" ,"productCode",productCode,vf,productCode);
		}

		// Unlike the other filters, the status check runs even when transactionStatus is null, so
		// the validator itself decides whether an absent status is allowed.
		if(!ValidateTransactionInformation.validateTransactionStatusCode(transactionStatus)){
			OpenAPIUtil.addFailureDetails("TRANSACTION_STATUS_CODE_DOES_NOT_EXIST" ,"transactionStatus",transactionStatus,vf,transactionStatus);
		}

		if(subProductCode != null && !validateTransactionSubProductCode(subProductCode)){
			OpenAPIUtil.addFailureDetails("SUB_PRODUCT_CODE_DOES_NOT_EXIST" ,"subProductCode",subProductCode,vf,subProductCode);
		}
		if(!ValidateTransactionInformation.validateTransactionDateInformation(toApplicationDate, fromApplicationDate)){
			OpenAPIUtil.addFailureDetails("TO_DATE_GREATOR_FROM_DATE" ,"toApplicationDate",toApplicationDate,vf,toApplicationDate);
		}

		// The limit alone is compared with maxLimit. With limit 60, offset 0 and maxLimit 50 this adds
		// LIMIT_INVALID, and the title gets " 50" appended. A null limit throws on unboxing.
		if(limit > maxLimit ) {
			// The list returned by addFailureDetails replaces vf, and the loop then changes only
			// entries whose field is "LIMIT".
			vf = OpenAPIUtil.addFailureDetails("LIMIT_INVALID" ,"LIMIT",String.valueOf(limit),vf,limit);
			for (ValidationFailure validationFailure : vf) {
				if(validationFailure.getField().equals("LIMIT")) {
					validationFailure.setTitle(validationFailure.getTitle().concat(SPACE+maxLimit));
				}
			}
		}

		if(!vf.isEmpty()){
			throw new ValidationsFieldsException(vf);
		}
	}

	/**
	 * This method is to validate transaction subproduct code
	 * @param subProductCode
	 * @return
	 */
	public static boolean validateTransactionSubProductCode(String subProductCode) {

		// Compares against each enum constant's toString exactly and case-sensitively; a null code
		// never matches and returns false.
		for(PendingTransaction.SubProductCodeEnum subProd: PendingTransaction.SubProductCodeEnum.values()){
			if(subProd.toString().equals(subProductCode)){
				return true;
			}
		}
		return false;
	}

	/**
	 * This method is to validate transaction product code
	 * @param productCode
	 * @return
	 */
	public static boolean validateTransactionProductCode(String productCode) {

		// Linear scan over the product enum with an exact string match, so a case mismatch such as
		// "bankers-guarantee" against an upper-case constant fails.
		for(PendingTransaction.ProductCodeEnum prodCode: PendingTransaction.ProductCodeEnum.values()){
			if(prodCode.toString().equals(productCode)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Known display labels map directly; any other label is upper-cased, hyphenated and looked up
	 * in the enum, and a null label throws NullPointerException.
	 */
	public PendingTransaction.SubProductCodeEnum setSubProdCode(String subProductCode) {
		switch (subProductCode) {
		case FI103:
			return PendingTransaction.SubProductCodeEnum.FINANCIAL_INSTITUTION_103;

		case FI202:
			return PendingTransaction.SubProductCodeEnum.FINANCIAL_INSTITUTION_202;
			
		case DOMESTIC_FUND_TRANSFER:
			return PendingTransaction.SubProductCodeEnum.DOMESTIC_TRANSFER;

		case LOAN_DRAWDOWN:
			return PendingTransaction.SubProductCodeEnum.LOAN_DRAWDOWN;

		case MT103_TELEGRAPHIC_TRANSFER:
			return PendingTransaction.SubProductCodeEnum.MT103;

		case LOAN_SWINGLINE:
			return PendingTransaction.SubProductCodeEnum.LOAN_SWINGLINE;

		case MT101 :
			return PendingTransaction.SubProductCodeEnum.MT101;
		default:
			return PendingTransaction.SubProductCodeEnum.fromValue(OpenAPIUtil.addHyphen(subProductCode.toUpperCase()));
		}
	}
	/**
	 * Only products BG and BR, through one code table, and EC and IC, through another, get a trade
	 * type; every other product code returns an empty string. The decode always uses English,
	 * whatever the request language.
	 */
	public static String getMappedTradeType(String typeCode, String productCode) {
		String tradeType = "";
		if ("BG".equals(productCode) || "BR".equals(productCode)) {
			tradeType= GetTransactionsList.mappedTradeType(Localization.getDecode("en", "C011", typeCode));
		} else if ("EC".equals(productCode) || "IC".equals(productCode)) {
			tradeType= GetTransactionsList.mappedTradeType(Localization.getDecode("en", "N021", typeCode));
		}
		return tradeType;
	}

}
