package com.oblatro.portal.core.util;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;

/**
 * This class is meant to hold some static constants to be used for
 * retrieving properties from the portlet resources.
 * 
 */

public class JetspeedResources {

	public static final String SINGLETON_HANDLE  = "jetspeed.jetspeedresources";
	
	/**
	 * Each constant here is a configuration key, not a value. The getters below look it up in
	 * Turbine's configuration on every call, so an edited property takes effect wherever it is
	 * next read. The getter chosen for a key decides how an entry with several values is read.
	 */
	public static final String SITE_HEADER_LOGO_KEY = "site.header.logo";
	public static final String SITE_HEADER_WELCOME_KEY = "site.header.welcome";
	public static final String SITE_FOOTER_LOGO_KEY = "site.footer.logo";
	public static final String SITE_HEADER_SPACER = "site.header.spacer";
    public static final String DEFAULT_HEADER = "site.header.default";
	public static final String DEFAULT_CHARSET = "locale.default.charset";
	
	/** Flag to be set during development if you want to display the localization keys used in the pages */
	public static final String LOCALIZATION_DISPLAY_KEYS = "localization.display.keys";
	
	/** Defines the default doctype for page templates */
	public static final String DEFAULT_DOCTYPE = "default.doctype";
	
	/** Defines the css url to be used for calendars (time and date selector) */
	public static final String CALENDAR_CSS = "site.calendar.css.url";
	
	/** Defines the dojo theme to use throughout the application, datepickers, portals etc... */
	public static final String DOJO_CSS_THEME = "dojo.css.theme";
	
	/** Defines the dijit theme to use throughout the application, tabcontainer etc... */
	public static final String DOJO_CSS_BASE_THEME = "dojo.css.base.theme";

	/** Defines the dojo mode (DEBUG, DEBUG_ALL , PROD)to use throughout the application */
	public static final String DOJO_DEBUG_MODE = "dojo.mode";

	/** Defines the dojo firebug lite url according to the mode */
	public static final String DOJO_FIREBUG_LITE = "dojo.firebuglite";
	
	/** Defines paths to the dojo modules source files */
	public static final String DOJO_MODULES_SRC_LIST = "dojo.modules.paths";
	/** Defines the dojo debug mode source paths  */
	public static final String DOJO_MODULES_SRC_DEBUG_LIST = "dojo.modules.paths.debug";
	
	/** Defines modules that are included in dojo.js by default */
	public static final String DOJO_MODULES_DEFAULT_LIST = "dojo.modules.default";
	
	/** Defines modules that are included in dojo build by default */
	public static final String DOJO_LAYERS_DEFAULT_LIST = "dojo.layers.default";
	/** Defines custom dojo modules included in layers */
	public static final String DOJO_LAYERS_CUSTOM_LIST = "dojo.layers.custom";

	/** the path to the Dojo Grid theme to be used */
	public static final String DOJO_CSS_GRID_THEME = "dojo.css.grid.theme.url";
	
	/** Defines the default path to dojo.css */
	public static final String DOJO_CSS_DEFAULT = "dojo.css.default.url";
	
	/** Defines the default path to Dojo Grid theme to be used */
	public static final String DOJO_CSS_GRID_DEFAULT = "dojo.css.grid.default.url";
	
	/** Defines the default Dojo CDN URL */
	public static final String DOJO_CDN_URL = "dojo.cdn.url";
	
	/** This global key for defining the image url for the favicon of the site */
	public static final String FAVICON_IMG = "site.favicon.url";
	
    /** This is the key how to retrieve the default profiler implementation
        fully qualified name */
    public static final String PROFILER_DEFAULT_CLASSNAME_KEY = "profiler.default.classname";
    
    /** This is the key how to retrieve the profiler configuration
        fully qualified name */
    public static final String PROFILER_CONFIGURATION_KEY = "profiler.configuration";

    /** This is the key how to retrieve the default portletcontrol implementation
        fully qualified name */
    public static final String PORTLETCONTROL_DEFAULT_CLASSNAME_KEY = "portletcontrol.default.classname";

    /** This is the key how to retrieve the default portletcontroller implementation
        fully qualified name */
    public static final String PORTLETCONTROLLER_DEFAULT_CLASSNAME_KEY = "portletcontroller.default.classname";

	/** The padding between portlet (in pixels) for the Default Portlet Controller */
	public static final String PORTLET_PIXEL_PADDING = "defaultportletcontroller.pixelPadding";	

	/** The padding between portlet (in percentage) for the Default Portlet Controller */
	public static final String PORTLET_PERCENTAGE_PADDING = "defaultportletcontroller.percentagePadding";	
	
    /** This is the key to access the absolute path to the cache directory (for portlets and full page caches) */
    public static final String CACHE_DIRECTORY_KEY = "cache.directory";

    /** This is the path to the cache directory from the site's root directory as seen by a browser */    
    public static final String PUBLIC_CACHE_URL_KEY = "public.cache.url";
    
    /**
     * DefaultPortletRenderer parameter name for the portal page width.
     */
    public static final String DEFAULTPORTLETCONTROL_WIDTH_KEY = "defaultportletcontrol.width";
    
    /**
     * Number of portlet columns HTML table to stack the portlets into.
     */
    public static final String DEFAULTPORTLETCONTROLLER_NUMCOLUMNS_KEY =   "defaultportletcontroller.numcolumns";

    /**
     * Portal page width for the Default<code>PortletController</code>.
     */
    public static final String DEFAULTPORTLETCONTROLLER_WIDTH_KEY = "defaultportletcontroller.width";
    
    /**
     * Default portlet rendering portlet URL key.
     */
    public static final String THIRDPARTY_PORTLETRENDERER_URL_KEY = "thirdparty.portletrenderer.url";

    /**
     * Default portlet rendering caption key.
     */
    public static final String THIRDPARTY_PORTLETRENDERER_CAPTION_KEY = "thirdparty.portletrenderer.caption";    

    /** When displaying portlets, disables the stripping out of certain HTML tags 
     *  found in the head section of the portlet (many can't be displayed properly
     *  from within a portal anyway)
     */ 
    public static final String PORTLETMARKUP_ALL_KEY = "portletmarkup.all";
        
    /** This is the URL to the XSLT file that converts the PortletBrowser that 
     * provides previews/overview iframe content on the right side of the 
     * browser (so that you can only see the CONTENT and NOT action links).
     */        
    public static final String CONTENTFEEDS_STYLESHEET_URL_KEY = "contentfeeds.stylesheet.url";
    
    /** This flag always forces feed content fetching without checking the cache */
    public static final String CONTENTFEEDS_FETCHALL_KEY = "contentfeeds.fetchall";

    /**
     *  This key is for setting the number of Portlets per tab 
     *  (max) those who's previews should be displayed in the PortletBrowser
     *  window on the right side of the browser;
     */ 
    public static final String CONTENTFEEDS_PORTLETBROWSER_PREVIEW_MAXPORTLETS_KEY = 
        "contentfeeds.portletbrowser.preview.maxportlets";

    /** This key is for setting the number of Portlet and folders per tab (max)
     * on the overview panel of the PortletBrowser window on the right side of
     * the browser.
     */
    public static final String CONTENTFEEDS_PORTLETBROWSER_OVERVIEW_MAXPORTLETS_KEY = 
        "contentfeeds.portletbrowser.overview.maxportlets";
            
    public static final String CONFIGURATION_DIRECTORY_KEY = "configuration.directory";

    public static final String CONTENT_ROOT_URL_KEY = "content.root.url";

    /**
     * If this flag is enabled, it will redirect the user to Login page eventhough any authenticated.
     * It will iterate the page everytime and check for authentication details
     * 
     */
	public static final String ENABLE_USERAUTHENTICATION = "enable.userauthentication";
	
	/**
	 * If enabled, it will check for additional authentication details and redirect them to update 
	 * their profile with their particular details.
	 */
	public static final String USER_ADDITIONAL_DETAILS="enable.useradditionaldetails";

	
    /** This is the key to acces the absolute path to the temp directory */
    public static final String TEMP_DIRECTORY_KEY = "temp.directory";
    
    /** This is the property key to access the default screenname for the admin */
    public static final String ADMIN_USERNAME_KEY = "admin.username";
    
    /** If enabled, the contextHandler.xml and localization.xml of Daemonable classes that extend HttpServlet are processed  */
    public static final String DAEMON_ENTRY = "daemon.entry";
    
    /**
     * This is the default user folder used as the base layout for new users.
     * either by admins in the admin portlets or during auto-create users.
     */
    public static final String PSML_DEFAULT_USER_KEY = "psml.base.username";    
    
    public static final String PSML_REGISTRY_URL_KEY = "psml.registry.url";
    
    public static final String NAVIGATIONS_TOP_KEY = "navigations.top";
    
    public static final String NAVIGATIONS_TOP_TEMPLATE_KEY = "services.GTPDefaultTemplateService.default.navigation.top";
    
    public static final String NAVIGATIONS_BOTTOM_KEY = "navigations.bottom";

    public static final String NAVIGATIONS_BOTTOM_TEMPLATE_KEY = "services.GTPDefaultTemplateService.default.navigation.bottom";
    
    /** This property key determines if an entity should automatically 
     *  create portlets for the service's available in the datasource
     *  or if it should rely on the DB to provide the service portlets
     */
    public static final String AUTOCREATE_PORTLETS_KEY = "autocreate.portlets";
    
    /** This property key determines if an entity should
     *  be required to have the content provider in the cache (on disk file)
     *  before setting it up in the cache
     */
    public static final String CACHE_REQUIRE_CACHED_KEY = "cache.require.cached";
       
    /** Cache validity time */
    public static final String CACHE_TIME_VALIDITY_KEY = "cache.time.validity";    
    
