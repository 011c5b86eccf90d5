/*
 * Holds the portal's permission keys as public static final String fields, each tying a constant
 * name to a lowercase key string that is usually the lowercased field name, along with a few
 * defaults such as a base currency and a root group name. Code can use a constant directly, which
 * the compiler inlines as a compile-time constant. It can also pass a field name to
 * getPermissionResource, which finds the field by reflection on this class and returns its value,
 * or returns null and logs a warning when no such String field exists. As a StaticResourceProvider
 * it reports the domain "permissions" and needs no initialization, so there is no mutable state
 * and no required call order.
 */
package com.oblatro.portal.common.resources;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the permission keys; a key can also be looked up by its field name.
 */

public class PermissionsResourceProvider extends StaticResourceProvider
{

	
	/**
	 * Log
	 */
	private static final Logger LOG = LoggerFactory.getLogger(PermissionsResourceProvider.class);
	
//Defaults -----------------------------------------------------------------
	public static final String GTP_JURISDICTION_BASE_CURRENCY 	= "USD";
	/**
	 * Holds the same string, global, as GTP_ROOT_NAME on the next line, so a comparison against
	 * either constant matches the same value. These fields are compile-time constants, so other
	 * classes get the value copied in when they are compiled; after a value is edited here,
	 * classes that reference it must be recompiled to see the change.
	 */
	public static final String GTP_DEFAULT_GROUP   				= "global";
	/**
	 * This is a separate field from GTP_DEFAULT_GROUP, so getPermissionResource can find it by its
	 * own name. Looking up either GTP_ROOT_NAME or GTP_DEFAULT_GROUP returns global.
	 */
	public static final String	GTP_ROOT_NAME					= "global";

//System features ---------------------------------------------------------
	
	public static final String	BANK_SYSTEM_FEATURES_ACCESS              			= "bank_sy_access";
	/**
	 * Its value, cust_sy_access, is not the lowercased field name, just as
	 * BANK_SYSTEM_FEATURES_ACCESS on the line above gives bank_sy_access. getPermissionResource
	 * must be given the field name CUSTOMER_SYSTEM_FEATURES_ACCESS; passing cust_sy_access returns
	 * null.
	 */
	public static final String	CUSTOMER_SYSTEM_FEATURES_ACCESS              		= "cust_sy_access";
	/**
	 * This is not interchangeable with CUSTOMER_SYSTEM_FEATURES_ACCESS just above, although the
	 * words are the same. This one gives sy_customer_access and that one gives cust_sy_access, so
	 * wherever the strings are compared they are two different permissions.
	 */
	public static final String	SYSTEM_FEATURES_CUSTOMER_ACCESS              		= "sy_customer_access";
	/**
	 * The keys named SYSTEM_FEATURES_ in this section follow one rule: the SYSTEM_FEATURES_ start
	 * becomes sy_ and the rest is lowercased, so SYSTEM_FEATURES_DATA_ACCESS gives sy_data_access.
	 * The same rule holds for the alert and fscm keys further down.
	 */
	public static final String	SYSTEM_FEATURES_DATA_ACCESS                  		= "sy_data_access";
	public static final String	SYSTEM_FEATURES_JURISDICTION_ACCESS          		= "sy_jurisdiction_access";
	public static final String	SYSTEM_FEATURES_USER_ACCESS                  		= "sy_user_access";
	/**
	 * Holds sy_bank_access, the same string as ACCESS_BANK_PROFILE in the user profile group, so
	 * either constant names one permission, and editing only one of them makes them differ.
	 */
	public static final String	SYSTEM_FEATURES_BANK_ACCESS                  		= "sy_bank_access";
	public static final String	SYSTEM_FEATURES_ACCOUNT_MAINTAIN_ACCESS      		= "sy_account_maintain_access";
	/**
	 * The keys from here to the entity line end in _admin rather than _access, and each is its own
	 * string, so sy_account_admin and sy_account_maintain_access never compare equal.
	 */
	public static final String	SYSTEM_FEATURES_ACCOUNT_ADMIN                		= "sy_account_admin";
	public static final String	SYSTEM_FEATURES_PHRASES_ADMIN                		= "sy_phrases_admin";
	public static final String	SYSTEM_FEATURES_BENEFICIARY_ADMIN            		= "sy_beneficiary_admin";
	public static final String	SYSTEM_FEATURES_BANK_ADMIN                   		= "sy_bank_admin";
	public static final String	SYSTEM_FEATURES_ENTITY_ADMIN                 		= "sy_entity_admin";
	
	/**
	 * The bank, customer and user groups that follow each pair one subject with add, delete,
	 * update and authentication. Under the sy_ rule, SYSTEM_FEATURES_USER_DELETE gives
	 * sy_user_delete.
	 */
	public static final String	SYSTEM_FEATURES_BANK_ADD                     		= "sy_bank_add";
	public static final String	SYSTEM_FEATURES_BANK_DELETE                  		= "sy_bank_delete";
	public static final String	SYSTEM_FEATURES_BANK_UPDATE                  		= "sy_bank_update";
	public static final String	SYSTEM_FEATURES_BANK_AUTHENTICATION          		= "sy_bank_authentication";
	
	/**
	 * The customer group goes on past authentication with a reference access key and a reference
	 * update key, sy_customer_reference_access and sy_customer_reference_update.
	 */
	public static final String	SYSTEM_FEATURES_CUSTOMER_ADD                 		= "sy_customer_add";
	public static final String	SYSTEM_FEATURES_CUSTOMER_DELETE              		= "sy_customer_delete";
	public static final String	SYSTEM_FEATURES_CUSTOMER_UPDATE              		= "sy_customer_update";
	public static final String	SYSTEM_FEATURES_CUSTOMER_AUTHENTICATION      		= "sy_customer_authentication";
	public static final String	SYSTEM_FEATURES_CUSTOMER_REFERENCE_ACCESS    		= "sy_customer_reference_access";
	public static final String	SYSTEM_FEATURES_CUSTOMER_REFERENCE_UPDATE    		= "sy_customer_reference_update";
	
	public static final String	SYSTEM_FEATURES_USER_ADD                     		= "sy_user_add";
	public static final String	SYSTEM_FEATURES_USER_DELETE                  		= "sy_user_delete";
	public static final String	SYSTEM_FEATURES_USER_UPDATE                  		= "sy_user_update";
	public static final String	SYSTEM_FEATURES_USER_AUTHENTICATION          		= "sy_user_authentication";
	/**
	 * Unlike its neighbours, this user key carries no verb: SYSTEM_FEATURES_USER_ENTITY gives
	 * sy_user_entity.
	 */
	public static final String	SYSTEM_FEATURES_USER_ENTITY          			    = "sy_user_entity";
	
	//Account Maintenance
	public static final String CUSTOMER_SYSTEM_FEATURES_AM_BENEFICIARY_ACCESS   = "am_beneficiary_access";
	/**
	 * Customer account-maintenance values replace the CUSTOMER_SYSTEM_FEATURES_AM_ start of the
	 * name with am_. They pair an _access key with a _save key for beneficiary, swift and bill, so
	 * CUSTOMER_SYSTEM_FEATURES_AM_BILL_SAVE gives am_bill_save.
	 */
	public static final String	CUSTOMER_SYSTEM_FEATURES_AM_BENEFICIARY_SAVE    = "am_beneficiary_save";
	public static final String	CUSTOMER_SYSTEM_FEATURES_AM_SWIFT_ACCESS        = "am_swift_access";
	public static final String	CUSTOMER_SYSTEM_FEATURES_AM_SWIFT_SAVE          = "am_swift_save";
	public static final String	CUSTOMER_SYSTEM_FEATURES_AM_BILL_ACCESS         = "am_bill_access";
	public static final String	CUSTOMER_SYSTEM_FEATURES_AM_BILL_SAVE           = "am_bill_save";
	
	/**
	 * The bank-side versions put tradeadmin_ in front of the customer value, so
	 * am_beneficiary_access becomes tradeadmin_am_beneficiary_access. This group has access keys
	 * only, one each for beneficiary, swift and bill.
	 */
	public static final String BANK_SYSTEM_FEATURES_AM_BENEFICIARY_ACCESS   	= "tradeadmin_am_beneficiary_access";
	public static final String	BANK_SYSTEM_FEATURES_AM_SWIFT_ACCESS        	= "tradeadmin_am_swift_access";
	public static final String	BANK_SYSTEM_FEATURES_AM_BILL_ACCESS         	= "tradeadmin_am_bill_access";

//Product Flag	 ----------------------------------------------------------
	
	public static final String	VIEW_PERMISSION                              		= "view_permission";
	/**
	 * UPDATE_ names in this section map to values beginning modify_, so UPDATE_PERMISSION gives
	 * modify_permission. The project, FAQ, topic, question and answer keys further down use
	 * update_ instead, as in UPDATE_PROJECT giving update_project.
	 */
	public static final String	UPDATE_PERMISSION                            		= "modify_permission";
	public static final String	ADD_PERMISSION                               		= "add_permission";
	public static final String	DELETE_PERMISSION                            		= "delete_permission";
	
	/**
	 * Roles repeat the four-key view, modify, add and delete pattern of the permission keys above,
	 * so UPDATE_ROLE gives modify_role.
	 */
	public static final String	VIEW_ROLE                                    		= "view_role";
	public static final String	UPDATE_ROLE                                  		= "modify_role";
	public static final String	ADD_ROLE                                     		= "add_role";
	public static final String	DELETE_ROLE                                  		= "delete_role";
	
	/**
	 * Groups use the same four verbs again: UPDATE_GROUP gives modify_group and DELETE_GROUP gives
	 * delete_group.
	 */
	public static final String	VIEW_GROUP                                   		= "view_group";
	public static final String	UPDATE_GROUP                                 		= "modify_group";
	public static final String	ADD_GROUP                                    		= "add_group";
	public static final String	DELETE_GROUP                                 		= "delete_group";
	
	//Alert Definition
	public static final String	SYSTEM_FEATURES_BANK_ALERT_ACCESS            		= "sy_bank_alert_access";
	/**
	 * The bank alert keys carry sy_bank_alert_, while the general alert keys on the next lines
	 * carry sy_alert_. SYSTEM_FEATURES_BANK_ALERT_SAVE and SYSTEM_FEATURES_ALERT_SAVE are
	 * therefore different strings.
	 */
	public static final String	SYSTEM_FEATURES_BANK_ALERT_SAVE              		= "sy_bank_alert_save";
	public static final String	SYSTEM_FEATURES_ALERT_ACCESS                 		= "sy_alert_access";
	public static final String	SYSTEM_FEATURES_ALERT_SAVE                   		= "sy_alert_save";
	/**
	 * The email and sms keys belong to the same sy_alert_ family as the access and save keys
	 * above, giving sy_alert_email and sy_alert_sms.
	 */
	public static final String SYSTEM_FEATURES_ALERT_EMAIL 							= "sy_alert_email";
	public static final String SYSTEM_FEATURES_ALERT_SMS 							= "sy_alert_sms";
	public static final String SYSTEM_FEATURES_CUSTOMER_ACCESS_FSCM_PROGRAM     = "sy_customer_access_fscm_program";//fscm program
	/**
	 * The five bank counterparty keys from here share the sy_bank_ start and the
	 * _fscm_counterparty_customer_mc ending, and differ only in the verb: access, modify, cancel,
	 * revert or approve. For example, SYSTEM_FEATURES_BANK_REVERT_FSCM_COUNTERPARTY_CUSTOMER_MC
	 * gives sy_bank_revert_fscm_counterparty_customer_mc.
	 */
	public static final String	SYSTEM_FEATURES_BANK_ACCESS_FSCM_COUNTERPARTY_CUSTOMER_MC    = "sy_bank_access_fscm_counterparty_customer_mc";
	public static final String	SYSTEM_FEATURES_BANK_MODIFY_FSCM_COUNTERPARTY_CUSTOMER_MC    = "sy_bank_modify_fscm_counterparty_customer_mc";
	public static final String	SYSTEM_FEATURES_BANK_CANCEL_FSCM_COUNTERPARTY_CUSTOMER_MC    = "sy_bank_cancel_fscm_counterparty_customer_mc";
	public static final String	SYSTEM_FEATURES_BANK_REVERT_FSCM_COUNTERPARTY_CUSTOMER_MC    = "sy_bank_revert_fscm_counterparty_customer_mc";
	public static final String	SYSTEM_FEATURES_BANK_APPROVE_FSCM_COUNTERPARTY_CUSTOMER_MC    = "sy_bank_approve_fscm_counterparty_customer_mc";
	/**
	 * Counterparty access to fscm programs uses sy_counterparty_, unlike the customer version a
	 * few lines up, which uses sy_customer_, so the two values never match.
	 */
	public static final String  SYSTEM_FEATURES_COUNTERPARTY_ACCESS_FSCM_PROGRAM	= "sy_counterparty_access_fscm_program";
	/**
	 * SYSTEM_BOOKMARK has no FEATURES part in its name but still maps to an sy_ value,
	 * sy_bookmark.
	 */
	public static final String  SYSTEM_BOOKMARK 									= "sy_bookmark";
	
//Relationship System features ---------------------------------------------------------
	
	//Product Permissions
	public static final String	RS_ACCESS                                    		= "rs_access";
	
//Letter of Credit System features -----------------------------------------
	
