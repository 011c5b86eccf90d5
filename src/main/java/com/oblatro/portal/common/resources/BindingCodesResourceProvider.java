/*
 * Holds a flat catalogue of public static final String codes that name options, operations, screen
 * modes, entity contexts and document fetch parameters. It also has one reflective lookup that
 * turns a constant's field name into its value. The class has no instance fields and no mutable
 * state, and getBindingCodeResource reads the static fields through java.lang.reflect on each call
 * without caching anything. Because that lookup is keyed by field name, renaming a field changes
 * which key strings resolve, and the compiler cannot catch a caller that still passes the old name
 * as text. Several different names carry the same value.
 */
package com.oblatro.portal.common.resources;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is the Provider class for the binding parameters, which can
 * also be resolved by their field names.
 */
public class BindingCodesResourceProvider {
	
	/**
	 * Private and of type Logger, so getBindingCodeResource("LOG") does find it through
	 * getDeclaredField, but the String type check turns it away and null is returned; it is used
	 * only in that method's catch block.
	 */
	private static final Logger LOG = LoggerFactory
	.getLogger(BindingCodesResourceProvider.class);
	
	/**
	 * Its initializer is a string literal, so like the other String constants here it is a
	 * compile-time constant that javac copies into any class that reads it; after changing a
	 * value, those classes must be recompiled or they keep the old text.
	 */
	public static final String OPTION_EXISTING = "EXISTING";

	public static final String OPTION_EXISTING_OPEN = "EXISTING_OPEN";

	public static final String OPTION_BACK_TO_BACK = "BACK_TO_BACK";

	public static final String OPTION_EXISTING_LC = "EXISTING_LC";

	public static final String OPTION_EXISTING_EL = "EXISTING_EL";

	public static final String OPTION_EXISTING_SO = "EXISTING_SO";
	
	public static final String OPTION_EXISTING_PO = "EXISTING_PO";

	public static final String OPTION_EXISTING_TU = "EXISTING_TU";
	
	public static final String OPTION_REJECTED = "REJECTED";

	public static final String OPTION_ACTION_REQUIRED = "ACTION_REQUIRED";
	
	public static final String OPTION_REMITTANCE_LETTER = "REMITTANCE_LETTER";

	/**
	 * Holds the same text as MODE_PAYMENT, so a received "PAYMENT" matches both constants and
	 * comparing values alone cannot tell which was meant.
	 */
	public static final String OPTION_PAYMENT = "PAYMENT";

	public static final String OPTION_SWIFT = "SWIFT";

	public static final String OPTION_TRANSFER = "TRANSFER";
	
	public static final String OPTION_ASSIGNEE = "ASSIGNEE";

	public static final String OPTION_CLOSE = "CLOSE";

	public static final String OPTION_RATE = "RATE";

	public static final String OPTION_ROLLOVER = "ROLLOVER";

	public static final String OPTION_REBOOK = "REBOOK";

	public static final String OPTION_REVERSE = "REVERSE";
	
	public static final String OPTION_SPOT = "SPOT";
	
	/**
	 * The value is not the name without its prefix: getBindingCodeResource("OPTION_FORWARD")
	 * returns "FWD", while getBindingCodeResource("FWD") returns null because the lookup goes by
	 * field name. OPTION_FORWARD_SCRATCH holds "FORWARD", a different string.
	 */
	public static final String OPTION_FORWARD = "FWD";
	
	public static final String OPTION_SWAP = "SWAP";
	
	/**
	 * getBindingCodeResource("OPTION_DELIVERY_OPTION") yields "DOPT"; code that compares against
	 * the longer name text would not match this value.
	 */
	public static final String OPTION_DELIVERY_OPTION = "DOPT";
	
	/**
	 * ACCEPT_WFWD further down ends in this same text, but it is written as its own literal, so
	 * changing "WFWD" here leaves that constant unchanged.
	 */
	public static final String OPTION_WINDOWFORWARD = "WFWD";
	
	/**
	 * The value has no textual link to the field name; OPTION_SCRATCH_TRTPT repeats the same text
	 * after "SCRATCH_" as a separate literal, so editing one does not change the other.
	 */
	public static final String OPTION_WIRES= "TRTPT";
	
	/**
	 * As with OPTION_WIRES, OPTION_SCRATCH_TRINT spells out this text after "SCRATCH_" as its own
	 * literal rather than building on this field.
	 */
	public static final String OPTION_TRANSFERS ="TRINT";
	
	public static final String OPTION_STANDING_INSTRUCTIONS="STANDING_INSTRUCTIONS";
	
	public static final String OPTION_IP_EARLY_PAYMENT_REQUEST = "IP_EARLY_PAYMENT_REQUEST";
	
	public static final String OPTION_IP_FINANCE_REQUEST = "IP_FINANCE_REQUEST";

	public static final String OPTION_IN_EARLY_PAYMENT_REQUEST = "IN_EARLY_PAYMENT_REQUEST";

	public static final String OPTION_IN_FINANCE_REQUEST = "IN_FINANCE_REQUEST";
	
	public static final String OPTION_IN_FINANCE_REPAYMENT_REQUEST = "IN_FINANCE_REPAYMENT_REQUEST";

	public static final String OPTION_IP_FINANCE_REPAYMENT_REQUEST = "IP_FINANCE_REPAYMENT_REQUEST";
	
	public static final String OPTION_IN_APPROVED_FINANCE_REQUEST = "IN_APPROVED_FINANCE_REQUEST";

	public static final String OPTION_IP_REQUEST_FINANCING_APF_BUYER_UPLOAD = "IP_REQUEST_FINANCING_APF_BUYER_UPLOAD";
	
	public static final String OPTION_IP_FOLDER_APPROVED_FINANCING_SELLER_UPLOAD = "IP_FOLDER_APPROVED_FINANCING_SELLER_UPLOAD";
	
	/**
	 * Unlike its neighbours this field has no OPTION_ prefix, and the lookup needs the exact field
	 * name: getBindingCodeResource("IP_REQUEST_FINANCING_APF_SELLER_UPLOAD") returns the value,
	 * while the same text prefixed with "OPTION_" returns null.
	 */
	public static final String IP_REQUEST_FINANCING_APF_SELLER_UPLOAD = "IP_REQUEST_FINANCING_APF_SELLER_UPLOAD";

	/**
	 * Also lacks the OPTION_ prefix, so its lookup key is "IP_COLLECTIONS" itself, identical to
	 * its value.
	 */
	public static final String IP_COLLECTIONS = "IP_COLLECTIONS";

	public static final String OPTION_SCRATCH = "SCRATCH";

	/**
	 * The value is shorter than the name: the key "OPTION_SIMPLE_SCRATCH" resolves to
	 * "SCRATCH_SMP".
	 */
	public static final String OPTION_SIMPLE_SCRATCH = "SCRATCH_SMP";

	public static final String OPTION_REGULAR_SCRATCH = "REGULAR_SCRATCH";

	public static final String OPTION_DIRECT_SCRATCH = "DIRECT_SCRATCH";

	public static final String OPTION_INTERNAL_SCRATCH = "INTERNAL_SCRATCH";

	public static final String OPTION_OUTGOING_SCRATCH = "OUTGOING_SCRATCH";

	/**
	 * The field name is spelled PAYEMENT while the value is spelled PAYMENT;
	 * getBindingCodeResource must be given "OPTION_PAYEMENT_TRANSFER_SCRATCH" to get
	 * "PAYMENT_TRANSFER_SCRATCH", and the key "OPTION_PAYMENT_TRANSFER_SCRATCH" returns null.
	 */
	public static final String OPTION_PAYEMENT_TRANSFER_SCRATCH = "PAYMENT_TRANSFER_SCRATCH";
	
	public static final String OPTION_FREEFORMAT_SCRATCH = "FREEFORMAT_SCRATCH";