    /** Content provider list key */
    public static final String CONTENT_PROVIDER_LIST_KEY = "content.provider.list";
    
    public static final String THREADPOOL_INIT_COUNT_KEY = "threadpool.init.count";
    public static final String THREADPOOL_MAX_COUNT_KEY = "threadpool.max.count";
    public static final String THREADPOOL_MINSPARE_COUNT_KEY = "threadpool.minspare.count";
    
    public static final String DEFAULT_TITLE_KEY = "metadata.default.title";
    public static final String DEFAULT_DESCRIPTION_KEY = "metadata.default.description";
    public static final String DEFAULT_IMAGE_KEY = "metadata.default.image";    
    public static final String LANGUAGES_KEY = "languages";
    public static final String LEGAL_ID_TYPES = "legal_id_types";
    
    public static final String MODULES_KEY = "modules";
    
    // PDF Report Logo Property
    public static final String PDF_LOGO_DYNAMIC = "gtp.pdf.logo.dynamic";
    public static final String CHART_BACKGROUND_IMAGE_PDF = "lists.chart.background.pdf.image";
    public static final String CHART_BACKGROUND_IMAGE_SCREEN = "lists.chart.background.screen.image";
    public static final String CHART_BACKGROUND_COLOR = "lists.chart.background.color";
    public static final String CHART_TITLE_COLOR = "lists.chart.title.color";
    public static final String CHART_TITLE_WIDTH = "lists.chart.title.width";
    public static final String CHART_FONT_TITLE_NAME = "lists.chart.title_font_name";
    public static final String CHART_FONT_TITLE_SIZE = "lists.chart.title_font_size";
    public static final String CHART_FONT_TITLE_TYPE = "lists.chart.title_font_type";
    public static final String CHART_FONT_NAME = "lists.chart.general_font_name";
    public static final String CHART_FONT_SIZE = "lists.chart.general_font_size";
    public static final String CHART_FONT_TYPE = "lists.chart.general_font_type";
    public static final String CHART_TITLE_HEIGHT  = "lists.chart.title.height";
    public static final String CHART_LABEL_FORMAT = "lists.chart.label.format";
    public static final String CHART_DOMAIN_GRIDLINE_COLOR = "lists.chart.domaingridline.color";
    public static final String CHART_DOMAIN_RANGE_LINE_COLOR = "lists.chart.rangegridline.color";
    public static final String CHART_SHADOW_COLOR = "lists.chart.shadow_color";
    public static final String CHART_LABEL_COLOR = "lists.chart.label.paint_color";
    public static final String CHART_LABEL_OUTLINE_COLOR = "lists.chart.label.outline_color";
    public static final String CHART_COLOR_1 = "lists.chart.color_1";
    public static final String CHART_COLOR_2 = "lists.chart.color_2";
    public static final String CHART_COLOR_3 = "lists.chart.color_3";
    public static final String CHART_COLOR_4 = "lists.chart.color_4";
    public static final String CHART_COLOR_5 = "lists.chart.color_5";
    public static final String CHART_COLOR_6 = "lists.chart.color_6";
    public static final String CHART_COLOR_7 = "lists.chart.color_7";
    public static final String CHART_COLOR_8 = "lists.chart.color_8";
    public static final String CHART_COLOR_9 = "lists.chart.color_9";
    public static final String CHART_HIERARCHY_MONTH_FORMAT = "lists.chart.hierarchy.month.format";
    public static final String CHART_HIERARCHY_YEAR_FORMAT = "lists.chart.hierarchy.year.format";
	public static final String CHART_WIDTH  = "lists.chart.width";
	public static final String CHART_HEIGHT = "lists.chart.height";
	public static final String CHART_HEIGHT_PDF = "lists.chart.pdf.height";
    public static final String FORWARD_OPTION = "forward.enable";

    public static final String DEFAULT_CUSTOMER_STATUS = "default.customer.status";
    public static final String DEFAULT_CUSTOMER_USER_STATUS = "default.customer.user.status";
    public static final String CUSTOMER_USER_STATUS_UPDATE = "customer.user.status.update";


    public static final String NEW_CUSTOMER_STATUS_ENABLED = "new.customer.status.enabled";
    public static final String NEW_USER_STATUS_ENABLED = "new.user.status.enabled";

    /***
     * Generic - Account Statement
     */

    public static final String ACCOUNT_STATEMENT_SEARCH_PERIOD = "account.statement.search.period";

    /**
     * Generic - Account Statement
     */

    public static final String ACCOUNT_STATEMENT_PDF_RECORD_LIMIT = "account.statement.pdf.limit";

    /**
     * Generic - Account Statement
     */

    public static final String ACCOUNT_STATEMENT_SEARCH_TYPE = "account.statement.account.types";
    
    
    /***
     * Customer - Enhancement - Address Fields in CMS
     */

    public static final String CUSTOMER_ADDRESSFIELD_DISPLAY_EXTENDED = "customer.addressfield.display.extended";
    
    /***
     * Customer - Enhancement - List Inactive Credit Facility in Account Summary
     */

    public static final String CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY = "customer.inactive.accountsummary.display";
    
    /***
     * Backoffice Loan amount negation
     */
    public static final String BO_NEGATE_LOAN_AMOUNT = "services.backoffice.loanaccount.amount.convert";
 
    public static final String ROUNDING_MODE = "amount.conversion.roundingmode";
    
    //Default Value for number of decimals to use when rounding.
    public static final String RATE_SCALE_DECIMALS = "fxrate.round.value";
    
    public static final String ACCOUNT_NUMBER_LENGTH = "accountnumber.length"; 

    public static final String FXRATE_TOTAL_SIGNIFICANT_DIGIT = "fxrate.total.significant.digit.value";
    // Default value for the FX Rates precedence.
    public static final String FXRATE_PRECENDENCE = "fxrate.precedence.value";


    //for defining the name of the time to live parameter in the context definition
    public static final String TIME_TO_LIVE = "_TimeToLive";
    
    public static final String CONTENT_ENCODING_KEY = "content.defaultencoding";
   
    // Property to enable makerchecker feature
    public static final String MAKER_CHECKER = "makerchecker.enabled";
    
    // Property configured in server for RestService for enabling stateful session
    public static final String RESTAPI_STATEFUL = "restapi.stateful.enabled";

    // Property to enable Dual Control feature by default. 
    public static final String DUAL_CONTROL_ENABLED_DEFAULT = "dualControl.enabled.default";
    
    // Values of the dojo mode
    public static final String DOJO_DEBUG_ALL = "DEBUG_ALL";
    public static final String DOJO_DEBUG = "DEBUG";
    public static final String DOJO_PROD = "PROD";
    
    /*
     *	For the new reference Back Office entries
     */
    public static final String REFERENCE_BACK_OFFICE_ENABLED = "reference.backoffice.enabled";
    public static final String REFERENCE_EMPTY_BACK_OFFICE_USE_REFERENCE = "reference.empty.backoffice.use.reference";
    public static final String REFERENCE_BACK_OFFICE_1 = "reference.backoffice1.type";
    public static final String REFERENCE_BACK_OFFICE_1_VALIDATION = "reference.backoffice1.validation";
    public static final String REFERENCE_BACK_OFFICE_2 = "reference.backoffice2.type";
    public static final String REFERENCE_BACK_OFFICE_2_VALIDATION = "reference.backoffice2.validation";
    public static final String REFERENCE_BACK_OFFICE_3 = "reference.backoffice3.type";
    public static final String REFERENCE_BACK_OFFICE_3_VALIDATION = "reference.backoffice3.validation";
    public static final String REFERENCE_BACK_OFFICE_4 = "reference.backoffice4.type";
    public static final String REFERENCE_BACK_OFFICE_4_VALIDATION = "reference.backoffice4.validation";
    public static final String REFERENCE_BACK_OFFICE_5 = "reference.backoffice5.type";
    public static final String REFERENCE_BACK_OFFICE_5_VALIDATION = "reference.backoffice5.validation";
    public static final String REFERENCE_BACK_OFFICE_6 = "reference.backoffice6.type";
    public static final String REFERENCE_BACK_OFFICE_6_VALIDATION = "reference.backoffice6.validation";
    public static final String REFERENCE_BACK_OFFICE_7 = "reference.backoffice7.type";
    public static final String REFERENCE_BACK_OFFICE_7_VALIDATION = "reference.backoffice7.validation";
    public static final String REFERENCE_BACK_OFFICE_8 = "reference.backoffice8.type";
    public static final String REFERENCE_BACK_OFFICE_8_VALIDATION = "reference.backoffice8.validation";
    public static final String REFERENCE_BACK_OFFICE_9 = "reference.backoffice9.type";
    public static final String REFERENCE_BACK_OFFICE_9_VALIDATION = "reference.backoffice9.validation";
    public static final String REFERENCE_BACK_OFFICE_DUPLICATE = "reference.backoffice.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_1 = "reference.backoffice1.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_2 = "reference.backoffice2.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_3 = "reference.backoffice3.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_4 = "reference.backoffice4.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_5 = "reference.backoffice5.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_6 = "reference.backoffice6.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_7 = "reference.backoffice7.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_8 = "reference.backoffice8.allow_duplicates";
	public static final String REFERENCE_BACK_OFFICE_DUPLICATE_9 = "reference.backoffice9.allow_duplicates";
	public static final String REPORT_DUPLICATE_COLUMNS_ALLOWED ="report.duplicate.columns.allowed";
	public static final String REFERENCE_MULTI_BANK_DUPLICATE = "reference.multibank.allow_duplicates";
	
    /*
     *	Fixed deposit account in cash portlet
     */
    public static final String TD_PLACEMENT_ACCOUNT_ENABLED = "td.placementaccount.enabled";

