package com.oblatro.portal.common.resources;

/**
 * Every literal-valued static final String here is a compile-time constant that Java copies into
 * the classes using it, so a changed value reaches those classes only once they are recompiled.
 * The blank finals below are not copied this way.
 */
public class TechnicalResourceProvider extends StaticResourceProvider {

	
	//TSU Gateway begin
	
	/**
	 * TSU Message Versions
	 */
	public static final String TSU_MESSAGE_036_VERSION = "036.001.02";
	/**
	 * These first-generation versions cover only messages 036 to 042 and end in .02. The V2
	 * constants for the same numbers end in .03, so a version string shows which of the two sets
	 * it belongs to.
	 */
	public static final String TSU_MESSAGE_037_VERSION = "037.001.02";
	public static final String TSU_MESSAGE_038_VERSION = "038.001.02";
	public static final String TSU_MESSAGE_039_VERSION = "039.001.02";
	public static final String TSU_MESSAGE_040_VERSION = "040.001.02";
	public static final String TSU_MESSAGE_041_VERSION = "041.001.02";
	public static final String TSU_MESSAGE_042_VERSION = "042.001.02";
	
	/**
	 * TSUV2 Message Versions
	 */
	public static final String  TSU_V2_MESSAGE_INITLBASELNSUBMISSN_CODE = "019";
    /**
     * The first segment of each V2 version string repeats the three-digit message number of its
     * type below. For example, "019.001.03" pairs with type "019". The last segment differs from
     * message to message: .03, .02 or, from 044 on, .01.
     */
    public static final String  TSU_V2_MESSAGE_001_VERSION = "001.001.03";
    public static final String  TSU_V2_MESSAGE_002_VERSION = "002.001.03";
    public static final String  TSU_V2_MESSAGE_003_VERSION = "003.001.03";
    public static final String  TSU_V2_MESSAGE_004_VERSION = "004.001.02";
    public static final String  TSU_V2_MESSAGE_005_VERSION = "005.001.02";
    public static final String  TSU_V2_MESSAGE_006_VERSION = "006.001.03";
    public static final String  TSU_V2_MESSAGE_007_VERSION = "007.001.02";
    public static final String  TSU_V2_MESSAGE_008_VERSION = "008.001.03";
    public static final String  TSU_V2_MESSAGE_009_VERSION = "009.001.03";
    public static final String  TSU_V2_MESSAGE_010_VERSION = "010.001.03";
    public static final String  TSU_V2_MESSAGE_011_VERSION = "011.001.03";
    public static final String  TSU_V2_MESSAGE_012_VERSION = "012.001.03";
    public static final String  TSU_V2_MESSAGE_013_VERSION = "013.001.03";
    public static final String  TSU_V2_MESSAGE_014_VERSION = "014.001.03";
    public static final String  TSU_V2_MESSAGE_015_VERSION = "015.001.03";
    public static final String  TSU_V2_MESSAGE_016_VERSION = "016.001.03";
    public static final String  TSU_V2_MESSAGE_017_VERSION = "017.001.03";
    public static final String  TSU_V2_MESSAGE_018_VERSION = "018.001.03";
    public static final String  TSU_V2_MESSAGE_019_VERSION = "019.001.03";
    public static final String  TSU_V2_MESSAGE_020_VERSION = "020.001.02";
    public static final String  TSU_V2_MESSAGE_021_VERSION = "021.001.03";
    public static final String  TSU_V2_MESSAGE_022_VERSION = "022.001.02";
    public static final String  TSU_V2_MESSAGE_023_VERSION = "023.001.03";
    public static final String  TSU_V2_MESSAGE_024_VERSION = "024.001.03";
    public static final String  TSU_V2_MESSAGE_025_VERSION = "025.001.03";
    public static final String  TSU_V2_MESSAGE_026_VERSION = "026.001.02";
    public static final String  TSU_V2_MESSAGE_027_VERSION = "027.001.02";
    public static final String  TSU_V2_MESSAGE_028_VERSION = "028.001.03";
    public static final String  TSU_V2_MESSAGE_029_VERSION = "029.001.02";
    public static final String  TSU_V2_MESSAGE_030_VERSION = "030.001.03";
    public static final String  TSU_V2_MESSAGE_031_VERSION = "031.001.03";
    public static final String  TSU_V2_MESSAGE_032_VERSION = "032.001.03";
    public static final String  TSU_V2_MESSAGE_033_VERSION = "033.001.03";
    public static final String  TSU_V2_MESSAGE_034_VERSION = "034.001.03";
    public static final String  TSU_V2_MESSAGE_035_VERSION = "035.001.03";
    public static final String  TSU_V2_MESSAGE_036_VERSION = "036.001.03";
    public static final String  TSU_V2_MESSAGE_037_VERSION = "037.001.03";
    public static final String  TSU_V2_MESSAGE_038_VERSION = "038.001.03";
    public static final String  TSU_V2_MESSAGE_039_VERSION = "039.001.03";
    public static final String  TSU_V2_MESSAGE_040_VERSION = "040.001.03";
    public static final String  TSU_V2_MESSAGE_041_VERSION = "041.001.03";
    public static final String  TSU_V2_MESSAGE_042_VERSION = "042.001.03";
    /**
     * The V2 version constants skip 043. The sequence picks up again at 044, with .01 as its last
     * segment.
     */
    public static final String  TSU_V2_MESSAGE_044_VERSION = "044.001.01";
    public static final String  TSU_V2_MESSAGE_045_VERSION = "045.001.01";
    public static final String  TSU_V2_MESSAGE_046_VERSION = "046.001.01";
    public static final String  TSU_V2_MESSAGE_047_VERSION = "047.001.01";
    public static final String  TSU_V2_MESSAGE_048_VERSION = "048.001.01";
    public static final String  TSU_V2_MESSAGE_049_VERSION = "049.001.01";
    public static final String  TSU_V2_MESSAGE_050_VERSION = "050.001.01";
    public static final String  TSU_V2_MESSAGE_051_VERSION = "051.001.01";
    public static final String  TSU_V2_MESSAGE_052_VERSION = "052.001.01";
    