	//Product Permissions
	public static final String	LC_ACCESS                                    		= "lc_access";
	/**
	 * The value does not follow the field name: LC_UPLOAD gives lc_lcstd_upload, with the
	 * lc_lcstd_ stem of the two lcstd keys below. A lookup by name therefore needs LC_UPLOAD,
	 * while stored data would hold the lcstd form.
	 */
	public static final String	LC_UPLOAD                                    		= "lc_lcstd_upload";
	
	/**
	 * The lcstd keys lowercase the field name directly, so LC_LCSTD_ACCESS gives lc_lcstd_access
	 * and LC_LCSTD_SAVE gives lc_lcstd_save.
	 */
	public static final String	LC_LCSTD_ACCESS                              		= "lc_lcstd_access";
	public static final String	LC_LCSTD_SAVE                                		= "lc_lcstd_save";
	
	//External Actions
	public static final String	LC_SAVE                                      		= "lc_save";
	/**
	 * From LC_SAVE on, most values are the lowercased field name. The exceptions are
	 * LC_DISPLAY_PURCHASEORDER, which gives the shorter lc_display_po, and LC_FREEFORMAT, which
	 * gives lc_lcstd_freeformat, so these two values cannot be rebuilt from their names.
	 */
	public static final String	LC_SUBMIT                                    		= "lc_submit";
	public static final String	LC_PURGED_MAINTAIN                           		= "lc_purged_maintain";
	public static final String	LC_UNSIGNED_MAINTAIN                         		= "lc_unsigned_maintain";
	public static final String	LC_REJECTED_MAINTAIN                         		= "lc_rejected_maintain";
	public static final String	LC_ENTITY_MAINTAIN                           		= "lc_entity_maintain";
	public static final String	LC_REJECT                                    		= "lc_reject";
	public static final String	LC_DISPLAY_PURCHASEORDER                     		= "lc_display_po";
	/**
	 * The commercial and financial controller keys appear here for LC and again for BG and SI with
	 * the same endings, for example lc_commercial_controller, bg_commercial_controller and
	 * si_commercial_controller.
	 */
	public static final String	LC_COMMERCIAL_CONTROLLER                     		= "lc_commercial_controller";
	public static final String	LC_FINANCIAL_CONTROLLER                      		= "lc_financial_controller";
	public static final String	LC_FREEFORMAT                                		= "lc_lcstd_freeformat";
	/**
	 * SI_CREATE_STRUCTURED_FORMAT in the SI block is built the same way with the si_ prefix,
	 * giving si_create_structured_format.
	 */
	public static final String  LC_CREATE_STRUCTURED_FORMAT							= "lc_create_structured_format";
	
	//Product Permissions
	public static final String	SG_ACCESS                                    	= "sg_access";

	//External Actions
	public static final String	SG_SAVE                                      	= "sg_save";
	/**
	 * SG keys follow the per-product template used across this class: a prefix plus _access,
	 * _save, _submit and the _maintain variants, each value being the lowercased field name, so
	 * SG_PURGED_MAINTAIN gives sg_purged_maintain.
	 */
	public static final String	SG_SUBMIT                                    	= "sg_submit";
	public static final String	SG_PURGED_MAINTAIN                           	= "sg_purged_maintain";
	public static final String	SG_UNSIGNED_MAINTAIN                         	= "sg_unsigned_maintain";
	public static final String	SG_REJECTED_MAINTAIN                         	= "sg_rejected_maintain";
	public static final String	SG_ENTITY_MAINTAIN                           	= "sg_entity_maintain";
	
	/**
	 * TF repeats the same template with the tf_ prefix, including a rejected-maintain key:
	 * TF_REJECTED_MAINTAIN gives tf_rejected_maintain.
	 */
	public static final String	TF_ACCESS                                    	= "tf_access";
	public static final String	TF_SAVE                                      	= "tf_save";
	public static final String	TF_SUBMIT                                    	= "tf_submit";
	public static final String	TF_PURGED_MAINTAIN                           	= "tf_purged_maintain";
	public static final String	TF_UNSIGNED_MAINTAIN                         	= "tf_unsigned_maintain";
	public static final String	TF_REJECTED_MAINTAIN                         	= "tf_rejected_maintain";
	public static final String	TF_ENTITY_MAINTAIN                           	= "tf_entity_maintain";
	
	/**
	 * Each TF subtype key is tf_, then a five-letter lowercase code, then _access, so
	 * TF_EPCKC_ACCESS gives tf_epckc_access. TF_OTHER_ACCESS closes the list with a word instead
	 * of a code.
	 */
	public static final String	TF_IMPRT_ACCESS                              	= "tf_imprt_access";
	public static final String	TF_EXPRT_ACCESS                              	= "tf_exprt_access";
	public static final String	TF_ITRPT_ACCESS                              	= "tf_itrpt_access";
	public static final String	TF_IINVF_ACCESS                              	= "tf_iinvf_access";
	public static final String	TF_IOTHF_ACCESS                              	= "tf_iothf_access";
	public static final String	TF_EPCKC_ACCESS                              	= "tf_epckc_access";
	public static final String	TF_EFRTL_ACCESS                              	= "tf_efrtl_access";
	public static final String	TF_EINVF_ACCESS                              	= "tf_einvf_access";
	public static final String	TF_ECRBP_ACCESS                              	= "tf_ecrbp_access";
	public static final String	TF_EOTHF_ACCESS                              	= "tf_eothf_access";
	public static final String	TF_EBEXP_ACCESS                              	= "tf_ebexp_access";
	public static final String	TF_ILNLC_ACCESS                              	= "tf_ilnlc_access";
	public static final String	TF_ILNIC_ACCESS                             	= "tf_ilnic_access";
	public static final String	TF_EDILC_ACCESS                              	= "tf_edilc_access";
	public static final String	TF_EDIEC_ACCESS                              	= "tf_ediec_access";
	public static final String	TF_OTHER_ACCESS                              	= "tf_other_access";
	
	/**
	 * The bank-side subtype keys put tradeadmin_ in front of the matching customer value, so
	 * tf_itrpt_access becomes tradeadmin_tf_itrpt_access. The list ends with
	 * TRADEADMIN_TF_OTHER_ACCESS, which gives tradeadmin_tf_other_access.
	 */
	public static final String  TRADEADMIN_TF_ITRPT_ACCESS						    = "tradeadmin_tf_itrpt_access";
	public static final String  TRADEADMIN_TF_IINVF_ACCESS						    = "tradeadmin_tf_iinvf_access";
	public static final String  TRADEADMIN_TF_IOTHF_ACCESS						    = "tradeadmin_tf_iothf_access";
	public static final String  TRADEADMIN_TF_EPCKC_ACCESS						    = "tradeadmin_tf_epckc_access";
	public static final String  TRADEADMIN_TF_EFRTL_ACCESS						    = "tradeadmin_tf_efrtl_access";
	public static final String  TRADEADMIN_TF_EINVF_ACCESS						    = "tradeadmin_tf_einvf_access";
	public static final String  TRADEADMIN_TF_ECRBP_ACCESS						    = "tradeadmin_tf_ecrbp_access";
	public static final String  TRADEADMIN_TF_EOTHF_ACCESS						    = "tradeadmin_tf_eothf_access";
	public static final String  TRADEADMIN_TF_EBEXP_ACCESS						    = "tradeadmin_tf_ebexp_access";
	public static final String  TRADEADMIN_TF_ILNLC_ACCESS						    = "tradeadmin_tf_ilnlc_access";
	public static final String  TRADEADMIN_TF_ILNIC_ACCESS						    = "tradeadmin_tf_ilnic_access";
	public static final String  TRADEADMIN_TF_EDILC_ACCESS						    = "tradeadmin_tf_edilc_access";
	public static final String  TRADEADMIN_TF_EDIEC_ACCESS						    = "tradeadmin_tf_ediec_access";
	public static final String	TRADEADMIN_TF_OTHER_ACCESS                      	= "tradeadmin_tf_other_access";
	
	/**
	 * The value's word order differs from the name: SUBSCRIPTION_PACKAGE_ACCESS gives
	 * access_subscription_package_mc, with access_ first and an _mc ending. LIQUIDITY_ACCESS and
	 * the ACCESS_ user keys later have the same shape.
	 */
	public static final String	SUBSCRIPTION_PACKAGE_ACCESS                     	= "access_subscription_package_mc";
	
	public static final String	EL_ACCESS                                    	= "el_access";
	public static final String	EL_SAVE                                      	= "el_save";
	public static final String	EL_SUBMIT                                    	= "el_submit";
	public static final String	EL_PURGED_MAINTAIN                           	= "el_purged_maintain";
	public static final String	EL_UNSIGNED_AINTAIN                          	= "el_unsigned_maintain";
	public static final String	EL_ENTITY_MAINTAIN                           	= "el_entity_maintain";
	/**
	 * EL adds a transfer key, el_transfer, as SR does further down with sr_transfer; both are
	 * plain lowercased field names.
	 */
	public static final String	EL_TRANSFER                                  	= "el_transfer";
	
	/**
	 * BG follows the full seven-key template and ends its block with two controller keys,
	 * bg_commercial_controller and bg_financial_controller.
	 */
	public static final String	BG_ACCESS                                    	= "bg_access";
	public static final String	BG_SAVE                                      	= "bg_save";
	public static final String	BG_SUBMIT                                    	= "bg_submit";
	public static final String	BG_PURGED_MAINTAIN                           	= "bg_purged_maintain";
	public static final String	BG_UNSIGNED_MAINTAIN                         	= "bg_unsigned_maintain";
	public static final String	BG_REJECTED_MAINTAIN                         	= "bg_rejected_maintain";
	public static final String	BG_ENTITY_MAINTAIN                           	= "bg_entity_maintain";
	public static final String  BG_COMMERCIAL_CONTROLLER					    = "bg_commercial_controller";
	public static final String  BG_FINANCIAL_CONTROLLER						    = "bg_financial_controller";
	
	/**
	 * BK adds bk_upload after submit. IN places in_upload the same way, while IP puts ip_upload
	 * right after its access key.
	 */
	public static final String	BK_ACCESS                                    	= "bk_access";
	public static final String	BK_SAVE                                      	= "bk_save";
	public static final String	BK_SUBMIT                                    	= "bk_submit";
	public static final String	BK_UPLOAD                                    	= "bk_upload";
	public static final String	BK_PURGED_MAINTAIN                           	= "bk_purged_maintain";
	public static final String	BK_UNSIGNED_MAINTAIN                         	= "bk_unsigned_maintain";
	public static final String	BK_REJECTED_MAINTAIN                         	= "bk_rejected_maintain";
	public static final String	BK_ENTITY_MAINTAIN                           	= "bk_entity_maintain";
	
	//Bulk types
	public static final String	BK_PAYMT_ACCESS                              	= "bk_paymt_access";
	/**
	 * Bulk type keys are bk_, then a lowercase type code, then _access, so BK_PAYRL_ACCESS gives
	 * bk_payrl_access.
	 */
	public static final String	BK_PAYRL_ACCESS                              	= "bk_payrl_access";
	public static final String	BK_COLLE_ACCESS                              	= "bk_colle_access";
	// the bulks of an uploaded file of transfers between own accounts (upload type UPINT)
	public static final String	BK_UPINT_ACCESS                              	= "bk_upint_access";
	public static final String	BK_MPIBG_ACCESS                              	= "bk_mpibg_access";
	public static final String	BK_MPMT1_ACCESS                              	= "bk_mpmt1_access";
	/**
	 * BK_PAYRL_AMOUNT_ACCESS and BK_PAYRL_TXNLIST_ACCESS are strings separate from
	 * bk_payrl_access. Nothing in this class ties them together.
	 */
	public static final String	BK_PAYRL_AMOUNT_ACCESS                       	= "bk_payrl_amount_access";
	public static final String	BK_PAYRL_TXNLIST_ACCESS                      	= "bk_payrl_txnlist_access";
	public static final String	BK_MCIBG_ACCESS                              	= "bk_mcibg_access";
	
	/**
	 * BR is the plain seven-key template: access, save and submit, then the purged, unsigned,
	 * rejected and entity maintain keys.
	 */
	public static final String	BR_ACCESS                                    	= "br_access";
	public static final String	BR_SAVE                                      	= "br_save";
	public static final String	BR_SUBMIT                                    	= "br_submit";
	public static final String	BR_PURGED_MAINTAIN                           	= "br_purged_maintain";
	public static final String	BR_UNSIGNED_MAINTAIN                         	= "br_unsigned_maintain";
	public static final String	BR_REJECTED_MAINTAIN                         	= "br_rejected_maintain";
	public static final String	BR_ENTITY_MAINTAIN                           	= "br_entity_maintain";
	
	/**
	 * PO uses the same seven keys, for example PO_ENTITY_MAINTAIN giving po_entity_maintain.
	 */
	public static final String	PO_ACCESS                                    	= "po_access";
	public static final String	PO_SAVE                                      	= "po_save";
	public static final String	PO_SUBMIT                                    	= "po_submit";
	public static final String	PO_PURGED_MAINTAIN                           	= "po_purged_maintain";
	public static final String	PO_UNSIGNED_MAINTAIN                         	= "po_unsigned_maintain";
	public static final String	PO_REJECTED_MAINTAIN                         	= "po_rejected_maintain";
	public static final String	PO_ENTITY_MAINTAIN                           	= "po_entity_maintain";
	