    /*
     *	Fund Transfer for field in transfer transations
     */	
	public static final String FT_FR_DISPLAY = "services.fundtransfer.fi.remittance.display";
	public static final String NON_PAB_ALLOWED = "non.pre.approved.beneficiary.allowed";
	
	/*
	 *	Display of intermediary bank details for queued transfer service class
	 */
	public static final String MT103_INTER_BANK_DETAILS_DISPLAY = "remitt.mt103.enable.intermediary.bank.details";
	public static final String MT101_INTER_BANK_DETAILS_DISPLAY = "remitt.mt101.enable.intermediary.bank.details";
	
	public static final String CUSTOMER_MT103_CHARGE_ACC_SHOW = "customer.MT103.charge_account.show";
	/*
	 *	Display of intermediary bank details for non-queued transfer service class
	 */
	public static final String FI103_INTER_BANK_DETAILS_DISPLAY = "remitt.fi103.enable.intermediary.bank.details";
	public static final String FI202_INTER_BANK_DETAILS_DISPLAY = "remitt.fi202.enable.intermediary.bank.details";

	
	/*
	 * Display of Checkboxes in Transaction Confirmation Page 
	 */
	public static final String TRANSACTION_CONFIRMATION_DETAILS_ENABLED = "transaction.confirmation.details.enabled";

    /*
     *	Password history check range
     */
    public static final String PASSWORD_HISTORY_CHECK_RANGE = "services.GTPSecurityService.secure.passwords.checkhistory";
    
	/*
	 * Password migration completed flag 
	 */
	public static final String PASSWORD_MIGRATION_COMPLETED ="password.migration.completed";
	
    /*
     *	Password length requirement
     */
    public static final String PASSWORD_VALUE_LENGTH = "password.value.length";
    
    /*
     *	Crtyptographic algorithm
     */
    public static final String CRYPTOGRAPHIC_SERVICE_ALGORITHM = "services.CryptoService.algorithm";
    
    /**
     * Generic
     * Beneficiary Name and Address Field Regular Expression Pattern
     */
	public static final String BENEFICIARY_VALIDATION_REGEX = "beneficiary.validation.regex";
	
	/**
	 * Generic
	 * Counterparty Email Address Field Regular Expression Pattern
	 */
	public static final String COUNTERPARTY_EMAILID_VALIDATION_REGEX = "counterparty.validation.emailid.regex";
	
	public static final String SWIFT_VALIDATION_REGEX = "swift.validation.regex";

    public static final String SWIFT_VALIDATION_REGEX_ZCHAR = "swift.validation.regex.zchar";
    /*
     * Generic - Customer References Cash, Trade and Trade Amendment
     */
	public static final String CUSTOMER_REFERENCE_CASH_VALIDATION_REGEX = "customer.reference.cash.validation.regex";
	public static final String CUSTOMER_REFERENCE_CASH_LENGTH = "customer.reference.cash.length";
	public static final String CUSTOMER_REFERENCE_TRADE_VALIDATION_REGEX = "customer.reference.trade.validation.regex";	
	public static final String CUSTOMER_REFERENCE_TRADE_LENGTH = "customer.reference.trade.length";
	public static final String APPLICANT_REFERENCE_LENGTH = "applicant.reference.length";
	public static final String SHIPMENT_NAMED_PLACE_LENGTH = "shipment.named.place.length";

	/**
	 * Generic
	 * FSCM Module Common References
	 */
	public static final String CUSTOMER_REFERENCE_FSCM_VALIDATION_REGEX = "customer.reference.fscm.validation.regex";
	public static final String CUSTOMER_REFERENCE_FSCM_LENGTH = "customer.reference.fscm.length";

	/**
	 * Generic
	 * FSCM PO Module Reference
	 */
	public static final String CUSTOMER_REFERENCE_PO_VALIDATION_REGEX = "customer.reference.po.validation.regex";
	public static final String CUSTOMER_REFERENCE_PO_LENGTH = "customer.reference.po.length";

	/**
	 * Generic
	 * FSCM Treasury Module Reference
	 */
	public static final String CUSTOMER_REFERENCE_TREASURY_VALIDATION_REGEX = "customer.reference.treasury.validation.regex";
	public static final String CUSTOMER_REFERENCE_TREASURY_LENGTH = "customer.reference.treasury.length";
	/*
     * Generic - Search Engine
     */
	public static final String BO_REFERENCE_LENGTH_PRODUCT = "gtp.boref.length.prod";
	/*
     * Generic - maximum allowed company name
     */
	public static final String MAXIMUM_ALLOWED_COMP_NAME = "maximum.allowed.company.name";
	/*
     * Generic - Search Engine
     */
	public static final String BO_REFERENCE_VALIDATION_PRODUCT = "gtp.boref.length.regex";
	
	/**
	 * Generic
	 * Beneficiary Address Field Regular Expression Pattern
	 */
	public static final String BENEFICIARY_VALIDATION_ADDRESS_REGEX = "beneficiary.validation.address.regex";	
	
	/**
	 * User Listing Search with wildcard
	 */
	public static final String USER_ENTITY_SEARCH_WITH_WILDCARD ="user.entity.search.with.wildcard";
	
	
	/**
	 * Beneficiary IBAN Validation Included Products
	 */
	public static final String BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS = "beneficiary.IBANvalidation.included.products";
	/**
	 * Customer Profile Charge Account Enabled
	 */
	public static final String CUSTOMER_PROFILE_CHARGE_ACCOUNT_ENABLED = "customer.profile.charge_account.enabled";
	
	/**
	 * Customer Profile Charge Account Mandatory
	 */
	public static final String CUSTOMER_PROFILE_CHARGE_ACCOUNT_MANDATORY = "customer.profile.charge_account.mandatory";
	/**
	 * Customer Entities Charge Account Enabled
	 */
	public static final String CUSTOMER_ENTITIES_CHARGE_ACCOUNT_ENABLED = "customer.entities.charge_account.enabled";
	
	/**
	 * Customer Entities Charge Account Mandatory
	 */
	public static final String CUSTOMER_ENTITIES_CHARGE_ACCOUNT_MANDATORY = "customer.entities.charge_account.mandatory";
	
	/**
	 * BankGroup Transaction on Bank
	 */
	public static final String ALLOW_BANKGROUP_BANKS = "allow.bankgroup.bank.operation";
	
	// Flag to notify approved finance request to buyer
	public static final String APPROVED_FINANCE_REQUEST_BUYER_NOTIFICATION = "fscm.finance.request.buyer.notification.enabled";
	
	/*
	 * Flag to notify Dealer finance request to buyer
	 */
	public static final String DEALER_FINANCE_REQUEST_BUYER_NOTIFICATION = "fscm.dealer.finance.request.buyer.notification.enabled";
	
	/*
	 * Flag to notify Invoice finance request to buyer
	 */
	public static final String INVOICE_FINANCE_REQUEST_BUYER_NOTIFICATION = "fscm.invoice.finance.request.buyer.notification.enabled";
	
	/**
	 * Notes Collaboration
	 */
	public static final String COLLABORATION_POST_SUBMISSION_DISPLAY = "collaboration.post.submission.display";
	
	/**
	 * Counterparty Collaboration Product List
	 */
	public static final String COLLABORATION_COUNTERPARTY_PRODUCT_LIST = "counterparty.collaboration.product.list";
	
	
	/**
	 * Beneficiary Account Number Validation Regex
	 * */
	public static final String BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX = "beneficiary.validation.accountno.regex";	

	/**
	 * Add Beneficiary Validation Excluded Products
	 */
	public static final String BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS = "beneficiary.validation.excluded.products";
	
	/**
	 * CRM Email Id
	 */
	public static final String DEFAULT_CRM_EMAIL_ADDRESS = "default.crm.email.address";
	/**
	 * Antivirus Scanning Disable/Enable 
	 */
	public static final String ANTIVIRUS_ENABLED = "enable.antivirus";
	
	
	public static final String ANTIVIRUS_ERROR_MESSAGE = "enable.antivirus.errordescription.display";
	
	/**
	 * Enable/Disable DMS attachements
	 */
	public static final String DMSATTACHMENTSERVICE_DMS_ENABLED = "services.DMSAttachmentService.dms.enabled";
	public static final String DMSATTACHMENTSERVICE_DEFAULT_DMS_ID = "services.DMSAttachmentService.DEFAULT.dmsId";
	public static final String DMSATTACHMENTSERVICE_DEFAULT_DMS_IMPLEMENTATION = "services.DMSAttachmentService.111.implementation.class";
	/**
	 * DMS Implementation Class's Directory
	 */
	public static final String DMSATTACHMENTSERVICE_DMSIMPL1_DIRECTORY = "DMSImpl1.directory";
	public static final String DMSATTACHMENTSERVICE_DMSIMPL2_DIRECTORY = "DMSImpl2.directory";
	
	/**
	 * Property for making the TNX type of Template Transaction Mandatory 
	 */
	public static final String TEMPLATE_TNX_CREATE = "enable.templatetransaction.create";
	
	/**
	 * Amend/Release TIDE Bar
	 */
	
	public static final String AMEND_RELEASE_FLAG = "amend.release.flag";
	
	public static final String DISABLE_WORDING_AUTH_MATRIX = "disable.wording.auth.matrix";

	public static final String SINGLE_FINANCE_REQUEST_ENABLED = "single.finance.request.enabled";
	
	/**
	 * Display Change Set Service Enabled
	 */
	public static final String DISPLAYCHANGESETSERVICE_ENABLED = "services.DisplayChangesetService.enabled"; 

	/**
	 * For the passwords which are to be alphanumeric in nature, use this encoding mechanism.
	 */
	public static final String DEFAULT_PWD_ENCODING = "default.pwd.string.charset";
	