    /**
     * TSU Message Types
     */
    public static final String TSU_V2_ACK_MESSAGE_TYPE = "001";
    /**
     * Type codes are three-digit, zero-padded strings that are compared as text. A value such as
     * "19" would not match "019".
     */
    public static final String TSU_V2_ACTVTYRPT_MESSAGE_TYPE = "002";
    public static final String TSU_V2_ACTVTYREQRPT_MESSAGE_TYPE = "003";
    public static final String TSU_V2_ACTVTYRPTSETUPREQ_MESSAGE_TYPE = "004";
    public static final String TSU_V2_AMDMNTACCPTNC_MESSAGE_TYPE = "005";
    public static final String TSU_V2_AMDMNTACCPTNCNTFCTN_MESSAGE_TYPE = "006";
    public static final String TSU_V2_AMDMNTRJCTN_MESSAGE_TYPE = "007";
    public static final String TSU_V2_AMDMNTRJCTNNTFCTN_MESSAGE_TYPE = "008";
    public static final String TSU_V2_BASELNAMDMNTREQ_MESSAGE_TYPE = "009";
    public static final String TSU_V2_BASELNMTCHRPT_MESSAGE_TYPE = "010";
    public static final String TSU_V2_BASELNRPT_MESSAGE_TYPE = "011";
    public static final String TSU_V2_BASELNRESUBMISSN_MESSAGE_TYPE = "012";
    public static final String TSU_V2_DATASETMTCHRPT_MESSAGE_TYPE = "013";
    public static final String TSU_V2_DATASETSUBMISSN_MESSAGE_TYPE = "014";
    public static final String TSU_V2_DLTARPT_MESSAGE_TYPE = "015";
    public static final String TSU_V2_ERRRPT_MESSAGE_TYPE = "016";
    public static final String TSU_V2_FWDDATASETSUBMISSNRPT_MESSAGE_TYPE = "017";
    public static final String TSU_V2_FULLPUSHTHRGHRPT_MESSAGE_TYPE = "018";
    /**
     * This is an alias for TSU_V2_MESSAGE_INITLBASELNSUBMISSN_CODE rather than its own literal, so
     * changing that code constant also changes this message type. Both must stay "019" to line up
     * with TSU_V2_MESSAGE_019_VERSION.
     */
    public static final String TSU_V2_INITLBASELNSUBMISSN_MESSAGE_TYPE = TSU_V2_MESSAGE_INITLBASELNSUBMISSN_CODE;
    public static final String TSU_V2_MISMTCHACCPTNC_MESSAGE_TYPE = "020";
    public static final String TSU_V2_MISMTCHACCPTNCNTFCTN_MESSAGE_TYPE = "021";
    public static final String TSU_V2_MISMTCHRJCTN_MESSAGE_TYPE = "022";
    public static final String TSU_V2_MISMTCHRJCTNNTFCTN_MESSAGE_TYPE = "023";
    public static final String TSU_V2_ACTNRMNDR_MESSAGE_TYPE = "024";
    public static final String TSU_V2_STSCHNGNTFCTN_MESSAGE_TYPE = "025";
    public static final String TSU_V2_STSCHNGREQ_MESSAGE_TYPE = "026";
    public static final String TSU_V2_STSCHNGREQACCPTNC_MESSAGE_TYPE = "027";
    public static final String TSU_V2_STSCHNGREQNTFCTN_MESSAGE_TYPE = "028";
    public static final String TSU_V2_STSCHNGREQRJCTN_MESSAGE_TYPE = "029";
    public static final String TSU_V2_STSCHNGREQRJCTNNTFCTN_MESSAGE_TYPE = "030";
    public static final String TSU_V2_STSXTNSNREQACCPTNC_MESSAGE_TYPE = "031";
    public static final String TSU_V2_STSXTNSNNTFCTN_MESSAGE_TYPE= "032";
    public static final String TSU_V2_STSXTNSNREQRJCTN_MESSAGE_TYPE= "033";
    public static final String TSU_V2_STSXTNSNRJCTNNTFCTN_MESSAGE_TYPE= "034";
    public static final String TSU_V2_STSXTNSNREQ_MESSAGE_TYPE= "035";
    public static final String TSU_V2_STSXTNSNREQNTFCTN_MESSAGE_TYPE= "036";
    public static final String TSU_V2_STSRPT_MESSAGE_TYPE= "037";
    public static final String TSU_V2_STSRPTREQ_MESSAGE_TYPE= "038";
    //039 not defined
    public static final String TSU_V2_TMOUTNTFCTN_MESSAGE_TYPE= "040";
    public static final String TSU_V2_TXRPT_MESSAGE_TYPE= "041";
    public static final String TSU_V2_TXRPTREQ_MESSAGE_TYPE= "042";
    //043 not defined
    public static final String TSU_V2_INTTTOPAYNTFCTN_MESSAGE_TYPE= "044";
    public static final String TSU_V2_FWDINTTTOPAYNTFCTN_MESSAGE_TYPE= "045";
    public static final String TSU_V2_INTTTOPAYRPT_MESSAGE_TYPE= "046";
    