	/**
	 * IP adds ip_upload right after access, ahead of save and submit, and otherwise follows the
	 * seven-key template.
	 */
	public static final String	IP_ACCESS                                    	= "ip_access";
	public static final String	IP_UPLOAD                                    	= "ip_upload";
	public static final String	IP_SAVE                                      	= "ip_save";
	public static final String	IP_SUBMIT                                    	= "ip_submit";
	public static final String	IP_PURGED_MAINTAIN                           	= "ip_purged_maintain";
	public static final String	IP_UNSIGNED_MAINTAIN                         	= "ip_unsigned_maintain";
	public static final String	IP_REJECTED_MAINTAIN                         	= "ip_rejected_maintain";
	public static final String	IP_ENTITY_MAINTAIN                           	= "ip_entity_maintain";
	
	//SMPG features
	public static final String	IP_SMP_ACCESS                                	= "ip_smp_access";
	/**
	 * The SMP keys build on ip_smp_ with access, save, upload_maintain, upload, send and verify.
	 * IP_SMP_UPLOAD_MAINTAIN and IP_SMP_UPLOAD are two distinct strings.
	 */
	public static final String	IP_SMP_SAVE                                  	= "ip_smp_save";
	public static final String	IP_SMP_UPLOAD_MAINTAIN                       	= "ip_smp_upload_maintain";
	public static final String	IP_SMP_UPLOAD                                	= "ip_smp_upload";
	public static final String	IP_SMP_SEND                                  	= "ip_smp_send";
	public static final String	IP_SMP_VERIFY                                	= "ip_smp_verify";
	/**
	 * The two role constants here use a trade_ prefix and a _user ending rather than starting with
	 * ip_, so IP_SMP_USER_ROLE gives trade_ip_smp_user. IN_SMP_USER_ROLE and IN_ISO_USER_ROLE
	 * below mirror them with in.
	 */
	public static final String	IP_SMP_USER_ROLE                             	= "trade_ip_smp_user";
	public static final String	IP_ISO_USER_ROLE                             	= "trade_ip_iso_user";
	
	public static final String	IN_SMP_USER_ROLE                             	= "trade_in_smp_user";
	public static final String	IN_ISO_USER_ROLE  	                         	= "trade_in_iso_user";
	
	
	// Import Bills Forwarding features
	public static final String  BK_INBF_ACCESS                              	= "bk_inbf_access";
	/**
	 * The tradeadmin_ key sits in the middle of the INBF group; the other four keys are bk_inbf_
	 * with access, save, send and verify. The IPBF group below has the same five-key layout.
	 */
	public static final String	TRADEADMIN_BK_INBF_ACCESS                       = "tradeadmin_bk_inbf_access";
	public static final String	BK_INBF_SAVE                                    = "bk_inbf_save";
	public static final String	BK_INBF_SEND                                    = "bk_inbf_send";
	public static final String	BK_INBF_VERIFY                                  = "bk_inbf_verify";
	
	// Import Bills Presentation features
	public static final String  BK_IPBF_ACCESS                              	= "bk_ipbf_access";
	/**
	 * IPBF mirrors INBF key for key, so TRADEADMIN_BK_IPBF_ACCESS gives tradeadmin_bk_ipbf_access
	 * and BK_IPBF_VERIFY gives bk_ipbf_verify.
	 */
	public static final String	TRADEADMIN_BK_IPBF_ACCESS                       = "tradeadmin_bk_ipbf_access";
	public static final String	BK_IPBF_SAVE                                    = "bk_ipbf_save";
	public static final String	BK_IPBF_SEND                                    = "bk_ipbf_send";
	public static final String	BK_IPBF_VERIFY                                  = "bk_ipbf_verify";

	/**
	 * SO has six keys: access, save, submit and the purged, unsigned and entity maintain keys.
	 */
	public static final String	SO_ACCESS                                    	= "so_access";
	public static final String	SO_SAVE                                      	= "so_save";
	public static final String	SO_SUBMIT                                    	= "so_submit";
	public static final String	SO_PURGED_MAINTAIN                           	= "so_purged_maintain";
	public static final String	SO_UNSIGNED_MAINTAIN                         	= "so_unsigned_maintain";
	public static final String	SO_ENTITY_MAINTAIN                           	= "so_entity_maintain";
	
	/**
	 * FO has the same six keys as SO, plus FO_SAVE_LC, giving fo_save_lc, at the end.
	 */
	public static final String	FO_ACCESS                                    	= "fo_access";
	public static final String	FO_SAVE                                      	= "fo_save";
	public static final String	FO_SUBMIT                                    	= "fo_submit";
	public static final String	FO_PURGED_MAINTAIN                           	= "fo_purged_maintain";
	public static final String	FO_UNSIGNED_MAINTAIN                         	= "fo_unsigned_maintain";
	public static final String	FO_ENTITY_MAINTAIN                           	= "fo_entity_maintain";
	public static final String	FO_SAVE_LC                                   	= "fo_save_lc";
	
	/**
	 * IN follows the full template, with an upload key after submit.
	 */
	public static final String	IN_ACCESS                                    	= "in_access";
	public static final String	IN_SAVE                                      	= "in_save";
	public static final String	IN_SUBMIT                                    	= "in_submit";
	public static final String	IN_UPLOAD                                    	= "in_upload";
	public static final String	IN_PURGED_MAINTAIN                           	= "in_purged_maintain";
	public static final String	IN_UNSIGNED_MAINTAIN                         	= "in_unsigned_maintain";
	public static final String	IN_REJECTED_MAINTAIN                         	= "in_rejected_maintain";
	public static final String	IN_ENTITY_MAINTAIN                           	= "in_entity_maintain";
	/**
	 * The ISO keys interleave IN and IP pairs, one in_iso_ key and one ip_iso_ key for each action
	 * (access, save, upload, upload_maintain, send and verify). The two tradeadmin_ip_iso_ keys
	 * sit in the middle of the run.
	 */
	public static final String	IN_ISO_ACCESS                                	= "in_iso_access";
	public static final String	IP_ISO_ACCESS                                	= "ip_iso_access";
	public static final String	IN_ISO_SAVE                                  	= "in_iso_save";
	public static final String	IP_ISO_SAVE                                  	= "ip_iso_save";
	public static final String	IN_ISO_UPLOAD                                	= "in_iso_upload";
	public static final String	IP_ISO_UPLOAD                                	= "ip_iso_upload";
	public static final String	IN_ISO_UPLOAD_MAINTAIN                       	= "in_iso_upload_maintain";
	public static final String	IP_ISO_UPLOAD_MAINTAIN                       	= "ip_iso_upload_maintain";
	public static final String	TRADEADMIN_IP_ISO_ACCESS                     	= "tradeadmin_ip_iso_access";
	/**
	 * TRADEADMIN_IP_ISO_CREATE_REPORTING follows the tradeadmin_<prefix>_create_reporting form
	 * used throughout the bank section below.
	 */
	public static final String	TRADEADMIN_IP_ISO_CREATE_REPORTING           	= "tradeadmin_ip_iso_create_reporting";
	public static final String	IN_ISO_SEND                                  	= "in_iso_send";
	public static final String	IP_ISO_SEND                                  	= "ip_iso_send";
	public static final String	IN_ISO_VERIFY                                	= "in_iso_verify";
	public static final String	IP_ISO_VERIFY                                	= "ip_iso_verify";
	/**
	 * The IN SMP keys match the IP SMP group above action for action with the in_ prefix, so
	 * IN_SMP_VERIFY gives in_smp_verify.
	 */
	public static final String	IN_SMP_ACCESS                                	= "in_smp_access";
	public static final String	IN_SMP_SAVE                                  	= "in_smp_save";
	public static final String	IN_SMP_UPLOAD                                	= "in_smp_upload";
	public static final String	IN_SMP_UPLOAD_MAINTAIN                       	= "in_smp_upload_maintain";
	public static final String	IN_SMP_SEND                                  	= "in_smp_send";
	public static final String	IN_SMP_VERIFY                                	= "in_smp_verify";
	
	/**
	 * EC adds ec_direct and ec_regular ahead of its template keys and ec_direct_alt after them.
	 * ec_direct and ec_direct_alt are distinct strings.
	 */
	public static final String	EC_ACCESS                                    	= "ec_access";
	public static final String	EC_DIRECT                                    	= "ec_direct";
	public static final String	EC_REGULAR                                   	= "ec_regular";
	public static final String	EC_SAVE                                      	= "ec_save";
	public static final String	EC_SUBMIT                                    	= "ec_submit";
	public static final String	EC_PURGED_MAINTAIN                           	= "ec_purged_maintain";
	public static final String	EC_UNSIGNED_MAINTAIN                         	= "ec_unsigned_maintain";
	public static final String	EC_REJECTED_MAINTAIN                         	= "ec_rejected_maintain";
	public static final String	EC_ENTITY_MAINTAIN                           	= "ec_entity_maintain";
	public static final String	EC_DIRECT_ALT                                	= "ec_direct_alt";
	
	/**
	 * IC has six keys: access, save, submit and the purged, unsigned and entity maintain keys.
	 */
	public static final String	IC_ACCESS                                    	= "ic_access";
	public static final String	IC_SAVE                                      	= "ic_save";
	public static final String	IC_SUBMIT                                    	= "ic_submit";
	public static final String	IC_PURGED_MAINTAIN                           	= "ic_purged_maintain";
	public static final String	IC_UNSIGNED_MAINTAIN                         	= "ic_unsigned_maintain";
	public static final String	IC_ENTITY_MAINTAIN                           	= "ic_entity_maintain";
	
	/**
	 * RI has the same six-key shape as IC, with the ri_ prefix.
	 */
	public static final String	RI_ACCESS 										= "ri_access";
	public static final String	RI_SAVE											= "ri_save";
	public static final String	RI_SUBMIT										= "ri_submit";
	public static final String	RI_PURGED_MAINTAIN								= "ri_purged_maintain";
	public static final String	RI_UNSIGNED_MAINTAIN							= "ri_unsigned_maintain";
	public static final String	RI_ENTITY_MAINTAIN 								= "ri_entity_maintain";
	
	/**
	 * IR departs from the template. Besides access, save and submit it has message and instruction
	 * keys, and one ir_maintain key in place of the separate maintain variants.
	 */
	public static final String	IR_ACCESS                                    	= "ir_access";
	public static final String	IR_MESSAGE                                   	= "ir_message";
	public static final String	IR_INSTRUCTION                               	= "ir_instruction";
	public static final String	IR_SAVE                                      	= "ir_save";
	public static final String	IR_SUBMIT                                    	= "ir_submit";
	public static final String	IR_MAINTAIN                                  	= "ir_maintain";
	
	//Import Standby features
	public static final String	SI_ACCESS                                    	= "si_access";
	/**
	 * SI adds backtoback, freeformat and standard keys after access, then the full template, then
	 * the controller and structured-format keys that match LC and BG.
	 */
	public static final String	SI_BACKTOBACK                                	= "si_backtoback";
	public static final String	SI_FREEFORMAT                                	= "si_freeformat";
	public static final String	SI_STANDARD                                  	= "si_standard";
	public static final String	SI_SAVE                                      	= "si_save";
	public static final String	SI_SUBMIT                                    	= "si_submit";
	public static final String	SI_PURGED_MAINTAIN                           	= "si_purged_maintain";
	public static final String	SI_UNSIGNED_MAINTAIN                         	= "si_unsigned_maintain";
	public static final String	SI_REJECTED_MAINTAIN                         	= "si_rejected_maintain";
	public static final String	SI_ENTITY_MAINTAIN                           	= "si_entity_maintain";
	public static final String  SI_COMMERCIAL_CONTROLLER						= "si_commercial_controller";
	public static final String  SI_FINANCIAL_CONTROLLER							= "si_financial_controller";
	public static final String  SI_CREATE_STRUCTURED_FORMAT						= "si_create_structured_format";
	
	/**
	 * SR has the six-key shape plus sr_transfer, like EL's el_transfer.
	 */
	public static final String	SR_ACCESS                                    	= "sr_access";
	public static final String	SR_SAVE                                      	= "sr_save";
	public static final String	SR_SUBMIT                                    	= "sr_submit";
	public static final String	SR_PURGED_MAINTAIN                           	= "sr_purged_maintain";
	public static final String	SR_UNSIGNED_MAINTAIN                         	= "sr_unsigned_maintain";
	public static final String	SR_ENTITY_MAINTAIN                           	= "sr_entity_maintain";
	public static final String	SR_TRANSFER                                  	= "sr_transfer";
	
	/**
	 * The trade FT keys mix shapes: TRADE_FT_ACCESS gives trade_ft_access, while FT_TINT_ACCESS
	 * and FT_TTPT_ACCESS use ft_ plus a code.
	 */
	public static final String	TRADE_FT_ACCESS                              	= "trade_ft_access";
	public static final String  FT_TINT_ACCESS									= "ft_tint_access";
	public static final String  FT_TTPT_ACCESS									= "ft_ttpt_access";
	