	/**
	 * The value carries no SCRATCH part and differs from OPTION_FORWARD's "FWD", so the two
	 * forward-named constants are not interchangeable.
	 */
	public static final String OPTION_FORWARD_SCRATCH = "FORWARD";

	/**
	 * The name has no underscore between BACK and LOAD but the value "BACK_LOAD" does; the key
	 * "OPTION_BACKLOAD" resolves, while "OPTION_BACK_LOAD" returns null.
	 */
	public static final String OPTION_BACKLOAD = "BACK_LOAD";

	public static final String OPTION_DIRECT_ALT_SCRATCH = "DIRECT_ALT_SCRATCH";

	public static final String OPTION_PO_FOLDER = "PO_FOLDER";
	
	public static final String OPTION_PO_FOLDER_LC = "PO_FOLDER_LC";
	
	/**
	 * Template
	 */
	public static final String OPTION_TEMPLATE = "TEMPLATE";
	
	public static final String OPTION_OPEN_NEW = "OPEN_NEW";
	
	public static final String OPTION_BANK_TEMPLATE = "BANK_TEMPLATE";
	
	public static final String OPTION_CUSTOMER_TEMPLATE = "CUSTOMER_TEMPLATE";

	/**
	 * Same text as OPERATION_UPLOAD, so an "UPLOAD" value equals both constants under
	 * String.equals.
	 */
	public static final String OPTION_UPLOAD = "UPLOAD";

	public static final String OPTION_UPLOAD_SIMPLE= "UPLOAD_SIMPLE";

	public static final String OPTION_SUMMARY = "SUMMARY";

	public static final String OPTION_DETAILS = "DETAILS";

	public static final String OPTION_FULL = "FULL";

	public static final String OPTION_UPDATED = "UPDATED";

	public static final String OPTION_FULL_DELETE = "FULL_DELETE";

	/**
	 * List of Bindings
	 */
	public static final String OPTION_HISTORY = "HISTORY";

	public static final String OPTION_HISTORY_REJECTED = "HISTORY_REJECTED";

	public static final String OPTION_FULLORSUMMARY = "FULLORSUMMARY";
	
	/**
	 * Payment History
	 */
	public static final String OPTION_PAYMENT_HISTORY = "PAYMENTHISTORY";
	
	public static final String OPTION_PENDING = "PENDING";
	
	public static final String OPTION_NOT_REGISTERED = "NOT_REGISTERED";
	
	public static final String OPTION_UNCONTROLLED = "UNCONTROLLED";
	
	public static final String OPTION_CONTROLLED = "CONTROLLED";
	
	public static final String OPTION_UPDATE_ENTITY = "UPDATE_ENTITY";
	
	public static final String OPTION_UPDATE_CUSTOMER_REF = "UPDATE_CUSTOMER_REF";
	
	public static final String OPTION_MILESTONES = "MILESTONES";
	
	
	/**
	 * Profile Maintenance
	 */
	public static final String OPTION_PROFILE_MAINTENANCE = "PROFILE_MAINTENANCE";
	
	public static final String OPTION_ROLE_MAINTENANCE = "ROLE_MAINTENANCE";
	
	public static final String OPTION_ROLE_MAINTENANCE_MC = "ROLE_MAINTENANCE_MC";
	/**
	 * Permissions maintenance
	 */
	public static final String OPTION_AUTHORISATION_MAINTENANCE = "AUTHORISATION_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_PERMISSIONS_MAINTENANCE = "CUSTOMER_PERMISSIONS_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_ACCOUNT_MAINTENANCE = "CUSTOMER_ACCOUNT_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_ACCOUNT_MAINTENANCE_MC = "CUSTOMER_ACCOUNT_MAINTENANCE_MC";
	
	public static final String OPTION_CUSTOMER_AUTHENTICATION_MAINTENANCE = "CUSTOMER_AUTHENTICATION_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_BANKS_MAINTENANCE = "CUSTOMER_BANKS_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_REFERENCES_MAINTENANCE = "CUSTOMER_REFERENCES_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_AUTHORISATION_MAINTENANCE = "CUSTOMER_AUTHORISATION_MAINTENANCE";
	
	/**
	 * Customer Entity
	 */
	public static final String OPTION_CUSTOMER_ENTITY_MAINTENANCE = "CUSTOMER_ENTITY_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_ENTITY_MAINTENANCE_MC = "CUSTOMER_ENTITY_MAINTENANCE_MC";
	
	/**
	 * User Entity
	 */
	public static final String OPTION_PERMISSIONS_MAINTENANCE = "PERMISSIONS_MAINTENANCE";
	
	public static final String OPTION_USER_ACCOUNT_MAINTENANCE = "USER_ACCOUNT_MAINTENANCE";
	
	public static final String OPTION_USER_ENTITY_MAINTENANCE = "USER_ENTITY_MAINTENANCE";
	
	public static final String OPTION_AUTHENTICATION_MAINTENANCE = "AUTHENTICATION_MAINTENANCE";
	
	/**
	 * Template Maintenance
	 */
	public static final String OPTION_BENEFICIARIES_MAINTENANCE = "BENEFICIARIES_MAINTENANCE";
	
	/**
	 * The name is singular while the value is plural and ends in _MAINTENANCE: the key
	 * "OPTION_PO_COUNTERPARTY" gives "PO_COUNTERPARTIES_MAINTENANCE".
	 */
	public static final String OPTION_PO_COUNTERPARTY = "PO_COUNTERPARTIES_MAINTENANCE";
	
	public static final String OPTION_BANKS_MAINTENANCE = "BANKS_MAINTENANCE";
	
	public static final String OPTION_ACCOUNTS_MAINTENANCE = "ACCOUNTS_MAINTENANCE";
	
	public static final String OPTION_ENTITIES_MAINTENANCE = "ENTITIES_MAINTENANCE";
	
	public static final String OPTION_PHRASES_MAINTENANCE = "PHRASES_MAINTENANCE";
	
	public static final String OPTION_BENEFICIARY_ACCOUNT_MAINTENANCE = "BENEFICIARY_ACCOUNT_MAINTENANCE";
	
	public static final String OPTION_SWIFT_ACCOUNT_MAINTENANCE = "SWIFT_ACCOUNT_MAINTENANCE";
	
	public static final String OPTION_BILL_PAYEE_MAINTENANCE = "BILL_PAYEE_MAINTENANCE";
	
	public static final String OPTION_AVAILABLE_BILL_MAINTENANCE = "AVAILABLE_BILL_MAINTENANCE";
	
	public static final String OPTION_OTHER_ACCOUNT_MAINTENANCE = "OTHER_ACCOUNT_MAINTENANCE";
	
	public static final String OPTION_DYNAMIC_PHRASES_MAINTENANCE = "DYNAMIC_PHRASES_MAINTENANCE";
	
	public static final String OPTION_PRODUCTS_MAINTENANCE = "PRODUCTS_MAINTENANCE";

	/**
	 * Bank Administration
	 */
	public static final String OPTION_BANK_PERMISSIONS_MAINTENANCE = "BANK_PERMISSIONS_MAINTENANCE";

	public static final String OPTION_BANK_ACCOUNT_MAINTENANCE = "BANK_ACCOUNT_MAINTENANCE";

	public static final String OPTION_BANK_AUTHENTICATION_MAINTENANCE = "BANK_AUTHENTICATION_MAINTENANCE";
	
	/**
	 * Alerts
	 */
	public static final String OPTION_ALERT_SUBMISSION_MAINTENANCE = "ALERT_SUBMISSION_MAINTENANCE";
	
	public static final String OPTION_ALERT_CALENDAR_MAINTENANCE = "ALERT_CALENDAR_MAINTENANCE";
	
	public static final String OPTION_ALERT_BALANCE_MAINTENANCE = "ALERT_BALANCE_MAINTENANCE";
	
