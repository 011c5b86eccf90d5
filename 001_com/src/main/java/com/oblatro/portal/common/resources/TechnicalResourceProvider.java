package com.oblatro.portal.common.resources;

/**
 * Every field here is a public static final String set from a literal, so it is a compile-time
 * constant that javac copies into each class that reads it. A changed value only takes effect in
 * callers that are recompiled too; an old build keeps the old table, sequence or class name.
 */
public class TechnicalResourceProvider extends StaticResourceProvider {

	 /*
     * TABLES
     */
    public final static String TABLE_ALERT_VALUE = "GTP_ALERT_VALUE";
    public final static String TABLE_BANK_DATA = "GTP_BANK_DATA";
    /**
     * Many tables in this class come in pairs where the transaction copy has the same name with
     * _TNX appended, for example GTP_MATRIX and GTP_MATRIX_TNX.
     */
    public final static String TABLE_GTP_PROJECT_TNX = "GTP_PROJECT_TNX";

    public final static String TABLE_ERROR = "GTP_PRODUCT_ERROR";
    public final static String TABLE_UPLOAD_FILE = "GTP_UPLOAD_FILE";

     public final static String TABLE_CODE_DATA = "GTP_CODE_DATA";

     /* Routing Summary Tables */
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY = "GTP_PRODUCT_RS";
     /**
      * The product routing summary values shorten ROUTING_SUMMARY to RS, while the template
      * routing summary values spell it out. Search the schema by value, not by constant name.
      */
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY_TNX = "GTP_PRODUCT_RS_TNX";
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY_DETAILS = "GTP_PRODUCT_RS_DETAILS";
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY_DETAILS_TNX = "GTP_PRODUCT_RS_DETAILS_TNX";
	public final static String TABLE_TEMPLATE_ROUTING_SUMMARY = "GTP_TEMPLATE_ROUTING_SUMMARY";
	 public final static String TABLE_TEMPLATE_ROUTING_SUMMARY_DETAILS = "GTP_TEMPLATE_ROUTING_SUMMARY_DETAILS";
	 
	 public final static String TABLE_PROGRAM_CPTY_ASSOCIATION = "GTP_PROGRAM_CPTY";
	public final static String TABLE_PROGRAM_CPTY_ASSOCIATION_OBJECTDATA = "GTP_PROGRAM_CPTY_OBJECTDATA";
	 
	 /*
	   * Matrix
	   */
	 public final static String TABLE_MATRIX = "GTP_MATRIX";
	 public final static String TABLE_MATRIX_ROLE = "GTP_MATRIX_ROLE";
	 public final static String TABLE_MATRIX_TNX = "GTP_MATRIX_TNX";
	 public final static String TABLE_MATRIX_ROLE_TNX = "GTP_MATRIX_ROLE_TNX";
	 public final static String TABLE_MATRIX_OBJECTDATA_TNX = "GTP_MATRIX_OBJECTDATA_TNX";
	 public final static String TABLE_MATRIX_OBJECTDATA = "GTP_MATRIX_OBJECTDATA";
	 
    /*
     * News Feed
     */
    public final static String TABLE_NEWS_ITEM = "GTP_NEWS_ITEM";
    public final static String TABLE_NEWS_TOPIC = "GTP_NEWS_TOPIC";
    public final static String TABLE_NEWS_CHANNEL = "GTP_NEWS_CHANNEL";
    
    public final static String TABLE_NEWS_ATTACHMENT = "GTP_NEWS_ATTACHMENT";
    
    /*
     * Events and Audits
     */
    public final static String TABLE_EVENT = "GTP_EVENT";
    public final static String TABLE_AUDIT = "GTP_AUDIT";
    public final static String TABLE_AUDIT_ITEM = "GTP_AUDIT_ITEM";