	// ---- Treasury ----//
	public static final String  TREASURY_FT_ACCESS								= "treasury_ft_access";
	/**
	 * The treasury FT codes are trint and trtpt, each with an _access key and an _option key.
	 * FT_TRINT_OPTION gives ft_trint_option, a different string from ft_trint_access.
	 */
	public static final String  FT_TRINT_ACCESS									= "ft_trint_access";
	public static final String  FT_TRTPT_ACCESS									= "ft_trtpt_access";
	public static final String  FT_TRINT_OPTION									= "ft_trint_option";
	public static final String  FT_TRTPT_OPTION									= "ft_trtpt_option";
	/**
	 * TREASURY_TD_ACCESS and TD_TRTD_ACCESS are customer-side keys; the two tradeadmin_td_ keys
	 * after them cover trtd and cstd. TD_CSTD_ACCESS itself is in the TD block further down.
	 */
	public static final String  TREASURY_TD_ACCESS								= "treasury_td_access";
	public static final String  TD_TRTD_ACCESS									= "td_trtd_access";
	public static final String  TRADEADMIN_TD_TRTD_ACCESS						= "tradeadmin_td_trtd_access";
	public static final String  TRADEADMIN_TD_CSTD_ACCESS						= "tradeadmin_td_cstd_access";
	
	/**
	 * The FT block lists one access key per transfer code, from int through mt103, then save and
	 * submit, then the bill, dda and maintain keys. The FT_BILLP_ and FT_BILLS_ codes differ only
	 * in their last letter and map to separate strings.
	 */
	public static final String	FT_ACCESS                                    	= "ft_access";
	public static final String  FT_INT_ACCESS									= "ft_int_access";
	public static final String  FT_TPT_ACCESS									= "ft_tpt_access";
	public static final String  FT_DOM_ACCESS									= "ft_dom_access";
	/**
	 * The mt and fi codes keep their digits in the value, so FT_FI202_ACCESS gives ft_fi202_access
	 * and FT_MT101_ACCESS gives ft_mt101_access.
	 */
	public static final String  FT_MT101_ACCESS									= "ft_mt101_access";
	public static final String  FT_FI202_ACCESS									= "ft_fi202_access";
	public static final String  FT_FI103_ACCESS									= "ft_fi103_access";
	public static final String  FT_MT103_ACCESS									= "ft_mt103_access";
	public static final String	FT_SAVE                                      	= "ft_save";
	public static final String	FT_SUBMIT                                    	= "ft_submit";
	public static final String	FT_BILLP_ACCESS                              	= "ft_billp_access";
	public static final String	FT_BILLS_ACCESS                              	= "ft_bills_access";
	public static final String	FT_BILLP_SAVE                                	= "ft_billp_save";
	public static final String	FT_BILLS_SAVE                                	= "ft_bills_save";
	public static final String	FT_DDA_ACCESS                                	= "ft_dda_access";
	public static final String	FT_DDA_SAVE                                  	= "ft_dda_save";
	public static final String	FT_PURGED_MAINTAIN                           	= "ft_purged_maintain";
	public static final String	FT_UNSIGNED_MAINTAIN                         	= "ft_unsigned_maintain";
	public static final String	FT_ENTITY_MAINTAIN                           	= "ft_entity_maintain";
	
	/**
	 * FT_REGULAR_BENEFICIARY_ACCESS keeps the _access ending. FT_BENEFICIARY_ADVICE_ACCESS on the
	 * next line gives ft_beneficiary_advice without it, so that value cannot be derived from its
	 * name.
	 */
	public static final String  FT_REGULAR_BENEFICIARY_ACCESS					= "ft_regular_beneficiary_access";
	public static final String  FT_BENEFICIARY_ADVICE_ACCESS					= "ft_beneficiary_advice";

	/**
	 * LI is the full seven-key template with the li_ prefix.
	 */
	public static final String	LI_ACCESS                                    	= "li_access";
	public static final String	LI_SAVE                                      	= "li_save";
	public static final String	LI_SUBMIT                                    	= "li_submit";
	public static final String	LI_PURGED_MAINTAIN                           	= "li_purged_maintain";
	public static final String	LI_UNSIGNED_MAINTAIN                         	= "li_unsigned_maintain";
	public static final String	LI_REJECTED_MAINTAIN                         	= "li_rejected_maintain";
	public static final String	LI_ENTITY_MAINTAIN                           	= "li_entity_maintain";
	
	public static final String	LN_ACCESS                                    	= "ln_access";
	public static final String	LN_LNDR_ACCESS                               	= "ln_lndr_access";
	/**
	 * A lookup by name must pass the field name spelled exactly as LN_PAYMNENT_ACCESS; the value
	 * returned is ln_payment_access.
	 */
	public static final String  LN_PAYMNENT_ACCESS									= "ln_payment_access";
	public static final String	LN_SAVE                                      	= "ln_save";
	public static final String	LN_SUBMIT                                    	= "ln_submit";
	public static final String	LN_PURGED_MAINTAIN                           	= "ln_purged_maintain";
	public static final String	LN_UNSIGNED_MAINTAIN                         	= "ln_unsigned_maintain";
	public static final String	LN_REJECTED_MAINTAIN                         	= "ln_rejected_maintain";
	public static final String	LN_ENTITY_MAINTAIN                           	= "ln_entity_maintain";
	
	/**
	 * SE_ACCESS gives se_access, the same string that SE_OTHER_ACCESS holds in the bank upload
	 * group below. SE_SE_ACCESS is a separate key, se_se_access.
	 */
	public static final String	SE_ACCESS                                    	= "se_access";
	public static final String	SE_SE_ACCESS                                 	= "se_se_access";
	
	//Bank Upload
	public static final String	SE_ULOAD_ACCESS                              	= "se_uload_access";
	/**
	 * SE_DT_ACCESS and SE_DT_SAVE pair an access key with a save key for the dt code; the other
	 * keys in this group are access keys only.
	 */
	public static final String	SE_DT_ACCESS                                 	= "se_dt_access";
	public static final String	SE_DT_SAVE                                   	= "se_dt_save";
	public static final String	SE_DLOAD_ACCESS                              	= "se_dload_access";
	public static final String 	SE_BKUPL_ACCESS									= "se_bkupl_access";
	/**
	 * Holds se_access, the value of SE_ACCESS, so the two constants stand for one permission, and
	 * looking up either name returns the same string.
	 */
	public static final String 	SE_OTHER_ACCESS									= "se_access";

	/**
	 * These SE action keys are separate from SE_ACCESS, and each value is the lowercased field
	 * name, so SE_UNSIGNED_MAINTAIN gives se_unsigned_maintain.
	 */
	public static final String	SE_SAVE                                      	= "se_save";
	public static final String	SE_SUBMIT                                    	= "se_submit";
	public static final String	SE_PURGED_MAINTAIN                           	= "se_purged_maintain";
	public static final String	SE_UNSIGNED_MAINTAIN                         	= "se_unsigned_maintain";
	public static final String	SE_ENTITY_MAINTAIN                           	= "se_entity_maintain";
	
	/**
	 * SE_ADVNO_ACCESS has a bank twin, TRADEADMIN_SE_ADVNO_ACCESS, in the advise group near the
	 * end, which puts tradeadmin_ in front of se_advno_access.
	 */
	public static final String	SE_ADVNO_ACCESS                              	= "se_advno_access";
	
	public static final String	FA_ACCESS                                    	= "fa_access";
	/**
	 * FA's reporting key has the tradeadmin_ prefix, while its bank access key,
	 * TRADEADMIN_FA_ACCESS, sits further down among the other tradeadmin keys.
	 */
	public static final String	TRADEADMIN_FA_CREATE_REPORTING	             	= "tradeadmin_fa_create_reporting";
	
	/**
	 * SW is the full seven-key template with the sw_ prefix.
	 */
	public static final String	SW_ACCESS                                    	= "sw_access";
	public static final String	SW_SAVE                                      	= "sw_save";
	public static final String	SW_SUBMIT                                    	= "sw_submit";
	public static final String	SW_PURGED_MAINTAIN                           	= "sw_purged_maintain";
	public static final String	SW_UNSIGNED_MAINTAIN                         	= "sw_unsigned_maintain";
	public static final String	SW_REJECTED_MAINTAIN                         	= "sw_rejected_maintain";
	public static final String	SW_ENTITY_MAINTAIN                           	= "sw_entity_maintain";
	
	/**
	 * FB has a general access key and one for the invb code, fb_invb_access.
	 */
	public static final String	FB_ACCESS                                    	= "fb_access";
	public static final String	FB_INVB_ACCESS                               	= "fb_invb_access";
	
	/**
	 * This key belongs to the ft_ family although it is placed after FB;
	 * TRADEADMIN_FT_BANKB_ACCESS is its bank-side twin.
	 */
	public static final String	FT_BANKB_ACCESS                              	= "ft_bankb_access";
	
	/**
	 * The twelve blocks from TS through LO share one shape of seven keys each: access, save and
	 * submit, then the purged, unsigned, rejected and entity maintain keys, each value being the
	 * lowercased field name. Each block has a tradeadmin_<prefix>_access and
	 * tradeadmin_<prefix>_create_reporting pair in the bank section.
	 */
	public static final String	TS_ACCESS                                    	= "ts_access";
	public static final String	TS_SAVE                                      	= "ts_save";
	public static final String	TS_SUBMIT                                    	= "ts_submit";
	public static final String	TS_PURGED_MAINTAIN                           	= "ts_purged_maintain";
	public static final String	TS_UNSIGNED_MAINTAIN                         	= "ts_unsigned_maintain";
	public static final String	TS_REJECTED_MAINTAIN                         	= "ts_rejected_maintain";
	public static final String	TS_ENTITY_MAINTAIN                           	= "ts_entity_maintain";
	
	public static final String	CS_ACCESS                                    	= "cs_access";
	public static final String	CS_SAVE                                      	= "cs_save";
	public static final String	CS_SUBMIT                                    	= "cs_submit";
	public static final String	CS_PURGED_MAINTAIN                           	= "cs_purged_maintain";
	public static final String	CS_UNSIGNED_MAINTAIN                         	= "cs_unsigned_maintain";
	public static final String	CS_REJECTED_MAINTAIN                         	= "cs_rejected_maintain";
	public static final String	CS_ENTITY_MAINTAIN                           	= "cs_entity_maintain";
	
	/**
	 * CX and CS differ by one letter, so cx_access and cs_access are distinct keys even though the
	 * blocks sit side by side.
	 */
	public static final String	CX_ACCESS                                    	= "cx_access";
	public static final String	CX_SAVE                                      	= "cx_save";
	public static final String	CX_SUBMIT                                    	= "cx_submit";
	public static final String	CX_PURGED_MAINTAIN                           	= "cx_purged_maintain";
	public static final String	CX_UNSIGNED_MAINTAIN                         	= "cx_unsigned_maintain";
	public static final String	CX_REJECTED_MAINTAIN                         	= "cx_rejected_maintain";
	public static final String	CX_ENTITY_MAINTAIN                           	= "cx_entity_maintain";
	
	public static final String	ES_ACCESS                                    	= "es_access";
	public static final String	ES_SAVE                                      	= "es_save";
	public static final String	ES_SUBMIT                                    	= "es_submit";
	public static final String	ES_PURGED_MAINTAIN                           	= "es_purged_maintain";
	public static final String	ES_UNSIGNED_MAINTAIN                         	= "es_unsigned_maintain";
	public static final String	ES_REJECTED_MAINTAIN                         	= "es_rejected_maintain";
	public static final String	ES_ENTITY_MAINTAIN                           	= "es_entity_maintain";
	
	public static final String	CT_ACCESS                                    	= "ct_access";
	public static final String	CT_SAVE                                      	= "ct_save";
	public static final String	CT_SUBMIT                                    	= "ct_submit";
	public static final String	CT_PURGED_MAINTAIN                           	= "ct_purged_maintain";
	public static final String	CT_UNSIGNED_MAINTAIN                         	= "ct_unsigned_maintain";
	public static final String	CT_REJECTED_MAINTAIN                         	= "ct_rejected_maintain";
	public static final String	CT_ENTITY_MAINTAIN                           	= "ct_entity_maintain";
	
	public static final String	EO_ACCESS                                    	= "eo_access";
	public static final String	EO_SAVE                                      	= "eo_save";
	public static final String	EO_SUBMIT                                    	= "eo_submit";
	public static final String	EO_PURGED_MAINTAIN                           	= "eo_purged_maintain";
	public static final String	EO_UNSIGNED_MAINTAIN                         	= "eo_unsigned_maintain";
	public static final String	EO_REJECTED_MAINTAIN                         	= "eo_rejected_maintain";
	public static final String	EO_ENTITY_MAINTAIN                           	= "eo_entity_maintain";
	
	public static final String	ST_ACCESS                                    	= "st_access";
	public static final String	ST_SAVE                                      	= "st_save";
	public static final String	ST_SUBMIT                                    	= "st_submit";
	public static final String	ST_PURGED_MAINTAIN                           	= "st_purged_maintain";
	public static final String	ST_UNSIGNED_MAINTAIN                         	= "st_unsigned_maintain";
	public static final String	ST_REJECTED_MAINTAIN                         	= "st_rejected_maintain";
	public static final String	ST_ENTITY_MAINTAIN                           	= "st_entity_maintain";
	
