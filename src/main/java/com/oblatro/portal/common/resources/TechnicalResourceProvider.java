/*
 * Holds the portal's fixed technical names as static constants: database table, view, column and
 * sequence names, fully qualified class names, message type and version codes, option values, and
 * request or parameter keys. At run time getTechnicalResource turns a field name into its text. It
 * first asks getResourceFromDB for an override stored as a P131 parameter row, then falls back to
 * the same-named String field of this class, read by reflection. Parameter lookups, including
 * misses, are memoised in the shared dbCache for as long as the class stays loaded. As a resource
 * provider the class reports the domain "technical", and its initialize step does nothing.
 */
package com.oblatro.portal.common.resources;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.core.util.JetspeedResources;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field here that is a public static final String set from a literal is a compile-time
 * constant that javac copies into each class that reads it. A changed value only takes effect in
 * callers that are recompiled too; an old build keeps the old table, sequence or class name.
 */
public class TechnicalResourceProvider extends StaticResourceProvider {

    /**
     * Response of a REST submission whose re-authentication failed (the value the undertaking
     * services answer with).
     */
    public final static String RESPONSE_REAUTH_FAILURE = "REAUTH_FAILURE";

	 /*
     * TABLES
     */
    public final static String TABLE_ALERT_VALUE = "GTP_ALERT_VALUE";
    /**
     * Table values here start with GTP_, except the two company column names further down. Many
     * entities come as a base table and a _TNX twin, sometimes with _OBJECTDATA companions.
     * Nothing in this class ties the members of such a family together, so a schema rename of one
     * member needs the matching edits to its siblings by hand.
     */
    public final static String TABLE_BANK_DATA = "GTP_BANK_DATA";
    public final static String TABLE_GTP_PROJECT_TNX = "GTP_PROJECT_TNX";

    /**
     * Any field here can also be reached by its name through getTechnicalResource. For example,
     * the string "TABLE_ERROR" yields "GTP_PRODUCT_ERROR" when no P131 row overrides it. Renaming
     * such a field makes string lookups of the old name return null, unless a P131 row keyed by
     * that old name exists, and the compiler reports nothing.
     */
    public final static String TABLE_ERROR = "GTP_PRODUCT_ERROR";
    public final static String TABLE_UPLOAD_FILE = "GTP_UPLOAD_FILE";

     public final static String TABLE_CODE_DATA = "GTP_CODE_DATA";

     /* Routing Summary Tables */
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY = "GTP_PRODUCT_RS";
     /**
      * The values of the four product-side routing summary tables shorten the words to RS, while
      * the field names spell out ROUTING_SUMMARY, so a value cannot be built from its field name.
      * Summary and details each have a _TNX twin. The two template tables that follow have no _TNX
      * twin and keep the full words in their values.
      */
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY_TNX = "GTP_PRODUCT_RS_TNX";
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY_DETAILS = "GTP_PRODUCT_RS_DETAILS";
     public final static String TABLE_PRODUCT_ROUTING_SUMMARY_DETAILS_TNX = "GTP_PRODUCT_RS_DETAILS_TNX";
	public final static String TABLE_TEMPLATE_ROUTING_SUMMARY = "GTP_TEMPLATE_ROUTING_SUMMARY";
	 public final static String TABLE_TEMPLATE_ROUTING_SUMMARY_DETAILS = "GTP_TEMPLATE_ROUTING_SUMMARY_DETAILS";
	 
	 /**
	  * Program counterparty association has a base table and an object data table but no _TNX
	  * table in this class. The sequence named for it, SEQUENCE_PRGM_CPTY, carries an FSCM prefix
	  * in its value that these table names lack.
	  */
	 public final static String TABLE_PROGRAM_CPTY_ASSOCIATION = "GTP_PROGRAM_CPTY";
	public final static String TABLE_PROGRAM_CPTY_ASSOCIATION_OBJECTDATA = "GTP_PROGRAM_CPTY_OBJECTDATA";
	 
	 /*
	   * Matrix
	   */
	 public final static String TABLE_MATRIX = "GTP_MATRIX";
	 /**
	  * Role and object data each exist in base and _TNX form, matching the base and _TNX pair of
	  * the matrix table itself, for six names in all.
	  */
	 public final static String TABLE_MATRIX_ROLE = "GTP_MATRIX_ROLE";
	 public final static String TABLE_MATRIX_TNX = "GTP_MATRIX_TNX";
	 public final static String TABLE_MATRIX_ROLE_TNX = "GTP_MATRIX_ROLE_TNX";
	 public final static String TABLE_MATRIX_OBJECTDATA_TNX = "GTP_MATRIX_OBJECTDATA_TNX";
	 public final static String TABLE_MATRIX_OBJECTDATA = "GTP_MATRIX_OBJECTDATA";
	 
    /*
     * News Feed
     */
    public final static String TABLE_NEWS_ITEM = "GTP_NEWS_ITEM";
    /**
     * News tables have no _TNX twins, unlike most families here. The matching class names are
     * CLASS_NEWS_ITEM, CLASS_NEWS_CHANNEL and CLASS_NEWS_TOPIC further down. Sequences are named
     * only for items and topics (SEQUENCE_NEWS_ITEMS and SEQUENCE_NEWS_TOPIC). SEQUENCE_ATTACHMENT
     * exists, but without a news prefix.
     */
    public final static String TABLE_NEWS_TOPIC = "GTP_NEWS_TOPIC";
    public final static String TABLE_NEWS_CHANNEL = "GTP_NEWS_CHANNEL";
    
    public final static String TABLE_NEWS_ATTACHMENT = "GTP_NEWS_ATTACHMENT";
    
    /*
     * Events and Audits
     */
    public final static String TABLE_EVENT = "GTP_EVENT";
    /**
     * Each of these three tables has a like-named sequence further down: SEQUENCE_EVENT,
     * SEQUENCE_AUDIT and SEQUENCE_AUDIT_ITEM.
     */
    public final static String TABLE_AUDIT = "GTP_AUDIT";
    public final static String TABLE_AUDIT_ITEM = "GTP_AUDIT_ITEM";

    /*
     * LARGE DATA
     */
    public final static String TABLE_LARGE_PARAM_KEY = "GTP_LARGE_PARAM_KEY";
    /**
     * TABLE_PARAM_DATA and TABLE_LARGE_PARAM_KEY hold the same strings as TABLE_GTP_PARAM_DATA and
     * TABLE_GTP_LARGE_PARAM_KEY further down. Each pair is two separate constants, so editing one
     * leaves the other on the old table name, and callers may use either. The large parameter pair
     * also has _TNX twins near the end, TABLE_LARGE_PARAM_KEY_TNX and TABLE_LARGE_PARAM_DATA_TNX.
     */
    public final static String TABLE_LARGE_PARAM_DATA = "GTP_LARGE_PARAM_DATA";
    public final static String TABLE_PARAM_DATA="GTP_PARAM_DATA";
    public final static String TABLE_PARAM_DATA_TNX="GTP_PARAM_DATA_TNX";

    /*
     * UPLOAD TEMPLATE : Start
     */
    public final static String TABLE_BASELINE_UPLOAD_TEMPLATE = "GTP_BASELINE_UPLOAD_TEMPLATE";
    /**
     * Unlike the table name above, these two values are lowercase keys, not SQL identifiers.
     * getTechnicalResource treats them the same way, so "UPLOAD_TEMPLATE_ID" resolves to
     * "uploadtemplateid" unless a P131 row overrides it.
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
    /**
     * Report data has a main table and a template table but no _TNX twin. SEQUENCE_REPORT is the
     * only report sequence declared in this class.
     */
    public final static String TABLE_TEMPLATE_REPORT = "GTP_TEMPLATE_REPORT";

    /*
     * ADDITIONAL FIELDS for PRODUCTS
     */
    public final static String TABLE_OBJECTDATA_TNX = "GTP_PRODUCT_OBJECTDATA_TNX";
    /**
     * Additional product fields use a three-way split that recurs in this class: a _TNX table for
     * the transaction side, a plain table for the master side, and a TEMPLATE table. The values
     * keep PRODUCT_ in the name, while the first two field names drop it.
     */
    public final static String TABLE_OBJECTDATA = "GTP_PRODUCT_OBJECTDATA";
    public final static String TABLE_TEMPLATE_OBJECTDATA = "GTP_TEMPLATE_OBJECTDATA";

    /*
     * ADDITIONAL FIELDS for MASTERS
     */
    public final static String TABLE_MASTER_OBJECTDATA = "GTP_MASTER_OBJECTDATA";
    /**
     * Master object data has a base table and a _TNX table but no template table, unlike the
     * product object data above.
     */
    public final static String TABLE_MASTER_OBJECTDATA_TNX = "GTP_MASTER_OBJECTDATA_TNX";

    /**
     * CUSTOMER BANK
     */
    public final static String TABLE_CUSTOMER_BANK = "GTP_CUSTOMER_BANK";

    /**
     * The customer reference object data tables shorten the name to CUST_REF in their values,
     * while the field names keep CUSTOMER_REFERENCE. When tracing SQL back to these constants,
     * search by value rather than by field name.
     */
    public final static String TABLE_CUSTOMER_REFERENCE = "GTP_CUSTOMER_REFERENCE";
    public final static String TABLE_CUSTOMER_REFERENCE_TNX = "GTP_CUSTOMER_REFERENCE_TNX";
    public final static String TABLE_CUSTOMER_REFERENCE_OBJECTDATA = "GTP_CUST_REF_OBJECTDATA";
    public final static String TABLE_CUSTOMER_REFERENCE_OBJECTDATA_TNX = "GTP_CUST_REF_OBJECTDATA_TNX";

    /*
     * USERS
     */
    public final static String TABLE_USER = "GTP_USER";
    /**
     * User tables follow the pattern of a base and _TNX pair plus an object data base and _TNX
     * pair. SEQUENCE_USER is the user sequence. The user profile, group and role tables are
     * separate constants declared later.
     */
    public final static String TABLE_USER_TNX = "GTP_USER_TNX";
    public final static String TABLE_USER_OBJECTDATA = "GTP_USER_OBJECTDATA";
    public final static String TABLE_USER_OBJECTDATA_TNX = "GTP_USER_OBJECTDATA_TNX";

    /*
     * Company
     */
    public final static String TABLE_COMPANY = "GTP_COMPANY";
    /**
     * These two are column names of the company table, not table names: they carry no GTP_ prefix
     * and are uppercase, like the table names. Resolving "TABLE_COMPANY_COLUMN_OWNER_ID" by name
     * yields "OWNER_ID".
     */
    public final static String TABLE_COMPANY_COLUMN_COMPANY_ID = "COMPANY_ID";
    public final static String TABLE_COMPANY_COLUMN_OWNER_ID = "OWNER_ID";
    
    public final static String TABLE_COMPANY_TNX = "GTP_COMPANY_TNX"; 
    
    /**
     * The company object data field names keep GTP_ in the field name as well, unlike the user
     * object data names above. String lookups must therefore use TABLE_GTP_COMPANY_OBJECTDATA
     * exactly.
     */
    public final static String TABLE_GTP_COMPANY_OBJECTDATA = "GTP_COMPANY_OBJECTDATA";
    
    public final static String TABLE_GTP_COMPANY_OBJECTDATA_TNX = "GTP_COMPANY_OBJECTDATA_TNX";
    
    /*
     * Help
     */
    public final static String TABLE_HELP_SECTION = "GTP_HELP_SECTION";
    public final static String TABLE_HELP_TEXT = "GTP_HELP_TEXT";
    /**
     * The field name is TABLE_HELP_INDEX, but its value is GTP_HELP_SECTION_INDEX, which ties the
     * index to sections by table name.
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

    /**
     * The scheduled job name stands alone, with no _TNX twin and no sequence in this class.
     */
    public final static String TABLE_SCHEDULED_JOB = "GTP_SCHEDULED_JOB";

    /*
     * Subscription Packages Table names
     */
    public final static String TABLE_SUBSCRIPTION_PACKAGE = "GTP_SUB_PACKAGE";
    /**
     * Subscription package values shorten the words to SUB_PACKAGE. The exception is the products
     * table, whose value spells out SUBSCRIPTION and which has no _TNX twin. Package and package
     * role each have a _TNX twin.
     */
    public final static String TABLE_SUBSCRIPTION_PACKAGE_TNX = "GTP_SUB_PACKAGE_TNX";
    public final static String TABLE_SUBSCRIPTION_PACKAGE_ROLE = "GTP_SUB_PACKAGE_ROLE";
    public final static String TABLE_SUBSCRIPTION_PACKAGE_ROLE_TNX = "GTP_SUB_PACKAGE_ROLE_TNX";
    public final static String TABLE_SUBSCRIPTION_PACKAGE_PRODUCTS = "GTP_SUBSCRIPTION_PRODUCTS";
    
    
    /**
     * The value drops the word GENERIC that appears in the field name, so search for
     * GTP_FILE_UPLOAD_DOWNLOAD when tracing SQL.
     */
    public final static String TABLE_GENERIC_FILE_UPLOAD_DOWNLOAD = "GTP_FILE_UPLOAD_DOWNLOAD";    
    
    /*
     * CLASSES
     */
    public final static String CLASS_AUTHORIZATION = "com.oblatro.portal.systemfeatures.authorisation.Authorisation";
    /**
     * Class constants hold fully qualified class names as plain strings, so the compiler does not
     * check them. Moving or renaming a class leaves the string stale until the code using it fails
     * at run time. The field names mix the AUTHORIZATION and AUTHORISATION spellings, and lookups
     * through getTechnicalResource must use the exact spelling, as in "CLASS_AUTHORISATION_TNX".
     */
    public final static String CLASS_AUTHORIZATION_LEVEL = "com.oblatro.portal.systemfeatures.authorisation.Level";
    public final static String CLASS_AUTHORISATION_TNX = "com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx";
    public final static String CLASS_AUTHORISATION_LEVEL_TNX = "com.oblatro.portal.systemfeatures.authorisation.LevelTnx";