	/**
	 * Set nocache for dev browser for pages having input fields.
	 */
	public static final String DEV_BROWSER_NOCACHE = "dev.browser.nocache";
	
	public static final String ME_TO_AUTHORISE_ENABLED = "me.to.authorise.enabled"; 
	
	/**
	 * LoanIQ Sync Update Daemon Configurable Loan Types
	 */
	public static final String LOAN_TYPE = "daemon.loansyncupdaemon.loantypes";
	
	public static final String LOAN_FX_RATE_PRECISION = "fxrate.precision.value";
	public static final String LOANIQ_LOAN_DRAWDOWN_FX_TRANSACTION_STATUS = "loanIQ.loan.drawdown.fx_transaction.status";
	public static final String LOANIQ_LOAN_REPRICING_FX_TRANSACTION_STATUS = "loanIQ.loan.repricing.fx_transaction.status";

	public static final String LOAN_INTEREST_PAYMENT_ALLOWED_REPRICING = "select.individual.interest.payment";

	public static final String LOAN_SPOT_FX_RATE = "loan.default.spot.fx_rate";
	
	public static final String SWIFT_URL = "swifts.url";
	
	/**
	 * Display of Auto Generated Checkbox on Generic Password Creation Page
	 */
	public static final String SECURITY_BANK_PASSWORD_AUTOGENERATED = "security.bank.password_autogenerated";
	
	/**
	 * Enable/Disable AutoGenerated Display Checkbox on Generic Password Creation Page
	 */
	public static final String SECURITY_DISPLAY_BANK_PASSWORD_AUTOGENERATED = "security.display.bank.password_autogenerated";
	
	/**
	 * Manage Password by Customer
	 */
	public static final String SECURITY_CUSTOMER_PASSWORD_AUTOGENERATED = "security.customer.password_autogenerated";
	
	/**
	 * Enable/Disable AutoGenerated Display Checkbox on Customer Password Creation Page
	 */
	public static final String SECURITY_DISPLAY_CUSTOMER_PASSWORD_AUTOGENERATED = "security.display.customer.password_autogenerated";
	/**
	 * Profile Email Required
	 */
	public static final String PROFILE_EMAIL_REQUIRED = "security.profile.email.required";
	/**
	 * Entity Email Required
	 */
	public static final String ENTITY_EMAIL_REQUIRED = "security.entity.email.required";
		
	
	/**
	 * Retaining UTF-8 values without any transformation Before CMT
	 */
	public static final String RETAIN_UNSIGNED_TAG_VALUES_LIST = "retain.unsigned.tag.values";

	/**
	 * CSV Injection
	 */
	public static final String CSV_MACRO_INJECTION_CHAR = "csv.macro.injection.char";
	public static final String CSV_MACRO_INJECTION_AVOIDANCE_CHAR = "csv.macro.injection.avoidance.char";
  /*
	 * Currency CMT Step Properties
	 */
	public static final  String CMT_ROOT = "cmt.root";
  public static final String CMT_XSL_DIR = "cmt.xsl.directory";
	public static final String CMT_DEFAULT_OUTPUT_DIR = "cmt.default.output.directory";
	public static final String CMT_USERPROFILE_PERM_INCL = "cmt.userprofile.permkeys.included";
 
 /*
  * Display of Interest Amount on TD Receipts
  */
	public static final String TD_INTEREST_AMT_DISPLAY = "cash.td.interest.amt.display";
  /*
 	 * Display of Settlement Amount on Settlement Instructions
 	 */
	public static final String IS_SETTLEMENT_AMT_EDITABLE = "is.settlement.amt.editable";
	
	/*
	 * Specifies the USER fields which was excluded from master record , when BUT is updated against an USER
	 */
	public static final String CLIENT_USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE = "user.exclude.from.master.update";
	
	/*
	 * Specifies the USER fields which was ignored from XML transformation for ET1 messages
	 */
	public static final String CLIENT_USER_FIELDS_EXCLUDED_FOR_XML_TRANSFORM = "user.exclude.value.from.xml.transformation";
	
	public static final String TSMT_SERVICE_CODE = "tsmt.service.code";
		
	/*
	 * Site Parameter for Editable Buyer Banking Details
	 */
	public static final String IO_BUYER_BANK_BIC_EDITABLE	= "io.buyer.bank.bic.editable";
	/*
	 * Sites Parameter for displaying fxrate source as backoffice/Portal value/Portal and backoffice
	 */
	public static final String FX_RATE_SOURCE = "exchange.rate.backoffice.source";
	
	/*
	 * Site Parameter for enabling counter amount
	 */
	public static final String ENABLE_COUNTER_AMOUNT = "enable.counter.amount";
	
	/*
	 * Site Parameter for limit currency validation
	 */
	public static final String LIMIT_CURRENCY_VALIDATION_PERMITTED = "limit.definition.duplication.permitted";
	
	/*
	 * Site Parameter for facility amount validation
	 */
	public static final String FACILITY_AMOUNT_VALIDATION_REQUIRED = "facility.amount.validation.required";
	
	/*
	 * Site Parameter for facility selection
	 */
	public static final String FACILITY_TRANSACTION_SELECTION_REQUIRED = "facility.selection.validation";
	
	/*
	 * Site Parameter for displaying inactive facility
	 */
	public static final String  FACILITY_LIMIT_INACTIVE_VISIBILITY = "facility.limit.inactive.visibility";  
	
	/*
	 * Site Parameter for Mandatory counter party Email
	 */
	public static final String COUNTERPARTY_EMAIL_REQUIRED = "security.counterparty.email.required";
	/*
	 * Profile Employee ID Required
	 */
	public static final String EMPLOYEE_NUMBER_REQUIRED = "security.profile.employee_number.required";
	/*
	 * Profile Department Required
	 */
	public static final String DEPARTMENT_REQUIRED = "security.profile.department.required";
	/*
	 * Beneficiary Bank BIC Validation
	 */
	public static final String BIC_CHARSET = "bulk.upload.payment.mt103.bic.charset";
	/*
	 * Donot merge inprogress transaction to master
	 */
	public static final String DONOT_MERGE_INPROGRESS_TNX_TOMASTER = "donot.merge.inprogress.tnx.tomaster";
	
	/*
	 * Site Parameter to share FX contract SSI
	 */ 
	public static final String FX_SSI_SHARE_OPTION = "fx.enable.ssi.share.option";
	
	public static final String PROVISIONING_RECONCILIATION_DURATION = "provisioning.reconciliation.duration";
	
	/**
	 * Default Attachment size to display
	 */
	public static final String EMAIL_ATTACHMENT_MAXSIZE = "email.attachment.maxsize";
	
	/**
	 * Audit Configuration
	 */
	public static final String AUDIT_DEFAULT_COMAPANY_KEY= "audit.default.company";
	public static final String AUDIT_DEFAULT_USERNAME_KEY= "audit.default.username";
	
	//A property use to separate Transaction table from Customer Operations
    
    public static final String CUSTOMER_OPERATIONS_ALLOWED = "staticdata.interface.customer.operations";  
    //A property use to separate Transaction table from Counterparty Operations
    
    public static final String COUNTERPARTY_OPERATIONS_ALLOWED = "staticdata.interface.counterparty.operations";  
  //A property use to separate Transaction table from Bank Operations
    
    public static final String BANK_OPERATIONS_ALLOWED = "staticdata.interface.bank.operations";  
  //A property use to separate Transaction table from BankGroup Operations
    
    public static final String BANKGROUP_OPERATIONS_ALLOWED = "staticdata.interface.bankgroup.operations"; 
    //customer reference number length
    public static final String CUSTOMER_REFERENCE_LENGTH = "customer.reference.length"; 
    /**
	 * Site Parameter to get File Upload max limit
	 */ 
    	public static final String FILE_UPLOAD_MAX_LIMIT = "fileupload.max.limit";
        
	/**
	 * Site Parameter to get File Location for BIC file upload
	 */
	
	public static final String BIC_FILE_LOCATION = "bic.file.location";
	
	/**
	 * Site Parameter to get flag for company profile PSML template selection
	 */
	
	public static final String COMPANY_PROFILE_PSML_TEMPLATE_SELECTION = "company.profile.psml.template.selection";

    /**
    * Site Parameter for issuing a warning if facility limit exceeded
    *
    */
   public static final String FACILITY_LIMIT_EXCEEDED_WARNING = "facility.limit.exceeded.warning";
   
   /**
    * Image path 
    *
    */
   public static final String EMAIL_IMAGE_RELATIVEPATH = "email.image.relativepath"; 
   
   public static final String EMAIL_IMAGE_FROM_RELATIVEPATH = "email.image.from.relativepath";
   
   /**
    * Site Parameter for security salt token capacity
    *
    */
   public static final String SECURITY_SALT_TOKEN_CAPACITY = "security.salt.token.capacity";
   
   /**
    * Biccode pickup in finmsg service
    *
    */
   public static final String FINMSG_BICCODE_PICKUP = "finmsg.biccode.pickup";
    

   /**
    * Trade Account source static
    *
    */
   public static final String TRADE_ACCOUNT_SOURCE_STATIC = "trade.account.source.static";
   
   
   /**
    * Remittance Instructions
    *
    */
   public static final String REMITTANCE_INSTRUCTION_SECTION_REQUIRED = "remittance.instruction.section.required";
   
   /**
    * Ids to replace from bill text file
    *
    */
   public static final String BILL_TEXT_ORIGINAL = "bill.text.original";
   public static final String BILL_TEXT_REPLACED = "bill.text.replaced";
   
   /**
    * TMA Properties
    *
    */
   public static final String TMA_PROPRIETARY_ID_SEPARATOR = "tma.proprietary.id.separator";
   public static final String TMA_VALIDATING_XSD = "tma.xsd.path";
   
