/*
 * Gathers the string keys that the Dojo widget code uses as datastore column ids and header keys,
 * so code that reads or writes a store names a column through one shared constant. Because these
 * are interface fields, each is public, static and final whatever modifiers are written, and a
 * class implementing the interface can use them unqualified. Each is initialised from a string
 * literal, so it is a compile-time constant that javac copies into the classes using it: after a
 * value changes, those classes must be recompiled to see the new value.
 */
package com.oblatro.portal.common.widgets;

/**
 * This class holds the static area of the API for the Dojo widgets
 * 
 * 
 */
public interface DojoWidget
{
	// Static Datastore ids
	public static final String DESCRIPTION_COLUMN = "DESCRIPTION";
	public static final String ISSUING_BANK = "ISSUING_BANK";
	public static final String TYPE_COLUMN = "TYPE";
	public static final String REFERENCEID_COLUMN = "REFERENCEID";
	public static final String IDENTIFIER = "IDENTIFIER";
	/**
	 * Most *_COLUMN fields drop the suffix from their value (TYPE_COLUMN is "TYPE"), but this one
	 * keeps it, so the key really is "BANK_COMPANY_COLUMN".
	 */
	public static final String BANK_COMPANY_COLUMN = "BANK_COMPANY_COLUMN";
	public static final String TNXTYPE_COLUMN = "TNXTYPE";
	/**
	 * Holds "STATUS", the same string as MAKER_CHECKER_STATUS_COLUMN; strings compare by content,
	 * so a store or map keyed by either constant reaches the same entry.
	 */
	public static final String STATUS_COLUMN = "STATUS";
	public static final String ISSUER_COLUMN = "ISSUER";
	/**
	 * Shares the value "NAME" with LS_NAME, so both constants address the same column key.
	 */
	public static final String NAME_COLUMN = "NAME";
	/**
	 * The value reverses the field's word order to "ENTITY_NAME"; each role-specific id after it
	 * is that value plus a suffix, e.g. ENTITY_NAME_BUYER is "ENTITY_NAME" + "_BUYER".
	 */
	public static final String NAME_ENTITY_COLUMN = "ENTITY_NAME";
	public static final String ENTITY_NAME_APPLICANT = "ENTITY_NAME_APPLICANT";
	public static final String ENTITY_NAME_BUYER = "ENTITY_NAME_BUYER";
	public static final String ENTITY_NAME_SELLER = "ENTITY_NAME_SELLER";
	public static final String ENTITY_NAME_DRAWEE = "ENTITY_NAME_DRAWEE";
	public static final String ENTITY_NAME_DRAWER = "ENTITY_NAME_DRAWER";
	public static final String ENTITY_NAME_BENE = "ENTITY_NAME_BENE";
	/**
	 * The value is "NAME_HEADER", not the field name; compiled code carries only the value, so
	 * anything matching it by string must use "NAME_HEADER".
	 */
	public static final String NAME_COLUMN_HEADER = "NAME_HEADER";
	public static final String ABBVNAME_COLUMN = "ABBVNAME";
	public static final String CHANNEL_ID = "CHANNEL_ID";
	public static final String NEWS_ID = "NEWS_ID";
	public static final String CHANNEL_DESCRIPTION = "CHANNEL_DESCRIPTION";
	public static final String NEWS_TITLE_COLUMN = "NEWS_TITLE";
	/**
	 * Name and value differ: the key is "LINK_TITLE", while LINK_COLUMN below holds plain "LINK",
	 * so the two are separate keys.
	 */
	public static final String NEWS_LINK_COLUMN = "LINK_TITLE";
	public static final String TITLE_COLUMN = "TITLE";
	public static final String LINK_COLUMN = "LINK";
	public static final String LOGINID_COLUMN = "LOGIN_ID";
	public static final String AUDITID_COLUMN = "AUDITID";
	public static final String ACTION_COLUMN = "ACTION";
	public static final String LOGO_COLUMN = "LOGO";
	public static final String REFERENCE_COLUMN = "REFERENCE";
	public static final String BO_REF = "BO_REF";
	/**
	 * This value keeps its _HEADER suffix, while BACK_OFFICE_1_COLUMN drops _COLUMN and gives
	 * "BACK_OFFICE_1".
	 */
	public static final String BACK_OFFICE_1_HEADER = "BACK_OFFICE_1_HEADER";
	public static final String BACK_OFFICE_1_COLUMN = "BACK_OFFICE_1";
	public static final String CUSTOMER_REFERENCE_COLUMN = "CUST_REFERENCE";
	public static final String BO_REFERENCE_USED = "BO_REFERENCE_USED";
	public static final String BO_REFERENCE_USED_HEADER = "BO_REFERENCE_USED_HEADER";