    /**
     * This class name points at a portlet, unlike the data classes around it. The secure email
     * data classes are CLASS_PRODUCT_SE and CLASS_PRODUCT_SE_TNX further down.
     */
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
    /**
     * Master payee and its reference table each have a _TNX twin, while the customer payee tables
     * below have none. The object data tables for both payee kinds are further down.
     */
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
    /**
     * Shipment sub-schedule has base and _TNX tables. The related sequence is
     * SEQUENCE_SHIPMENT_SCHEDULE. The class constants CLASS_SHIPMENT_SCHEDULE and
     * CLASS_SHIPMENT_SCHEDULE_TNX are declared as Object near the end of the class.
     */
    public final static String TABLE_SHIPMENT_SUB_SCHEDULE_TNX = "GTP_SHIPMENT_SUB_SCHEDULE_TNX";
    
    /*
     * BPO
     */

    public final static String TABLE_OA_BPO_TNX = "GTP_PRODUCT_BPO_TNX";
    /**
     * The fields are prefixed OA_BPO, while the table values are GTP_PRODUCT_BPO and its _TNX
     * twin. The sequence that matches by wording is SEQUENCE_BANK_PAYMENT_OBLIGATION, whose value
     * is GTP_BPO_SEQ.
     */
    public final static String TABLE_OA_BPO = "GTP_PRODUCT_BPO";

    /*
     * Views
     */
    public final static String VIEW_GTP_USER_ROLE_PERMISSION_VIEW = "GTP_USER_ROLE_VIEW";
    /**
     * View values differ from their field names: the field suffix PERMISSION_VIEW becomes just
     * _VIEW. For example, VIEW_GTP_USER_ROLE_PERMISSION_VIEW resolves to GTP_USER_ROLE_VIEW. The
     * bank relation view carries no permission wording in either name.
     */
    public final static String VIEW_GTP_ENTITY_ROLE_PERMISSION_VIEW = "GTP_ENTITY_ROLE_VIEW";
    public final static String VIEW_GTP_COMPANY_ROLE_PERMISSION_VIEW = "GTP_COMPANY_ROLE_VIEW";
    public final static String VIEW_GTP_BANK_RELATION_VIEW = "GTP_BANK_RELATION_VIEW";    
    
    /*
     * Jurisdiction and authoriser transactions
     */
    public final static String TABLE_PRODUCT_JURISDICTION_TNX = "GTP_PRODUCT_JURISDICTION_TNX";
    /**
     * Jurisdiction and authoriser are both declared only as _TNX tables, with no base table for
     * either in this class.
     */
    public final static String TABLE_PRODUCT_AUTHORISER_TNX  = "GTP_PRODUCT_AUTHORISER_TNX";

    /*
     * SEQUENCES
     */
    public final static String SEQUENCE_VALIDATION_STEP = "GTP_VALIDATION_STEP_SEQ";
    /**
     * Sequence values end in _SEQ, apart from SEQUENCE_ENTITY_ID and SEQUENCE_ERROR further down,
     * whose values end in SEQUENCE. Field names and values do not always match.
     * SEQUENCE_AUTHORIZATION_ROLE names a LEVEL sequence, and SEQUENCE_PAYMENT names
     * GTP_PAYMT_TERM_SEQ.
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
    /**
     * SEQUENCE_UPLOAD_TEMPLATE names the baseline upload sequence and matches
     * TABLE_BASELINE_UPLOAD_TEMPLATE by the BASELINE_UPLOAD wording of the value, not by field
     * name.
     */
    public final static String SEQUENCE_UPLOAD_TEMPLATE = "GTP_BASELINE_UPLOAD_SEQ";
    /**
     * SEQUENCE_PO_GROUPING_RULE matches CLASS_PRODUCT_PO_GROUPING_RULE by name.
     * SEQUENCE_OUTPUT_SEQUENCE repeats SEQUENCE in its own field name, so string lookups must
     * spell it exactly that way.
     */
    public final static String SEQUENCE_PO_GROUPING_RULE = "GTP_PRODUCT_PO_GR_SEQ";
    public final static String SEQUENCE_OUTPUT_SEQUENCE = "GTP_OUTPUT_SEQ";

	 /**
	  * SEQUENCE_ACCOUNT and SEQUENCE_ACCOUNT_ID further down both hold GTP_ACCOUNT_SEQ. Two field
	  * names reach one database sequence, and callers may use either.
	  */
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
	 /**
	  * This field name already ends in _SEQ, unlike its neighbours, and its value keeps the ID_SEQ
	  * ending as well.
	  */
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
    
      /**
       * The group sequences carry BAL_GROUP in their values although the field names say only
       * GROUP and SUB_GROUP. This matches the wording of the GTP_LIQ_BAL_GROUP table names near
       * the end of this class.
       */
      public final static String SEQUENCE_STRUCTURE = "GTP_STRUCTURE_SEQ";
      public final static String SEQUENCE_GROUP = "GTP_BAL_GROUP_SEQ";
      public final static String SEQUENCE_SUB_GROUP = "GTP_BAL_GROUP_SUB_SEQ";
      /* Program Cpty Association */
      public final static String SEQUENCE_PRGM_CPTY = "GTP_FSCM_PROGRAM_CPTY_SEQ";
      

      /**
       * CLASSES
       */
      public final static String CLASS_FACILITY_TNX = "com.oblatro.portal.common.facility.FacilityTnx";
      /**
       * Facility and limit classes live in the common facility package, and the two limit product
       * classes in the product common package. The masters here are FacilityMaster and
       * LimitMaster, a Master suffix rather than the Master prefix used by the product classes
       * further down.
       */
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
      /**
       * Facility and limit each have a base table, an entity table and an object data table. Only
       * the product limit pair has a _TNX twin.
       */
      public final static String TABLE_FACILITY_ENTITY = "GTP_FACILITY_ENTITY";
      
      public final static String TABLE_LIMIT = "GTP_LIMIT";
      public final static String TABLE_LIMIT_ENTITY = "GTP_LIMIT_ENTITY";
      public final static String TABLE_LIMIT_OBJECTDATA = "GTP_LIMIT_OBJECTDATA";    
      public final static String TABLE_FACILITY_OBJECTDATA = "GTP_FACILITY_OBJECTDATA";
      
      public final static String TABLE_PRODUCT_LIMIT = "GTP_PRODUCT_LIMIT";
      public final static String TABLE_PRODUCT_LIMIT_TNX = "GTP_PRODUCT_LIMIT_TNX";
      /**
       * The interface message keys and content tables have no _TNX twins.
       * INTERFACE_PROCESSING_OBJECT and INTERFACE_PROCESSING_OBJECT_CONTENT further down are
       * lowercase keys with similar wording, not table names.
       */
      public final static String TABLE_GTP_INTERFACE_MESSAGE_KEYS = "GTP_INTERFACE_MESSAGE_KEYS";
      public final static String TABLE_GTP_INTERFACE_MESSAGE_CONTENT = "GTP_INTERFACE_MESSAGE_CONTENT";
      
   
   
    
	/**
	 * The news classes sit in the admin news package as single classes, with no Master or Template
	 * variants.
	 */
	public final static String CLASS_NEWS_ITEM = "com.oblatro.portal.admin.news.common.NewsItem";
	public final static String CLASS_NEWS_CHANNEL = "com.oblatro.portal.admin.news.common.NewsChannel";
	public final static String CLASS_NEWS_TOPIC = "com.oblatro.portal.admin.news.common.NewsTopic";
	/**
	 * Product classes mostly follow one convention: CLASS_PRODUCT_X names the Master class,
	 * CLASS_PRODUCT_X_TNX the plain class, and CLASS_TEMPLATE_X the Template class, all in one
	 * package. For example, LC gives MasterLetterOfCredit, LetterOfCredit and
	 * TemplateLetterOfCredit in the lc common package. Not every product has a template constant.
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
	/**
	 * Fund transfer classes live under the cash tree rather than the product tree, but follow the
	 * same Master, plain and Template convention. The file variants add a File suffix to each
	 * class name.
	 */
	public final static String CLASS_PRODUCT_FT = "com.oblatro.portal.cash.product.ft.common.MasterFundTransfer";
	public final static String CLASS_PRODUCT_FT_TNX = "com.oblatro.portal.cash.product.ft.common.FundTransfer";
	public final static String CLASS_TEMPLATE_FT = "com.oblatro.portal.cash.product.ft.common.TemplateFundTransfer";
	public final static String CLASS_PRODUCT_FT_FILE = "com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile";
	public final static String CLASS_PRODUCT_FT_TNX_FILE = "com.oblatro.portal.cash.product.ft.common.FundTransferFile";
	/**
	 * The invoice file pair is declared among the fund transfer classes, but its package is the
	 * openaccount in package, the same one as CLASS_PRODUCT_IN and CLASS_PRODUCT_IN_TNX further
	 * down.
	 */
	public final static String CLASS_PRODUCT_IN_TNX_FILE = "com.oblatro.portal.openaccount.product.in.common.InvoiceFile";
    public final static String CLASS_PRODUCT_IN_FILE = "com.oblatro.portal.openaccount.product.in.common.MasterInvoiceFile";
	public final static String CLASS_TEMPLATE_FT_FILE = "com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile";
	public final static String CLASS_PRODUCT_IR = "com.oblatro.portal.product.ir.common.MasterInwardRemittance";
	public final static String CLASS_PRODUCT_IR_TNX = "com.oblatro.portal.product.ir.common.InwardRemittance";
	public final static String CLASS_PRODUCT_LI = "com.oblatro.portal.product.li.common.MasterLetterOfIndemnity";
   	public final static String CLASS_PRODUCT_LI_TNX = "com.oblatro.portal.product.li.common.LetterOfIndemnity";
   	public final static String CLASS_PRODUCT_RI = "com.oblatro.portal.product.ri.common.MasterReceivedLetterOfIndemnity";
   	public final static String CLASS_PRODUCT_RI_TNX = "com.oblatro.portal.product.ri.common.ReceivedLetterOfIndemnity";


	/*
	 * Technical Classes
	 *
	 */

	public static final String CLASS_PRODUCT_DM			= "com.oblatro.portal.product.dm.common.MasterDocumentFolder";
	/**
	 * Document management declares two Master and plain pairs in one package: folders as the
	 * product pair, and document instances as a second pair. Here the _TNX field of the instance
	 * pair is declared before its master, which changes neither value.
	 */
	public static final String CLASS_PRODUCT_DM_TNX		= "com.oblatro.portal.product.dm.common.DocumentFolder";
	public static final String CLASS_DOCUMENT_INSTANCE_TNX	= "com.oblatro.portal.product.dm.common.DocumentInstance";
	public static final String CLASS_DOCUMENT_INSTANCE	= "com.oblatro.portal.product.dm.common.MasterDocumentInstance";
	/**
	 * Open account classes live under the openaccount product tree, one package per code such as
	 * po, ip or cn. CLASS_PRODUCT_FO and its _TNX twin are the exception: they sit in the po
	 * package.
	 */
	public static final String CLASS_PRODUCT_PO			= "com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrder";
	public static final String CLASS_PRODUCT_PO_TNX		= "com.oblatro.portal.openaccount.product.po.common.PurchaseOrder";
	public static final String CLASS_TEMPLATE_PO        = "com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrder";
	/**
	 * The invoice payable file class has only a transaction-side constant. No master file constant
	 * is declared for it, unlike the invoice and fund transfer file classes.
	 */
	public static final String CLASS_PRODUCT_IP_TNX_FILE 	= "com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile";
	public static final String CLASS_PRODUCT_IP			= "com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable";
	public static final String CLASS_PRODUCT_IP_TNX		= "com.oblatro.portal.openaccount.product.ip.common.InvoicePayable";
	public static final String CLASS_PRODUCT_CN			= "com.oblatro.portal.openaccount.product.cn.common.MasterCreditNote";
	public static final String CLASS_PRODUCT_CN_TNX		= "com.oblatro.portal.openaccount.product.cn.common.CreditNote";
	/**
	 * The CR classes append CR to the credit note class names (MasterCreditNoteCR, CreditNoteCR,
	 * TemplateCreditNoteCR) and live in their own cr package, separate from the cn classes.
	 */
	public static final String CLASS_PRODUCT_CR			= "com.oblatro.portal.openaccount.product.cr.common.MasterCreditNoteCR";
	public static final String CLASS_PRODUCT_CR_TNX		= "com.oblatro.portal.openaccount.product.cr.common.CreditNoteCR";
	public static final String CLASS_TEMPLATE_IP         = "com.oblatro.portal.openaccount.product.ip.common.TemplateInvoicePayable";
	/**
	 * The grouping rule class has no Master or Template variant and sits in the deeper
	 * po.grouping.rule package.
	 */
	public static final String CLASS_PRODUCT_PO_GROUPING_RULE   = "com.oblatro.portal.openaccount.product.po.grouping.rule.GroupingRule";
	/**
	 * Line item classes live in the baseline common package. Besides the usual Master, plain and
	 * Template triple, they have a transaction-side file class.
	 */
	public static final String CLASS_PRODUCT_LT		= "com.oblatro.portal.openaccount.product.baseline.common.MasterLineItem";
	public static final String CLASS_PRODUCT_LT_TNX = "com.oblatro.portal.openaccount.product.baseline.common.LineItem";
	public static final String CLASS_PRODUCT_LT_TNX_FILE = "com.oblatro.portal.openaccount.product.baseline.common.LineItemFile";
	public static final String CLASS_TEMPLATE_LT = "com.oblatro.portal.openaccount.product.baseline.common.TemplateLineItem";
	/**
	 * Loan classes follow the triple convention. CLASS_PRODUCT_LN_FILE near the end adds a loan
	 * file class in the same package.
	 */
	public static final String CLASS_PRODUCT_LN     = "com.oblatro.portal.product.ln.common.MasterLoan";
	public static final String CLASS_PRODUCT_LN_TNX = "com.oblatro.portal.product.ln.common.Loan";
	public static final String CLASS_TEMPLATE_LN	= "com.oblatro.portal.product.ln.common.TemplateLoan";
	public static final String CLASS_PRODUCT_SE		= "com.oblatro.portal.product.se.common.MasterSecureEmail";
	public static final String CLASS_PRODUCT_SE_TNX = "com.oblatro.portal.product.se.common.SecureEmail";
	public static final String CLASS_PRODUCT_SO		= "com.oblatro.portal.openaccount.product.so.common.MasterSellOrder";
	public static final String CLASS_PRODUCT_SO_TNX = "com.oblatro.portal.openaccount.product.so.common.SellOrder";
	public static final String CLASS_PRODUCT_FO     = "com.oblatro.portal.openaccount.product.po.common.MasterOpenAccountFolder";
	public static final String CLASS_PRODUCT_FO_TNX = "com.oblatro.portal.openaccount.product.po.common.OpenAccountFolder";
	public static final String CLASS_PRODUCT_IN     = "com.oblatro.portal.openaccount.product.in.common.MasterInvoice";
	public static final String CLASS_PRODUCT_IN_TNX = "com.oblatro.portal.openaccount.product.in.common.Invoice";
	public static final String CLASS_TEMPLATE_IN	= "com.oblatro.portal.openaccount.product.in.common.TemplateInvoice";
	public static final String CLASS_TEMPLATE_CN = "com.oblatro.portal.openaccount.product.cn.common.TemplateCreditNote";
	public static final String CLASS_TEMPLATE_CR = "com.oblatro.portal.openaccount.product.cr.common.TemplateCreditNoteCR";
	// TSU
	public static final String CLASS_PRODUCT_TM			= "com.oblatro.portal.tsu.common.MasterTSUMessage";
	/**
	 * The TSU classes live directly under com.oblatro.portal.tsu, outside both the product and
	 * openaccount trees.
	 */
	public static final String CLASS_PRODUCT_TM_TNX		= "com.oblatro.portal.tsu.common.TSUMessage";
	public static final String CLASS_TEMPLATE_TM        = "com.oblatro.portal.tsu.common.TemplateTSUMessage";
	/**
	 * The baseline class in the TSU package has only its master constant, while TSU messages above
	 * have the full triple.
	 */
	public static final String CLASS_PRODUCT_BN			= "com.oblatro.portal.tsu.common.MasterBaseline";
	// Factoring
	public static final String CLASS_PRODUCT_FA			= "com.oblatro.portal.product.fa.common.MasterFactoring";
	/**
	 * Factoring has a Master and plain pair only. The FA_CLIENT constants further down name
	 * incoming interface classes, not these.
	 */
	public static final String CLASS_PRODUCT_FA_TNX		= "com.oblatro.portal.product.fa.common.Factoring";