    public static final String TSU_V2_SPCLREQ_MESSAGE_TYPE= "047";
    public static final String TSU_V2_SPCLNTFCTN_MESSAGE_TYPE= "048";
    public static final String TSU_V2_ROLEANDBASELNACCPTNC_MESSAGE_TYPE= "049";
    public static final String TSU_V2_ROLEANDBASELNRJCTN_MESSAGE_TYPE= "050";
    public static final String TSU_V2_ROLEANDBASELNACCPTNCNTFCTN_MESSAGE_TYPE= "051";
    public static final String TSU_V2_ROLEANDBASELNRJCTNNTFCTN_MESSAGE_TYPE= "052";
    
    

    /*
	 * TSU CSIS
	 */
	public static final String TSU_MESSAGE_DEFAULT_NAMESPACE = "TSU_MESSAGE_DEFAULT_NAMESPACE";
	
	//TSU Gateway end
	/*
	 * Summit Instrument Reference Data Types
	 * 
	 */
	public static final String SUMMIT_SINGLE_BARRIER_TYPE = "01";
	public static final String SUMMIT_DOUBLE_BARRIER_TYPE = "02";
	public static final String SUMMIT_SINGLE_TOUCH_TYPE = "03";
	public static final String SUMMIT_DOUBLE_TOUCH_TYPE = "04";
	
	/**
	 * Formula codes are a separate set from the barrier and touch codes above. "04" here has the
	 * same value as SUMMIT_DOUBLE_TOUCH_TYPE, so a code can only be read correctly together with
	 * the set it came from.
	 */
	public static final String SUMMIT_FORMULA_DUAL_INDEX_TYPE = "04";
	public static final String SUMMIT_FORMULA_DUAL_INDEX_CAP_FLOOR_TYPE = "10";
	public static final String SUMMIT_FORMULA_DUAL_INDEX_NAME = "DUAL_INDEX";
	public static final String SUMMIT_FORMULA_DUAL_INDEX_CAP_FLOOR_NAME = "DUAL_INDEX_CF";
	