    /*
     * LARGE DATA
     */
    public final static String TABLE_LARGE_PARAM_KEY = "GTP_LARGE_PARAM_KEY";
    public final static String TABLE_LARGE_PARAM_DATA = "GTP_LARGE_PARAM_DATA";
    public final static String TABLE_PARAM_DATA="GTP_PARAM_DATA";
    public final static String TABLE_PARAM_DATA_TNX="GTP_PARAM_DATA_TNX";

    /*
     * UPLOAD TEMPLATE : Start
     */
    public final static String TABLE_BASELINE_UPLOAD_TEMPLATE = "GTP_BASELINE_UPLOAD_TEMPLATE";
    /**
     * Unlike the constants around them, these two values are lower-case identifiers, not GTP_
     * table names.
     */
    public final static String UPLOAD_TEMPLATE_ID="uploadtemplateid";
    public final static String UPLOAD_TEMPLATE_TYPE="templatetype";
    /*
     * UPLOAD TEMPLATE : End
     */

    /*
     * REPORTS
     */
    public final static String TABLE_REPORT = "GTP_REPORT";
    public final static String TABLE_TEMPLATE_REPORT = "GTP_TEMPLATE_REPORT";

    /*
     * ADDITIONAL FIELDS for PRODUCTS
     */
    public final static String TABLE_OBJECTDATA_TNX = "GTP_PRODUCT_OBJECTDATA_TNX";
    /**
     * TABLE_OBJECTDATA and its TNX partner point at GTP_PRODUCT_OBJECTDATA and
     * GTP_PRODUCT_OBJECTDATA_TNX, although the constant names carry no PRODUCT part.
     */
    public final static String TABLE_OBJECTDATA = "GTP_PRODUCT_OBJECTDATA";
    public final static String TABLE_TEMPLATE_OBJECTDATA = "GTP_TEMPLATE_OBJECTDATA";

    /*
     * ADDITIONAL FIELDS for MASTERS
     */
    public final static String TABLE_MASTER_OBJECTDATA = "GTP_MASTER_OBJECTDATA";
    public final static String TABLE_MASTER_OBJECTDATA_TNX = "GTP_MASTER_OBJECTDATA_TNX";

    /**
     * CUSTOMER BANK
     */
    public final static String TABLE_CUSTOMER_BANK = "GTP_CUSTOMER_BANK";

    public final static String TABLE_CUSTOMER_REFERENCE = "GTP_CUSTOMER_REFERENCE";
    public final static String TABLE_CUSTOMER_REFERENCE_TNX = "GTP_CUSTOMER_REFERENCE_TNX";
    /**
     * The customer reference objectdata values are shortened to CUST_REF, unlike the two customer
     * reference tables above.
     */
    public final static String TABLE_CUSTOMER_REFERENCE_OBJECTDATA = "GTP_CUST_REF_OBJECTDATA";
    public final static String TABLE_CUSTOMER_REFERENCE_OBJECTDATA_TNX = "GTP_CUST_REF_OBJECTDATA_TNX";

    /*
     * USERS
     */
    public final static String TABLE_USER = "GTP_USER";
    public final static String TABLE_USER_TNX = "GTP_USER_TNX";
    public final static String TABLE_USER_OBJECTDATA = "GTP_USER_OBJECTDATA";
    public final static String TABLE_USER_OBJECTDATA_TNX = "GTP_USER_OBJECTDATA_TNX";

    /*
     * Company
     */
    public final static String TABLE_COMPANY = "GTP_COMPANY";
    /**
     * These two hold bare column names, not table names, so they carry no GTP_ prefix.
     */
    public final static String TABLE_COMPANY_COLUMN_COMPANY_ID = "COMPANY_ID";
    public final static String TABLE_COMPANY_COLUMN_OWNER_ID = "OWNER_ID";
    
    public final static String TABLE_COMPANY_TNX = "GTP_COMPANY_TNX"; 
    
    public final static String TABLE_GTP_COMPANY_OBJECTDATA = "GTP_COMPANY_OBJECTDATA";
    
    public final static String TABLE_GTP_COMPANY_OBJECTDATA_TNX = "GTP_COMPANY_OBJECTDATA_TNX";
    
