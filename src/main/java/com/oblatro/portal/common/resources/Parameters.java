package com.oblatro.portal.common.resources;

/**
 * Interface containing constants relative to parameters codes
 */
public interface Parameters {

	/**
	 * Interface fields are implicitly public static final, and these are compile-time constants,
	 * so callers inline the value. Changing a code here only takes effect once every class that
	 * uses it is recompiled.
	 */
	String DOCUMENT_DEFINITION = "P049";

	String DOCUMENT_TRANSFORMATION = "P050";

	// Parameters for Product Permission
	String LICENSE_TYPE_PRODUCT_MAPPING = "P051";

	/**
	 * Codes are exact strings made of a letter and three zero-padded digits, so "P060" and "P60"
	 * would count as different codes.
	 */
	String REPORT_PARAMETER = "P060";
	
	String XCH_RATES_PARAMETER = "P061";


	// Parameters for Financial Cost
	String PORTAL_DOWNTIME = "P108";

	String FINANCIAL_HOLIDAYS = "P109";

	String FINANCIAL_CUTOFF_TIME = "P110";

	// Parameter for Subproduct
	String SUBPRODUCT = "P111";

	// Parameter for Question Answer
	String QUESTION_ANSWER = "P112";

	// Parameter for Company Password Validity
	String COMPANY_PASSWORY_VALIDITY = "P113";

	// Parameter for Value Added Service
	String VALUE_ADDED_SERVICE = "P114";

	// Beneficiary Advice Parameter
	String BENEFICIARY_ADVICE_TEMPLATE = "P115";

	String BENEFICIARY_ADVICE_ASSOCIATED_CUSTOMERS = "P116";

	// Transactional charges for File Transfer and Beneficiary Advice
	String TRANSACTION_CHARGES = "P117";

	// Beneficiary Advice Template Properties
	String BENEFICIARY_ADVICE_TEMPLATE_PROPERTIES = "P118";

	// Parameter for Bulk File upload Type
	String BULK_FILE_UPLOAD_TYPE = "P119";
	/**
	 * Codes are grouped by topic rather than numeric order, so search the whole interface for a
	 * code before reusing it for a new constant.
	 */
	String SYSTEM_PARAMETERS = "P420";

	// Parameter for product permission
	String PRODUCT_PERMISSION = "P120";

	// Parameters for the large system parameters block
	String LARGE_SYSTEM_PARAMETERS_1 = "P121";

	/**
	 * Suffix n maps to code P12n; for example, LARGE_SYSTEM_PARAMETERS_5 is P125. The block spans
	 * P121 to P129, and the next number, P130, is already taken by ACCOUNT_TYPE.
	 */
	String LARGE_SYSTEM_PARAMETERS_2 = "P122";

	String LARGE_SYSTEM_PARAMETERS_3 = "P123";

	String LARGE_SYSTEM_PARAMETERS_4 = "P124";

	String LARGE_SYSTEM_PARAMETERS_5 = "P125";

	String LARGE_SYSTEM_PARAMETERS_6 = "P126";

	String LARGE_SYSTEM_PARAMETERS_7 = "P127";

	String LARGE_SYSTEM_PARAMETERS_8 = "P128";

	String LARGE_SYSTEM_PARAMETERS_9 = "P129";

	// Parameter for Account Type
	String ACCOUNT_TYPE = "P130";

	// Parameter for Resource Key
	String RESOURCE_KEY = "P131";

	// Parameter for Regional Account view Key mapping
	String REGIONAL_ACCOUNT_VIEW_KEY = "P132";

	String LIABILITY_LIMIT = "P150";

	// Parameters for notification and alerts
	String SUBMISSION_ALERT = "P200";

	/**
	 * The alert codes run consecutively from P200 (SUBMISSION_ALERT) to P205 (TRANSACTION_ALERT).
	 */
	String CALENDAR_ALERT = "P201";

	String REPORT_SCHEDULER = "P202";

	String ERROR_ALERT = "P203";

	String BALANCE_ALERT = "P204";

	String TRANSACTION_ALERT = "P205";

	String GROUPING_RULE = "P210";

	// Parameters for security settings
	String AUTHENTICATION_MODE_BANK = "P211";

	String AUTHENTICATION_MODE_CUSTOMER = "P212";

	// Offline signing module
	String COLLABORATION = "P216";

	// Media repository parameters
	String CURRENCY_PARAMETER = "P217";

