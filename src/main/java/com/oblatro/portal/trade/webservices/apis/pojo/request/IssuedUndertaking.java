/*
 * Holds the body of an issued-undertaking request as a flat JSON-bound bean with no logic of its
 * own. With Jackson's default settings, values go in through the public setters and come out
 * through the public getters, and each accessor pair reads or writes only its own private field.
 * Most fields carry a camelCase @JsonProperty name, used both when reading and when writing, plus
 * a snake_case @JsonAlias that is accepted only when reading, so clients using either style fill
 * the same slot. Amounts, dates, percentages, codes and flags are all kept as raw strings. Banks,
 * parties, variations, facility, limit and to-do data are held as references to their own bean
 * types. No field depends on another and no call order is needed.
 */
package com.oblatro.portal.trade.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.trade.webservices.apis.pojo.Bank;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.LimitProduct;
import com.oblatro.portal.trade.webservices.apis.pojo.PartyDetails;
import com.oblatro.portal.trade.webservices.apis.pojo.TodoLists;
import com.oblatro.portal.trade.webservices.apis.pojo.Variations;

/**
 * Extends BankerGuarantee, so one parsed JSON object fills the inherited properties and the ones
 * declared here together. Many fields here come in a bg-named and a cu-prefixed pair, such as the
 * governing country, tolerance, narrative and credit-availability fields. The class never copies
 * or reconciles values between the members of a pair, so a value sent under one name is visible
 * only through that name's accessors.
 */
public class IssuedUndertaking extends BankerGuarantee{