	public static final String OPTION_ALERT_TRANSACTION_MAINTENANCE = "ALERT_TRANSACTION_MAINTENANCE";
	
	public static final String OPTION_RATE_MAINTENANCE ="RATE_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_BOREFERENCE_MAINTENANCE = "CUSTOMER_BOREFERENCE_MAINTENANCE";
	
	public static final String OPTION_SYSTEM_PARAMETER_MAINTENANCE="SYSTEM_PARAMETER_MAINTENANCE";
	
	public static final String OPTION_SUBSCRIPTION_PACKAGE_MAINTENANCE = "SUBSCRIPTION_PACKAGE_MAINTENANCE";
	
	public static final String OPTION_SUBSCRIPTION_PACKAGE_MAINTENANCE_MC = "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC";
	
	public static final String OPTION_CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC = "CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC";
	
	public static final String OPTION_BENEFICIARY_MASTER_MAINTENANCE_MC = "BENEFICIARY_MASTER_MAINTENANCE_MC";
	
	public static final String OPTION_RATE_MAINTENANCE_MC = "RATE_MAINTENANCE_MC";
	
	public static final String OPTION_CUSTOMER_USER_PROFILE_MAINTENANCE = "CUSTOMER_USER_PROFILE_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_USER_PROFILE_MAINTENANCE_MC = "CUSTOMER_USER_PROFILE_MAINTENANCE_MC";
	
	public static final String OPTION_CUSTOMER_USER_PERMISSIONS_MAINTENANCE = "CUSTOMER_USER_PERMISSIONS_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_USER_AUTHENTICATION_MAINTENANCE = "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_USER_ENTITIES_MAINTENANCE = "CUSTOMER_USER_ENTITIES_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC = "CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC";
	
	public static final String OPTION_USER_ACCOUNTS_ASSIGNMENT_MC = "USER_ACCOUNTS_ASSIGNMENT_MC";

	
	/**
	 * This is the only field that uses a MENU_ prefix in both name and value, so its lookup key
	 * and its value are the same string.
	 */
	public static final String MENU_CHANGE_CUSTOMER_BOREFERENCE = "MENU_CHANGE_CUSTOMER_BOREFERENCE";
	/**
	 * Differs from OPTION_CUSTOMER_ACCOUNT_MAINTENANCE above by one letter in both name and value
	 * ("ACCOUNTS" against "ACCOUNT"), and the two compare as unequal.
	 */
	public static final String OPTION_CUSTOMER_ACCOUNTS_MAINTENANCE = "CUSTOMER_ACCOUNTS_MAINTENANCE";
	
	/**
	 * The key "OPTION_DISPLAY_FAILED_UPLOADS" resolves to "FAILED_UPLOADS"; the DISPLAY part is in
	 * the name only.
	 */
	public static final String OPTION_DISPLAY_FAILED_UPLOADS = "FAILED_UPLOADS";
	
	//Bank Administration
	
	
	public static final String OPTION_BANK_AUTHORISATION_MAINTENANCE = "BANK_AUTHORISATION_MAINTENANCE";
	
	//Bank Utilities
	
	public static final String OPTION_BANK_ALERT_MAINTENANCE = "BANK_ALERT_MAINTENANCE";
	
	public static final String OPTION_BANK_USER_PROFILE_MAINTENANCE = "BANK_USER_PROFILE_MAINTENANCE";
	
	public static final String OPTION_BANK_USER_PROFILE_MAINTENANCE_MC = "BANK_USER_PROFILE_MAINTENANCE_MC";
	
	public static final String OPTION_BANK_USER_PERMISSIONS_MAINTENANCE = "BANK_USER_PERMISSIONS_MAINTENANCE";
	
	public static final String OPTION_BANK_USER_AUTHENTICATION_MAINTENANCE = "BANK_USER_AUTHENTICATION_MAINTENANCE";
	
	public static final String OPTION_BANK_CALENDAR_ALERT_MAINTENANCE = "BANK_CALENDAR_ALERT_MAINTENANCE";
	
	public static final String OPTION_GENERIC_PARAMETER_MAINTENANCE="GENERIC_PARAMETER_MAINTENANCE";
	
	/**
	 * "BILLP" is held by four fields: this one, OPTION_MAINTAIN_MASTER_PAYEE_BILLP,
	 * OPTION_BILL_PAYMENT and OPTION_MASTER_PAYEE_MAINTENANCE_MC. A value received as "BILLP"
	 * equals all four, so in an if-chain over these constants the first test reached wins.
	 */
	public static final String OPTION_MAINTAIN_REGISTERED_PAYEE_BILLP = "BILLP";
	
	/**
	 * "DDA" is likewise shared by this field, OPTION_MAINTAIN_MASTER_PAYEE_DDA and OPTION_DDA,
	 * three names in all; a switch on strings could not list two of them as separate cases, since
	 * duplicate case labels do not compile.
	 */
	public static final String OPTION_MAINTAIN_REGISTERED_PAYEE_DDA = "DDA";
	
	/**
	 * Registration codes add a "PR_" prefix, so "PR_BILLP" and "BILLP" are distinct values even
	 * though both names end in BILLP.
	 */
	public static final String OPTION_PAYEE_REGISTRATION_BILLP = "PR_BILLP";
	
	public static final String OPTION_PAYEE_REGISTRATION_DDA = "PR_DDA";
	
	/**
	 * Same text as OPTION_MAINTAIN_REGISTERED_PAYEE_BILLP; changing only one of them would make
	 * the two unequal where they are equal now.
	 */
	public static final String OPTION_MAINTAIN_MASTER_PAYEE_BILLP = "BILLP";
	
	/**
	 * Equal in value to OPTION_MAINTAIN_REGISTERED_PAYEE_DDA and OPTION_DDA.
	 */
	public static final String OPTION_MAINTAIN_MASTER_PAYEE_DDA = "DDA";

	/**
	 * Popup codes are lower-case, and String.equals is case-sensitive, so "BANK" does not match
	 * this value.
	 */
	public static final String OPTION_BANK_POPUP = "bank";

	/**
	 * The name says counterparty while the value is "beneficiary"; the lookup key
	 * "OPTION_COUNTERPARTY_POPUP" returns "beneficiary".
	 */
	public static final String OPTION_COUNTERPARTY_POPUP = "beneficiary";

	public static final String OPTION_ACCOUNT_POPUP = "account";
	
	/**
	 * Lower-case with an underscore, as is OPTION_BASELINE_BANK_POPUP; "customer_account" and
	 * "account" are distinct popup values.
	 */
	public static final String OPTION_CUSTOMER_ACCOUNT_POPUP = "customer_account";
	
	public static final String OPTION_PHRASE_POPUP = "phrase";

	public static final String OPTION_PRODUCT_POPUP = "product";
	
	public static final String OPTION_TEMPLATE_POPUP = "template";
	
	public static final String OPTION_BASELINE_BANK_POPUP = "baseline_bank";

	public static final String OPTION_AUDIT_ACTION = "AUDIT_ACTION";

	public static final String OPTION_AUDIT_MAINTENANCE = "AUDIT_MAINTENANCE";

	public static final String OPTION_AUDIT_CONFIGURATION = "AUDIT_CONFIGURATION";
	
	/**
	 * The key "OPTION_INTERNAL_NEWS" returns "INTERNAL"; the NEWS part is in the name only, and
	 * OPTION_SYNDICATED_NEWS follows the same pattern.
	 */
	public static final String OPTION_INTERNAL_NEWS = "INTERNAL";

	public static final String OPTION_SYNDICATED_NEWS = "SYNDICATED";


	/*
	 * Export pdf file options
	 */
	//Export pdf file options for EC
	public static final String OPTION_EC_PDF_DETAILS = "PDF_EC_DETAILS";

	//Export CSV file options for BK
	public static final String OPTION_BK_CSV_DETAILS = "CSV_BK_DETAILS";