	public static final String DEST_COLUMN = "DEST";
	public static final String PRODUCTCODE_COLUMN = "PRODUCTCODE";
	public static final String SUBPRODUCTCODE_COLUMN = "SUBPRODUCTCODE";
	public static final String PROD_SUBPROD_COLUMN = "PRODUCT_SUBPRODUCT";
	public static final String PROD_TENOR_COLUMN = "PRODUCT_TENOR";
	public static final String PROD_TYPE_COLUMN = "PRODUCT_TYPE";
	public static final String TENOR_TYPE_COLUMN = "TENOR_TYPE";
	public static final String SUBTNXTYPECODE_COLUMN = "SUBTNXTYPECODE";
	public static final String ROLE_COLUMN = "ROLE";
	public static final String CURCODE_COLUMN = "CURCODE";
	public static final String AMOUNT_COLUMN = "AMOUNT";
	public static final String ENTITY_COLUMN = "ENTITY";
	public static final String ASSOCIATED_CUSTOMERS_COLUMN = "ASSOCIATED_CUSTOMERS";
	/**
	 * Name and value differ: the key is "MIDRATE", which together with "BUYRATE" and "SELLRATE"
	 * below makes up the three rate keys.
	 */
	public static final String RATE_COLUMN = "MIDRATE";
	public static final String BUY_RATE_COLUMN = "BUYRATE";
	public static final String SELL_RATE_COLUMN = "SELLRATE";
	
	public static final String COUNTERPARTYCOMPANYNAME_COLUMN = "COUNTERPARTYCOMPANYNAME";
	public static final String CUSTOMERABBVNAME_COLUMN = "CUSTOMERABBVNAME";
	public static final String CUSTOMERNAME_COLUMN = "CUSTOMERNAME";
	/**
	 * The value "COMPANY_ABBV_NAME" separates its words with underscores, unlike
	 * "CUSTOMERABBVNAME" and "COUNTERPARTYABBVNAME" next to it, so a key must match this exact
	 * spelling.
	 */
	public static final String COMPANYABBVNAME_COLUMN = "COMPANY_ABBV_NAME";
	public static final String COUNTERPARTYABBVNAME_COLUMN = "COUNTERPARTYABBVNAME";
	public static final String COUNTERPARTYNAME_COLUMN = "COUNTERPARTYNAME";
	