    /*
     * Help
     */
    public final static String TABLE_HELP_SECTION = "GTP_HELP_SECTION";
    public final static String TABLE_HELP_TEXT = "GTP_HELP_TEXT";
    /**
     * The value adds SECTION_, giving GTP_HELP_SECTION_INDEX rather than GTP_HELP_INDEX.
     */
    public final static String TABLE_HELP_INDEX = "GTP_HELP_SECTION_INDEX";

    /*
     * Guarantee text
     */
    public final static String TABLE_GUARANTEE_TEXT = "GTP_GUARANTEE_TEXT";

    /*
     * Static Documents
     */
    public final static String TABLE_STATIC_DOCUMENT = "GTP_STATIC_DOCUMENT";

    /*
     * User Profile
     */

    public final static String TABLE_GTP_USER_PROFILE = "GTP_USER_PROFILE";

    /*
     * Screen Profile
     */
	public final static String TABLE_GTP_SCREEN_PROFILE = "GTP_SCREEN_PROFILE";

	/*
     * Role Profile
     */
	public final static String TABLE_GTP_ROLE_PROFILE = "GTP_ROLE_PROFILE";


    /*
     * Group Profile
     */
	public final static String TABLE_GTP_GROUP_PROFILE = "GTP_GROUP_PROFILE";
	
	

    /*
     * Group
     */
	public final static String TABLE_GTP_GROUP = "GTP_GROUP";
	/*
     * Localisation
     */
	public final static String TABLE_LOCALIZATION = "GTP_LOCALIZATION";

    public final static String TABLE_SCHEDULED_JOB = "GTP_SCHEDULED_JOB";

    /*
     * Subscription Packages Table names
     */
    public final static String TABLE_SUBSCRIPTION_PACKAGE = "GTP_SUB_PACKAGE";
    public final static String TABLE_SUBSCRIPTION_PACKAGE_TNX = "GTP_SUB_PACKAGE_TNX";
    public final static String TABLE_SUBSCRIPTION_PACKAGE_ROLE = "GTP_SUB_PACKAGE_ROLE";
    public final static String TABLE_SUBSCRIPTION_PACKAGE_ROLE_TNX = "GTP_SUB_PACKAGE_ROLE_TNX";
    /**
     * Unlike the other subscription package tables, this value is GTP_SUBSCRIPTION_PRODUCTS,
     * without the SUB_PACKAGE stem.
     */
    public final static String TABLE_SUBSCRIPTION_PACKAGE_PRODUCTS = "GTP_SUBSCRIPTION_PRODUCTS";
    
    
    public final static String TABLE_GENERIC_FILE_UPLOAD_DOWNLOAD = "GTP_FILE_UPLOAD_DOWNLOAD";    
    
    /*
     * CLASSES
     */
    public final static String CLASS_AUTHORIZATION = "com.oblatro.portal.systemfeatures.authorisation.Authorisation";
    /**
     * The CLASS_ values are plain strings, so the compiler does not notice when the class they
     * name is moved or renamed; the string has to be edited by hand. The constant names spell
     * authorization with both z and s, but every value uses the authorisation package.
     */
    public final static String CLASS_AUTHORIZATION_LEVEL = "com.oblatro.portal.systemfeatures.authorisation.Level";
    public final static String CLASS_AUTHORISATION_TNX = "com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx";
    public final static String CLASS_AUTHORISATION_LEVEL_TNX = "com.oblatro.portal.systemfeatures.authorisation.LevelTnx";

    public final static String CLASS_SECUREEMAIL_PORTLET = "com.oblatro.portal.product.se.portlets.SecureEmailPortlet";

    /*
     * Locks
     */
    public final static String TABLE_LOCK = "GTP_LOCK";

    /*
     * Role
     */
    public final static String TABLE_GTP_ROLE = "GTP_ROLE";