	//Import Open Account
	public static final String CLASS_PRODUCT_IO     = "com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount";
	public static final String CLASS_PRODUCT_IO_TNX = "com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount";

	//Export Open Account
	public static final String CLASS_PRODUCT_EOA_TNX	= "com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount";

	/**
	 * Export open account fields use EOA while the package is ea, and the _TNX field is declared
	 * before its master.
	 */
	public static final String CLASS_PRODUCT_EOA	= "com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccount";

	//Swap
	public static final String CLASS_PRODUCT_SW     		= "com.oblatro.portal.summit.product.sw.common.MasterSwap";
	/**
	 * The summit derivative products below all keep the full master, transaction and template
	 * triple in a per-product package under com.oblatro.portal.summit.product.
	 */
	public static final String CLASS_PRODUCT_SW_TNX 		= "com.oblatro.portal.summit.product.sw.common.Swap";
	public static final String CLASS_TEMPLATE_SW = "com.oblatro.portal.summit.product.sw.common.TemplateSwap";

	//Total Return Swap
	public static final String CLASS_PRODUCT_TS     		= "com.oblatro.portal.summit.product.ts.common.MasterTotalReturnSwap";
	public static final String CLASS_PRODUCT_TS_TNX 		= "com.oblatro.portal.summit.product.ts.common.TotalReturnSwap";
	/**
	 * Total return swap adds security and price classes, both declared only in transaction form.
	 * Equity swap further down has the same shape, with stock and price classes.
	 */
	public static final String CLASS_PRODUCT_TS_SECURITY_TNX = "com.oblatro.portal.summit.product.ts.common.TotalReturnSwapSecurity";
	public static final String CLASS_PRODUCT_TS_PRICE_TNX   = "com.oblatro.portal.summit.product.ts.common.TotalReturnSwapPrice";
	public static final String CLASS_TEMPLATE_TS 		= "com.oblatro.portal.summit.product.ts.common.TemplateTotalReturnSwap";

	//Swaption
	public static final String CLASS_PRODUCT_ST     		= "com.oblatro.portal.summit.product.st.common.MasterSwaption";
	public static final String CLASS_PRODUCT_ST_TNX 		= "com.oblatro.portal.summit.product.st.common.Swaption";
	public static final String CLASS_TEMPLATE_ST 		= "com.oblatro.portal.summit.product.st.common.TemplateSwaption";

	//Index Tranche CDS
	public static final String CLASS_PRODUCT_CT     		= "com.oblatro.portal.summit.product.ct.common.MasterIndexTrancheCreditDefaultSwap";
	public static final String CLASS_PRODUCT_CT_TNX 		= "com.oblatro.portal.summit.product.ct.common.IndexTrancheCreditDefaultSwap";
	public static final String CLASS_TEMPLATE_CT = "com.oblatro.portal.summit.product.ct.common.TemplateIndexTrancheCreditDefaultSwap";

	//CDS
	public static final String CLASS_PRODUCT_CS     		= "com.oblatro.portal.summit.product.cs.common.MasterCreditDefaultSwap";
	public static final String CLASS_PRODUCT_CS_TNX 		= "com.oblatro.portal.summit.product.cs.common.CreditDefaultSwap";
	public static final String CLASS_TEMPLATE_CS = "com.oblatro.portal.summit.product.cs.common.TemplateCreditDefaultSwap";

	//INDEX CDS
	public static final String CLASS_PRODUCT_CX     		= "com.oblatro.portal.summit.product.cx.common.MasterIndexCreditDefaultSwap";
	public static final String CLASS_PRODUCT_CX_TNX 		= "com.oblatro.portal.summit.product.cx.common.IndexCreditDefaultSwap";
	public static final String CLASS_TEMPLATE_CX =  "com.oblatro.portal.summit.product.cx.common.TemplateIndexCreditDefaultSwap";

	 //Equity Option
	public static final String CLASS_PRODUCT_EO     		= "com.oblatro.portal.summit.product.eo.common.MasterEquityOption";
	public static final String CLASS_PRODUCT_EO_TNX     	= "com.oblatro.portal.summit.product.eo.common.EquityOption";
	public static final String CLASS_TEMPLATE_EO  = "com.oblatro.portal.summit.product.eo.common.TemplateEquityOption";

	 //Cap Floor
	public static final String CLASS_PRODUCT_CF     		= "com.oblatro.portal.summit.product.cf.common.MasterCapFloor";
	public static final String CLASS_PRODUCT_CF_TNX     	= "com.oblatro.portal.summit.product.cf.common.CapFloor";
	public static final String CLASS_TEMPLATE_CF  = "com.oblatro.portal.summit.product.cf.common.TemplateCapFloor";

	//FX Option
	public static final String CLASS_PRODUCT_FP     		= "com.oblatro.portal.summit.product.fp.common.MasterFXOptions";
	public static final String CLASS_PRODUCT_FP_TNX    		= "com.oblatro.portal.summit.product.fp.common.FXOptions";
	public static final String CLASS_TEMPLATE_FP    = "com.oblatro.portal.summit.product.fp.common.TemplateFXOptions";
	//FRA
	public static final String CLASS_PRODUCT_FR     		= "com.oblatro.portal.summit.product.fr.common.MasterForwardRateAgreement";
	public static final String CLASS_PRODUCT_FR_TNX     	= "com.oblatro.portal.summit.product.fr.common.ForwardRateAgreement";
	public static final String CLASS_TEMPLATE_FR  = "com.oblatro.portal.summit.product.fr.common.TemplateForwardRateAgreement";

	//Future
	public static final String CLASS_PRODUCT_FU     		= "com.oblatro.portal.summit.product.fu.common.MasterFuture";
	public static final String CLASS_PRODUCT_FU_TNX     	= "com.oblatro.portal.summit.product.fu.common.Future";
	public static final String CLASS_TEMPLATE_FU  = "com.oblatro.portal.summit.product.fu.common.TemplateFuture";

	//Listed Option
	public static final String CLASS_PRODUCT_LO     		= "com.oblatro.portal.summit.product.lo.common.MasterListedOption";
	public static final String CLASS_PRODUCT_LO_TNX     	= "com.oblatro.portal.summit.product.lo.common.ListedOption";
	public static final String CLASS_TEMPLATE_LO  = "com.oblatro.portal.summit.product.lo.common.TemplateListedOption";

	/**
	 * Barrier and double barrier classes sit in a common package shared by the derivative
	 * products, and only their transaction forms are declared. SUMMIT_SINGLE_BARRIER_TYPE and
	 * SUMMIT_DOUBLE_BARRIER_TYPE further down are the type codes with matching names.
	 */
	public static final String CLASS_PRODUCT_BARRIER_TNX    					= "com.oblatro.portal.summit.product.common.Barrier";
	public static final String CLASS_PRODUCT_DOUBLE_BARRIER_TNX  				= "com.oblatro.portal.summit.product.common.DoubleBarrier";

	// *********************************************************************   Equity Swap Product  ********************************************************************
	public static final String CLASS_PRODUCT_ES     		= "com.oblatro.portal.summit.product.es.common.MasterEquitySwap";
	public static final String CLASS_PRODUCT_ES_TNX     	= "com.oblatro.portal.summit.product.es.common.EquitySwap";
	public static final String CLASS_PRODUCT_ES_STOCK_TNX  = "com.oblatro.portal.summit.product.es.common.EquitySwapStock";
	public static final String CLASS_PRODUCT_ES_PRICE_TNX  = "com.oblatro.portal.summit.product.es.common.EquitySwapPrice";
	public static final String CLASS_TEMPLATE_ES  = "com.oblatro.portal.summit.product.es.common.TemplateEquitySwap";


	//Foreign Exchange
	public static final String CLASS_PRODUCT_FX     = "com.oblatro.portal.cash.product.fx.common.MasterForeignExchange";
	/**
	 * The cash products here (foreign exchange, term deposit, transfer order, cash loan and
	 * exchange order) live under the cash product tree. They declare only Master and plain pairs,
	 * with no template constant.
	 */
	public static final String CLASS_PRODUCT_FX_TNX = "com.oblatro.portal.cash.product.fx.common.ForeignExchange";

	public static final String CLASS_PRODUCT_TD     = "com.oblatro.portal.cash.product.td.common.MasterTermDeposit";
	public static final String CLASS_PRODUCT_TD_TNX = "com.oblatro.portal.cash.product.td.common.TermDeposit";

	public static final String CLASS_PRODUCT_TO     	= "com.oblatro.portal.cash.product.to.common.MasterTransferOrder";
	public static final String CLASS_PRODUCT_TO_TNX 	= "com.oblatro.portal.cash.product.to.common.TransferOrder";

	public static final String CLASS_PRODUCT_LA     = "com.oblatro.portal.cash.product.la.common.MasterCashLoan";
	public static final String CLASS_PRODUCT_LA_TNX = "com.oblatro.portal.cash.product.la.common.CashLoan";

	public static final String CLASS_PRODUCT_XO     = "com.oblatro.portal.cash.product.xo.common.MasterForeignExchangeOrder";
	public static final String CLASS_PRODUCT_XO_TNX = "com.oblatro.portal.cash.product.xo.common.ForeignExchangeOrder";

	/**
	 * Account classes are split between the ab common package and the interfaces incoming package.
	 * Parameter and CustomerAccount belong to the incoming package and have no Master or _TNX
	 * forms.
	 */
	public static final String CLASS_ACCOUNT     = "com.oblatro.portal.cash.product.ab.common.Account";
	public static final String CLASS_PARAMETER   = "com.oblatro.portal.interfaces.incoming.Parameter";
	public static final String CLASS_CUSTOMER_ACCOUNT   = "com.oblatro.portal.interfaces.incoming.CustomerAccount";

	public static final String CLASS_BILL_PAYEE = "com.oblatro.portal.cash.product.ab.common.BillPayee";