	//Export XLS file options for BK
	public static final String OPTION_BK_XLS_DETAILS = "XLS_BK_DETAILS";

	//Export pdf file options for BK
	public static final String OPTION_BK_UPLOAD_PDF_DETAILS = "PDF_BK_UPLOAD_DETAILS";

	//Export CSV file options for BK
	public static final String OPTION_BK_UPLOAD_CSV_DETAILS = "CSV_BK_UPLOAD_DETAILS";

	//Export pdf file options for BGs
	public static final String OPTION_BG_DOCUMENT = "PDF_BG_DOCUMENT_DETAILS";

	//Export pdf BG wysiwyg file options for Bank
	public static final String OPTION_BG_WYSIWYG_BANK_DOCUMENT = "PDF_BG_WYSIWYG_BANK_DOCUMENT_DETAILS";

	//Export pdf file options for products
	public static final String OPTION_PRODUCT_PDF_FULL = "EXPORT_PDF_FULL";
	
	/**
	 * The product export names say PRODUCT_PDF while their values start with "EXPORT_PDF_", so
	 * these values differ from their names by more than the OPTION_ prefix.
	 */
	public static final String OPTION_PRODUCT_PDF_SUMMARY = "EXPORT_PDF_SUMMARY";
	
	public static final String OPTION_PRODUCT_PDF_DETAILS = "EXPORT_PDF_DETAILS";

	//Export pdf file for Specimen
	public static final String OPTION_PDF_SPECIMEN = "PDF_SPECIMEN";

	//Export WYSIWYG pdf file for Doc_Templates
	public static final String OPTION_PDF_WYSIWYG_DOCUMENT = "PDF_WYSIWYG_DOCUMENT";

	//Export pdf file for BOL
	public static final String OPTION_BOLERO_DETAILS = "BOLERO_DETAILS";

	//Advice List
	public static final String OPTION_ADVICE_LIST = "ADVICE_LIST";

	/**
	 * "NEW" is also the value of OPERATION_NEW and MODE_NEW; a comparison against any one of them
	 * succeeds for the others' value too.
	 */
	public static final String OPTION_NEW = "NEW";

	public static final String OPTION_COPY = "COPY";

	/**
	 * Shares "VERSION" with OPERATION_VERSION.
	 */
	public static final String OPTION_VERSION = "VERSION";

	/**
	 * Shares "OPEN" with OPERATION_OPEN, and differs from OPTION_OPEN_NEW and
	 * OPTION_EXISTING_OPEN, which hold longer text.
	 */
	public static final String OPTION_OPEN = "OPEN";
	
	public static final String OPTION_DOCUMENT = "DOCUMENT";

	public static final String OPTION_FROM_INVOICES = "FROM_INVOICES";

	public static final String OPTION_CLIENT_INFO = "CLIENT_INFO";
	
	public static final String OPTION_SCRATCH_INT = "SCRATCH_INT";
	
	public static final String OPTION_SCRATCH_TPT = "SCRATCH_TPT";
	
	public static final String OPTION_SCRATCH_DOM = "SCRATCH_DOM";
	
	public static final String OPTION_SCRATCH_TINT = "SCRATCH_TINT";
	
	public static final String OPTION_SCRATCH_TTPT = "SCRATCH_TTPT";
	
	public static final String OPTION_SCRATCH_TRINT = "SCRATCH_TRINT";
	
	public static final String OPTION_SCRATCH_TRTPT = "SCRATCH_TRTPT";
	
	/**
	 * ACCEPT_TRTD later ends in the same text as this value's suffix, written there as a separate
	 * literal.
	 */
	public static final String OPTION_SCRATCH_TRTD = "SCRATCH_TRTD";
	
	/**
	 * LCSTD orientation scratch/upload
	 */
	public static final String OPTION_SCRATCH_CSTD = "SCRATCH_CSTD";
	
	public static final String OPTION_SCRATCH_BANKB = "SCRATCH_BANKB";
	
	/**
	 * Not the same as OPTION_FREEFORMAT_SCRATCH, whose value is "FREEFORMAT_SCRATCH" with no
	 * "_LCSTD" suffix; the word order of the name is also reversed relative to the value.
	 */
	public static final String OPTION_SCRATCH_FREEFORMAT = "FREEFORMAT_SCRATCH_LCSTD";
	
	public static final String OPTION_SCRATCH_LCSTD = "SCRATCH_LCSTD";
	
	/**
	 * The key "OPTION_SCRATCH_UPLOAD" yields "UPLOAD_LCSTD", which contains no SCRATCH part.
	 */
	public static final String OPTION_SCRATCH_UPLOAD = "UPLOAD_LCSTD";
	
	/*****************************************************************************************************
	   * XPATH BINDING CONSTANTS
	 * *****************************************************************************************************
	 */
	public static final String OPTION_MT101= "MT101";

	/**
	 * These message codes hold the name minus OPTION_, so the key "OPTION_MT103" gives "MT103".
	 */
	public static final String OPTION_MT103= "MT103";
	
	public static final String OPTION_FI103= "FI103";
	
	public static final String OPTION_FI202= "FI202";

	public static final String OPTION_REMITTANCE_CORP = "REMITTANCE_CORP";
	
	public static final String OPTION_REMITTANCE_FI = "REMITTANCE_FI";
	
	public static final String OPTION_TEMPLATE_REMITTANCE = "TEMPLATE_REMITTANCE";
	
	public static final String OPTION_TEMPLATE_REMITTANCE_FI = "TEMPLATE_REMITTANCE_FI";
	
	/**
	 * One of the four "BILLP" fields listed at OPTION_MAINTAIN_REGISTERED_PAYEE_BILLP.
	 */
	public static final String OPTION_BILL_PAYMENT = "BILLP";
	
	/**
	 * "BILLS" differs from the "BILLP" of OPTION_BILL_PAYMENT in its last letter only, so a
	 * one-character change turns one code into the other.
	 */
	public static final String OPTION_BILL_SERVICE = "BILLS";
	
	/**
	 * Third holder of "DDA", alongside the two payee maintenance fields above.
	 */
	public static final String OPTION_DDA = "DDA";
	
	public static final String OPTION_CONTACT_HELP_DESK = "CTCHP";
	
	public static final String OPTION_SECURE_EMAIL = "SEEML";
	
	/*****************************************************************************************************
	   * FILE MAINTENANCE IN BULK 
	 * *****************************************************************************************************
	 */
	public static final String OPTION_REBUILD_LIST_REPORT = "REBUILD_LIST_REPORT";
	
	/**
	 * The REBUILD_LIST_ group keeps each value equal to its name minus OPTION_; for example,
	 * "OPTION_REBUILD_LIST_PENDING" resolves to "REBUILD_LIST_PENDING".
	 */
	public static final String OPTION_REBUILD_LIST_PENDING = "REBUILD_LIST_PENDING";

	public static final String OPTION_REBUILD_LIST_REJECTED = "REBUILD_LIST_REJECTED";
	
	public static final String OPTION_REBUILD_LIST_GROUPED = "REBUILD_LIST_GROUPED";
	
	public static final String OPTION_REBUILD_LIST_EXISTING = "REBUILD_LIST_EXISTING";
	
	public static final String OPTION_REBUILD_LIST_CONTROLLED = "REBUILD_LIST_CONTROLLED";
	
	public static final String OPTION_REBUILD_LIST_UNCONTROLLED = "REBUILD_LIST_UNCONTROLLED";
	
	public static final String OPTION_REBUILD_LIST_NOT_REGISTERED = "REBUILD_LIST_NOT_REGISTERED";
	
	public static final String OPTION_MAINTAIN_UPLOAD_TEMPLATE = "MAINTAIN_UPLOAD_TEMPLATE";
	
	public static final String OPTION_MESSAGE = "MESSAGE";
	