    /**
     * Shows the pattern used by most fields: when reading, either "additionalCustRef" or
     * "additional_cust_ref" reaches setAdditional_cust_ref, but only "additionalCustRef" is
     * written out. If a body carries both keys, the setter runs twice and whichever key comes
     * later in the text wins, because the setter simply assigns.
     */
    @JsonProperty(value="additionalCustRef")
    @JsonAlias(value="additional_cust_ref")
    private String additional_cust_ref;
    /**
     * Has no annotation, so Jackson takes the JSON name from the accessor names, getPurpose and
     * setPurpose, giving "purpose". No other spelling is accepted for it.
     */
    private String purpose;
    /**
     * The JSON name carries a bg prefix that the field name lacks, so a search for the field name
     * will not find the key clients send. The date is stored as the exact text received: nothing
     * here parses it or checks its format, and an absent key leaves it null.
     */
    @JsonProperty(value="bgApproxExpiryDate")
    @JsonAlias(value="approx_expiry_date")
    private String approx_expiry_date;
    /**
     * Date text kept separately from approx_expiry_date above. Setting one leaves the other
     * untouched.
     */
    @JsonProperty(value="cuApproxExpiryDate")
    @JsonAlias(value="cu_approx_expiry_date")
    private String cu_approx_expiry_date;
    @JsonProperty(value="beiCode")
    @JsonAlias(value="bei_code")
    private String bei_code;
    /**
     * Free text kept as received. Its cu counterpart is cu_conf_instructions further down.
     */
    @JsonProperty(value="bgConfInstructions")
    @JsonAlias(value="bg_conf_instructions")
    private String bg_conf_instructions;
    /**
     * The JSON name has the bg prefix but the alias and the field name do not. This slot is
     * separate from the three cu charge-code fields (open, corr, conf), which have their own names
     * and storage.
     */
    @JsonProperty(value="bgConfChrgBorneByCode")
    @JsonAlias(value="conf_chrg_brn_by_code")
    private String conf_chrg_brn_by_code;
    /**
     * First of three governing-law fields: country, text and country subdivision. They mirror
     * cu_govern_country, cu_govern_text and cu_govern_country_subdiv, and nothing here keeps the
     * two sets in step.
     */
    @JsonProperty(value="bgGovernCountry")
    @JsonAlias(value="bg_govern_country")
    private String bg_govern_country;
    @JsonProperty(value="bgGovernText")
    @JsonAlias(value="bg_govern_text")
    private String bg_govern_text;
    @JsonProperty(value="bgGovernCountrySubdiv")
    @JsonAlias(value="bg_govern_country_subdiv")
    private String bg_govern_country_subdiv;
    /**
     * Indicator kept as a String rather than a boolean, so whatever code the client sends is
     * stored as given and any allowed-value check has to happen outside this bean.
     */
    @JsonProperty(value="bgDemandIndicator")
    @JsonAlias(value="bg_demand_indicator")
    private String bg_demand_indicator;
    @JsonProperty(value="bgTransferIndicator")
    @JsonAlias(value="bg_transfer_indicator")
    private String bg_transfer_indicator;
    @JsonProperty(value="bgSpecialTerms")
    @JsonAlias(value="bg_special_terms")
    private String bg_special_terms;
    /**
     * Text kept verbatim. No length or content limit is applied here.
     */
    @JsonProperty(value="advSendModeText")
    @JsonAlias(value="adv_send_mode_text")
    private String adv_send_mode_text;
    /**
     * Pairs with delv_org_undertaking_text, which comes next. The two are set independently, so a
     * code with no text, or text with no code, is stored just as sent.
     */
    @JsonProperty(value="bgDelvOrgUndertaking")
    @JsonAlias(value="delv_org_undertaking")
    private String delv_org_undertaking;
    @JsonProperty(value="bgDelvOrgUndertakingText")
    @JsonAlias(value="delv_org_undertaking_text")
    private String delv_org_undertaking_text;
    /**
     * Works with send_attachments_by_other (the next field). Both are plain strings with no link
     * enforced between them.
     */
    @JsonProperty(value="bgSendAttachmentsBy")
    @JsonAlias(value="send_attachments_by")
    private String send_attachments_by;
    @JsonProperty(value="bgSendAttachmentsByOther")
    @JsonAlias(value="send_attachments_by_other")
    private String send_attachments_by_other;
    /**
     * Held as a String identifier, not as a Bank object like the bank fields further down.
     */
    @JsonProperty(value="leadBankIdentifier")
    @JsonAlias(value="lead_bank_identifier")
    private String lead_bank_identifier;
    /**
     * Starts the cu date-rule group: effective-date type code and details, then expiry type code,
     * expiry date and expiry event. Each is an independent string, so nothing here requires, for
     * example, an expiry date when the type code calls for one.
     */
    @JsonProperty(value="cuEffectiveDateTypeCode")
    @JsonAlias(value="cu_effective_date_type_code")
    private String cu_effective_date_type_code;
    @JsonProperty(value="cuEffectiveDateTypeDetails")
    @JsonAlias(value="cu_effective_date_type_details")
    private String cu_effective_date_type_details;
    @JsonProperty(value="cuExpDateTypeCode")
    @JsonAlias(value="cu_exp_date_type_code")
    private String cu_exp_date_type_code;
    @JsonProperty(value="cuExpDate")
    @JsonAlias(value="cu_exp_date")
    private String cu_exp_date;
    @JsonProperty(value="cuExpEvent")
    @JsonAlias(value="cu_exp_event")
    private String cu_exp_event;
    /**
     * Sub-product code kept as text. Nothing here checks it against a list.
     */
    @JsonProperty(value="cuSubProductCode")
    @JsonAlias(value="cu_sub_product_code")
    private String cu_sub_product_code;
    @JsonProperty(value="cuConfInstructions")
    @JsonAlias(value="cu_conf_instructions")
    private String cu_conf_instructions;
    @JsonProperty(value="cuTransferIndicator")
    @JsonAlias(value="cu_transfer_indicator")
    private String cu_transfer_indicator;
    /**
     * Currency code for the cu amounts that follow. It is not tied to them in code, so a currency
     * without amounts, or amounts without a currency, is stored as sent.
     */
    @JsonProperty(value="cuCurCode")
    @JsonAlias(value="cu_cur_code")
    private String cu_cur_code;
    /**
     * Amounts are strings, so no rounding or scale change happens here: "1000.50" is written back
     * as "1000.50". Any sum or comparison needs the caller to parse the text first, for example
     * with new BigDecimal(getCu_amt()), which fails on null or non-numeric text.
     */
    @JsonProperty(value="cuAmt")
    @JsonAlias(value="cu_amt")
    private String cu_amt;
    /**
     * Liability amount kept as text, with the same parsing caveat as cu_amt.
     */
    @JsonProperty(value="cuLiabAmt")
    @JsonAlias(value="cu_liab_amt")
    private String cu_liab_amt;
    /**
     * Available amount, also text. Nothing here derives it from cu_amt or cu_liab_amt.
     */
    @JsonProperty(value="cuAvailableAmt")
    @JsonAlias(value="cu_available_amt")
    private String cu_available_amt;
    /**
     * Positive and negative tolerance percentages kept as text. A value such as "10" is not
     * limited to any range here, and the negative one is not required to differ from the positive.
     */
    @JsonProperty(value="cuTolerancePositivePct")
    @JsonAlias(value="cu_tolerance_positive_pct")
    private String cu_tolerance_positive_pct;
    @JsonProperty(value="cuToleranceNegativePct")
    @JsonAlias(value="cu_tolerance_negative_pct")
    private String cu_tolerance_negative_pct;
    /**
     * Consortium marker and its details (next field) are stored independently.
     */
    @JsonProperty(value="cuConsortium")
    @JsonAlias(value="cu_consortium")
    private String cu_consortium;
    @JsonProperty(value="cuConsortiumDetails")
    @JsonAlias(value="cu_consortium_details")
    private String cu_consortium_details;
    /**
     * Exposure amount and its currency code (next field) are separate strings with no cross-check.
     */
    @JsonProperty(value="cuNetExposureAmt")
    @JsonAlias(value="cu_net_exposure_amt")
    private String cu_net_exposure_amt;
    @JsonProperty(value="cuNetExposureCurCode")
    @JsonAlias(value="cu_net_exposure_cur_code")
    private String cu_net_exposure_cur_code;
    /**
     * One of three cu charge-bearer codes: open, corr and conf. Each has its own JSON name and
     * storage, so setting one never affects the others.
     */
    @JsonProperty(value="cuOpenChrgBorneByCode")
    @JsonAlias(value="cu_open_chrg_brn_by_code")
    private String cu_open_chrg_brn_by_code;
    @JsonProperty(value="cuCorrChrgBorneByCode")
    @JsonAlias(value="cu_corr_chrg_brn_by_code")
    private String cu_corr_chrg_brn_by_code;
    @JsonProperty(value="cuConfChrgBorneByCode")
    @JsonAlias(value="cu_conf_chrg_brn_by_code")
    private String cu_conf_chrg_brn_by_code;
    /**
     * Begins the cu renewal settings: flag, renew-on code, calendar date, count, period, and
     * advise-renewal flag and day count. These are plain strings, so a count such as "3" stays
     * text and a non-numeric value is kept without error.
     */
    @JsonProperty(value="cuRenewFlag")
    @JsonAlias(value="cu_renew_flag")
    private String cu_renew_flag;
    @JsonProperty(value="cuRenewOnCode")
    @JsonAlias(value="cu_renew_on_code")
    private String cu_renew_on_code;
    @JsonProperty(value="cuRenewalCalendarDate")
    @JsonAlias(value="cu_renewal_calendar_date")
    private String cu_renewal_calendar_date;
    @JsonProperty(value="cuRenewForNb")
    @JsonAlias(value="cu_renew_for_nb")
    private String cu_renew_for_nb;
    @JsonProperty(value="cuRenewForPeriod")
    @JsonAlias(value="cu_renew_for_period")
    private String cu_renew_for_period;
    @JsonProperty(value="cuAdviseRenewalFlag")
    @JsonAlias(value="cu_advise_renewal_flag")
    private String cu_advise_renewal_flag;
    @JsonProperty(value="cuAdviseRenewalDaysNb")
    @JsonAlias(value="cu_advise_renewal_days_nb")
    private String cu_advise_renewal_days_nb;
    /**
     * Begins the rolling-renewal settings. Three of them have near-identical names:
     * cu_rolling_renew_for_nb, cu_rolling_renewal_for_nb and cu_rolling_renewal_nb. Each maps to
     * its own JSON name and field, so a value sent under one key cannot be read through the
     * others.
     */
    @JsonProperty(value="cuRollingRenewalFlag")
    @JsonAlias(value="cu_rolling_renewal_flag")
    private String cu_rolling_renewal_flag;
    @JsonProperty(value="cuRollingRenewOnCode")
    @JsonAlias(value="cu_rolling_renew_on_code")
    private String cu_rolling_renew_on_code;
    @JsonProperty(value="cuRollingRenewForNb")
    @JsonAlias(value="cu_rolling_renew_for_nb")
    private String cu_rolling_renew_for_nb;
    /**
     * Day-of-month value kept as text. No 1 to 31 range check happens here.
     */
    @JsonProperty(value="cuRollingDayInMonth")
    @JsonAlias(value="cu_rolling_day_in_month")
    private String cu_rolling_day_in_month;
    @JsonProperty(value="cuRollingRenewalForNb")
    @JsonAlias(value="cu_rolling_renewal_for_nb")
    private String cu_rolling_renewal_for_nb;
    @JsonProperty(value="cuRollingRenewForPeriod")
    @JsonAlias(value="cu_rolling_renew_for_period")
    private String cu_rolling_renew_for_period;
    @JsonProperty(value="cuRollingRenewalNb")
    @JsonAlias(value="cu_rolling_renewal_nb")
    private String cu_rolling_renewal_nb;
    /**
     * Cancellation day count kept as text, unvalidated.
     */
    @JsonProperty(value="cuRollingCancellationDays")
    @JsonAlias(value="cu_rolling_cancellation_days")
    private String cu_rolling_cancellation_days;
    /**
     * Code saying how the amount behaves on renewal, stored as a raw code string.
     */
    @JsonProperty(value="cuRenewAmtCode")
    @JsonAlias(value="cu_renew_amt_code")
    private String cu_renew_amt_code;
    @JsonProperty(value="cuTypeCode")
    @JsonAlias(value="cu_type_code")
    private String cu_type_code;
    /**
     * Rule code, paired with cu_rule_other (next field) for free text. The two are not linked in
     * code.
     */
    @JsonProperty(value="cuRule")
    @JsonAlias(value="cu_rule")
    private String cu_rule;
    @JsonProperty(value="cuRuleOther")
    @JsonAlias(value="cu_rule_other")
    private String cu_rule_other;
    @JsonProperty(value="cuGovernCountry")
    @JsonAlias(value="cu_govern_country")
    private String cu_govern_country;
    @JsonProperty(value="cuGovernText")
    @JsonAlias(value="cu_govern_text")
    private String cu_govern_text;
    @JsonProperty(value="cuGovernCountrySubdiv")
    @JsonAlias(value="cu_govern_country_subdiv")
    private String cu_govern_country_subdiv;
    /**
     * The JSON name "localAdviseThrough" does not echo the field name, while the alias
     * "advisethru_bank_local" does. The value is a nested Bank object, so on input a JSON object
     * under either key is turned into a Bank.
     */
    @JsonProperty(value="localAdviseThrough")
    @JsonAlias(value="advisethru_bank_local")
    private Bank advisethru_bank_local;
    @JsonProperty(value="cuDemandIndicator")
    @JsonAlias(value="cu_demand_indicator")
    private String cu_demand_indicator;
    /**
     * Text-type code with its details, then language and language-other. All four are independent
     * strings.
     */
    @JsonProperty(value="cuTextTypeCode")
    @JsonAlias(value="cu_text_type_code")
    private String cu_text_type_code;
    @JsonProperty(value="cuTextTypeDetails")
    @JsonAlias(value="cu_text_type_details")
    private String cu_text_type_details;
    @JsonProperty(value="cuTextLanguage")
    @JsonAlias(value="cu_text_language")
    private String cu_text_language;
    @JsonProperty(value="cuTextLanguageOther")
    @JsonAlias(value="cu_text_language_other")
    private String cu_text_language_other;
    /**
     * Final expiry date, separate from cu_exp_date and cu_approx_expiry_date. Nothing here orders
     * or compares these dates.
     */
    @JsonProperty(value="cuFinalExpiryDate")
    @JsonAlias(value="cu_final_expiry_date")
    private String cu_final_expiry_date;
    @JsonProperty(value="cuDelvOrgUndertaking")
    @JsonAlias(value="cu_delv_org_undertaking")
    private String cu_delv_org_undertaking;
    @JsonProperty(value="cuBeiCode")
    @JsonAlias(value="cu_bei_code")
    private String cu_bei_code;
    /**
     * Issue-date type code kept as text. There is no matching issue-date field in this class.
     */
    @JsonProperty(value="cuIssDateTypeCode")
    @JsonAlias(value="cu_iss_date_type_code")
    private String cu_iss_date_type_code;
    /**
     * Transaction amount as text. Nothing here derives it from cu_amt.
     */
    @JsonProperty(value="cuTnxAmt")
    @JsonAlias(value="cu_tnx_amt")
    private String cu_tnx_amt;
    /**
     * bg tolerance percentages, kept as strings. They mirror cu_tolerance_positive_pct and
     * cu_tolerance_negative_pct and are stored independently of them.
     */
    @JsonProperty(value="bgTolerancePositivePct")
    @JsonAlias(value="bg_tolerance_positive_pct")
    private String bg_tolerance_positive_pct;
    @JsonProperty(value="bgToleranceNegativePct")
    @JsonAlias(value="bg_tolerance_negative_pct")
    private String bg_tolerance_negative_pct;
    /**
     * Unannotated, so its JSON name comes from getCancellation_req_flag and
     * setCancellation_req_flag and is "cancellation_req_flag". No camelCase form is accepted. The
     * flag is a String, not a boolean.
     */
    private String cancellation_req_flag;
    /**
     * Identifier code, with customer_identifier_other for a free-text value. Both are plain
     * strings.
     */
    @JsonProperty(value="customerIdentifier")
    @JsonAlias(value="customer_identifier")
    private String customer_identifier;
    @JsonProperty(value="customerIdentifierOther")
    @JsonAlias(value="customer_identifier_other")
    private String customer_identifier_other;
    @JsonProperty(value="reasonReductionRelease")
    @JsonAlias(value="reason_reduction_release")
    private String reason_reduction_release;
    /**
     * Bank reference. The getter hands back the same object it holds, so changes a caller makes to
     * the returned Bank show up in this request.
     */
    @JsonProperty(value="cuRecipientBank")
    @JsonAlias(value="cu_recipient_bank")
    private Bank cu_recipient_bank;
    /**
     * Structured Bank for the confirmation party. req_conf_party further down is a separate String
     * field, and setting one never fills the other.
     */
    @JsonProperty(value="requestedConfirmationParty")
    @JsonAlias(value="requested_confirmation_party")
    private Bank requested_confirmation_party;
    /**
     * PartyDetails references for the cu contact and beneficiary. They are distinct from the
     * String fields beneficiary_contact and cu_beneficiary_contact further down.
     */
    @JsonProperty(value="cuContact")
    @JsonAlias(value="cu_contact")
    private PartyDetails cu_contact;
    @JsonProperty(value="cuBeneficiary")
    @JsonAlias(value="cu_beneficiary")
    private PartyDetails cu_beneficiary;
    /**
     * The bg narrative JSON names start with "bg", but their aliases drop it, e.g.
     * "narrative_additional_amount". The cu narratives start with "cu" in the JSON name and end
     * with "_cu" in the alias.
     */
    @JsonProperty(value="bgNarrativeAdditionalAmount")
    @JsonAlias(value="narrative_additional_amount")
    private String narrative_additional_amount;
    @JsonProperty(value="bgNarrativeCancellation")
    @JsonAlias(value="narrative_cancellation")
    private String narrative_cancellation;
    /**
     * Breaks the bg pattern: the JSON name is "narrativeTransferConditions", with no prefix, and
     * its cu twin further down is "narrativeTransferConditionsCu", with a suffix, so clients must
     * use these exact spellings.
     */
    @JsonProperty(value="narrativeTransferConditions")
    @JsonAlias(value="narrative_transfer_conditions")
    private String narrative_transfer_conditions;
    @JsonProperty(value="bgNarrativeUnderlyingTransactionDetails")
    @JsonAlias(value="narrative_underlying_transaction_details")
    private String narrative_underlying_transaction_details;
    /**
     * The JSON name "shipmentPeriodText" does not match the field name, so the key clients send
     * differs from what the accessors suggest.
     */
    @JsonProperty(value="shipmentPeriodText")
    @JsonAlias(value="narrative_shipment_period")
    private String narrative_shipment_period;
    @JsonProperty(value="bgNarrativePresentationInstructions")
    @JsonAlias(value="narrative_presentation_instructions")
    private String narrative_presentation_instructions;
    @JsonProperty(value="bgNarrativeTextUndertaking")
    @JsonAlias(value="narrative_text_undertaking")
    private String narrative_text_undertaking;
    /**
     * First of the cu narrative texts. Each is stored independently of its bg counterpart above.
     */
    @JsonProperty(value="cuNarrativeAdditionalAmount")
    @JsonAlias(value="narrative_additional_amount_cu")
    private String narrative_additional_amount_cu;
    @JsonProperty(value="cuNarrativeUnderlyingTransactionDetails")
    @JsonAlias(value="narrative_underlying_transaction_details_cu")
    private String narrative_underlying_transaction_details_cu;
    @JsonProperty(value="narrativeTransferConditionsCu")
    @JsonAlias(value="narrative_transfer_conditions_cu")
    private String narrative_transfer_conditions_cu;
    @JsonProperty(value="cuNarrativePresentationInstructions")
    @JsonAlias(value="narrative_presentation_instructions_cu")
    private String narrative_presentation_instructions_cu;
    @JsonProperty(value="cuNarrativeCancellation")
    @JsonAlias(value="narrative_cancellation_cu")
    private String narrative_cancellation_cu;
    @JsonProperty(value="cuNarrativeUndertakingTermsAndConditions")
    @JsonAlias(value="narrative_undertaking_terms_and_conditions_cu")
    private String narrative_undertaking_terms_and_conditions_cu;
    /**
     * Contact details kept as one free-text string, not as a structured party object.
     */
    @JsonProperty(value="customerContactDetails")
    @JsonAlias(value="customer_contact_details")
    private String customer_contact_details;
    /**
     * The accessors for this field override ones declared on a supertype, so code holding a
     * BankerGuarantee reference reads and writes this private field. Its JSON name is
     * "bgAmdDetails".
     */
    @JsonProperty(value="bgAmdDetails")
    @JsonAlias(value="amd_details")
    private String amd_details;
    /**
     * cu counterpart of amd_details. It has no override and is reached only through this class's
     * own accessors.
     */
    @JsonProperty(value="cuAmdDetails")
    @JsonAlias(value="amd_details_cu")
    private String amd_details_cu;
    /**
     * Unannotated, so the JSON key is "is_from_local_service", taken from the accessor names. It
     * is a String flag that is stored but never checked here.
     */
    private String is_from_local_service;
    /**
     * Also unannotated, so the JSON key is "attids". It is one string, so any list it carries
     * stays packed in the text and is not split here.
     */
    private String attids;
    /**
     * Like amd_details, its accessors override supertype ones, so supertype-typed callers reach
     * this field, which is named "docRefNo" in JSON.
     */
    @JsonProperty(value="docRefNo")
    @JsonAlias(value="doc_ref_no")
    private String doc_ref_no;
    @JsonProperty(value="maturityDate")
    @JsonAlias(value="maturity_date")
    private String maturity_date;
    @JsonProperty(value="latestResponseDate")
    @JsonAlias(value="latest_response_date")
    private String latest_response_date;
    /**
     * bg renewal type. The cu version is the next field, and the two are set independently.
     */
    @JsonProperty(value="bgRenewalType")
    @JsonAlias(value="renewal_type")
    private String renewal_type;
    @JsonProperty(value="cuRenewalType")
    @JsonAlias(value="cu_renewal_type")
    private String cu_renewal_type;
    /**
     * Nested Variations objects, one under the bg name and one under the cu name. The getters
     * return the held objects themselves, not copies.
     */
    @JsonProperty(value="bgVariation")
    @JsonAlias(value="variation")
    private Variations variation;
    @JsonProperty(value="cuVariation")
    @JsonAlias(value="cu_variation")
    private Variations cu_variation;
    /**
     * Shipment group: from, loading, discharge, name, period, earliest date, to, partial and
     * transhipment details, and last date. All of them are plain strings with no date ordering
     * check.
     */
    @JsonProperty(value="shipFrom")
    @JsonAlias(value="ship_from")
    private String ship_from;
    @JsonProperty(value="shipLoading")
    @JsonAlias(value="ship_loading")
    private String ship_loading;
    @JsonProperty(value="shipDischarge")
    @JsonAlias(value="ship_discharge")
    private String ship_discharge;
    @JsonProperty(value="shipName")
    @JsonAlias(value="ship_name")
    private String ship_name;
    /**
     * The JSON name is "shipPeriodValue", not a camelCase form of the field name, while the alias
     * "ship_period" matches the field.
     */
    @JsonProperty(value="shipPeriodValue")
    @JsonAlias(value="ship_period")
    private String ship_period;
    @JsonProperty(value="earliestShipDate")
    @JsonAlias(value="earliest_ship_date")
    private String earliest_ship_date;
    @JsonProperty(value="shipTo")
    @JsonAlias(value="ship_to")
    private String ship_to;
    @JsonProperty(value="partShipDetl")
    @JsonAlias(value="part_ship_detl")
    private String part_ship_detl;
    @JsonProperty(value="tranShipDetl")
    @JsonAlias(value="tran_ship_detl")
    private String tran_ship_detl;
    @JsonProperty(value="lastShipDate")
    @JsonAlias(value="last_ship_date")
    private String last_ship_date;
    /**
     * Trade-term year, term and place are kept as three separate strings. Nothing here checks that
     * they are given together.
     */
    @JsonProperty(value="incoTermYear")
    @JsonAlias(value="inco_term_year")
    private String inco_term_year;
    @JsonProperty(value="incoTerm")
    @JsonAlias(value="inco_term")
    private String inco_term;
    @JsonProperty(value="incoPlace")
    @JsonAlias(value="inco_place")
    private String inco_place;
    /**
     * Code for how the credit is available, bg and cu versions. Each has a matching Bank field
     * just below for the bank it names.
     */
    @JsonProperty(value="bgCrAvlByCode")
    @JsonAlias(value="cr_avl_by_code")
    private String cr_avl_by_code;
    @JsonProperty(value="cuCrAvlByCode")
    @JsonAlias(value="cu_cr_avl_by_code")
    private String cu_cr_avl_by_code;
    @JsonProperty(value="bgCreditAvailableWithBank")
    @JsonAlias(value="credit_available_with_bank")
    private Bank credit_available_with_bank;
    @JsonProperty(value="cuCreditAvailableWithBank")
    @JsonAlias(value="cu_credit_available_with_bank")
    private Bank cu_credit_available_with_bank;
    /**
     * Two extended-date strings. The JSON name of the second is "extendedDatelocal" with a
     * lowercase "l", and Jackson matches names case-sensitively by default, so "extendedDateLocal"
     * is not recognised as this property.
     */
    @JsonProperty(value="extendedDate")
    @JsonAlias(value="extended_date")
    private String extended_date;
    @JsonProperty(value="extendedDatelocal")
    @JsonAlias(value="extended_date_local")
    private String extended_date_local;
    /**
     * Free-text confirmation party, kept apart from the Bank-typed requested_confirmation_party
     * above.
     */
    @JsonProperty(value="reqConfParty")
    @JsonAlias(value="req_conf_party")
    private String req_conf_party;
    @JsonProperty(value="beneficiaryContact")
    @JsonAlias(value="beneficiary_contact")
    private String beneficiary_contact;
    @JsonProperty(value="cuBeneficiaryContact")
    @JsonAlias(value="cu_beneficiary_contact")
    private String cu_beneficiary_contact;
    /**
     * Facility and limit data: two nested beans, then amounts, a currency code and dates, all as
     * strings. Outstanding and limit amounts are not compared or checked against each other here.
     */
    @JsonProperty(value="facilityDetails")
    @JsonAlias(value="facility_details")
    private FacilityDetail facility_details;
    @JsonProperty(value="limitProduct")
    @JsonAlias(value="limit_product")
    private LimitProduct limit_product;
    @JsonProperty(value="facilityOutstandingAmount")
    @JsonAlias(value="facility_outstanding_amount")
    private String facility_outstanding_amount;
    @JsonProperty(value="limitOutstandingAmount")
    @JsonAlias(value="limit_outstanding_amount")
    private String limit_outstanding_amount;
    @JsonProperty(value="limitAmount")
    @JsonAlias(value="limit_amount")
    private String limit_amount;
    @JsonProperty(value="facilityOutstandingCurCode")
    @JsonAlias(value="facility_outstanding_cur_code")
    private String facility_outstanding_cur_code;
    @JsonProperty(value="limitReviewDate")
    @JsonAlias(value="limit_review_date")
    private String limit_review_date;
    @JsonProperty(value="facilityDate")
    @JsonAlias(value="facility_date")
    private String facility_date;
    @JsonProperty(value="todoLists")
    @JsonAlias(value="todo_lists")
    private TodoLists todo_lists;
    @JsonProperty(value="todoListId")
    @JsonAlias(value="todo_list_id")
    private String todo_list_id;
    /**
     * Courier name and waybill number, stored as two independent strings.
     */
    @JsonProperty(value="courierPartner")
    @JsonAlias(value="courier_partner")
    private String courier_partner;
    @JsonProperty(value="courierPartnerWaybillNo")
    @JsonAlias(value="courier_partner_waybill_no")
    private String courier_partner_waybill_no;