	/**
	 * These FA_CLIENT names are incoming interface classes, several with a Holder companion, for
	 * example FAClientTransaction and FAClientTransactionHolder.
	 */
	public static final String CLASS_FA_CLIENT_ACCOUNT_INFO = "com.oblatro.portal.interfaces.incoming.FAClientAccountInfo";
	public static final String CLASS_FA_CLIENT_CONTRACT_INFO = "com.oblatro.portal.interfaces.incoming.FAClientContractInfo";
	public static final String CLASS_FA_CLIENT_CONTRACT_INFO_HOLDER = "com.oblatro.portal.interfaces.incoming.FAClientContractInfoHolder";
	public static final String CLASS_FA_DEBTOR_PAYMENT = "com.oblatro.portal.interfaces.incoming.FAClientDebtorPayment";
	public static final String CLASS_FA_INVOICE_ENQUIRY = "com.oblatro.portal.interfaces.incoming.FAClientInvoiceEnquiry";
	public static final String CLASS_FA_OVERDUE_ANALYSIS = "com.oblatro.portal.interfaces.incoming.FAClientOverdueAnalysis";
	public static final String CLASS_FA_CLIENT_TRANSACTION = "com.oblatro.portal.interfaces.incoming.FAClientTransaction";
	public static final String CLASS_FA_CLIENT_TRANSACTION_HOLDER = "com.oblatro.portal.interfaces.incoming.FAClientTransactionHolder";
	public static final String CLASS_FA_CLIENT_AVAIL_INFO = "com.oblatro.portal.interfaces.incoming.FAClientAvailInfo";
	public static final String CLASS_FA_CLIENT_AVAIL_INFO_HOLDER = "com.oblatro.portal.interfaces.incoming.FAClientAvailInfoHolder";
	public static final String CLASS_FA_CLIENT_EXPO_ENQUIRY = "com.oblatro.portal.interfaces.incoming.FAClientExpoEnquiry";
	/**
	 * The account detail classes are single classes in the ab common package. The balance,
	 * statement and statement line classes match SEQUENCE_BALANCE, SEQUENCE_STATEMENT and
	 * SEQUENCE_STATEMENT_LINE by wording.
	 */
	public static final String CLASS_ACCOUNT_BALANCE     = "com.oblatro.portal.cash.product.ab.common.AccountBalance";
	public static final String CLASS_ACCOUNT_STATEMENT     = "com.oblatro.portal.cash.product.ab.common.AccountStatement";
	public static final String CLASS_ACCOUNT_HOLD = "com.oblatro.portal.cash.product.ab.common.AccountHold";
	public static final String CLASS_ACCOUNT_NOTICE_WITHDRAWL = "com.oblatro.portal.cash.product.ab.common.AccountNoticeWithdrawals";
	public static final String CLASS_ACCOUNT_ADDITIONAL_DETAILS = "com.oblatro.portal.cash.product.ab.common.AccountAdditionalDetails";
	public static final String CLASS_ACCOUNT_STATEMENT_LINE = "com.oblatro.portal.cash.product.ab.common.AccountStatementLine";
	//Sweep
	public static final String CLASS_PRODUCT_SP     						= "com.oblatro.portal.cash.product.sp.common.MasterSweep";
	public static final String CLASS_PRODUCT_SP_TNX     					= "com.oblatro.portal.cash.product.sp.common.Sweep";

	//SWEEP Account
	public static final String CLASS_PRODUCT_SWEEP_ACCOUNT 					="com.oblatro.portal.cash.product.sp.common.MasterSweepAccount";
	/**
	 * Sweep and sweep account are separate Master and plain pairs in the same sp package.
	 * SEQUENCE_SWEEP_ACCOUNT is named for the account pair.
	 */
	public static final String CLASS_PRODUCT_SWEEP_ACCOUNT_TNX 				="com.oblatro.portal.cash.product.sp.common.SweepAccount";

	public static final String CLASS_PRODUCT_FB     = "com.oblatro.portal.cash.product.fb.common.MasterFeesAndBilling";
	public static final String CLASS_PRODUCT_FB_TNX = "com.oblatro.portal.cash.product.fb.common.FeesAndBilling";

	/**
	 * Bank, narrative, document, charge, cross reference and counterparty are shared across
	 * products in com.oblatro.portal.product.common. Only some of them have a template constant.
	 */
	public static final String CLASS_PRODUCT_BANK     = "com.oblatro.portal.product.common.MasterBank";
	public static final String CLASS_PRODUCT_BANK_TNX = "com.oblatro.portal.product.common.Bank";
	public static final String CLASS_TEMPLATE_BANK = "com.oblatro.portal.product.common.TemplateBank";

	public static final String CLASS_PRODUCT_NARRATIVE     = "com.oblatro.portal.product.common.MasterNarrative";
	public static final String CLASS_PRODUCT_NARRATIVE_TNX = "com.oblatro.portal.product.common.Narrative";
	public static final String CLASS_TEMPLATE_NARRATIVE = "com.oblatro.portal.product.common.TemplateNarrative";

	public static final String CLASS_PRODUCT_DOCUMENT     = "com.oblatro.portal.product.common.MasterDocument";
	public static final String CLASS_PRODUCT_DOCUMENT_TNX = "com.oblatro.portal.product.common.Document";
	public static final String CLASS_TEMPLATE_DOCUMENT = "com.oblatro.portal.product.common.TemplateDocument";

	public static final String CLASS_PRODUCT_CHARGE     = "com.oblatro.portal.product.common.MasterCharge";
	public static final String CLASS_PRODUCT_CHARGE_TNX = "com.oblatro.portal.product.common.Charge";

	public static final String CLASS_PRODUCT_CROSS_REFERENCE     = "com.oblatro.portal.product.common.MasterCrossReference";
	public static final String CLASS_PRODUCT_CROSS_REFERENCE_TNX = "com.oblatro.portal.product.common.CrossReference";

	/**
	 * Attachments have only this one class constant, the plain Attachment class with no Master
	 * variant. SEQUENCE_ATTACHMENT is the sequence that matches it by name.
	 */
	public static final String CLASS_PRODUCT_ATTACHMENTS = "com.oblatro.portal.product.common.Attachment";

	public static final String CLASS_PRODUCT_COUNTERPARTY     = "com.oblatro.portal.product.common.MasterCounterparty";
	public static final String CLASS_PRODUCT_COUNTERPARTY_TNX = "com.oblatro.portal.product.common.Counterparty";
	public static final String CLASS_TEMPLATE_COUNTERPARTY = "com.oblatro.portal.product.common.TemplateCounterparty";

	/**
	 * The baseline util classes below follow the Master, plain and Template triple. The exception
	 * is routing summary, which has no template and sits in the baseline common package.
	 */
	public static final String CLASS_PRODUCT_CONTACT_PERSON     = "com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson";
	public static final String CLASS_PRODUCT_CONTACT_PERSON_TNX = "com.oblatro.portal.openaccount.product.baseline.util.ContactPerson";
	public static final String CLASS_TEMPLATE_CONTACT_PERSON = "com.oblatro.portal.openaccount.product.baseline.util.TemplateContactPerson";

	public static final String CLASS_PRODUCT_PAYMT_TERM     = "com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm";
	public static final String CLASS_PRODUCT_PAYMT_TERM_TNX = "com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm";
	public static final String CLASS_TEMPLATE_PAYMT_TERM = "com.oblatro.portal.openaccount.product.baseline.util.TemplatePaymentTerm";

	public static final String CLASS_PRODUCT_INCO_TERM     = "com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm";
	public static final String CLASS_PRODUCT_INCO_TERM_TNX = "com.oblatro.portal.openaccount.product.baseline.util.IncoTerm";
	public static final String CLASS_TEMPLATE_INCO_TERM = "com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm";

	public static final String CLASS_PRODUCT_ALLOWANCE     = "com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance";
	public static final String CLASS_PRODUCT_ALLOWANCE_TNX = "com.oblatro.portal.openaccount.product.baseline.util.Allowance";
	public static final String CLASS_TEMPLATE_ALLOWANCE = "com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance";

	public static final String CLASS_PRODUCT_USER_INFO     = "com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo";
	public static final String CLASS_PRODUCT_USER_INFO_TNX = "com.oblatro.portal.openaccount.product.baseline.util.UserInfo";
	public static final String CLASS_TEMPLATE_USER_INFO = "com.oblatro.portal.openaccount.product.baseline.util.TemplateUserInfo";

	public static final String CLASS_PRODUCT_TRANSPORT     = "com.oblatro.portal.openaccount.product.baseline.util.MasterTransport";
	public static final String CLASS_PRODUCT_TRANSPORT_TNX = "com.oblatro.portal.openaccount.product.baseline.util.Transport";
	public static final String CLASS_TEMPLATE_TRANSPORT = "com.oblatro.portal.openaccount.product.baseline.util.TemplateTransport";

	public static final String CLASS_PRODUCT_ROUTING_SUMMARY     = "com.oblatro.portal.openaccount.product.baseline.common.MasterRoutingSummary";
	public static final String CLASS_PRODUCT_ROUTING_SUMMARY_TNX    = "com.oblatro.portal.openaccount.product.baseline.common.RoutingSummary";

	public static final String CLASS_PRODUCT_GOODS     = "com.oblatro.portal.openaccount.product.baseline.util.MasterGoods";
	public static final String CLASS_PRODUCT_GOODS_TNX = "com.oblatro.portal.openaccount.product.baseline.util.Goods";
	public static final String CLASS_TEMPLATE_GOODS = "com.oblatro.portal.openaccount.product.baseline.util.TemplateGoods";

	/**
	 * These class names are spelt MatchinReport, and each string must equal its class name
	 * exactly. Keep the spelling as it stands wherever a class is loaded or compared by name.
	 */
	public static final String CLASS_PRODUCT_MATCHING     = "com.oblatro.portal.openaccount.product.baseline.util.MasterMatchinReport";
	public static final String CLASS_PRODUCT_MATCHING_TNX = "com.oblatro.portal.openaccount.product.baseline.util.MatchinReport";
	public static final String CLASS_TEMPLATE_MATCHING = "com.oblatro.portal.openaccount.product.baseline.util.TemplateMatchinReport";

	//FSCM
	public static final String CLASS_FSCM_PROGRAM = "com.oblatro.portal.systemfeatures.common.FSCMProgram";
	/**
	 * CLASS_MASTER_BENEFICIARY holds the same string as the Object-typed CLASS_STATIC_BENEFICIARY
	 * further down. Only this String field can be resolved through getTechnicalResource.
	 */
	public final static String CLASS_MASTER_BENEFICIARY			= "com.oblatro.portal.systemfeatures.common.StaticBeneficiary";
	public final static String CLASS_BENEFICIARY_TNX			= "com.oblatro.portal.systemfeatures.common.StaticBeneficiaryTnx";
	public final static String CLASS_MASTER_BANK				= "com.oblatro.portal.systemfeatures.common.StaticBank";
	public final static String CLASS_MASTER_ACCOUNT				= "com.oblatro.portal.systemfeatures.common.StaticAccount";


	
	//TSU Gateway begin
	
	/**
	 * TSU Message Versions
	 */
	public static final String TSU_MESSAGE_036_VERSION = "036.001.02";
	/**
	 * Each version string starts with the three-digit number in its field name; for example,
	 * TSU_MESSAGE_036_VERSION is "036.001.02". These seven all end in .02, and the whole string is
	 * compared as written.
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
     * The V2 versions have the same shape, but the last group varies by message (.03, .02 or .01),
     * so each value is set on its own and cannot be derived from its neighbours.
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
     * The version numbering skips 043: entries run from 001 to 042, then from 044 to 052. All of
     * 044 to 052 end in .001.01.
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
     * This type is defined from TSU_V2_MESSAGE_INITLBASELNSUBMISSN_CODE, so both resolve to "019"
     * and change together. Both are constant expressions, so callers still have "019" compiled in.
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
    
    /**
     * Types 047 to 052 continue after the intent-to-pay group, and each has a matching version
     * ending in .001.01.
     */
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
	/**
	 * SUMMIT_DOUBLE_TOUCH_TYPE and SUMMIT_FORMULA_DUAL_INDEX_TYPE below are both "04". A raw "04"
	 * can therefore be read only by knowing which of the two lists it came from.
	 */
	public static final String SUMMIT_DOUBLE_BARRIER_TYPE = "02";
	public static final String SUMMIT_SINGLE_TOUCH_TYPE = "03";
	public static final String SUMMIT_DOUBLE_TOUCH_TYPE = "04";
	
	public static final String SUMMIT_FORMULA_DUAL_INDEX_TYPE = "04";
	/**
	 * Each formula type code has a name constant beside it: "04" goes with DUAL_INDEX and "10"
	 * with DUAL_INDEX_CF.
	 */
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
	/**
	 * The listed derivative types are single letters: F for futures and O for listed options,
	 * matching the FU and LO product classes above.
	 */
	public static final String SUMMIT_LISTED_OPTION_TYPE = "O";
	
	/*
	 * Configurable property names
	 */
	public static final String COMPANY_PASSWORD_VALIDITY = "COMPANY_PASSWORD_VALIDITY";
	/**
	 * From here on, many values are lowercase field or property keys rather than SQL names.
	 * COMPANY_PASSWORD_VALIDITY is the exception in this block: its value equals its field name.
	 */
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
	/**
	 * SEQUENCE_ENTITY_ID's value ends in _SEQUENCE rather than _SEQ. DEFAULT_DS below is the plain
	 * word "default", not a table or class name.
	 */
	public static final String SEQUENCE_USER_ACCOUNT_ID = "GTP_USER_ACCOUNT_SEQ";
	public static final String SEQUENCE_CUSTENABLE_ID = "GTP_CUSTENABLE_SEQ";
	public static final String TABLE_ENTITY = "GTP_ENTITY";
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
	/**
	 * The two contract directions are single letters, S and P, as the field names indicate.
	 */
	public static final String OPICS_FX_CONTRACT_PURCHASE = "P";
	
	/*
	 * Message processing keys
	 */
	public static final String INSERT = "insert";
	/**
	 * INSERT, UPDATE and DELETE are lowercase operation words, and the rest are field or target
	 * names. The six *_TARGET values pair a sender with a receiver for each of JMS, email and SMS.
	 */
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String MESSAGE_ID = "messageID";
	public static final String JMS_MESSAGE_ID = "jmsmessageID";
	public static final String BATCH_SIZE = "batchsize";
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
	