	public static final String OPTION_BASELINE = "BASELINE";
	
	public static final String OPTION_INITIAL_BASELINE = "INITIAL_BASELINE";
	
	public static final String OPTION_MESSAGE_CREATION = "MESSAGE_CREATION";
	
	public static final String OPTION_SECTIONS_MAINTENANCE = "SECTIONS_MAINTENANCE";
	
	public static final String OPTION_SE_CORRESPONDENCE = "SE_CORRESPONDENCE";
	
	public static final String OPTION_SE_DEPOSIT = "SE_DEPOSIT";
	
	public static final String OPTION_SE_CHEQUE = "SE_CHEQUE";
	
	public static final String OPTION_SE_DRAFT = "SE_DRAFT";
	
	/**
	 * End of Xpath std
	 */

	
	/*
	 ****************************************************************************************************
	 *                       Operation Attributes  								                        *
	 ****************************************************************************************************
	 */

	/**. 
	 * List of operations
	 */
	public static final String OPTION_ACCEPT = "ACCEPT";
	
	/*
	 * Operations id constants
	 * Maintenance operation
	 */
	public static final String OPERATION_SAVE                  				= "SAVE";
	public static final String OPERATION_SUBMIT                				= "SUBMIT";
	/**
	 * No OPERATION_ prefix on this field, so its lookup key is "AUTO_FORWARD_SUBMIT", which is
	 * also its value.
	 */
	public static final String AUTO_FORWARD_SUBMIT                			= "AUTO_FORWARD_SUBMIT";
	/**
	 * Same text as MODE_REJECT.
	 */
	public static final String OPERATION_REJECT     		       			= "REJECT";

	public static final String OPERATION_MULTIPLE_SUBMIT       			 	= "MULTIPLE_SUBMIT";
	public static final String OPERATION_MULTIPLE_BATCH        			 	= "MULTIPLE_BATCH";

	public static final String OPERATION_MULTIPLE_INIT         	 			= "MULTIPLE_INIT";
	/**
	 * Same text as OPTION_NEW and MODE_NEW; MODE_NEW's declared type is Object, so it is not a
	 * constant expression and cannot serve as a case label in a switch on strings.
	 */
	public static final String OPERATION_NEW                   				= "NEW";
	/**
	 * Same text as MODE_RESUBMIT.
	 */
	public static final String OPERATION_RESUBMIT              				= "RESUBMIT";
	/**
	 * The only mixed-case value in the class; String.equals is case-sensitive, so "RUNSUBMISSION"
	 * or "runsubmission" does not match.
	 */
	public static final String RUN_SUBMISSION                      			= "RunSubmission";

	/**
	 * Unlike OPERATION_SUBMIT, whose value drops the prefix, this value keeps "OPERATION_", so
	 * name and value are the same string.
	 */
	public static final String OPERATION_SUBMIT_BATCH          				= "OPERATION_SUBMIT_BATCH";

	public static final String OPERATION_DELETE_TEMPLATE   					= "DELETE_TEMPLATE";
	public static final String OPERATION_MODIFY_TEMPLATE   					= "MODIFY_TEMPLATE";
	public static final String OPERATION_SAVE_TEMPLATE     					= "SAVE_TEMPLATE";

	public static final String OPERATION_LIST_REPORT       				 	= "LIST_REPORT";
	public static final String OPERATION_LIST_PENDING        				= "LIST_PENDING";
	public static final String OPERATION_LIST_INQUIRY      				 	= "LIST_INQUIRY";
	public static final String OPERATION_LIST_SUBMIT       				 	= "LIST_SUBMIT";
	public static final String OPERATION_LIST_PAYMENT      				 	= "LIST_PAYMENT";

	public static final String OPERATION_TRANSACTION_MAINTENANCE           	= "TRANSACTION_MAINTENANCE";
	public static final String OPERATION_TRANSACTION_DELETE 			 	= "TRANSACTION_DELETE";
	public static final String OPERATION_TRANSACTION_GROUP 					= "TRANSACTION_GROUP";
	
	public static final String OPERATION_CREATE_REPORTING 					= "CREATE_REPORTING";
	
	public static final String OPERATION_CREATE_RELEASEREJECT_REPORTING 		= "CREATE_RELEASEREJECT_REPORTING";
	
	public static final String OPERATION_CREATE_SWIFT = "CREATE_SWIFT";

	public static final String OPERATION_SAVE_DETAILS          				= "SAVE_DETAILS";
	public static final String OPERATION_SAVE_PROFILE          				= "SAVE_PROFILE";
	public static final String OPERATION_SAVE_PASSWORD         			 	= "SAVE_PASSWORD";
	public static final String OPERATION_SAVE_USER_ACCOUNT     			 	= "SAVE_USER_ACCOUNT";
	public static final String OPERATION_SAVE_PERMISSIONS      			 	= "SAVE_PERMISSIONS";
	public static final String OPERATION_SAVE_ACCOUNT          			 	= "SAVE_ACCOUNT";
	public static final String OPERATION_SAVE_FEATURES         				= "SAVE_FEATURES";

	public static final String OPERATION_DELETE_FEATURES       				= "DELETE_FEATURES";
	public static final String OPERATION_CONFIRM_DELETE        				= "CONFIRM_DELETE";
	public static final String OPERATION_DELETE_ACCOUNT        				= "DELETE_ACCOUNT";
	public static final String OPERATION_UPLOAD_ACCOUNT 		  			= "UPLOAD_ACCOUNT";

	public static final String OPERATION_MODIFY_FEATURES       				= "MODIFY_FEATURES";
	public static final String OPERATION_MODIFY_ACCOUNT        				= "MODIFY_ACCOUNT";
	public static final String OPERATION_DISPLAY_FEATURES      				= "DISPLAY_FEATURES";
	public static final String OPERATION_DISPLAY_ACCOUNT       				= "DISPLAY_ACCOUNT";

	public static final String OPERATION_ADD_FEATURES          				= "ADD_FEATURES";
	public static final String OPERATION_ADD_ACCOUNT           				= "ADD_ACCOUNT";

	public static final String OPERATION_COPY_FEATURES         				= "COPY_FEATURES";
	public static final String OPERATION_LIST_FEATURES         				= "LIST_FEATURES";

	public static final String OPERATION_DISPLAY_ACCOUNT_LIST  				= "DISPLAY_ACCOUNT_LIST";

	public static final String OPERATION_DRAFT_FEATURES        				= "DRAFT_FEATURES";
	public static final String OPERATION_DISPLAY_FEATURES_TNX 				= "DISPLAY_FEATURES_TNX";

	public static final String OPERATION_LIST_LOGIN            				= "LIST_LOGIN";
	public static final String OPERATION_LIST_PRODUCT          				= "LIST_PRODUCT";
	public static final String OPERATION_LIST_SYSTEM_FEATURES              	= "LIST_SYSTEM_FEATURES";
	public static final String OPERATION_LIST_OTHER            				= "LIST_OTHER";

	public static final String OPERATION_ADD_NEWS              				= "ADD_NEWS";
	public static final String OPERATION_DELETE_NEWS           				= "DELETE_NEWS";
	public static final String OPERATION_VIEW_NEWS             				= "VIEW_NEWS";
	public static final String OPERATION_MODIFY_NEWS           				= "MODIFY_NEWS";
	public static final String OPERATION_SORT_NEWS             				= "SORT_NEWS";

	/**
	 * Same text as OPTION_UPLOAD.
	 */
	public static final String OPERATION_UPLOAD                				= "UPLOAD";
	public static final String OPERATION_DOWNLOAD              				= "DOWNLOAD";
	
	public static final String OPERATION_VERSION                			= "VERSION";
	/**
	 * Same text as MODE_RELEASE.
	 */
	public static final String OPERATION_RELEASE							= "RELEASE";
	public static final String OPERATION_DELETE							    = "DELETE";
	