	/**
	 * The media repository block continues from P217 through P236 (BROKER_PARAMETER), one number
	 * per constant.
	 */
	String INDICES_PARAMETER = "P218";

	String CALENDAR_PARAMETER = "P219";

	String BOOKMARKS = "P220";

	String PORTFOLIO_PARAMETER = "P221";

	String CUSTOMER_PARAMETER = "P222";

	String SECURITY_PARAMETER = "P223";

	String STOCK_PARAMETER = "P224";

	String BOREFERENCE = "P225";

	String GTEE_DOCUMENT = "P226";

	String GTEE_DOCUMENT_CUSTOMER = "P227";

	String CREDIT_ENTITIES_PARAMETER = "P228";

	String SENIORITY_PARAMETER = "P229";

	//Parameters for Document Clause Parameters
	String DOCUMENT_CLAUSE_PARAMETER = "P230";

	String CREDIT_INDICES_PARAMETER = "P231";

	String MATURITIES_PARAMETER = "P232";

	String TRANCHES_PARAMETER = "P233";

	String CURRENCY_PAIRS_PARAMETER = "P234";

	String CONTRACT_PARAMETER = "P235";

	String BROKER_PARAMETER = "P236";

	// Parameter for payroll_type
	String PAYROLL_TYPE = "P237";

	// Parameters for template manager
	String CSS_THEME = "P240";

	/**
	 * Template manager codes run from P240 to P243.
	 */
	String CUSTOMER_PSML_TEMPLATE = "P241";

	String NAVIGATION_TEMPLATE_VELOCITY = "P242";

	String AUTO_GENERATED_DOCS = "P243";

	// Parameters for banks
	String COUNTERPARTY_PRODUCTS = "P250";

	String COUNTERPARTY_NOTIFICATION = "720";
	
	String COUNTERPARTY_ALERT = "P251";
	// Parameters for News
	String CHOSEN_NEWS_STYLESHEETS = "P252";

	String NEWS_COMPANY_CHANNELS = "P253";

	String NEWS_STYLESHEETS_LIST = "P254";

	String TOLERANCE = "P260";

	String RMGROUP = "P261";

	// Parameter for Clearing code.
	String CLEARING_CODE = "P300";

	//Parameter for IBAN validation
	String IBAN = "P301";

	// Parameter for Payee Category
	String PAYEE_CATEGORY = "P304";

	String USER_PROFILE = "P305";

	// Parameter for provisional submission
	String PROVISIONAL = "P306";

	String PAYEE_REFERENCE_OPTION = "P307";

	/**
	 * Parameter for reporting option
	 **/
	String REPORTING_OPTION = "P308";

	// Parameter for accounttype systemvalue mapping
	String ACCOUNT_TYPE_MAPPING = "P311";

	// Parameter for account type product type mapping
	String ACCOUNT_PRODUCT_TYPE_MAPPING = "P312";

	// Parameter for Bank Currencies
	String BANK_CURRENCY = "P315";

	// Parameter for FXRates
	String FX = "P316";

	String CONTACT_HELPDESK = "P320";
	/**
	 * 	Parameter used for Approved Sent categorization 
	 * 	Domain - Topics
	 */
	String SECURE_EMAIL_TOPICS = "P321";
	
	/**
	 * Parameter which contains mapping information between Bulk upload product type
	 *  and bulk transaction code
	 */
	String BULK_TRANSACTION_CODE = "P330";

	// Parameter for Bulk Mapper
	String BULK_MAPPER = "P340";

	// Parameter for Bulk Upload Flexi Configuration
	String BULK_UPLOAD_FLEXI_CONFIG = "P341";

	String RETRIVE_BUNDLE_NAME = "P342";

	//SGI BBAN parameter
	String SGI_BBAN = "P500";

	// Parameter for Correspondent Bank
	String CORRESPONDENT_BANK = "P502";

	// Scheduler last treatment date
	String SCHEDULER_LAST_TREAMENT_DATE = "P600";

	// Parameters for hiding Sections in Forms
	String FORM_HIDDEN_SECTIONS = "P650";

	// Parameters for Bulk GenericFile Upload Directory
	String GENERIC_FILE_UPLOAD = "P651";

	// Parameters for Bulk GenericFile Download Directory
	String GENERIC_FILE_DOWNLOAD = "P652";

	// Parameters for Deposit Types
	String DEPOSIT_TYPE = "P653";

	// Parameters for Maturity Types
	String MATURITY_TYPE = "P654";

