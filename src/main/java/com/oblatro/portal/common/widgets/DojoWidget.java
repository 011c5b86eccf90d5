package com.oblatro.portal.common.widgets;

/**
 * Common data keys used by the UI widgets
 * 
 */
public interface DojoWidget {

	/** Description string - used for grid column names */
	String DESCRIPTION_COLUMN = "DESCRIPTION";

	/** Issuing bank string - used for ISSUING_BANK column names */
	String ISSUING_BANK = "ISSUING_BANK";

	/**
	 * Every field here is implicitly public static final and a compile-time constant, so its
	 * string is copied into each class that reads it. A changed value only reaches callers that
	 * are recompiled.
	 */
	String TYPE_COLUMN = "TYPE";

	/** Reference ID string - used for grid column names */
	String REFERENCEID_COLUMN = "REFERENCEID";

	/** identifier string - used for grid column names */
	String IDENTIFIER = "IDENTIFIER";

	/**
	 * Unlike most column keys, the value keeps the _COLUMN suffix of the name, so it cannot be
	 * found by dropping the suffix.
	 */
	String BANK_COMPANY_COLUMN = "BANK_COMPANY_COLUMN";

	/**
	 * Transaction type string - used for grid column names
	 */
	String TNXTYPE_COLUMN = "TNXTYPE";

	/** Transaction status string - used for grid column names */
	String STATUS_COLUMN = "STATUS";

	/**
	 * Issuer string - used for grid column names
	 */
	String ISSUER_COLUMN = "ISSUER";

	/**
	 * Counterparty Name string - used for grid column
	 */
	String NAME_COLUMN = "NAME";

    /**
     * Unlike the other keys, this one has spaces and mixed case. String matches are exact, so it
     * must be matched with the spaces and capitals as written.
     */
    String FIRST_LAST_NAME_COLUMN = "First Name Last Name";

	/** Name string - used for grid column names */
	String NAME_ENTITY_COLUMN = "ENTITY_NAME";

	/** Entity Name string - used for grid column names */
	String ENTITY_NAME_APPLICANT = "ENTITY_NAME_APPLICANT";

	/** Entity Name string - used for grid column names */
	String ENTITY_NAME_BUYER = "ENTITY_NAME_BUYER";

	/**
	 * Entity Name string - used for grid column names
	 */
	String ENTITY_NAME_SELLER = "ENTITY_NAME_SELLER";

	/** Entity Name string - used for grid column names */
	String ENTITY_NAME_DRAWEE = "ENTITY_NAME_DRAWEE";

	/** Entity Name string - used for grid column names */
	String ENTITY_NAME_DRAWER = "ENTITY_NAME_DRAWER";

	/**
	 * Follows the ENTITY_NAME_ pattern of the applicant, buyer, seller, drawee and drawer keys
	 * above.
	 */
	String ENTITY_NAME_BENE = "ENTITY_NAME_BENE";

	/**
	 * NAME_COLUMN header for the limit products view string - used to identify the column header
	 */
	String NAME_COLUMN_HEADER = "NAME_HEADER";

	/**
	 * Abbreviated Name string - used for grid column
	 */
	String ABBVNAME_COLUMN = "ABBVNAME";

	/**
	 * Self Administration Parameters string - used for grid column name according to bundle key
	 */
	String SELF_ADMIN_USER_PROF_COLUMN = "SELF_ADMIN_USER_PROF";

	/**
	 * Self Administration Parameters string - used to identify the column
	 */
	String SELF_ADMIN_USER_AUTHORISATION_COLUMN = "SELF_ADMIN_USER_AUTHORISATION";

	/**
	 * RSS String - used for grid Channel
	 */
	String CHANNEL_ID = "CHANNEL_ID";

	/**
	 * RSS String - used for grid news id
	 */
	String NEWS_ID = "NEWS_ID";

	/**
	 * Grouped with the RSS keys. Like CHANNEL_ID and NEWS_ID, the value is the name without any
	 * suffix.
	 */
	String CHANNEL_DESCRIPTION = "CHANNEL_DESCRIPTION";