    /**
     * Master Payee
     */
    public final static String TABLE_MASTER_PAYEE = "GTP_MASTER_PAYEE";
    public final static String TABLE_MASTER_PAYEE_TNX = "GTP_MASTER_PAYEE_TNX";
    public final static String TABLE_MASTER_PAYEE_REF = "GTP_MASTER_PAYEE_REF";
    public final static String TABLE_MASTER_PAYEE_REF_TNX = "GTP_MASTER_PAYEE_REF_TNX";
    /**
     * Customer Payee
     */
    public final static String TABLE_CUSTOMER_PAYEE = "GTP_CUSTOMER_PAYEE";
    public final static String TABLE_CUSTOMER_PAYEE_REF = "GTP_CUSTOMER_PAYEE_REF";

    /*
     * SHIPMENT_SUB_SCHEDULE
     */
    public final static String TABLE_SHIPMENT_SUB_SCHEDULE = "GTP_SHIPMENT_SUB_SCHEDULE";
    public final static String TABLE_SHIPMENT_SUB_SCHEDULE_TNX = "GTP_SHIPMENT_SUB_SCHEDULE_TNX";
    
    /*
     * BPO
     */

    public final static String TABLE_OA_BPO_TNX = "GTP_PRODUCT_BPO_TNX";
    /**
     * The BPO constant names carry an OA part, but the values are GTP_PRODUCT_BPO and
     * GTP_PRODUCT_BPO_TNX.
     */
    public final static String TABLE_OA_BPO = "GTP_PRODUCT_BPO";

    /*
     * Views
     */
    public final static String VIEW_GTP_USER_ROLE_PERMISSION_VIEW = "GTP_USER_ROLE_VIEW";
    /**
     * The view values drop the PERMISSION part of the constant names. For example,
     * VIEW_GTP_USER_ROLE_PERMISSION_VIEW holds GTP_USER_ROLE_VIEW.
     */
    public final static String VIEW_GTP_ENTITY_ROLE_PERMISSION_VIEW = "GTP_ENTITY_ROLE_VIEW";
    public final static String VIEW_GTP_COMPANY_ROLE_PERMISSION_VIEW = "GTP_COMPANY_ROLE_VIEW";
    public final static String VIEW_GTP_BANK_RELATION_VIEW = "GTP_BANK_RELATION_VIEW";    
    
    /*
     * Jurisdiction and authoriser transactions
     */
    public final static String TABLE_PRODUCT_JURISDICTION_TNX = "GTP_PRODUCT_JURISDICTION_TNX";
    public final static String TABLE_PRODUCT_AUTHORISER_TNX  = "GTP_PRODUCT_AUTHORISER_TNX";