	// Parameters for Product Category Codes
	String PROD_CATEGORY_CODES = "P655";

	// Parameters for Length of Local Postal Codes
	String POSTAL_CODE_LENGTH = "P656";

	// Parameter for TD submit before no.of.Days
	String TD_SUBMIT_BEFORE_NO_OF_DAYS = "P657";

	String SO_START_DATE = "P658";

	String SO_RECURRING_PAYMENT = "P659";

	String SO_FREQUENCY = "P660";

	String TRANSACTION_CONFIRMATION_DETAILS = "P690";

	// For Limit Amount validation
	String LIMIT_AMOUNT_VALIDATION = "P750";

	// For Limit Valid Products
	String LIMIT_VALID_PRODUCTS = "P751";

	// For HoldTransaction details
	String STOP_OVER_TRANSACTION = "P777";

	String LOAN_STOP_OVER_TRANSACTION = "P778";

	String PARAMETER_ID_FT_CUT_OFF_FUTURE_PAY = "P803";

	// Parameter for Narrative field size
	String NARRATIVE_FIELD_SIZE = "P940";

	// Parameter for Email addressed for Customer Profile Details
	String CUSTOMER_PROFILE_DETAILS = "P951";

	// Parameter for Email addressed for Bank Profile Details
	String BANK_PROFILE_DETAILS = "P952";

	// Parameter for Email addressed for Customer Profile Details2
	String CUSTOMER_PROFILE_DETAILS_2 = "P953";

	String EVENT_OCCURRENCE = "P954";

	// Parameters for Cheque number range
	String CHEQUE_NUMBER_RANGE = "P996";

	/* Parameter for value that defines the number of cheque book per request */
	String CHEQUE_BOOK_REQUEST_LIMIT = "P997";
	
	/* Parameter for Re-Authentication Configuration */
	String REAUTH_CONFIG = "P998";

	/*P999 Parameter for FT PI Delivery mode*/
	String FT_PI_DELIVERY_MODE = "P999";
	
	/*P700 Parameter for stop cheque reason*/
	String STOP_CHEQUE_REASON = "P700";
	
	// ---------------------------- placement client id
	String FI_REMITTANCE_DESCRIPTION = "C007";

	/* Parameter for allowed transfer purpose */
	String TRANSFER_PURPOSE = "C008";

	
	/**
	 * The letter prefix is part of the code, so a C-prefixed value such as C010 never equals a
	 * P-prefixed value with the same digits.
	 */
	String STAND_BY_LC_TYPE = "C010";
	
	String PRODUCT_TYPE_CODE = "C011";

	String TENOR_TYPE = "C015";

	String STAND_BY_LC_RULES = "C012";
	
	String BENE_UPLOAD_PRODUCT_TYPE = "P955";
	
	String CUSTOMER_MT798_MODE = "P798";
	
	String SBLC_DOCUMENT = "P799";
	
	String SBLC_DOCUMENT_CUSTOMER = "P800";

	String AUTHORISATION_MATRIX_SUB_TNX_TYPE_CODES = "P801";
	
	// Parameter for Time Defines FT Release Time for Future Payments
	 String FT_RELEASE_TIME_FOR_FUTURE_PAYMENTS = "P803";

	 //Parameter for report Format
	 String REPORT_ENTITES = "P310";
	 // Parameters for Report for Product
	 String EXTERNAL_REPORT = "P767";
	 
	 //Parameters for BG code
	 String BG_RULES = "C013";
	 
	 //Parameters for Transport Doc Type code
	 String TRANSPORT_DOC_TYPE = "C014";
	 
	 String BENE_MASTER_PRODUCT_TYPE = "C016";
	 
	 String BENE_MASTER_UPLOAD_PRODUCT_TYPE = "C017";
	 
	 String CHARGES_PAYER_TYPE = "C018";
	 
	 String CHARGES_PAYEE_TYPE = "C019";
		
	String PAYMENT_CODE = "C020";
	
	String CERTIFICATE_TYPE = "C021";
		
	String CLAUSES_REQUIRED = "C022";
	
	String MATCH_ASSURED_PARTY = "C023";
	
	String OTHER_CERTIFICATE_TYPE = "C024";
	
	String ACCOUNT_IDENTIFICATION_TYPE = "C025";
	
	String LICENSE_TYPES = "C026";
	
	String LICENSE_NON_PRINCIPAL_DEFAULT = "C028";
	
	String TREASURY_BRANCH_REFERENCES = "C027";	
	