	/**
	 * RSS String - used for grid news title
	 */
	String NEWS_TITLE_COLUMN = "NEWS_TITLE";

	/**
	 * RSS String - used for grid URL
	 */
	String NEWS_LINK_COLUMN = "LINK_TITLE";

	/**
	 * RSS String - used for grid Title
	 */
	String TITLE_COLUMN = "TITLE";

	/**
	 * RSS String - used for grid LINK
	 */
	String LINK_COLUMN = "LINK";

	/**
	 * LOGIN_ID_STRING - used for grid ID
	 */
	String LOGINID_COLUMN = "LOGIN_ID";

	/**
	 * AUDITID_STRING - used for grid AUDITID
	 */
	String AUDITID_COLUMN = "AUDITID";

	/**
	 * Audit User action - used for grid ACTION
	 */
	String ACTION_COLUMN = "ACTION";

	/**
	 * RSS String - used for grid LOGO
	 */
	String LOGO_COLUMN = "LOGO";

	/**
	 * user key string for identify a column datastore field.
	 */
	String REFERENCE_COLUMN = "REFERENCE";

	/**
	 * Back office reference string - used for grid column names
	 */
	String BO_REF = "BO_REF";

	/**
	 * Back Office Ref 1 string for column header names
	 */
	String BACK_OFFICE_1_HEADER = "BACK_OFFICE_1_HEADER";

	/**
	 * Its header key is BACK_OFFICE_1_HEADER above. The value drops the _COLUMN suffix of the
	 * name.
	 */
	String BACK_OFFICE_1_COLUMN = "BACK_OFFICE_1";

	/** Customer Reference string - used for grid column names */
	String CUSTOMER_REFERENCE_COLUMN = "CUST_REFERENCE";

	/**
	 * Back Office Ref 1 string for column header names
	 */
	String BO_REFERENCE_USED = "BO_REFERENCE_USED";

	/**
	 * Back Office Ref 1 string for column header names
	 */
	String BO_REFERENCE_USED_HEADER = "BO_REFERENCE_USED_HEADER";

	/**
	 * DEST string - used for grid Destination
	 */
	String DEST_COLUMN = "DEST";

	/**
	 * Product Code string - used for grid Product
	 */
	String PRODUCTCODE_COLUMN = "PRODUCTCODE";

	/**
	 * Sub Product Code string - used for grid Sub Product
	 */
	String SUBPRODUCTCODE_COLUMN = "SUBPRODUCTCODE";

	/**
	 * Product & Sub Product string - used for grid Product_SubProduct
	 */
	String PROD_SUBPROD_COLUMN = "PRODUCT_SUBPRODUCT";

	/**
	 * Product & Tenor string - used for grid Tenor
	 */
	String PROD_TENOR_COLUMN = "PRODUCT_TENOR";

	/**
	 * Product & Tenor & Type string - used for grid Product Type
	 */
	String PROD_TYPE_COLUMN = "PRODUCT_TYPE";

	/**
	 * Tenor & Type string - used for grid tenor type
	 */
	String TENOR_TYPE_COLUMN = "TENOR_TYPE";

	/**
	 * Transaction Sub Type string - used for grid transaction sub type code
	 */
	String SUBTNXTYPECODE_COLUMN = "SUBTNXTYPECODE";

	String ROLE_COLUMN = "ROLE";

	/**
	 * Currency string - used for grid currency code
	 */
	String CURCODE_COLUMN = "CURCODE";

	/**
	 * Amount string - used for Amount
	 */
	String AMOUNT_COLUMN = "AMOUNT";

	/**
	 * Min Amount for AmountLimit - used for LimitAmount
	 */
	String MIN_AMOUNT_COLUMN = "MIN_LIMIT_AMOUNT";

	/**
	 * Max Amount for AmountLimit- used for LimitAmount
	 */
	String MAX_AMOUNT_COLUMN = "MAX_LIMIT_AMOUNT";


	/**
	 * Entity string - used for Reporting parms
	 */
	String ENTITY_COLUMN = "ENTITY";

