/*
 * Holds the names that getParameterFromNode compares, ignoring case, against a parameter node's
 * "type" attribute. It also holds column names such as "status" and "chrg_code" that appear as
 * keys of that class's types table. An instance can produce a list of allowed values: a
 * caller-given default followed by two-digit codes from "01" up to length, built once and cached.
 */
package com.oblatro.portal.report;

public class ParameterType {

	static {
		init();
	}

	/**
	 * Compared against the type attribute ignoring case, so any capitalisation of these names
	 * selects the same parameter class.
	 */
	public static final String AVAILABLE_PRODUCTS = "AvailableProducts";

	public static final String AVAILABLE_MASTER_PRODUCTS = "AvailableMasterProducts";

	public static final String AVAILABLE_REPORTS = "AvailableReports";

	public static final String AVAILABLE_MASTER_REPORTS = "AvailableMasterReports";

	public static final String AVAILABLE_CUSTOMER_REFERENCE = "AvailableCustomerReference";

	public static final String AVAILABLE_LN_BORROWER_REFERENCE = "AvailableLNBorrowerReference";

	public static final String AVAILABLE_ACTION_CODES = "action_code";

	public static final String DATE = "Date";

	public static final String RANGE = "Range";

	public static final String AMOUNT = "Amount";

	public static final String EXPORT = "Export";

	public static final String SEARCH_POPUP = "searchpopup";

	/**
	 * getParameterFromNode matches this value through its own string literal, after the batch
	 * check, not through this constant.
	 */
	public static final String AVAILABLE_PRODUCT_STATUS = "AvaliableProductStatus";

	public static final String AMOUNT_RANGE = "AmountRange";

	public static final String CURRENCY = "Currency";

	public static final String COUNTRY = "Country";

	public static final String COUNTER_CURRENCY = "CounterCurrency";

	public static final String AVALIABLE_SUB_PRODUCT_TYPE = "AvaliableSubProductType";

	public static final String ENTITY = "Entity";

	public static final String ACCOUNT = "AccountNo";

	public static final String VIEW_STMT = "ViewSTMT";

	public static final String AVALIABLE_TRANSACTION_STATUS = "AvaliableTransactionStatus";

	public static final String AVAILABLE_SUB_TRANSACTION_STATUS = "AvailableSubTransactionStatus";

	public static final String CLIENT_FILEUPLOAD_AVALIABLE_FILE_TYPE = "CLIENTFileUploadAvaliableFileType";

	public static final String SE_ADVICES_TYPE = "SEAdvicesType";

	public static final String ELIGIBILITY_STATUS = "EligibilityStatus";

	public static final String LICENSE_TYPES = "LicenseTypes";

	public static final String AVAILABLE_REFERENCE = "AvailableReference";

	public static final String AVAILABLE_LOAN_STATUS = "AvailableLoanStatus";

	public static final String AVAILABLE_LOAN_TRANSACTION_TYPE = "AvailableLoanTransactionType";

	public static final String AVAILABLE_LOAN_TRANSACTION_STATUS = "AvailableLoanTransactionStatus";

	public static final String SUB_TRANSACTION_STAT_CODE 		= "sub_tnx_stat_code";

	public static final String AVAILABLE_FACILITY_STATUS = "AvailableFacilityStatus";

	public static final String OA_SELLER_NAME = "SellerName";
	
	public static final String OA_BUYER_NAME = "BuyerName";

	public static final String AVAILABLE_TMA_STATUS = "AvailableTMAStatus";

	public static final String TMA_MESSAGE_TYPE = "TMAMessageType";

	public static final String AVAILABLE_STATUS_FLAG = "AvailableUserStatusFlag";

	public static final String AVAILABLE_DEAL_FOR_CUSTOMER = "AvailableDealForCustomer";

	public static final String AVAILABLE_FEE_STATUS = "AvaliableFeeStatus";

	public static final String PAYMENT_STATUS = "PaymentStatus";

	public static final String BULK_TYPE = "bk_type";
	
	public static final String CUSTOMER_REFERENCE = "CustomerReference";

	public static final String ENTITY_BANK = "EntityBank";

	public static final String DEAL_CURRENCY = "DealCurrency";

	public static final String BANK_INVOICE_STATUS = "InvoiceStatus";

	public static final String AVAILABLE_FEE_PRODUCT = "AvailableFeeProduct";

	public static final String FSCM_PROGRAM = "FscmProgram";

	public static final String PROD_STAT_CODE = "prod_stat_code";

	public static final String SUB_PRODUCT_CODE = "sub_product_code";

	public static final String TRANSACTION_STAT_CODE = "tnx_stat_code";
	
	public static final String AUTO_ROLLOVER = "autoRollOver";

	public static final String AVAILABLE_FACILITY_FOR_DEAL = "AvailableFacilityForDeal";

	public static final String AVAILABLE_PRICING_OPTION_FOR_FACILITY = "AvailablePricingOptionForFacility";

	public static final String AVAILABLE_COLLECTION_STATUS = "AvailableCollectionStatus";

	public static final String INTEND_NOTICE_DAYS = "intendNoticeDaysValidation";

	public static final String FSCM_PROGRAM_COLLECTION = "FscmProgramCollection";

	public static final String SUB_TRANSACTION_TYPE_CODE = "sub_tnx_type_code";

	public static final String TRANSACTION_TYPE_CODE = "tnx_type_code";

	public static final String ADV_SEND_MODE = "adv_send_mode";

	/**
	 * Several constants hold lower-case column names rather than type names. Two of them,
	 * TRANSACTION_TYPE and TRANSACTION_TYPE_CODE, hold the same "tnx_type_code".
	 */
	public static final String CHARGE_STATUS = "status";

	public static final String CHARGE_CODE = "chrg_code";

	public static final String TRANSACTION_TYPE = "tnx_type_code";

	public static final String VALUES_SET = "ValuesSet";

	public static final String FEE_RID = "feeRID";
	
	public static final String AVAILABLE_BOOLEAN_STRINGS = "AvailableBooleanStrings";

	public static final String AVAILABLE_CHARGE_CODE = "AvailableChargeCode";

	public static final String AVAILABLE_TD_TYPE = "AvailableTDType";

	private static void init() {

	}

	/**
	 * Count of numbered codes that getAllowedValues generates after the default entry.
	 */
	private int length;

	/**
	 * Cache for getAllowedValues; once set, it is returned as is on every later call.
	 */
	private String[] codes;

	/**
	 * Builds an array of length + 1 entries: index 0 holds defaultValue, and indexes 1 to length
	 * hold the index as text padded to two digits. With length 12 it returns the default, then
	 * "01" to "09", "10", "11" and "12". Only the first call's defaultValue is kept, since later
	 * calls return the cached array.
	 */
	public String[] getAllowedValues(final String defaultValue) {
		if (codes == null) {
			codes = new String[length + 1];

			codes[0] = defaultValue;

			for (int i = 1; i <= length; i++) {
				String formattedCode = Integer.toString(i);

				// Only single-digit numbers get a leading zero: 7 becomes "07", while 100 stays
				// "100".
				if (formattedCode.length() < 2)
					formattedCode = "0" + formattedCode;

				codes[i] = formattedCode;
			}
		}

		// The same array object is returned each time, so changes a caller makes to it are seen by
		// later callers.
		return codes;
	}
}