	/*
	 * Broker Types
	 */
	public static final String SUMMIT_CLEARING_BROKER_TYPE = "CLEAR";
	public static final String SUMMIT_EXECUTING_BROKER_TYPE = "EXECUTE";
	
	/*
	 * Listed Derivative Types
	 */
	public static final String SUMMIT_FUTURE_CONTRACT_TYPE = "F";
	public static final String SUMMIT_LISTED_OPTION_TYPE = "O";
	
	/*
	 * Configurable property names
	 */
	public static final String COMPANY_PASSWORD_VALIDITY = "COMPANY_PASSWORD_VALIDITY";
	public static final String ACCOUNT_TYPE = "account_type";
	public static final String ACCOUNT_TYPE_DES = "account_type_des";
	public static final String CLIENT_CODE = "client_code";
	public static final String CLIENT_SHORT_NAME = "client_short_name";
	public static final String CONT_CODE = "cont_code";
	public static final String CUSTOMER_CODE = "customer_code";
	public static final String CUSTOMER_SHORT_NAME = "customer_short_name";
	public static final String FACTOR_CODE = "factor_code";
	public static final String FACTOR_SHORT_NAME = "factor_short_name";
	public static final String CURRENCY_CODE = "currency_code";
	public static final String CURRENCY_NAME = "currency_name";
	public static final String MAIN_BANK_ABBV_NAME = "main_bank_abbv_name";
	
	/*
	 * Sequences, tables and classes of entities and accounts
	 */
	public static final String SEQUENCE_ENTITY_ID = "GTP_ENTITY_SEQUENCE";
	public static final String SEQUENCE_USER_ACCOUNT_ID = "GTP_USER_ACCOUNT_SEQ";
	public static final String SEQUENCE_CUSTENABLE_ID = "GTP_CUSTENABLE_SEQ";
	public static final String TABLE_ENTITY = "GTP_ENTITY";
	/**
	 * These fully qualified class names are plain strings, so the compiler does not catch a
	 * renamed or moved class. They must be kept in step with the classes by hand.
	 */
	public static final String CLASS_ENTITY = "com.oblatro.portal.entity.common.Entity";
	public static final String CLASS_USER_ACCOUNT = "com.oblatro.portal.cash.product.ab.common.UserAccount";
	public static final String CLASS_USER_ACCOUNT_TNX = "com.oblatro.portal.cash.product.ab.common.UserAccountTnx";
	public static final String CLASS_ENTITY_ACCOUNT = "com.oblatro.portal.cash.product.ab.common.EntityAccount";
	public static final String CLASS_ENTITY_ACCOUNT_TNX = "com.oblatro.portal.cash.product.ab.common.EntityAccountTnx";
	public static final String DEFAULT_DS = "default";
	
	/*
	 * Opics FX contract directions
	 */
	public static final String OPICS_FX_CONTRACT_SALE = "S";
	public static final String OPICS_FX_CONTRACT_PURCHASE = "P";
	
	/*
	 * Message processing keys
	 */
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String MESSAGE_ID = "messageID";
	public static final String JMS_MESSAGE_ID = "jmsmessageID";
	public static final String BATCH_SIZE = "batchsize";
	/**
	 * The configured retry count key is lowercase, while the per-message key is camel case. Keys
	 * are matched by exact case, so both spellings must be kept as written.
	 */
	public static final String CONFIGURED_RETRY_COUNT = "retrycount";
	public static final String MESSAGE_RETRY_COUNT = "messageRetryCount";
	public static final String STATUS = "status";
	public static final String PROCESS_DTTM = "processdttm";
	public static final String SENDER = "sender";
	public static final String RECEIVER = "receiver";
	public static final String ACK_SENDER = "ackSender";
	public static final String JMS_REQUEST_SENDER_TARGET = "xmljmssender";
	public static final String JMS_ACKNOWLEDGEMENT_RECEIVER_TARGET = "xmljmsacknowledgementreceiver";
	public static final String EMAIL_REQUEST_SENDER_TARGET = "emailsender";
	public static final String EMAIL_ACKNOWLEDGEMENT_RECEIVER_TARGET = "emailreceiver";
	public static final String SMS_REQUEST_SENDER_TARGET = "smssender";
	public static final String SMS_ACKNOWLEDGEMENT_RECEIVER_TARGET = "smsreceiver";
	