	/**
	 * nickname string - used for Beneficiary Master nickname
	 */
	String HEADER_BENEFICIARY_NICKNAME = "HEADER_BENEFICIARY_NICKNAME";

	/**
	 * The value drops the _COLUMN suffix, so search by value when tracing where the grid reads it.
	 */
	String ASSOCIATED_CUSTOMERS_COLUMN = "ASSOCIATED_CUSTOMERS";

	/**
	 * Rate string - used for Rate
	 */
	String RATE_COLUMN = "MIDRATE";

	/**
	 * Buy Rate string - used for Buy Rate
	 */
	String BUY_RATE_COLUMN = "BUYRATE";

	/**
	 * Sell Rate string - used for Sell Rate
	 */
	String SELL_RATE_COLUMN = "SELLRATE";

	/**
	 * COUNTERPARTY_COMPANY_NAME - used for Counterparty_Company_name
	 */
	String COUNTERPARTYCOMPANYNAME_COLUMN = "COUNTERPARTYCOMPANYNAME";

	/**
	 * CUSTOMER_ABBV_NAME - used for Customer_Abbv_Name
	 */
	String CUSTOMERABBVNAME_COLUMN = "CUSTOMERABBVNAME";

	/**
	 * CUSTOMER_NAME - used for Customer_name
	 */
	String CUSTOMERNAME_COLUMN = "CUSTOMERNAME";

	/**
	 * COMPANY_ABBV_NAME - used for company_Abbv_name
	 */
	String COMPANYABBVNAME_COLUMN = "COMPANY_ABBV_NAME";

	/**
	 * CounterPartyAbbvName - used for CounterPartyAbbvName
	 */
	String COUNTERPARTYABBVNAME_COLUMN = "COUNTERPARTYABBVNAME";

	/**
	 * CounterPartyName - used for CounterPartyName
	 */
	String COUNTERPARTYNAME_COLUMN = "COUNTERPARTYNAME";

	/**
	 * GuaranteeID string - used for grid GuaranteeID
	 */
	String GUARANTEEID_COLUMN = "GUARANTEEID";

	/**
	 * FeatureID string - used for grid FeatureID
	 */
	String FEATUREID_COLUMN = "FEATUREID";

	/**
	 * UNDERTAKINGID string - used for grid UNDERTAKING_ID
	 */
	String UNDERTAKINGID_COLUMN = "UNDERTAKINGID";

	/**
	 * UNDERTAKINGTYPE string - used for grid UNDERTAKING_TYPE
	 */
	String UNDERTAKING_TYPE = "UNDERTAKING_TYPE";

	/** Id column constant */
	String ID_COLUMN = "ID";

	/** Company name column constant */
	String NAME_COMP_COLUMN = "COMPANY_NAME";

	/** Action user column constant */
	String ACTION_USER_COLUMN = "ACTION_USER";

	/** Date column constant */
	String DATE_COLUMN = "DATE";

	/** User column constant */
	String USER_COLUMN = "USER";

	/** Company column constant */
	String COMPANY_COLUMN = "COMPANY";

	/** Result column constant */
	String RESULT_COLUMN = "AUDIT_RESULT";

	/** IPAddress column constant */
	String IPADDRESS_COLUMN = "IPADDRESS";

	/** Report Name constant */
	String REPORT_NAME_COLUMN = "REPORT_NAME";

	/** Report Description constant */
	String REPORT_DESCRIPTION_COLUMN = "REPORT_DESCRIPTION";

	/** Report Released Flag constant */
	String REPORT_RELEASED_FLAG_COLUMN = "REPORT_RELEASED_FLAG";

	/** Report Executable Flag constant */
	String REPORT_EXECUTABLE_FLAG_COLUMN = "REPORT_EXECUTABLE_FLAG";

	/** Report Frequency constant */
	String FREQUENCY_COLUMN = "FREQUENCY";

	/** Report Output Format constant */
	String OUTPUT_FORMAT_COLUMN = "OUTPUT_FORMAT";

	/** Report Next Treatment */
	String NEXT_TREATMENT_COLUMN = "NEXT_TREATMENT";