	public static final String OPERATION_DISPLAY_LIST						= "DISPLAY_LIST";

	/* ELECTRONIC PRESENTATION - PRESENTATION */
	public static final String OPERATION_REQUEST							= "REQUEST";
	/**
	 * "ACCEPT" is held here, by OPTION_ACCEPT and by MODE_ACCEPT.
	 */
	public static final String OPERATION_ACCEPT								= "ACCEPT";
	public static final String OPERATION_DELAY								= "DELAY";
	public static final String OPERATION_REQUESTUPDATE						= "REQUESTUPDATE";
	/**
	 * Same text as OPTION_CANCEL near the cheque codes.
	 */
	public static final String OPERATION_CANCEL								= "CANCEL";
	public static final String OPERATION_ADD_BULK							= "ADD_BULK";
	
	/**
	 * Same text as OPTION_OPEN.
	 */
	public static final String OPERATION_OPEN								= "OPEN";
	public static final String OPERATION_ACKNOWLEDGE						= "ACKNOWLEDGE";
	public static final String OPERATION_CLAIM								= "CLAIM";

	/**
	 * Guarantee
	 */
	public static final String OPTION_STANDBY_LC_MAINTENANCE    			= "STANDBY_LC_MAINTENANCE";
	public static final String OPTION_GUARANTEE_MAINTENANCE     			= "GUARANTEE_MAINTENANCE";

	// license maintenance binding
	public static final String OPTION_LICENSE_MAINTENANCE 					= "LICENSE_MAINTENANCE";
	
	/**
	 * Features Specimens
	 */
	public static final String OPERATION_SPECIMEN_FEATURES 					= "SPECIMEN_FEATURES";
	
	/**
	 * Screens Populated from Upload
	 */
	public static final String OPTION_BENEFICIARY_ADVICES_MAINTENANCE = "BENEFICIARY_ADVICES_MAINTENANCE";
	
	
	public static final String OPERATION_REPORT_DESIGN_NEW = "REPORT_DESIGN_NEW";
	
	public static final String OPERATION_REPORT_DESIGN_UPDATE = "REPORT_DESIGN_UPDATE";

	public static final String OPERATION_REPORT_SAVE = "REPORT_SAVE";
	
	public static final String OPERATION_REPORT_DELETE = "REPORT_DELETE";
	
	public static final String OPERATION_REPORT_EXECUTE = "REPORT_EXECUTE";
	
	public static final String OPERATION_REPORT_DESIGN_SCHEDULE = "REPORT_DESIGN_SCHEDULE";
	
	public static final String OPERATION_REPORT_DELETE_SCHEDULE = "REPORT_DELETE_SCHEDULE";
	
	public static final String OPERATION_REPORT_SAVE_SCHEDULE = "REPORT_SAVE_SCHEDULE";
	
	public static final String OPERATION_REPORT_PREVIEW = "REPORT_PREVIEW";
	
	/**
	 * Report Scheduler
	 */
	public static final String OPERATION_TASKS_MONITORING = "TASKS_MONITORING";	


	/**
	 * Beneficiary Identity
	 */
	public static final String OPERATION_SELECT_CUSTOMER_AS_COUNTERPARTY="SELECT_CUSTOMER_AS_COUNTERPARTY";	
	public static final String OPERATION_ASSOCIATE_CUSTOMER_TO_COUNTERPARTY="ASSOCIATE_CUSTOMER_TO_COUNTERPARTY";
	public static final String OPTION_CUSTOMER_COUNTERPARTY="CUSTOMER_COUNTERPARTY";
	public static final String OPTION_COUNTERPARTY_CUST_MAINTENANCE_MC="COUNTERPARTY_CUST_MAINTENANCE_MC";
	
	/**
	 * Upload templates
	 */
	public static final String OPERATION_UPLOAD_TEMPLATE_SAVE					= "UPLOAD_TEMPLATE_SAVE";
	/**
	 * These maintain operations differ only in their two-letter suffix, which is carried over
	 * unchanged into each value.
	 */
	public static final String OPERATION_UPLOAD_TEMPLATE_MAINTAIN_PO			= "UPLOAD_TEMPLATE_MAINTAIN_PO";
	public static final String OPERATION_UPLOAD_TEMPLATE_MAINTAIN_IP			= "UPLOAD_TEMPLATE_MAINTAIN_IP";
	public static final String OPERATION_UPLOAD_TEMPLATE_MAINTAIN_IN			= "UPLOAD_TEMPLATE_MAINTAIN_IN";
	public static final String OPERATION_UPLOAD_TEMPLATE_MAINTAIN_CN			= "UPLOAD_TEMPLATE_MAINTAIN_CN";
	public static final String OPERATION_UPLOAD_TEMPLATE_MAINTAIN_CR			= "UPLOAD_TEMPLATE_MAINTAIN_CR";
	public static final String OPERATION_UPLOAD_TEMPLATE_DELETE				 	= "UPLOAD_TEMPLATE_DELETE";

	public static final String OPERATION_SEARCH_FEATURES = "SEARCH_FEATURES";
	
	public static final String OPERATION_CREATE_INITIAL_BASELINE = "CREATE_INITIAL_BASELINE";

	public static final String OPERATION_FROM_EXISTING_LIST = "FROM_EXISTING_LIST";
	
	public static final String OPTION_UPLOAD_INQUIRY = "UPLOAD_INQUIRY";
	
	/**
	 * Lower-case like the popup codes earlier, so it matches only the exact text "security".
	 */
	public static final String OPTION_SECURITY_POPUP = "security";
	
	/*
	 * Batch De merge for Entity/User Account
	 */
	public static final String OPTION_BULK_DE_MERGE = "DE-MERGE";
	
	public static final String OPERATION_SUBMIT_ENTITY_MIGRATION = "SUBMIT_ENTITY_MIGRATION";
	
	public static final String OPERATION_RETURN_TRANSACTION = "RETURN_TRANSACTION";

	/*****************************************************************************************************/
	/**
	 *  Product screen modes                                                                              
	 */
	public static final Object MODE_NEW = "NEW";

	/**
	 * MODE_NEW just above is declared as Object rather than String, so
	 * getBindingCodeResource("MODE_NEW") returns null even though it holds "NEW", and it is not a
	 * compile-time constant; MODE_DRAFT and the modes after it are String.
	 */
	public static final String MODE_DRAFT = "DRAFT";

	public static final String MODE_VIEW = "VIEW";
	
	public static final String MODE_UNSIGNED = "UNSIGNED";
	
	public static final String MODE_GENERAL_UNSIGNED = "GENERAL_UNSIGNED";

	public static final String MODE_DISCREPANT = "DISCREPANT";
	
	public static final String MODE_EARLY_PAYMENT = "EARLY_PAYMENT";

	public static final String MODE_INCOMPLETE_IN_SESSION = "INCOMPLETE_IN_SESSION";
	public static final String MODE_THREAD = "THREAD";
	/**
	 * Same text as OPTION_PAYMENT.
	 */
	public static final String MODE_PAYMENT = "PAYMENT";	
	/****************************** REPing *********************************************************/
	public static final String MODE_CLEAN = "CLEAN" ;
	/**
	 * Same text as OPTION_BULK.
	 */
	public static final String MODE_BULK = "BULK" ;
	/**
	 * Third holder of "ACCEPT", with OPTION_ACCEPT and OPERATION_ACCEPT.
	 */
	public static final String MODE_ACCEPT = "ACCEPT" ;
	public static final String MODE_RESUBMIT = "RESUBMIT" ;
	public static final String MODE_RELEASE = "RELEASE" ;
	public static final String MODE_REJECT = "REJECT" ;
	
	public static final String MODE_ACCEPT_APF_SELLER_UPLOAD_INV = "ACCEPT_APF_SELLER_UPLOAD_INV";
	
