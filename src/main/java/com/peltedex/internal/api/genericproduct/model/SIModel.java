/*
 * Carries the fields of an issued standby letter of credit as plain strings, so Jackson can bind a
 * JSON request body to it and write it back out, and Bean Validation can check it. Every member is
 * either a private field or a getter or setter that reads or writes exactly one field, with no
 * conversion, defaulting or cross-field logic. Checks are declared on getters and split into
 * groups: GenericSizePattern carries format and length rules, while SISubmit, SIAmendSubmit,
 * SIAmendReleaseSubmit and SIAmendReleaseSave carry the must-not-be-blank rules. A rule fires only
 * when the validator runs with a group listed on it, so a caller wanting both shape and presence
 * checks must pass both kinds of group. Accessors marked @Override fulfil a contract declared by
 * GenericModel or GenericMarkerModel, so their names and signatures cannot change here alone.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.SIAmendReleaseSave;
import com.peltedex.internal.api.genericproduct.interfaces.SIAmendReleaseSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SIAmendSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.SISubmit;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Issued Standby Letters Of Credit")

@Validated

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SIModel extends GenericModel implements GenericMarkerModel
{
private String ref_id;
	
	@JsonProperty("credit_available_with_bank_type")
	private String credit_available_with_bank_type;
	
	 
	@JsonProperty("beneficiary_reference")
	private String beneficiary_reference;
	
	 
	@JsonProperty("tenor_maturity_date")
	private String tenor_maturity_date;
	
	 
	private String todo_list_id;
	
	@JsonProperty("tran_ship_detl")
	private String tran_ship_detl;
	
	@JsonProperty("advising_bank_reference")
	private String advising_bank_reference;
	
	/**
	 * Both renewal flags here are limited by their getters to "Y", "N" or the empty string when
	 * GenericSizePattern runs.
	 */
	private String advise_renewal_flag;
	
	private String renew_flag;
	private String org_inco_term;
	/**
	 * No constraint and no explicit key apply, so the value is copied through as is and serialized
	 * under the key derived from its getter.
	 */
	private String swiftregexValue;
	@JsonProperty("ship_discharge")
	private String ship_discharge;
	
	@JsonProperty("cfm_inst_code")
	private String cfm_inst_code;
	
	
	/**
	 * This is the plain-text narrative; the amend_ narrative fields further down hold
	 * NarrativeModel objects instead.
	 */
	private String narrative_description_goods;
	
	/**
	 * The getter overrides a supertype method and adds a SISubmit blank check, so submission fails
	 * while this is null, empty or whitespace.
	 */
	private String adv_send_mode;
	
	private String is_bank;
	private String delivery_channel;
	
	   
	/**
	 * The rolling-renewal fields have no JSON annotation; their keys come from the accessors, and
	 * the flag and count get format rules on their getters.
	 */
	private String rolling_renewal_flag;
	private String rolling_renewal_nb;
	
	@JsonProperty("inco_term")
	private String inco_term;
	
	@JsonProperty("tenor_from_after")
	private String tenor_from_after;
	
	@JsonProperty("tenor_type_details")
	private String tenor_type_details;
	
	@JsonProperty("advise_thru_bank_reference")
	private String advise_thru_bank_reference;
	
	@JsonProperty("advise_thru_bank_address_line_2")
	private String advise_thru_bank_address_line_2;
	

	@JsonProperty("advise_thru_bank_address_line_4")
	private String advise_thru_bank_address_line_4;
	
	private String standby_rule_other;
	private String renew_amt_code;
	
	
	/**
	 * The getter applies the shared amount rule; like the other amounts, this is kept as a string,
	 * not a number.
	 */
	@JsonProperty("total_net_amt")
	private String  total_net_amt;
	
	@JsonProperty("advise_thru_bank_address_line_1")
	private String advise_thru_bank_address_line_1;
	private String narrative_special_beneficiary;
	@JsonProperty("requested_confirmation_party_address_line_1")
	private String requested_confirmation_party_address_line_1;
	private String rolling_day_in_month;
	@JsonProperty("requested_confirmation_party_address_line_4")
	private String  requested_confirmation_party_address_line_4;
	@JsonProperty("provisional_status")
	private String provisional_status;
	@JsonProperty("advising_bank_iso_code")
	private String advising_bank_iso_code;
	@JsonProperty("requested_confirmation_party_address_line_2")
	private String requested_confirmation_party_address_line_2;
	@JsonProperty("applicant_address_line_1")
	private String applicant_address_line_1;
	private String requested_confirmation_party_reference;
	@JsonProperty("applicant_address_line_2")
	private String applicant_address_line_2;
	@JsonProperty("advise_thru_bank_iso_code")
	private String advise_thru_bank_iso_code;
	
	@JsonProperty("part_ship_detl")
	private String part_ship_detl;
	
	/**
	 * The capital D in the key is kept only by the explicit annotation; the getter carries the
	 * same annotation because Jackson's default naming from getDrawingTolerence_spl would
	 * lower-case the leading capital and produce a second key.
	 */
	@JsonProperty("DrawingTolerence_spl")
	private String DrawingTolerence_spl;
	
	
	private String standby_template_bank_id;
	private String rolling_renew_for_period;
	
	@JsonProperty("irv_flag")
	private String irv_flag;
	
	@JsonProperty("requested_confirmation_party_name")
	private String requested_confirmation_party_name;
	
	@JsonProperty("renewal_calendar_date")
	private String renewal_calendar_date;
	
	@JsonProperty("applicant_address_line_4")
	private String applicant_address_line_4;
	

	private String rolling_cancellation_days;
	private String renew_amount_code;
	
	@JsonProperty("ship_loading")
	private String ship_loading;
	private String narrative_additional_instructions;
	private String renew_on_code;
	
	@JsonProperty("beneficiary_dom")
	private String beneficiary_dom;
	
	@JsonProperty("narrative_additional_amount")
	private String narrative_additional_amount;
	
	/**
	 * The getter checks this as a currency code of at most three characters; fake_total_amt is the
	 * amount field with the matching prefix.
	 */
	@JsonProperty("fake_total_cur_code")
	private String fake_total_cur_code;
	private String advise_renewal_days_nb;
	 
	@JsonProperty("applicant_name")
	private String applicant_name;
	/**
	 * No constraint or JSON annotation applies; Jackson reads and writes it through getToken and
	 * setToken like any other string.
	 */
	private String token;
	
	@JsonProperty("req_conf_party_flag")
	private String req_conf_party_flag;
	
	@JsonProperty("inco_place")
	private String inco_place;
	
	@JsonProperty("neg_tol_pct")
	private String neg_tol_pct;
	
	@JsonProperty("template_id")
	private String template_id;
	
	@JsonProperty("drawee_details_bank_name")
	private String drawee_details_bank_name;
	
	@JsonProperty("last_ship_date")
	private String last_ship_date;
	
	@JsonProperty("ntrf_flag")
	private String ntrf_flag;
	
	@JsonProperty("issuing_bank_customer_reference")
	private String issuing_bank_customer_reference;
	
	@JsonProperty("lc_type")
	private String lc_type;
	private String template_description;
	
	private String product_type_details;
	private String rolling_renew_on_code;
	private String standby_text_type_code;
	
	@JsonProperty("tenor_days_type")
	private String tenor_days_type;

	@JsonProperty("applicant_dom")
	private String applicant_dom;
	
	@JsonProperty("advise_thru_bank_dom")
	private String advise_thru_bank_dom;
	
	
	@JsonProperty("tenor_type")
	private String tenor_type;
	
	@JsonProperty("advising_bank_dom")
	private String advising_bank_dom;
	
	/**
	 * Although the name is plural, the value is a single string that its getter limits to at most
	 * 16 digits.
	 */
	@JsonProperty("lineItems")
	private String lineItems;
	
	@JsonProperty("stnd_by_lc_flag")
	private String stnd_by_lc_flag;

	private String final_expiry_date;
	@JsonProperty("credit_available_with_bank_dom")
	private String credit_available_with_bank_dom;
	
	private String org_term_year;
	private String renew_for_period;
	private String standby_rule_code;
	
	
	@JsonProperty("cr_avl_by_code")
	private String cr_avl_by_code;
	private String narrative_documents_required;
	@JsonProperty("credit_available_with_bank_address_line_4")
	private String credit_available_with_bank_address_line_4;
	
	@JsonProperty("total_net_cur_code")
	private String total_net_cur_code;
	
	@JsonProperty("beneficiary_address_line_2")
	private String beneficiary_address_line_2;
	@JsonProperty("credit_available_with_bank_address_line_2")
	private String credit_available_with_bank_address_line_2;
	@JsonProperty("beneficiary_address_line_4")
	private String beneficiary_address_line_4;
	/**
	 * This regex-named value has no constraint of its own and is stored and returned unchanged.
	 */
	private String swiftBicCodeRegexValue;
	@JsonProperty("beneficiary_country")
	private String beneficiary_country;
	@JsonProperty("beneficiary_address_line_1")
	private String beneficiary_address_line_1;
	
	
	@JsonProperty("credit_available_with_bank_address_line_1")
	private String credit_available_with_bank_address_line_1;
	@JsonProperty("tenor_period")
	private String tenor_period;
	@JsonProperty("credit_available_with_bank_iso_code")
	private String credit_available_with_bank_iso_code;
	@JsonProperty("tenor_days")
	private String tenor_days;
	@JsonProperty("fake_total_amt")
	private String fake_total_amt;
	@JsonProperty("advise_thru_bank_name")
	private String advise_thru_bank_name;
	@JsonProperty("ship_to")
	private String ship_to;
	private String renew_for_nb;
	@JsonProperty("issuing_bank_abbv_name")
	private String issuing_bank_abbv_name;
	@JsonProperty("advising_bank_address_line_4")
	private String advising_bank_address_line_4;
	@JsonProperty("advising_bank_address_line_2")
	private String advising_bank_address_line_2;
	
	@JsonProperty("narrative_period_presentation")
	private String narrative_period_presentation;
	
	@JsonProperty("advising_bank_address_line_1")
	private String advising_bank_address_line_1;
	private String purpose;
	@JsonProperty("credit_available_with_bank_reference")
	private String credit_available_with_bank_reference;
	@JsonProperty("pstv_tol_pct")
	private String pstv_tol_pct;
	@JsonProperty("cust_ref_id")
	private String cust_ref_id;
	
	/**
	 * An explicit key is needed because default naming from getCREATE_OPTION would not keep the
	 * all-capital name; the getter repeats the annotation for the same reason.
	 */
	@JsonProperty("CREATE_OPTION")
	private String CREATE_OPTION;
	
	@JsonProperty("eucp_presentation_place")
	private String eucp_presentation_place;
	@JsonProperty("eucp_version")
	private String eucp_version;
	
	@JsonProperty("draft_term")
	private String draft_term;
	
	/**
	 * This is another unconstrained string, serialized under the key its getter yields.
	 */
	private String swiftregexzcharValue;
	/**
	 * The accessors override supertype methods, so the field backs a value the shared model
	 * contract exposes.
	 */
	private String is798;
	
	@JsonProperty("requested_confirmation_party_dom")
	private String requested_confirmation_party_dom;
	
	@JsonProperty("advising_bank_name")
	private String advising_bank_name;
	
	@JsonProperty("requested_confirmation_party_iso_code")
	private String requested_confirmation_party_iso_code;
	@JsonProperty("ship_from")
	private String ship_from;
	
	@JsonProperty("corr_chrg_brn_by_code")
	private String corr_chrg_brn_by_code;
	
	@JsonProperty("open_chrg_brn_by_code")
	private String open_chrg_brn_by_code;
	
	private String rolling_renew_for_nb;
	@JsonProperty("issuing_bank_name")
	private String issuing_bank_name;
	
	@JsonProperty("credit_available_with_bank_name")
	private String credit_available_with_bank_name;
	
	@JsonProperty("narrative_shipment_period")
	private String narrative_shipment_period;
	
	@JsonProperty("period_presentation_days")
	private String period_presentation_days;
	
	@JsonProperty("expiry_place")
	private String expiry_place;
	
	
	@JsonProperty("inco_term_year")
	private String inco_term_year;
	@JsonProperty("applicant_reference")
	private String applicant_reference;
	/**
	 * The expiry and governing-law fields here are bound by explicit keys; of these, only
	 * lc_govern_text has a length check, at 65.
	 */
	@JsonProperty("lc_exp_date_type_code")
	private String lc_exp_date_type_code ;
	@JsonProperty("exp_event")
	private String exp_event ;
	@JsonProperty("lc_govern_country")
	private String lc_govern_country;
	@JsonProperty("lc_govern_text")
	private String lc_govern_text;
	@JsonProperty("demand_indicator")
	private String demand_indicator;
	private String narrative_transfer_conditions;
	@JsonProperty("delv_org")
	private String delv_org;
	@JsonProperty("delv_org_text")
	private String delv_org_text;
	
	@JsonProperty("delivery_to")
	private String delivery_to;
	
	@JsonProperty("narrative_delivery_to")
	private String narrative_delivery_to;
	
	
	/**
	 * The amendment and charge fields from here have no field-level annotation, so their JSON keys
	 * come from the accessor names. release_amt, lc_amt, inc_amt, dec_amt and amd_date get format
	 * checks on their getters.
	 */
	private String product_type_code;
	private String amd_date;
	private String amd_no;
	private String amd_details;
	private String cfm_chrg_brn_by_code;
	private String amd_chrg_brn_by_code;
	private String cancellation_req_flag;
	private String inc_amt;
	private String dec_amt;
	private String narrative_amend_charges_other;
	private String release_amt;
	private String lc_amt;
	
	
	/**
	 * The key is explicit, but the value has no constraint and is copied through unchanged.
	 */
	@JsonProperty("narrative_full_details")
	private String narrative_full_details;
	/**
	 * Under GenericSizePattern this amount must be empty, or a whole part of 1 to 15 digits not
	 * starting with 0 plus an optional 1 to 3 decimals, or "0." with 1 to 3 decimals. "1500.25"
	 * and "0.5" pass; "0", "01" and "1.2345" fail. The size rule also caps the whole string at 15
	 * characters, so "123456789012345.5" fits the pattern but fails length. Only
	 * SIAmendReleaseSubmit requires a non-blank value.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT",groups= {GenericSizePattern.class})
	@Size(max = 15 , message = "INVALID_AMOUNT_LENGTH",groups= {GenericSizePattern.class})	
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SIAmendReleaseSubmit.class})
	public String getRelease_amt()
	{
		// A null value passes both the pattern and the size check, since those constraints skip
		// null; only the blank check rejects it.
		return release_amt;
	}
	public void setRelease_amt(String release_amt)
	{
		this.release_amt = release_amt;
	}
	
	
	/**
	 * This override keeps the amount rule from getRelease_amt and adds a blank check for both the
	 * release-submit and release-save groups, so a release cannot even be saved without lc_amt,
	 * though it can be saved without release_amt.
	 */
	@Override
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT",groups= {GenericSizePattern.class})
	@Size(max = 15 , message = "INVALID_AMOUNT_LENGTH",groups= {GenericSizePattern.class})	
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SIAmendReleaseSubmit.class,SIAmendReleaseSave.class})	
	public String getLc_amt()
	{
		return lc_amt;
	}
	/**
	 * The setter also overrides a supertype method and stores the value unchecked; validation
	 * happens only when a validator reads the getter.
	 */
	@Override
	public void setLc_amt(String lc_amt)
	{
		this.lc_amt = lc_amt;
	}
	
	
	/**
	 * No constraint applies, so any text, including null, is accepted.
	 */
	public String getNarrative_amend_charges_other()
	{
		return narrative_amend_charges_other;
	}
	public void setNarrative_amend_charges_other(String narrative_amend_charges_other)
	{
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}
	
	/**
	 * The amount format matches getRelease_amt, but no blank check applies in any group, so null
	 * and "" always pass here.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT",groups= {GenericSizePattern.class})
	@Size(max = 15 , message = "INVALID_AMOUNT_LENGTH",groups= {GenericSizePattern.class})	
	public String getInc_amt()
	{
		return inc_amt;
	}
	public void setInc_amt(String inc_amt)
	{
		this.inc_amt = inc_amt;
	}
	/**
	 * This uses the same optional amount rule as inc_amt; nothing compares the two or stops both
	 * from being set at once.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT",groups= {GenericSizePattern.class})
	@Size(max = 15 , message = "INVALID_AMOUNT_LENGTH",groups= {GenericSizePattern.class})	
	public String getDec_amt()
	{
		return dec_amt;
	}
	public void setDec_amt(String dec_amt)
	{
		this.dec_amt = dec_amt;
	}
	/**
	 * The amendment detail text has no length or format limit.
	 */
	public String getAmd_details() 
	{
		return amd_details;
	}
	public void setAmd_details(String amd_details) 
	{
		this.amd_details = amd_details;
	}

	
	
	
	@JsonProperty("amend_narrative_description_goods")
	private NarrativeModel amend_narrative_description_goods = null;
	
	@JsonProperty("amend_narrative_special_beneficiary")
	private NarrativeModel amend_narrative_special_beneficiary = null;
	
	@JsonProperty("amend_narrative_additional_instructions")
	private NarrativeModel amend_narrative_additional_instructions = null;
	
	@JsonProperty("amend_narrative_documents_required")
	private NarrativeModel amend_narrative_documents_required = null;
	
	
	/**
	 * The getter restricts this flag to "Y", "N" or empty; nothing else in the model reads it.
	 */
	@JsonProperty("lc_release_flag")
	private String lc_release_flag ;
	/**
	 * These four charge-split fields have no constraints; the code fields ending in
	 * _chrg_brn_by_code are separate values.
	 */
	private String open_chrg_applicant;
	private String open_chrg_beneficiary;
	private String corr_chrg_applicant;
	private String corr_chrg_beneficiary;
	private String stand_by_lc_code;
	
	@Pattern(regexp="^(Y|N|$)",message="INVALID_BOOLEAN",groups= {GenericSizePattern.class})
	public String getLc_release_flag() {
		return lc_release_flag;
	}
	
	/**
	 * The accessors of the four amend narrative fields are not kept together; this getter and
	 * setAmend_narrative_documents_required sit here, the rest near the end.
	 */
	public NarrativeModel getAmend_narrative_description_goods() {
		return amend_narrative_description_goods;
	}

	
	/**
	 * The NarrativeModel instance is stored as given, not copied, so later changes made by the
	 * caller show through this model.
	 */
	public void setAmend_narrative_documents_required(NarrativeModel amend_narrative_documents_required) {
		this.amend_narrative_documents_required = amend_narrative_documents_required;
	}
	public void setLc_release_flag(String lc_release_flag) {
		this.lc_release_flag = lc_release_flag;
	}


	
	/**
	 * The expiry date type code has no value check and any string is stored.
	 */
	public String getLc_exp_date_type_code() {
		return lc_exp_date_type_code;
	}
	public void setLc_exp_date_type_code(String lc_exp_date_type_code) {
		this.lc_exp_date_type_code = lc_exp_date_type_code;
	}
	
	/**
	 * This returns the value as stored, with no check in any group.
	 */
	public String getExp_event() {
		return exp_event;
	}
	public void setExp_event(String exp_event) {
		this.exp_event = exp_event;
	}
	
	
	/**
	 * The governing country has no constraint here, unlike lc_govern_text below it.
	 */
	public String getLc_govern_country() {
		return lc_govern_country;
	}
	public void setLc_govern_country(String lc_govern_country) {
		this.lc_govern_country = lc_govern_country;
	}
	
	/**
	 * Under GenericSizePattern the governing-law text may hold at most 65 characters; null passes.
	 */
	@Size(max = 65 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})	
	public String getLc_govern_text() {
		return lc_govern_text;
	}
	public void setLc_govern_text(String lc_govern_text) {
		this.lc_govern_text = lc_govern_text;
	}
	/**
	 * No constraint applies to the demand indicator, so any value is accepted.
	 */
	public String getDemand_indicator() {
		return demand_indicator;
	}
	public void setDemand_indicator(String demand_indicator) {
		this.demand_indicator = demand_indicator;
	}
	/**
	 * The transfer conditions narrative is unconstrained, with no length cap.
	 */
	public String getNarrative_transfer_conditions() {
		return narrative_transfer_conditions;
	}
	public void setNarrative_transfer_conditions(String narrative_transfer_conditions) {
		this.narrative_transfer_conditions = narrative_transfer_conditions;
	}
	/**
	 * This has no constraint, while its companion delv_org_text is capped at 35 characters.
	 */
	public String getDelv_org() {
		return delv_org;
	}
	public void setDelv_org(String delv_org) {
		this.delv_org = delv_org;
	}
	
	/**
	 * Only the length is checked, so any characters up to 35 pass.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})	
	public String getDelv_org_text() {
		return delv_org_text;
	}
	public void setDelv_org_text(String delv_org_text) {
		this.delv_org_text = delv_org_text;
	}	
	/**
	 * The reference id is read and written as is.
	 */
	public String getRef_id() {
		return ref_id;
	}
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	
	/**
	 * Both a new issue (SISubmit) and an amendment (SIAmendSubmit) require this bank type to be
	 * non-blank; whitespace-only text fails.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class,SIAmendSubmit.class})
	public String getCredit_available_with_bank_type() {
		return credit_available_with_bank_type;
	}
	public void setCredit_available_with_bank_type(String credit_available_with_bank_type) {
		this.credit_available_with_bank_type = credit_available_with_bank_type;
	}
	
	
	/**
	 * A reference longer than 16 characters fails GenericSizePattern.
	 */
	@Size(max = 16 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getBeneficiary_reference() {
		return beneficiary_reference;
	}
	public void setBeneficiary_reference(String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}
	
	/**
	 * The date must be empty or dd/mm/yyyy with a year from 1900 to 9999. Days 01 to 28 fit any
	 * month, 29 to 31 only months 01, 03, 05, 07, 08, 10 and 12, and 29 or 30 only 04, 06, 09 and
	 * 11. 29/02 passes only when the last two year digits are in the listed multiples of four. So
	 * "31/04/2024" fails, "29/02/2024" passes, "29/02/2023" fails, and "1/2/2024" fails for lack
	 * of leading zeros.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",message="INVALID_DATE_FORMAT",groups= {GenericSizePattern.class})
	@Size(max = 10 , message = "INVALID_DATE_LENGTH",groups= {GenericSizePattern.class})
	public String getTenor_maturity_date() {
		return tenor_maturity_date;
	}
	public void setTenor_maturity_date(String tenor_maturity_date) {
		this.tenor_maturity_date = tenor_maturity_date;
	}
	
	@Override
	public String getTodo_list_id() {
		return todo_list_id;
	}

	@Override
	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}
	public String getTran_ship_detl() {
		return tran_ship_detl;
	}
	public void setTran_ship_detl(String tran_ship_detl) {
		this.tran_ship_detl = tran_ship_detl;
	}
	
	/**
	 * This is limited to "Y", "N" or the empty string; null is not rejected.
	 */
	@Pattern(regexp="^(Y|N|$)",message="INVALID_BOOLEAN",groups= {GenericSizePattern.class})
	public String getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}
	public void setAdvise_renewal_flag(String advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}
	
	/**
	 * The same Y/N/empty rule as advise_renewal_flag applies.
	 */
	@Pattern(regexp="^(Y|N|$)",message="INVALID_BOOLEAN",groups= {GenericSizePattern.class})
	public String getRenew_flag() {
		return renew_flag;
	}
	public void setRenew_flag(String renew_flag) {
		this.renew_flag = renew_flag;
	}
	/**
	 * The original incoterm accessors implement a supertype contract and are unconstrained here.
	 */
	@Override
	public String getOrg_inco_term() {
		return org_inco_term;
	}

	@Override
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}
	/**
	 * Unlike the other advising bank fields, the reference has no length limit.
	 */
	public String getAdvising_bank_reference() {
		return advising_bank_reference;
	}

	public void setAdvising_bank_reference(String advising_bank_reference) {
		this.advising_bank_reference = advising_bank_reference;
	}
	
	
	/**
	 * This returns the stored value; no code in this model uses it to validate anything.
	 */
	public String getSwiftregexValue() {
		return swiftregexValue;
	}
	public void setSwiftregexValue(String swiftregexValue) {
		this.swiftregexValue = swiftregexValue;
	}

	/**
	 * Discharge port text is capped at 65 characters.
	 */
	@Size(max = 65 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getShip_discharge() {
		return ship_discharge;
	}
	public void setShip_discharge(String ship_discharge) {
		this.ship_discharge = ship_discharge;
	}

	/**
	 * The plain narrative is unconstrained; it is separate from amend_narrative_description_goods
	 * and neither is derived from the other.
	 */
	public String getNarrative_description_goods() {
		return narrative_description_goods;
	}

	public void setNarrative_description_goods(String narrative_description_goods) {
		this.narrative_description_goods = narrative_description_goods;
	}

	public String getCfm_inst_code() {
		return cfm_inst_code;
	}

	public void setCfm_inst_code(String cfm_inst_code) {
		this.cfm_inst_code = cfm_inst_code;
	}
	
	/**
	 * Overrides the supertype getter while adding a SISubmit blank check; amendment groups do not
	 * require it.
	 */
	@Override
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class})
	public String getAdv_send_mode() {
		return adv_send_mode;
	}
	
	@Override
	public void setAdv_send_mode(String adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}
	
	
	/**
	 * The is_bank value has no Y/N check, unlike the flags that carry one.
	 */
	public String getIs_bank() {
		return is_bank;
	}

	public void setIs_bank(String is_bank) {
		this.is_bank = is_bank;
	}

	/**
	 * The override exposes the delivery channel through the supertype contract without validation.
	 */
	@Override
	public String getDelivery_channel() {
		return delivery_channel;
	}

	@Override
	public void setDelivery_channel(String delivery_channel) {
		this.delivery_channel = delivery_channel;
	}

	/**
	 * This follows the Y/N/empty rule of the other flags.
	 */
	@Pattern(regexp="^(Y|N|$)",message="INVALID_BOOLEAN",groups= {GenericSizePattern.class})
	public String getRolling_renewal_flag() {
		return rolling_renewal_flag;
	}

	public void setRolling_renewal_flag(String rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}
	
	/**
	 * The value must be empty or digits with at least one non-zero digit, and at most 3
	 * characters: "5" and "007" pass, while "0", "000" and "1000" fail.
	 */
	@Size(max = 3 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@Pattern(regexp="^$|[0-9]*[1-9][0-9]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getRolling_renewal_nb() {
		return rolling_renewal_nb;
	}

	public void setRolling_renewal_nb(String rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}
	
	
	/**
	 * The incoterm code is not checked against any list.
	 */
	public String getInco_term() {
		return inco_term;
	}

	public void setInco_term(String inco_term) {
		this.inco_term = inco_term;
	}
	

	/**
	 * This uses the same dd/mm/yyyy calendar rule as getTenor_maturity_date, and it must also be
	 * non-blank when an amendment or amendment release is submitted.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",message="INVALID_DATE_FORMAT",groups= {GenericSizePattern.class})
	@Size(max = 10 , message = "INVALID_DATE_LENGTH",groups= {GenericSizePattern.class})
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SIAmendSubmit.class,SIAmendReleaseSubmit.class})
	public String getAmd_date()
	{
		return amd_date;
	}
	public void setAmd_date(String amd_date)
	{
		this.amd_date = amd_date;
	}
	/**
	 * The amendment number is kept as a string with no numeric check.
	 */
	public String getAmd_no()
	{
		return amd_no;
	}
	public void setAmd_no(String amd_no)
	{
		this.amd_no = amd_no;
	}
	

	/**
	 * At most one word character (letter, digit or underscore) is allowed; empty passes, while "-"
	 * or two characters fail.
	 */
	@Pattern(regexp="^[\\w]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 1 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getTenor_from_after() {
		return tenor_from_after;
	}

	public void setTenor_from_after(String tenor_from_after) {
		this.tenor_from_after = tenor_from_after;
	}
	
	/**
	 * Only the 222-character length cap applies.
	 */
	@Size(max = 222 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getTenor_type_details() {
		return tenor_type_details;
	}

	public void setTenor_type_details(String tenor_type_details) {
		this.tenor_type_details = tenor_type_details;
	}
	/**
	 * This is an override with no added rule, so any reference is accepted.
	 */
	@Override
	public String getAdvise_thru_bank_reference() {
		return advise_thru_bank_reference;
	}
	
	@Override
	public void setAdvise_thru_bank_reference(String advise_thru_bank_reference) {
		this.advise_thru_bank_reference = advise_thru_bank_reference;
	}
	@Override
	public String getAdvise_thru_bank_address_line_2() {
		return advise_thru_bank_address_line_2;
	}

	@Override
	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2) {
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}
	
	
	public String getAdvise_thru_bank_address_line_4() {
		return advise_thru_bank_address_line_4;
	}
	
	public void setAdvise_thru_bank_address_line_4(String advise_thru_bank_address_line_4) {
		this.advise_thru_bank_address_line_4 = advise_thru_bank_address_line_4;
	}
	/**
	 * The other standby rule text is unconstrained; standby_rule_code is stored separately and
	 * nothing links the two.
	 */
	public String getStandby_rule_other() {
		return standby_rule_other;
	}

	public void setStandby_rule_other(String standby_rule_other) {
		this.standby_rule_other = standby_rule_other;
	}
	
	
	/**
	 * Both renew_amt_code and renew_amount_code exist as independent fields; setting one leaves
	 * the other unchanged.
	 */
	public String getRenew_amt_code() {
		return renew_amt_code;
	}
	public void setRenew_amt_code(String renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}
	/**
	 * The shared amount rule applies: empty, or at most 15 characters with up to 3 decimals.
	 */
	@Pattern(regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT",groups= {GenericSizePattern.class})
	@Size(max = 15 , message = "INVALID_AMOUNT_LENGTH",groups= {GenericSizePattern.class})	
	public String getTotal_net_amt() {
		return total_net_amt;
	}
	public void setTotal_net_amt(String total_net_amt) {
		this.total_net_amt = total_net_amt;
	}
	
	@Override
	public String getAdvise_thru_bank_address_line_1() {
		return advise_thru_bank_address_line_1;
	}
	
	@Override
	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1) {
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}
	
	/**
	 * The special beneficiary narrative has no size limit.
	 */
	public String getNarrative_special_beneficiary() {
		return narrative_special_beneficiary;
	}
	public void setNarrative_special_beneficiary(String narrative_special_beneficiary) {
		this.narrative_special_beneficiary = narrative_special_beneficiary;
	}
	/**
	 * The confirmation party's address lines carry no constraints.
	 */
	public String getRequested_confirmation_party_address_line_1() {
		return requested_confirmation_party_address_line_1;
	}
	public void setRequested_confirmation_party_address_line_1(String requested_confirmation_party_address_line_1) {
		this.requested_confirmation_party_address_line_1 = requested_confirmation_party_address_line_1;
	}
	
	/**
	 * Exactly two digits from 01 to 31 are required, or empty. "1" fails because single digits
	 * need a leading zero, and "32" fails the pattern.
	 */
	@Size(max = 2 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@Pattern(regexp = "^$|(0[1-9]|[12]\\d|3[01])",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getRolling_day_in_month() {
		return rolling_day_in_month;
	}
	public void setRolling_day_in_month(String rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}
	public String getRequested_confirmation_party_address_line_4() {
		return requested_confirmation_party_address_line_4;
	}
	public void setRequested_confirmation_party_address_line_4(String requested_confirmation_party_address_line_4) {
		this.requested_confirmation_party_address_line_4 = requested_confirmation_party_address_line_4;
	}
	/**
	 * The provisional status is stored as any string.
	 */
	public String getProvisional_status() {
		return provisional_status;
	}
	public void setProvisional_status(String provisional_status) {
		this.provisional_status = provisional_status;
	}
	
	/**
	 * A non-empty value must be 4 letters or digits, 2 letters, 1 letter or digit, 1 letter or a
	 * digit from 2 to 9, then optionally 3 more letters or digits, so only 8 or 11 upper-case
	 * characters pass. "ABCDEFGH" and "ABCDEFGHIJK" pass; "ABCDEFG1" and "abcdefgh" fail.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",message="INVALID_BIC_CODE",groups= {GenericSizePattern.class})
	@Size(max = 11 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getAdvising_bank_iso_code() {
		return advising_bank_iso_code;
	}
	public void setAdvising_bank_iso_code(String advising_bank_iso_code) {
		this.advising_bank_iso_code = advising_bank_iso_code;
	}
	public String getRequested_confirmation_party_address_line_2() {
		return requested_confirmation_party_address_line_2;
	}
	public void setRequested_confirmation_party_address_line_2(String requested_confirmation_party_address_line_2) {
		this.requested_confirmation_party_address_line_2 = requested_confirmation_party_address_line_2;
	}
	
	/**
	 * The applicant's first address line must be non-blank on SISubmit; the other applicant lines
	 * are optional.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class})
	public String getApplicant_address_line_1() {
		return applicant_address_line_1;
	}
	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}
	/**
	 * The reference is stored as given with no length limit.
	 */
	public String getRequested_confirmation_party_reference()
	{
		return requested_confirmation_party_reference;
	}
	public void setRequested_confirmation_party_reference(String requested_confirmation_party_reference)
	{
		this.requested_confirmation_party_reference =requested_confirmation_party_reference;
	}
	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}
	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}
	
	/**
	 * This uses the same 8-or-11 code pattern as the advising bank, but with a size limit of 16; a
	 * value longer than 11 already fails the pattern, so it breaks both rules at once.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",message="INVALID_BIC_CODE",groups= {GenericSizePattern.class})
	@Size(max = 16 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getAdvise_thru_bank_iso_code() {
		return advise_thru_bank_iso_code;
	}
	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code) {
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}
	/**
	 * The partial shipment detail is unconstrained.
	 */
	public String getPart_ship_detl() {
		return part_ship_detl;
	}
	public void setPart_ship_detl(String part_ship_detl) {
		this.part_ship_detl = part_ship_detl;
	}
	
	@Pattern(regexp = "^[\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 2 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@JsonProperty("DrawingTolerence_spl")
	public String getDrawingTolerence_spl() {
		return DrawingTolerence_spl;
	}
	/**
	 * The parameter name starts lower-case, so the assignment can name the field without this.
	 */
	public void setDrawingTolerence_spl(String drawingTolerence_spl) {
		DrawingTolerence_spl = drawingTolerence_spl;
	}
	public String getStandby_template_bank_id() {
		return standby_template_bank_id;
	}
	public void setStandby_template_bank_id(String standby_template_bank_id) {
		this.standby_template_bank_id = standby_template_bank_id;
	}
	public String getRolling_renew_for_period() {
		return rolling_renew_for_period;
	}
	public void setRolling_renew_for_period(String rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}
	
	/**
	 * Only "Y", "N" or empty pass; a longer value also fails the one-character size rule, so it
	 * reports both INVALID_BOOLEAN and INVALID_BOOLEAN_LENGTH.
	 */
	@Pattern(regexp="^(Y|N|$)",message="INVALID_BOOLEAN",groups= {GenericSizePattern.class})
	@Size(max = 1 , message = "INVALID_BOOLEAN_LENGTH",groups= {GenericSizePattern.class})
	public String getIrv_flag() {
		return irv_flag;
	}
	public void setIrv_flag(String irv_flag) {
		this.irv_flag = irv_flag;
	}
	/**
	 * The confirmation party name is limited to 35 characters.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getRequested_confirmation_party_name() {
		return requested_confirmation_party_name;
	}
	public void setRequested_confirmation_party_name(String requested_confirmation_party_name) {
		this.requested_confirmation_party_name = requested_confirmation_party_name;
	}
	/**
	 * This is the same dd/mm/yyyy rule with leap-day handling as the other date getters.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",message="INVALID_DATE_FORMAT",groups= {GenericSizePattern.class})
	@Size(max = 10 , message = "INVALID_DATE_LENGTH",groups= {GenericSizePattern.class})
	public String getRenewal_calendar_date() {
		return renewal_calendar_date;
	}
	public void setRenewal_calendar_date(String renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}
	public String getApplicant_address_line_4() {
		return applicant_address_line_4;
	}
	public void setApplicant_address_line_4(String applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}
	
	
	/**
	 * The same 1-to-999 positive count rule as rolling_renewal_nb applies.
	 */
	@Size(max = 3 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})	
	@Pattern(regexp = "^$|[0-9]*[1-9][0-9]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getRolling_cancellation_days() {
		return rolling_cancellation_days;
	}
	public void setRolling_cancellation_days(String rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}
	/**
	 * This is the second renewal amount code field, stored independently of renew_amt_code.
	 */
	public String getRenew_amount_code() {
		return renew_amount_code;
	}
	public void setRenew_amount_code(String renew_amount_code) {
		this.renew_amount_code = renew_amount_code;
	}
	/**
	 * Loading port text is capped at 65 characters.
	 */
	@Size(max = 65 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getShip_loading() {
		return ship_loading;
	}
	public void setShip_loading(String ship_loading) {
		this.ship_loading = ship_loading;
	}
	/**
	 * The narrative is returned as stored, with no size check.
	 */
	public String getNarrative_additional_instructions() {
		
		return narrative_additional_instructions;

	}
	public void setNarrative_additional_instructions(String narrative_additional_instructions) {

		this.narrative_additional_instructions = narrative_additional_instructions;
	}
	/**
	 * The renewal trigger code has no value check.
	 */
	public String getRenew_on_code() {
		return renew_on_code;
	}
	public void setRenew_on_code(String renew_on_code) {
		this.renew_on_code = renew_on_code;
	}
	/**
	 * The beneficiary dom field is unconstrained.
	 */
	public String getBeneficiary_dom()
	{
		return beneficiary_dom;
	}
	public void setBeneficiary_dom(String beneficiary_dom)
	{
		this.beneficiary_dom = beneficiary_dom;
	}
	/**
	 * The additional amount narrative allows up to 140 characters.
	 */
	@Size(max = 140 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getNarrative_additional_amount()
	{
		return narrative_additional_amount;
	}
	public void setNarrative_additional_amount(String narrative_additional_amount)
	{
		this.narrative_additional_amount = narrative_additional_amount;
	}
	/**
	 * At most three characters, checked by the project's Currency constraint in the same group.
	 */
	@Size(max = 3 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@Currency(message = "INVALID_CURRENCY", groups= {GenericSizePattern.class})
	public String getFake_total_cur_code() {
		return fake_total_cur_code;
	}
	public void setFake_total_cur_code(String fake_total_cur_code) {
		this.fake_total_cur_code = fake_total_cur_code;
	}
	
	/**
	 * This is a positive count of 1 to 999, or empty.
	 */
	@Size(max = 3 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@Pattern(regexp = "^$|[0-9]*[1-9][0-9]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getAdvise_renewal_days_nb() {
		return advise_renewal_days_nb;
	}
	public void setAdvise_renewal_days_nb(String advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}
	/**
	 * The applicant name is required only on SISubmit.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class})
	public String getApplicant_name() {
		return applicant_name;
	}
	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * The confirmation party flag has no Y/N check.
	 */
	public String getReq_conf_party_flag() {
		return req_conf_party_flag;
	}
	public void setReq_conf_party_flag(String req_conf_party_flag) {
		this.req_conf_party_flag = req_conf_party_flag;
	}
	/**
	 * The incoterm place is unconstrained.
	 */
	public String getInco_place() {
		return inco_place;
	}
	public void setInco_place(String inco_place) {
		this.inco_place = inco_place;
	}
	
	/**
	 * Digits only, with no length cap, so "" passes and "10.5" fails; nothing checks the
	 * percentage range.
	 */
	@Pattern(regexp = "^[\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getNeg_tol_pct() {
		return neg_tol_pct;
	}
	public void setNeg_tol_pct(String neg_tol_pct) {
		this.neg_tol_pct = neg_tol_pct;
	}
	
	/**
	 * The template id may be up to 20 characters.
	 */
	@Size(max = 20 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getTemplate_id() {
		return template_id;
	}
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	/**
	 * The drawee bank name may be up to 35 characters.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getDrawee_details_bank_name() {
		return drawee_details_bank_name;
	}
	public void setDrawee_details_bank_name(String drawee_details_bank_name) {
		this.drawee_details_bank_name = drawee_details_bank_name;
	}
	
	/**
	 * The last shipment date follows the shared dd/mm/yyyy calendar rule.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",message="INVALID_DATE_FORMAT",groups= {GenericSizePattern.class})
	@Size(max = 10 , message = "INVALID_DATE_LENGTH",groups= {GenericSizePattern.class})
	public String getLast_ship_date() {
		return last_ship_date;
	}
	public void setLast_ship_date(String last_ship_date) {
		this.last_ship_date = last_ship_date;
	}
	
	/**
	 * The Y/N rule applies with a one-character limit, like irv_flag.
	 */
	@Pattern(regexp="^(Y|N|$)",message="INVALID_BOOLEAN",groups= {GenericSizePattern.class})
	@Size(max = 1 , message = "INVALID_BOOLEAN_LENGTH",groups= {GenericSizePattern.class})
	public String getNtrf_flag() {
		return ntrf_flag;
	}
	public void setNtrf_flag(String ntrf_flag) {
		this.ntrf_flag = ntrf_flag;
	}
	
	/**
	 * The customer reference must be present for SISubmit and no longer than 35 characters.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class})
	public String getIssuing_bank_customer_reference() {
		return issuing_bank_customer_reference;
	}
	public void setIssuing_bank_customer_reference(String issuing_bank_customer_reference) {
		this.issuing_bank_customer_reference = issuing_bank_customer_reference;
	}
	/**
	 * Only "01", "02" or "04" match; unlike most patterns here there is no empty alternative, so
	 * "" fails while null still passes.
	 */
	@Pattern(regexp="^(01|02|04)$",message="INVALID_LC_TYPE",groups= {GenericSizePattern.class})
	@Size(max = 2 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getLc_type() {
		return lc_type;
	}
	public void setLc_type(String lc_type) {
		this.lc_type = lc_type;
	}
	
	/**
	 * The product type details are capped at 35 characters.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getProduct_type_details() {
		return product_type_details;
	}
	public void setProduct_type_details(String product_type_details) {
		this.product_type_details = product_type_details;
	}
	public String getRolling_renew_on_code() {
		return rolling_renew_on_code;
	}
	public void setRolling_renew_on_code(String rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}
	/**
	 * The standby text type code has no constraint.
	 */
	public String getStandby_text_type_code() {
		return standby_text_type_code;
	}
	public void setStandby_text_type_code(String standby_text_type_code) {
		this.standby_text_type_code = standby_text_type_code;
	}
	
	/**
	 * Up to two word characters are allowed, or empty.
	 */
	@Pattern(regexp = "^[\\w]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 2 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getTenor_days_type() {
		return tenor_days_type;
	}
	public void setTenor_days_type(String tenor_days_type) {
		this.tenor_days_type = tenor_days_type;
	}
	/**
	 * The applicant dom field is unconstrained.
	 */
	public String getApplicant_dom() {
		return applicant_dom;
	}
	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}
	
	/**
	 * The advise-through bank dom accessors implement the supertype contract.
	 */
	@Override
	public String getAdvise_thru_bank_dom() {
		return advise_thru_bank_dom;
	}
	@Override
	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom) {
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}
	/**
	 * The tenor type has no value check, unlike tenor_days_type.
	 */
	public String getTenor_type() {
		return tenor_type;
	}
	public void setTenor_type(String tenor_type) {
		this.tenor_type = tenor_type;
	}
	public String getAdvising_bank_dom() {
		return advising_bank_dom;
	}
	public void setAdvising_bank_dom(String advising_bank_dom) {
		this.advising_bank_dom = advising_bank_dom;
	}
	
	/**
	 * A digit string of up to 16 characters, or empty.
	 */
	@Pattern(regexp = "^[\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 16 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getLineItems() {
		return lineItems;
	}
	public void setLineItems(String lineItems) {
		this.lineItems = lineItems;
	}
	/**
	 * The standby flag has no Y/N check.
	 */
	public String getStnd_by_lc_flag() {
		return stnd_by_lc_flag;
	}
	public void setStnd_by_lc_flag(String stnd_by_lc_flag) {
		this.stnd_by_lc_flag = stnd_by_lc_flag;
	}
	/**
	 * The final expiry date uses the same calendar pattern as the other dates.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",message="INVALID_DATE_FORMAT",groups= {GenericSizePattern.class})
	@Size(max = 10 , message = "INVALID_DATE_LENGTH",groups= {GenericSizePattern.class}) 	
	public String getFinal_expiry_date() {
		return final_expiry_date;
	}
	public void setFinal_expiry_date(String final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}
	public String getCredit_available_with_bank_dom() {
		return credit_available_with_bank_dom;
	}
	public void setCredit_available_with_bank_dom(String credit_available_with_bank_dom) {
		this.credit_available_with_bank_dom = credit_available_with_bank_dom;
	}
	/**
	 * This override has no constraint.
	 */
	@Override
	public String getOrg_term_year() {
		return org_term_year;
	}
	@Override
	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}
	/**
	 * The renewal period is unconstrained, while renew_for_nb carries the count rule.
	 */
	public String getRenew_for_period() {
		return renew_for_period;
	}
	public void setRenew_for_period(String renew_for_period) {
		this.renew_for_period = renew_for_period;
	}
	public String getStandby_rule_code() {
		return standby_rule_code;
	}
	public void setStandby_rule_code(String standby_rule_code) {
		this.standby_rule_code = standby_rule_code;
	}
	/**
	 * At most two digits are allowed.
	 */
	@Pattern(regexp = "^[\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 2 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getCr_avl_by_code() {
		return cr_avl_by_code;
	}
	public void setCr_avl_by_code(String cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}
	/**
	 * The documents-required narrative is returned unchecked.
	 */
	public String getNarrative_documents_required() {
		
		return narrative_documents_required;

	}
	public void setNarrative_documents_required(String narrative_documents_required) {

		this.narrative_documents_required = narrative_documents_required;
	}
	
	
	public String getCredit_available_with_bank_address_line_4() {
		return credit_available_with_bank_address_line_4;
	}

	public void setCredit_available_with_bank_address_line_4(String credit_available_with_bank_address_line_4) {
		this.credit_available_with_bank_address_line_4 = credit_available_with_bank_address_line_4;
	}
	
	/**
	 * This has the same three-character Currency check as fake_total_cur_code.
	 */
	@Size(max = 3 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@Currency(message = "INVALID_CURRENCY", groups= {GenericSizePattern.class})
	public String getTotal_net_cur_code() {
		return total_net_cur_code;
	}
	
	public void setTotal_net_cur_code(String total_net_cur_code) {
		
		this.total_net_cur_code = total_net_cur_code;

	}
	
	public String getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}
	public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	
	
	/**
	 * This returns the stored string; nothing in this model applies it as a pattern.
	 */
	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}
	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}
	
	
	public String getCredit_available_with_bank_address_line_2() {
		return credit_available_with_bank_address_line_2;
	}

	public void setCredit_available_with_bank_address_line_2(String credit_available_with_bank_address_line_2) {
		this.credit_available_with_bank_address_line_2 = credit_available_with_bank_address_line_2;
	}
	public String getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}
	public void setBeneficiary_address_line_4(String beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}
	/**
	 * Country is required for both new-issue and amendment submission.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class,SIAmendSubmit.class})
	public String getBeneficiary_country() {
		return beneficiary_country;
	}
	public void setBeneficiary_country(String beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}
	
	/**
	 * The first address line is required in the same two groups as beneficiary_country.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class,SIAmendSubmit.class})
	public String getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}
	public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}
	public String getCredit_available_with_bank_address_line_1() {
		return credit_available_with_bank_address_line_1;
	}
	public void setCredit_available_with_bank_address_line_1(String credit_available_with_bank_address_line_1) {
		this.credit_available_with_bank_address_line_1 = credit_available_with_bank_address_line_1;
	}
	/**
	 * The tenor period is unconstrained.
	 */
	public String getTenor_period() {
		return tenor_period;
	}
	public void setTenor_period(String tenor_period) {
		this.tenor_period = tenor_period;
	}
	/**
	 * This uses the 8-or-11 code pattern with no separate size limit.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",message="INVALID_BIC_CODE",groups= {GenericSizePattern.class})
	public String getCredit_available_with_bank_iso_code() {
		return credit_available_with_bank_iso_code;
	}
	public void setCredit_available_with_bank_iso_code(String credit_available_with_bank_iso_code) {
		this.credit_available_with_bank_iso_code = credit_available_with_bank_iso_code;
	}
	/**
	 * The tenor days have no digit check, unlike tenor_days_type.
	 */
	public String getTenor_days() {
		return tenor_days;
	}
	public void setTenor_days(String tenor_days) {
		this.tenor_days = tenor_days;		

	}
	
	/**
	 * The shared amount format and 15-character cap apply; it is not required in any group.
	 */
	@Pattern(regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT",groups= {GenericSizePattern.class})
	@Size(max = 15 , message = "INVALID_AMOUNT_LENGTH",groups= {GenericSizePattern.class})	
	public String getFake_total_amt() {
		return fake_total_amt;
	}
	public void setFake_total_amt(String fake_total_amt) {
		this.fake_total_amt = fake_total_amt;
	}
	
	/**
	 * This overrides the supertype getter and adds a 35-character limit.
	 */
	@Override
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getAdvise_thru_bank_name() {
		return advise_thru_bank_name;
	}

	@Override
	public void setAdvise_thru_bank_name(String advise_thru_bank_name) {
		this.advise_thru_bank_name = advise_thru_bank_name;
	}
	/**
	 * This is a 1-to-999 positive count, or empty.
	 */
	@Size(max = 3 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@Pattern(regexp = "^$|[0-9]*[1-9][0-9]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getRenew_for_nb() {
		return renew_for_nb;
	}

	public void setRenew_for_nb(String renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}
	/**
	 * Destination text is capped at 65 characters.
	 */
	@Size(max = 65 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getShip_to() {
		return ship_to;
	}

	public void setShip_to(String ship_to) {
		this.ship_to = ship_to;
	}
	/**
	 * The short issuing bank name is required on SISubmit and limited to 35 characters.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class})
	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}
	/**
	 * The advising bank's address lines have no constraint.
	 */
	public String getAdvising_bank_address_line_4() {
		return advising_bank_address_line_4;
	}

	public void setAdvising_bank_address_line_4(String advising_bank_address_line_4) {
		this.advising_bank_address_line_4 = advising_bank_address_line_4;
	}
	public String getAdvising_bank_address_line_2() {
		return advising_bank_address_line_2;
	}

	public void setAdvising_bank_address_line_2(String advising_bank_address_line_2) {
		this.advising_bank_address_line_2 = advising_bank_address_line_2;
	}
	
	/**
	 * The presentation period narrative is capped at 35 characters.
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getNarrative_period_presentation() {
		return narrative_period_presentation;
	}

	public void setNarrative_period_presentation(String narrative_period_presentation) {
		this.narrative_period_presentation = narrative_period_presentation;
	}

	public String getAdvising_bank_address_line_1() {
		return advising_bank_address_line_1;
	}

	public void setAdvising_bank_address_line_1(String advising_bank_address_line_1) {
		this.advising_bank_address_line_1 = advising_bank_address_line_1;
	}

	/**
	 * The purpose is stored as any string.
	 */
	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getCredit_available_with_bank_reference() {
		return credit_available_with_bank_reference;
	}

	public void setCredit_available_with_bank_reference(String credit_available_with_bank_reference) {
		this.credit_available_with_bank_reference = credit_available_with_bank_reference;
	}
	
	/**
	 * The positive tolerance is digits only, mirroring neg_tol_pct.
	 */
	@Pattern(regexp = "^[\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getPstv_tol_pct() {
		return pstv_tol_pct;
	}

	public void setPstv_tol_pct(String pstv_tol_pct) {
		this.pstv_tol_pct = pstv_tol_pct;
	}

	/**
	 * The customer reference id is unconstrained.
	 */
	public String getCust_ref_id() {
		return cust_ref_id;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}
	/**
	 * Letters, digits, underscores and whitespace are allowed, up to 35 characters; a comma or
	 * hyphen fails.
	 */
	@Pattern(regexp = "^[\\w\\s\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getEucp_presentation_place() {
		return eucp_presentation_place;
	}

	public void setEucp_presentation_place(String eucp_presentation_place) {
		this.eucp_presentation_place = eucp_presentation_place;
	}

	/**
	 * Digits and dots only, at most 5 characters; "2.0" passes, and so does "1..2", since dot
	 * placement is not checked.
	 */
	@Pattern(regexp = "^[\\d\\.]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 5 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getEucp_version() {
		return eucp_version;
	}

	public void setEucp_version(String eucp_version) {
		this.eucp_version = eucp_version;
	}

	/**
	 * This returns the stored string unchanged.
	 */
	public String getSwiftregexzcharValue() {
		return swiftregexzcharValue;
	}

	public void setSwiftregexzcharValue(String swiftregexzcharValue) {
		this.swiftregexzcharValue = swiftregexzcharValue;
	}
	/**
	 * The is798 accessors implement the supertype contract with no added rule.
	 */
	@Override
	public String getIs798() {
		return is798;
	}

	@Override
	public void setIs798(String is798) {
		this.is798 = is798;
	}

	/**
	 * The draft term is unconstrained.
	 */
	public String getDraft_term() {
		return draft_term;
	}

	public void setDraft_term(String draft_term) {
		this.draft_term = draft_term;
	}
	
	public String getRequested_confirmation_party_dom() {
		return requested_confirmation_party_dom;
	}
	public void setRequested_confirmation_party_dom(String requested_confirmation_party_dom) {
		this.requested_confirmation_party_dom = requested_confirmation_party_dom;
	}
	/**
	 * The advising bank name may be up to 35 characters.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getAdvising_bank_name() {
		return advising_bank_name;
	}

	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}
	
	/**
	 * This applies the 8-or-11 code pattern with a size of 16, the same pairing as the
	 * advise-through bank code.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",message="INVALID_BIC_CODE",groups= {GenericSizePattern.class})
	@Size(max = 16 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getRequested_confirmation_party_iso_code() {
		return requested_confirmation_party_iso_code;
	}

	public void setRequested_confirmation_party_iso_code(String requested_confirmation_party_iso_code) {
		this.requested_confirmation_party_iso_code = requested_confirmation_party_iso_code;
	}
	
	/**
	 * Origin text is capped at 65 characters.
	 */
	@Size(max = 65 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getShip_from() {
		return ship_from;
	}

	public void setShip_from(String ship_from) {
		this.ship_from = ship_from;
	}
	
	/**
	 * The correspondent charge code is digits only, at most two.
	 */
	@Pattern(regexp = "^[\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 2 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}
	
	/**
	 * The opening charge code follows the same two-digit rule.
	 */
	@Pattern(regexp = "^[\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 2 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getOpen_chrg_brn_by_code() {
		return open_chrg_brn_by_code;
	}

	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
	
	/**
	 * This is a 1-to-999 positive count, or empty.
	 */
	@Size(max = 3 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@Pattern(regexp = "^$|[0-9]*[1-9][0-9]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	public String getRolling_renew_for_nb() {
		return rolling_renew_for_nb;
	}

	public void setRolling_renew_for_nb(String rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}
	/**
	 * The issuing bank name has no limit, unlike issuing_bank_abbv_name.
	 */
	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}
	/**
	 * The product type code is required on SISubmit.
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SISubmit.class})
	public String getProduct_type_code()
	{
		return product_type_code;
	}
	public void setProduct_type_code(String product_type_code)
	{
		this.product_type_code = product_type_code;
	}
	
	/**
	 * The name is capped at 35 characters.
	 */
	@Size(max = 35 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getCredit_available_with_bank_name() {
		return credit_available_with_bank_name;
	}

	public void setCredit_available_with_bank_name(String credit_available_with_bank_name) {
		this.credit_available_with_bank_name = credit_available_with_bank_name;
	}

	/**
	 * The shipment period narrative allows up to 390 characters.
	 */
	@Size(max = 390 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	public void setNarrative_shipment_period(String narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}

	@Pattern(regexp = "^$|([0-9]|[1-9][0-9]|[1-9][0-9][0-9]?)",message="INVALID_PERIOD_PRESENTATION_DAYS",groups= {GenericSizePattern.class})
	public String getPeriod_presentation_days() {
		return period_presentation_days;
	}
	public void setPeriod_presentation_days(String period_presentation_days) {
		this.period_presentation_days = period_presentation_days;
	}
	/**
	 * Expiry place is capped at 29 characters and required only on SIAmendSubmit.
	 */
	@Size(max = 29 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@NotBlank(message="MUST_NOT_BE_BLANK",groups={SIAmendSubmit.class})
	public String getExpiry_place() {
		return expiry_place;
	}

	public void setExpiry_place(String expiry_place) {
		this.expiry_place = expiry_place;
	}
	
	/**
	 * Up to five word characters are allowed.
	 */
	@Pattern(regexp = "^[\\w\\d]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 5 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getInco_term_year() {
		return inco_term_year;
	}

	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}
	/**
	 * The applicant reference is limited to 16 characters.
	 */
	@Size(max = 16 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}
	

	/**
	 * This setter sits apart from its getter near the top of the class; it stores the object as
	 * given.
	 */
	public void setAmend_narrative_description_goods(NarrativeModel amend_narrative_description_goods) {
		this.amend_narrative_description_goods = amend_narrative_description_goods;
	}

	public NarrativeModel getAmend_narrative_special_beneficiary() {
		return amend_narrative_special_beneficiary;
	}

	public void setAmend_narrative_special_beneficiary(NarrativeModel amend_narrative_special_beneficiary) {
		this.amend_narrative_special_beneficiary = amend_narrative_special_beneficiary;
	}

	public NarrativeModel getAmend_narrative_additional_instructions() {
		return amend_narrative_additional_instructions;
	}

	public void setAmend_narrative_additional_instructions(NarrativeModel amend_narrative_additional_instructions) {
		this.amend_narrative_additional_instructions = amend_narrative_additional_instructions;
	}

	/**
	 * This returns the same instance the setter received.
	 */
	public NarrativeModel getAmend_narrative_documents_required() {

		return amend_narrative_documents_required;

	}

	/**
	 * The delivery target and its narrative have no constraints.
	 */
	public String getDelivery_to() {
		return delivery_to;
	}

	public void setDelivery_to(String delivery_to) {
		this.delivery_to = delivery_to;
	}

	public String getNarrative_delivery_to() {
		return narrative_delivery_to;
	}

	public void setNarrative_delivery_to(String narrative_delivery_to) {
		this.narrative_delivery_to = narrative_delivery_to;
	}
	/**
	 * The opening and correspondent charge split fields are copied through without checks.
	 */
	public String getOpen_chrg_applicant()
	{
		return open_chrg_applicant;
	}

	public void setOpen_chrg_applicant(String open_chrg_applicant)
	{
		this.open_chrg_applicant = open_chrg_applicant;
	}

	public String getOpen_chrg_beneficiary()
	{
		return open_chrg_beneficiary;
	}

	public void setOpen_chrg_beneficiary(String open_chrg_beneficiary)
	{
		this.open_chrg_beneficiary = open_chrg_beneficiary;
	}
	public String getCorr_chrg_applicant()
	{
		return corr_chrg_applicant;
	}
	public void setCorr_chrg_applicant(String corr_chrg_applicant)
	{
		this.corr_chrg_applicant = corr_chrg_applicant;
	}
	public String getCorr_chrg_beneficiary()
	{
		return corr_chrg_beneficiary;
	}
	public void setCorr_chrg_beneficiary(String corr_chrg_beneficiary)
	{
		this.corr_chrg_beneficiary = corr_chrg_beneficiary;
	}
	
	@Pattern(regexp = "^[\\w\\_]*$",message="INVALID_CHARS",groups= {GenericSizePattern.class})
	@Size(max = 16 , message = "MAX_SIZE_EXCEEDS",groups= {GenericSizePattern.class})
	@JsonProperty("CREATE_OPTION")
	public String getCREATE_OPTION()
	{
		return CREATE_OPTION;
	}
	/**
	 * The parameter differs in case from the field, so the bare field name refers to the field.
	 */
	public void setCREATE_OPTION(String cREATE_OPTION)
	{
		CREATE_OPTION = cREATE_OPTION;
	}
	/**
	 * The confirmation and amendment charge codes have no digit rule, unlike
	 * corr_chrg_brn_by_code.
	 */
	public String getCfm_chrg_brn_by_code()
	{
		return cfm_chrg_brn_by_code;
	}
	public void setCfm_chrg_brn_by_code(String cfm_chrg_brn_by_code)
	{
		this.cfm_chrg_brn_by_code = cfm_chrg_brn_by_code;
	}
	public String getAmd_chrg_brn_by_code()
	{
		return amd_chrg_brn_by_code;
	}
	public void setAmd_chrg_brn_by_code(String amd_chrg_brn_by_code)
	{
		this.amd_chrg_brn_by_code = amd_chrg_brn_by_code;
	}
	/**
	 * The cancellation flag is not limited to Y/N.
	 */
	public String getCancellation_req_flag()
	{
		return cancellation_req_flag;
	}
	public void setCancellation_req_flag(String cancellation_req_flag)
	{
		this.cancellation_req_flag = cancellation_req_flag;
	}

	/**
	 * The standby code is stored separately from stnd_by_lc_flag.
	 */
	public String getStand_by_lc_code()
	{
		return stand_by_lc_code;
	}
	public void setStand_by_lc_code(String stand_by_lc_code)
	{
		this.stand_by_lc_code = stand_by_lc_code;
	}
	/**
	 * The template description is unconstrained, unlike template_id.
	 */
	public String getTemplate_description()
	{
		return template_description;
	}
	public void setTemplate_description(String template_description)
	{
		this.template_description = template_description;
	}

	/**
	 * The full-details narrative has no size check, so the whole text is returned as stored.
	 */
	public String getNarrative_full_details()
	{
		return narrative_full_details;
	}
	public void setNarrative_full_details(String narrative_full_details)
	{
		this.narrative_full_details = narrative_full_details;
	}
}