	public static final String GUARANTEEID_COLUMN = "GUARANTEEID";
	public static final String ID_COLUMN = "ID";
	public static final String NAME_COMP_COLUMN = "COMPANY_NAME";
	public static final String ACTION_USER_COLUMN = "ACTION_USER";
	public static final String DATE_COLUMN = "DATE";
	public static final String USER_COLUMN = "USER";
	public static final String COMPANY_COLUMN = "COMPANY";
	/**
	 * The key is "AUDIT_RESULT"; a lookup with plain "RESULT" would not match it.
	 */
	public static final String RESULT_COLUMN = "AUDIT_RESULT";
	public static final String REPORT_NAME_COLUMN = "REPORT_NAME";
	public static final String REPORT_DESCRIPTION_COLUMN = "REPORT_DESCRIPTION";
	public static final String REPORT_RELEASED_FLAG_COLUMN = "REPORT_RELEASED_FLAG";
	public static final String REPORT_EXECUTABLE_FLAG_COLUMN = "REPORT_EXECUTABLE_FLAG";
	public static final String FREQUENCY_COLUMN = "FREQUENCY";
	public static final String OUTPUT_FORMAT_COLUMN = "OUTPUT_FORMAT";
	public static final String NEXT_TREATMENT_COLUMN = "NEXT_TREATMENT";
	public static final String ACCOUNTNO_COLUMN = "ACCOUNTNO";
	public static final String ACCOUNT_TYPE_COLUMN = "ACCOUNT_TYPE";
	public static final String CODE_COLUMN = "CODE";
	public static final String SCREEN_COLUMN ="SCREEN";
	public static final String EMPTY_HEAD ="EMPTY";
	/**
	 * All six subscription values begin with "SUBSCRIPTION_PACKAGE_", including this one, whose
	 * field name leaves PACKAGE out.
	 */
	public static final String SUBSCRIPTION_CODE_COLUMN = "SUBSCRIPTION_PACKAGE_CODE";
	public static final String SUBSCRIPTION_PACKAGE_DESCRIPTION_COLUMN = "SUBSCRIPTION_PACKAGE_DESCRIPTION";
	public static final String SUBSCRIPTION_PACKAGE_ACTION_COLUMN = "SUBSCRIPTION_PACKAGE_ACTION";
	public static final String SUBSCRIPTION_PACKAGE_CREATION_DATE_COLUMN = "SUBSCRIPTION_PACKAGE_CREATION_DATE";
	public static final String SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE_COLUMN = "SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE";
	public static final String SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER_COLUMN = "SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER";
	/**
	 * Written as final static rather than static final; modifier order has no effect, and in an
	 * interface both are implied anyway. Its value "STATUS" equals that of STATUS_COLUMN.
	 */
	public final static String MAKER_CHECKER_STATUS_COLUMN = "STATUS";
	public final static String MAKER_USER_COLUMN = "MAKER_USER";
	public static final String GUARANTEE_FORMAT = "FORMAT";
	public static final String GUARANTEE_TYPE = "GUARANTEE_TYPE";
	public static final String REPORT_TYPE_COLUMN = "REPORT_TYPE";
	public static final String REPORT_SUB_TYPE_COLUMN = "REPORT_SUB_TYPE";
	public static final String DATE_CREATED_ON_COLUMN = "DATE_CREATED_ON";
	/**
	 * Values in this group put the prefix "HEADER_BENEFICIARY_" before the column word, e.g. NAME
	 * becomes "HEADER_BENEFICIARY_NAME"; the field names use another prefix, so search by value
	 * when tracing a key.
	 */
	public static final String BENEICIARY_MASTER_PRODUCT_TYPE_COLUMN = "HEADER_BENEFICIARY_PRODUCT_TYPE";
	public static final String BENEICIARY_MASTER_NAME_COLUMN = "HEADER_BENEFICIARY_NAME";
	public static final String BENEICIARY_MASTER_ADDRESS_COLUMN = "HEADER_BENEFICIARY_ADDRESS";
	public static final String BENEICIARY_MASTER_ACCOUNT_COLUMN = "HEADER_BENEFICIARY_ACCOUNT";
	public static final String BENEICIARY_MASTER_PRE_APPROVED_COLUMN = "HEADER_BENEFICIARY_PRE_APPROVED";
	public static final String BENEICIARY_MASTER_THRESHOLD_COLUMN = "HEADER_BENEFICIARY_THRESHOLD";
	public static final String BENEICIARY_MASTER_CUSTOMER_BANK_NAME_COLUMN = "HEADER_BENEFICIARY_CUSTOMER_BANK_NAME";
	public static final String BANK_COLUMN = "BANK";
	public static final String PAYEE_NAME_COLUMN = "PAYEE_NAME";
	public static final String LOCAL_PAYEE_NAME_COLUMN = "LOCAL_PAYEE_NAME";
	public static final String PAYEE_CATEGORY_COLUMN = "PAYEE_CATEGORY";
	public static final String PAYEE_DESCRIPTION_COLUMN = "PAYEE_DESCRIPTION";
	public static final String ACCOUNT_NUMBER = "ACCOUNTNUMBER";
	/**
	 * The value "FEATURES_ACCOUNT_NAME" does not follow its neighbours, which join words without
	 * separators, e.g. ACCOUNT_NUMBER is "ACCOUNTNUMBER".
	 */
	public static final String ACCOUNT_NAME = "FEATURES_ACCOUNT_NAME";
	public static final String ACCOUNT_CCY = "ACCOUNTCCY";
	public static final String ACCOUNT_DESCRIPTION = "ACCOUNTDESCRIPTION";
	public static final String NICK_NAME = "NICKNAME";
	public static final String BANK_NAME = "BANKNAME";
	public static final String PAYEE_CODE_COLUMN = "PAYEE_CODE";
	public static final String END_DATE_COLUMN = "END_DATE";
	public static final String ISS_DATE_COLUMN = "ISSUE_DATE";
	public static final String EFF_DATE_COLUMN = "EFFECTIVE_DATE";
	public static final String TEMPLATE_DESCRIPTION = "TEMPLATE_DESCRIPTION";
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	public static final String TRANSACTIONID = "TRANSACTIONID";
	/**
	 * Unlike the upper-case column ids, this value is camel case, "widgetContainer"; string keys
	 * compare case-sensitively, so that case must be kept.
	 */
	public static final String WIDGET_CONTAINER = "widgetContainer";