	/**
	 * Same text as OPTION_BULK_REPAY.
	 */
	public static final String MODE_BULK_REPAY = "BULK_REPAY";
	
	/**
	 * For entity type
	 */
	public static final String ENTITYC_ONTEXT_COMPANY = "COMPANY";
	
	/**
	 * The COMPANY context field above is spelled ENTITYC_ONTEXT_COMPANY, so it resolves only under
	 * that exact key; getBindingCodeResource("ENTITY_CONTEXT_COMPANY") returns null, while
	 * "ENTITY_CONTEXT_CUSTOMER" returns "CUSTOMER".
	 */
	public static final String ENTITY_CONTEXT_CUSTOMER = "CUSTOMER";
	
	public static final String ENTITY_CONTEXT_USER = "USER";
	
	/**
	 * Document fetch
	 */
	public static final String DOCUMENT_CODE = "documentcode";

	/**
	 * The document fetch values are lower-case words with no separators, unlike the upper-case
	 * codes elsewhere in this class, and must be compared in that exact case.
	 */
	public static final String DOCUMENT_FORMAT = "documentformat";

	public static final String DOCUMENT_SCREEN = "documentscreen";
	
	//*Upload Mechanism for OVERDRAFT*
	public static final String OPTION_UPLOAD_SCRATCH = "UPLOAD_SCRATCH";
	/**
	 * These three differ from OPTION_UPLOAD_SCRATCH only by the numeric suffix, which appears in
	 * both name and value.
	 */
	public static final String OPTION_UPLOAD_SCRATCH_700 = "UPLOAD_SCRATCH_700";
	public static final String OPTION_UPLOAD_SCRATCH_710 = "UPLOAD_SCRATCH_710";
	public static final String OPTION_UPLOAD_SCRATCH_720 = "UPLOAD_SCRATCH_720";
	
	/****************************** OVERDRAFT BALANCE AND STATEMENT  *********************************************************/
	public static final String OPERATION_LIST_ACCOUNT_BALANCES = "LIST_ACCOUNT_BALANCES";
	public static final String OPERATION_LIST_ACCOUNT_STATEMENTS = "LIST_ACCOUNT_STATEMENTS";
	/**
	 * The key "OPERATION_BALANCE_DISPLAY_ACCOUNT_STATEMENT" gives "DISPLAY_ACCOUNT_STATEMENT"; the
	 * BALANCE part is in the name only.
	 */
	public static final String OPERATION_BALANCE_DISPLAY_ACCOUNT_STATEMENT = "DISPLAY_ACCOUNT_STATEMENT";
	/**
	 * "LIST_BALANCES" and "LIST_ACCOUNT_BALANCES" are distinct values, as are the two statement
	 * listing codes.
	 */
	public static final String OPERATION_LIST_BALANCES = "LIST_BALANCES";
	public static final String OPERATION_LIST_STATEMENTS = "LIST_STATEMENTS";
	/****************************** Loan Summary Report *********************************************************/
	public static final String OPERATION_LOAN_SUMMARY = "LOAN_SUMMARY";
	
	
	/*****************************************************************************************************
	   * Check Operations
	 * *****************************************************************************************************
	 */
	
	public static final String OPERATION_CHECK_FEATURES             		= "CHECK_FEATURES";
	
	public static final String OPERATION_APPROVE_FEATURES          			= "APPROVE_FEATURES";
	
	public static final String OPERATION_REVERT_FEATURES             		= "REVERT_FEATURES";
	
	public static final String OPERATION_RETURN_FEATURES             		= "RETURN_FEATURES";
	
	public static final String OPERATION_CANCEL_FEATURES             		= "CANCEL_FEATURES";
	
	public static final String OPERATION_VALIDATE_FEATURES             		= "VALIDATE_FEATURES";
	
	public static final String OPERATION_MAKER_SAVE_FEATURES             		= "MAKER_SAVE_FEATURES";
	
	public static final String OPERATION_MAKER_MODIFY_FEATURES				= "MAKER_MODIFY_FEATURES";
	
	public static final String OPERATION_MODIFY_AWAITING_FEATURES			= "MODIFY_AWAITING_FEATURES";
	
	public static final String OPERATION_MODIFY_DRAFT_FEATURES				= "MODIFY_DRAFT_FEATURES";
	
	/******************************************************************************************************/
	
	//MULTIENTITY
	public static final String OPTION_USER_ACCOUNT_MAINTENANCE_MC = "USER_ACCOUNT_MAINTENANCE_MC";
	
	public static final String OPTION_AUTHORISATION_MAINTENANCE_MC = "AUTHORISATION_MAINTENANCE_MC";
	
	public static final String OPTION_CUSTOMER_AUTHORISATION_MAINTENANCE_MC = "CUSTOMER_AUTHORISATION_MAINTENANCE_MC";
	
	public static final String OPTION_BANK_AUTHORISATION_MAINTENANCE_MC = "BANK_AUTHORISATION_MAINTENANCE_MC";
	
	/**
	 * Holds the same text as OPTION_CUSTOMER_ENTITY_MAINTENANCE_MC, so both names resolve to one
	 * value and compare equal.
	 */
	public static final String OPTION_ENTITY_MAINTENANCE_MC = "CUSTOMER_ENTITY_MAINTENANCE_MC";
	
	/**
	 * Unlike the _MC fields around it, the value has no _MC suffix; it is "BILLP", shared with the
	 * three payee and bill payment fields.
	 */
	public static final String OPTION_MASTER_PAYEE_MAINTENANCE_MC = "BILLP";
	
	public static final String OPTION_CUSTOMER_PAYEE_MAINTENANCE = "CUSTOMER_PAYEE_MAINTENANCE";
	
	public static final String OPTION_CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC = "CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC";
	
	public static final String OPTION_BANK_USER_AUTHENTICATION_MAINTENANCE_MC = "BANK_USER_AUTHENTICATION_MAINTENANCE_MC";
	
	public static final String OPTION_USER_AUTHENTICATION_MAINTENANCE_MC = "USER_AUTHENTICATION_MAINTENANCE_MC";
	
	/**
	 * The value adds a CUSTOMER_ part that the name lacks: the key
	 * "OPTION_ENTITY_TOKEN_MAINTENANCE_MC" gives "CUSTOMER_ENTITY_TOKEN_MAINTENANCE_MC".
	 */
	public static final String OPTION_ENTITY_TOKEN_MAINTENANCE_MC = "CUSTOMER_ENTITY_TOKEN_MAINTENANCE_MC";
	
	/**
	 * The key "OPTION_EXTERNAL_ACCOUNT_MC" gives "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC", whose
	 * wording differs from the name.
	 */
	public static final String OPTION_EXTERNAL_ACCOUNT_MC = "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC";
	//MULTIENTITY
	
	//Check Cashier Functionality
	
	public static final String OPTION_PICO = "PICO"; //Payment In Cheque Out
	
	public static final String OPTION_PIDD = "PIDD"; // Payment In & Draft Out
	
	public static final String OPTION_GPC = "GPC"; //Guarantee Payment Cheque 
	
	public static final String OPTION_IBGEX = "IBGEX"; //International Bank Guarantee Export
	
	public static final String OPTION_COCQI = "COCQI"; //Issue Deposit Cheque 
	
	public static final String OPTION_COCQS = "COCQS"; //In House Cheque Deposit 
	
	public static final String OPTION_CQBKR = "CQBKR"; //Inbound Bank Cheque Deposit
	
	/**
	 * The key "OPTION_PAPERINTRUMENT", spelled as declared, returns "PI".
	 * OPTION_TEMPLATE_PAPERINTRUMENT puts "TEMPLATE_" in front of that same text as a separate
	 * literal.
	 */
	public static final String OPTION_PAPERINTRUMENT = "PI";
	
	public static final String OPTION_TEMPLATE_PAPERINTRUMENT = "TEMPLATE_PI";
	