	String TIME_PERIOD = "C029";
	
	String PRICING_OPTION = "C030";
	
	String REPRICING_FREQUENCY = "C031";
	
	String RISK_TYPE = "C032";

	//Parameters for Address Type
	String ADDRESS_TYPE = "P347";
	
	 String MAIL_FORMAT="P760";
	 
	 String INPUT_SOURCE = "P761";
	 
	 String SOURCE_FILE_MAPPING = "P762";
	 
	 String TMA_MESSAGE_SEQUENCE = "P763";
	 
	 String REPORT_SCHEDULE_HOURS = "P764";
	 
	 String ERROR_FLOATING_WINDOW = "P765";
	 
	 String FREIGHT_CHARGE_TYPE = "C033";

	 //Parameter for IncoTerms.
	 String INCOTERMS_CODE = "C034";
	 
	 String FX_SPOT_VALUE_DATE = "C035";
	 
	 String FX_FORWARD_VALUE_DATE = "C036";
	 
	 String FX_WINDOW_FORWARD_OPTION_DATE = "C037";
	 
	 String FX_WINDOW_FORWARD_VALUE_DATE = "C038";

	 String FX_PAYMENT_SPLIT_ACTION = "C039";
	 
	 String FX_DRAWDOWN_ACTION = "C040";
	 
	 String FT_REQUEST_DATE_TERM_OPTIONS = "C041";
	 
	 String FT_REQUEST_DATE_STATIC_OPTIONS = "C042";
	 
	 String  TD_STRAT_DATE = "C043";
	 
	 String  TD_START_DATE_STATIC_OPTION = "C044";
	 
	String TD_MATURITY_DATE = "C045";
	 
	 String TD_ACTION_DETAILS = "C046";
	 
	 String PHRASE_TYPE = "C047";
	 
	 String PHRASE_CATEGORY = "C048";

	 String  REVOLVING_TIME_PERIOD = "C049";
	 
	 String  REVOLVING_CHARGE_UPTO = "C050";
	 
	 String  GUARANTEE_REFERENCE = "C051";
	 
	 String TENOR_PERIOD_DETAILS = "C052";
	 
	 String TENOR_DAYS_TYPE = "C053";
	 
	 String LIQUIDITY_FREQUENCY = "C054";
	 
	 String LIQUIDITY_SUB_GROUP_TYPE = "C055";
	 
	 String LC_DELIVERY_MODE = "C056";
	 
	 String SI_DELIVERY_MODE = "C057";
	 
	 String FT_DELIVERY_MODE = "C058";
	 
	 String BG_DELIVERY_MODE = "C059";

	 String EA_DELIVERY_MODE = "C060";
	 
	 String BR_DELIVERY_MODE = "C061";
	 
	 String EL_DELIVERY_MODE = "C062";

	 String EC_DELIVERY_MODE = "C063";

	 String EC_DOCUMENT_TYPE_CODE = "C064";
	 
	 /**
	  * This code sits next to P051 in numbering, even though it appears here beside the phrase
	  * constants.
	  */
	 String PHRASE_TYPE_PRODUCT_MAPPING = "P052";

	 /** Shown amount field in account summary PMNT portlet  (displayed based on Account Type) */
	 String PARAMETER_ID_SHOWN_ACCOUNT_SUMMARY = "P371";
	 
	 // Document Digitization
	 String TRANSACTION_TYPE_CODES = "C071";
	 
	 /**
	  * The C07x codes continue the C0nn sequence, which jumps from C064 to C071.
	  */
	 String LIQUIDITY_BALANCE_TYPE = "C072";	
	 
	 // FSCM Program
	 String FSCM_PROGRAM_TYPE = "C073";
	 
	 String FSCM_PROGRAM_SUBTYPE_CATEGORY = "C074";
	 
	 String LIQ_REPRICING_OPTION = "C075";
	 
	 String LIQ_REPRICING_NEW_LOAN_OPTIONS = "C076";

	 String LIQ_REPRICING_ADJUST_REMAINING_AMOUNT_OPTIONS = "C077";
	 
	 String FSCM_FIN_REP_OPTIONS = "C078";

	 String FB_FEE_PRODUCT_OPTIONS = "C079";
	 
	 String ALERT_PRODUCT_REFERENCE = "P766";
	 
	 String FSCM_PROGRAM_SUB_TYPE = "P767";
	
	 String INVOICE_PAYMENT_CREDIT_ACCOUNT = "P048";
	 	 
}