    /*
     * SEQUENCES
     */
    public final static String SEQUENCE_VALIDATION_STEP = "GTP_VALIDATION_STEP_SEQ";
    /**
     * Several sequence values differ from their constant names. This one holds a LEVEL sequence,
     * SEQUENCE_PAYMENT holds GTP_PAYMT_TERM_SEQ and SEQUENCE_OUTPUT_SEQUENCE holds GTP_OUTPUT_SEQ.
     * Look a sequence up by its value.
     */
    public final static String SEQUENCE_AUTHORIZATION_ROLE = "GTP_AUTHORIZATION_LEVEL_SEQ";
    public final static String SEQUENCE_ATTACHMENT = "GTP_ATTACHMENT_SEQ";
    public final static String SEQUENCE_NEWS_TOPIC = "GTP_NEWS_TOPIC_SEQ";
    public final static String SEQUENCE_AUDIT = "GTP_AUDIT_SEQ";
    public final static String SEQUENCE_AUDIT_ITEM = "GTP_AUDIT_ITEM_SEQ";
    public final static String SEQUENCE_DOCUMENT = "GTP_DOCUMENT_SEQ";
    public final static String SEQUENCE_EVENT = "GTP_EVENT_SEQ";
    public final static String SEQUENCE_FEATURES = "GTP_FEATURES_SEQ";
    public final static String SEQUENCE_GUARANTEE_TEXT = "GTP_GUARANTEE_TEXT_SEQ";
    public final static String SEQUENCE_JURISDICTION_MATRIX = "GTP_JURISDICTION_MATRIX_SEQ";
    public final static String SEQUENCE_REFERENCE = "GTP_REFERENCE_SEQ";
    public final static String SEQUENCE_TRANSACTION = "GTP_TRANSACTION_SEQ";
    public final static String SEQUENCE_NEWS_ITEMS = "GTP_NEWS_ITEM_SEQ";
    public final static String SEQUENCE_COUNTERPARTY = "GTP_COUNTERPARTY_SEQ";
    public final static String SEQUENCE_TODO_LIST = "GTP_TODO_LIST_SEQ";
    public final static String SEQUENCE_TASK = "GTP_TASK_SEQ";
    public final static String SEQUENCE_COMMENT = "GTP_COMMENT_SEQ";
    public final static String SEQUENCE_REPORT = "GTP_REPORT_SEQ";
    public final static String SEQUENCE_ALLOWANCE = "GTP_ALLOWANCE_SEQ";
    public final static String SEQUENCE_PAYMENT = "GTP_PAYMT_TERM_SEQ";
    public final static String SEQUENCE_INCO_TERM = "GTP_INCO_TERM_SEQ";
    public final static String SEQUENCE_USER_INFO = "GTP_USER_INFO_SEQ";
    public final static String SEQUENCE_TRANSPORT = "GTP_TRANSPORT_SEQ";
    public final static String SEQUENCE_GOODS = "GTP_GOODS_SEQ";
    public final static String SEQUENCE_CTCPRSN = "GTP_CTCPRSN_SEQ";
    public final static String SEQUENCE_CROSS_REFERENCE = "GTP_CROSS_REFERENCE_SEQ";
    public final static String SEQUENCE_UPLOAD_TEMPLATE = "GTP_BASELINE_UPLOAD_SEQ";
    public final static String SEQUENCE_PO_GROUPING_RULE = "GTP_PRODUCT_PO_GR_SEQ";
    public final static String SEQUENCE_OUTPUT_SEQUENCE = "GTP_OUTPUT_SEQ";

	 public final static String SEQUENCE_ACCOUNT = "GTP_ACCOUNT_SEQ";
	 public final static String SEQUENCE_FBCC_FAB = "GTP_FBCC_FAB_SEQ";
	 public final static String SEQUENCE_BALANCE = "GTP_BALANCE_SEQ";
	 public final static String SEQUENCE_STATEMENT = "GTP_STATEMENT_SEQ";
	 public final static String SEQUENCE_STATEMENT_LINE = "GTP_STATEMENT_LINE_SEQ";
	 public final static String SEQUENCE_SWEEP_ACCOUNT = "GTP_SWEEP_ACCOUNT_SEQ";
	 public final static String SEQUENCE_UPLOAD_DOWNLOAD_REPORT = "GTP_UPLOAD_DOWNLOAD_REPORT_SEQ";
	 public final static String SEQUENCE_ALERT = "GTP_ALERT_SEQ";
	 public final static String SEQUENCE_SECURITY_TOKEN_ID = "GTP_SECURITY_TOKEN_SEQ";
	 public final static String SEQUENCE_BATCH_ID = "GTP_BATCH_SEQ";
	 public final static String SEQUENCE_SMS_ALERT_ID_SEQ = "GTP_SMS_ALERT_ID_SEQ";
	 public final static String SEQUENCE_USER = "GTP_USER_SEQ";
	 public final static String SEQUENCE_COMPANY = "GTP_COMPANY_SEQ";
	 public final static String SEQUENCE_LICENSE = "GTP_LICENSE_SEQ";

      /*RoutingSummary*/
      public final static String SEQUENCE_ROUTING_SUMMARY = "GTP_RS_DETAILS_SEQ";

      /* Shipment Schedule */
      public final static String SEQUENCE_SHIPMENT_SCHEDULE = "GTP_SHIPMENT_SCHEDULE_SEQ";

      /* BPO */
      public final static String SEQUENCE_BANK_PAYMENT_OBLIGATION = "GTP_BPO_SEQ";
    