	/**
	 * All of these upload-list header keys share the prefix "HEADER_BENEFICIARY_UPLOAD_", which is
	 * why the date key repeats UPLOAD: "HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE".
	 */
	public static final String BENEFICIARY_UPLOAD_LIST_SYSTEM_ID_COLUMN = "HEADER_BENEFICIARY_UPLOAD_SYSTEM_ID";
	public static final String BENEFICIARY_UPLOAD_LIST_PRODUCT_TYPE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE";
	public static final String BENEFICIARY_UPLOAD_LIST_FILE_TYPE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_FILE_TYPE";
	public static final String BENEFICIARY_UPLOAD_LIST_FILE_NAME_COLUMN = "HEADER_BENEFICIARY_UPLOAD_FILE_NAME";
	public static final String BENEFICIARY_UPLOAD_LIST_UPLOAD_DATE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE";
	public static final String BENEFICIARY_UPLOAD_LIST_UPLOAD_DESCRIPTION_COLUMN = "HEADER_BENEFICIARY_UPLOAD_DESCRIPTION";
	public static final String BENEFICIARY_UPLOAD_LIST_UPLOAD_STATUS_COLUMN = "HEADER_BENEFICIARY_UPLOAD_STATUS";
	public static final String STANDBY_LC_ID_COLUMN = "STANDBY_LC_ID";	
	
	public static final String STANDBY_ISSUED_ID_COLUMN = "STANDBY_ISSUED_ID";
	public static final String STANDBY_ISSUED_TYPE = "STANDBY_ISSUED_TYPE";
	
	/**
	 * Each value in this group begins with "HEADER_", matching the header-key style of the
	 * beneficiary upload list above.
	 */
	public static final String EXT_STMT_UPLOAD_LIST_SYSTEM_ID_COLUMN = "HEADER_EXT_STMT_UPLOAD_SYSTEM_ID";
	public static final String EXT_STMT_UPLOAD_LIST_FILE_TYPE_COLUMN = "HEADER_EXT_STMT_UPLOAD_FILE_TYPE";
	public static final String EXT_STMT_UPLOAD_LIST_FILE_NAME_COLUMN = "HEADER_EXT_STMT_UPLOAD_FILE_NAME";
	public static final String EXT_STMT_UPLOAD_LIST_UPLOAD_DATE_COLUMN = "HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE";
	public static final String EXT_STMT_UPLOAD_LIST_UPLOAD_DESCRIPTION_COLUMN = "HEADER_EXT_STMT_UPLOAD_DESCRIPTION";
	public static final String EXT_STMT_UPLOAD_LIST_UPLOAD_STATUS_COLUMN = "HEADER_EXT_STMT_UPLOAD_STATUS";
	public final static String SELLER_NAME_COLUMN = "SELLER_NAME";