	// blank finals below are assigned in the class's static initialisation
	public static final Object CLASS_ENTITY_TNX;
	public static final String TABLE_ENTITY_REFERENCE = "GTP_ENTITY_REFERENCE";
	public static final String TABLE_ENTITY_REFERENCE_TNX = "GTP_ENTITY_REFERENCE_TNX";
	public static final String TABLE_ENTITY_TNX = "GTP_ENTITY_TNX";
	public static final Object CLASS_ENTITY_REFERENCE_TNX;
	public static final String TABLE_ACCOUNT_TNX = "GTP_ACCOUNT_TNX";
	public static final Object CLASS_ACCOUNT_TNX;
	public static final String TABLE_ENTITY_ROLE_TNX = "GTP_ENTITY_ROLE_TNX";
	public static final Object CLASS_ENTITY_ROLE_TNX;
	public static final String TABLE_ENTITY_OBJECT_DATA_TNX = "GTP_ENTITY_OBJECTDATA_TNX";
	public static final String TABLE_ACCOUNT_OBJECT_DATA_TNX = "GTP_ACCOUNT_OBJECTDATA_TNX";
	public static final String SEQUENCE_ACCOUNT_ID = "GTP_ACCOUNT_SEQ";
	public static final String TABLE_ENTITY_ROLE = "GTP_ENTITY_ROLE";
	public static final String TABLE_ACCOUNT_OBJECT_DATA = "GTP_ACCOUNT_OBJECTDATA";
	public static final String TABLE_ENTITY_OBJECT_DATA = "GTP_ENTITY_OBJECTDATA";
	public static final Object CLASS_ENTITY_REFERENCE;
	public static final Object CLASS_ENTITY_ROLE;
	public static final Object CLASS_EXTENDED_COMPANY_TNX;
	public static final Object CLASS_STATIC_BENEFICIARY;
	public static final Object CLASS_EXTENDED_USER_TNX;
	public static final Object CLASS_ROLE_BULK;
	public static final Object CLASS_CUSTOMER_BANK_BULK;
	public static final String TABLE_GTP_USER_GROUP_ROLE_TNX = "GTP_USER_GROUP_ROLE_TNX";
	
	/*
	 * Payee attributes
	 */
	public static final String CUSTOMER_PAYEE = "customer_payee";
	/**
	 * This key and the payee keys around it are lowercase with underscores, in the same style as
	 * the configurable property names.
	 */
	public static final String PROVISIONAL_FLAG = "provisional_flag";
	public static final String LICENSE = "license";
	public static final String MASTER_PAYEE = "master_payee";
	public static final String CUSTOMER_PAYEE_ID = "customer_payee_id";
	public static final String MASTER_PAYEE_ID = "master_payee_id";
	
	public static final String TABLE_SECURITY_TOKEN = "GTP_SECURITY_TOKEN";
	public static final String TABLE_SECURITY_TOKEN_TNX = "GTP_SECURITY_TOKEN_TNX";
	public static final String SEQUENCE_ERROR = "GTP_ERROR_SEQUENCE";
	public static final Object CLASS_PRODUCT_ERROR_TNX;
	public static final String BATCH_ID = "batch_id";
	public static final String DEFAULT_CUSTOMER_AUTHENTICATION = "default.primaryuser.authentication";
	public static final String TABLE_GTP_PARAM_DATA = "GTP_PARAM_DATA";
	public static final String TABLE_GTP_LARGE_PARAM_KEY = "GTP_LARGE_PARAM_KEY";
	public static final String TABLE_GTP_CUSTOMER_ACCOUNT = "GTP_CUSTOMER_ACCOUNT";
	
	/*
	 * Parameter keys
	 */
	public static final String PRODUCT_TYPE_CODE = "prod_type_code";
	public static final String TENOR_TYPE = "tenor";
	public static final String PRODUCT_RULE = "prod_rule";
	public static final String FINANCE_REPAYMENT = "finance_repay";
	public static final String CHARGES_PAYER = "charges_payer";
	public static final String CHARGES_PAYEE = "charges_payee";
	public static final String PAYMENT_TERM = "payment_terms";
	public static final String CLAUSES_REQUIRED = "clauses_required";
	public static final String CERTIFICATE_TYPE = "certificate_types";
	public static final String MATCH_ASSURED_PARTY = "match_assured_party";
	public static final String OTHER_CERTIFICATE_TYPE = "other_certificate_type";
	public static final String ACCOUNT_IDENTIFICATION_TYPE = "account_identification_types";
	