      public final static String SEQUENCE_STRUCTURE = "GTP_STRUCTURE_SEQ";
      /**
       * Both group sequences carry a BAL_ stem in their values that their constant names lack.
       */
      public final static String SEQUENCE_GROUP = "GTP_BAL_GROUP_SEQ";
      public final static String SEQUENCE_SUB_GROUP = "GTP_BAL_GROUP_SUB_SEQ";
      /* Program Cpty Association */
      public final static String SEQUENCE_PRGM_CPTY = "GTP_FSCM_PROGRAM_CPTY_SEQ";
      

      /**
       * CLASSES
       */
      public final static String CLASS_FACILITY_TNX = "com.oblatro.portal.common.facility.FacilityTnx";
      public final static String CLASS_FACILITY_MASTER = "com.oblatro.portal.common.facility.FacilityMaster";
      public final static String CLASS_LIMIT_MASTER = "com.oblatro.portal.common.facility.LimitMaster";
      public final static String CLASS_PRODUCT_LIMIT_PRODUCT = "com.oblatro.portal.product.common.LimitProduct";
      public final static String CLASS_PRODUCT_MASTER_LIMIT_PRODUCT = "com.oblatro.portal.product.common.MasterLimitProduct";
      public final static String CLASS_FACILITY_ENTITY = "com.oblatro.portal.common.facility.FacilityEntity";
      public final static String CLASS_LIMIT_ENTITY = "com.oblatro.portal.common.facility.LimitEntity";
      
      /**
       * TABLES
       */
      public final static String TABLE_FACILITY = "GTP_FACILITY";
      public final static String TABLE_FACILITY_ENTITY = "GTP_FACILITY_ENTITY";
      
      public final static String TABLE_LIMIT = "GTP_LIMIT";
      public final static String TABLE_LIMIT_ENTITY = "GTP_LIMIT_ENTITY";
      public final static String TABLE_LIMIT_OBJECTDATA = "GTP_LIMIT_OBJECTDATA";    
      public final static String TABLE_FACILITY_OBJECTDATA = "GTP_FACILITY_OBJECTDATA";
      