	public static final String PHRASE_TYPE = "PHRASE_TYPE";
	public static final String CATEGORY = "CATEGORY";

	/**
	 * Name and value differ: the key looked up is "ACTV_FLAG", not "PROFILE_STATUS".
	 */
	public final static String PROFILE_STATUS = "ACTV_FLAG";

	/**
	 * Same value "BUYER_NAME" as BUYERNAME further down, so either constant names the same key.
	 */
	public final static String BUYER_NAME_COLUMN = "BUYER_NAME";

	public static final String FACILITY_DESCRIPTION = "FACILITY_DESCRIPTION";
	public static final String FACILITY_REFERENCE = "FACILITY_REFERENCE";
	public static final String FACILITY_ID = "FACILITY_ID";
	public static final String REVIEW_DATE = "REVIEW_DATE";
	
	/**
	 * Spellings such as "UTILISED_AMT" and "UTILISATION_PCT" must be matched exactly, since a key
	 * is compared character for character.
	 */
	public static final String PENDING_BANK_AMT = "PENDING_BANK_AMT";
	public static final String FACILITY_AMT = "FACILITY_AMT";
	public static final String UTILISED_AMT = "UTILISED_AMT";
	public static final String OUTSTANDING_AMT = "OUTSTANDING_AMT";
	public static final String UTILISATION_PCT = "UTILISATION_PCT";
	public static final String SUBPRODUCTTYPE_COLUMN = "SUBPRODUCTTYPE";
	public static final String LINKED_ENTITIES = "LINKED_ENTITIES";

	public static final String LIMIT_REFERENCE = "LIMIT_REFERENCE";
	public static final String LIMIT_AMT = "LIMIT_AMT";
	public static final String AVAILABLE_LIMIT_AMT = "AVAILABLE_LIMIT_AMT";
	/**
	 * The value joins its words without underscores, "LSDEFID", unlike the field name.
	 */
	public static final String LS_DEF_ID_COLUMN = "LSDEFID";
	/**
	 * Holds "NAME", the same string as NAME_COLUMN, so it is not a key separate from it.
	 */
	public static final String LS_NAME = "NAME";
	
	public static final String FROM_BANK = "FROM_BANK";
	public static final String TO_BANK = "TO_BANK";
	public static final String FROM_CUSTOMER = "FROM_CUSTOMER";
	public static final String TO_CUSTOMER = "TO_CUSTOMER";
	public static final String TRUST_RELATIONSHIP = "TRUST_RELATIONSHIP";
	/**
	 * The key is shortened to "TR_STATUS" rather than following the field name.
	 */
	public static final String TRUST_RELATIONSHIP_STATUS = "TR_STATUS";
	public static final String FROM_USER = "FROM_USER";
	public static final String TO_USER = "TO_USER";
	public final static String BUYERNAME = "BUYER_NAME";

	public static final String NAME_ENTITY_COLUMN_ID = "ENTITYID";
	public static final String NAME_FULL = "FULLNAME";
	
	/**
	 * Lower case, "po_number", unlike the upper-case ids around it; a lookup with "PO_NUMBER"
	 * would not find it.
	 */
	public final static String PO_NUMBER = "po_number";
	/** Value representing the column header key for various beneficiaries. */
	public static final String ABBV_NAME = "ABBV_NAME";
	public static final String CREATION_DATE = "CREATION_DATE";
	
	/**
	 * Both ASSOCIATION_STATUS and ASSOCIATION_STATUS_COLUMN hold "ASSOCIATION_STATUS", so the two
	 * are interchangeable as keys.
	 */
	public static final String ASSOCIATION_STATUS = "ASSOCIATION_STATUS";
	public static final String ASSOCIATION_STATUS_COLUMN = "ASSOCIATION_STATUS";
	
	/** Value representing the column header key for various beneficiaries. */
	public static final String CUSTOM_NAME_HEADER_01 = "CUSTOM_NAME_HEADER_01";
	                                                       
	/** Value representing the column header key for various beneficiaries. */       
	public static final String CUSTOM_NAME_HEADER_02 = "CUSTOM_NAME_HEADER_02";
	
}