   /**
    * Markup Language Type - Mobile
    */
   public static final String MOBILE_WEB_ENABLED = "fbcc.mobileweb.enabled";
   public static final String LANGUAGE_FLAGS_DISPLAY_ENABLED = "fbcc.language.flags.enabled";
   public static final String LANGUAGE_SUPPORT_MSG_ENABLED = "fbcc.language.browsersupport.message.enabled";
   public static final String GRAPH_DISPLAY_FOR_MOBILE_ENABLED = "fbcc.mobileweb.graphdisplay.enabled";
   public static final String DESKTOP_MODE_FROM_MOBILE_ENABLED = "fbcc.mobileweb.desktopmode.enabled";
   public static final String MOBILE_GRAPH_DATA_CLASSES = "mobile.graph.data.classes";
   
   //OpenAccount
   public static final String IO_VALIDATING_XSD = "oa.xsd.path";
   /**
    * This uses the same key string as IO_VALIDATING_XSD, so both constants always resolve to one
    * configured path. Changing the property changes both.
    */
   public static final String EA_VALIDATING_XSD = "oa.xsd.path";
   public static final String IO_AMEND_READONLY = "io.amend.bankdetails.readonly";
   
   /**
    * Mobile Portal Screen
    * */
   public static final String MOBILE_MAX_NEWS_ITEMS = "mobile.max.news.items";
   
   public static final String OA_RESUMBIT_MAX_COUNT = "oa.resubmit.max.count";
   
   public static final String CALENDAR_ALERT_TNX_TYPE_CODES = "calendar.alert.tnx.type.code";
   
   public static final String OPENACCOUNT_BIC_AVAILABILITY_CHECK_PRODUCTS = "openaccount.bic.availability.check.products";
   
   public static final String TMA_BANK_ALERT_MESSAGES = "tm.bank.alert.messageType";
   
   /**
   * Site Parameter for LE Book Reference validation
   */
  public static final String CUSTOMER_REFERENCE_LBO_VALIDATION_REGEX = "customer.reference.lbo.validation.regex";
  public static final String CUSTOMER_REFERENCE_LBO_LENGTH = "customer.reference.lbo.length";
  
  public static final String PO_UPLOAD_TEMPLATE_DELIMITER = "po.upload.template.delimiter";
  
  /**
   * REST API
   * */
  public static final String LBO_VERIFY_URL = "lbo.verify.url";
  public static final String LBO_STRUCTURE_URL = "lbo.structure.url";
  public static final String LBO_WEB_SERVICE_TIMEOUT = "lbo.webservice.timeout";
  
  /**
  * Mobile Web Integration
  */
  public static final String MOBILE_WEB_DEEPLINKING_HOST_NAME = "mobileweb.deeplink.hostname";
  public static final String MOBILE_WEB_DEEPLINKING_CONTEXT = "mobileweb.deeplinking.context";
  public static final String MOBILE_WEB_DEEPLINKING_PENDING_URL = "mobileweb.deeplinking.pendingurl";
  
  public static final String LIQUIDITY_CODE_VALIDATION = "liquidity.code.charset";
  public static final String LIQUIDITY_DESCRIPTION_VALIDATION = "liquidity.description.charset";
  
  /**
   * FSCM
   * */
  public static final String FSCM_UPLOAD_TEMPLATE_DELIMITER = "fscm.upload.template.delimiter";
  public static final String TOLERANCE_WITH_NOTEXCEEDING = "tolerance.with.notexceeding";
  
  public static final String ANGULAR_DEBUG_MODE = "angular.mode";
  
  public static final String GENERATE_CPTY_COMP ="generate.counterparty.customer";
  
  public static final String SHOW_DELETED_PENDING_COUNTERPARTIES= "show.deleted.pending.counterparties";
  
  /* SSO Properties */
  public static final String FB_SSO_ENABLED = "fusionbanking.sso.enabled";
  public static final String PORTAL_DUPLICATE_SESSIONS_ALLOWED = "portal.duplicate.sessions.allowed";
  public static final String PORTAL_BANK_PASSWORD_ENTRY_DISABLED = "portal.bank.password.entry.disabled";
  public static final String FB_SSO_PORTAL_APP_NAME = "fb.sso.portal.appname";
  
  /* Unique bank login id */
  public static final String PORTAL_BANK_LOGINID_UNIQUE = "portal.bank.loginid.unique";
  
  /**
   * Batching Number after 'departmentId-' in Bank reference for FBI interface
   */
  public static final String FBI_BATCHING_NUMBER = "fbi.batch.no";
  
  /**
   * Batching Number for FAB
   */
  public static final String FAB_BATCHING_NUMBER = "fab.batch.no";
  
  /**
   * User Status For FAB
   * 
   */
  public static final String FAB_USER_STATUS = "fab.user.status";
  
  /**
   * Customer Status For FAB
   * 
   */
  public static final String FAB_CUSTOMER_STATUS = "fab.customer.status";
  
  /**
   * date format used by FBI when transaction data sent to FBI with current date
   */
  public static final String FBI_TNXDATA2FBI_DATE_FORMAT = "fbi.transaction.data.export.expected.date.format";

  
  /**
   * Invoice Payment Service Specific Properties
   * to validate invoice payment against IP
   */  
  public static final String INVOICE_PAYMENT_SERVICE_VALIDATION = "invoice.payment.service.validation";
  public static final String INVOICE_PAYMENT_STATUSES = "invoice.payment.statuses";
  /**
   * Record Download Limit in Fee Inquiry
   *
   */
  public static final String FEE_RECORDS_DOWNLOAD_LIMIT = "feeInquiry.records.download.limit";
  
  /**
   * FSCM Roles Properties
   */
  public static final String FSCM_COUNTERPARTY_GLOBAL_ROLES = "fscm.counterparty.roles";
  public static final String FSCM_BUYER_SMP_ROLES = "fscm.buyer.smp.roles";
  public static final String FSCM_BUYER_ISO_ROLES = "fscm.buyer.iso.roles";
  public static final String FSCM_SELLER_SMP_ROLES = "fscm.seller.smp.roles";
  public static final String FSCM_SELLER_ISO_ROLES = "fscm.seller.iso.roles";
  public static final String FSCM_CN_BUYER_ROLES = "fscm.creditnote.buyer.roles";
  public static final String FSCM_CN_SELLER_ROLES = "fscm.creditnote.seller.roles";
  
  /**
   * Show Transaction specific reference bankdetails recurring payments
   * */
  public static final String REFERENCE_BACK_OFFICE_SHOW_TNX_SPECIFIC_REFERENCES = "reference.backoffice.show.transactionspecific.references.only";
  
  /**
   * GTP Beneficiary Master Properties
   */
  public static final String BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES = "beneficiary.master.allowed.product.types";
  
  /**
   * Bank Specific Localization Properties
   */
  public static final String BANK_SPECIFIC_LOCALIZATION_ENABLED = "enable.localization.bankSpecific";
  
  /**
   * 
   * Regular Expression for accountnumber validation.
   */
  public static final String USER_ACCCOUNTNUMBER_VALIDATION_REGEX = "user.accountnumber.validation.regex";
  /**
   * Enable Validation for User AccountNumber field
   */
  public static final String USER_ACCOUNTNUMBER_VALIDATION_ENABLED="user.accountnumber.validation.enabled";
  
  /**
   * 
   * Regular Expression for IBAN accountnumber validation.
   */
  public static final String IBAN_ACCOUNTNUMBER_VALIDATION_REGEX = "iban.accountnumber.validation.regex";
  /**
   * Enable Validation for IBAN AccountNumber field
   */
  public static final String IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED="iban.accountnumber.validation.enabled";

  
  /**
   * Re-authentication on last authorizer
   */
  public static final String REAUTH_LAST_AUTHORIZER_ENABLED = "reauth.last.authorizer.only.enabled";
  
  /**
   * GTP Percentage length
   */
  public static final String NO_OF_CHAR_PER_PERCENTAGE = "no.of.chars.per.percent";
  
  /**
   * Enable client side password encryption
   */
  public static final String ENABLE_CLIENT_SIDE_ENCRYPTION = "enable.client.side.password.encryption";

  /**
   * Enable Botnxid Duplicate Check at FBCC
   */
  public static final String ENABLE_BOTNXID_DUPLICATES_CHECK = "enable.botnxid.duplicates.check"; 
  
  
  /**
   * Loan Modules setup Properties
   */
  public static final String LOAN_COMMON_DATE_FORMAT = "loan.common.dateformat";   // generice loan date format.
  public static final String LOANIQ_LOAN_REPRICING_STATUS = "loanIQ.loan.repricing.status";
  public static final String LOANIQ_LOAN_DRAWDOWN_STATUS = "loanIQ.loan.drawdown.status";
  public static final String LOANIQ_LOAN_INCREASE_STATUS = "loanIQ.loan.increase.status";
  public static final String LOANIQ_LOAN_PAYMENT_STATUS = "loanIQ.loan.payment.status";
  public static final String LOAN_INTERESTDETAILS_LOANALIAS_NUMBER = "loan.interestdetails.loanalias.number";
  public static final String MAXIMUM_ALLOWED_ENTITY_NAME =  "maximum.allowed.entity.name.size";
  
  /*
   * Loan Repricing Properties
   */
  public static final String LOANIQ_AUTO_ROLLOVER_VALIDATION_ENABLED= "loan.repricing.autoRollOver.validation.enabled";
  
  public static final String INTERMEDIATE_SCREEN_BROWSER_CLOSE= "intermediate.screen.browser.close";
  