	public static final String	CF_ACCESS                                    	= "cf_access";
	public static final String	CF_SAVE                                      	= "cf_save";
	public static final String	CF_SUBMIT                                    	= "cf_submit";
	public static final String	CF_PURGED_MAINTAIN                           	= "cf_purged_maintain";
	public static final String	CF_UNSIGNED_MAINTAIN                         	= "cf_unsigned_maintain";
	public static final String	CF_REJECTED_MAINTAIN                         	= "cf_rejected_maintain";
	public static final String	CF_ENTITY_MAINTAIN                           	= "cf_entity_maintain";
	
	public static final String	FP_ACCESS                                    	= "fp_access";
	public static final String	FP_SAVE                                      	= "fp_save";
	public static final String	FP_SUBMIT                                    	= "fp_submit";
	public static final String	FP_PURGED_MAINTAIN                           	= "fp_purged_maintain";
	public static final String	FP_UNSIGNED_MAINTAIN                         	= "fp_unsigned_maintain";
	public static final String	FP_REJECTED_MAINTAIN                         	= "fp_rejected_maintain";
	public static final String	FP_ENTITY_MAINTAIN                           	= "fp_entity_maintain";
	
	public static final String	FR_ACCESS                                    	= "fr_access";
	public static final String	FR_SAVE                                      	= "fr_save";
	public static final String	FR_SUBMIT                                    	= "fr_submit";
	public static final String	FR_PURGED_MAINTAIN                           	= "fr_purged_maintain";
	public static final String	FR_UNSIGNED_MAINTAIN                         	= "fr_unsigned_maintain";
	public static final String	FR_REJECTED_MAINTAIN                         	= "fr_rejected_maintain";
	public static final String	FR_ENTITY_MAINTAIN                           	= "fr_entity_maintain";
	
	public static final String	FU_ACCESS                                    	= "fu_access";
	public static final String	FU_SAVE                                      	= "fu_save";
	public static final String	FU_SUBMIT                                    	= "fu_submit";
	public static final String	FU_PURGED_MAINTAIN                           	= "fu_purged_maintain";
	public static final String	FU_UNSIGNED_MAINTAIN                         	= "fu_unsigned_maintain";
	public static final String	FU_REJECTED_MAINTAIN                         	= "fu_rejected_maintain";
	public static final String	FU_ENTITY_MAINTAIN                           	= "fu_entity_maintain";
	
	public static final String	LO_ACCESS                                    	= "lo_access";
	public static final String	LO_SAVE                                      	= "lo_save";
	public static final String	LO_SUBMIT                                    	= "lo_submit";
	public static final String	LO_PURGED_MAINTAIN                           	= "lo_purged_maintain";
	public static final String	LO_UNSIGNED_MAINTAIN                         	= "lo_unsigned_maintain";
	public static final String	LO_REJECTED_MAINTAIN                         	= "lo_rejected_maintain";
	public static final String	LO_ENTITY_MAINTAIN                           	= "lo_entity_maintain";
	
	//FX
	public static final String	FX_ACCESS                                    	= "fx_access";
	/**
	 * FX begins with access, save and submit, then the ssi keys.
	 */
	public static final String	FX_SAVE                                      	= "fx_save";
	public static final String	FX_SUBMIT                                    	= "fx_submit";
	public static final String 	FX_SSI_ACCESS 									= "fx_ssi_access";
	/**
	 * FX_13_SAVE and the three FX_..._13_SAVE lines after it all hold fx_ssi_save, so any of the
	 * four names checks one permission, and a lookup by each returns that same string. They are
	 * unrelated to FX_SPOT_SAVE, FX_FWD_SAVE and FX_WFWD_SAVE further down, which give
	 * fx_spot_save and so on.
	 */
	public static final String 	FX_13_SAVE 										= "fx_ssi_save";
	public static final String 	FX_SPOT_13_SAVE 								= "fx_ssi_save";
	public static final String 	FX_FWD_13_SAVE 									= "fx_ssi_save";
	public static final String 	FX_WFWD_13_SAVE 								= "fx_ssi_save";
	/**
	 * TD_TRTD_13_SAVE follows the same naming but holds td_ssi_save, a different string from
	 * fx_ssi_save.
	 */
	public static final String 	TD_TRTD_13_SAVE 								= "td_ssi_save";
	/**
	 * A role-style value with a trade_ prefix and a _user ending, like the IP and IN role
	 * constants: trade_fx_ssi_user.
	 */
	public static final String  TRADE_FX_SSI_USER									= "trade_fx_ssi_user";
	
	//FX tradeadmin
	public static final String	TRADEADMIN_FX_ACCESS                         	= "tradeadmin_fx_access";
	/**
	 * The bank FX keys cover spot, fwd and wfwd with tradeadmin_fx_ values, matching the customer
	 * keys FX_SPOT_ACCESS, FX_FWD_ACCESS and FX_WFWD_ACCESS further down.
	 */
	public static final String  TRADEADMIN_FX_SPOT_ACCESS						 	= "tradeadmin_fx_spot_access";
	public static final String  TRADEADMIN_FX_FWD_ACCESS							= "tradeadmin_fx_fwd_access";
	public static final String  TRADEADMIN_FX_WFWD_ACCESS							= "tradeadmin_fx_wfwd_access";
	/**
	 * BANK_TRADE_FX_USER is a role-style value, bank_trade_fx_user, rather than a tradeadmin_ key.
	 */
	public static final String  BANK_TRADE_FX_USER									= "bank_trade_fx_user";
	public static final String	TRADEADMIN_FX_CREATE_REPORTING               	= "tradeadmin_fx_create_reporting";
	
	/**
	 * XO lists its two tradeadmin_ keys before the customer key xo_access, which follows them.
	 */
	public static final String  TRADEADMIN_XO_ACCESS                  			    = "tradeadmin_xo_access";
	public static final String 	TRADEADMIN_XO_CREATE_REPORTING               	    = "tradeadmin_xo_create_reporting";
	public static final String	XO_ACCESS                           		        = "xo_access";
	
	public static final String	AB_ACCESS                                    	= "ab_access";
	
	/**
	 * Same access_..._mc shape as SUBSCRIPTION_PACKAGE_ACCESS: the field LIQUIDITY_ACCESS gives
	 * access_liquidity_mc.
	 */
	public static final String	LIQUIDITY_ACCESS                             	= "access_liquidity_mc";
	public static final String	CMEQ_ACCESS                                  	= "cmeq_access";
	
	/**
	 * The TD keys are mixed with LA_ACCESS and TO_ACCESS, which have their own prefixes. TD_SAVE
	 * and TD_SUBMIT come after those and are separate from td_amend_save and td_withdrawal_save.
	 */
	public static final String	TD_ACCESS                                    	= "td_access";
	public static final String	TD_CSTD_ACCESS                               	= "td_cstd_access";
	public static final String	TD_ENTITY_MAINTAIN                           	= "td_entity_maintain";
	public static final String	TD_AMEND_SAVE                                	= "td_amend_save";
	public static final String	TD_WITHDRAWAL_SAVE                           	= "td_withdrawal_save";
	public static final String	LA_ACCESS                                    	= "la_access";
	public static final String	TO_ACCESS                                    	= "to_access";
	public static final String	TD_SAVE                                      	= "td_save";
	public static final String	TD_SUBMIT                                    	= "td_submit";
	
	/**
	 * The bank-side TD, LA and TO keys each have an access key and a create_reporting key in the
	 * tradeadmin_<prefix>_ form.
	 */
	public static final String	TRADEADMIN_TD_ACCESS                         	= "tradeadmin_td_access";
	public static final String	TRADEADMIN_TD_CREATE_REPORTING               	= "tradeadmin_td_create_reporting";
	public static final String	TRADEADMIN_LA_ACCESS                         	= "tradeadmin_la_access";
	public static final String	TRADEADMIN_TO_ACCESS                         	= "tradeadmin_to_access";
	public static final String	TRADEADMIN_TO_CREATE_REPORTING               	= "tradeadmin_to_create_reporting";
	public static final String	TRADEADMIN_LA_CREATE_REPORTING               	= "tradeadmin_la_create_reporting";
	
	/**
	 * SP has access and save on the customer side, followed immediately by the tradeadmin_ access
	 * and reporting pair.
	 */
	public static final String	SP_ACCESS                                    	= "sp_access";
	public static final String	SP_SAVE                                      	= "sp_save";
	public static final String	TRADEADMIN_SP_ACCESS                             = "tradeadmin_sp_access";
	public static final String	TRADEADMIN_SP_CREATE_REPORTING               	= "tradeadmin_sp_create_reporting";
	
	/**
	 * MC adds admin and maintain keys, plus validation, submission and discrepant access keys, to
	 * its access and save keys.
	 */
	public static final String	MC_ACCESS                                    	= "mc_access";
	public static final String	MC_ADMIN                                     	= "mc_admin";
	public static final String	MC_SAVE                                      	= "mc_save";
	public static final String	MC_MAINTAIN                                  	= "mc_maitain";
	public static final String	MC_VALIDATION_ACCESS                         	= "mc_validation_access";
	public static final String	MC_SUBMISSION_ACCESS                         	= "mc_submission_access";
	public static final String	MC_DISCREPANT_ACCESS                         	= "mc_discrepant_access";
	
	/**
	 * The batch values drop the PRODUCT_ part of the field names: PRODUCT_BATCH_SUBMISSION gives
	 * batch_submission and PRODUCT_PRINT gives batch_print_report.
	 */
	public static final String	PRODUCT_BATCH_SUBMISSION         				= "batch_submission";
	public static final String	PRODUCT_PRINT         							= "batch_print_report";
	
	//Events Control
	public static final String	EVENT_ACCESS									= "event_access";
	/**
	 * The event keys share the event_ prefix and cover access, admin and milestones.
	 */
	public static final String	EVENT_ADMIN										= "event_admin";
	public static final String	EVENT_MILESTONES								= "event_milestones";
	
//Bank tradeadmin permissions ---------------------------------------------------
	
	public static final String	TRADEADMIN_ACCESS                            	= "tradeadmin_access";
	/**
	 * TRADEADMIN_FORWARD has no ACCESS in its name, but its value ends in _access:
	 * tradeadmin_forward_access.
	 */
	public static final String	TRADEADMIN_FORWARD                           	= "tradeadmin_forward_access";
	/**
	 * The general reporting key, tradeadmin_create_reporting, is separate from every per-product
	 * tradeadmin_<prefix>_create_reporting key below.
	 */
	public static final String	TRADEADMIN_CREATE_REPORTING                  	= "tradeadmin_create_reporting";
	
	/**
	 * From here the bank section mostly pairs tradeadmin_<prefix>_access with
	 * tradeadmin_<prefix>_create_reporting, where the prefix matches the customer one, so
	 * TRADEADMIN_BG_ACCESS gives tradeadmin_bg_access.
	 */
	public static final String	TRADEADMIN_LC_ACCESS                         	= "tradeadmin_lc_access";
	public static final String	TRADEADMIN_LC_LCSTD_ACCESS                   	= "tradeadmin_lc_lcstd_access";
	
	
	/**
	 * These are bank SE keys for the codes uload, dt and ctchp. TRADEADMIN_SE_ACCESS gives
	 * tradeadmin_se_access, the same string as TRADEADMIN_SE_OTHER_ACCESS in the advise group near
	 * the end.
	 */
	public static final String	TRADEADMIN_SE_ULOAD_ACCESS                   	= "tradeadmin_se_uload_access";
	public static final String	TRADEADMIN_SE_DT_ACCESS                      	= "tradeadmin_se_dt_access";
	public static final String	TRADEADMIN_SE_ACCESS                         	= "tradeadmin_se_access";
	public static final String	TRADEADMIN_SE_CTCHP_ACCESS                   	= "tradeadmin_se_ctchp_access";
	
	public static final String	TRADEADMIN_LC_CREATE_REPORTING               	= "tradeadmin_lc_create_reporting";
	public static final String	TRADEADMIN_LC_LCSTD_CREATE_REPORTING         	= "tradeadmin_l_lcstdc_create_reporting";
	
	public static final String	TRADEADMIN_SG_ACCESS                         	= "tradeadmin_sg_access";
	public static final String	TRADEADMIN_SG_CREATE_REPORTING               	= "tradeadmin_sg_create_reporting";
	
	
	