	/**
	 * Several constants from here on are declared as Object even though they hold strings. A field
	 * typed Object is not a compile-time constant, so readers see it through the field at run
	 * time. getTechnicalResource returns null for such fields because it accepts only String
	 * fields: "CLASS_ENTITY_TNX" yields null unless a P131 row overrides it.
	 */
	public static final Object CLASS_ENTITY_TNX = "com.oblatro.portal.entity.common.EntityTnx"; //$NON-NLS-1$
	public static final String TABLE_ENTITY_REFERENCE = "GTP_ENTITY_REFERENCE";
	public static final String TABLE_ENTITY_REFERENCE_TNX = "GTP_ENTITY_REFERENCE_TNX";
	public static final String TABLE_ENTITY_TNX = "GTP_ENTITY_TNX";
	public static final Object CLASS_ENTITY_REFERENCE_TNX = "com.oblatro.portal.product.util.EntityReferenceTnx"; //$NON-NLS-1$
	public static final String TABLE_ACCOUNT_TNX = "GTP_ACCOUNT_TNX";
	public static final Object CLASS_ACCOUNT_TNX = "com.oblatro.portal.cash.product.ab.common.AccountTnx"; //$NON-NLS-1$
	public static final String TABLE_ENTITY_ROLE_TNX = "GTP_ENTITY_ROLE_TNX";
	public static final Object CLASS_ENTITY_ROLE_TNX = "com.oblatro.portal.product.util.EntityRoleTnx"; //$NON-NLS-1$
	public static final String TABLE_ENTITY_OBJECT_DATA_TNX = "GTP_ENTITY_OBJECTDATA_TNX";
	public static final String TABLE_ACCOUNT_OBJECT_DATA_TNX = "GTP_ACCOUNT_OBJECTDATA_TNX";
	/**
	 * Same value as SEQUENCE_ACCOUNT above: both name GTP_ACCOUNT_SEQ.
	 */
	public static final String SEQUENCE_ACCOUNT_ID = "GTP_ACCOUNT_SEQ";
	public static final String TABLE_ENTITY_ROLE = "GTP_ENTITY_ROLE";
	public static final String TABLE_ACCOUNT_OBJECT_DATA = "GTP_ACCOUNT_OBJECTDATA";
	public static final String TABLE_ENTITY_OBJECT_DATA = "GTP_ENTITY_OBJECTDATA";
	public static final Object CLASS_ENTITY_REFERENCE = "com.oblatro.portal.product.util.EntityReference"; //$NON-NLS-1$
	public static final Object CLASS_ENTITY_ROLE = "com.oblatro.portal.product.util.EntityRole"; //$NON-NLS-1$
	public static final Object CLASS_EXTENDED_COMPANY_TNX = "com.oblatro.portal.security.GTPExtendedCompanyTnx"; //$NON-NLS-1$
	/**
	 * Same string as CLASS_MASTER_BENEFICIARY, but typed Object, so only the other constant is
	 * reachable by name through getTechnicalResource.
	 */
	public static final Object CLASS_STATIC_BENEFICIARY = "com.oblatro.portal.systemfeatures.common.StaticBeneficiary"; //$NON-NLS-1$	
	public static final Object CLASS_EXTENDED_USER_TNX = "com.oblatro.portal.security.db.ExtendableGTPUserTnxImpl"; //$NON-NLS-1$
	public static final Object CLASS_ROLE_BULK = "com.oblatro.portal.security.db.GTPRoleBulkImpl"; //$NON-NLS-1$
	public static final Object CLASS_CUSTOMER_BANK_BULK = "com.oblatro.portal.security.db.CustomerBankBulk"; //$NON-NLS-1$
	public static final String TABLE_GTP_USER_GROUP_ROLE_TNX = "GTP_USER_GROUP_ROLE_TNX";
	
	/*
	 * Payee attributes
	 */
	public static final String CUSTOMER_PAYEE = "customer_payee";
	/**
	 * These are lowercase keys. CUSTOMER_PAYEE and MASTER_PAYEE are not the table names, which are
	 * held in TABLE_CUSTOMER_PAYEE and TABLE_MASTER_PAYEE.
	 */
	public static final String PROVISIONAL_FLAG = "provisional_flag";
	public static final String LICENSE = "license";
	public static final String MASTER_PAYEE = "master_payee";
	public static final String CUSTOMER_PAYEE_ID = "customer_payee_id";
	public static final String MASTER_PAYEE_ID = "master_payee_id";
	
	public static final String TABLE_SECURITY_TOKEN = "GTP_SECURITY_TOKEN";
	public static final String TABLE_SECURITY_TOKEN_TNX = "GTP_SECURITY_TOKEN_TNX";
	/**
	 * SEQUENCE_ERROR's value ends in _SEQUENCE. The product error class beside it is typed Object,
	 * and the table it matches by name is TABLE_ERROR.
	 */
	public static final String SEQUENCE_ERROR = "GTP_ERROR_SEQUENCE";
	public static final Object CLASS_PRODUCT_ERROR_TNX = "com.oblatro.portal.product.common.ProductError"; //$NON-NLS-1$
	public static final String BATCH_ID = "batch_id";
	/**
	 * Unlike its neighbours, this value is a dotted property key, not a column or table name.
	 */
	public static final String DEFAULT_CUSTOMER_AUTHENTICATION = "default.primaryuser.authentication";
	/**
	 * These repeat the parameter table values declared near the top. TABLE_GTP_CUSTOMER_ACCOUNT
	 * has no counterpart there.
	 */
	public static final String TABLE_GTP_PARAM_DATA = "GTP_PARAM_DATA";
	public static final String TABLE_GTP_LARGE_PARAM_KEY = "GTP_LARGE_PARAM_KEY";
	public static final String TABLE_GTP_CUSTOMER_ACCOUNT = "GTP_CUSTOMER_ACCOUNT";
	
	/*
	 * Parameter keys
	 */
	public static final String PRODUCT_TYPE_CODE = "prod_type_code";
	/**
	 * TENOR_TYPE resolves to "tenor", without the type wording, and several other keys here also
	 * differ from their field names, for example PAYMENT_TERM and "payment_terms".
	 */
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
	public static final String BACK_OFFICE_1_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_1;
	/**
	 * The back office types are copied from DefaultResourceProvider, so their values are whatever
	 * that class declares. Types exist only for 1 to 6 and 9.
	 */
	public static final String BACK_OFFICE_2_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_2;
	public static final String BACK_OFFICE_3_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_3;
	public static final String BACK_OFFICE_4_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_4;
	public static final String BACK_OFFICE_5_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_5;
	public static final String BACK_OFFICE_6_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_6;
	public static final String BACK_OFFICE_9_TYPE = DefaultResourceProvider.REFERENCE_BACK_OFFICE_9;
	/**
	 * Column names cover all nine back office columns, 1 to 9, while type constants exist only for
	 * 1 to 6 and 9. A column number alone does not guarantee a type constant.
	 */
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
	/**
	 * TEXT_DIRECTION is an uppercase key, and TEXT_DIRECTION_RTL is the lowercase value rtl. A
	 * comparison with String.equals is case sensitive, so "RTL" does not match.
	 */
	public static final String TEXT_DIRECTION_RTL = "rtl";
	
	/*
	 * Payee object data tables
	 */
	public static final String TABLE_MASTER_PAYEE_OBJECT_DATA = "GTP_MASTER_PAYEE_OBJECTDATA";
	/**
	 * The _TNX values shorten MASTER to MAS and CUSTOMER to CUS, while the base values keep the
	 * full words. A _TNX value is therefore not its base value with _TNX appended.
	 */
	public static final String TABLE_MASTER_PAYEE_OBJECT_DATA_TNX = "GTP_MAS_PAYEE_OBJECTDATA_TNX";
	public static final String TABLE_CUSTOMER_PAYEE_OBJECT_DATA = "GTP_CUSTOMER_PAYEE_OBJECTDATA";
	public static final String TABLE_CUSTOMER_PAYEE_OBJECT_DATA_TNX = "GTP_CUS_PAYEE_OBJECTDATA_TNX";
	
	/*
	 * Baseline upload line item fields
	 */
	public static final String BASELINE_UPLOAD_LINE_ITEM_CUST_REF_ID = "line_item_cust_ref_id";
	/**
	 * Baseline upload keys are lowercase column keys for uploaded data. The values shorten several
	 * words from the field names; for example, QUANTITY_TOLERANCE_POSITIVE_PERCENTAGE becomes
	 * qty_tol_pstv_pct.
	 */
	public static final String BASELINE_UPLOAD_LINE_ITEM_PRODUCT_NAME = "line_item_product_name";
	public static final String BASELINE_UPLOAD_LINE_ITEM_LAST_SHIP_DATE = "line_item_last_ship_date";
	public static final String BASELINE_UPLOAD_LINE_ITEM_UNIT_CODE = "line_item_qty_unit_measr_code";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_AMOUNT = "line_item_total_amt";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_CUR_CODE = "line_item_total_cur_code";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_NET_AMOUNT = "line_item_total_net_amt";
	public static final String BASELINE_UPLOAD_LINE_ITEM_TOTAL_NET_CUR_CODE = "line_item_total_net_cur_code";
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_VALUE = "line_item_qty_val";
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_FACTOR = "line_item_qty_factor";
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_TOLERANCE_POSITIVE_PERCENTAGE = "line_item_qty_tol_pstv_pct";
	public static final String BASELINE_UPLOAD_LINE_ITEM_QUANTITY_TOLERANCE_NEGATIVE_PERCENTAGE = "line_item_qty_tol_neg_pct";
	public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_AMOUNT = "line_item_price_amt";
	public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_CUR_CODE = "line_item_price_cur_code";


//GENERIC UPLOAD
    public static final String BASELINE_UPLOAD_ = "";
    
