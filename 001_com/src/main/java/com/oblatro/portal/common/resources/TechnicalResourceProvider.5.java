package com.oblatro.portal.common.resources;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.core.util.JetspeedResources;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TechnicalResourceProvider extends StaticResourceProvider {

	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(TechnicalResourceProvider.class);

	/**
	 * Declared as Object rather than String, so getTechnicalResource returns null for this name;
	 * use the field directly.
	 */
	public static final Object CLASS_ENTITY_TNX = "com.oblatro.portal.entity.common.EntityTnx"; //$NON-NLS-1$
	public static final Object CLASS_ENTITY_REFERENCE_TNX = "com.oblatro.portal.product.util.EntityReferenceTnx"; //$NON-NLS-1$
	public static final Object CLASS_ACCOUNT_TNX = "com.oblatro.portal.cash.product.ab.common.AccountTnx"; //$NON-NLS-1$
	public static final Object CLASS_ENTITY_ROLE_TNX = "com.oblatro.portal.product.util.EntityRoleTnx"; //$NON-NLS-1$
	public static final Object CLASS_ENTITY_REFERENCE = "com.oblatro.portal.product.util.EntityReference"; //$NON-NLS-1$
	public static final Object CLASS_ENTITY_ROLE = "com.oblatro.portal.product.util.EntityRole"; //$NON-NLS-1$
	public static final Object CLASS_EXTENDED_COMPANY_TNX = "com.oblatro.portal.security.GTPExtendedCompanyTnx"; //$NON-NLS-1$
	public static final Object CLASS_STATIC_BENEFICIARY = "com.oblatro.portal.systemfeatures.common.StaticBeneficiary"; //$NON-NLS-1$	
	public static final Object CLASS_EXTENDED_USER_TNX = "com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl"; //$NON-NLS-1$
	public static final Object CLASS_ROLE_BULK = "com.oblatro.portal.security.db.GTPRoleBulkImpl"; //$NON-NLS-1$
	public static final Object CLASS_CUSTOMER_BANK_BULK = "com.oblatro.portal.security.db.CustomerBankBulk"; //$NON-NLS-1$
	public static final Object CLASS_PRODUCT_ERROR_TNX = "com.oblatro.portal.product.common.ProductError"; //$NON-NLS-1$

	/**
	 * Re-exposes the back-office reference types of DefaultResourceProvider under names
	 * getTechnicalResource can find. There is no 7 or 8 here.
	 */
	public static final String BACK_OFFICE_1_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_1;
	public static final String BACK_OFFICE_2_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_2;
	public static final String BACK_OFFICE_3_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_3;
	public static final String BACK_OFFICE_4_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_4;
	public static final String BACK_OFFICE_5_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_5;
	public static final String BACK_OFFICE_6_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_6;
	public static final String BACK_OFFICE_9_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_9;

	/**
	 * The charset configured for MT103 BICs in bulk payment uploads.
	 */
	public static final String MT103_BIC_CHARSET = JetspeedResources
			.getString("bulk.upload.payment.mt103.bic.charset");

	/**
	 * Same value as BK_IPBR_OPTION; the two options cannot be told apart by value.
	 */
	public static final String BK_INBR_OPTION = "BULK_REPAY";
	public static final String BK_IPBF_OPTION = "BULK";
	public static final String BK_IPBR_OPTION = "BULK_REPAY";
	/**
	 * Not final: getTechnicalResource returns whatever value this field holds at the moment of the
	 * call.
	 */
	public static String TIME_IN_MILLI_SEC = "timeInMillis";
	public static final String RETRIEVE_DATA_FROM_REPORT = "RetrieveDataFromReport";
	public static final String AVAIL_CURRENCY_DETAILS = "avail_cur_details";
	public static final String EXIST_CURRENCY_DETAILS = "existing_cur_details";
	public static final String STATIC_BANK_NAME = "static_bank_name";
	public static final String STATIC_BANK_BIC = "static_bank_bic";
	public static final String LIQUIDITY_SCREEN = "LiquidityScreen";
	public static final String POSTAL_ADDRESS = "PA";
	public static final String CHARGE_ACCOUNT_ADDRESS = "CA";
	public static final String SWIFT_ADDRESS = "SA";
	public static final String FILE_UPLOAD = "UPLOAD";
	/** Names of the Ajax requests that do not need a token. */
	public static final String[] AJAX_REQUESTS_THAT_DONOT_NEED_TOKEN = { "GetCustomerLogo", "GetChartImage",
			"GetChartPDF", "GetChartSVG", "GetOutstandingChartImage", "GetBatchJSONData", "PingAction",
			"GetCurrencyISOCodes", "GetCountryCodes", "GetHelpMenu", "GetHelpSection", "MobileSyncSession",
			"ChangePasswordAction", "ChangeLanguageAction", "GetAvailableLanguagesAction", "GetPendingListMobile",
			"MobileInternalNewsAction", "GetStaticDataMobile", "MenuBuilderMobile", "GetMobileGraphDataAction" };
	public static final String NEXT_SCREEN = "nextscreen";
	public static final String AMT = "amt";
	public static final String CUR_CODE = "cur_code";
	public static final String LIAB_AMT = "liab_amt";
	public static final String CPTY_NAME = "counterparty_name";
	public static final String CUSTOMER_NAME = "customer_name";
	public static final String CUSTOMER_REFERENCE = "customer_reference";
	public static final String CPTY_REFERENCE = "counterparty_reference";
	public static final String CREATION_DATE = "creation_date";

	public static final String LN_CUST_REF_ID = "cust_ref_id";
	public static final String FAB_CUST_REF_ID = "customerId";
	public static final String INTERFACE_PROCESSING_OBJECT = "interface_processing_object";
	public static final String INTERFACE_PROCESSING_OBJECT_CONTENT = "interface_processing_object_content";
	public static final String LOAN_LIST = "loanList";
	public static final String REPRICING_LIST = "repricingList";
	public static final String UNPROCESSED_REPRICING_LIST = "unProcessedRepricingList";
	public static final String LOAN_LIST_SYNC_FLAG = "loanListSyncFlag";
	public static final String REPRICING_LIST_SYNC_FLAG = "repricingListSyncFlag";
	public static final String UNPROCESSED_REPRICING_LIST_SYNC_FLAG = "unProcessedRepricingListSyncFlag";
	public static final String INTERFACE_PROCESSING_MT798_EVENT_HANDLER = "interface_processing_mt798_event_handler";

	/**
	 * Parameter id kept as a constant; getTechnicalResource("PARAMETER_ID_FORM_HIDDEN_SECTIONS")
	 * returns "P650".
	 */
	public static final String PARAMETER_ID_FORM_HIDDEN_SECTIONS = "P650";

	/**
	 * Maps each key already looked up to its P131 DATA_1 value, or to "notfound". Entries are only
	 * ever added, so a P131 change for a key already looked up is not seen by this class
	 * afterwards.
	 */
	private static Map<String, String> dbCache = new HashMap<String, String>();

	public static final String TABLE_BENEFICIARY_FILE_UPLOAD = "GTP_BENE_FILE_UPLOAD";
	public static final String TABLE_EXT_STMT_FILE_UPLOAD = "GTP_EXT_STMT_FILE_UPLOAD";
	public static final String CLASS_BENEFICIARY_UPLOAD = "com.oblatro.portal.systemfeatures.common.BeneficiaryUpload";
	public static final String CLASS_EXT_STMT_UPLOAD = "com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload";
	public static final String CLASS_EXT_STMT_UPLOAD_TNX = "com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadTnx";	
	public static final String CLASS_BENEFICIARY_UPLOAD_TNX = "com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx";
	public static final String CLASS_RATE_TNX = "com.oblatro.portal.common.currency.RateTnx";
	public static final String TABLE_BENEFICIARY_FILE_UPLOAD_TNX = "GTP_BENE_FILE_UPLOAD_TNX";
	public static final String TABLE_EXT_STMT_FILE_UPLOAD_TNX = "GTP_EXT_STMT_FILE_UPLOAD_TNX";

	public static final String TABLE_PRODUCT_CN = "GTP_PRODUCT_CN";
	public static final String TABLE_PRODUCT_CN_INV = "GTP_PRODUCT_CN_INV";
	public static final String TABLE_PRODUCT_CN_INV_TNX = "GTP_PRODUCT_CN_INV_TNX";
	public static final String TABLE_PRODUCT_LS_LINK = "GTP_PRODUCT_LS_LINK";
	public static final String TABLE_PRODUCT_LS_LINK_TNX = "GTP_PRODUCT_LS_LINK_TNX";
	public static final String TABLE_TEMPLATE_CN_INV = "GTP_TEMPLATE_CN_INV";
	public static final String REF_ID = "ref_id";
	public static final String TNX_ID = "tnx_id";
	public static final String PAYROLL_TYPE = "payroll_type_hidden";
	public static final String OLD_CTL_DTTM = "old_ctl_dttm";
	public static final String RETURN_COMMENTS = "return_comments";
	public static final String DOCUMENT_DATA_IS_DECRYPTED = "DocumentDataIsDecrypted";

	/**
	 * Lets callers ask getTechnicalResource("EMPTY_STRING") and get "" back, distinct from the
	 * null it returns for unknown keys.
	 */
	public static final String EMPTY_STRING = "";
	public static final String MESSAGE_OBJECT = "messageobject";
	/**
	 * Typed Object, so getTechnicalResource returns null for "CREATE_REPORTING".
	 */
	public static final Object CREATE_REPORTING = "CREATE_REPORTING";
	public static final String INTERFACE_PROCESSING = "InterfaceProcessing";
	public static final String RUN_SUBMISSION = "RunSubmission";
	public static final String RUN_SUBMISSION_MOBILE = "RunSubmissionMobile";
	public static final String RUN_RE_SUBMISSION = "RunReSubmission";
	public static final String COMPANY_PROVISIONING = "CompanyProvisioning";
	public static final String USER_PROVISIONING = "UserProvisioning";
	public static final String COMPANY_INQUIRY = "CompanyInquiry";
	public static final String USER_INQUIRY = "UserInquiry";
	public static final String ENTITY_INQUIRY = "EntityInquiry";
	public static final String AUTH_INQUIRY = "AuthorisationInquiry";
	public static final String ENTITY_MIGRATION_MULTIPLE_SUBMISSION = "EntityMigrationMultipleSubmission";
	public static final String ASSIGN_ENTITY_MULTIPLE_SUBMISSION = "AssignEntityMultipleSubmission";
    public static final String RETRIEVE_DATA_FROM_LISTDEF="RetrieveDataFromListDef";
	public static final String TREASURY_MULTIPLE_FX_SUBMISSION = "TreasuryMultipleSubmission";
	public static final String TREASURY_MULTIPLE_FT_SUBMISSION = "TreasuryMultipleFTSubmission";
	public static final String TREASURY_MULTIPLE_TD_SUBMISSION = "TreasuryMultipleTDSubmission";
	public static final String RUN_DELETION = "RunDelete";
	
	public static final String HISTORY_LIST_SEARCH_ACTION = "HistoryListSearchAction";
	public static final String BATCH_INITIATION = "OpenBatchInitiationsMCList";
	public static final String BATCH_OPERATION = "LIST_BATCH_OPERATION";
	public static final String BATCH_INQUIRY_BATCH = "OpenBatchInquiryMCListBatch";
	public static final String RUN_BATCH = "RunBatch";
	
	public static final String BATCH_INQUIRY = "OpenBatchInquiryMCList";
	/**
	 * SUBMIT_BATCH and SUBMIT_BATCH_MC hold the same value, as do BATCH_INFO and OPEN_BATCH_INFO.
	 */
	public static final String SUBMIT_BATCH = "SubmitBatchMC";
	public static final String BATCH_INFO = "OpenBatchInfoMCList";
	public static final String SUBMIT_BATCH_MC = "SubmitBatchMC";
	public static final String OPEN_BATCH_INFO = "OpenBatchInfoMCList";
	public static final String RUN_DELETE_BATCH = "RunDeleteBatch";
	public static final String RUN_CANCEL = "RunCancel";
	
	public static final String SAVE_CUSTOMER_BENEFICIARY_UPLOAD_MC = "OpenSaveCustomerNewBeneficiaryUploadBSFMC";
	public static final String INTERFACE_TREASURY_OPERATION = "TreasuryOperation";

	/**
	 * Typed Object like the other CLASS_* constants above, so not returned by
	 * getTechnicalResource.
	 */
	public static final Object CLASS_SHIPMENT_SCHEDULE_TNX = "com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule";
	public static final Object CLASS_SHIPMENT_SCHEDULE = "com.oblatro.portal.openaccount.product.baseline.util.MasterShipmentSchedule";
	public static final String PAYMENT_TERM_DETAILS = "payment_term_details";
	public static final String PAYMENT_TERM_DESC = "payment_term_description";
	public static final String PAYMENT_TERM_CODE = "payment_term_code";
	public static final String ORIGINAL_AMOUNT = "original_amt";
	public static final String SOURCE_CURRENCY = "src_curr";
	public static final String DESTINATION_CURRENCY = "dest_curr";
	public static final String MODULE_AJAX = "module_ajax";
	public static final String GETVALIDATIONUSERSPOPUP = "GetValidationUsersPopup";
	public static final String IS_CHECKED = "checked";
	
	public static final String TABLE_GTP_LIQ_STRUCTURE = "GTP_LIQ_STRUCTURE";
	public static final String TABLE_GTP_LIQ_STRUCTURE_TNX = "GTP_LIQ_STRUCTURE_TNX";
	
	public static final String TABLE_GTP_LIQ_SUB_GROUP = "GTP_LIQ_SUB_GROUP";
	public static final String TABLE_GTP_LIQ_SUB_GROUP_TNX = "GTP_LIQ_SUB_GROUP_TNX";
	
	public static final String TABLE_GTP_LIQ_BAL_GROUP = "GTP_LIQ_BAL_GROUP";
	public static final String TABLE_GTP_LIQ_BAL_GROUP_TNX = "GTP_LIQ_BAL_GROUP_TNX";
	
	public static final String TABLE_GTP_LIQ_ACCT_SUB_GRP = "GTP_LIQ_ACCT_SUB_GROUP";
	
	public static final String CLASS_POOLING_STRUCTURE = "com.oblatro.portal.cash.product.lbo.common.PoolingStructure";
	public static final String CLASS_POOLING_STRUCTURE_TNX = "com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx";
	
	public static final String CLASS_BALANCING_GROUP = "com.oblatro.portal.cash.product.lbo.common.BalancingGroup";
	public static final String CLASS_BALANCING_GROUP_TNX = "com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx";
	
	public static final String CLASS_BALANCING_SUB_GROUP = "com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup";
	public static final String CLASS_BALANCING_SUB_GROUP_TNX = "com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx";
	
	public static final String CLASS_BALANCING_ACCOUNT = "com.oblatro.portal.cash.product.lbo.common.AccountSubGroup";
	public static final String CLASS_BALANCING_ACCOUNT_TNX = "com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx";
	
	public static final String TABLE_GTP_LIQ_ACCT_SUB_GRP_TNX = "GTP_LIQ_ACCT_SUB_GROUP_TNX";
	
	public static final String LOAN_SYNC_FLAG = "syncflag";
	public static final String BACK_TO_BACK_LC = "BACK_TO_BACK";
	public static final String DATE_TIME_FORMAT = "DATE_TIME_FORMAT";

	public static final String DATE_FORMAT = "DATE_FORMAT";
	public static final String SQL_EXCEPTION_MSG = "SQL exception occured ";
	public static final String EXCEPTION_MSG = "exception occured ";
	public static final String CLOSING_RESOURCE_ERROR_MSG = "Error in closing resource";

	public static final String TABLE_FSCM_PROGRAM = "GTP_FSCM_PROGRAM";
	public static final String REFERENCE_IDS= "referenceids";
	public static final String MESSAGE = "message";
	public static final String PERCENTAGE_VALUE = "percentage_value";
	public static final String VALUE_DATE_UNSIGNED = "value_date_unsigned";
	public static final String MULTI_LIST_FINANCING = "MULTI_LIST_FINANCING";	
	public static final String IS_MULTIBANK ="isMultiBank";
	public static final String SE_SEEML_SCREEN = "SecureEmailScreen";
	public static final String BK_LNRPN_SCREEN = "LoanScreen";
	
	public static final String TABLE_LARGE_PARAM_KEY_TNX = "GTP_LARGE_PARAM_KEY_TNX";	
	public static final String TABLE_LARGE_PARAM_DATA_TNX = "GTP_LARGE_PARAM_DATA_TNX";
	
	public static final String CLASS_PRODUCT_LN_FILE = "com.oblatro.portal.product.ln.common.LoanFile";
	public static final String BANK_ABBV_NAME="bank_abbv_name";
	public static final String EL_12_OPTION = "TRANSFER";
	public static final String EL_19_OPTION = "ASSIGNEE";
	public static final String USER_BANK_TIME_ZONE = "user_bank_time_zone";
	/**
	 * Session attribute name, distinct from USER_BANK_TIME_ZONE above, which is a plain field
	 * name.
	 */
	public static final String SESSION_USER_BANK_TIME_ZONE = "turbine.AccessControlList.userBankTimeZone";
	public static final String BK_LNRPN_OPTION = "BK_LOAN_REPRICING";
	public static final String FACILITY_INQUIRY_OPERATION = "FACILITY_INQUIRY";
	public static final String LOAN_REJECTED_OPERATION = "TRANSACTION_MAINTENANCE";
	public static final String ALING_POP_UP_VALUE = "ALING_POP_UP_VALUE";
	public static final String LN_NO_LOAN_ALIAS="no_loan_alias";
	/**
	 * These four values are full display labels, compared as whole strings including case and
	 * spaces.
	 */
	public static final String LN_PRINCIPAL_PLUS_INTEREST="Fixed Principal Plus Interest Due";
	public static final String LN_PRICIPAL_ONLY="Principal Only";
	public static final String LN_BULLET="Principal Only with Bullet at Maturity";
	public static final String LN_FIXED_PAYMENT="Fixed Payment (Principal and Interest)";
	public static final String SUBLIMIT_CHECK="is_sublimit_present";
	public static final String LN_FACILITY_ID = "bo_facility_name";
	public static final String LN_DEAL_NAME="bo_deal_name";
	public static final String LINK_TITLE= "link_title";
	public static final String FACILITY_NAME= "facilityName";
	public static final String DEAL_NAME= "dealName";
	public static final String LOAN_ALIAS= "borefid";
	public static final String TOTAL_COMMITMENT= "totalCommitment";
	public static final String ADD_NEW_REPRICING_LN="ADD_NEW_REPRICING_LN";
	public static final String LN_ACCESS_TYPE ="ln_access_type";
	/**
	 * One-letter codes for loan access; the edit type is "A", not "E".
	 */
	public static final String LN_BLOCK_ACCESS_TYPE ="B";
	public static final String LN_VIEW_ACCESS_TYPE ="V";
	public static final String LN_EDIT_ACCESS_TYPE ="A";

	/**
	 * Parameter id kept as a constant; getTechnicalResource("PARAMETER_ID_SHOWN_ACCOUNT_SUMMARY")
	 * returns "P371".
	 */
	public static final String PARAMETER_ID_SHOWN_ACCOUNT_SUMMARY = "P371";
	public static final String STATIC_BENEFICIARY_ABBV_NAME = "static_beneficiary_abbv_name";

	/**
	 * Shares the value "01" with BULK_REPAYMENT_SETTLE_NOW.
	 */
	public static final String SINGLE_REPAY_ACTION_CODE_01 = "01";
	public static final String CREATOR_ID = "creator_id";
	public static final String BULK_REPAYMENT_SETTLE_NOW = "01";
	public static final String BULK_REPAYMENT_SETTLE_LATER = "02";
	public static final String CPTY_AUTHORIZATION_LEVEL_A = "A";
	public static final String ACTION = "action";
	public static final String INVOICE_PAYABLE_BUYER_REJECTED = "INVOICE_PAYABLE_BUYER_REJECTED";
	public static final String INVOICE_PAYABLE_BUYER_ACCEPTED = "INVOICE_PAYABLE_BUYER_ACCEPTED";

	public static final String BORROWER_REFERENCE_NOT_EXISTS_IN_BO = "BorrowerReferenceDoesNotExistsInBackOffice";
	
	/**
	 * Used as an href value, so the link does not navigate when clicked.
	 */
	public static final String JS_VOID_HREF_STRING ="javascript:void(0);return false;";
	public static final String TABLE_PRODUCT_COUNTERPARTY_OBJECTDATA_TNX = "GTP_PRODUCT_CPTY_OBJDATA_TNX";
	public static final String TABLE_PRODUCT_COUNTERPARTY_OBJECTDATA = "GTP_PRODUCT_CPTY_OBJDATA";
	public static final String TABLE_TEMPLATE_CPTY_OBJECTDATA = "GTP_TEMPLATE_CPTY_OBJECTDATA";
	/**
	 * The leading space and colon are part of the value.
	 */
	public static final String UPLOAD_SIMPLIFIED_DUPLICATE_CUST_REF_KEY = " : DUPCustRef";
	/**
	 * Separator used between the external account and the entity parts of a combined value.
	 */
	public static final String EXTERNAL_ACC_ENTITY_SEPARATOR=":";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {

	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDomain() {
		// Domain name under which this provider's resources are grouped.
		return "technical";
	}

	/**
	 * Looks up a value by key: first the P131 parameter table, then a constant of this class whose
	 * Java field name equals the key. The field name is the lookup key, so renaming a constant
	 * changes which key finds it, and a P131 row for that name overrides the constant's value.
	 * Returns null when neither source has the key.
	 */
	public static String getTechnicalResource(String key) {
		String resourceKey = getResourceFromDB(key);
		// A null here means either "not in P131" or "P131 row with no DATA_1"; both fall through
		// to the constants.
		if(resourceKey != null)
		{
			return resourceKey;
		}
		else
		{
			try {
				// Any field declared in this class can be found here, private ones included, but
				// only String-typed ones get past the next check.
				Field field = TechnicalResourceProvider.class.getDeclaredField(key);
				// CLASS_* constants typed as Object, the String[] of Ajax requests, the logger and
				// the cache are not String, so asking for them by name returns null rather than
				// their value.
				if (! field.getType().equals(String.class)) {
					return null;
				}
				// The null target works because every String field declared here is static.
				return (String) field.get(null);
			} catch (Exception e) {
				// A missing field throws NoSuchFieldException; it is reported only at debug level
				// and treated as "no such resource".
				if (LOG.isDebugEnabled()) LOG.debug("Key not found: " + key, e);
				return null;
			} 
		}
	}

	/**
	 * This Method gets the Technical Resource from Parameter Id(P131) DB.
	 */
	private static String getResourceFromDB(String key) {
		// Reads P131 once per key and keeps the outcome, found or not, in dbCache.
		String result = null;
		// A cached null (row found with an empty DATA_1) also passes this check and yields null,
		// so that key falls back to the constants without another query.
		if (dbCache.containsKey(key)) {
			// "notfound" marks a key already looked up without an answer, so it is not queried
			// again. A DATA_1 stored as exactly "notfound" is treated the same way.
			if (!"notfound".equals(dbCache.get(key))) {
				result = dbCache.get(key);
			}
		} else {
			// The query always uses branch "00001", company "*" and parameter P131, with the key
			// matched against KEY_1 only.
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setCompany_id("*");
			keys.setParm_id("P131");
			keys.addKey("KEY_1", key);
			try {
				List<ParameterData> paramSet = ParameterData.retrieveAllParameterSet(keys);
				// Exactly one row is required; zero rows or several matching rows are both cached
				// as "notfound", and the caller then falls back to the constants.
				if (paramSet.size()==1) {
					result = paramSet.get(0).getData("DATA_1");
					dbCache.put(key, result);
				} else {
					dbCache.put(key, "notfound");
				}
			} catch (Exception ee) {
				if (LOG.isDebugEnabled())
					LOG.debug("Exception in getBindingCodeResource method in BindingCodesResourcesProvider", ee);
			}
		}
		return result;
	}
}