    /**
     * The accessors are not in field order. Their names set the implicit property names that tie
     * each field's annotations to its getter and setter, so renaming a getter or setter on its own
     * can split one property into two.
     */
    public String getTodo_list_id() {
		return todo_list_id;
	}
	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}
	
	/**
	 * Plain accessor pair. A null passed to a setter is stored and returned as null, since no
	 * setter here replaces or rejects null.
	 */
	public String getAdditional_cust_ref() {
		return this.additional_cust_ref;
	}
	public void setAdditional_cust_ref(String additional_cust_ref) {
		this.additional_cust_ref = additional_cust_ref;
	}
	public String getPurpose() {
		return this.purpose;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public String getApprox_expiry_date() {
		return this.approx_expiry_date;
	}
	public void setApprox_expiry_date(String approx_expiry_date) {
		this.approx_expiry_date = approx_expiry_date;
	}
	public String getCu_approx_expiry_date() {
		return this.cu_approx_expiry_date;
	}
	public void setCu_approx_expiry_date(String cu_approx_expiry_date) {
		this.cu_approx_expiry_date = cu_approx_expiry_date;
	}
	public String getBei_code() {
		return this.bei_code;
	}
	public void setBei_code(String bei_code) {
		this.bei_code = bei_code;
	}
	public String getBg_conf_instructions() {
		return this.bg_conf_instructions;
	}
	public void setBg_conf_instructions(String bg_conf_instructions) {
		this.bg_conf_instructions = bg_conf_instructions;
	}
	/**
	 * Returns the held Bank itself, so mutating the result changes this request.
	 */
	public Bank getAdvisethru_bank_local() {
        return advisethru_bank_local;
    }
    public void setAdvisethru_bank_local(Bank advisethru_bank_local) {
        this.advisethru_bank_local = advisethru_bank_local;
    }
    /**
     * Works on the field named "bgConfChrgBorneByCode" in JSON, not on cu_conf_chrg_brn_by_code,
     * which has its own pair further down.
     */
    public String getConf_chrg_brn_by_code() {
		return this.conf_chrg_brn_by_code;
	}
	public void setConf_chrg_brn_by_code(String conf_chrg_brn_by_code) {
		this.conf_chrg_brn_by_code = conf_chrg_brn_by_code;
	}
	public String getBg_govern_country() {
		return this.bg_govern_country;
	}
	public void setBg_govern_country(String bg_govern_country) {
		this.bg_govern_country = bg_govern_country;
	}
	public String getBg_govern_text() {
		return this.bg_govern_text;
	}
	public void setBg_govern_text(String bg_govern_text) {
		this.bg_govern_text = bg_govern_text;
	}
	public String getBg_govern_country_subdiv() {
		return this.bg_govern_country_subdiv;
	}
	public void setBg_govern_country_subdiv(String bg_govern_country_subdiv) {
		this.bg_govern_country_subdiv = bg_govern_country_subdiv;
	}
	public String getBg_demand_indicator() {
		return this.bg_demand_indicator;
	}
	public void setBg_demand_indicator(String bg_demand_indicator) {
		this.bg_demand_indicator = bg_demand_indicator;
	}
	public String getBg_transfer_indicator() {
		return this.bg_transfer_indicator;
	}
	public void setBg_transfer_indicator(String bg_transfer_indicator) {
		this.bg_transfer_indicator = bg_transfer_indicator;
	}
	public String getBg_special_terms() {
		return this.bg_special_terms;
	}
	public void setBg_special_terms(String bg_special_terms) {
		this.bg_special_terms = bg_special_terms;
	}
	public String getAdv_send_mode_text() {
		return this.adv_send_mode_text;
	}
	public void setAdv_send_mode_text(String adv_send_mode_text) {
		this.adv_send_mode_text = adv_send_mode_text;
	}
	/**
	 * Works with the code/text pair formed with getDelv_org_undertaking_text. Neither setter
	 * touches the other field.
	 */
	public String getDelv_org_undertaking() {
        return delv_org_undertaking;
    }
    public void setDelv_org_undertaking(String delv_org_undertaking) {
        this.delv_org_undertaking = delv_org_undertaking;
    }
    public String getDelv_org_undertaking_text() {
		return this.delv_org_undertaking_text;
	}
	public void setDelv_org_undertaking_text(String delv_org_undertaking_text) {
		this.delv_org_undertaking_text = delv_org_undertaking_text;
	}
	public String getSend_attachments_by() {
		return this.send_attachments_by;
	}
	public void setSend_attachments_by(String send_attachments_by) {
		this.send_attachments_by = send_attachments_by;
	}
	/**
	 * The cu date-rule accessors start here. Each reads or writes only its own string.
	 */
	public String getCu_effective_date_type_code() {
		return this.cu_effective_date_type_code;
	}
	public void setCu_effective_date_type_code(String cu_effective_date_type_code) {
		this.cu_effective_date_type_code = cu_effective_date_type_code;
	}
	public String getCu_effective_date_type_details() {
		return this.cu_effective_date_type_details;
	}
	public void setCu_effective_date_type_details(String cu_effective_date_type_details) {
		this.cu_effective_date_type_details = cu_effective_date_type_details;
	}
	public String getCu_exp_date_type_code() {
		return this.cu_exp_date_type_code;
	}
	public void setCu_exp_date_type_code(String cu_exp_date_type_code) {
		this.cu_exp_date_type_code = cu_exp_date_type_code;
	}
	public String getCu_exp_date() {
		return this.cu_exp_date;
	}
	public void setCu_exp_date(String cu_exp_date) {
		this.cu_exp_date = cu_exp_date;
	}
	public String getCu_exp_event() {
		return this.cu_exp_event;
	}
	public void setCu_exp_event(String cu_exp_event) {
		this.cu_exp_event = cu_exp_event;
	}
	public String getCu_sub_product_code() {
        return cu_sub_product_code;
    }
    public void setCu_sub_product_code(String cu_sub_product_code) {
        this.cu_sub_product_code = cu_sub_product_code;
    }
    public String getCu_conf_instructions() {
		return this.cu_conf_instructions;
	}
	public void setCu_conf_instructions(String cu_conf_instructions) {
		this.cu_conf_instructions = cu_conf_instructions;
	}
	public String getCu_transfer_indicator() {
		return this.cu_transfer_indicator;
	}
	public void setCu_transfer_indicator(String cu_transfer_indicator) {
		this.cu_transfer_indicator = cu_transfer_indicator;
	}
	/**
	 * Currency accessor kept apart from the cu amount accessors further down, so a caller that
	 * sets an amount must set this separately if it is needed.
	 */
	public String getCu_cur_code() {
		return this.cu_cur_code;
	}
	public void setCu_cur_code(String cu_cur_code) {
		this.cu_cur_code = cu_cur_code;
	}
	public String getCu_consortium() {
		return this.cu_consortium;
	}
	public void setCu_consortium(String cu_consortium) {
		this.cu_consortium = cu_consortium;
	}
	public String getCu_consortium_details() {
		return this.cu_consortium_details;
	}
	public void setCu_consortium_details(String cu_consortium_details) {
		this.cu_consortium_details = cu_consortium_details;
	}
	public String getCu_net_exposure_cur_code() {
		return this.cu_net_exposure_cur_code;
	}
	public void setCu_net_exposure_cur_code(String cu_net_exposure_cur_code) {
		this.cu_net_exposure_cur_code = cu_net_exposure_cur_code;
	}
	/**
	 * The three charge-code accessor pairs follow one another. Each writes a different field, so
	 * copying a value across needs an explicit call.
	 */
	public String getCu_open_chrg_brn_by_code() {
		return this.cu_open_chrg_brn_by_code;
	}
	public void setCu_open_chrg_brn_by_code(String cu_open_chrg_brn_by_code) {
		this.cu_open_chrg_brn_by_code = cu_open_chrg_brn_by_code;
	}
	public String getCu_corr_chrg_brn_by_code() {
		return this.cu_corr_chrg_brn_by_code;
	}
	public void setCu_corr_chrg_brn_by_code(String cu_corr_chrg_brn_by_code) {
		this.cu_corr_chrg_brn_by_code = cu_corr_chrg_brn_by_code;
	}
	public String getCu_conf_chrg_brn_by_code() {
		return this.cu_conf_chrg_brn_by_code;
	}
	public void setCu_conf_chrg_brn_by_code(String cu_conf_chrg_brn_by_code) {
		this.cu_conf_chrg_brn_by_code = cu_conf_chrg_brn_by_code;
	}
	public String getCu_renew_flag() {
		return this.cu_renew_flag;
	}
	public void setCu_renew_flag(String cu_renew_flag) {
		this.cu_renew_flag = cu_renew_flag;
	}
	public String getCu_renew_on_code() {
		return this.cu_renew_on_code;
	}
	public void setCu_renew_on_code(String cu_renew_on_code) {
		this.cu_renew_on_code = cu_renew_on_code;
	}
	public String getCu_renewal_calendar_date() {
		return this.cu_renewal_calendar_date;
	}
	public void setCu_renewal_calendar_date(String cu_renewal_calendar_date) {
		this.cu_renewal_calendar_date = cu_renewal_calendar_date;
	}
	/**
	 * The renewal accessors are spread out: getCu_renew_for_nb and getCu_advise_renewal_days_nb
	 * appear further down, next to the amount accessors.
	 */
	public String getCu_renew_for_period() {
		return this.cu_renew_for_period;
	}
	public void setCu_renew_for_period(String cu_renew_for_period) {
		this.cu_renew_for_period = cu_renew_for_period;
	}
	public String getCu_advise_renewal_flag() {
        return cu_advise_renewal_flag;
    }
    public void setCu_advise_renewal_flag(String cu_advise_renewal_flag) {
        this.cu_advise_renewal_flag = cu_advise_renewal_flag;
    }
    /**
     * Rolling-renewal accessors, some here and some further down. Check the exact name before use,
     * since cu_rolling_renew_for_nb and cu_rolling_renewal_for_nb are different fields.
     */
    public String getCu_rolling_renewal_flag() {
		return this.cu_rolling_renewal_flag;
	}
	public void setCu_rolling_renewal_flag(String cu_rolling_renewal_flag) {
		this.cu_rolling_renewal_flag = cu_rolling_renewal_flag;
	}
	public String getCu_rolling_renew_on_code() {
		return this.cu_rolling_renew_on_code;
	}
	public void setCu_rolling_renew_on_code(String cu_rolling_renew_on_code) {
		this.cu_rolling_renew_on_code = cu_rolling_renew_on_code;
	}
	public String getCu_rolling_renew_for_period() {
		return this.cu_rolling_renew_for_period;
	}
	public void setCu_rolling_renew_for_period(String cu_rolling_renew_for_period) {
		this.cu_rolling_renew_for_period = cu_rolling_renew_for_period;
	}
	public String getCu_type_code() {
		return this.cu_type_code;
	}
	public void setCu_type_code(String cu_type_code) {
		this.cu_type_code = cu_type_code;
	}
	public String getCu_rule() {
		return this.cu_rule;
	}
	public void setCu_rule(String cu_rule) {
		this.cu_rule = cu_rule;
	}
	public String getCu_rule_other() {
		return this.cu_rule_other;
	}
	public void setCu_rule_other(String cu_rule_other) {
		this.cu_rule_other = cu_rule_other;
	}
	public String getCu_govern_country() {
		return this.cu_govern_country;
	}
	public void setCu_govern_country(String cu_govern_country) {
		this.cu_govern_country = cu_govern_country;
	}
	public String getCu_govern_text() {
		return this.cu_govern_text;
	}
	public void setCu_govern_text(String cu_govern_text) {
		this.cu_govern_text = cu_govern_text;
	}
	public String getCu_govern_country_subdiv() {
		return this.cu_govern_country_subdiv;
	}
	public void setCu_govern_country_subdiv(String cu_govern_country_subdiv) {
		this.cu_govern_country_subdiv = cu_govern_country_subdiv;
	}
	public String getCu_demand_indicator() {
		return this.cu_demand_indicator;
	}
	public void setCu_demand_indicator(String cu_demand_indicator) {
		this.cu_demand_indicator = cu_demand_indicator;
	}
	public String getCu_text_type_code() {
		return this.cu_text_type_code;
	}
	public void setCu_text_type_code(String cu_text_type_code) {
		this.cu_text_type_code = cu_text_type_code;
	}
	public String getCu_text_type_details() {
		return this.cu_text_type_details;
	}
	public void setCu_text_type_details(String cu_text_type_details) {
		this.cu_text_type_details = cu_text_type_details;
	}
	public String getCu_text_language() {
		return this.cu_text_language;
	}
	public void setCu_text_language(String cu_text_language) {
		this.cu_text_language = cu_text_language;
	}
	public String getCu_text_language_other() {
		return this.cu_text_language_other;
	}
	public void setCu_text_language_other(String cu_text_language_other) {
		this.cu_text_language_other = cu_text_language_other;
	}
	/**
	 * Bank accessor returning the stored reference. Passing null clears the recipient bank.
	 */
	public Bank getCu_recipient_bank() {
        return cu_recipient_bank;
    }
    public void setCu_recipient_bank(Bank cu_recipient_bank) {
        this.cu_recipient_bank = cu_recipient_bank;
    }
    public Bank getRequested_confirmation_party() {
		return this.requested_confirmation_party;
	}
	public void setRequested_confirmation_party(Bank requested_confirmation_party) {
		this.requested_confirmation_party = requested_confirmation_party;
	}
	/**
	 * The narrative accessors follow, bg first, then cu. Each field keeps its full text as given,
	 * with no trimming.
	 */
	public String getNarrative_additional_amount() {
		return this.narrative_additional_amount;
	}
	public void setNarrative_additional_amount(String narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	}
	public String getNarrative_cancellation() {
		return this.narrative_cancellation;
	}
	public void setNarrative_cancellation(String narrative_cancellation) {
		this.narrative_cancellation = narrative_cancellation;
	}
	public String getNarrative_transfer_conditions() {
		return this.narrative_transfer_conditions;
	}
	public void setNarrative_transfer_conditions(String narrative_transfer_conditions) {
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}
	public String getNarrative_underlying_transaction_details() {
        return narrative_underlying_transaction_details;
    }
    public void setNarrative_underlying_transaction_details(String narrative_underlying_transaction_details) {
        this.narrative_underlying_transaction_details = narrative_underlying_transaction_details;
    }
    public String getNarrative_shipment_period() {
		return this.narrative_shipment_period;
	}
	public void setNarrative_shipment_period(String narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}
	public String getNarrative_presentation_instructions() {
		return this.narrative_presentation_instructions;
	}
	public void setNarrative_presentation_instructions(String narrative_presentation_instructions) {
		this.narrative_presentation_instructions = narrative_presentation_instructions;
	}
	public String getNarrative_additional_amount_cu() {
		return this.narrative_additional_amount_cu;
	}
	public void setNarrative_additional_amount_cu(String narrative_additional_amount_cu) {
		this.narrative_additional_amount_cu = narrative_additional_amount_cu;
	}
	public String getNarrative_text_undertaking() {
		return this.narrative_text_undertaking;
	}
	public void setNarrative_text_undertaking(String narrative_text_undertaking) {
		this.narrative_text_undertaking = narrative_text_undertaking;
	}
	public String getNarrative_underlying_transaction_details_cu() {
        return narrative_underlying_transaction_details_cu;
    }
    public void setNarrative_underlying_transaction_details_cu(String narrative_underlying_transaction_details_cu) {
        this.narrative_underlying_transaction_details_cu = narrative_underlying_transaction_details_cu;
    }
    public String getNarrative_transfer_conditions_cu() {
		return this.narrative_transfer_conditions_cu;
	}
	public void setNarrative_transfer_conditions_cu(String narrative_transfer_conditions_cu) {
		this.narrative_transfer_conditions_cu = narrative_transfer_conditions_cu;
	}
	/**
	 * The amount accessors pass text straight through. A caller wanting a number must parse the
	 * result and handle null when the key was absent.
	 */
	public String getCu_amt() {
        return cu_amt;
    }
    public void setCu_amt(String cu_amt) {
        this.cu_amt = cu_amt;
    }
    public String getCu_liab_amt() {
		return this.cu_liab_amt;
	}
	public void setCu_liab_amt(String cu_liab_amt) {
		this.cu_liab_amt = cu_liab_amt;
	}
	public String getCu_available_amt() {
		return this.cu_available_amt;
	}
	public void setCu_available_amt(String cu_available_amt) {
		this.cu_available_amt = cu_available_amt;
	}
	public String getCu_tolerance_positive_pct() {
		return this.cu_tolerance_positive_pct;
	}
	public void setCu_tolerance_positive_pct(String cu_tolerance_positive_pct) {
		this.cu_tolerance_positive_pct = cu_tolerance_positive_pct;
	}
	public String getCu_tolerance_negative_pct() {
		return this.cu_tolerance_negative_pct;
	}
	public void setCu_tolerance_negative_pct(String cu_tolerance_negative_pct) {
		this.cu_tolerance_negative_pct = cu_tolerance_negative_pct;
	}
	public String getCu_net_exposure_amt() {
		return this.cu_net_exposure_amt;
	}
	public void setCu_net_exposure_amt(String cu_net_exposure_amt) {
		this.cu_net_exposure_amt = cu_net_exposure_amt;
	}
	/**
	 * Count stored as text. "2" and "02" stay distinct strings and are not normalised.
	 */
	public String getCu_renew_for_nb() {
        return cu_renew_for_nb;
    }
    public void setCu_renew_for_nb(String cu_renew_for_nb) {
        this.cu_renew_for_nb = cu_renew_for_nb;
    }
    public String getCu_advise_renewal_days_nb() {
		return this.cu_advise_renewal_days_nb;
	}
	public void setCu_advise_renewal_days_nb(String cu_advise_renewal_days_nb) {
		this.cu_advise_renewal_days_nb = cu_advise_renewal_days_nb;
	}
	public String getCu_rolling_renewal_for_nb() {
		return this.cu_rolling_renewal_for_nb;
	}
	public void setCu_rolling_renewal_for_nb(String cu_rolling_renewal_for_nb) {
		this.cu_rolling_renewal_for_nb = cu_rolling_renewal_for_nb;
	}
	public String getCu_rolling_renewal_nb() {
		return this.cu_rolling_renewal_nb;
	}
	public void setCu_rolling_renewal_nb(String cu_rolling_renewal_nb) {
		this.cu_rolling_renewal_nb = cu_rolling_renewal_nb;
	}
	public String getCu_rolling_cancellation_days() {
		return this.cu_rolling_cancellation_days;
	}
	public void setCu_rolling_cancellation_days(String cu_rolling_cancellation_days) {
		this.cu_rolling_cancellation_days = cu_rolling_cancellation_days;
	}
	public String getLead_bank_identifier() {
		return this.lead_bank_identifier;
	}
	public void setLead_bank_identifier(String lead_bank_identifier) {
		this.lead_bank_identifier = lead_bank_identifier;
	}
	/**
	 * The getters for the PartyDetails fields return the held objects, so any edits to them are
	 * seen by later readers of this request.
	 */
	public PartyDetails getCu_beneficiary() {
        return cu_beneficiary;
    }
    public void setCu_beneficiary(PartyDetails cu_beneficiary) {
        this.cu_beneficiary = cu_beneficiary;
    }
	public PartyDetails getCu_contact() {
		return this.cu_contact;
	}
	public void setCu_contact(PartyDetails cu_contact) {
		this.cu_contact = cu_contact;
	}
	/**
	 * The rolling-renew count, different from the cu_rolling_renewal_for_nb accessors above
	 * despite the similar name.
	 */
	public String getCu_rolling_renew_for_nb() {
        return cu_rolling_renew_for_nb;
    }
    public void setCu_rolling_renew_for_nb(String cu_rolling_renew_for_nb) {
        this.cu_rolling_renew_for_nb = cu_rolling_renew_for_nb;
    }
    public String getCu_rolling_day_in_month() {
		return this.cu_rolling_day_in_month;
	}
	public void setCu_rolling_day_in_month(String cu_rolling_day_in_month) {
		this.cu_rolling_day_in_month = cu_rolling_day_in_month;
	}
	public String getCu_renew_amt_code() {
		return this.cu_renew_amt_code;
	}
	public void setCu_renew_amt_code(String cu_renew_amt_code) {
		this.cu_renew_amt_code = cu_renew_amt_code;
	}
	public String getCu_final_expiry_date() {
		return this.cu_final_expiry_date;
	}
	public void setCu_final_expiry_date(String cu_final_expiry_date) {
		this.cu_final_expiry_date = cu_final_expiry_date;
	}
	public String getCu_delv_org_undertaking() {
		return this.cu_delv_org_undertaking;
	}
	public void setCu_delv_org_undertaking(String cu_delv_org_undertaking) {
		this.cu_delv_org_undertaking = cu_delv_org_undertaking;
	}
	public String getCu_bei_code() {
		return this.cu_bei_code;
	}
	public void setCu_bei_code(String cu_bei_code) {
		this.cu_bei_code = cu_bei_code;
	}
	public String getCu_iss_date_type_code() {
		return this.cu_iss_date_type_code;
	}
	public void setCu_iss_date_type_code(String cu_iss_date_type_code) {
		this.cu_iss_date_type_code = cu_iss_date_type_code;
	}
	public String getNarrative_presentation_instructions_cu() {
        return narrative_presentation_instructions_cu;
    }
    /**
     * The setter's signature runs over two lines but works like the others: a single assignment.
     */
    public void setNarrative_presentation_instructions_cu(
            String narrative_presentation_instructions_cu) {
        this.narrative_presentation_instructions_cu = narrative_presentation_instructions_cu;
    }
    public String getNarrative_cancellation_cu() {
        return narrative_cancellation_cu;
    }
    public void setNarrative_cancellation_cu(String narrative_cancellation_cu) {
        this.narrative_cancellation_cu = narrative_cancellation_cu;
    }
	public String getNarrative_undertaking_terms_and_conditions_cu() {
		return this.narrative_undertaking_terms_and_conditions_cu;
	}
	public void setNarrative_undertaking_terms_and_conditions_cu(String narrative_undertaking_terms_and_conditions_cu) {
		this.narrative_undertaking_terms_and_conditions_cu = narrative_undertaking_terms_and_conditions_cu;
	}
	public String getSend_attachments_by_other() {
		return send_attachments_by_other;
	}
	public void setSend_attachments_by_other(String send_attachments_by_other) {
		this.send_attachments_by_other = send_attachments_by_other;
	}
	/**
	 * Accessors for one of the unannotated fields. Their names alone fix its JSON key, so renaming
	 * them changes what clients must send.
	 */
	public String getCancellation_req_flag() {
		return cancellation_req_flag;
	}
	public void setCancellation_req_flag(String cancellation_req_flag) {
		this.cancellation_req_flag = cancellation_req_flag;
	}
	public String getCustomer_identifier() {
		return customer_identifier;
	}
	public void setCustomer_identifier(String customer_identifier) {
		this.customer_identifier = customer_identifier;
	}
	public String getCustomer_identifier_other() {
		return customer_identifier_other;
	}
	public void setCustomer_identifier_other(String customer_identifier_other) {
		this.customer_identifier_other = customer_identifier_other;
	}
	public String getCustomer_contact_details() {
		return customer_contact_details;
	}
	public void setCustomer_contact_details(String customer_contact_details) {
		this.customer_contact_details = customer_contact_details;
	}
	public String getCu_tnx_amt() {
		return cu_tnx_amt;
	}
	public void setCu_tnx_amt(String cu_tnx_amt) {
		this.cu_tnx_amt = cu_tnx_amt;
	}

	/**
	 * Overrides a supertype getter. A BankerGuarantee-typed caller sees this class's amd_details
	 * field.
	 */
	@Override
	public String getAmd_details() {
		return amd_details;
	}
	/**
	 * Overrides the matching supertype setter, so writes through a supertype reference land in
	 * this class's field as well.
	 */
	@Override
	public void setAmd_details(String amd_details) {
		this.amd_details = amd_details;
	}
	public String getAmd_details_cu() {
		return amd_details_cu;
	}
	public void setAmd_details_cu(String amd_details_cu) {
		this.amd_details_cu = amd_details_cu;
	}
	/**
	 * Flag accessors return the raw string. Callers compare it themselves, and null means the key
	 * was absent.
	 */
	public String getIs_from_local_service() {
		return is_from_local_service;
	}
	public void setIs_from_local_service(String is_from_local_service) {
		this.is_from_local_service = is_from_local_service;
	}
	/**
	 * Returns the whole attids string unchanged.
	 */
	public String getAttids() {
		return attids;
	}
	public void setAttids(String attids) {
		this.attids = attids;
	}
	public String getReason_reduction_release() {
		return reason_reduction_release;
	}
	public void setReason_reduction_release(String reason_reduction_release) {
		this.reason_reduction_release = reason_reduction_release;
	}
	/**
	 * Overrides a supertype getter, so the document reference read through any BankerGuarantee
	 * reference is this class's doc_ref_no.
	 */
	@Override
	public String getDoc_ref_no() {
		return doc_ref_no;
	}
	/**
	 * Matching override setter, assigning the same private field.
	 */
	@Override
	public void setDoc_ref_no(String doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}
	public String getMaturity_date() {
		return maturity_date;
	}
	public void setMaturity_date(String maturity_date) {
		this.maturity_date = maturity_date;
	}
	public String getLatest_response_date() {
		return latest_response_date;
	}
	public void setLatest_response_date(String latest_response_date) {
		this.latest_response_date = latest_response_date;
	}
	public String getRenewal_type() {
		return renewal_type;
	}
	public void setRenewal_type(String renewal_type) {
		this.renewal_type = renewal_type;
	}
	public String getCu_renewal_type() {
		return cu_renewal_type;
	}
	public void setCu_renewal_type(String cu_renewal_type) {
		this.cu_renewal_type = cu_renewal_type;
	}
	public String getBg_tolerance_positive_pct() {
		return bg_tolerance_positive_pct;
	}
	public void setBg_tolerance_positive_pct(String bg_tolerance_positive_pct) {
		this.bg_tolerance_positive_pct = bg_tolerance_positive_pct;
	}
	public String getBg_tolerance_negative_pct() {
		return bg_tolerance_negative_pct;
	}
	public void setBg_tolerance_negative_pct(String bg_tolerance_negative_pct) {
		this.bg_tolerance_negative_pct = bg_tolerance_negative_pct;
	}
	/**
	 * Returns the bg Variations object itself. Edits through the result change this request.
	 */
	public Variations getVariation() {
		return variation;
	}
	public void setVariation(Variations variation) {
		this.variation = variation;
	}

	/**
	 * The cu Variations accessors, independent of the bg ones above.
	 */
	public Variations getCu_variation() {
		return cu_variation;
	}
	public void setCu_variation(Variations cu_variation) {
		this.cu_variation = cu_variation;
	}

	/**
	 * The shipment accessors simply hand over strings, with no date parsing or ordering between
	 * earliest and last ship dates.
	 */
	public String getShip_from() {
		return ship_from;
	}
	public void setShip_from(String ship_from) {
		this.ship_from = ship_from;
	}
	public String getShip_loading() {
		return ship_loading;
	}
	public void setShip_loading(String ship_loading) {
		this.ship_loading = ship_loading;
	}
	public String getShip_discharge() {
		return ship_discharge;
	}
	public void setShip_discharge(String ship_discharge) {
		this.ship_discharge = ship_discharge;
	}
	public String getShip_name() {
		return ship_name;
	}
	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}
	public String getShip_period() {
		return ship_period;
	}
	public void setShip_period(String ship_period) {
		this.ship_period = ship_period;
	}
	public String getEarliest_ship_date() {
		return earliest_ship_date;
	}
	public void setEarliest_ship_date(String earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}
	public String getShip_to() {
		return ship_to;
	}
	public void setShip_to(String ship_to) {
		this.ship_to = ship_to;
	}
	public String getPart_ship_detl() {
		return part_ship_detl;
	}
	public void setPart_ship_detl(String part_ship_detl) {
		this.part_ship_detl = part_ship_detl;
	}
	public String getTran_ship_detl() {
		return tran_ship_detl;
	}
	public void setTran_ship_detl(String tran_ship_detl) {
		this.tran_ship_detl = tran_ship_detl;
	}
	public String getLast_ship_date() {
		return last_ship_date;
	}
	public void setLast_ship_date(String last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	/**
	 * The trade-term accessors are ordered term, year, place, unlike the field order. Order has no
	 * effect on behaviour here.
	 */
	public String getInco_term() {
		return inco_term;
	}
	public void setInco_term(String inco_term) {
		this.inco_term = inco_term;
	}
	public String getInco_term_year() {
		return inco_term_year;
	}
	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}
	public String getInco_place() {
		return inco_place;
	}
	public void setInco_place(String inco_place) {
		this.inco_place = inco_place;
	}
	public String getCr_avl_by_code() {
		return cr_avl_by_code;
	}
	public void setCr_avl_by_code(String cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}
	public String getCu_cr_avl_by_code() {
		return cu_cr_avl_by_code;
	}
	public void setCu_cr_avl_by_code(String cu_cr_avl_by_code) {
		this.cu_cr_avl_by_code = cu_cr_avl_by_code;
	}
	/**
	 * Bank accessor for the bg available-with bank. It is tied to cr_avl_by_code only by name, not
	 * in code.
	 */
	public Bank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}
	public void setCredit_available_with_bank(Bank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}

	/**
	 * cu available-with Bank, the partner of cu_cr_avl_by_code.
	 */
	public Bank getCu_credit_available_with_bank() {
		return cu_credit_available_with_bank;
	}
	public void setCu_credit_available_with_bank(Bank cu_credit_available_with_bank) {
		this.cu_credit_available_with_bank = cu_credit_available_with_bank;
	}
	
	/**
	 * Extended-date accessors. The setters store any text, so an empty string and null stay
	 * distinct.
	 */
	public String getExtended_date() {
		return extended_date;
	}
	public void setExtended_date(String extended_date) {
		this.extended_date = extended_date;
	}
	public String getExtended_date_local() {
		return extended_date_local;
	}
	public void setExtended_date_local(String extended_date_local) {
		this.extended_date_local = extended_date_local;
	}
	/**
	 * String confirmation-party accessor, separate from the Bank-typed one.
	 */
	public String getReq_conf_party() {
		return req_conf_party;
	}
	public void setReq_conf_party(String req_conf_party) {
		this.req_conf_party = req_conf_party;
	}
	public String getBeneficiary_contact() {
		return beneficiary_contact;
	}
	public void setBeneficiary_contact(String beneficiary_contact) {
		this.beneficiary_contact = beneficiary_contact;
	}
	public String getCu_beneficiary_contact() {
		return cu_beneficiary_contact;
	}
	public void setCu_beneficiary_contact(String cu_beneficiary_contact) {
		this.cu_beneficiary_contact = cu_beneficiary_contact;
	}
	/**
	 * Returns the nested FacilityDetail itself. The flat facility amount and date fields below are
	 * not derived from it.
	 */
	public FacilityDetail getFacility_details() {
		return facility_details;
	}
	public void setFacility_details(FacilityDetail facility_details) {
		this.facility_details = facility_details;
	}
	/**
	 * Returns the held LimitProduct. The flat limit_amount is kept apart from it.
	 */
	public LimitProduct getLimit_product() {
		return limit_product;
	}
	public void setLimit_product(LimitProduct limit_product) {
		this.limit_product = limit_product;
	}

	public TodoLists getTodo_lists() {
		return todo_lists;
	}
	public void setTodo_lists(TodoLists todo_lists) {
		this.todo_lists = todo_lists;
	}
	public String getFacility_date() {
		return facility_date;
	}

	public void setFacility_date(String facility_date) {
		this.facility_date = facility_date;
	}

	public String getLimit_review_date() {
		return limit_review_date;
	}

	public void setLimit_review_date(String limit_review_date) {
		this.limit_review_date = limit_review_date;
	}

	/**
	 * Currency code for the outstanding facility amount. Nothing here links it to the amount
	 * field.
	 */
	public String getFacility_outstanding_cur_code() {
		return facility_outstanding_cur_code;
	}

	public void setFacility_outstanding_cur_code(String facility_outstanding_cur_code) {
		this.facility_outstanding_cur_code = facility_outstanding_cur_code;
	}

	/**
	 * Limit amounts stay as strings. Comparing outstanding with limit needs parsing by the caller.
	 */
	public String getLimit_amount() {
		return limit_amount;
	}

	public void setLimit_amount(String limit_amount) {
		this.limit_amount = limit_amount;
	}

	public String getLimit_outstanding_amount() {
		return limit_outstanding_amount;
	}

	public void setLimit_outstanding_amount(String limit_outstanding_amount) {
		this.limit_outstanding_amount = limit_outstanding_amount;
	}

	public String getFacility_outstanding_amount() {
		return facility_outstanding_amount;
	}

	public void setFacility_outstanding_amount(String facility_outstanding_amount) {
		this.facility_outstanding_amount = facility_outstanding_amount;
	}
	/**
	 * Waybill number accessor. The value is kept as text, so leading zeros survive.
	 */
	public String getCourier_partner_waybill_no() {
		return courier_partner_waybill_no;
	}
	public void setCourier_partner_waybill_no(String courier_partner_waybill_no) {
		this.courier_partner_waybill_no = courier_partner_waybill_no;
	}

	/**
	 * Courier accessor. Like every accessor here, it only reads its own field.
	 */
	public String getCourier_partner() {
		return courier_partner;
	}

	public void setCourier_partner(String courier_partner) {
		this.courier_partner = courier_partner;
	}
	
}
