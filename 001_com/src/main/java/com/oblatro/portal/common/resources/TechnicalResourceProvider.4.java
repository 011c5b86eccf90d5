package com.oblatro.portal.common.resources;

/**
 * Holds string keys shared across the portal: column keys for baseline and credit note uploads,
 * and option codes for product sub-types. Every field here except MT103_BIC_CHARSET is set from a
 * literal, so Java treats it as a compile-time constant and copies its value into each class that
 * reads it. After changing a value, those classes must be recompiled or they keep the old text.
 */
public class TechnicalResourceProvider extends
        com.oblatro.portal.common.resources.StaticResourceProvider {

//GENERIC UPLOAD
    public static final String BASELINE_UPLOAD_ = "";
    
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_FACTOR = "line_item_price_factor";
    /**
     * Positive and negative tolerance are two separate keys, so the upper and lower percentages
     * are given independently of each other.
     */
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_TOLERANCE_POSITIVE_PERCENTAGE = "line_item_price_tol_pstv_pct";
    public static final String BASELINE_UPLOAD_LINE_ITEM_PRICE_TOLERANCE_NEGATIVE_PERCENTAGE = "line_item_price_tol_neg_pct";
    public static final String BASELINE_UPLOAD_IGNORED_COLUMN = "ignored_column";
    /**
     * Keys are lower-case snake_case text. A lookup by a differently cased or spaced string will
     * not match.
     */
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
     * Same value as BASELINE_UPLOAD_FSCM_PROGRAMME_CODE and CN_UPLOAD_FSCM_PRGRAMME_CODE. A map
     * keyed by these strings holds one entry for all three.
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
     * Distinct from BASELINE_UPLOAD_PAYMENT_TERM_OTHER_PAYMT_TERMS, whose key is
     * "payment_term_other_paymt_terms". The two names are close, but the keys are different.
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
    /**
     * Routing summary keys carry the "rs_" prefix and transport keys below carry "trnspt_".
     * RS_PLACE_OF_FINAL_DESTINATION and TRNSPT_PLACE_FINAL_DEST are different keys, so data is not
     * shared between them.
     */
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
     * Unlike the snake_case upload keys around it, this value is camelCase, "isPasswordChanged",
     * and does not follow the upload key naming.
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
    public static final String BASELINE_UPLOAD_ADJUSTMENT_AMT = "adjustment_amt";
    /**
     * The key text is "total_adjustments" and does not end in "_amt" like the other amount keys.
     * Matching amount columns by suffix would miss it.
     */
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
     * Most credit note keys reuse the baseline key text, e.g. "cust_ref_id", "seller_name" and
     * "buyer_bei", so a row map built with one set can be read with the other. The exceptions are
     * the credit note amounts, currency and the two references below.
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
    /**
     * "invoice_reference" differs from the baseline "invoice_ref_id". They are separate keys, and
     * a value stored under one is not found under the other.
     */
    public static final String CN_UPLOAD_INVOICE_REF = "invoice_reference";
    public static final String CN_UPLOAD_CN_REFERENCE = "creditnote_reference";
    public static final String CN_UPLOAD_CN_INV_AMT = "cn_inv_amt";

    /**
     * Several option constants below share one value. For example, FT_PICO_OPTION and
     * FT_PIDD_OPTION are both "PI". Code that sees only the value cannot tell which constant
     * produced it. Two constants with the same value also cannot both be case labels in one
     * switch, because Java rejects duplicate case labels.
     */
    public static final String FT_BILLP_OPTION = "BILLP";
    public static final String FT_BILLS_OPTION = "BILLS";
    public static final String FT_PICO_OPTION = "PI";
    public static final String FT_BANKB_OPTION = "BANKB";
    public static final String FT_PIDD_OPTION = "PI";

    /**
     * SE_CQBKR_OPTION and SE_COCQS_OPTION both resolve to "CS". Changing one without the other
     * splits what is now a single option.
     */
    public static final String SE_CQBKR_OPTION = "CS";
    public static final String SE_COCQS_OPTION = "CS";
    /**
     * MT101 and MT103 both map to "REMITTANCE_CORP", while FI103 and FI202 below map to
     * "REMITTANCE_FI". The four codes therefore fall into two groups.
     */
    public static final String FT_MT101_OPTION = "REMITTANCE_CORP";
    public static final String FT_MT103_OPTION = "REMITTANCE_CORP";
    public static final String FT_FI103_OPTION = "REMITTANCE_FI";
    public static final String FT_FI202_OPTION = "REMITTANCE_FI";
    /**
     * The trade finance sub-types collapse to three values. The TF_I codes give "IMPORT", the TF_E
     * codes give "EXPORT", and TF_OTHER_OPTION gives "GENERAL".
     */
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
    // Assigned in the class's static initializer
    public static final String MT103_BIC_CHARSET;
    /**
     * FX spot, forward, window forward and TD_TRTD all share "STANDING_INSTRUCTIONS" with
     * FX_OPTION, so a check against any one of them matches all five.
     */
    public static final String FX_OPTION = "STANDING_INSTRUCTIONS";
    public static final String FX_SPOT_OPTION = "STANDING_INSTRUCTIONS";
    public static final String FX_FWD_OPTION = "STANDING_INSTRUCTIONS";
    public static final String FX_WFWD_OPTION = "STANDING_INSTRUCTIONS";
    public static final String TD_TRTD_OPTION = "STANDING_INSTRUCTIONS";
    public static final String BK_INBF_OPTION = "BULK";

}