  /**
   * Trade Goods Description field Length
   */
  public static final String TRADE_GOODS_DESCRIPTION_FIELD_LENGTH = "trade.goods_description.field.length";

  
  public static final String TRADE_FT_ORDERINGACCOUNT_READONLY = "tradeft.orderingaccount.readonly";
  
  /**
   * These three are property values, not keys. Passing one as name to a getter would look up a key
   * literally called ALL, BANK or CUSTOMER.
   */
  public static final String LOGIN_TYPE_VALUE_ALL = "ALL";
  public static final String LOGIN_TYPE_VALUE_BANK = "BANK";
  public static final String LOGIN_TYPE_VALUE_CUSTOMER = "CUSTOMER";
  
  /**
   * LOAN Default Access Type Properties
   */
  
  public static final String LOANIQ_LOAN_DEFAULT_ACCESS_TYPE = "loan.default.access.type";
  
  /*
   *  Properties for accessibility
   */
  public static final String ACCESSIBILITY_SKIPTO_LINKS_ENABLED = "accessibility.skipto.links.enabled";
  
  public static final String ALWAYS_PREVENT_TABLE_HEADER_FOCUS = "portal.prevent.table.header.focus.always";
  
  public static final String ACCESSIBILITY_ENABLED = "accessibility.enabled";
  
  public static final String PORTAL_TOPELEMENT_FIRST_H1 = "portal.topelement.firsth1";
  
  /**
   *  Loan repricing - Intend Notice Days Validation
   */
  public static final String LOANIQ_INTEND_NOTICE_DAYS_VALIDATION_ENABLED = "loan.repricing.intendNoticeDays.validation.enabled";
  
  public static final String CALENDER_MAX_EVENT_SIZE = "calendar.max.event.size";
  /**
   * Duplicate File Upload Check Time
   */
  public static final String DUPLICATE_FILE_UPLOAD_DURATION =  "file.upload.duplicate.check.duration";
  
  public static final String LIMIT_ROWS_FROM_RESULTSET =  "limit.rows.from.resultset";
  
  /**
   *  Enabling eSign functionality
   */
  public static final String ESIGN_FIELD_ENABLED = "esign.field.enabled";

  /*
   * Value to be passed to LoanIQ error codes
   */
  public static final String LOAN_IQ_ERRORCODES_RETRY = "loan.errorcodes.retry";
  
  /**
   * enable to display RM Group transactions
   * */
  public static final String RM_GROUP_ENABLED = "relationShip.manager.filter.enable";
  
  public static final String DISPLY_NON_RM_GROUP_TNXS = "display.non.rmGroup.transactions";
  
  public static final String CHRGE_CODE_SET_TO_OTHER = "chrg_code_set_to_other";

  public static final String DISPLAY_ERRORNUMBER_FOR_TECHNICAL_EXCEPTION = "display.errorNumber.for.technicalException";

  /*
   * Enabling Customer Name Validation
   */
    
  public static final String COMPANYNAME_VALIDATION_REGEX = "companyname.validation.regex"; 
  public static final String REST_ACCESS_ENABLED = "restapi.enabled";
  public static final String LOAN_BORROWER_REFRENCE_DEFAULT = "loan.borrower.reference.default";
  public static final String LOGINID_VALIDATION_REGEX = "loginid.validation.regex"; 
  public static final String ABBVNAME_VALIDATION_REGEX = "abbvname.validation.regex";
  public static final String BANK_ABBVNAME_VALIDATION_REGEX = "bank.abbvname.validation.regex";
  
  /* Property used to show/hide License Section */
  public static final String SHOW_LICENSE_SECTION_FOR_TRADE_PRODUCTS = "show.license.section.trade.products";
  
  public static final String PDF_HEADER_LOGO_LEFT_COLUMN_SIZE =  "gtp.pdf.header.logo.left.column.size";
  public static final String PDF_HEADER_LOGO_TEXT_RIGHT_COLUMN_SIZE =  "gtp.pdf.header.logo.text.right.size";
  public static final String LOGIN_TYPE = "login.type";
  
  public static final String REAUTH_POPUP_NONPAB_FLAG = "show.reauthentication.popup.nonpab";
  public static final String BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG = "modify.beneficiary.validate.active.tnx.flag";
  
  /**
   * Flags for validating duplicate beneficiary name when adding
   * beneficiary from transaction, this is applicable for payments
   * and not on beneficiary maintenance.
   */
  public static final String DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG = "duplicate.beneficiary.name.validation";
  public static final String DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG = "duplicate.beneficiary.account.validation";
  
  /**
   * Financing request description length
   */
  public static final String EVENT_DESCRIPTION_LENGTH = "event.description.length";
  
  /** 
   * Angular JS downgrade to HTML5 Accessibility in IE11
   * */
  public static final String IE11_DOWNGRADE_ACCESSIBILITY = "ie11.accessibility.downgrade";
  
  public static final String ACCESSIBILITY_LINKS_ENABLED = "accessibility.links.enabled";
  
  public static final String DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY = "audit.parameter.maintenance.auditid.value.empty";

  public static final String CUSTOMER_INACTIVE_ACOCUNT_USERACCOUNT_DISPLAY = "customer.inactive.account.UserAccount.display";
  
  public static final String ROWS_PER_PAGE_DEFAULT = "rows.per.page.default";
  
 public static final String MAKE_DOCUMENTS_REQUIRED_MANDATORY = "stand.by.lc.documents.required.mandatory";
  public static final String MAKE_DESC_OF_GOODS_MANDATORY = "stand.by.lc.desc.of.goods.mandatory";
  
  public static final String DISPLAY_AMEND_SCREEN = "display.amend.screen";
  public static final String CREDIT_AVAILABLE_WITH_SHOW_ON_DEMAND = "credit_available_by.on_demand";
 
   public static final String SHOW_FACILITY_SECTION_FOR_TRADE_PRODUCTS = "show.facility.section.trade.products";
  public static final String VALIDATE_SWIFT_NARRATIVE_FIELDS_ON_UPLOAD = "validate.swift.narrative.fields";
  public static final String SHOW_UPLOADED_SWIFT_FILES = "display.uploaded.SwiftFile";

  /**
   * Show BIC Code on add instruction screen
   */
  public static final String SHOW_BIC_CODE = "display.biccode.add.instruction";
  
  
  /**
   * Allow charges splitting for Import lc
   */
  public static final String CHARGE_SPLITTING_LC = "charge.splitting.lc";
  /* Import LC Charges */
  public static final String CHARGE_FIELDS_LC = "charge.fields.lc";
  
  public static final String FREE_FORMAT_MAXLENGTH = "free.format.maxlength";
  
  public static final String SHOW_NEWSDEST_CONTENTPROVIDER_BANKGROUP = "show.newsdest.contentprovider.bankgroup";
  
  public static final String SHOW_AUTOMATIC_TD_WITHDRAW_UPDATE = "show.automatic.td.accounts.withdrawal.update";
  
  public static final String UPLOADSERVICE_EXTENSIONS_ALLOWED = "uploadService.extensions.allowed";
  
  /**
   * Property to pass Fusionbank RefId as IFMID in Fusionbank Instance.
   */
  public static final String PASS_FBCC_REFID_AS_IFMID = "pass.fbcc.refid.as.ifmid";
  
  /** 
   * Use tag 72C in MT798 Swift message for the customer reference
   */
  public static final String USE_72C_IN_MT798_FOR_CUSTREF = "use.72c.in.mt798.for.custref";
    
  /**
   *  
   *  Historicloans web service request is enable or not
   */
  public static final String HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED = "historicloans.webservice.request.enable";
  
  /**
   *  Number of Historic Loans Request
   */
  public static final String REQUEST_NUMBER_OF_HISTORICALLOANS = "request.numberof.historicalloans";

  /**
   * Maximum decimal values  for board rate calculation
   */
  public static final String CALCULATION_UPTODECIMALPLACES = "services.BoardRateService.uptoDecimalPlaces";
  
  /**
   * Validate the transaction amount with limit outstanding amount
   */
  public static final String VALIDATE_TNXAMT_WITH_LIMIT_OUTSTANDING = "validate.tnxamt.with.limit.outstanding";
  
  /**
   * Top Element To Be Focussed on Loading the Page
   */
  public static final String PORTAL_TOP_ELEMENT_TO_BE_FOCUSSED = "portal.focus.topelement";
  
  /**
   * Time out in Milliseconds for Reset of the Intial Page Focus Handler
   * */
  public static final String PORTAL_TOP_ELEMENT_HANDLER_RESET_TIMEOUT = "portal.focus.topelement.handler.reset.timeout";

   /**
    * To check customer reference id uniqueness for MT798 swift message, if false check is not applied
    */
  public static final String UNIQUE_CUSTREFID_MT798 = "unique.custrefid.mt798";
  
  /**
   * Pick the tag 20 sequence no. from backoffice if true otherwise use the system generated reference
   */
  public static final String SWIFT_TAG20_SQUENCE = "swift_tag20_sequence_number";
  
  /**
   * 
   * For checking the charges code validations.
   */
  public static final String CHRGE_CODE_DB_CHECK = "chrg_code_db_check";
  
  /**
   * 
   * For checking the charges code dropdown.
   */
  public static final String CHRGE_CODE_DB_CHECK_UI_DROPDOWN = "chrg_code_db_check_ui_dropdown";
  
  /**
   * For Getting Technical Proprietary BIC Code
   * */
  public static final String USE_TEST_BIC_FOR_SWIFT = "use_test_bic_for_swift";

  /**
   * 
   * Enable/Disable FT for charges
   */
  public static final String FX_ENABLE_FT_CHARGE = "FX.enable.FT.Charge";
  public static final String FX_ENABLE_FT_CHARGEACCOUNT = "FX.enable.FT.ChargeAccount";
  public static final String FSCM_PRODUCTS_LIST = "fscm.products.list";