	/**
	 * AccountNo - used for grid Account No column
	 */
	String ACCOUNTNO_COLUMN = "ACCOUNTNO";

	/**
	 * AccountType - used for grid Account Type column
	 */
	String ACCOUNT_TYPE_COLUMN = "ACCOUNT_TYPE";

	/**
	 * Codes string - used for grid Codes
	 */
	String CODE_COLUMN = "CODE";

	/**
	 * Screen string - used for grid Screen
	 */
	String SCREEN_COLUMN = "SCREEN";

	/**
	 * Empty Head string, to be able to process action on the first column
	 */
	String EMPTY_HEAD = "EMPTY";

	/**
	 * SUBSCRIPTION_CODE Code string.
	 */
	String SUBSCRIPTION_CODE_COLUMN = "SUBSCRIPTION_PACKAGE_CODE";

	/**
	 * SUBSCRIPTION_PACKAGE_DESCRIPTION Description string.
	 */
	String SUBSCRIPTION_PACKAGE_DESCRIPTION_COLUMN = "SUBSCRIPTION_PACKAGE_DESCRIPTION";

	/**
	 * SUBSCRIPTION_PACKAGE_ACTION Action type string.
	 */
	String SUBSCRIPTION_PACKAGE_ACTION_COLUMN = "SUBSCRIPTION_PACKAGE_ACTION";

	/**
	 * SUBSCRIPTION_PACKAGE_CREATION_DATE Creation date string.
	 */
	String SUBSCRIPTION_PACKAGE_CREATION_DATE_COLUMN = "SUBSCRIPTION_PACKAGE_CREATION_DATE";

	/**
	 * SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE Last maintenance date string.
	 */
	String SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE_COLUMN = "SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE";

	/**
	 * SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER Last Maintenance user string.
	 */
	String SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER_COLUMN = "SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER";

	/** Transaction status string - used for grid column names */
	String MAKER_CHECKER_STATUS_COLUMN = "STATUS";

	/** Maker User string - used for grid column names */
	String MAKER_USER_COLUMN = "MAKER_USER";

	/**
	 * FORMAT string - used for Guarantee format
	 */
	String GUARANTEE_FORMAT = "FORMAT";

	/**
	 * GUARANTEE_TYPE string - used for Guarantee type
	 */
	String GUARANTEE_TYPE = "GUARANTEE_TYPE";

	/** Report Type constant */
	String REPORT_TYPE_COLUMN = "REPORT_TYPE";

	/** Report Sub Type constant */
	String REPORT_SUB_TYPE_COLUMN = "REPORT_SUB_TYPE";

	/** Report Creation Date constant */
	String DATE_CREATED_ON_COLUMN = "DATE_CREATED_ON";

	/**
	 * PRODUCT_TYPE string - used for grid Product Type
	 */
	String BENEICIARY_MASTER_PRODUCT_TYPE_COLUMN = "HEADER_BENEFICIARY_PRODUCT_TYPE";

	/**
	 * name string - used for grid name
	 */
	String BENEICIARY_MASTER_NAME_COLUMN = "HEADER_BENEFICIARY_NAME";

	/**
	 * nickname string - used for grid nickname
	 */
	String BENEICIARY_MASTER_NICKNAME_COLUMN = "HEADER_BENEFICIARY_NICKNAME";

	/**
	 * address string - used for grid address
	 */
	String BENEICIARY_MASTER_ADDRESS_COLUMN = "HEADER_BENEFICIARY_ADDRESS";

	/**
	 * account string - used for grid account
	 */
	String BENEICIARY_MASTER_ACCOUNT_COLUMN = "HEADER_BENEFICIARY_ACCOUNT";

	/**
	 * preApproved string - used for grid preApproved
	 */
	String BENEICIARY_MASTER_PRE_APPROVED_COLUMN = "HEADER_BENEFICIARY_PRE_APPROVED";

	/**
	 * threshold string - used for grid threshold
	 */
	String BENEICIARY_MASTER_THRESHOLD_COLUMN = "HEADER_BENEFICIARY_THRESHOLD";