    /**
     * The price factor and tolerance keys mirror the quantity keys above, with price_ in place of
     * qty_, as in line_item_price_tol_pstv_pct.
     */
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_FACTOR = "line_item_price_factor";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_TOLERANCE_POSITIVE_PERCENTAGE = "line_item_price_tol_pstv_pct";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_TOLERANCE_NEGATIVE_PERCENTAGE = "line_item_price_tol_neg_pct";
    public static final String BASELINE_UPLOAD_IGNORED_COLUMN = "ignored_column";
    public static final String BASELINE_UPLOAD_ERP_ID = "erp_id";
    public static final String BASELINE_UPLOAD_FSCM_PROGRAMME_CODE = "fscm_programme_code";
    public static final String BASELINE_UPLOAD_ISSUER_REF_ID = "issuer_ref_id";
    public static final String BASELINE_UPLOAD_INVOICE_REF_ID = "invoice_ref_id";
    public static final String BASELINE_UPLOAD_CUST_REF_ID = "cust_ref_id";
    public static final String BASELINE_UPLOAD_PO_REFERENCE = "po_reference";
    public static final String BASELINE_UPLOAD_ISSUE_DATE = "iss_date";
    public static final String BASELINE_UPLOAD_INVOICE_DATE = "invoice_date";
    public static final String BASELINE_UPLOAD_DUE_DATE = "due_date";
    public static final String BASELINE_UPLOAD_SELLER_ABBREVIATED_NAME = "seller_abbv_name";
    /**
     * FSCM_PROGRAM_CODE, BASELINE_UPLOAD_FSCM_PROGRAMME_CODE and CN_UPLOAD_FSCM_PRGRAMME_CODE all
     * hold fscm_programme_code. They are separate constants, so editing one leaves the others
     * unchanged.
     */
    public static final String FSCM_PROGRAM_CODE = "fscm_programme_code";
    public static final String BASELINE_UPLOAD_SELLER_NAME = "seller_name";
    public static final String BASELINE_UPLOAD_BUYER_ABBREVIATED_NAME = "buyer_abbv_name";
    public static final String BASELINE_UPLOAD_BUYER_NAME = "buyer_name";
    public static final String BASELINE_UPLOAD_TOTAL_NET_AMOUNT = "total_net_amt";
    public static final String BASELINE_UPLOAD_TOTAL_NET_CUR_CODE = "total_net_cur_code";
    public static final String BASELINE_UPLOAD_ISSUING_BANK_ABBREVIATED_NAME = "issuing_bank_abbv_name";
    public static final String BASELINE_UPLOAD_ISSUING_BANK_CUSTOMER_REFERENCE = "issuing_bank_customer_reference";
    public static final String BASELINE_UPLOAD_PAYMENT_TERM_CODE = "payment_term_code";
    /**
     * This value begins with details_ and does not follow the field wording
     * OTHER_PAYMENT_CONDITION. BASELINE_UPLOAD_PAYMENT_TERM_OTHER_PAYMT_TERMS further down is a
     * different key, payment_term_other_paymt_terms.
     */
    public static final String BASELINE_UPLOAD_OTHER_PAYMENT_CONDITION = "details_other_paymt_terms";
    public static final String BASELINE_UPLOAD_PAYMENT_TERM_NB_DAYS = "payment_term_nb_days";
    public static final String BASELINE_UPLOAD_PAYMENT_TERM_CUR_CODE = "payment_term_cur_code";
    public static final String BASELINE_UPLOAD_PAYMENT_TERM_AMT = "payment_term_amt";
    public static final String BASELINE_UPLOAD_PAYMENT_PCT = "payment_term_pct";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PAYMENT_IN_PROGRESS = "line_item_payment_in_progress";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PENDING_NET_AMT = "line_item_pending_net_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PENDING_AMT = "line_item_pending_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PENDING_QTY = "line_item_pending_qty";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ORIGINAL_NET_AMT = "line_item_original_net_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ORIGINAL_AMT = "line_item_original_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ORIGINAL_QTY = "line_item_original_qty";
    public static final String BASELINE_UPLOAD_LINE_ITEM_EARLIEST_SHIP_DATE = "line_item_earliest_ship_date";
    public static final String BASELINE_UPLOAD_LINE_ITEM_FREIGHT_CHARGES_TYPE = "line_item_freight_charges_type";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ACCPT_TOTAL_AMT = "line_item_accpt_total_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ACCPT_TOTAL_CUR_CODE = "line_item_accpt_total_cur_code";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ACCPT_TOTAL_NET_AMT = "line_item_accpt_total_net_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ACCPT_TOTAL_NET_CUR_CODE = "line_item_accpt_total_net_cur_code";
    public static final String BASELINE_UPLOAD_LINE_ITEM_LIAB_TOTAL_AMT = "line_item_liab_total_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_LIAB_TOTAL_CUR_CODE = "line_item_liab_total_cur_code";
    public static final String BASELINE_UPLOAD_LINE_ITEM_OUTSTANDING_TOTAL_AMT = "line_item_outstanding_total_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_LIAB_TOTAL_NET_AMT = "line_item_liab_total_net_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_LIAB_TOTAL_NET_CUR_CODE = "line_item_liab_total_net_cur_code";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ORDER_TOTAL_AMT = "line_item_order_total_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ORDER_TOTAL_CUR_CODE = "line_item_order_total_cur_code";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ORDER_TOTAL_NET_AMT = "line_item_order_total_net_amt";
    public static final String BASELINE_UPLOAD_LINE_ITEM_ORDER_TOTAL_NET_CUR_CODE = "line_item_order_total_net_cur_code";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_OTHER_UNIT_MEASR = "line_item_price_other_unit_measr";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_UNIT_MEASR_CODE = "line_item_price_unit_measr_code";
    public static final String BASELINE_UPLOAD_LINE_ITEM_QTY_OTHER_UNIT_MEASR = "line_item_qty_other_unit_measr";
    public static final String BASELINE_UPLOAD_PAYMENT_TERM_OTHER_PAYMT_TERMS = "payment_term_other_paymt_terms";
    public static final String BASELINE_UPLOAD_PAYMENT_TERM_PAYMT_DATE = "payment_term_paymt_date";
    public static final String BASELINE_UPLOAD_RS_CARRIER_NAME = "rs_carrier_name";
    public static final String BASELINE_UPLOAD_RS_TAKING_IN_CHARGE = "rs_taking_in_charge";
    public static final String BASELINE_UPLOAD_RS_PLACE_OF_FINAL_DESTINATION = "rs_place_of_final_destination";
    public static final String BASELINE_UPLOAD_RS_ROUTING_SUMMARY_MODE = "rs_routing_summary_mode";
    public static final String BASELINE_UPLOAD_RS_ROUTING_SUMMARY_TYPE = "rs_routing_summary_type";
    public static final String BASELINE_UPLOAD_RS_DETAILS_AIRPORT_CODE = "rs_details_airport_code";
    public static final String BASELINE_UPLOAD_RS_DETAILS_AIRPORT_NAME = "rs_details_airport_name";
    public static final String BASELINE_UPLOAD_RS_DETAILS_TOWN = "rs_details_town";
    public static final String BASELINE_UPLOAD_RS_DETAILS_PLACE_NAME = "rs_details_place_name";
    public static final String BASELINE_UPLOAD_RS_DETAILS_PORT_NAME = "rs_details_port_name";
    public static final String BASELINE_UPLOAD_RS_DETAILS_ROUTING_SUMMARY_SUB_TYPE = "rs_details_routing_summary_sub_type";
    public static final String BASELINE_UPLOAD_TRNSPT_TOWN_DISCHARGE = "trnspt_town_discharge";
    /**
     * IS_PASSWORD_CHANGED is a camelCase key placed among the snake_case upload keys, and does not
     * follow their naming.
     */
    public static final String IS_PASSWORD_CHANGED = "isPasswordChanged";
    public static final String BASELINE_UPLOAD_TRNSPT_TOWN_LOADING = "trnspt_town_loading";
    public static final String BASELINE_UPLOAD_TRNSPT_TRANSPORT_GROUP = "trnspt_transport_group";
    public static final String BASELINE_UPLOAD_TRNSPT_TRANSPORT_MODE = "trnspt_transport_mode";
    public static final String BASELINE_UPLOAD_TRNSPT_TRANSPORT_SUB_TYPE = "trnspt_transport_sub_type";
    public static final String BASELINE_UPLOAD_TRNSPT_TRANSPORT_TYPE = "trnspt_transport_type";
    public static final String BASELINE_UPLOAD_TRNSPT_AIRPORT_DISCHARGE_CODE = "trnspt_airport_discharge_code";
    public static final String BASELINE_UPLOAD_TRNSPT_AIRPORT_DISCHARGE_NAME = "trnspt_airport_discharge_name";
    public static final String BASELINE_UPLOAD_TRNSPT_AIRPORT_LOADING_CODE = "trnspt_airport_loading_code";
    public static final String BASELINE_UPLOAD_TRNSPT_AIRPORT_LOADING_NAME = "trnspt_airport_loading_name";
    public static final String BASELINE_UPLOAD_TRNSPT_PLACE_DELIVERY = "trnspt_place_delivery";
    public static final String BASELINE_UPLOAD_TRNSPT_PLACE_FINAL_DEST = "trnspt_place_final_dest";
    public static final String BASELINE_UPLOAD_TRNSPT_PLACE_RECEIPT = "trnspt_place_receipt";
    public static final String BASELINE_UPLOAD_ALLOW_ALLOWANCE_TYPE = "allow_allowance_type";
    public static final String BASELINE_UPLOAD_ALLOW_AMT = "allow_amt";
    public static final String BASELINE_UPLOAD_ALLOW_CUR_CODE = "allow_cur_code";
    public static final String BASELINE_UPLOAD_ALLOW_DIRECTION = "allow_direction";
    public static final String BASELINE_UPLOAD_ALLOW_OTHER_TYPE = "allow_other_type";
    public static final String BASELINE_UPLOAD_ALLOW_RATE = "allow_rate";
    public static final String BASELINE_UPLOAD_ALLOW_TYPE = "allow_type";
    public static final String BASELINE_UPLOAD_USER_INFO_TYPE = "user_info_type";
    public static final String BASELINE_UPLOAD_USER_INFO_INFORMATION = "user_info_information";
    public static final String BASELINE_UPLOAD_USER_INFO_LABEL = "user_info_label";
    public static final String BASELINE_UPLOAD_INCO_TERM_CODE = "inco_term_code";
    public static final String BASELINE_UPLOAD_INCO_TERM_LOCATION = "inco_term_location";
    public static final String BASELINE_UPLOAD_INCO_TERM_OTHER = "inco_term_other";
    public static final String BASELINE_UPLOAD_GOODS_CATEGORY = "goods_category";
    public static final String BASELINE_UPLOAD_GOODS_TYPE = "goods_type";
    public static final String BASELINE_UPLOAD_GOODS_IDENTIFIER = "goods_identifier";
    public static final String BASELINE_UPLOAD_GOODS_CHARACTERISTIC = "goods_characteristic";
    public static final String BASELINE_UPLOAD_GOODS_GOODS_TYPE = "goods_goods_type";
    public static final String BASELINE_UPLOAD_GOODS_GOODS_SUB_TYPE = "goods_goods_sub_type";
    public static final String BASELINE_UPLOAD_GOODS_OTHER_TYPE = "goods_other_type";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_TYPE = "contact_person_type";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_NAME_PREFIX = "contact_person_name_prefix";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_NAME = "contact_person_name";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_GIVEN_NAME = "contact_person_given_name";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_ROLE = "contact_person_role";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_PHONE_NUMBER = "contact_person_phone_number";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_FAX_NUMBER = "contact_person_fax_number";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_EMAIL = "contact_person_email";
    public static final String BASELINE_UPLOAD_CONTACT_PERSON_BIC = "contact_person_bic";
    /**
     * The shipment sub-schedule keys keep their full words in the value, which makes them the
     * longest keys in this block.
     */
    public static final String BASELINE_UPLOAD_SHIPMENT_SUB_SCHEDULE_SUB_SHIPMENT_QUANTITY_VALUE = "shipment_sub_schedule_sub_shipment_quantity_value";
    public static final String BASELINE_UPLOAD_SHIPMENT_SUB_SCHEDULE_EARLIEST_SHIP_DATE = "shipment_sub_schedule_earliest_ship_date";
    public static final String BASELINE_UPLOAD_SHIPMENT_SUB_SCHEDULE_LATEST_SHIP_DATE = "shipment_sub_schedule_latest_ship_date";
    public static final String BASELINE_UPLOAD_CONSGNOR_ABBV_NAME = "consgnor_abbv_name";
    public static final String BASELINE_UPLOAD_CONSGNOR_NAME = "consgnor_name";
    public static final String BASELINE_UPLOAD_CONSGNOR_BEI = "consgnor_bei";
    public static final String BASELINE_UPLOAD_CONSGNOR_STREET_NAME = "consgnor_street_name";
    public static final String BASELINE_UPLOAD_CONSGNOR_TOWN_NAME = "consgnor_town_name";
    public static final String BASELINE_UPLOAD_CONSGNOR_COUNTRY_SUB_DIV = "consgnor_country_sub_div";
    public static final String BASELINE_UPLOAD_CONSGNOR_POST_CODE = "consgnor_post_code";
    public static final String BASELINE_UPLOAD_CONSGNOR_COUNTRY = "consgnor_country";

    public static final String BASELINE_UPLOAD_SELLER_ACCOUNT_TYPE_CODE = "seller_account_type_code";
    public static final String BASELINE_UPLOAD_SELLER_ACCOUNT_TYPE_PROP = "seller_account_type_prop";
    public static final String BASELINE_UPLOAD_EARLIEST_SHIP_DATE = "earliest_ship_date";
    public static final String BASELINE_UPLOAD_SELLER_ACCOUNT_CUR_CODE = "seller_account_cur_code";
    public static final String BASELINE_UPLOAD_FINAL_PRESENTATION = "final_presentation";
    public static final String BASELINE_UPLOAD_ISSUER_TYPE_CODE = "issuer_type_code";
    public static final String BASELINE_UPLOAD_PAYMENT_TERMS_TYPE = "payment_terms_type";
    public static final String BASELINE_UPLOAD_PRESENTATION_FLAG = "presentation_flag";
    public static final String BASELINE_UPLOAD_SUBMISSION_TYPE = "submission_type";
    public static final String BASELINE_UPLOAD_PO_ISSUE_DATE = "po_issue_date";

    public static final String BASELINE_UPLOAD_ELIGIBILITY_FLAG = "eligibility_flag";
    public static final String BASELINE_UPLOAD_FINANCE_REQUESTED_FLAG = "finance_requested_flag";
    public static final String BASELINE_UPLOAD_FULL_FINANCE_ACCEPTED_FLAG = "full_finance_accepted_flag";
    public static final String BASELINE_UPLOAD_INV_ELIGIBLE_AMT = "inv_eligible_amt";
    public static final String BASELINE_UPLOAD_INV_ELIGIBLE_CUR_CODE = "inv_eligible_cur_code";
    public static final String BASELINE_UPLOAD_FINANCE_AMT = "finance_amt";
    public static final String BASELINE_UPLOAD_FINANCE_CUR_CODE = "finance_cur_code";
    public static final String BASELINE_UPLOAD_FINANCE_OFFER_FLAG = "finance_offer_flag";

    public static final String BASELINE_UPLOAD_BUYER_COUNTRY = "buyer_country";
    public static final String BASELINE_UPLOAD_SELLER_COUNTRY = "seller_country";
    /**
     * BASELINE_UPLOAD_TOTAL_ADJUSTMENT_AMT resolves to total_adjustments, without the amt ending
     * of the other amount keys.
     */
    public static final String BASELINE_UPLOAD_ADJUSTMENT_AMT = "adjustment_amt";
    public static final String BASELINE_UPLOAD_TOTAL_ADJUSTMENT_AMT = "total_adjustments";
    public static final String BASELINE_UPLOAD_ADJUSTMENT_DIR = "adjustment_direction";
    public static final String BASELINE_UPLOAD_ADJUSTMENT_TYPE = "adjustment_type";
    public static final String BASELINE_UPLOAD_ADJUSTMENT_PERCENTAGE = "adjustment_percentage";
    public static final String BASELINE_UPLOAD_ADJUSTMENT_CREDIT_NOTE_REFERENCE = "adjustment_credit_note_reference";
    public static final String BASELINE_UPLOAD_ADJUSTMENT_CUR_CODE = "adjustment_cur_code";
    public static final String BASELINE_UPLOAD_ADJUSTMENT_OTHER_CODE = "adjustment_other_code";