	public static final String	TRADEADMIN_SE_CREATE_REPORTING               	= "tradeadmin_se_create_reporting";
	public static final String	TRADEADMIN_TF_ACCESS                         	= "tradeadmin_tf_access";
	public static final String 	TRADEADMIN_TF_CREATE_REPORTING               	= "tradeadmin_tf_create_reporting";
	public static final String	TRADEADMIN_EL_ACCESS                         	= "tradeadmin_el_access";
	public static final String	TRADEADMIN_EL_CREATE_REPORTING               	= "tradeadmin_el_create_reporting";
	public static final String	TRADEADMIN_BG_ACCESS                         	= "tradeadmin_bg_access";
	public static final String	TRADEADMIN_BG_CREATE_REPORTING               	= "tradeadmin_bg_create_reporting";
	public static final String	TRADEADMIN_BK_ACCESS                         	= "tradeadmin_bk_access";
	public static final String	TRADEADMIN_BK_CREATE_REPORTING               	= "tradeadmin_bk_create_reporting";
	public static final String	TRADEADMIN_BR_ACCESS                         	= "tradeadmin_br_access";
	public static final String	TRADEADMIN_BR_CREATE_REPORTING               	= "tradeadmin_br_create_reporting";
	public static final String	TRADEADMIN_EC_ACCESS                         	= "tradeadmin_ec_access";
	public static final String	TRADEADMIN_EC_CREATE_REPORTING               	= "tradeadmin_ec_create_reporting";
	public static final String	TRADEADMIN_IC_ACCESS                         	= "tradeadmin_ic_access";
	public static final String	TRADEADMIN_IC_CREATE_REPORTING               	= "tradeadmin_ic_create_reporting";
	public static final String	TRADEADMIN_RI_ACCESS                         	= "tradeadmin_ri_access";
	public static final String	TRADEADMIN_RI_CREATE_REPORTING               	= "tradeadmin_ri_create_reporting";
	public static final String	TRADEADMIN_IR_ACCESS                         	= "tradeadmin_ir_access";
	public static final String	TRADEADMIN_IR_CREATE_REPORTING               	= "tradeadmin_ir_create_reporting";
	/**
	 * IR has two more bank keys, standard and cheque, beside its access and reporting pair.
	 */
	public static final String	TRADEADMIN_IR_STANDARD                       	= "tradeadmin_ir_standard";
	public static final String	TRADEADMIN_IR_CHEQUE                         	= "tradeadmin_ir_cheque";
	public static final String	TRADEADMIN_SI_ACCESS                         	= "tradeadmin_si_access";
	public static final String	TRADEADMIN_SI_CREATE_REPORTING               	= "tradeadmin_si_create_reporting";
	public static final String	TRADEADMIN_SR_ACCESS                         	= "tradeadmin_sr_access";
	public static final String	TRADEADMIN_SR_CREATE_REPORTING               	= "tradeadmin_sr_create_reporting";
	public static final String	TRADEADMIN_SR_CREATE_FRREFORMAT_REPORTING    	= "tradeadmin_sr_create_freeformat_reporting";
	
	/**
	 * The bank FT keys give tradeadmin_ft_<code>_access for the customer codes, so ft_mt103_access
	 * becomes tradeadmin_ft_mt103_access. The single tradeadmin_ft_create_reporting key closes the
	 * group.
	 */
	public static final String	TRADEADMIN_FT_TINT_ACCESS                    	= "tradeadmin_ft_tint_access";
	public static final String	TRADEADMIN_FT_TTPT_ACCESS                    	= "tradeadmin_ft_ttpt_access";
	public static final String	TRADEADMIN_FT_TRINT_ACCESS                   	= "tradeadmin_ft_trint_access";
	public static final String	TRADEADMIN_FT_TRTPT_ACCESS                   	= "tradeadmin_ft_trtpt_access";
	public static final String	TRADEADMIN_FT_ACCESS                         	= "tradeadmin_ft_access";
	public static final String	TRADEADMIN_FT_BILLP_ACCESS                   	= "tradeadmin_ft_billp_access";
	public static final String	TRADEADMIN_FT_BILLS_ACCESS                   	= "tradeadmin_ft_bills_access";
	public static final String	TRADEADMIN_FT_DDA_ACCESS                     	= "tradeadmin_ft_dda_access";
	public static final String	TRADEADMIN_FT_INT_ACCESS                     	= "tradeadmin_ft_int_access";
	public static final String	TRADEADMIN_FT_BANKB_ACCESS                   	= "tradeadmin_ft_bankb_access";
	public static final String	TRADEADMIN_FT_TPT_ACCESS                    	 = "tradeadmin_ft_tpt_access";
	public static final String	TRADEADMIN_FT_DOM_ACCESS                    	 = "tradeadmin_ft_dom_access";
	public static final String	TRADEADMIN_FT_MT101_ACCESS               	 = "tradeadmin_ft_mt101_access";
	public static final String	TRADEADMIN_FT_MT103_ACCESS               	 = "tradeadmin_ft_mt103_access";
	public static final String	TRADEADMIN_FT_FI103_ACCESS                   	= "tradeadmin_ft_fi103_access";
	public static final String	TRADEADMIN_FT_FI202_ACCESS               	 = "tradeadmin_ft_fi202_access";
	public static final String	TRADEADMIN_FT_CREATE_REPORTING               	= "tradeadmin_ft_create_reporting";
	
	
	public static final String	TRADEADMIN_PO_ACCESS                         	= "tradeadmin_po_access";
	public static final String	TRADEADMIN_PO_CREATE_REPORTING               	= "tradeadmin_po_create_reporting";
	public static final String	TRADEADMIN_IP_ACCESS                         	= "tradeadmin_ip_access";
	public static final String	TRADEADMIN_IP_CREATE_REPORTING               	= "tradeadmin_ip_create_reporting";
	/**
	 * CN's bank keys sit here, away from the CN customer block near the end of the class.
	 */
	public static final String	TRADEADMIN_CN_ACCESS                         	= "tradeadmin_cn_access";
	public static final String	TRADEADMIN_CN_CREATE_REPORTING               	= "tradeadmin_cn_create_reporting";
	public static final String	TRADEADMIN_SO_ACCESS                         	= "tradeadmin_so_access";
	public static final String	TRADEADMIN_SO_CREATE_REPORTING               	= "tradeadmin_so_create_reporting";
	public static final String	TRADEADMIN_IN_ACCESS                         	= "tradeadmin_in_access";
	public static final String	TRADEADMIN_IN_CREATE_REPORTING               	= "tradeadmin_in_create_reporting";
	/**
	 * The ISO and SMP bank keys follow the forms tradeadmin_<prefix>_<code>_access and
	 * tradeadmin_<prefix>_<code>_create_reporting, as in tradeadmin_in_smp_create_reporting.
	 */
	public static final String	TRADEADMIN_IN_ISO_ACCESS                     	= "tradeadmin_in_iso_access";
	public static final String	TRADEADMIN_IN_ISO_CREATE_REPORTING           	= "tradeadmin_in_iso_create_reporting";
	public static final String	TRADEADMIN_IN_SMP_ACCESS                     	= "tradeadmin_in_smp_access";
	public static final String	TRADEADMIN_IN_SMP_CREATE_REPORTING           	= "tradeadmin_in_smp_create_reporting";
	public static final String	TRADEADMIN_IP_SMP_ACCESS                         = "tradeadmin_ip_smp_access";
	public static final String	TRADEADMIN_IP_SMP_CREATE_REPORTING               = "tradeadmin_ip_smp_create_reporting";

	/**
	 * TRADEADMIN_DM_ACCESS is the bank access key for DM; its two reporting keys appear a few
	 * lines below.
	 */
	public static final String	TRADEADMIN_DM_ACCESS                             = "tradeadmin_dm_access";
	
	public static final String	TRADEADMIN_LN_ACCESS                         	= "tradeadmin_ln_access";
	public static final String	TRADEADMIN_LN_CREATE_REPORTING               	= "tradeadmin_ln_create_reporting";
	public static final String	TRADEADMIN_FO_ACCESS                         	= "tradeadmin_fo_access";
	public static final String	TRADEADMIN_FO_CREATE_REPORTING               	= "tradeadmin_fo_create_reporting";
	public static final String	LT_ACCESS                                    	= "lt_access";
	public static final String	TRADEADMIN_LT_ACCESS                         	= "tradeadmin_lt_access";
	public static final String	TRADEADMIN_LT_CREATE_REPORTING               	= "tradeadmin_lt_create_reporting";
	public static final String	TRADEADMIN_FA_ACCESS                         	= "tradeadmin_fa_access";
	/**
	 * The two product-level keys drop the PRODUCT_ part of their names and gain tradeadmin_:
	 * PRODUCT_ACCESS_PERMISSION gives tradeadmin_product_access and PRODUCT_SAVE_SUBMIT_PERMISSION
	 * gives tradeadmin_product_save_submit.
	 */
	public static final String	PRODUCT_ACCESS_PERMISSION                    	= "tradeadmin_product_access";
	public static final String	PRODUCT_SAVE_SUBMIT_PERMISSION               	= "tradeadmin_product_save_submit";
	
	
	public static final String TRADEADMIN_DM_CREATE_REPORTING       			= "bank_cannot_create_dm_reporting";
	public static final String TRADEADMIN_DM_SUBMIT_REPORTING       			= "tradeadmin_dm_submit_reporting";
	
	
	public static final String	TRADEADMIN_LI_ACCESS                         	= "tradeadmin_li_access";
	public static final String	TRADEADMIN_LI_CREATE_REPORTING               	= "tradeadmin_li_create_reporting";
	public static final String	TRADEADMIN_SW_ACCESS                         	= "tradeadmin_sw_access";
	public static final String	TRADEADMIN_SW_CREATE_REPORTING               	= "tradeadmin_sw_create_reporting";
	public static final String	TRADEADMIN_TS_ACCESS                         	= "tradeadmin_ts_access";
	public static final String	TRADEADMIN_TS_CREATE_REPORTING               	= "tradeadmin_ts_create_reporting";
	public static final String	TRADEADMIN_EO_ACCESS                         	= "tradeadmin_eo_access";
	public static final String	TRADEADMIN_EO_CREATE_REPORTING               	= "tradeadmin_eo_create_reporting";
	public static final String	TRADEADMIN_CS_ACCESS                         	= "tradeadmin_cs_access";
	public static final String	TRADEADMIN_CS_CREATE_REPORTING               	= "tradeadmin_cs_create_reporting";
	public static final String	TRADEADMIN_CX_ACCESS                         	= "tradeadmin_cx_access";
	public static final String	TRADEADMIN_CX_CREATE_REPORTING               	= "tradeadmin_cx_create_reporting";
	public static final String	TRADEADMIN_ES_ACCESS                         	= "tradeadmin_es_access";
	public static final String	TRADEADMIN_ES_CREATE_REPORTING               	= "tradeadmin_es_create_reporting";
	public static final String	TRADEADMIN_ST_ACCESS                         	= "tradeadmin_st_access";
	public static final String	TRADEADMIN_ST_CREATE_REPORTING               	= "tradeadmin_st_create_reporting";
	public static final String	TRADEADMIN_CT_ACCESS                         	= "tradeadmin_ct_access";
	public static final String	TRADEADMIN_CT_CREATE_REPORTING               	= "tradeadmin_ct_create_reporting";
	public static final String	TRADEADMIN_CF_ACCESS                         	= "tradeadmin_cf_access";
	public static final String	TRADEADMIN_CF_CREATE_REPORTING               	= "tradeadmin_cf_create_reporting";
	public static final String	TRADEADMIN_FP_ACCESS                         	= "tradeadmin_fp_access";
	public static final String	TRADEADMIN_FP_CREATE_REPORTING               	= "tradeadmin_fp_create_reporting";
	public static final String	TRADEADMIN_FR_ACCESS                         	= "tradeadmin_fr_access";
	public static final String	TRADEADMIN_FR_CREATE_REPORTING               	= "tradeadmin_fr_create_reporting";
	public static final String	TRADEADMIN_FU_ACCESS                         	= "tradeadmin_fu_access";
	public static final String	TRADEADMIN_FU_CREATE_REPORTING               	= "tradeadmin_fu_create_reporting";
	public static final String	TRADEADMIN_LO_ACCESS                         	= "tradeadmin_lo_access";
	public static final String	TRADEADMIN_LO_CREATE_REPORTING               	= "tradeadmin_lo_create_reporting";
	/**
	 * TU_ACCESS and BN_ACCESS both hold tsu_access, and the bank lines below pair up the same way.
	 * TRADEADMIN_TU_ACCESS and TRADEADMIN_BN_ACCESS both give tradeadmin_tsu_access, and both
	 * create_reporting keys give tradeadmin_tsu_create_reporting, so within each pair the two
	 * names check one permission.
	 */
	public static final String  TU_ACCESS                                   	= "tsu_access";
	public static final String  BN_ACCESS                                   	= "tsu_access";
	public static final String	TRADEADMIN_TU_ACCESS                         	= "tradeadmin_tsu_access";
	public static final String	TRADEADMIN_TU_CREATE_REPORTING               	= "tradeadmin_tsu_create_reporting";
	public static final String	TRADEADMIN_BN_ACCESS                         	= "tradeadmin_tsu_access";
	public static final String	TRADEADMIN_BN_CREATE_REPORTING               	= "tradeadmin_tsu_create_reporting";
	/**
	 * The bank batch and news keys close this section. tradeadmin_batch_submission is a different
	 * string from batch_submission, the value of PRODUCT_BATCH_SUBMISSION.
	 */
	public static final String	TRADEADMIN_BATCH_SUBMISSION                  	= "tradeadmin_batch_submission";
	public static final String	TRADEADMIN_NEWS_MAINTENANCE                  	= "tradeadmin_news_maintenance";	

//CMIS ------------------------------------------------------------------------
	