	public static final String OPTION_CHEQUESERVICES = "CS";
	
	public static final String OPTION_TERMINATE = "TERMINATE";
	
	/**
	 * Same text as OPERATION_CANCEL.
	 */
	public static final String OPTION_CANCEL = "CANCEL";

	/*****************************************************************************************************
	   *	File Upload Maintenance
	 * *****************************************************************************************************
	 */
	public static final String OPTION_FILE_DETAILS = "FILE_DETAILS";

	/******************************************************************************************************
	 * 		String for List Transaction In A Batch Operation
	 **********************************************************************************************************/

	public static final String LIST_TRANSACTION_IN_BATCH_OPERATION= "LIST_TRANSACTION_IN_BATCH_OPERATION";

	/******************************************************************************************************
	 * APPROVE/Reject single file Transaction
	 **********************************************************************************************************/
	public static final String OPERATION_DELETE_BATCH = "OPERATION_DELETE_BATCH";

	public static final String OPTION_LOAN = "LOAN";

	public static final String OPTION_COLLECTION = "COLLECTION";

	/**
	 * Despite the OPTION_ name, the value begins with "OPERATION_", so key and value differ in
	 * their prefix.
	 */
	public static final String OPTION_BULK_TRANSACTION_DETAILS = "OPERATION_BULK_TRANSACTION_DETAILS";

	/**
	 * The value contains FILE, which the name does not: "OPTION_BENEFICIARY_UPLOAD_MC" resolves to
	 * "BENEFICIARY_FILE_UPLOAD_MC".
	 */
	public static final String OPTION_BENEFICIARY_UPLOAD_MC = "BENEFICIARY_FILE_UPLOAD_MC";
	
	public static final String OPTION_MT940_FILE_UPLOAD_MC = "MT940_FILE_UPLOAD_MC";
	
	/**
	 * Here it is the other way round: the name has FILE, and the value has UPLOAD_MAINTENANCE in
	 * its place.
	 */
	public static final String OPTION_CUSTOMER_BENEFICIARY_FILE_UPLOAD_MC = "CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC";

	public static final String OPTION_FACILITY_MAINTENANCE = "FACILITY_MAINTENANCE";
	/*******************************************************************************************************
	 * Trust Relationship maintenance
	 * *********************************************************************************************************/
	public static final String OPTION_TRUST_RELATIONSHIP = "TRUST_RELATIONSHIP";
	
	public static final String OPTION_TRUST_RELATIONSHIP_USER = "TRUST_RELATIONSHIP_USER";
	
	public static final String OPERATION_REQUESTINSTRUCTIONS = "REQUESTINSTRUCTIONS";

	public static final String OPERATION_REGIONALACCTVIEW = "REGIONALACCTVIEW";

	public static final String OPTION_BANK_ACCOUNT_MAINTENANCE_MC = "BANK_ACCOUNT_MAINTENANCE_MC";

	/**
	 * The name shortens PERMISSIONS to PERM while the value spells it out;
	 * OPTION_BANK_PERMISSIONS_MAINTENANCE holds the same text without "_MC".
	 */
	public static final String OPTION_BANK_PERM_MAINTENANCE_MC = "BANK_PERMISSIONS_MAINTENANCE_MC";

	public static final String OPTION_LIQUIDITY_MC = "LIQUIDITY_MC";
	
	/**
	 * Same text as MODE_BULK.
	 */
	public static final String OPTION_BULK = "BULK";
	
	/**
	 * Same text as MODE_BULK_REPAY.
	 */
	public static final String OPTION_BULK_REPAY = "BULK_REPAY";
		
	//LSR
	public static final String ACCEPT_SPOT = "ACCEPT_SPOT";
	
	/**
	 * The part after "ACCEPT_" matches OPTION_FORWARD's value, not OPTION_FORWARD_SCRATCH's
	 * "FORWARD".
	 */
	public static final String ACCEPT_FWD = "ACCEPT_FWD";
	
	public static final String ACCEPT_WFWD = "ACCEPT_WFWD";
	
	public static final String ACCEPT_TRTD = "ACCEPT_TRTD";
	
	public static final String OPTION_LS_LINKED_PRODUCTS = "LS_LINKED_PRODUCTS";
	
	/**
	 * The word order in the value is reversed from the name: the key "OPTION_ISO_SCRATCH" gives
	 * "SCRATCH_ISO".
	 */
	public static final String OPTION_ISO_SCRATCH = "SCRATCH_ISO";

	/******************************************************************************************************
		* Upload Maintenance
	**********************************************************************************************************/

	public static final String OPTION_IP_FROM_PO = "IP_FROM_PO";

	public static final String OPERATION_UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN					= "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN";
	
	/**
	 * The value carries no IN or IP marker, so it equals
	 * OPERATION_SIMPLIFIED_IP_UPLOAD_TEMPLATE_SAVE below, and the two save operations cannot be
	 * told apart by value.
	 */
	public static final String OPERATION_SIMPLIFIED_IN_UPLOAD_TEMPLATE_SAVE					= "SIMPLIFIED_UPLOAD_TEMPLATE_SAVE";

	/**
	 * Likewise equal in value to OPERATION_SIMPLIFIED_IP_UPLOAD_TEMPLATE_DELETE.
	 */
	public static final String OPERATION_SIMPLIFIED_IN_UPLOAD_TEMPLATE_DELETE					= "SIMPLIFIED_UPLOAD_TEMPLATE_DELETE";

	/**
	 * Unlike the save and delete codes, the maintain codes keep the IN or IP suffix, so these two
	 * values differ.
	 */
	public static final String OPERATION_UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP					= "UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP";
	
	/**
	 * Shares "SIMPLIFIED_UPLOAD_TEMPLATE_SAVE" with the IN save constant above.
	 */
	public static final String OPERATION_SIMPLIFIED_IP_UPLOAD_TEMPLATE_SAVE					= "SIMPLIFIED_UPLOAD_TEMPLATE_SAVE";

	/**
	 * Shares "SIMPLIFIED_UPLOAD_TEMPLATE_DELETE" with the IN delete constant above.
	 */
	public static final String OPERATION_SIMPLIFIED_IP_UPLOAD_TEMPLATE_DELETE					= "SIMPLIFIED_UPLOAD_TEMPLATE_DELETE";

	/**
	 * Looks up the String constant of this class by its field name.
	 * @param key the field name
	 * @return the constant's value, or null if there is no such String field
	 */
	public static String getBindingCodeResource(final String key){

		// Every failure inside is caught by the single catch below, so the method does not throw
		// for a bad key; callers get null instead.
		try {
			// getDeclaredField matches the exact, case-sensitive field name among the fields
			// declared in this class and throws NoSuchFieldException otherwise; a null key makes
			// it throw NullPointerException. Example: "OPTION_SPOT" finds the field holding
			// "SPOT", whereas "option_spot" or the value "SPOT" find nothing.
			final Field field = BindingCodesResourceProvider.class.getDeclaredField(key);
			// Filters out fields of other types: LOG is a Logger and MODE_NEW is declared Object,
			// so both fall through to return null even though MODE_NEW holds the text "NEW".
			if(field.getType().equals(String.class)) {
				// The null receiver reads the static field, and the cast holds because of the type
				// check. Each String constant here is a non-null literal, so a field found this
				// way yields non-null text.
				return (String) field.get(null);
			}
		} catch (Exception exception) {
			// Reached for an unknown name, a null key or any other reflective failure; the message
			// is fixed text that includes neither the key nor the exception.
			LOG.debug("Exception in getBindingCodeResource method in BindingCodesResourcesProvider");
		}
		// Returned both when the lookup failed and when the field exists but is not a String, so
		// callers cannot tell these cases apart; since no String constant holds null, a null
		// result does mean no usable constant was found.
		return null;
	}
}