	/**
	 * customerBankName string - used for grid customerBankName
	 */
	String BENEICIARY_MASTER_CUSTOMER_BANK_NAME_COLUMN = "HEADER_BENEFICIARY_CUSTOMER_BANK_NAME";


	/**
	 * BANK string - used for grid BANK
	 */
	String BANK_COLUMN = "BANK";

	/**
	 * PAYEE_NAME string - used for grid PAYEE_NAME
	 */
	String PAYEE_NAME_COLUMN = "PAYEE_NAME";

	/**
	 * LOCAL_PAYEE_NAME string - used for grid LOCAL_PAYEE_NAME
	 */
	String LOCAL_PAYEE_NAME_COLUMN = "LOCAL_PAYEE_NAME";

	/**
	 * PAYEE_CATEGORY string - used for grid PAYEE_CATEGORY
	 */
	String PAYEE_CATEGORY_COLUMN = "PAYEE_CATEGORY";

	/**
	 * PAYEE_DESCRIPTION string - used for grid PAYEE_DESCRIPTION
	 */
	String PAYEE_DESCRIPTION_COLUMN = "PAYEE_DESCRIPTION";

	/** AccountNumber string - used for grid-Linked Accounts */
	String ACCOUNT_NUMBER = "ACCOUNTNUMBER";

	/** AccountName string - used for grid-Linked Accounts */
	String ACCOUNT_NAME = "FEATURES_ACCOUNT_NAME";

	/** Account Currency string - used for grid-Linked Accounts */
	String ACCOUNT_CCY = "ACCOUNTCCY";

	/** Account Description string - used for grid-Linked Accounts */
	String ACCOUNT_DESCRIPTION = "ACCOUNTDESCRIPTION";

	/** Nickname string - used for grid-Account Features */
	String NICK_NAME = "NICKNAME";

	/** BankName string - used for grid-Account Features */
	String BANK_NAME = "BANKNAME";
	/**
	 * Payee Code string - used for grid PAYEE-Code column
	 */
	String PAYEE_CODE_COLUMN = "PAYEE_CODE";

	/**
	 * End date string - used for grid End date column
	 */
	String END_DATE_COLUMN = "END_DATE";

	/**
	 * issue date string - used for grid issue date column
	 */
	String ISS_DATE_COLUMN = "ISSUE_DATE";

	/**
	 * application date string - used for grid application date column
	 */
	String APP_DATE_COLUMN = "APPL_DATE";

	/**
	 * effective date string - used for grid effective date column
	 */
	String EFF_DATE_COLUMN = "EFFECTIVE_DATE";

	/**
	 * template description string - used for grid template description
	 */
	String TEMPLATE_DESCRIPTION = "TEMPLATE_DESCRIPTION";

	/**
	 * template id string - used for grid template id
	 */
	String TEMPLATE_ID = "TEMPLATE_ID";

	/**
	 * Transaction ID string - used for grid transaction reference.
	 */
	String TRANSACTIONID = "TRANSACTIONID";

	/**
	 * ID of widget container
	 */
	String WIDGET_CONTAINER = "widgetContainer";

	/**
	 * System ID of file upload
	 */
	String BENEFICIARY_UPLOAD_LIST_SYSTEM_ID_COLUMN = "HEADER_BENEFICIARY_UPLOAD_SYSTEM_ID";


	/**
	 * Product type of file upload
	 */
	String BENEFICIARY_UPLOAD_LIST_PRODUCT_TYPE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE";

	/**
	 * Mime type for file
	 */
	String BENEFICIARY_UPLOAD_LIST_FILE_TYPE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_FILE_TYPE";


	/**
	 * All beneficiary upload list keys share the HEADER_BENEFICIARY_UPLOAD_ prefix in their
	 * values.
	 */
	String BENEFICIARY_UPLOAD_LIST_FILE_NAME_COLUMN = "HEADER_BENEFICIARY_UPLOAD_FILE_NAME";

	/**
	 * Upload date of file
	 */
	String BENEFICIARY_UPLOAD_LIST_UPLOAD_DATE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE";