    public static final String BASELINE_UPLOAD_FACE_TOTAL_CUR_CODE = "face_total_cur_code";
    public static final String BASELINE_UPLOAD_FACE_TOTAL_AMT = "face_total_amt";
    public static final String BASELINE_UPLOAD_BUYER_STREET_NAME = "buyer_street_name";
    public static final String BASELINE_UPLOAD_BUYER_BEI = "buyer_bei";
    public static final String BASELINE_UPLOAD_BUYER_TOWN_NAME = "buyer_town_name";
    public static final String BASELINE_UPLOAD_BUYER_COUNTRY_SUB_DIV = "buyer_country_sub_div";
    public static final String BASELINE_UPLOAD_BUYER_POST_CODE = "buyer_post_code";
    public static final String BASELINE_UPLOAD_SELLER_BEI = "seller_bei";
    public static final String BASELINE_UPLOAD_SELLER_STREET_NAME = "seller_street_name";
    public static final String BASELINE_UPLOAD_SELLER_TOWN_NAME = "seller_town_name";
    public static final String BASELINE_UPLOAD_SELLER_COUNTRY_SUB_DIV = "seller_country_sub_div";
    public static final String BASELINE_UPLOAD_SELLER_POST_CODE = "seller_post_code";
    public static final String BASELINE_UPLOAD_GOODS_DESCRIPTION = "goods_desc";
    public static final String BASELINE_UPLOAD_TOTAL_CUR_CODE = "total_cur_code";
    public static final String BASELINE_UPLOAD_TOTAL_AMT = "total_amt";
    /**
     * The CN_UPLOAD keys share their values with BASELINE_UPLOAD keys above; for example, both
     * CUST_REF_ID constants are cust_ref_id. Only the credit note amount, currency, invoice
     * reference, credit note reference and invoice amount keys are their own.
     */
    public static final String CN_UPLOAD_CUST_REF_ID = "cust_ref_id";
    public static final String CN_UPLOAD_FSCM_PRGRAMME_CODE = "fscm_programme_code";
    public static final String CN_UPLOAD_SELLER_NAME = "seller_name";
    public static final String CN_UPLOAD_BUYER_NAME = "buyer_name";
    public static final String CN_UPLOAD_BUYER_BEI = "buyer_bei";
    public static final String CN_UPLOAD_ISSUING_BANK_ABBREVIATED_NAME = "issuing_bank_abbv_name";
    public static final String CN_UPLOAD_CN_AMT = "cn_amt";
    public static final String CN_UPLOAD_CUR_CODE = "cn_cur_code";
    public static final String CN_UPLOAD_SELLER_ABBREVIATED_NAME = "seller_abbv_name";
    public static final String CN_UPLOAD_BUYER_ABBREVIATED_NAME = "buyer_abbv_name";
    public static final String CN_UPLOAD_ISSUER_REF_ID = "issuer_ref_id";
    public static final String CN_UPLOAD_INVOICE_REF = "invoice_reference";
    public static final String CN_UPLOAD_CN_REFERENCE = "creditnote_reference";
    public static final String CN_UPLOAD_CN_INV_AMT = "cn_inv_amt";

    /**
     * Option constants map the code in each field name to a smaller set of values, and several
     * fields share one value. For example, FT_PICO_OPTION and FT_PIDD_OPTION are both "PI", so a
     * value cannot be mapped back to a single code.
     */
    public static final String FT_BILLP_OPTION = "BILLP";
    public static final String FT_BILLS_OPTION = "BILLS";
    public static final String FT_PICO_OPTION = "PI";
    public static final String FT_BANKB_OPTION = "BANKB";
    public static final String FT_PIDD_OPTION = "PI";

    /**
     * Both SE codes map to "CS". The payment codes map in pairs: MT101 and MT103 to
     * REMITTANCE_CORP, and FI103 and FI202 to REMITTANCE_FI.
     */
    public static final String SE_CQBKR_OPTION = "CS";
    public static final String SE_COCQS_OPTION = "CS";
    public static final String FT_MT101_OPTION = "REMITTANCE_CORP";
    public static final String FT_MT103_OPTION = "REMITTANCE_CORP";
    public static final String FT_FI103_OPTION = "REMITTANCE_FI";
    public static final String FT_FI202_OPTION = "REMITTANCE_FI";
    public static final String TF_ITRPT_OPTION = "IMPORT";
    public static final String TF_ILNLC_OPTION = "IMPORT";
    public static final String TF_ILNIC_OPTION = "IMPORT";
    public static final String TF_IINVF_OPTION = "IMPORT";
    public static final String TF_IOTHF_OPTION = "IMPORT";
    public static final String TF_EPCKC_OPTION = "EXPORT";
    public static final String TF_EFRTL_OPTION = "EXPORT";
    public static final String TF_EINVF_OPTION = "EXPORT";
    public static final String TF_ECRBP_OPTION = "EXPORT";
    public static final String TF_EDILC_OPTION = "EXPORT";
    public static final String TF_EDIEC_OPTION = "EXPORT";
    public static final String TF_EOTHF_OPTION = "EXPORT";

    public static final String TF_EBEXP_OPTION = "EXPORT";
    public static final String TF_OTHER_OPTION = "GENERAL";
	/**
	 * The charset configured for MT103 BICs in bulk payment uploads.
	 */
	public static final String MT103_BIC_CHARSET = JetspeedResources
			.getString("bulk.upload.payment.mt103.bic.charset");
    /**
     * All foreign exchange and term deposit codes here map to STANDING_INSTRUCTIONS.
     * MT103_BIC_CHARSET above is read from JetspeedResources when this class initialises, so it is
     * not a compile-time constant. A failure in that call fails initialisation of this whole
     * class.
     */
    public static final String FX_OPTION = "STANDING_INSTRUCTIONS";
    public static final String FX_SPOT_OPTION = "STANDING_INSTRUCTIONS";
    public static final String FX_FWD_OPTION = "STANDING_INSTRUCTIONS";
    public static final String FX_WFWD_OPTION = "STANDING_INSTRUCTIONS";
    public static final String TD_TRTD_OPTION = "STANDING_INSTRUCTIONS";
    /**
     * BK_INBF_OPTION and BK_IPBF_OPTION map to BULK, and their counterparts ending in R,
     * BK_INBR_OPTION and BK_IPBR_OPTION, map to BULK_REPAY.
     */
    public static final String BK_INBF_OPTION = "BULK";


	/** The logger. */
	private static final Logger LOG = LoggerFactory.getLogger(TechnicalResourceProvider.class);

	public static final String BK_INBR_OPTION = "BULK_REPAY";
	public static final String BK_IPBF_OPTION = "BULK";
	public static final String BK_IPBR_OPTION = "BULK_REPAY";
	/**
	 * TIME_IN_MILLI_SEC is static but not final, so it is not a compile-time constant. Each read
	 * goes through the field, any code with access can reassign it, and getTechnicalResource
	 * returns whatever value it holds at that moment.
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
	/**
	 * The keys from here are lowercase request or field names. CPTY_NAME and CPTY_REFERENCE spell
	 * out counterparty in their values.
	 */
	public static final String NEXT_SCREEN = "nextscreen";
	public static final String AMT = "amt";
	public static final String CUR_CODE = "cur_code";
	public static final String LIAB_AMT = "liab_amt";
	public static final String CPTY_NAME = "counterparty_name";
	public static final String CUSTOMER_NAME = "customer_name";
	public static final String CUSTOMER_REFERENCE = "customer_reference";
	public static final String CPTY_REFERENCE = "counterparty_reference";
	public static final String CREATION_DATE = "creation_date";

	/**
	 * LN_CUST_REF_ID holds cust_ref_id, like the upload keys, while FAB_CUST_REF_ID uses the
	 * camelCase customerId.
	 */
	public static final String LN_CUST_REF_ID = "cust_ref_id";
	public static final String FAB_CUST_REF_ID = "customerId";
	public static final String INTERFACE_PROCESSING_OBJECT = "interface_processing_object";
	public static final String INTERFACE_PROCESSING_OBJECT_CONTENT = "interface_processing_object_content";
	/**
	 * Each of the three list keys has a sync flag key formed by appending SyncFlag, for example
	 * loanList and loanListSyncFlag. LOAN_SYNC_FLAG further down is a different key, syncflag.
	 */
	public static final String LOAN_LIST = "loanList";
	public static final String REPRICING_LIST = "repricingList";
	public static final String UNPROCESSED_REPRICING_LIST = "unProcessedRepricingList";
	public static final String LOAN_LIST_SYNC_FLAG = "loanListSyncFlag";
	public static final String REPRICING_LIST_SYNC_FLAG = "repricingListSyncFlag";
	public static final String UNPROCESSED_REPRICING_LIST_SYNC_FLAG = "unProcessedRepricingListSyncFlag";
	public static final String INTERFACE_PROCESSING_MT798_EVENT_HANDLER = "interface_processing_mt798_event_handler";

	/**
	 * Parameter identifiers such as this one and PARAMETER_ID_SHOWN_ACCOUNT_SUMMARY are strings
	 * beginning with P. getResourceFromDB uses an identifier of the same form.
	 */
	public static final String PARAMETER_ID_FORM_HIDDEN_SECTIONS = "P650";

	/**
	 * Class-wide cache of P131 lookups, keyed by field name. A value is either the database text,
	 * null when the single row had no DATA_1, or the sentinel "notfound" when zero or several rows
	 * matched. Nothing in this class removes entries, so database changes are seen only after the
	 * class is loaded again. The checks and puts in getResourceFromDB are separate calls, so two
	 * threads may both query a new key, and the later put wins.
	 */
	private static Map<String, String> dbCache = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * Beneficiary and external statement uploads each have a table, a _TNX table, and a plain and
	 * Tnx class in the system features package. The transaction class uses a Tnx suffix rather
	 * than a Master prefix.
	 */
	public static final String TABLE_BENEFICIARY_FILE_UPLOAD = "GTP_BENE_FILE_UPLOAD";
	public static final String TABLE_EXT_STMT_FILE_UPLOAD = "GTP_EXT_STMT_FILE_UPLOAD";
	public static final String CLASS_BENEFICIARY_UPLOAD = "com.oblatro.portal.systemfeatures.common.BeneficiaryUpload";
	public static final String CLASS_EXT_STMT_UPLOAD = "com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload";
	public static final String CLASS_EXT_STMT_UPLOAD_TNX = "com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadTnx";	
	public static final String CLASS_BENEFICIARY_UPLOAD_TNX = "com.oblatro.portal.systemfeatures.common.BeneficiaryUploadTnx";
	public static final String CLASS_RATE_TNX = "com.oblatro.portal.common.currency.RateTnx";
	public static final String TABLE_BENEFICIARY_FILE_UPLOAD_TNX = "GTP_BENE_FILE_UPLOAD_TNX";
	public static final String TABLE_EXT_STMT_FILE_UPLOAD_TNX = "GTP_EXT_STMT_FILE_UPLOAD_TNX";

	/**
	 * The credit note invoice and LS link tables have _TNX twins, and only the credit note invoice
	 * has a template table. The plain credit note table has no _TNX twin in this class.
	 */
	public static final String TABLE_PRODUCT_CN = "GTP_PRODUCT_CN";
	public static final String TABLE_PRODUCT_CN_INV = "GTP_PRODUCT_CN_INV";
	public static final String TABLE_PRODUCT_CN_INV_TNX = "GTP_PRODUCT_CN_INV_TNX";
	public static final String TABLE_PRODUCT_LS_LINK = "GTP_PRODUCT_LS_LINK";
	public static final String TABLE_PRODUCT_LS_LINK_TNX = "GTP_PRODUCT_LS_LINK_TNX";
	public static final String TABLE_TEMPLATE_CN_INV = "GTP_TEMPLATE_CN_INV";
	/**
	 * REF_ID and TNX_ID are lowercase keys. PAYROLL_TYPE resolves to payroll_type_hidden, with a
	 * hidden suffix that the field name lacks.
	 */
	public static final String REF_ID = "ref_id";
	public static final String TNX_ID = "tnx_id";
	public static final String PAYROLL_TYPE = "payroll_type_hidden";
	public static final String OLD_CTL_DTTM = "old_ctl_dttm";
	public static final String RETURN_COMMENTS = "return_comments";
	public static final String DOCUMENT_DATA_IS_DECRYPTED = "DocumentDataIsDecrypted";

	public static final String EMPTY_STRING = "";
	public static final String MESSAGE_OBJECT = "messageobject";
	/**
	 * CREATE_REPORTING is typed Object, so getTechnicalResource returns null for it, as for the
	 * other Object constants.
	 */
	public static final Object CREATE_REPORTING = "CREATE_REPORTING";
	/**
	 * The operation names from here are CamelCase action words. RETRIEVE_DATA_FROM_LISTDEF matches
	 * RETRIEVE_DATA_FROM_REPORT, declared earlier, by wording.
	 */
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
	/**
	 * The value of TREASURY_MULTIPLE_FX_SUBMISSION has no FX in it (TreasuryMultipleSubmission),
	 * while the FT and TD values name their product.
	 */
	public static final String TREASURY_MULTIPLE_FX_SUBMISSION = "TreasuryMultipleSubmission";
	public static final String TREASURY_MULTIPLE_FT_SUBMISSION = "TreasuryMultipleFTSubmission";
	public static final String TREASURY_MULTIPLE_TD_SUBMISSION = "TreasuryMultipleTDSubmission";
	public static final String RUN_DELETION = "RunDelete";
	
	public static final String HISTORY_LIST_SEARCH_ACTION = "HistoryListSearchAction";
	public static final String BATCH_INITIATION = "OpenBatchInitiationsMCList";
	public static final String BATCH_OPERATION = "LIST_BATCH_OPERATION";
	public static final String BATCH_INQUIRY_BATCH = "OpenBatchInquiryMCListBatch";
	public static final String RUN_BATCH = "RunBatch";
	
	/**
	 * SUBMIT_BATCH and SUBMIT_BATCH_MC hold the same value, and so do BATCH_INFO and
	 * OPEN_BATCH_INFO, so either name of a pair may appear in callers.
	 */
	public static final String BATCH_INQUIRY = "OpenBatchInquiryMCList";
	public static final String SUBMIT_BATCH = "SubmitBatchMC";
	public static final String BATCH_INFO = "OpenBatchInfoMCList";
	public static final String SUBMIT_BATCH_MC = "SubmitBatchMC";
	public static final String OPEN_BATCH_INFO = "OpenBatchInfoMCList";
	public static final String RUN_DELETE_BATCH = "RunDeleteBatch";
	public static final String RUN_CANCEL = "RunCancel";
	