	public static final String	TRADEADMIN_TM_ACCESS                                    		= "tradeadmin_tm_access";
	//Projects
	public static final String	ADD_PROJECT                              						= "add_project";
	/**
	 * The CMIS item keys put add_, update_, view_ or delete_ before the item name, so UPDATE_FAQ
	 * gives update_faq, whereas the role and group keys earlier use modify_.
	 */
	public static final String	UPDATE_PROJECT                            						= "update_project";
	public static final String	VIEW_PROJECT                                    				= "view_project";
	public static final String	DELETE_PROJECT                              				  	= "delete_project";
	//FAQ
	public static final String	ADD_FAQ                              							= "add_faq";
	public static final String	UPDATE_FAQ                            							= "update_faq";
	public static final String	VIEW_FAQ                                    					= "view_faq";
	public static final String	DELETE_FAQ                              				   		= "delete_faq";
	//Topic
	public static final String	ADD_TOPIC                              							= "add_topic";
	public static final String	UPDATE_TOPIC                            						= "update_topic";
	public static final String	VIEW_TOPIC                                    					= "view_topic";
	public static final String	DELETE_TOPIC                              				   		= "delete_topic";
	//Question
	public static final String	ADD_QUESTION                              						= "add_question";
	public static final String	UPDATE_QUESTION                            						= "update_question";
	public static final String	VIEW_QUESTION                                    				= "view_question";
	public static final String	DELETE_QUESTION                              				   	= "delete_question";
	//Answer
	public static final String	ADD_ANSWER                              						= "add_answer";
	public static final String	UPDATE_ANSWER                            						= "update_answer";
	public static final String	VIEW_ANSWER                                    					= "view_answer";
	public static final String	DELETE_ANSWER                              				   		= "delete_answer";

	/**
	 * ADMIN_HELP gives admin_help, a key separate from the item-level keys above.
	 */
	public static final String	ADMIN_HELP                              		   				= "admin_help";
	
	/**
	 * Three names in this group hold audit_access: AUDIT_ACCESS, TRADEADMIN_AU_ACCESS and
	 * AU_ACCESS. TRADEADMIN_AU_ACCESS has no tradeadmin_ in its value, so a lookup by any of the
	 * three names returns the same string. AUDIT_ADMIN is a separate key, audit_admin.
	 */
	public static final String	AUDIT_ACCESS                                     				= "audit_access";
	public static final String	AUDIT_ADMIN                                     				= "audit_admin";
	public static final String	TRADEADMIN_AU_ACCESS                                     		= "audit_access";
	public static final String	AU_ACCESS                                     					= "audit_access";

	// ---- Role Privileges ----
	public static final String COMPANY_ROLE_PERMISSION_ACCESS 	 						= "company_role_access";
	/**
	 * The role privilege keys name a scope and end in _role_access, so
	 * ENTITY_ROLE_PERMISSION_ACCESS gives entity_role_access, a different string from
	 * ENTITY_ROLE_ACCESS in the user roles group.
	 */
	public static final String ENTITY_ROLE_PERMISSION_ACCESS 	 						= "entity_role_access";
	public static final String USER_ROLE_PERMISSION_ACCESS 	 							= "user_role_access";
	
	public static final String LINKED_BANKE_ACCESS 			 							= "linked_bank_access";
	
	// ---- Demand Messages ----
	public static final String DM_ACCESS                                    	= "dm_access";
	/**
	 * These DM customer keys add save, submit, maintain and sign to access, and each value is the
	 * lowercased field name.
	 */
	public static final String DM_SAVE                                      	= "dm_save";
	public static final String DM_SUBMIT                                    	= "dm_submit";
	public static final String DM_MAINTAIN                                  	= "dm_maintain";
	public static final String DM_SIGN                                  		= "dm_sign";
	
	// ---- User Roles ----
	public static final String CUSTOMER_ADMIN_ROLE 		 								= "sy_admin_user";
	/**
	 * The user role values start sy_ and end _user, so BANK_GROUP_ADMIN_ROLE gives
	 * sy_bank_group_admin_user.
	 */
	public static final String BANK_ADMIN_ROLE 			 								= "sy_bank_admin_user";
	public static final String BANK_GROUP_ADMIN_ROLE 		 							= "sy_bank_group_admin_user";
	
	/**
	 * ENTITY_ROLE_ACCESS gives sy_manage_entity, not entity_role_access; that value belongs to
	 * ENTITY_ROLE_PERMISSION_ACCESS.
	 */
	public static final String ENTITY_ROLE_ACCESS 		 								= "sy_manage_entity";

	// ---- Popups ----
	public static final String POPUP_COUNTERPARTY_ADD								= "sy_popup_beneficiary_add";
	/**
	 * Each popup key has the form sy_popup_<item>_add. POPUP_COUNTERPARTY_ADD, on the line above,
	 * gives sy_popup_beneficiary_add, so its value names a beneficiary rather than a counterparty.
	 */
	public static final String POPUP_BANK_ADD 										= "sy_popup_bank_add";
	public static final String POPUP_PHRASE_ADD										= "sy_popup_phrase_add";
	public static final String POPUP_ACCOUNT_ADD									= "sy_popup_account_add";
	public static final String POPUP_PRODUCT_ADD									= "sy_popup_product_add";
	
	/**
	 * PAB_BENEFICIARY_ACCESS gives pab_beneficiary_access. The counterparty keys that follow each
	 * give <prefix>_counterparty_access for LC, EL, SI, SR, EC, IC, BG, SG, TF and FT.
	 */
	public static final String PAB_BENEFICIARY_ACCESS                = "pab_beneficiary_access";
	/**
	 * No Permission
	 */
	public static final String NO_PERMISSION                            = "no_permission";

	/**
	 * LC COUNTERPARTY Permission
	 */
	
	public static final String LC_COUNTERPARTY_ACCESS		 						= "lc_counterparty_access";
	
	
	/**
	 * EL COUNTERPARTY Permission
	 */
	public static final String EL_COUNTERPARTY_ACCESS		 						= "el_counterparty_access";
	
	/**
	 * SI COUNTERPARTY Permission
	 */
	public static final String SI_COUNTERPARTY_ACCESS		 						= "si_counterparty_access";
	
	/**
	 * SR COUNTERPARTY Permission
	 */
	public static final String SR_COUNTERPARTY_ACCESS		 						= "sr_counterparty_access";

	/**
	 * EC COUNTERPARTY Permission
	 */
	public static final String EC_COUNTERPARTY_ACCESS		 						= "ec_counterparty_access";
	
	/**
	 * IC COUNTERPARTY Permission
	 */
	public static final String IC_COUNTERPARTY_ACCESS		 						= "ic_counterparty_access";

	/**
	 * BG COUNTERPARTY Permission
	 */
	public static final String BG_COUNTERPARTY_ACCESS		 						= "bg_counterparty_access";

	/**
	 * SG COUNTERPARTY Permission
	 */
	public static final String SG_COUNTERPARTY_ACCESS		 						= "sg_counterparty_access";
	
	/**
	 * TF COUNTERPARTY Permission
	 */
	public static final String TF_COUNTERPARTY_ACCESS		 						= "tf_counterparty_access";
	
	/**
	 * FT COUNTERPARTY Access Permission
	 */	
	public static final String FT_COUNTERPARTY_ACCESS		 						= "ft_counterparty_access";

	/**
	 * Collaboration Access Permission
	 */	
	public static final String COLLABORATION_ACCESS									= "collaboration_access";
	//Advise Features
	public static final String	TRADEADMIN_SE_ADVNO_ACCESS                              		= "tradeadmin_se_advno_access";
	/**
	 * TRADEADMIN_SE_ADVNO_ACCESS and TRADEADMIN_SE_DLOAD_ACCESS are the bank twins of
	 * SE_ADVNO_ACCESS and SE_DLOAD_ACCESS, with tradeadmin_ in front of the customer value.
	 */
	public static final String	TRADEADMIN_SE_DLOAD_ACCESS                                  	= "tradeadmin_se_dload_access";
	/**
	 * Holds tradeadmin_se_access, the same value as TRADEADMIN_SE_ACCESS, just as SE_OTHER_ACCESS
	 * and SE_ACCESS share se_access on the customer side.
	 */
	public static final String	TRADEADMIN_SE_OTHER_ACCESS                                  	= "tradeadmin_se_access";	
	//SEEML feature
	public static final String	TRADEADMIN_SE_SEEML_ACCESS									= "tradeadmin_se_seeml_access";
	/**
	 * SE_SEEML_ACCESS gives se_seeml_access, the customer key that pairs with
	 * tradeadmin_se_seeml_access on the line above.
	 */
	public static final String	SE_SEEML_ACCESS												= "se_seeml_access";
	//CTCHP Feature
	public static final String	SE_CTCHP_ACCESS												= "se_ctchp_access";
	// PICO features
	public static final String  FT_PICO_ACCESS                               	 		= "ft_pico_access";
	/**
	 * PICO and PIDD each have an ft_<code>_access key, an ft_<code>_save key and a
	 * tradeadmin_ft_<code>_access key, so FT_PIDD_SAVE gives ft_pidd_save.
	 */
	public static final String  FT_PICO_SAVE                                 	 		= "ft_pico_save";
	public static final String  TRADEADMIN_FT_PICO_ACCESS                    	 		= "tradeadmin_ft_pico_access";
	public static final String  FT_PIDD_ACCESS                               	 		= "ft_pidd_access";
	public static final String  FT_PIDD_SAVE                                 	 		= "ft_pidd_save";
	public static final String  TRADEADMIN_FT_PIDD_ACCESS                    	 		= "tradeadmin_ft_pidd_access";
	// COCQI features
	public static final String  SE_COCQI_ACCESS                               	 		= "se_cocqi_access";
	/**
	 * COCQI has access keys only, on both sides; COCQS and CQBKR below each add a save key.
	 */
	public static final String  TRADEADMIN_SE_COCQI_ACCESS                    	 		= "tradeadmin_se_cocqi_access";
	// COCQS features
	public static final String  SE_COCQS_ACCESS                               	 		= "se_cocqs_access";
	public static final String  SE_COCQS_SAVE                                 	 		= "se_cocqs_save";
	public static final String  TRADEADMIN_SE_COCQS_ACCESS                    	 		= "tradeadmin_se_cocqs_access";
	// CQBKR features
	public static final String  SE_CQBKR_ACCESS                               	 		= "se_cqbkr_access";
	public static final String  SE_CQBKR_SAVE                                 	 		= "se_cqbkr_save";
	public static final String  TRADEADMIN_SE_CQBKR_ACCESS                    	 		= "tradeadmin_se_cqbkr_access";
	
	// COLLECTION features
	public static final String  TRADEADMIN_FT_COLLE_ACCESS                    	 		= "no_permission";		
	
	//Account Balance
	//Account Summary	
	public static final String AB_ACCOUNT_SUMMARY_ACCESS							 = "ab_account_summary_access";
		
	/**
	 * The account balance keys all start ab_ and end _access, so AB_ACCOUNT_DETAILS_ACCESS gives
	 * ab_account_details_access.
	 */
	public static final String AB_ACCOUNT_DETAILS_ACCESS							= "ab_account_details_access";	
	//Account Statement
	public static final String AB_ACCOUNT_STATEMENT_ACCESS							= "ab_account_statement_access";
	
	public static final String AB_CURRENT_ACCOUNT_SUMMARY_ACCESS                    = "ab_current_account_summary_access";
	public static final String AB_EXTERNAL_ACCOUNT_SUMMARY_ACCESS                   = "ab_external_account_summary_access";
	/**
	 * The value uses the plural deposits, ab_fixed_deposits_summary_access, while the field reads
	 * FIXED_DEPOSIT, so the string cannot be rebuilt by lowercasing the name.
	 */
	public static final String AB_FIXED_DEPOSIT_SUMMARY_ACCESS                      = "ab_fixed_deposits_summary_access";
	public static final String AB_CURRENT_ACCOUNT_STATEMENT_ACCESS					= "ab_current_account_statement_access";
	public static final String AB_EXTERNAL_ACCOUNT_STATEMENT_ACCESS					= "ab_external_account_statement_access";
	
	//Open Account Bulk BackUp Upload
	public static final String TRADEADMIN_SE_BKUPL_ACCESS							= "tradeadmin_se_bkupl_access";
	
	public static final String  BATCH_OPERATION										= "batch_operation";
	
	/**
	 * REMOTE_AUTHORISATION gives batch_remote_submission, which shares the batch_ prefix with
	 * BATCH_OPERATION and PRODUCT_BATCH_SUBMISSION but not the wording of its own name.
	 */
	public static final String  REMOTE_AUTHORISATION								= "batch_remote_submission";
	/**
	 * BK_COPY_ACCESS gives bk_copy, without an _access ending.
	 */
	public static final String BK_COPY_ACCESS										= "bk_copy";
	// Balance Summary Payments Features
	public static final String FX_ACCOUNT_SUMMARY_ACCESS							= "fx_account_summary_access";
	
	//---- Credit Notes ----//
	public static final String  CN_ACCESS                                    	 	= "cn_access";
	/**
	 * The CN customer keys follow the seven-key template; its bank keys, TRADEADMIN_CN_ACCESS and
	 * TRADEADMIN_CN_CREATE_REPORTING, are in the bank tradeadmin section.
	 */
	public static final String  CN_SAVE                                      	 	= "cn_save";
	public static final String  CN_SUBMIT                                    	 	= "cn_submit";
	public static final String  CN_PURGED_MAINTAIN                           	 	= "cn_purged_maintain";
	public static final String  CN_UNSIGNED_MAINTAIN                         	 	= "cn_unsigned_maintain";
	public static final String  CN_REJECTED_MAINTAIN                         	 	= "cn_rejected_maintain";
	public static final String  CN_ENTITY_MAINTAIN                           	 	= "cn_entity_maintain";
	