	/**
	 * Description of file upload
	 */
	String BENEFICIARY_UPLOAD_LIST_UPLOAD_DESCRIPTION_COLUMN = "HEADER_BENEFICIARY_UPLOAD_DESCRIPTION";

	/**
	 * Status of file upload
	 */
	String BENEFICIARY_UPLOAD_LIST_UPLOAD_STATUS_COLUMN = "HEADER_BENEFICIARY_UPLOAD_STATUS";

	/**
	 * Upload date of file
	 */
	String COUNTERPARTY_UPLOAD_LIST_UPLOAD_DATE_COLUMN = "HEADER_COUNTERPARTY_UPLOAD_DATE";


	/**
	 * Standby LC id : Used for Guarantee
	 */
	String STANDBY_LC_ID_COLUMN = "STANDBY_LC_ID";

	/**
	 * Standby Issued by/Issued to : Used for Guarantee
	 */
	String STANDBY_ISSUED_ID_COLUMN = "STANDBY_ISSUED_ID";
	
	/**
	 * Paired with STANDBY_ISSUED_ID_COLUMN above. This name has no _COLUMN suffix, and the value
	 * equals the name.
	 */
	String STANDBY_ISSUED_TYPE = "STANDBY_ISSUED_TYPE";
	
	/**
	 * System ID of Bank Statement
	 */
	String EXT_STMT_UPLOAD_LIST_SYSTEM_ID_COLUMN = "HEADER_EXT_STMT_UPLOAD_SYSTEM_ID";
	/**
	 * File Type of Bank Statement
	 */
	String EXT_STMT_UPLOAD_LIST_FILE_TYPE_COLUMN = "HEADER_EXT_STMT_UPLOAD_FILE_TYPE";
	/**
	 * File Name of Bank Statement
	 */
	String EXT_STMT_UPLOAD_LIST_FILE_NAME_COLUMN = "HEADER_EXT_STMT_UPLOAD_FILE_NAME";
	/**
	 * Upload date of Bank Statement
	 */
	String EXT_STMT_UPLOAD_LIST_UPLOAD_DATE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE";
	/**
	 * Bank Statement file upload Description
	 */
	String EXT_STMT_UPLOAD_LIST_UPLOAD_DESCRIPTION_COLUMN = "HEADER_EXT_STMT_UPLOAD_DESCRIPTION";
	/**
	 * Bank Statement file status
	 */
	String EXT_STMT_UPLOAD_LIST_UPLOAD_STATUS_COLUMN = "HEADER_EXT_STMT_UPLOAD_STATUS";

	/**
	 * Product & SELLER_NAME - used for SELLER_NAME
	 */
	String SELLER_NAME_COLUMN = "SELLER_NAME";

	/**
	 * PRODUCT & PHRASE_TYPE - used for PHRASE_TYPE
	 */
	String PHRASE_TYPE = "PHRASE_TYPE";

	/**
	 * Product & CATEGORY - used for CATEGORY
	 */
	String CATEGORY = "CATEGORY";

	/**
	 * Product & ACTV_FLAG - used for PROFILE_STATUS
	 */
	String PROFILE_STATUS = "ACTV_FLAG";

	/**
	 * Product & BUYER_NAME - used for BUYER_NAME
	 */
	String BUYER_NAME_COLUMN = "BUYER_NAME";

	/**
	 * The facility and limit keys from here down have no _COLUMN suffix. Each value equals its
	 * field name.
	 */
	String FACILITY_DESCRIPTION = "FACILITY_DESCRIPTION";

	String FACILITY_REFERENCE = "FACILITY_REFERENCE";

	String FACILITY_ID = "FACILITY_ID";

	String REVIEW_DATE = "REVIEW_DATE";

	String PENDING_BANK_AMT = "PENDING_BANK_AMT";

	String FACILITY_AMT = "FACILITY_AMT";

	String UTILISED_AMT = "UTILISED_AMT";

	String OUTSTANDING_AMT = "OUTSTANDING_AMT";

	String UTILISATION_PCT = "UTILISATION_PCT";