  /**
   * Amount parameter conversion to Euro for user specified reports.
   */
  public static final String REPORT_AMOUNT_PARAMETER_IN_EURO ="report.amount.in.euro";
  
  /**
   * No of columns frozen in beginning report without scroll bars
   */
  public static final String FIXED_NO_OF_COLUMNS_WITHOUT_SCROLL = "fixed.no.of.columns.without.scroll.report";
  
  /**
   * Number of digits kept after the decimal point
   */
  public static final String DECIMAL_NUMBER = "decimal.number.length";
  public static final String NICKNAME_ENABLED = "nickname.enable";

  public static final String STP_ENABLE = "stp.enable";

  /**
   * Make fields editable after authorisation
   */
  public static final String EDITABLE_ENABLE = "editable.enable";

  /**
   * Products for which the last authorizer is ignored.
   */

  public static final String PRODUCTS_IGNORE_LAST_AUTHORIZER = "products.ignore.last.authorizer";

  public static final String NAME_TRADE_LENGTH = "name.trade.length";
  public static final String ADDRESS1_TRADE_LENGTH = "address1.trade.length";
  public static final String ADDRESS2_TRADE_LENGTH = "address2.trade.length";
  public static final String DOM_TRADE_LENGTH = "dom.trade.length";
  public static final String ADDRESS4_TRADE_LENGTH = "address4.trade.length";
  public static final String TRADE_TOTAL_COMBINED_SIZEALLOWED = "trade.total.combined.sizeallowed";
  /**
   * Loan Assign and Transfer Transaction Link Display
   */
  
  public static final String DISPLAY_ASSIGNTRANSACTION_LINK_EL = "display.assigntransaction.link.EL";
  public static final String DISPLAY_ASSIGNTRANSACTION_LINK_SR = "display.assigntransaction.link.SR";
  public static final String DISPLAY_TRANSFERTRANSACTION_LINK_EL = "display.transfertransaction.link.EL";
  public static final String DISPLAY_TRANSFERTRANSACTION_LINK_SR = "display.transfertransaction.link.SR";
  
  /**
   * Special handling in bulk demerge 
   */
  public static final String BULK_DEMERGE_TRANSFERDATE_TOBE_NULL = "bulk.demerge.transfer.date.tobe.null";
  
  /**
   * This is added to get Back Office reference from parent, if available during cancel transaction
   */
  public static final String PARENT_BANK_BACKOFFICE_REFERENCE ="parent_bank_backoffice_reference";
  
  public static final String SWIFT_VERSION = "swift.version";
  
  public static final String SWIFT_EXTENDED_NARRATIVE_ENABLE = "swift.extended.narrative.enable";
  
  public static final String CURRENCY_DECIMALPLACES_THREE = "currency.decimalplaces.three";
  
  public static final String CURRENCY_DECIMALPLACES_ZERO = "currency.decimalplaces.zero";
  
  /**
   * Landing Page Enable
   */

  public static final String LANDING_PAGE_ENABLE = "landing.page.enable";
  
  public static final String BENEFICIARY_LEVEL_ENABLE_INTERMEDIARY_BANK_DETAILS = "beneficiary.level.enable.intermediary.bank.details";
  
  /**
   * Number of records of fee on going to be displayed in the Fee On-Going screen
   */
  public static final String LOAN_NUMBER_OF_FEE_ONGOING_RECORDS = "loan.numberOf.feeOngoing.records";
  
  public static final String REPORT_COLUMN_VALUE_MAX_SIZE = "report.column.value.max.size";

	public static final String FBCC_LOGOUT = "fbcc.logout";
	
	public static final String FINSHARE_URL = "finshare.url";
	
	/**
	 * The key has no dotted prefix, so it matches only a top-level property named exactly
	 * delimeter, spelling included.
	 */
	public static final String SSO_DELIMETER = "delimeter";
	
	public static final String RECURRING_PAYMENT_ALLOW_BOTH_FIELDS = "recurring.payment.allow.both.fields";
	
	public static final String STATICDATA_BACKOFFICE_TYPE = "staticdata.backoffice.type";
	
	public static final String CASH_MANAGEMENT_URL="cashManagement.url";
	
	public static final String USERNAME_DISPLAY_STYLE = "username.display.style.mode";
	
	public static final String DISPLAY_AUTHORIZER_NAME = "display.authorizer.name";
	
    public static final String NON_PAB_USER_ALLOW_ONLY_NON_PAB_TRANSACTION = "non.pre.approved.user.can.approve.only.nonpab.transaction";
    
    public static final String ALLOW_USERNAME_IN_PASSWORD_VALUE = "allow.username.in.password.value";
	/**
	 * For GTP Bulk Postdated Payment Transaction, to specify days after which the bulk can be processed , user entered numbers of days will be added in current date
	 */
    public static final String BULK_POSTDATED_DAYS="bulk.postdated.days";
    
	/*
     * Generic - maximum allowed beneficiary name
     */
	public static final String MAXIMUM_ALLOWED_BENEFICIARY_NAME = "maximum.allowed.beneficiary.name";
    
    public static final String FINSHARE_ENABLED = "finshare.enabled";

	/**
	 * Local Swift Amend to change the original swift file.
	 */
	public static final String SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS = "swift.narrative.amend.enable.codewords";
	
	public static final String LOANIQ_LOAN_INCREASE_FX_TRANSACTION_STATUS = "loanIQ.loan.increase.fx_transaction.status";	
	
	/**
	 * Trade Release, Reset ammend Restriction to user when Trade in Amend state 
	 */
	public static final String TRADE_AMEND_RESTRICTED = "trade.amend.restriction.enabled";
	
	public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_DRAWDOWM = "loan.drawdown.legalText.last.authorizer.enabled";
	public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_REPRICING = "loan.repricing.legalText.last.authorizer.enabled";
	public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_INCREASE = "loan.increase.legalText.last.authorizer.enabled";
	public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_PAYMENT = "loan.payment.legalText.last.authorizer.enabled";
	
	public static final String LOAN_DRAWDOWN_LEGAL_TEXT = "loan.drawdown.legalText.enabled";
	public static final String LOAN_REPRICING_LEGAL_TEXT = "loan.repricing.legalText.enabled";
	public static final String LOAN_INCREASE_LEGAL_TEXT = "loan.increase.legalText.enabled";
	public static final String LOAN_PAYMENT_LEGAL_TEXT = "loan.payment.legalText.enabled";
    public static final String SHOW_CUSTOMER_DELETED_REJECTED_TRANSACTION_TO_BANK = "show.customer.deleted.rejected.transaction.to.bank";

	  
	 /**
	   * FSCM Customization Properties
	   */
	 public static final String FSCM_CASH_CUSTOMIZATION_ENABLE = "fscm.cash.customization.enable";
		
	 /**
	  * Property to list products where input of tenor type is applicable 
	  * Seperate multiple product by comma ','.
	  */
	public static final String TENOR_TYPE_APPLICABLE_PRODUCTS_LIST="tenor.type.applicable.products.list";
    
    /**
	  * Property to fetch reprices to be considered while displaying current drawdown instructions in the portal
	  */
    public static final String FETCH_REPRICING_FOR_HISTORICAL_DATA="fetch.repricing.historical.data";
    
    /**
   	 * Meridian Package name for decryption
   	 */
      public static final String MERIDIAN_PACKAGE_NAME = "meridian.packagename";
      
      /**
   	 * Repository (private or user) to be used for getting the credentials information
   	 */
      public static final String MERIDIAN_REPOSITORY  = "meridian.repository";
     
      /**
   	 * Mediating component by which the service layer interacts with RM
   	 */
      public static final String MERIDIAN_HOME = "meridian.home";

      
    /**
     * Property to specify if multiple responses has to be captured for each single transaction from T24
     */
    public static final String CONCURRENT_RESPONSE_ENABLED = "concurrent.transaction.response";
    
    /**
     * The confirmations are formed against products and charges applied as separate confirmations (if specified)
     */
    public static final String CONFIRMATION_CHARGES_ENABLED = "trade.confirmation.charges.enabled";
    
    /**
     * FSCM specific property to control whether a seller can accept an invoice automatically after the buyer approves 
     */
    public static final String FSCM_ENABLE_IP_AUTOACCEPTANCE = "fscm.enable.invoice.autoacceptance";
    
    /**
     * Trade Issuing bank value as name or abbvname
     */
    public static final String ISSUINGBANK_NAME_OR_ABBVNAME = "trade.issuingbank.nameorabbvname";
    
    
    public static final String ACCEPTANCE_AMOUNT_COLUMN_DISPLAY_FLAG = "customer.acceptanceamountcolumn.display.enabled";
    
    public static final String CUSTOMER_INITIATE_IC_ALLOW = "customer.initiate.ic.allow";
    
    public static final String BACKDATED_TRANSFER_DATE_SUBMISSION_ALLOW = "backdated.transfer.date.submission.allow";
    /**
     * To check which phrase type is available for '*'
     */
    public static final String ASTERISK_AVAILABLE_IN_PHARSE_TYPE ="asterisk.available.in.phrase.type";
    /**
	 * Regular expression of blacklisted special characters
	 */
	public static final String BLACKLIST_SPECIALCHAR_REGEX = "blacklist.specialchar.regex";
    