	//---- Credit Reporting ----//
	public static final String  CR_ACCESS                                    	 	= "cr_access";
	/**
	 * CR follows the seven-key template and ends with its single bank key, tradeadmin_cr_access.
	 */
	public static final String  CR_SAVE                                      	 	= "cr_save";
	public static final String  CR_SUBMIT                                    	 	= "cr_submit";
	public static final String  CR_PURGED_MAINTAIN                           	 	= "cr_purged_maintain";
	public static final String  CR_UNSIGNED_MAINTAIN                         	 	= "cr_unsigned_maintain";
	public static final String  CR_REJECTED_MAINTAIN                         	 	= "cr_rejected_maintain";
	public static final String  CR_ENTITY_MAINTAIN                           	 	= "cr_entity_maintain";
	public static final String  TRADEADMIN_CR_ACCESS                           	 	= "tradeadmin_cr_access";

	//Import Outward Guarantees features
	public static final String	IO_ACCESS                                    	 	= "io_access";
	/**
	 * IO follows the template, then its bank access key, then io_review_mismatch.
	 */
	public static final String	IO_SAVE                                      	 	= "io_save";
	public static final String	IO_SUBMIT                                    	 	= "io_submit";
	public static final String	IO_PURGED_MAINTAIN                           	 	= "io_purged_maintain";
	public static final String	IO_UNSIGNED_MAINTAIN                         	 	= "io_unsigned_maintain";
	public static final String	IO_REJECTED_MAINTAIN                         	 	= "io_rejected_maintain";
	public static final String	IO_ENTITY_MAINTAIN                           	 	= "io_entity_maintain";
	public static final String	TRADEADMIN_IO_ACCESS                         	 	= "tradeadmin_io_access";
	public static final String  IO_REVIEW_MISMATCH									= "io_review_mismatch";
	/**
	 * EA has access and save keys; its bank access key, tradeadmin_ea_access, follows after a
	 * blank line.
	 */
	public static final String	EA_ACCESS                                    	 	= "ea_access";
	public static final String	EA_SAVE                                      	 	= "ea_save";

	public static final String	TRADEADMIN_EA_ACCESS                                    = "tradeadmin_ea_access";
	
	public static final String  FACILITY_DEF_MULTIBANK					 			= "sy_bankgroup_facility_def_mulibank";
	/**
	 * BANK_FACILITY_BANKGROUP_CUST and FACILITY_MAINTENANCE_ACCESS share the sy_bank_facility_
	 * stem, while the customer key after them uses sy_cust_facility_access.
	 */
	public static final String  BANK_FACILITY_BANKGROUP_CUST				        = "sy_bank_facility_bankgroupcustomer";
	public static final String  FACILITY_MAINTENANCE_ACCESS				            = "sy_bank_facility_access";
	public static final String  FACILITY_MAINTENANCE_CUST_ACCESS				    = "sy_cust_facility_access";
	
	/**
	 * SYSTEM_FEATURE_REPORT_BANK_BANKGROUP_ACCESS gives system_feature_report_bank_access, without
	 * the bankgroup word, and its customer partner gives system_feature_report_cust_access.
	 * Neither uses the sy_ form of the SYSTEM_FEATURES_ keys.
	 */
	public static final String  SYSTEM_FEATURE_REPORT_BANK_BANKGROUP_ACCESS		    = "system_feature_report_bank_access";
	public static final String  SYSTEM_FEATURE_REPORT_CUST_ACCESS						= "system_feature_report_cust_access";
		
	/**
	 * These customer FX product keys cover spot, fwd and wfwd, each with an _access key and a
	 * _save key.
	 */
	public static final String 	FX_SPOT_ACCESS										= "fx_spot_access";
	public static final String 	FX_FWD_ACCESS										= "fx_fwd_access";
	public static final String 	FX_WFWD_ACCESS										= "fx_wfwd_access";
	public static final String 	FX_WFWD_SAVE										= "fx_wfwd_save";
	/**
	 * FX_SPOT_SAVE gives fx_spot_save, a different string from fx_ssi_save, the value of
	 * FX_SPOT_13_SAVE.
	 */
	public static final String  FX_SPOT_SAVE										= "fx_spot_save";
	public static final String  FX_FWD_SAVE											= "fx_fwd_save";

	//LS Features..
	public static final String	LS_ACCESS 											= "ls_access";
	/**
	 * LS adds bank_template and reference_maintain keys to access, save and the maintain keys, so
	 * LS_REFERENCE_MAINTAIN gives ls_reference_maintain.
	 */
	public static final String	LS_SAVE 											= "ls_save";
	public static final String	LS_BANK_TEMPLATE 									= "ls_bank_template";
	public static final String	LS_PURGED_MAINTAIN 									= "ls_purged_maintain";
	public static final String	LS_UNSIGNED_MAINTAIN 								= "ls_unsigned_maintain";
	public static final String	LS_REJECTED_MAINTAIN 								= "ls_rejected_maintain";
	public static final String	LS_ENTITY_MAINTAIN 									= "ls_entity_maintain";
	public static final String	LS_REFERENCE_MAINTAIN 								= "ls_reference_maintain";
	
	/**
	 * The LS bank keys are the usual tradeadmin_<prefix>_access and create_reporting pair.
	 */
	public static final String TRADEADMIN_LS_ACCESS 								= "tradeadmin_ls_access";
	public static final String TRADEADMIN_LS_CREATE_REPORTING 						= "tradeadmin_ls_create_reporting";
	
	//CMMS
	//user Profile
	public static final String  ACCESS_CUSTOMER_USERS  = "access_customer_user_mc";
	/**
	 * The user profile keys share the access_..._mc shape, with user in the singular, so
	 * ACCESS_BANK_USERS gives access_bank_user_mc.
	 */
	public static final String  ACCESS_BANK_USERS      = "access_bank_user_mc";
	public static final String  ACCESS_USERS           = "access_user_mc";

	/**
	 * Holds sy_bank_access, the value of SYSTEM_FEATURES_BANK_ACCESS, so both names check one
	 * permission. ACCESS_CUSTOMER_PROFILE on the next line uses the access_..._mc shape instead:
	 * access_customer_mc.
	 */
	public static final String  ACCESS_BANK_PROFILE     = "sy_bank_access";
	public static final String  ACCESS_CUSTOMER_PROFILE = "access_customer_mc";
	
	//Customer Entity Transaction Migration Access
	public static final String CUSTOMER_ENTITY_TRANSACTION_MIGRATION_ACCESS = "sy_entity_migration_tnx_access";

	/**
	 * TM_ACCESS gives tm_access, the customer counterpart of TRADEADMIN_TM_ACCESS in the CMIS
	 * section.
	 */
	public static final String  TM_ACCESS = "tm_access";

	/**
	 * The trust relationship permission uses the sy_ prefix, while the two role values after it
	 * have no prefix: bank_trust_relationship and customer_trust_relationship.
	 */
	public static final String  TRUST_RELATIONSHIP_PERMISSION = "sy_trust_relationship_permission";
	public static final String  BANK_TRUST_RELATIONSHIP_ROLE = "bank_trust_relationship";
	public static final String  CUSTOMER_TRUST_RELATIONSHIP_ROLE = "customer_trust_relationship";
	public static final String STATIC_PHRASE_ACCESS  = "sy_static_phrase_access";
	public static final String	DYNAMIC_PHRASE_ACCESS 	 = "sy_dynamic_phrase_access";
	
	public static final String	BG_LEAD_BANK_ACCESS = "bg_lead_bank_access";
	
	/**
	 * Mobile and REST each have an access key and a first-login key under sy_:
	 * sy_mobile_web_access and sy_mobile_first_login here, and sy_rest_api_access and
	 * sy_rest_api_first_login further down.
	 */
	public static final String	MOBILE_ACCESS =	"sy_mobile_web_access";
	public static final String  MOBILE_FIRST_LOGIN_ALLOWED = "sy_mobile_first_login";

	/**
	 * The financing keys begin fscm_. APPROVED_PAYABLE_ACCESS gives
	 * fscm_approved_financing_access, with financing rather than payable in the value.
	 */
	public static final String ADD_COUNTER_PARTY_ASSOCIATION= "add_program_counterparty_association";
	public static final String DEALER_FINANCING_ACCESS="fscm_dealer_financing_access";
	public static final String INVOICE_FINANCING_ACCESS="fscm_invoice_financing_access";
	public static final String APPROVED_PAYABLE_ACCESS="fscm_approved_financing_access";
	
	
	//FSCM Payables Early Payment
	public static final String EARLY_PAYMENT_ACCESS="fscm_early_payment_access";
	
	/**
	 * The seller and buyer upload keys extend fscm_approved_financing_ with _seller_upload_access
	 * and _buyer_upload_access.
	 */
	public static final String APF_SELLER_UPLOAD_ACCESS="fscm_approved_financing_seller_upload_access";
	public static final String APF_BUYER_UPLOAD_ACCESS="fscm_approved_financing_buyer_upload_access";
	
	
	//Bank Import Presentation received features
	public static final String  BK_IPBR_ACCESS                                       = "bk_ipbr_access";
	/**
	 * IPBR and INBR repeat the INBF and IPBF layout: one bk_<code>_access key, its tradeadmin_
	 * twin, then save, send and verify.
	 */
	public static final String  TRADEADMIN_BK_IPBR_ACCESS                            = "tradeadmin_bk_ipbr_access";
	public static final String  BK_IPBR_SAVE                                         = "bk_ipbr_save";
	public static final String  BK_IPBR_SEND                                         = "bk_ipbr_send";
	public static final String  BK_IPBR_VERIFY                                       = "bk_ipbr_verify";
	
	//Bank Import Bills Remittance received features
	public static final String  BK_INBR_ACCESS                                       = "bk_inbr_access";
	public static final String  TRADEADMIN_BK_INBR_ACCESS                            = "tradeadmin_bk_inbr_access";
	public static final String  BK_INBR_SAVE                                         = "bk_inbr_save";
	public static final String  BK_INBR_SEND                                         = "bk_inbr_send";
	public static final String  BK_INBR_VERIFY                                       = "bk_inbr_verify";
	
	//Relationship Manager View only user's role
	public static final String  RM_SUPER_USER_ROLE                                   = "sy_rmGroup_view_only_user";
	
	//REST API
	public static final String REST_ACCESS =	"sy_rest_api_access";
	/**
	 * REST_FIRST_LOGIN_ALLOWED gives sy_rest_api_first_login, the REST counterpart of
	 * MOBILE_FIRST_LOGIN_ALLOWED.
	 */
	public static final String REST_FIRST_LOGIN_ALLOWED =	"sy_rest_api_first_login";

	/**
	 * This is the last String field. getPermissionResource finds fields by name, so where a field
	 * sits in the class has no effect on lookups.
	 */
	public static final String ACCOUNT_NICKNAME_ACCESS 	= "sy_account_nickname_access";
	
	/**
	 * Returns the value of the String constant of this class named by the key, or null.
	 */
	public static String getPermissionResource (String _key)
	{
		// Every failure path returns null, so a caller cannot tell an unknown name from a
		// non-String field or a reflection error, except through the log.
		try
		{
			// getDeclaredField matches the exact, case-sensitive field name among fields declared
			// in this class only, not those of StaticResourceProvider.
			// getPermissionResource("LC_ACCESS") returns lc_access, but
			// getPermissionResource("lc_access") throws NoSuchFieldException here, because that is
			// a value, not a name. A null key makes getDeclaredField throw NullPointerException,
			// which the general catch below turns into null.
			Field permissionKeyToFetch = PermissionsResourceProvider.class.getDeclaredField(_key);
			// The check is exact type equality with String. So the Logger field LOG, also declared
			// here, is found by name but returns null through the else branch, without any
			// warning.
			if (permissionKeyToFetch.getType().equals(String.class))
			{
				// Every String field in this class is static, so get ignores the null receiver and
				// returns the field's value, for example fx_ssi_save for FX_13_SAVE. All these
				// fields are final with non-null initialisers, so this path never returns null.
				return (String) permissionKeyToFetch.get(null);
			} else {
				return null;
			}
		} catch ( NoSuchFieldException e) {
			// A name with no declared field lands here. The warning logs the key exactly as given,
			// and the method then returns null like every other failure.
			LOG.warn("Missing key. Permission should be added as a static entry into this class for the key :" + _key);
			return null;
		} catch (Exception e) {
			// Catches everything else, such as the NullPointerException from a null key, or a
			// SecurityException or IllegalAccessException from reflection. The exception is passed
			// as the last argument, so SLF4J logs its stack trace, but the key is not part of this
			// message.
			LOG.warn("Error while getting getPermissionResource ", e);
			return null;
		}
	}
	
	//*************************************** Overridden methods *****************************************

	@Override
	public String getDomain()
	{
		// getDomain reports permissions as this provider's domain name, a fixed string independent
		// of the fields above.
		return "permissions";
	}
	
	
	/**
	 * initialize has nothing to load, because every key is a constant fixed when the class is
	 * initialised. Calling it any number of times, or not at all, leaves lookups unchanged.
	 */
	@Override
	public void initialize()
	{	
		//nothing to do in this instance

	}
}