	public static final String SAVE_CUSTOMER_BENEFICIARY_UPLOAD_MC = "OpenSaveCustomerNewBeneficiaryUploadBSFMC";
	public static final String INTERFACE_TREASURY_OPERATION = "TreasuryOperation";

	/**
	 * Both shipment schedule class names are typed Object, so they cannot be read through
	 * getTechnicalResource, unlike the String class constants. Their package is the baseline util
	 * one.
	 */
	public static final Object CLASS_SHIPMENT_SCHEDULE_TNX = "com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule";
	public static final Object CLASS_SHIPMENT_SCHEDULE = "com.oblatro.portal.openaccount.product.baseline.util.MasterShipmentSchedule";
	/**
	 * PAYMENT_TERM_CODE holds the same value as BASELINE_UPLOAD_PAYMENT_TERM_CODE,
	 * payment_term_code. PAYMENT_TERM_DESC resolves to payment_term_description, with the word
	 * spelt out.
	 */
	public static final String PAYMENT_TERM_DETAILS = "payment_term_details";
	public static final String PAYMENT_TERM_DESC = "payment_term_description";
	public static final String PAYMENT_TERM_CODE = "payment_term_code";
	public static final String ORIGINAL_AMOUNT = "original_amt";
	public static final String SOURCE_CURRENCY = "src_curr";
	public static final String DESTINATION_CURRENCY = "dest_curr";
	public static final String MODULE_AJAX = "module_ajax";
	/**
	 * GETVALIDATIONUSERSPOPUP is the only field here whose name has no underscores, and its value
	 * keeps the CamelCase action name.
	 */
	public static final String GETVALIDATIONUSERSPOPUP = "GetValidationUsersPopup";
	public static final String IS_CHECKED = "checked";
	
	/**
	 * Structure, sub group and balancing group each have a _TNX twin. The account sub group pair
	 * is split: its _TNX is declared after the class constants.
	 */
	public static final String TABLE_GTP_LIQ_STRUCTURE = "GTP_LIQ_STRUCTURE";
	public static final String TABLE_GTP_LIQ_STRUCTURE_TNX = "GTP_LIQ_STRUCTURE_TNX";
	
	public static final String TABLE_GTP_LIQ_SUB_GROUP = "GTP_LIQ_SUB_GROUP";
	public static final String TABLE_GTP_LIQ_SUB_GROUP_TNX = "GTP_LIQ_SUB_GROUP_TNX";
	
	public static final String TABLE_GTP_LIQ_BAL_GROUP = "GTP_LIQ_BAL_GROUP";
	public static final String TABLE_GTP_LIQ_BAL_GROUP_TNX = "GTP_LIQ_BAL_GROUP_TNX";
	
	public static final String TABLE_GTP_LIQ_ACCT_SUB_GRP = "GTP_LIQ_ACCT_SUB_GROUP";
	
	/**
	 * The liquidity classes live in the cash lbo common package as base and Tnx pairs, where the
	 * transaction class carries a Tnx suffix instead of the Master prefix used by the product
	 * classes.
	 */
	public static final String CLASS_POOLING_STRUCTURE = "com.oblatro.portal.cash.product.lbo.common.PoolingStructure";
	public static final String CLASS_POOLING_STRUCTURE_TNX = "com.oblatro.portal.cash.product.lbo.common.PoolingStructureTnx";
	
	public static final String CLASS_BALANCING_GROUP = "com.oblatro.portal.cash.product.lbo.common.BalancingGroup";
	public static final String CLASS_BALANCING_GROUP_TNX = "com.oblatro.portal.cash.product.lbo.common.BalancingGroupTnx";
	
	public static final String CLASS_BALANCING_SUB_GROUP = "com.oblatro.portal.cash.product.lbo.common.BalancingSubGroup";
	public static final String CLASS_BALANCING_SUB_GROUP_TNX = "com.oblatro.portal.cash.product.lbo.common.BalancingSubGroupTnx";
	
	/**
	 * CLASS_BALANCING_ACCOUNT names the AccountSubGroup class, which matches the
	 * GTP_LIQ_ACCT_SUB_GROUP tables by wording rather than by field name.
	 */
	public static final String CLASS_BALANCING_ACCOUNT = "com.oblatro.portal.cash.product.lbo.common.AccountSubGroup";
	public static final String CLASS_BALANCING_ACCOUNT_TNX = "com.oblatro.portal.cash.product.lbo.common.AccountSubGroupTnx";
	
	public static final String TABLE_GTP_LIQ_ACCT_SUB_GRP_TNX = "GTP_LIQ_ACCT_SUB_GROUP_TNX";
	
	public static final String LOAN_SYNC_FLAG = "syncflag";
	public static final String BACK_TO_BACK_LC = "BACK_TO_BACK";
	public static final String DATE_TIME_FORMAT = "DATE_TIME_FORMAT";

	public static final String DATE_FORMAT = "DATE_FORMAT";
	/**
	 * The first two message texts end in a space, so text appended to them is separated by that
	 * space. The resource-closing message does not end in a space.
	 */
	public static final String SQL_EXCEPTION_MSG = "SQL exception occured ";
	public static final String EXCEPTION_MSG = "exception occured ";
	public static final String CLOSING_RESOURCE_ERROR_MSG = "Error in closing resource";

	/**
	 * TABLE_FSCM_PROGRAM matches CLASS_FSCM_PROGRAM by wording. No sequence named for it is
	 * declared here.
	 */
	public static final String TABLE_FSCM_PROGRAM = "GTP_FSCM_PROGRAM";
	public static final String REFERENCE_IDS= "referenceids";
	public static final String MESSAGE = "message";
	public static final String PERCENTAGE_VALUE = "percentage_value";
	public static final String VALUE_DATE_UNSIGNED = "value_date_unsigned";
	public static final String MULTI_LIST_FINANCING = "MULTI_LIST_FINANCING";	
	public static final String IS_MULTIBANK ="isMultiBank";
	/**
	 * The screen values end in Screen, unlike the option values. For example, BK_LNRPN_SCREEN is
	 * LoanScreen, while BK_LNRPN_OPTION below is BK_LOAN_REPRICING.
	 */
	public static final String SE_SEEML_SCREEN = "SecureEmailScreen";
	public static final String BK_LNRPN_SCREEN = "LoanScreen";
	
	public static final String TABLE_LARGE_PARAM_KEY_TNX = "GTP_LARGE_PARAM_KEY_TNX";	
	public static final String TABLE_LARGE_PARAM_DATA_TNX = "GTP_LARGE_PARAM_DATA_TNX";
	
	public static final String CLASS_PRODUCT_LN_FILE = "com.oblatro.portal.product.ln.common.LoanFile";
	public static final String BANK_ABBV_NAME="bank_abbv_name";
	/**
	 * EL_12_OPTION and EL_19_OPTION carry numbers only in their field names; their values are the
	 * words TRANSFER and ASSIGNEE.
	 */
	public static final String EL_12_OPTION = "TRANSFER";
	public static final String EL_19_OPTION = "ASSIGNEE";
	public static final String USER_BANK_TIME_ZONE = "user_bank_time_zone";
	/**
	 * SESSION_USER_BANK_TIME_ZONE is a dotted session attribute name, while USER_BANK_TIME_ZONE
	 * above is the plain key, so they are different strings.
	 */
	public static final String SESSION_USER_BANK_TIME_ZONE = "turbine.AccessControlList.userBankTimeZone";
	public static final String BK_LNRPN_OPTION = "BK_LOAN_REPRICING";
	public static final String FACILITY_INQUIRY_OPERATION = "FACILITY_INQUIRY";
	public static final String LOAN_REJECTED_OPERATION = "TRANSACTION_MAINTENANCE";
	public static final String ALING_POP_UP_VALUE = "ALING_POP_UP_VALUE";
	public static final String LN_NO_LOAN_ALIAS="no_loan_alias";
	/**
	 * These four values are display texts containing spaces and parentheses, and are compared as
	 * whole strings, so any change of wording changes what they match.
	 */
	public static final String LN_PRINCIPAL_PLUS_INTEREST="Fixed Principal Plus Interest Due";
	public static final String LN_PRICIPAL_ONLY="Principal Only";
	public static final String LN_BULLET="Principal Only with Bullet at Maturity";
	public static final String LN_FIXED_PAYMENT="Fixed Payment (Principal and Interest)";
	public static final String SUBLIMIT_CHECK="is_sublimit_present";
	/**
	 * LN_FACILITY_ID resolves to bo_facility_name, a name key rather than an id. LOAN_ALIAS
	 * resolves to borefid.
	 */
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
	 * Access types are single letters: B for block, V for view, and A for the edit type rather
	 * than E.
	 */
	public static final String LN_BLOCK_ACCESS_TYPE ="B";
	public static final String LN_VIEW_ACCESS_TYPE ="V";
	public static final String LN_EDIT_ACCESS_TYPE ="A";

	public static final String PARAMETER_ID_SHOWN_ACCOUNT_SUMMARY = "P371";
	public static final String STATIC_BENEFICIARY_ABBV_NAME = "static_beneficiary_abbv_name";

	/**
	 * SINGLE_REPAY_ACTION_CODE_01 and BULK_REPAYMENT_SETTLE_NOW are both "01", with settle later
	 * as "02". A raw "01" can be read only in the context it came from.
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
	
	public static final String JS_VOID_HREF_STRING ="javascript:void(0);return false;";
	/**
	 * The product counterparty object data values shorten to CPTY_OBJDATA, while the template one
	 * below spells out CPTY_OBJECTDATA.
	 */
	public static final String TABLE_PRODUCT_COUNTERPARTY_OBJECTDATA_TNX = "GTP_PRODUCT_CPTY_OBJDATA_TNX";
	public static final String TABLE_PRODUCT_COUNTERPARTY_OBJECTDATA = "GTP_PRODUCT_CPTY_OBJDATA";
	public static final String TABLE_TEMPLATE_CPTY_OBJECTDATA = "GTP_TEMPLATE_CPTY_OBJECTDATA";
	/**
	 * This value begins with a space and a colon, so text it is appended to keeps that separator.
	 * Trimming it would change the resulting string.
	 */
	public static final String UPLOAD_SIMPLIFIED_DUPLICATE_CUST_REF_KEY = " : DUPCustRef";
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
		// Returns a fixed domain name that does not depend on any state of this class.
		return "technical";
	}

	/**
	 * Resolves a field name of this class to its text. A single P131 row found by
	 * getResourceFromDB wins; otherwise the String field with exactly that name supplies the
	 * value. For example, "TABLE_USER" returns "GTP_USER", or the row's DATA_1 text when one row
	 * is keyed TABLE_USER. It returns null for unknown names, non-String fields and reflection
	 * failures. Code that reads a constant directly never sees a database override.
	 */
	public static String getTechnicalResource(String key) {
		// The database path runs first on every call, but after the first lookup its answer,
		// including a miss, comes from dbCache.
		String resourceKey = getResourceFromDB(key);
		if(resourceKey != null)
		{
			return resourceKey;
		}
		else
		{
			try {
				// getDeclaredField finds only fields declared in this class, not inherited ones,
				// and matches the name exactly, so "table_user" fails and ends in the catch.
				Field field = TechnicalResourceProvider.class.getDeclaredField(key);
				// The exact type check rejects Object-typed fields even when they hold a string.
				// It also returns null for LOG, dbCache and the String array, so those objects are
				// never handed out.
				if (! field.getType().equals(String.class)) {
					return null;
				}
				// Passing null as the target works because every field read here is static. For
				// TIME_IN_MILLI_SEC this returns its value at this moment.
				return (String) field.get(null);
			} catch (Exception e) {
				// An unknown name (NoSuchFieldException) and any other reflection error end here.
				// The trace is logged only at debug level, so a misspelt key silently returns
				// null.
				if (LOG.isDebugEnabled()) LOG.debug("Key not found: " + key, e);
				return null;
			} 
		}
	}

	/**
	 * This Method gets the Technical Resource from Parameter Id(P131) DB.
	 */
	private static String getResourceFromDB(String key) {
		String result = null;
		// A cached key never reaches the database again. "notfound" marks an earlier miss, so the
		// result stays null and the caller falls back to the field value. A database value that is
		// literally notfound is therefore treated as a miss.
		if (dbCache.containsKey(key)) {
			if (!"notfound".equals(dbCache.get(key))) {
				result = dbCache.get(key);
			}
		} else {
			// A fresh ParameterKey is built for each uncached key, so nothing carries over from
			// earlier lookups.
			ParameterKey keys = new ParameterKey();
			// The branch code and company id are fixed here, not taken from any caller, so one set
			// of P131 rows answers every caller.
			keys.setBrch_code("00001");
			keys.setCompany_id("*");
			keys.setParm_id("P131");
			// KEY_1 carries the requested field name, and DATA_1 of the matched row carries the
			// replacement text.
			keys.addKey("KEY_1", key);
			try {
				List<ParameterData> paramSet = ParameterData.retrieveAllParameterSet(keys);
				// Only exactly one row counts as an override. If two rows are keyed TABLE_USER,
				// both are ignored, "notfound" is cached, and the caller uses the field value.
				if (paramSet.size()==1) {
					result = paramSet.get(0).getData("DATA_1");
					// The result is cached even when it is null, so a row with no DATA_1 is not
					// queried again and the caller falls back to the field each time.
					dbCache.put(key, result);
				} else {
					dbCache.put(key, "notfound");
				}
			} catch (Exception ee) {
				// On a failure nothing is cached, so the next call for the same key queries again.
				// The result stays null, which sends the caller to the field value.
				if (LOG.isDebugEnabled())
					LOG.debug("Exception in getBindingCodeResource method in BindingCodesResourcesProvider", ee);
			}
		}
		return result;
	}

}