	/**
	 * Gets the value of the configuration value as a boolean.
	 * If the key holds several values, the first one is used.
	 *
	 * @param name the configuration key
	 * @return a boolean
	 */
	public static boolean getBoolean(String name)
	{
		// The typed getters share one pattern. The typed lookup runs first. A ClassCastException
		// is taken to mean the key holds several values, and the catch block parses the first of
		// them as strings. Any other exception, including a missing key, propagates unchanged.
		try{
			// Only ClassCastException is caught. Any other failure of the typed lookup reaches the
			// caller as is.
			return Turbine.getConfiguration().getBoolean(name);
		} catch(ClassCastException  cce) {
			//this has an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// new Boolean(String) yields true only for text equal to "true", ignoring case.
				// "yes", "1", "on" or " true" with a space all give false, and no error is raised.
				return new Boolean(values[0]).booleanValue();
			} else
			{
				// With no string values to fall back on, the original exception is rethrown. A
				// multi-valued lookup that yields nothing still fails loudly.
				throw cce;
			}
		}

	}
	
	/**
	 * Gets the value of the configuration value as a boolean.
	 * If the key holds several values, the first one is used; the supplied
	 * default is used if the value was not found in the configuration.
	 *
	 * @param name the configuration key
	 * @param def the default value
	 * @return a boolean
	 */
	public static boolean getBoolean(String name, boolean def)
	{
		try {
			// def is returned only through the configuration's own typed lookup. The fallback
			// below never returns def: it uses the first listed value or rethrows.
			return Turbine.getConfiguration().getBoolean(name, def);
		} catch(ClassCastException  cce) {
			//this has an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// The parsing rule matches getBoolean(String). Only text equal to "true", ignoring
				// case, gives true, so a listed value of "1" returns false even when def is true.
				return new Boolean(values[0]).booleanValue();
			} else
			{
				// def does not rescue this case. An empty value list rethrows the
				// ClassCastException rather than returning the default.
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value for the first element in the
	 * collection which responds to the key as the <code>double</code> type
	 *
	 * @param name the configuration key
	 * @return a double
	 */
	public static double getDouble(String name)
	{
		// This is the same fallback pattern as getBoolean, with only the parsing different.
		try{
			return Turbine.getConfiguration().getDouble(name);
		} catch(ClassCastException  cce) {
			//this has an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// Double.parseDouble trims surrounding whitespace, so " 2.5 " reads as 2.5.
				// Non-numeric text such as "2,5" throws NumberFormatException, which is not caught
				// and reaches the caller.
				return Double.parseDouble(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value for the first element in the
	 * collection which responds to the key as the <code>double</code> type
	 *
	 * @param name the configuration key
	 * @param def the default value
	 * @return a double
	 */
	public static double getDouble(String name, double def)
	{
		try{
			// def comes only from the typed lookup. A multi-valued key bypasses it and never
			// yields def.
			return Turbine.getConfiguration().getDouble(name, def);
			} catch(ClassCastException  cce) {
			//this has an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// A bad first value throws NumberFormatException here even though a default was
				// supplied.
				return Double.parseDouble(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value as a float.
	 * If the key holds several values, the first one is used.
	 *
	 * @param name the configuration key
	 * @return a float
	 */
	public static float getFloat(String name)
	{
		try{
			return Turbine.getConfiguration().getFloat(name);
		} catch(ClassCastException cce) {
			//this may have an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// Float.parseFloat trims whitespace like parseDouble. It rounds to the nearest
				// float, so "0.1" is not exactly 0.1. Text that is not a number throws
				// NumberFormatException to the caller.
				return Float.parseFloat(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value as a float.
	 * If the key holds several values, the first one is used; the supplied
	 * default is used if the value was not found in the configuration.
	 *
	 * @param name the configuration key
	 * @param def the default value
	 * @return a float
	 */
	public static float getFloat(String name, float def)
	{
		try{
			// def is used only on the typed lookup path, not when the key holds a list.
			return Turbine.getConfiguration().getFloat(name, def);
		} catch(ClassCastException cce) {
			//this may have an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// The first listed value is parsed with no fallback to def. A non-numeric entry
				// throws.
				return Float.parseFloat(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value for the first element in the
	 * collection which responds to the key as the <code>int</code> type
	 *
	 * @param name the configuration key
	 * @return the int value
	 */
	public static int getInt(String name)
	{
		try{
			return Turbine.getConfiguration().getInt(name);
		} catch(ClassCastException cce) {
			//this may have an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// Integer.parseInt does not trim and accepts no fraction or grouping. " 5", "5.0"
				// and "1,000" each throw NumberFormatException, which propagates. Values beyond
				// the int range, such as "3000000000", throw as well.
				return Integer.parseInt(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value as an int.
	 * If the key holds several values, the first one is used; the supplied
	 * default is used if the value was not found in the configuration.
	 *
	 * @param name the configuration key
	 * @param def the default value
	 * @return the int value
	 */
	public static int getInt(String name, int def)
	{
		try{
			// The supplied default is reached only through the typed lookup. A list-valued key
			// takes the catch path instead.
			return Turbine.getConfiguration().getInt(name, def);
		} catch(ClassCastException cce) {
			//this may have an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// Only values[0] is parsed. For a key listed as 10 and 20 the result is 10, and
				// def is ignored.
				return Integer.parseInt(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value for the first element in the
	 * collection which responds to the key as the <code>long</code> type
	 *
	 * @param name the configuration key
	 * @return the long value
	 */
	public static long getLong(String name)
	{
		try{
			// The fallback mirrors getInt but parses into a long.
			return Turbine.getConfiguration().getLong(name);
		} catch(ClassCastException cce) {
			//this may have an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// Long.parseLong does not trim and rejects suffixes and fractions. "10L", " 10"
				// and "1.5" throw NumberFormatException to the caller.
				return Long.parseLong(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of the configuration value as a long.
	 * If the key holds several values, the first one is used; the supplied
	 * default is used if the value was not found in the configuration.
	 *
	 * @param name the configuration key
	 * @param def the default value
	 * @return the long value
	 */
	public static long getLong(String name, long def)
	{
		try{
			// def applies only when the typed lookup succeeds without a ClassCastException.
			return Turbine.getConfiguration().getLong(name, def);
		} catch(ClassCastException cce) {
			//this may have an array of values, we'll use the first one as default
			String[] values = Turbine.getConfiguration().getStringArray(name);
			if (values != null && values.length > 0)
			{
				// The first listed value wins. Text that is not a whole number throws rather than
				// falling back to def.
				return Long.parseLong(values[0]);
			} else
			{
				throw cce;
			}
		}
	}
	
	/**
	 * Gets the value of configuration value as a String.
	 * If the key holds several values, the first one is returned.
	 *
	 * @param name the configuration key
	 * @return the String value
	 */
	public static String getString(String name)
	{
		//always return just the first value of the array...
		String[] values = Turbine.getConfiguration().getStringArray(name);
        // The array is read before the single-value lookup, so a key with several values always
        // yields only its first. For a key given as a and b, the result is "a". The single-value
        // lookup runs only when the array is null or empty.
        if (values != null && values.length > 0)
        {
            // Later values are dropped silently. Callers that need all of them use
            // getStringAsArray or getStringCommaDelimiter.
            return values[0];
        } else
        {
            // This is reached only when the array lookup produced nothing. The result is whatever
            // the configuration's single-value lookup returns for the key.
            return Turbine.getConfiguration().getString(name);
        }
	}
	
	/**
	 * Gets the value of configuration value as an <code>String</code>.
	 * If the key holds several values, the first one is returned; the supplied
	 * default is used if the value was not found in the configuration.
	 *
	 * @param name The configuration key
	 * @param def The default value
	 * @return The String value
	 */
	public static String getString(String name, String def)
	{
	    //always return just the first value of the array...
		String[] values = Turbine.getConfiguration().getStringArray(name);
        // This gives the same first-value rule as getString(String). For a multi-valued key def is
        // never consulted.
        if (values != null && values.length > 0)
        {
            return values[0];
        } else
        {
            // def reaches the caller only when the array lookup produced no values.
            return Turbine.getConfiguration().getString(name, def);
        }
	}
	
	/**
	 * Gets all values of the configuration key joined with commas.
	 * The supplied default is returned if the result is empty.
	 *
	 * @param name The configuration key
	 * @param def The default value
	 * @return The String value
	 */
  public static String getStringCommaDelimiter(String name, String def)
  {
    // Every value of the key is taken, in configuration order, and none is trimmed or escaped.
    String[] values = Turbine.getConfiguration().getStringArray(name);
    StringBuilder formattedString = new StringBuilder();
    // Each value is followed by a comma, and the last comma is cut off below. For values USD and
    // EUR the builder holds "USD,EUR," and the result is "USD,EUR". A value that itself contains a
    // comma can no longer be told apart from two values in the result.
    for (int i = 0; i < values.length; i++) {
    	formattedString.append(values[i]).append(',');
    }

    // The result starts empty, so with no values the isEmpty check below returns def.
    String value = "";
    // This guard is required. On an empty builder, length() - 1 is -1, and substring(0, -1) would
    // throw StringIndexOutOfBoundsException.
    if (values.length != 0) {
      // removing last comma as it is repeated in every array value.
    	value = formattedString.substring(0, formattedString.length() - 1);
    }

    // StringUtils.isEmpty is true for null and for "". def is therefore returned for no values,
    // and also for a single empty value, whose builder "," trims to "". Two empty values build
    // ",," and trim to ",", which is not empty and is returned as is.
    if (StringUtils.isEmpty(value)) {
      return def;
    }
    return value;
  }
  
  /**
   * Gets all values of the configuration key as a <code>String</code> array.
   *
   * @param name The configuration key
   * @return The String values
   */
	
	public static String[] getStringAsArray(String name)
	{
		// All values come back, in order, as the configuration returns them. getString keeps only
		// the first of these.
		return Turbine.getConfiguration().getStringArray(name);
        
	}
	

  /**
   * Gets all values of the configuration key as a list, empty when the key is not set.
   *
   * @param name The configuration key
   * @return The values
   */
	public static List getList(String name)
	{
		return Turbine.getConfiguration().getList(name);
	}
	
}