	/**
	 * The value omits the _COLUMN suffix, like PRODUCTCODE_COLUMN and SUBPRODUCTCODE_COLUMN.
	 */
	String SUBPRODUCTTYPE_COLUMN = "SUBPRODUCTTYPE";

	String LINKED_ENTITIES = "LINKED_ENTITIES";

	String LIMIT_REFERENCE = "LIMIT_REFERENCE";

	String LIMIT_AMT = "LIMIT_AMT";

	String AVAILABLE_LIMIT_AMT = "AVAILABLE_LIMIT_AMT";
	
	/**
	 * Limit Subscription - used for LS_DEF_ID
	 */
	String LS_DEF_ID_COLUMN = "LSDEFID";
	
	/**
	 * Limit Subscription - used for Name
	 */
	String LS_NAME = "NAME";
	
	/**
	 * Trust Relationship - used for From Bank
	 */
	String FROM_BANK = "FROM_BANK";
	
	/**
	 * Trust Relationship - used for To Bank
	 */
	String TO_BANK = "TO_BANK";
	
	/**
	 * Trust Relationship - used for From Customer
	 */
	String FROM_CUSTOMER = "FROM_CUSTOMER";
	
	/**
	 * Trust Relationship - used for To Customer
	 */
	String TO_CUSTOMER = "TO_CUSTOMER";
	
	/**
	 * Trust Relationship - used for Trust Relationship 
	 */
	String TRUST_RELATIONSHIP = "TRUST_RELATIONSHIP";
	
	/** Trust Relationship Status - used for TR Status */
    String TRUST_RELATIONSHIP_STATUS = "TR_STATUS";
    
	/**
	 * Trust Relationship - used for From User
	 */
	String FROM_USER = "FROM_USER";
	
	/**
	 * Trust Relationship - used for To User
	 */
	String TO_USER = "TO_USER";
	
	
	/**
	 * Buyer NAME 
	 */
	String BUYERNAME = "BUYER_NAME";
	
	/** Name string - used for grid column names */
    String NAME_ENTITY_COLUMN_ID = "ENTITYID";
    
    /**
     * The value FULLNAME differs from the field name, so search by value when tracing its use.
     */
    String NAME_FULL = "FULLNAME";
    
    /**
     * This key is lowercase, unlike the other keys. String comparison is case-sensitive, so
     * PO_NUMBER would not match it.
     */
    String PO_NUMBER  = "po_number";
    
    /**
     * This is a different key from ABBVNAME_COLUMN, whose value ABBVNAME has no underscore. The
     * two are not interchangeable.
     */
    String ABBV_NAME = "ABBV_NAME";
    
    String CREATION_DATE  = "CREATION_DATE";

    /**
     * ASSOCIATION_STATUS and ASSOCIATION_STATUS_COLUMN hold the same string, so either name gives
     * the same key. Used as map keys, the two collide.
     */
    String ASSOCIATION_STATUS = "ASSOCIATION_STATUS";
    
    /**
     * Same value as ASSOCIATION_STATUS above.
     */
    String ASSOCIATION_STATUS_COLUMN = "ASSOCIATION_STATUS";

    /**
     * The two-digit suffix is part of the value, so CUSTOM_NAME_HEADER_1 would not match it.
     */
    String CUSTOM_NAME_HEADER_01 = "CUSTOM_NAME_HEADER_01";

    String CUSTOM_NAME_HEADER_02 = "CUSTOM_NAME_HEADER_02";



    /**
     *  From Currency key string - used for grid from currency identifier
     */
    String FROM_CURRENCY = "FROM_CURRENCY";
    /**
     *  To Currency key string - used for grid to currency identifier
     */
    String TO_CURRENCY = "TO_CURRENCY";
    /**
     * From Currency Name string - used for grid From currency name
     */
    String FROM_CURRENCY_NAME = "FROM_CURRENCY_NAME";
    /**
     * To Currency Name string - used for grid To currency name
     */
    String TO_CURRENCY_NAME = "TO_CURRENCY_NAME";

    String MIGRATEALL = "MIGRATEALL";

}