      public final static String TABLE_PRODUCT_LIMIT = "GTP_PRODUCT_LIMIT";
      public final static String TABLE_PRODUCT_LIMIT_TNX = "GTP_PRODUCT_LIMIT_TNX";
      public final static String TABLE_GTP_INTERFACE_MESSAGE_KEYS = "GTP_INTERFACE_MESSAGE_KEYS";
      public final static String TABLE_GTP_INTERFACE_MESSAGE_CONTENT = "GTP_INTERFACE_MESSAGE_CONTENT";
      
   
   
    
	public final static String CLASS_NEWS_ITEM = "com.oblatro.portal.admin.news.common.NewsItem";
	public final static String CLASS_NEWS_CHANNEL = "com.oblatro.portal.admin.news.common.NewsChannel";
	public final static String CLASS_NEWS_TOPIC = "com.oblatro.portal.admin.news.common.NewsTopic";
	/**
	 * In each product pair the constant without the TNX suffix names the Master class and the TNX
	 * constant names the plain class. For example, CLASS_PRODUCT_LC gives MasterLetterOfCredit and
	 * CLASS_PRODUCT_LC_TNX gives LetterOfCredit. Keep that orientation when adding a product.
	 */
	public final static String CLASS_PRODUCT_LC = "com.oblatro.portal.product.lc.common.MasterLetterOfCredit";
	public final static String CLASS_PRODUCT_LC_TNX = "com.oblatro.portal.product.lc.common.LetterOfCredit";
	public final static String CLASS_TEMPLATE_LC = "com.oblatro.portal.product.lc.common.TemplateLetterOfCredit";
	public final static String CLASS_PRODUCT_SG = "com.oblatro.portal.product.sg.common.MasterShippingGuarantee";
	public final static String CLASS_PRODUCT_SG_TNX = "com.oblatro.portal.product.sg.common.ShippingGuarantee";
	public final static String CLASS_PRODUCT_TF = "com.oblatro.portal.product.tf.common.MasterFinancingRequest";
	public final static String CLASS_PRODUCT_TF_TNX = "com.oblatro.portal.product.tf.common.FinancingRequest";
	public final static String CLASS_PRODUCT_EL = "com.oblatro.portal.product.el.common.MasterExportLetterOfCredit";
	public final static String CLASS_PRODUCT_EL_TNX = "com.oblatro.portal.product.el.common.ExportLetterOfCredit";
	public final static String CLASS_PRODUCT_EC = "com.oblatro.portal.product.ec.common.MasterExportCollection";
	public final static String CLASS_PRODUCT_EC_TNX = "com.oblatro.portal.product.ec.common.ExportCollection";
	public final static String CLASS_TEMPLATE_EC = "com.oblatro.portal.product.ec.common.TemplateExportCollection";
	public final static String CLASS_PRODUCT_IC = "com.oblatro.portal.product.ic.common.MasterImportCollection";
	public final static String CLASS_PRODUCT_IC_TNX = "com.oblatro.portal.product.ic.common.ImportCollection";
	public final static String CLASS_PRODUCT_BG = "com.oblatro.portal.product.bg.common.MasterBankerGuarantee";
	public final static String CLASS_PRODUCT_BG_TNX = "com.oblatro.portal.product.bg.common.BankerGuarantee";
	public final static String CLASS_TEMPLATE_BG = "com.oblatro.portal.product.bg.common.TemplateBankerGuarantee";
	public final static String CLASS_PRODUCT_BK = "com.oblatro.portal.product.bk.common.MasterBulk";
	public final static String CLASS_PRODUCT_BK_TNX = "com.oblatro.portal.product.bk.common.Bulk";
	public final static String CLASS_TEMPLATE_BK = "com.oblatro.portal.product.bk.common.TemplateBulk";
	public final static String CLASS_PRODUCT_BR = "com.oblatro.portal.product.br.common.MasterGuaranteeReceived";
	public final static String CLASS_PRODUCT_BR_TNX = "com.oblatro.portal.product.br.common.GuaranteeReceived";
	public final static String CLASS_PRODUCT_FT = "com.oblatro.portal.cash.product.ft.common.MasterFundTransfer";
	public final static String CLASS_PRODUCT_FT_TNX = "com.oblatro.portal.cash.product.ft.common.FundTransfer";
	public final static String CLASS_TEMPLATE_FT = "com.oblatro.portal.cash.product.ft.common.TemplateFundTransfer";
	/**
	 * The fund transfer file classes sit in the cash package, while the invoice file classes on
	 * the next lines sit in the openaccount package. Their TNX constant comes before the master
	 * one.
	 */
	public final static String CLASS_PRODUCT_FT_FILE = "com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile";
	public final static String CLASS_PRODUCT_FT_TNX_FILE = "com.oblatro.portal.cash.product.ft.common.FundTransferFile";
	public final static String CLASS_PRODUCT_IN_TNX_FILE = "com.oblatro.portal.openaccount.product.in.common.InvoiceFile";
    public final static String CLASS_PRODUCT_IN_FILE = "com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile";
	public final static String CLASS_TEMPLATE_FT_FILE = "com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile";
	public final static String CLASS_PRODUCT_IR = "com.oblatro.portal.product.ir.common.MasterInwardRemittance";
	public final static String CLASS_PRODUCT_IR_TNX = "com.oblatro.portal.product.ir.common.InwardRemittance";
	public final static String CLASS_PRODUCT_LI = "com.oblatro.portal.product.li.common.MasterLetterOfIndemnity";
   	public final static String CLASS_PRODUCT_LI_TNX = "com.oblatro.portal.product.li.common.LetterOfIndemnity";
   	public final static String CLASS_PRODUCT_RI = "com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnity";
   	public final static String CLASS_PRODUCT_RI_TNX = "com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity";

}