	/*
	 * Back office types and columns
	 */
	public static final String BACK_OFFICE_1_TYPE;
	public static final String BACK_OFFICE_2_TYPE;
	public static final String BACK_OFFICE_3_TYPE;
	public static final String BACK_OFFICE_4_TYPE;
	public static final String BACK_OFFICE_5_TYPE;
	public static final String BACK_OFFICE_6_TYPE;
	public static final String BACK_OFFICE_9_TYPE;
	public static final String BACK_OFFICE_1_TYPE_COLUMN = "BACK_OFFICE_1";
	public static final String BACK_OFFICE_2_TYPE_COLUMN = "BACK_OFFICE_2";
	public static final String BACK_OFFICE_3_TYPE_COLUMN = "BACK_OFFICE_3";
	public static final String BACK_OFFICE_4_TYPE_COLUMN = "BACK_OFFICE_4";
	public static final String BACK_OFFICE_5_TYPE_COLUMN = "BACK_OFFICE_5";
	public static final String BACK_OFFICE_6_TYPE_COLUMN = "BACK_OFFICE_6";
	public static final String BACK_OFFICE_7_TYPE_COLUMN = "BACK_OFFICE_7";
	public static final String BACK_OFFICE_8_TYPE_COLUMN = "BACK_OFFICE_8";
	public static final String BACK_OFFICE_9_TYPE_COLUMN = "BACK_OFFICE_9";
	
	public static final String TEXT_DIRECTION = "TEXT_DIRECTION";
	public static final String TEXT_DIRECTION_RTL = "rtl";
	
	/*
	 * Payee object data tables
	 */
	public static final String TABLE_MASTER_PAYEE_OBJECT_DATA = "GTP_MASTER_PAYEE_OBJECTDATA";
	/**
	 * The transaction table names shorten MASTER to MAS and CUSTOMER to CUS. Appending "_TNX" to
	 * the base table name gives the right result for the entity and account tables, but not for
	 * these two. For example, GTP_MASTER_PAYEE_OBJECTDATA becomes GTP_MAS_PAYEE_OBJECTDATA_TNX.
	 */
	public static final String TABLE_MASTER_PAYEE_OBJECT_DATA_TNX = "GTP_MAS_PAYEE_OBJECTDATA_TNX";
	public static final String TABLE_CUSTOMER_PAYEE_OBJECT_DATA = "GTP_CUSTOMER_PAYEE_OBJECTDATA";
	public static final String TABLE_CUSTOMER_PAYEE_OBJECT_DATA_TNX = "GTP_CUS_PAYEE_OBJECTDATA_TNX";
	
	/*
	 * Baseline upload line item fields
	 */
	public static final String BASELINE_UPLOAD_LINE_ITEM_CUST_REF_ID = "line_item_cust_ref_id";
	public static final String BASELINE_UPLOAD_LINE_ITEM_PRODUCT_NAME = "line_item_product_name";
	public static final String BASELINE_UPLOAD_LINE_ITEM_LAST_SHIP_DATE = "line_item_last_ship_date";
	public static final String BASELINE_UPLOAD_LINE_ITEM_UNIT_CODE = "line_item_qty_unit_measr_code";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_AMOUNT = "line_item_total_amt";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_CUR_CODE = "line_item_total_cur_code";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_NET_AMOUNT = "line_item_total_net_amt";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_NET_CUR_CODE = "line_item_total_net_cur_code";
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_VALUE = "line_item_qty_val";
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_FACTOR = "line_item_qty_factor";
	/**
	 * Positive and negative quantity tolerance are held in separate fields, so a range that is not
	 * symmetric needs both values.
	 */
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_TOLERANCE_POSITIVE_PERCENTAGE = "line_item_qty_tol_pstv_pct";
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_TOLERANCE_NEGATIVE_PERCENTAGE = "line_item_qty_tol_neg_pct";
	public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_AMOUNT = "line_item_price_amt";
	public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_CUR_CODE = "line_item_price_cur_code";
}
