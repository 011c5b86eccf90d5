/*
 * Carries one issued undertaking between JSON and Java. Jackson maps each snake_case key to the
 * private field with the same @JsonProperty name, and @JsonInclude(NON_NULL) drops null fields
 * when the model is written out. Most values stay raw Strings, and the nested Bank,
 * FacilityDetail, LimitProduct and Variations objects are stored and returned by reference. The
 * only logic is declarative: Bean Validation constraints sit on the getters, each in the
 * GenericSizePattern group, so they run only when a validator is asked for that group, and their
 * message keys come back verbatim. Accessors touch only their own field and need no call order.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.oblatro.portal.trade.webservices.apis.pojo.Bank;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.LimitProduct;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import org.springframework.validation.annotation.Validated;
import org.hibernate.validator.constraints.NotBlank;
import com.peltedex.openapi.model.validation.custom.Currency;

/**
 * JSON model of an issued undertaking, with validation rules on some of its accessors.
 */
@ApiModel(description = "Undertaking Issued")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UIModel extends GenericModel implements GenericMarkerModel {
	
	@JsonProperty("requested_confirmation_party")
	private Bank requested_confirmation_party;

	/**
	 * Nested Bank for the credit-available-with bank. It lives alongside the flat
	 * credit_available_with_bank_* and cu_credit_available_with_bank_* strings, which are distinct
	 * keys. Changing one representation does not update the others, so code that reads this model
	 * must choose which source it trusts.
	 */
	@JsonProperty("credit_available_with_bank")
	private Bank credit_available_with_bank;
	
	/**
	 * Nested facility and limit objects, bound as whole JSON objects under these keys. Their
	 * getters return the stored reference, so a caller that mutates the returned object changes
	 * this model's state directly.
	 */
	@JsonProperty("facility_details")
	private FacilityDetail facility_details;
	
	@JsonProperty("limit_product")
	private LimitProduct limit_product;
	
	@JsonProperty("cu_recipient_bank_address_line_2")
	private String cu_recipient_bank_address_line_2;
	
	@JsonProperty("cu_recipient_bank_iso_code")
	private String cu_recipient_bank_iso_code;
	
	@JsonProperty("cu_recipient_bank_address_line_4")
	private String cu_recipient_bank_address_line_4;
	
	/**
	 * Any validation for cu_rule is declared on its getter, not here; see getCu_rule, which limits
	 * it to two characters. cu_rule_other has no rule in this class.
	 */
	@JsonProperty("cu_rule")
	private String cu_rule;
	
	@JsonProperty("cu_rule_other")
	private String cu_rule_other;
	
	/**
	 * The JSON key mixes camelCase with underscores and must be sent exactly as written. Jackson
	 * matches names case-sensitively by default, so objectdata_cutypedetails would not bind here.
	 */
	@JsonProperty("objectData_cuTypeDetails")
	private String objectData_cuTypeDetails;
	
	/**
	 * The *_tnx_id and *_brch_code pairs for each bank role are plain strings with no format or
	 * length rule in this class. Values pass through unchanged in both directions.
	 */
	@JsonProperty("confirming_bank_tnx_id")
	private String confirming_bank_tnx_id;
	
	@JsonProperty("confirming_bank_brch_code")
	private String confirming_bank_brch_code;
	
	/**
	 * The expiry date is kept as free text. No dd/mm/yyyy pattern is attached to it in this class,
	 * unlike renewal_calendar_date, final_expiry_date and approx_expiry_date, which share the date
	 * rule further down.
	 */
	@JsonProperty("cu_exp_date")
	private String cu_exp_date;
	
	@JsonProperty("cu_type_code")
	private String cu_type_code;
	
	@JsonProperty("company_name")
	private String company_name;
	
	/**
	 * The renewal and rolling-renewal settings of the cu_ side are stored as text, including
	 * counts and day numbers. Numeric conversion and range checks, where any exist, are not made
	 * by this model.
	 */
	@JsonProperty("cu_rolling_cancellation_days")
	private String cu_rolling_cancellation_days;
	
	@JsonProperty("cu_renew_flag")
	private String cu_renew_flag;
	
	@JsonProperty("advising_bank_tnx_id")
	private String advising_bank_tnx_id;
	
	@JsonProperty("advising_bank_brch_code")
	private String advising_bank_brch_code;
	
	@JsonProperty("narrative_undertaking_terms_and_conditions_cu")
	private String narrative_undertaking_terms_and_conditions_cu;
	
	/**
	 * advisethru_bank_* (no underscore between advise and thru) and advise_thru_bank_* are two
	 * separate sets of JSON keys with separate fields and separate getters. A value sent under one
	 * set is invisible to the accessors of the other.
	 */
	@JsonProperty("advisethru_bank_dom")
	private String advisethru_bank_dom;

	
	@JsonProperty("advisethru_bank_name")
	private String advisethru_bank_name;
	
	@JsonProperty("advisethru_bank_address_line_1")
	private String advisethru_bank_address_line_1;
	
	@JsonProperty("advisethru_bank_address_line_2")
	private String advisethru_bank_address_line_2;
	
	@JsonProperty("advisethru_bank_iso_code")
	private String advisethru_bank_iso_code;
	
	@JsonProperty("advisethru_bank_address_line_4")
	private String advisethru_bank_address_line_4;
	
	@JsonProperty("cu_renew_for_period")
	private String cu_renew_for_period;
	
	/**
	 * The cu_credit_available_with_bank_* strings form a third description of the
	 * credit-available-with bank. Their getters validate dom and the address lines with the
	 * word-and-space pattern and the iso code with the bank identifier code pattern, while the
	 * name has no rule in this class.
	 */
	@JsonProperty("cu_credit_available_with_bank_dom")
	private String cu_credit_available_with_bank_dom;
	
	@JsonProperty("cu_credit_available_with_bank_name")
	private String cu_credit_available_with_bank_name;
	
	@JsonProperty("cu_credit_available_with_bank_address_line_1")
	private String cu_credit_available_with_bank_address_line_1;
	
	@JsonProperty("cu_credit_available_with_bank_address_line_2")
	private String cu_credit_available_with_bank_address_line_2;
	
	@JsonProperty("cu_credit_available_with_bank_iso_code")
	private String cu_credit_available_with_bank_iso_code;
	
	@JsonProperty("cu_credit_available_with_bank_address_line_4")
	private String cu_credit_available_with_bank_address_line_4;

	@JsonProperty("cu_renewal_type")
	private String cu_renewal_type;
	
	@JsonProperty("cu_advise_renewal_days_nb")
	private String cu_advise_renewal_days_nb;
	
	@JsonProperty("cu_conf_chrg_brn_by_code")
	private String cu_conf_chrg_brn_by_code;
	
	/**
	 * brch_code and company_id sit beside the role-specific *_brch_code fields as unprefixed keys.
	 * This class gives them no rule and links none of them to the others.
	 */
	@JsonProperty("brch_code")
	private String brch_code;
	
	@JsonProperty("processing_bank_tnx_id")
	private String processing_bank_tnx_id;
	
	@JsonProperty("processing_bank_brch_code")
	private String processing_bank_brch_code;
	
	@JsonProperty("cu_rolling_renew_for_period")
	private String cu_rolling_renew_for_period;
	
	@JsonProperty("company_id")
	private String company_id;
	
	@JsonProperty("cu_renew_on_code")
	private String cu_renew_on_code;
	
	@JsonProperty("cu_beneficiary_reference")
	private String cu_beneficiary_reference;
	
	/**
	 * cu_beneficiary_beiCode and cu_beneficiary_bei_code are two distinct JSON keys with their own
	 * fields. Each getter applies the same six-letters-two-digits rule independently, so both can
	 * be present and both are checked.
	 */
	@JsonProperty("cu_beneficiary_beiCode")
	private String cu_beneficiary_beiCode;
	
	@JsonProperty("cu_beneficiary_country")
	private String cu_beneficiary_country;
	
	@JsonProperty("cu_beneficiary_bei_code")
	private String cu_beneficiary_bei_code;
	
	@JsonProperty("cu_beneficiary_objectData")
	private String cu_beneficiary_objectData;
	
	@JsonProperty("cu_beneficiary_name")
	private String cu_beneficiary_name;
	
	@JsonProperty("cu_beneficiary_address_line_1")
	private String cu_beneficiary_address_line_1;
	
	@JsonProperty("cu_beneficiary_dom")
	private String cu_beneficiary_dom;
	
	@JsonProperty("cu_beneficiary_address_line_2")
	private String cu_beneficiary_address_line_2;
	
	@JsonProperty("cu_beneficiary_address_line_4")
	private String cu_beneficiary_address_line_4;
	
	/**
	 * The liability and available amounts of the cu_ side are stored as unvalidated strings.
	 * Unlike cu_amt and contract_amt, no amount pattern is attached to them in this class.
	 */
	@JsonProperty("cu_liab_amt")
	private String cu_liab_amt;
	
	@JsonProperty("cu_rolling_day_in_month")
	private String cu_rolling_day_in_month;
	
	@JsonProperty("tnx_id")
	private String tnx_id;
	
	@JsonProperty("cu_rolling_renewal_flag")
	private String cu_rolling_renewal_flag;
	
	@JsonProperty("cu_transfer_indicator")
	private String cu_transfer_indicator;
	
	@JsonProperty("cu_rolling_renewal_nb")
	private String cu_rolling_renewal_nb;
	
	@JsonProperty("cu_final_expiry_date")
	private String cu_final_expiry_date;
	
	@JsonProperty("cu_rolling_renew_on_code")
	private String cu_rolling_renew_on_code;
	
	@JsonProperty("cu_conf_instructions")
	private String cu_conf_instructions;
	
	@JsonProperty("cu_contact_dom")
	private String cu_contact_dom;
	
	@JsonProperty("cu_contact_objectData")
	private String cu_contact_objectData;
	
	@JsonProperty("cu_contact_name")
	private String cu_contact_name;
	
	@JsonProperty("cu_contact_address_line_1")
	private String cu_contact_address_line_1;
	
	@JsonProperty("cu_contact_address_line_2")
	private String cu_contact_address_line_2;
	
	@JsonProperty("cu_contact_address_line_4")
	private String cu_contact_address_line_4;
	
	/**
	 * Held as a String although its name suggests a flag. The JSON key uses camelCase, unlike most
	 * keys in this model.
	 */
	@JsonProperty("attachmentsAvailable")
	private String attachmentsAvailable;
	
	@JsonProperty("cu_text_type_details")
	private String cu_text_type_details;
	
	@JsonProperty("cu_renew_for_nb")
	private String cu_renew_for_nb;
	
	@JsonProperty("cu_cr_avl_by_code")
	private String cu_cr_avl_by_code;

	/**
	 * Narrative fields such as cancellation, transfer conditions and presentation instructions
	 * have no length cap or character rule in this class. Text of any size and content is accepted
	 * and echoed back.
	 */
	@JsonProperty("narrative_cancellation_cu")
	private String narrative_cancellation_cu;
	
	@JsonProperty("cu_exp_event")
	private String cu_exp_event;
	
	@JsonProperty("cu_renewal_calendar_date")
	private String cu_renewal_calendar_date;
	
	@JsonProperty("cu_rolling_renew_for_nb")
	private String cu_rolling_renew_for_nb;
	
	@JsonProperty("narrative_transfer_conditions_cu")
	private String narrative_transfer_conditions_cu;
	
	@JsonProperty("issuing_bank_tnx_id")
	private String issuing_bank_tnx_id;
	
	@JsonProperty("issuing_bank_brch_code")
	private String issuing_bank_brch_code;
	
	@JsonProperty("appl_date")
	private String appl_date;
	
	@JsonProperty("cu_available_amt")
	private String cu_available_amt;
	
	@JsonProperty("recipient_bank_tnx_id")
	private String recipient_bank_tnx_id;
	
	@JsonProperty("recipient_bank_reference")
	private String recipient_bank_reference;
	
	@JsonProperty("recipient_bank_brch_code")
	private String recipient_bank_brch_code;
	
	@JsonProperty("cu_renew_amt_code")
	private String cu_renew_amt_code;
	
	@JsonProperty("cu_text_language_other")
	private String cu_text_language_other;
	
	@JsonProperty("cu_advise_renewal_flag")
	private String cu_advise_renewal_flag;
	
	@JsonProperty("narrative_presentation_instructions_cu")
	private String narrative_presentation_instructions_cu;
	
	@JsonProperty("narrative_underlying_transaction_details_cu")
	private String narrative_underlying_transaction_details_cu;
	
	@JsonProperty("cu_demand_indicator")
	private String cu_demand_indicator;
	
	/**
	 * This flat credit_available_with_bank_* group uses keys without the _type infix. The
	 * similarly named credit_available_with_bank_type_* fields further down are different keys,
	 * each with its own validated getter.
	 */
	@JsonProperty("credit_available_with_bank_address_line_2")
	private String credit_available_with_bank_address_line_2;
	
	@JsonProperty("credit_available_with_bank_address_line_4")
	private String credit_available_with_bank_address_line_4;
	
	@JsonProperty("credit_available_with_bank_iso_code")
	private String credit_available_with_bank_iso_code;
	
	@JsonProperty("requested_confirmation_party_brch_code")
	private String requested_confirmation_party_brch_code;
	
	@JsonProperty("credit_available_with_bank_tnx_id")
	private String credit_available_with_bank_tnx_id;
	
	/**
	 * cu_recipient_bank_address_iso_code and advising_bank_address_iso_code both get the bank
	 * identifier code rule on their getters. Note the doubled address_address in the line-4 key,
	 * which must be matched exactly by clients.
	 */
	@JsonProperty("cu_recipient_bank_address_iso_code")
	private String cu_recipient_bank_address_iso_code;
	
	@JsonProperty("advising_bank_address_iso_code")
	private String advising_bank_address_iso_code;
	
	@JsonProperty("requested_confirmation_party_tnx_id")
	private String requested_confirmation_party_tnx_id;
	
	@JsonProperty("cu_recipient_bank_address_address_line_4")
	private String cu_recipient_bank_address_address_line_4;
	
	@JsonProperty("credit_available_with_bank_dom")
	private String credit_available_with_bank_dom;

	/**
	 * Accepts either the empty string, through the ^$ branch, or the shape of a bank identifier
	 * code. That shape is four letters or digits, two letters, one letter or digit, one character
	 * from A-Z or 2-9, then optionally exactly three letters or digits. For example, ABCDGB2L (8)
	 * and ABCDGB2LXXX (11) pass, ABCDGB21 fails on its last character, and ABCDGB2LX fails because
	 * the suffix must be three long. Lowercase always fails. A null value passes both constraints,
	 * as Bean Validation does for null.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",
	        message = "INVALID_BIC_CODE", groups = {GenericSizePattern.class })
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getAdvising_bank_address_iso_code() {
		return advising_bank_address_iso_code;
	}

	public void setAdvising_bank_address_iso_code(
			String advising_bank_address_iso_code) {
		this.advising_bank_address_iso_code = advising_bank_address_iso_code;
	}

	/**
	 * Unannotated getter and setter pairs like this one only read or assign the field. No
	 * trimming, defaulting or null handling happens, so the serialized output equals exactly what
	 * was last set.
	 */
	public String getRequested_confirmation_party_tnx_id() {
		return requested_confirmation_party_tnx_id;
	}

	public void setRequested_confirmation_party_tnx_id(
			String requested_confirmation_party_tnx_id) {
		this.requested_confirmation_party_tnx_id = requested_confirmation_party_tnx_id;
	}

	public String getCu_recipient_bank_address_address_line_4() {
		return cu_recipient_bank_address_address_line_4;
	}

	public void setCu_recipient_bank_address_address_line_4(
			String cu_recipient_bank_address_address_line_4) {
		this.cu_recipient_bank_address_address_line_4 = cu_recipient_bank_address_address_line_4;
	}

	public String getCredit_available_with_bank_dom() {
		return credit_available_with_bank_dom;
	}

	public void setCredit_available_with_bank_dom(String credit_available_with_bank_dom) {
		this.credit_available_with_bank_dom = credit_available_with_bank_dom;
	}

	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",
	        message = "INVALID_BIC_CODE", groups = {GenericSizePattern.class })
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_recipient_bank_address_iso_code() {
		return cu_recipient_bank_address_iso_code;
	}

	public void setCu_recipient_bank_address_iso_code(
			String cu_recipient_bank_address_iso_code) {
		this.cu_recipient_bank_address_iso_code = cu_recipient_bank_address_iso_code;
	}

	public String getCredit_available_with_bank_tnx_id() {
		return credit_available_with_bank_tnx_id;
	}

	public void setCredit_available_with_bank_tnx_id(
			String credit_available_with_bank_tnx_id) {
		this.credit_available_with_bank_tnx_id = credit_available_with_bank_tnx_id;
	}

	public String getRequested_confirmation_party_brch_code() {
		return requested_confirmation_party_brch_code;
	}

	public void setRequested_confirmation_party_brch_code(
			String requested_confirmation_party_brch_code) {
		this.requested_confirmation_party_brch_code = requested_confirmation_party_brch_code;
	}

	/**
	 * The bank identifier code rule also guards the flat credit_available_with_bank_iso_code. The
	 * nested Bank object and the _type_iso_code key have their own values, which this getter does
	 * not see.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",
	        message = "INVALID_BIC_CODE", groups = {GenericSizePattern.class })
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCredit_available_with_bank_iso_code() {
		return credit_available_with_bank_iso_code;
	}

	public void setCredit_available_with_bank_iso_code(
			String credit_available_with_bank_iso_code) {
		this.credit_available_with_bank_iso_code = credit_available_with_bank_iso_code;
	}

	/**
	 * Its character class admits ASCII letters, digits, space and the punctuation : , / ' ? . + (
	 * ) - and backslash, with at most 35 characters. Pattern matching covers the whole string, so
	 * "Unit 4/B, Main St." passes, while "A&B" fails on the ampersand and "Café" fails on the
	 * accented letter. Empty and null both pass.
	 */
	@Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$",
	        message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class })
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCredit_available_with_bank_address_line_2() {
		return credit_available_with_bank_address_line_2;
	}

	public void setCredit_available_with_bank_address_line_2(
			String credit_available_with_bank_address_line_2) {
		this.credit_available_with_bank_address_line_2 = credit_available_with_bank_address_line_2;
	}

	@Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$",
	        message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class })
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCredit_available_with_bank_address_line_4() {
		return credit_available_with_bank_address_line_4;
	}

	public void setCredit_available_with_bank_address_line_4(
			String credit_available_with_bank_address_line_4) {
		this.credit_available_with_bank_address_line_4 = credit_available_with_bank_address_line_4;
	}

	public String getCu_demand_indicator() {
		return cu_demand_indicator;
	}

	public void setCu_demand_indicator(String cu_demand_indicator) {
		this.cu_demand_indicator = cu_demand_indicator;
	}

	/**
	 * Caps the rule code at two characters of any kind. Because there is no pattern, letters,
	 * digits, symbols and the empty string all pass when they fit the length.
	 */
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_rule() {
		return cu_rule;
	}

	public void setCu_rule(String cu_rule) {
		this.cu_rule = cu_rule;
	}

	/**
	 * Returns the stored Bank reference itself. Callers that modify it alter this model, and a
	 * null here is omitted from JSON output because of NON_NULL.
	 */
	public Bank getRequested_confirmation_party() {
		return requested_confirmation_party;
	}

	public void setRequested_confirmation_party(Bank requested_confirmation_party) {
		this.requested_confirmation_party = requested_confirmation_party;
	}

	public Bank getCredit_available_with_bank() {
		return credit_available_with_bank;
	}

	public void setCredit_available_with_bank(Bank credit_available_with_bank) {
		this.credit_available_with_bank = credit_available_with_bank;
	}

	public FacilityDetail getFacility_details() {
		return facility_details;
	}

	public void setFacility_details(FacilityDetail facility_details) {
		this.facility_details = facility_details;
	}

	public LimitProduct getLimit_product() {
		return limit_product;
	}

	public void setLimit_product(LimitProduct limit_product) {
		this.limit_product = limit_product;
	}


	/**
	 * The pattern ^[\w\s]*$ allows only ASCII letters, digits, underscore and whitespace,
	 * including tabs and line breaks, with at most 35 characters. "12 High Street" passes, while
	 * "12, High St." fails on the comma and period. Contact fields use this narrower set, unlike
	 * the beneficiary name fields, which also allow punctuation.
	 */
	@Pattern(regexp = "^[\\w\\s]*$",
	        message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class })
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_contact_dom() {
		return cu_contact_dom;
	}

	public void setCu_contact_dom(String cu_contact_dom) {
		this.cu_contact_dom = cu_contact_dom;
	}

	/**
	 * The objectData variants of contact and beneficiary fields take any string. No size or
	 * character rule is declared for them in this class.
	 */
	public String getCu_contact_objectData() {
		return cu_contact_objectData;
	}

	public void setCu_contact_objectData(String cu_contact_objectData) {
		this.cu_contact_objectData = cu_contact_objectData;
	}

	@Pattern(regexp = "^[\\w\\s]*$",
	        message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class })
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_contact_name() {
		return cu_contact_name;
	}

	public void setCu_contact_name(String cu_contact_name) {
		this.cu_contact_name = cu_contact_name;
	}
	
	/**
	 * The contact address lines share the word-and-space rule and 35-character cap with the
	 * contact name and dom. Each line is checked on its own, so one bad line yields one violation
	 * and leaves the other lines unaffected.
	 */
	@Pattern(regexp = "^[\\w\\s]*$",
	        message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class })
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_contact_address_line_1() {
		return cu_contact_address_line_1;
	}

	public void setCu_contact_address_line_1(String cu_contact_address_line_1) {
		this.cu_contact_address_line_1 = cu_contact_address_line_1;
	}

	@Pattern(regexp = "^[\\w\\s]*$",
	        message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class })
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_contact_address_line_2() {
		return cu_contact_address_line_2;
	}

	public void setCu_contact_address_line_2(String cu_contact_address_line_2) {
		this.cu_contact_address_line_2 = cu_contact_address_line_2;
	}

	@Pattern(regexp = "^[\\w\\s]*$",
	        message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class })
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_contact_address_line_4() {
		return cu_contact_address_line_4;
	}

	public void setCu_contact_address_line_4(String cu_contact_address_line_4) {
		this.cu_contact_address_line_4 = cu_contact_address_line_4;
	}

	public String getNarrative_underlying_transaction_details_cu() {
		return narrative_underlying_transaction_details_cu;
	}

	public void setNarrative_underlying_transaction_details_cu(
			String narrative_underlying_transaction_details_cu) {
		this.narrative_underlying_transaction_details_cu = narrative_underlying_transaction_details_cu;
	}

	public String getNarrative_presentation_instructions_cu() {
		return narrative_presentation_instructions_cu;
	}

	public void setNarrative_presentation_instructions_cu(
			String narrative_presentation_instructions_cu) {
		this.narrative_presentation_instructions_cu = narrative_presentation_instructions_cu;
	}

	/**
	 * Flag, code and text-language values of the cu_ side are passed through unchanged. Only
	 * cu_text_language, further down, gets a two-character cap in this class.
	 */
	public String getCu_advise_renewal_flag() {
		return cu_advise_renewal_flag;
	}

	public void setCu_advise_renewal_flag(String cu_advise_renewal_flag) {
		this.cu_advise_renewal_flag = cu_advise_renewal_flag;
	}

	public String getCu_text_language_other() {
		return cu_text_language_other;
	}

	public void setCu_text_language_other(String cu_text_language_other) {
		this.cu_text_language_other = cu_text_language_other;
	}

	public String getCu_renew_amt_code() {
		return cu_renew_amt_code;
	}

	public void setCu_renew_amt_code(String cu_renew_amt_code) {
		this.cu_renew_amt_code = cu_renew_amt_code;
	}

	/**
	 * Recipient bank identifiers (tnx id, reference, branch code) are stored as given. The
	 * recipient bank name and address fields declared later are separate keys with their own
	 * rules.
	 */
	public String getRecipient_bank_tnx_id() {
		return recipient_bank_tnx_id;
	}

	public void setRecipient_bank_tnx_id(String recipient_bank_tnx_id) {
		this.recipient_bank_tnx_id = recipient_bank_tnx_id;
	}

	public String getRecipient_bank_reference() {
		return recipient_bank_reference;
	}

	public void setRecipient_bank_reference(String recipient_bank_reference) {
		this.recipient_bank_reference = recipient_bank_reference;
	}

	public String getRecipient_bank_brch_code() {
		return recipient_bank_brch_code;
	}

	public void setRecipient_bank_brch_code(String recipient_bank_brch_code) {
		this.recipient_bank_brch_code = recipient_bank_brch_code;
	}

	public String getCu_available_amt() {
		return cu_available_amt;
	}

	public void setCu_available_amt(String cu_available_amt) {
		this.cu_available_amt = cu_available_amt;
	}

	/**
	 * The application date is kept as a plain string without the dd/mm/yyyy pattern. Its format
	 * therefore depends entirely on what the sender provides.
	 */
	public String getAppl_date() {
		return appl_date;
	}

	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}

	public String getIssuing_bank_tnx_id() {
		return issuing_bank_tnx_id;
	}

	public void setIssuing_bank_tnx_id(String issuing_bank_tnx_id) {
		this.issuing_bank_tnx_id = issuing_bank_tnx_id;
	}

	public String getIssuing_bank_brch_code() {
		return issuing_bank_brch_code;
	}

	public void setIssuing_bank_brch_code(String issuing_bank_brch_code) {
		this.issuing_bank_brch_code = issuing_bank_brch_code;
	}

  public String getNarrative_transfer_conditions_cu() {
    return narrative_transfer_conditions_cu;
  }

  public void setNarrative_transfer_conditions_cu(String narrative_transfer_conditions_cu) {
    this.narrative_transfer_conditions_cu = narrative_transfer_conditions_cu;
  }

  public String getCu_rolling_renew_for_nb() {
    return cu_rolling_renew_for_nb;
  }

  public void setCu_rolling_renew_for_nb(String cu_rolling_renew_for_nb) {
    this.cu_rolling_renew_for_nb = cu_rolling_renew_for_nb;
  }

  public String getCu_renewal_calendar_date() {
    return cu_renewal_calendar_date;
  }

  public void setCu_renewal_calendar_date(String cu_renewal_calendar_date) {
    this.cu_renewal_calendar_date = cu_renewal_calendar_date;
  }

  /**
   * Allows up to 780 characters, but only ASCII letters, digits, underscore and whitespace. A
   * multi-sentence expiry event such as "On delivery." therefore fails on the period, while "On
   * delivery of goods" passes. Empty and null pass.
   */
  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {GenericSizePattern.class})
  @Size(max = 780, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_exp_event() {
    return cu_exp_event;
  }

  public void setCu_exp_event(String cu_exp_event) {
    this.cu_exp_event = cu_exp_event;
  }

  public String getNarrative_cancellation_cu() {
    return narrative_cancellation_cu;
  }

  public void setNarrative_cancellation_cu(String narrative_cancellation_cu) {
    this.narrative_cancellation_cu = narrative_cancellation_cu;
  }

  /**
   * The credit-availability code and the renewal counts on the cu_ side carry no rule here. A
   * value like "abc" is accepted where a number might be expected.
   */
  public String getCu_cr_avl_by_code() {
    return cu_cr_avl_by_code;
  }

  public void setCu_cr_avl_by_code(String cu_cr_avl_by_code) {
    this.cu_cr_avl_by_code = cu_cr_avl_by_code;
  }

  public String getCu_renew_for_nb() {
    return cu_renew_for_nb;
  }

  public void setCu_renew_for_nb(String cu_renew_for_nb) {
    this.cu_renew_for_nb = cu_renew_for_nb;
  }

  public String getCu_text_type_details() {
    return cu_text_type_details;
  }

  public void setCu_text_type_details(String cu_text_type_details) {
    this.cu_text_type_details = cu_text_type_details;
  }

  /**
   * Every getter in this run returns its field unchanged, and every setter overwrites it. Setting
   * null clears the key from later JSON output because of NON_NULL.
   */
  public String getAttachmentsAvailable() {
    return attachmentsAvailable;
  }

  public void setAttachmentsAvailable(String attachmentsAvailable) {
    this.attachmentsAvailable = attachmentsAvailable;
  }

  public String getCu_conf_instructions() {
    return cu_conf_instructions;
  }

  public void setCu_conf_instructions(String cu_conf_instructions) {
    this.cu_conf_instructions = cu_conf_instructions;
  }

  public String getCu_rolling_renew_on_code() {
    return cu_rolling_renew_on_code;
  }

  public void setCu_rolling_renew_on_code(String cu_rolling_renew_on_code) {
    this.cu_rolling_renew_on_code = cu_rolling_renew_on_code;
  }

  /**
   * cu_final_expiry_date is an unvalidated string, unlike final_expiry_date, whose getter applies
   * the dd/mm/yyyy rule. The two keys are independent, so either can hold a value the other lacks.
   */
  public String getCu_final_expiry_date() {
    return cu_final_expiry_date;
  }

  public void setCu_final_expiry_date(String cu_final_expiry_date) {
    this.cu_final_expiry_date = cu_final_expiry_date;
  }

  public String getCu_rolling_renewal_nb() {
    return cu_rolling_renewal_nb;
  }

  public void setCu_rolling_renewal_nb(String cu_rolling_renewal_nb) {
    this.cu_rolling_renewal_nb = cu_rolling_renewal_nb;
  }

  public String getCu_transfer_indicator() {
    return cu_transfer_indicator;
  }

  public void setCu_transfer_indicator(String cu_transfer_indicator) {
    this.cu_transfer_indicator = cu_transfer_indicator;
  }

  public String getCu_rolling_renewal_flag() {
    return cu_rolling_renewal_flag;
  }

  public void setCu_rolling_renewal_flag(String cu_rolling_renewal_flag) {
    this.cu_rolling_renewal_flag = cu_rolling_renewal_flag;
  }

  /**
   * tnx_id is the transaction identifier of this model, distinct from the bank-role *_tnx_id
   * fields. It is stored without any format check.
   */
  public String getTnx_id() {
    return tnx_id;
  }

  public void setTnx_id(String tnx_id) {
    this.tnx_id = tnx_id;
  }

  public String getCu_rolling_day_in_month() {
    return cu_rolling_day_in_month;
  }

  public void setCu_rolling_day_in_month(String cu_rolling_day_in_month) {
    this.cu_rolling_day_in_month = cu_rolling_day_in_month;
  }

  public String getCu_liab_amt() {
    return cu_liab_amt;
  }

  public void setCu_liab_amt(String cu_liab_amt) {
    this.cu_liab_amt = cu_liab_amt;
  }

  /**
   * The cu_ beneficiary reference has no length or character rule in this class. The plain
   * beneficiary_reference, further down, is limited to 16 characters of the extended set.
   */
  public String getCu_beneficiary_reference() {
    return cu_beneficiary_reference;
  }

  public void setCu_beneficiary_reference(String cu_beneficiary_reference) {
    this.cu_beneficiary_reference = cu_beneficiary_reference;
  }

  /**
   * Requires exactly six uppercase ASCII letters followed by two digits. "ABCDEF12" passes, while
   * "ABCDE123" and "abcdef12" fail. Unlike the bank identifier code rule there is no ^$ branch, so
   * an empty string fails; only null is left unchecked.
   */
  @Pattern(regexp = "^[A-Z]{6}\\d{2}$", message = "UI_BENEFICIARY_BEI_INVALID", groups = {
      GenericSizePattern.class})
  public String getCu_beneficiary_beiCode() {
    return cu_beneficiary_beiCode;
  }

  public void setCu_beneficiary_beiCode(String cu_beneficiary_beiCode) {
    this.cu_beneficiary_beiCode = cu_beneficiary_beiCode;
  }

  @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_CHARS", groups = {GenericSizePattern.class})
  @Size(max = 2, groups = {GenericSizePattern.class}, message = "MAX_SIZE_EXCEEDS")
  public String getCu_beneficiary_country() {
    return cu_beneficiary_country;
  }

  public void setCu_beneficiary_country(String cu_beneficiary_country) {
    this.cu_beneficiary_country = cu_beneficiary_country;
  }

  /**
   * Same rule as getCu_beneficiary_beiCode, applied to the snake_case key. Each key is validated
   * separately, so an invalid value under either one yields its own UI_BENEFICIARY_BEI_INVALID
   * violation.
   */
  @Pattern(regexp = "^[A-Z]{6}\\d{2}$", message = "UI_BENEFICIARY_BEI_INVALID", groups = {
      GenericSizePattern.class})
  public String getCu_beneficiary_bei_code() {
    return cu_beneficiary_bei_code;
  }

  public void setCu_beneficiary_bei_code(String cu_beneficiary_bei_code) {
    this.cu_beneficiary_bei_code = cu_beneficiary_bei_code;
  }

  public String getCu_beneficiary_objectData() {
    return cu_beneficiary_objectData;
  }

  public void setCu_beneficiary_objectData(String cu_beneficiary_objectData) {
    this.cu_beneficiary_objectData = cu_beneficiary_objectData;
  }

  /**
   * The beneficiary name and address fields of the cu_ side use the extended character set:
   * letters, digits, space, : , / ' ? . + ( ) - and backslash, up to 35 characters. A name like
   * "Smith & Sons" fails on the ampersand, and "Smith, Sons Ltd." passes.
   */
  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_name() {
    return cu_beneficiary_name;
  }

  public void setCu_beneficiary_name(String cu_beneficiary_name) {
    this.cu_beneficiary_name = cu_beneficiary_name;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_address_line_1() {
    return cu_beneficiary_address_line_1;
  }

  public void setCu_beneficiary_address_line_1(String cu_beneficiary_address_line_1) {
    this.cu_beneficiary_address_line_1 = cu_beneficiary_address_line_1;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_dom() {
    return cu_beneficiary_dom;
  }

  public void setCu_beneficiary_dom(String cu_beneficiary_dom) {
    this.cu_beneficiary_dom = cu_beneficiary_dom;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_address_line_2() {
    return cu_beneficiary_address_line_2;
  }

  public void setCu_beneficiary_address_line_2(String cu_beneficiary_address_line_2) {
    this.cu_beneficiary_address_line_2 = cu_beneficiary_address_line_2;
  }

  @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_beneficiary_address_line_4() {
    return cu_beneficiary_address_line_4;
  }

  public void setCu_beneficiary_address_line_4(String cu_beneficiary_address_line_4) {
    this.cu_beneficiary_address_line_4 = cu_beneficiary_address_line_4;
  }

  /**
   * Digits only, at most two. "5" and "05" pass, and so does "" because the * allows zero digits,
   * while "A1" and "123" fail. The renew_on_code getter further down has a different rule, exactly
   * two characters of any kind.
   */
  @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = {
      GenericSizePattern.class})
  @Size(max = 2, groups = {GenericSizePattern.class}, message = "MAX_SIZE_EXCEEDS")
  public String getCu_renew_on_code() {
    return cu_renew_on_code;
  }

  public void setCu_renew_on_code(String cu_renew_on_code) {
    this.cu_renew_on_code = cu_renew_on_code;
  }

  public String getCompany_id() {
    return company_id;
  }

  public void setCompany_id(String company_id) {
    this.company_id = company_id;
  }

  /**
   * The rolling renewal period and the processing bank identifiers pass through unchanged. Only
   * rolling_renew_for_period, without the cu_ prefix, is limited to digits.
   */
  public String getCu_rolling_renew_for_period() {
    return cu_rolling_renew_for_period;
  }

  public void setCu_rolling_renew_for_period(String cu_rolling_renew_for_period) {
    this.cu_rolling_renew_for_period = cu_rolling_renew_for_period;
  }

  public String getProcessing_bank_tnx_id() {
    return processing_bank_tnx_id;
  }

  public void setProcessing_bank_tnx_id(String processing_bank_tnx_id) {
    this.processing_bank_tnx_id = processing_bank_tnx_id;
  }

  public String getProcessing_bank_brch_code() {
    return processing_bank_brch_code;
  }

  public void setProcessing_bank_brch_code(String processing_bank_brch_code) {
    this.processing_bank_brch_code = processing_bank_brch_code;
  }

  public String getBrch_code() {
    return brch_code;
  }

  public void setBrch_code(String brch_code) {
    this.brch_code = brch_code;
  }

  /**
   * The confirmation charge code of the cu_ side is unvalidated here, whereas
   * cu_open_chrg_brn_by_code is held to at most two digits.
   */
  public String getCu_conf_chrg_brn_by_code() {
    return cu_conf_chrg_brn_by_code;
  }

  public void setCu_conf_chrg_brn_by_code(String cu_conf_chrg_brn_by_code) {
    this.cu_conf_chrg_brn_by_code = cu_conf_chrg_brn_by_code;
  }

  public String getCu_advise_renewal_days_nb() {
    return cu_advise_renewal_days_nb;
  }

  public void setCu_advise_renewal_days_nb(String cu_advise_renewal_days_nb) {
    this.cu_advise_renewal_days_nb = cu_advise_renewal_days_nb;
  }

  public String getCu_renewal_type() {
    return cu_renewal_type;
  }

  public void setCu_renewal_type(String cu_renewal_type) {
    this.cu_renewal_type = cu_renewal_type;
  }

  /**
   * The cu_ credit-available-with bank address fields use the word-and-space set with a
   * 35-character cap. The name getter right after carries no annotation, so a name of any length
   * or content is accepted while its address lines are checked.
   */
  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_dom() {
    return cu_credit_available_with_bank_dom;
  }

  public void setCu_credit_available_with_bank_dom(String cu_credit_available_with_bank_dom) {
    this.cu_credit_available_with_bank_dom = cu_credit_available_with_bank_dom;
  }

  public String getCu_credit_available_with_bank_name() {
    return cu_credit_available_with_bank_name;
  }

  public void setCu_credit_available_with_bank_name(String cu_credit_available_with_bank_name) {
    this.cu_credit_available_with_bank_name = cu_credit_available_with_bank_name;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_address_line_1() {
    return cu_credit_available_with_bank_address_line_1;
  }

  public void setCu_credit_available_with_bank_address_line_1(
      String cu_credit_available_with_bank_address_line_1) {
    this.cu_credit_available_with_bank_address_line_1 = cu_credit_available_with_bank_address_line_1;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_address_line_2() {
    return cu_credit_available_with_bank_address_line_2;
  }

  public void setCu_credit_available_with_bank_address_line_2(
      String cu_credit_available_with_bank_address_line_2) {
    this.cu_credit_available_with_bank_address_line_2 = cu_credit_available_with_bank_address_line_2;
  }

  /**
   * Same empty-or-bank-identifier-code rule as the other *_iso_code getters. For example,
   * "ABCDGB2LXXX" passes, "ABCDGB2LXX" fails because the optional suffix must be exactly three
   * characters, and "" passes.
   */
  @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
      GenericSizePattern.class})
  @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_iso_code() {
    return cu_credit_available_with_bank_iso_code;
  }

  public void setCu_credit_available_with_bank_iso_code(
      String cu_credit_available_with_bank_iso_code) {
    this.cu_credit_available_with_bank_iso_code = cu_credit_available_with_bank_iso_code;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getCu_credit_available_with_bank_address_line_4() {
    return cu_credit_available_with_bank_address_line_4;
  }

  public void setCu_credit_available_with_bank_address_line_4(
      String cu_credit_available_with_bank_address_line_4) {
    this.cu_credit_available_with_bank_address_line_4 = cu_credit_available_with_bank_address_line_4;
  }

  /**
   * The renewal period of the cu_ side is stored as text with no rule, unlike
   * rolling_renew_for_period.
   */
  public String getCu_renew_for_period() {
    return cu_renew_for_period;
  }

  public void setCu_renew_for_period(String cu_renew_for_period) {
    this.cu_renew_for_period = cu_renew_for_period;
  }

  /**
   * These getters validate the advisethru_* keys with the word-and-space set and 35 characters.
   * The advise_thru_* getters apply the same rule to their own separate fields, so each set of
   * keys is checked only against its own values.
   */
  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAdvisethru_bank_dom() {
    return advisethru_bank_dom;
  }

  public void setAdvisethru_bank_dom(String advisethru_bank_dom) {
    this.advisethru_bank_dom = advisethru_bank_dom;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAdvisethru_bank_name() {
    return advisethru_bank_name;
  }

  public void setAdvisethru_bank_name(String advisethru_bank_name) {
    this.advisethru_bank_name = advisethru_bank_name;
  }

  @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
      GenericSizePattern.class})
  @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class})
  public String getAdvisethru_bank_address_line_1() {
    return advisethru_bank_address_line_1;
  }


    @JsonProperty("bg_release_flag")
    private String bg_release_flag;

    public void setBg_release_flag(String bg_release_flag) {
        this.bg_release_flag = bg_release_flag;
    }

    /**
     * The abbreviated applicant name carries no rule in this class. The full applicant name below
     * is required and limited.
     */
    @JsonProperty("applicant_abbv_name")
    private String applicant_abbv_name;

    public String getApplicant_abbv_name() {
        return applicant_abbv_name;
    }

    public void setApplicant_abbv_name(String applicant_abbv_name) {
        this.applicant_abbv_name = applicant_abbv_name;
    }

    @JsonProperty("applicant_name")
    private String applicant_name;

    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getApplicant_name() {
        return applicant_name;
    }

    public void setApplicant_name(String applicant_name) {
        this.applicant_name = applicant_name;
    }

    @JsonProperty("applicant_address_line_1")
    private String applicant_address_line_1;

    /**
     * Required, like the applicant name, but limited to the narrower word-and-space set. "12 Main
     * Street" passes, while "12, Main St." fails here even though the same text would pass on
     * getApplicant_name.
     */
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getApplicant_address_line_1() {
        return applicant_address_line_1;
    }

    public void setApplicant_address_line_1(String applicant_address_line_1) {
        this.applicant_address_line_1 = applicant_address_line_1;
    }

    @JsonProperty("applicant_address_line_2")
    private String applicant_address_line_2;

    /**
     * Optional applicant address parts: null and "" pass, and any value present must be at most 35
     * word or whitespace characters.
     */
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getApplicant_address_line_2() {
        return applicant_address_line_2;
    }

    public void setApplicant_address_line_2(String applicant_address_line_2) {
        this.applicant_address_line_2 = applicant_address_line_2;
    }

    @JsonProperty("applicant_dom")
    private String applicant_dom;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getApplicant_dom() {
        return applicant_dom;
    }

    public void setApplicant_dom(String applicant_dom) {
        this.applicant_dom = applicant_dom;
    }

    @JsonProperty("applicant_address_line_4")
    private String applicant_address_line_4;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getApplicant_address_line_4() {
        return applicant_address_line_4;
    }

    public void setApplicant_address_line_4(String applicant_address_line_4) {
        this.applicant_address_line_4 = applicant_address_line_4;
    }

    @JsonProperty("applicant_country")
    private String applicant_country;

    @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = GenericSizePattern.class)
    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getApplicant_country() {
        return applicant_country;
    }

    public void setApplicant_country(String applicant_country) {
        this.applicant_country = applicant_country;
    }

    /**
     * The applicant reference is stored with no length or character rule in this class.
     */
    @JsonProperty("applicant_reference")
    private String applicant_reference;

    public String getApplicant_reference() {
        return applicant_reference;
    }

    public void setApplicant_reference(String applicant_reference) {
        this.applicant_reference = applicant_reference;
    }

    @JsonProperty("open_chrg_brn_by_code")
    private String open_chrg_brn_by_code;

    /**
     * Exactly two characters of any kind, with no pattern. "01" and "AB" pass, "" and "A" fail the
     * minimum, and null passes. The correspondent charge code below follows the same rule.
     */
    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getOpen_chrg_brn_by_code() {
        return open_chrg_brn_by_code;
    }

    public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
        this.open_chrg_brn_by_code = open_chrg_brn_by_code;
    }

    @JsonProperty("corr_chrg_brn_by_code")
    private String corr_chrg_brn_by_code;

    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getCorr_chrg_brn_by_code() {
        return corr_chrg_brn_by_code;
    }

    public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code) {
        this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
    }

    /**
     * The abbreviated beneficiary name has no rule, unlike the full beneficiary_name just below.
     */
    @JsonProperty("beneficiary_abbv_name")
    private String beneficiary_abbv_name;

    public String getBeneficiary_abbv_name() {
        return beneficiary_abbv_name;
    }

    public void setBeneficiary_abbv_name(String beneficiary_abbv_name) {
        this.beneficiary_abbv_name = beneficiary_abbv_name;
    }

    @JsonProperty("beneficiary_name")
    private String beneficiary_name;

    @Override
    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getBeneficiary_name() {
        return beneficiary_name;
    }

    /**
     * Writes the field declared in this class, which is the same field the overriding
     * getBeneficiary_name above returns and validates.
     */
    @Override
    public void setBeneficiary_name(String beneficiary_name) {
        this.beneficiary_name = beneficiary_name;
    }

    @JsonProperty("beneficiary_address_line_1")
    private String beneficiary_address_line_1;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @NotBlank(message = "REQUIRED_MSG", groups = GenericSizePattern.class)
    public String getBeneficiary_address_line_1() {
        return beneficiary_address_line_1;
    }

    public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
        this.beneficiary_address_line_1 = beneficiary_address_line_1;
    }

    @JsonProperty("beneficiary_address_line_2")
    private String beneficiary_address_line_2;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_address_line_2() {
        return beneficiary_address_line_2;
    }

    public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
        this.beneficiary_address_line_2 = beneficiary_address_line_2;
    }

    @JsonProperty("beneficiary_dom")
    private String beneficiary_dom;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_dom() {
        return beneficiary_dom;
    }

    public void setBeneficiary_dom(String beneficiary_dom) {
        this.beneficiary_dom = beneficiary_dom;
    }

    @JsonProperty("beneficiary_address_line_4")
    private String beneficiary_address_line_4;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_address_line_4() {
        return beneficiary_address_line_4;
    }

    public void setBeneficiary_address_line_4(String beneficiary_address_line_4) {
        this.beneficiary_address_line_4 = beneficiary_address_line_4;
    }

    @JsonProperty("beneficiary_country")
    private String beneficiary_country;

    /**
     * Optional, but when present it must be exactly two uppercase letters. Here the pattern
     * failure is reported as INVALID_REGEX_SPECL_CHARACTERS, whereas the applicant country reports
     * INVALID_ALPHABETIC_CHARACTERS for the same pattern.
     */
    @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(min = 2, max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getBeneficiary_country() {
        return beneficiary_country;
    }

    public void setBeneficiary_country(String beneficiary_country) {
        this.beneficiary_country = beneficiary_country;
    }

    @JsonProperty("beneficiary_reference")
    private String beneficiary_reference;

    /**
     * Up to 16 characters from the extended set. "PO-2024/17" passes on both rules, and a
     * 17-character reference fails only the size rule.
     */
    @Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    public String getBeneficiary_reference() {
        return beneficiary_reference;
    }

    public void setBeneficiary_reference(String beneficiary_reference) {
        this.beneficiary_reference = beneficiary_reference;
    }

    @JsonProperty("contact_name")
    private String contact_name;

    /**
     * The contact fields use the word-and-space set. A size failure here is reported under a
     * contact-specific key instead of MAX_SIZE_EXCEEDS, while a pattern failure still uses the
     * general INVALID_REGEX_SPECL_CHARACTERS key.
     */
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_DETAIL_NAME_INVALID", groups = GenericSizePattern.class)
    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    @JsonProperty("contact_address_line_1")
    private String contact_address_line_1;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_address_line_1() {
        return contact_address_line_1;
    }

    public void setContact_address_line_1(String contact_address_line_1) {
        this.contact_address_line_1 = contact_address_line_1;
    }

    @JsonProperty("contact_address_line_2")
    private String contact_address_line_2;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_address_line_2() {
        return contact_address_line_2;
    }

    public void setContact_address_line_2(String contact_address_line_2) {
        this.contact_address_line_2 = contact_address_line_2;
    }

    @JsonProperty("contact_address_line_4")
    private String contact_address_line_4;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_address_line_4() {
        return contact_address_line_4;
    }

    public void setContact_address_line_4(String contact_address_line_4) {
        this.contact_address_line_4 = contact_address_line_4;
    }

    @JsonProperty("contact_dom")
    private String contact_dom;

    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "UI_BENEFICIARY_CONTACT_ADDRESS_LINE1_INVALID", groups = GenericSizePattern.class)
    public String getContact_dom() {
        return contact_dom;
    }

    public void setContact_dom(String contact_dom) {
        this.contact_dom = contact_dom;
    }

    @JsonProperty("contact_country")
    private String contact_country;

    /**
     * Allows up to two word characters, so "GB", "g1" and "" all pass and "G-" fails. This rule
     * does not require uppercase letters, unlike the beneficiary and applicant country getters.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 2, message = "XSL_TRANSACTIONDETAILS_ISSUING_BANK", groups = GenericSizePattern.class)
    public String getContact_country() {
        return contact_country;
    }

    public void setContact_country(String contact_country) {
        this.contact_country = contact_country;
    }

    @JsonProperty("contract_ref")
    private String contract_ref;

    /**
     * Up to 16 word characters with no spaces or punctuation. "PO12345" passes, while "PO 12345"
     * and "PO-12345" fail the pattern. A 17-character reference reports INVALID_SUB_TXN_TYPE_SIZE.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 16, groups = GenericSizePattern.class, message = "INVALID_SUB_TXN_TYPE_SIZE")
    public String getContract_ref() {
        return contract_ref;
    }

    public void setContract_ref(String contract_ref) {
        this.contract_ref = contract_ref;
    }

    /**
     * Traces of the date rule on the getter below: "15/03/2024" passes the 01-28 branch, and
     * "31/12/1999" passes the 31-day-month branch. "31/04/2024" fails because April appears only
     * with 29 or 30, and "30/02/2024" fails because February appears only with 01-28 or in the
     * separate 29/02 branch. The year must start with 19 or 20-99, so "01/01/1899" fails, and ""
     * passes.
     */
    @JsonProperty("contract_date")
    private String contract_date;

    // Empty, or a valid dd/mm/yyyy date (leap years checked for 29/02)
    @Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
    @Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
    public String getContract_date() {
        return contract_date;
    }

    public void setContract_date(String contract_date) {
        this.contract_date = contract_date;
    }

    @JsonProperty("contract_amt")
    private String contract_amt;

    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
    @Size(max = 13, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
    public String getContract_amt() {
        return contract_amt;
    }

    public void setContract_amt(String contract_amt) {
        this.contract_amt = contract_amt;
    }

    @JsonProperty("contract_cur_code")
    private String contract_cur_code;

    /**
     * Up to three word characters, so "USD" passes, and so do "us" and "1_2". Currency validity is
     * not checked here, unlike cu_cur_code and net_exposure_cur_code, which use the Currency
     * constraint.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getContract_cur_code() {
        return contract_cur_code;
    }

    public void setContract_cur_code(String contract_cur_code) {
        this.contract_cur_code = contract_cur_code;
    }

    @JsonProperty("contract_pct")
    private String contract_pct;

    /**
     * Digits only, at most three, so "0" to "999" and "" pass. The digit count is the only limit
     * applied, and "150" is accepted.
     */
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = GenericSizePattern.class)
    @Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getContract_pct() {
        return contract_pct;
    }

    public void setContract_pct(String contract_pct) {
        this.contract_pct = contract_pct;
    }

    @JsonProperty("text_language")
    private String text_language;

    /**
     * The text language code is capped at two characters of any kind, with no pattern.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getText_language() {
        return text_language;
    }

    public void setText_language(String text_language) {
        this.text_language = text_language;
    }

    @JsonProperty("text_language_other")
    private String text_language_other;

    /**
     * \d is already part of \w, so this allows only ASCII letters, digits and underscore, up to
     * 35. "Portuguese" passes, while "Brazilian Portuguese" fails on the space.
     */
    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getText_language_other() {
        return text_language_other;
    }

    public void setText_language_other(String text_language_other) {
        this.text_language_other = text_language_other;
    }

    /**
     * The guarantee type fields and bg_text_details_code are stored with no rule in this class.
     */
    @JsonProperty("guarantee_type_name")
    private String guarantee_type_name;

    public String getGuarantee_type_name() {
        return guarantee_type_name;
    }

    public void setGuarantee_type_name(String guarantee_type_name) {
        this.guarantee_type_name = guarantee_type_name;
    }

    @JsonProperty("guarantee_type_company_id")
    private String guarantee_type_company_id;

    public String getGuarantee_type_company_id() {
        return guarantee_type_company_id;
    }

    public void setGuarantee_type_company_id(String guarantee_type_company_id) {
        this.guarantee_type_company_id = guarantee_type_company_id;
    }

    @JsonProperty("bg_text_details_code")
    private String bg_text_details_code;

    public String getBg_text_details_code() {
        return bg_text_details_code;
    }

    public void setBg_text_details_code(String bg_text_details_code) {
        this.bg_text_details_code = bg_text_details_code;
    }

    @JsonProperty("for_account")
    private String for_account;

    /**
     * Exactly one uppercase letter. "A" passes, while "" fails both rules, "a" fails the pattern,
     * and null passes.
     */
    @Pattern(regexp = "^[A-Z]$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
    @Size(min = 1, max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getFor_account() {
        return for_account;
    }

    public void setFor_account(String for_account) {
        this.for_account = for_account;
    }

    /**
     * The confirmation request and character commitment values carry no format rule here.
     */
    @JsonProperty("adv_bank_conf_req")
    private String adv_bank_conf_req;

    public String getAdv_bank_conf_req() {
        return adv_bank_conf_req;
    }

    public void setAdv_bank_conf_req(String adv_bank_conf_req) {
        this.adv_bank_conf_req = adv_bank_conf_req;
    }

    @JsonProperty("character_commitment")
    private String character_commitment;

    public String getCharacter_commitment() {
        return character_commitment;
    }

    public void setCharacter_commitment(String character_commitment) {
        this.character_commitment = character_commitment;
    }

    @JsonProperty("delivery_to")
    private String delivery_to;

    /**
     * At most two word characters. "01" and "" pass, while "0-" fails. delivery_to_other below
     * holds free text for a value outside these codes.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getDelivery_to() {
        return delivery_to;
    }

    public void setDelivery_to(String delivery_to) {
        this.delivery_to = delivery_to;
    }

    @JsonProperty("delivery_to_other")
    private String delivery_to_other;

    /**
     * Same extended set and 35-character cap as the beneficiary name, but a failure is reported as
     * INVALID_REGEX_CHARACTERS, not INVALID_REGEX_SPECL_CHARACTERS. A client that matches on
     * message keys must expect both keys for this one pattern.
     */
    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getDelivery_to_other() {
        return delivery_to_other;
    }

    public void setDelivery_to_other(String delivery_to_other) {
        this.delivery_to_other = delivery_to_other;
    }

    @JsonProperty("alt_applicant_flag")
    private String alt_applicant_flag;

    /**
     * At most one word character. "Y", "N" and "" pass, while "-" fails the pattern and "YN" fails
     * the size.
     */
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getAlt_applicant_flag() {
        return alt_applicant_flag;
    }

    public void setAlt_applicant_flag(String alt_applicant_flag) {
        this.alt_applicant_flag = alt_applicant_flag;
    }

    @JsonProperty("alt_applicant_name")
    private String alt_applicant_name;

    @Pattern(regexp = "^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message = "INVALID_REGEX_CHARACTERS", groups = GenericSizePattern.class)
    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
    public String getAlt_applicant_name() {
        return alt_applicant_name;
    }

    public void setAlt_applicant_name(String alt_applicant_name) {
        this.alt_applicant_name = alt_applicant_name;
    }


	/**
	 * The following fields are declared together ahead of their accessors. Their constraints sit
	 * on the getters that follow the field block, not on the fields.
	 */
	@JsonProperty("alt_applicant_address_line_1")
	private String alt_applicant_address_line_1;

	@JsonProperty("alt_applicant_address_line_2")
	private String alt_applicant_address_line_2;

	@JsonProperty("alt_applicant_address_line_4")
	private String alt_applicant_address_line_4;

	@JsonProperty("alt_applicant_dom")
	private String alt_applicant_dom;

	@JsonProperty("alt_applicant_country")
	private String alt_applicant_country;

	/**
	 * consortium is a single uppercase letter, and consortium_details is free text of up to 140
	 * word or whitespace characters. Both rules are declared on the getters below.
	 */
	@JsonProperty("consortium")
	private String consortium;

	@JsonProperty("consortium_details")
	private String consortium_details;

	/**
	 * Net exposure currency and amount. The getters apply the Currency constraint and the amount
	 * pattern, while the cu_net_exposure_* pair further down has no rule in this class.
	 */
	@JsonProperty("net_exposure_cur_code")
	private String net_exposure_cur_code;

	@JsonProperty("net_exposure_amt")
	private String net_exposure_amt;

	@JsonProperty("delivery_channel")
	private String delivery_channel;

	@JsonProperty("provisional_status")
	private String provisional_status;

	@JsonProperty("lead_bank_flag")
	private String lead_bank_flag;

	/**
	 * Renewal settings without the cu_ prefix. Their rules on the getters range from none
	 * (renew_flag) to exactly two characters (renew_on_code) and digits only (renew_for_nb).
	 */
	@JsonProperty("renew_flag")
	private String renew_flag;

	@JsonProperty("renew_on_code")
	private String renew_on_code;

	@JsonProperty("renewal_calendar_date")
	private String renewal_calendar_date;

	@JsonProperty("renew_for_nb")
	private String renew_for_nb;

	@JsonProperty("renew_for_period")
	private String renew_for_period;

	@JsonProperty("advise_renewal_flag")
	private String advise_renewal_flag;

	@JsonProperty("advise_renewal_days_nb")
	private String advise_renewal_days_nb;

	@JsonProperty("rolling_renewal_flag")
	private String rolling_renewal_flag;

	@JsonProperty("rolling_renewal_nb")
	private String rolling_renewal_nb;

	@JsonProperty("rolling_cancellation_days")
	private String rolling_cancellation_days;

	@JsonProperty("renew_amt_code")
	private String renew_amt_code;

	@JsonProperty("final_expiry_date")
	private String final_expiry_date;

	/**
	 * The claim currency, amount, reference and presentation date are stored with no rule in this
	 * class, not even the amount or date patterns used elsewhere.
	 */
	@JsonProperty("claim_cur_code")
	private String claim_cur_code;

	@JsonProperty("claim_amt")
	private String claim_amt;

	@JsonProperty("claim_reference")
	private String claim_reference;

	@JsonProperty("claim_present_date")
	private String claim_present_date;

	@JsonProperty("doc_ref_no")
	private String doc_ref_no;

	@JsonProperty("rolling_day_in_month")
	private String rolling_day_in_month;

	@JsonProperty("rolling_renew_on_code")
	private String rolling_renew_on_code;

	@JsonProperty("rolling_renew_for_nb")
	private String rolling_renew_for_nb;

	@JsonProperty("rolling_renew_for_period")
	private String rolling_renew_for_period;

	@JsonProperty("projected_expiry_date")
	private String projected_expiry_date;

	@JsonProperty("contract_narrative")
	private String contract_narrative;

	@JsonProperty("tender_expiry_date")
	private String tender_expiry_date;

	@JsonProperty("bg_available_amt")
	private String bg_available_amt;

	@JsonProperty("issuing_bank_type_code")
	private String issuing_bank_type_code;

	@JsonProperty("narrative_additional_instructions")
	private String narrative_additional_instructions;

	@JsonProperty("bo_comment")
	private String bo_comment;

	@JsonProperty("free_format_text")
	private String free_format_text;

	@JsonProperty("amd_details")
	private String amd_details;

	@JsonProperty("bg_document")
	private String bg_document;

	@JsonProperty("return_comments")
	private String return_comments;

	/**
	 * The JSON key is spelled transfer_indiator and must be sent that way to bind. It is
	 * independent of cu_transfer_indicator.
	 */
	@JsonProperty("transfer_indiator")
	private String transfer_indiator;

	@JsonProperty("additional_cust_ref")
	private String additional_cust_ref;

	@JsonProperty("purpose")
	private String purpose;

	@JsonProperty("approx_expiry_date")
	private String approx_expiry_date;

	/**
	 * The alternate applicant address uses the word-and-space set with 35 characters and reports
	 * INVALID_REGEX_CHARACTERS on a pattern failure. Commas and periods are rejected, as they are
	 * for the applicant's own address lines.
	 */
	@Pattern(regexp="^[\\w\\s]*$", message="INVALID_REGEX_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getAlt_applicant_address_line_1() {
		return alt_applicant_address_line_1;
	}

	public void setAlt_applicant_address_line_1(String alt_applicant_address_line_1) {
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}

	@Pattern(regexp="^[\\w\\s]*$", message="INVALID_REGEX_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getAlt_applicant_address_line_2() {
		return alt_applicant_address_line_2;
	}

	public void setAlt_applicant_address_line_2(String alt_applicant_address_line_2) {
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}

	@Pattern(regexp="^[\\w\\s]*$", message="INVALID_REGEX_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getAlt_applicant_address_line_4() {
		return alt_applicant_address_line_4;
	}

	public void setAlt_applicant_address_line_4(String alt_applicant_address_line_4) {
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}

	@Pattern(regexp="^[\\w\\s]*$", message="INVALID_REGEX_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getAlt_applicant_dom() {
		return alt_applicant_dom;
	}

	public void setAlt_applicant_dom(String alt_applicant_dom) {
		this.alt_applicant_dom = alt_applicant_dom;
	}

	/**
	 * Optional, but exactly two uppercase letters when present. An empty string fails both rules,
	 * so an absent country must be null.
	 */
	@Pattern(regexp="^[A-Z]{2}$", message="INVALID_REGEX_SPECL_CHARACTERS", groups={GenericSizePattern.class})
	@Size(min=2, max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getAlt_applicant_country() {
		return alt_applicant_country;
	}

	public void setAlt_applicant_country(String alt_applicant_country) {
		this.alt_applicant_country = alt_applicant_country;
	}

	@Pattern(regexp="^[A-Z]$", message="INVALID_ALPHABETIC_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=1, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getConsortium() {
		return consortium;
	}

	public void setConsortium(String consortium) {
		this.consortium = consortium;
	}

	/**
	 * Up to 140 letters, digits, underscores or whitespace characters. "Lead Bank A and Bank B"
	 * passes, while "Bank A, Bank B" fails on the comma.
	 */
	@Pattern(regexp="^[\\w\\s]*$", message="INVALID_REGEX_SPECL_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=140, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getConsortium_details() {
		return consortium_details;
	}

	public void setConsortium_details(String consortium_details) {
		this.consortium_details = consortium_details;
	}

	/**
	 * The project's Currency constraint is applied along with a three-character cap. Both run, so
	 * a four-character value gets a size violation plus whatever the Currency check reports.
	 */
	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	@Currency(message="INVALID_CURRENCY", groups={GenericSizePattern.class})
	public String getNet_exposure_cur_code() {
		return net_exposure_cur_code;
	}

	public void setNet_exposure_cur_code(String net_exposure_cur_code) {
		this.net_exposure_cur_code = net_exposure_cur_code;
	}

	
	/**
	 * Same amount rule as contract_amt. "250000" and "0.125" pass, "0.1250" fails on its fourth
	 * decimal, and "-5" fails because signs are not allowed. The size cap of 13 is stricter than
	 * the 15 integer digits the pattern permits.
	 */
	@Pattern(regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message="INVALID_FORMAT_AMOUNT", groups={GenericSizePattern.class})
	@Size(max=13, message="INVALID_AMOUNT_LENGTH", groups={GenericSizePattern.class})
	public String getNet_exposure_amt() {
		return net_exposure_amt;
	}

	public void setNet_exposure_amt(String net_exposure_amt) {
		this.net_exposure_amt = net_exposure_amt;
	}

	/**
	 * These overrides expose this class's delivery_channel field through the inherited accessor
	 * signature. No constraint is attached here.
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
	 * A single uppercase letter. "" and lowercase values fail, and null passes.
	 */
	@Pattern(regexp="^[A-Z]$", message="INVALID_ALPHABETIC_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=1, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getProvisional_status() {
		return provisional_status;
	}

	public void setProvisional_status(String provisional_status) {
		this.provisional_status = provisional_status;
	}

	/**
	 * Lead bank and renew flags pass through with no rule, unlike advise_renewal_flag, which must
	 * be one uppercase letter.
	 */
	public String getLead_bank_flag() {
		return lead_bank_flag;
	}

	public void setLead_bank_flag(String lead_bank_flag) {
		this.lead_bank_flag = lead_bank_flag;
	}

	public String getRenew_flag() {
		return renew_flag;
	}

	public void setRenew_flag(String renew_flag) {
		this.renew_flag = renew_flag;
	}

	
	/**
	 * Exactly two characters of any kind. "01" and "AB" pass, while "1" and "" fail. This differs
	 * from cu_renew_on_code, which allows only up to two digits.
	 */
	@Size(min=2, max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRenew_on_code() {
		return renew_on_code;
	}

	public void setRenew_on_code(String renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups={GenericSizePattern.class})
	@Size(max=10, message="INVALID_DATE_LENGTH", groups={GenericSizePattern.class})
	public String getRenewal_calendar_date() {
		return renewal_calendar_date;
	}

	public void setRenewal_calendar_date(String renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	/**
	 * Up to three digits. "12" passes, "1a" fails the pattern, and "1000" fails the size.
	 */
	@Pattern(regexp="^[\\d]*$", message="ONLY_NUMERIC_VALUE_ALLOWED", groups={GenericSizePattern.class})
	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRenew_for_nb() {
		return renew_for_nb;
	}

	public void setRenew_for_nb(String renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}

	public String getRenew_for_period() {
		return renew_for_period;
	}

	public void setRenew_for_period(String renew_for_period) {
		this.renew_for_period = renew_for_period;
	}

	/**
	 * One uppercase letter, so "Y" passes while "" and "y" fail. A size violation would come with
	 * an empty message string, since that is the message given.
	 */
	@Pattern(regexp="^[A-Z]$", message="INVALID_ALPHABETIC_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=1, message="", groups={GenericSizePattern.class})
	public String getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}

	public void setAdvise_renewal_flag(String advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

	/**
	 * The advise renewal day count, rolling cancellation days and rolling renewal period each
	 * allow up to three digits, with "" accepted.
	 */
	@Pattern(regexp="^[\\d]*$", message="ONLY_NUMERIC_VALUE_ALLOWED", groups={GenericSizePattern.class})
	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getAdvise_renewal_days_nb() {
		return advise_renewal_days_nb;
	}

	public void setAdvise_renewal_days_nb(String advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	public String getRolling_renewal_flag() {
		return rolling_renewal_flag;
	}

	public void setRolling_renewal_flag(String rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	public String getRolling_renewal_nb() {
		return rolling_renewal_nb;
	}

	public void setRolling_renewal_nb(String rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	@Pattern(regexp="^[\\d]*$", message="ONLY_NUMERIC_VALUE_ALLOWED", groups={GenericSizePattern.class})
	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRolling_cancellation_days() {
		return rolling_cancellation_days;
	}

	public void setRolling_cancellation_days(String rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	/**
	 * Exactly two characters, so the empty string is rejected and null is not. The content of the
	 * two characters is unchecked.
	 */
	@Size(min=2, max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRenew_amt_code() {
		return renew_amt_code;
	}

	public void setRenew_amt_code(String renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	/**
	 * Same dd/mm/yyyy rule as renewal_calendar_date. "31/01/2030" passes, while "31/1/2030" fails
	 * because month and day need two digits each.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups={GenericSizePattern.class})
	@Size(max=10, message="INVALID_DATE_LENGTH", groups={GenericSizePattern.class})
	public String getFinal_expiry_date() {
		return final_expiry_date;
	}

	public void setFinal_expiry_date(String final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}

	/**
	 * The claim accessors store and return the raw strings, and none of them is validated in this
	 * class.
	 */
	public String getClaim_cur_code() {
		return claim_cur_code;
	}

	public void setClaim_cur_code(String claim_cur_code) {
		this.claim_cur_code = claim_cur_code;
	}

	public String getClaim_amt() {
		return claim_amt;
	}

	public void setClaim_amt(String claim_amt) {
		this.claim_amt = claim_amt;
	}

	public String getClaim_reference() {
		return claim_reference;
	}

	public void setClaim_reference(String claim_reference) {
		this.claim_reference = claim_reference;
	}

	public String getClaim_present_date() {
		return claim_present_date;
	}

	public void setClaim_present_date(String claim_present_date) {
		this.claim_present_date = claim_present_date;
	}

	public String getDoc_ref_no() {
		return doc_ref_no;
	}

	public void setDoc_ref_no(String doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}

	/**
	 * Only the form is checked: up to two digits, so "7", "07", "31" and "" all pass, and "1st"
	 * fails the pattern.
	 */
	@Pattern(regexp="^[\\d]*$", message="ONLY_NUMERIC_VALUE_ALLOWED", groups={GenericSizePattern.class})
	@Size(max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRolling_day_in_month() {
		return rolling_day_in_month;
	}

	public void setRolling_day_in_month(String rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}

	/**
	 * The rolling renew-on code and rolling renew count carry no rule in this class, unlike
	 * rolling_renew_for_period right after.
	 */
	public String getRolling_renew_on_code() {
		return rolling_renew_on_code;
	}

	public void setRolling_renew_on_code(String rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}

	public String getRolling_renew_for_nb() {
		return rolling_renew_for_nb;
	}

	public void setRolling_renew_for_nb(String rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}

	/**
	 * Up to three digits. Note that renew_for_period and cu_rolling_renew_for_period have no such
	 * rule in this class.
	 */
	@Pattern(regexp="^[\\d]*$", message="ONLY_NUMERIC_VALUE_ALLOWED", groups={GenericSizePattern.class})
	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRolling_renew_for_period() {
		return rolling_renew_for_period;
	}

	public void setRolling_renew_for_period(String rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}

	public String getProjected_expiry_date() {
		return projected_expiry_date;
	}

	public void setProjected_expiry_date(String projected_expiry_date) {
		this.projected_expiry_date = projected_expiry_date;
	}

	/**
	 * The contract narrative is limited to 35 characters of the extended set, so a longer
	 * narrative fails with MAX_SIZE_EXCEEDS.
	 */
	@Pattern(regexp="^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message="INVALID_REGEX_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getContract_narrative() {
		return contract_narrative;
	}

	public void setContract_narrative(String contract_narrative) {
		this.contract_narrative = contract_narrative;
	}

	public String getTender_expiry_date() {
		return tender_expiry_date;
	}

	public void setTender_expiry_date(String tender_expiry_date) {
		this.tender_expiry_date = tender_expiry_date;
	}

	public String getBg_available_amt() {
		return bg_available_amt;
	}

	public void setBg_available_amt(String bg_available_amt) {
		this.bg_available_amt = bg_available_amt;
	}

	/**
	 * The issuing bank type code is capped at two characters with no pattern.
	 */
	@Size(max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getIssuing_bank_type_code() {
		return issuing_bank_type_code;
	}

	public void setIssuing_bank_type_code(String issuing_bank_type_code) {
		this.issuing_bank_type_code = issuing_bank_type_code;
	}

	/**
	 * These text fields, from additional instructions through return comments, have no size or
	 * character rule in this class.
	 */
	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public void setNarrative_additional_instructions(String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	public String getBo_comment() {
		return bo_comment;
	}

	public void setBo_comment(String bo_comment) {
		this.bo_comment = bo_comment;
	}

	/**
	 * Overrides an inherited accessor and adds a 210-character cap with the extended set.
	 * Multi-sentence text with commas and periods passes, while a semicolon or an ampersand fails
	 * the pattern.
	 */
	@Override
	@Pattern(regexp="^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message="INVALID_REGEX_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=210, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getFree_format_text() {
		return free_format_text;
	}

	@Override
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}

	public String getAmd_details() {
		return amd_details;
	}

	public void setAmd_details(String amd_details) {
		this.amd_details = amd_details;
	}

	public String getBg_document() {
		return bg_document;
	}

	public void setBg_document(String bg_document) {
		this.bg_document = bg_document;
	}

	public String getReturn_comments() {
		return return_comments;
	}

	public void setReturn_comments(String return_comments) {
		this.return_comments = return_comments;
	}

	public String getTransfer_indiator() {
		return transfer_indiator;
	}

	public void setTransfer_indiator(String transfer_indiator) {
		this.transfer_indiator = transfer_indiator;
	}

	/**
	 * Up to 16 characters of the extended set. "REF/2024-07" passes, and a 17-character reference
	 * fails on size alone.
	 */
	@Size(max=16, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	@Pattern(regexp="^[a-zA-Z0-9 :\\,\\/'?.+()\\\\r\\\\n-]*$", message="INVALID_REGEX_CHARACTERS", groups={GenericSizePattern.class})
	public String getAdditional_cust_ref() {
		return additional_cust_ref;
	}

	public void setAdditional_cust_ref(String additional_cust_ref) {
		this.additional_cust_ref = additional_cust_ref;
	}

	@Size(min=2, max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	@NotBlank(message="REQUIRED_MSG", groups={GenericSizePattern.class})
	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	
	/**
	 * Same empty-or-dd/mm/yyyy rule as the other validated dates. "01/13/2025" fails because the
	 * month group allows only 01 to 12.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups={GenericSizePattern.class})
	@Size(max=10, message="INVALID_DATE_LENGTH", groups={GenericSizePattern.class})
	public String getApprox_expiry_date() {
		return approx_expiry_date;
	}

	public void setApprox_expiry_date(String approx_expiry_date) {
		this.approx_expiry_date = approx_expiry_date;
	}


	/**
	 * These issuing bank address parts and iso code are validated by the getters below.
	 * issuing_bank_name and issuing_bank_address_line_1, declared later in the class, are not.
	 */
	@JsonProperty("issuing_bank_address_line_2")
	private String issuing_bank_address_line_2;

	@JsonProperty("issuing_bank_dom")
	private String issuing_bank_dom;

	@JsonProperty("issuing_bank_address_line_4")
	private String issuing_bank_address_line_4;

	@JsonProperty("issuing_bank_iso_code")
	private String issuing_bank_iso_code;

	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_address_line_2() {
		return issuing_bank_address_line_2;
	}

	
	public void setIssuing_bank_address_line_2(String issuing_bank_address_line_2) {
		this.issuing_bank_address_line_2 = issuing_bank_address_line_2;
	}

	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_dom() {
		return issuing_bank_dom;
	}

	
	public void setIssuing_bank_dom(String issuing_bank_dom) {
		this.issuing_bank_dom = issuing_bank_dom;
	}

	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_address_line_4() {
		return issuing_bank_address_line_4;
	}

	
	public void setIssuing_bank_address_line_4(String issuing_bank_address_line_4) {
		this.issuing_bank_address_line_4 = issuing_bank_address_line_4;
	}

	/**
	 * Empty or bank-identifier-code shape, capped at 11. Lowercase such as "abcdgb2l" fails, since
	 * every class in the pattern is uppercase.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getIssuing_bank_iso_code() {
		return issuing_bank_iso_code;
	}

	
	public void setIssuing_bank_iso_code(String issuing_bank_iso_code) {
		this.issuing_bank_iso_code = issuing_bank_iso_code;
	}

	/**
	 * The confirming bank fields: all name and address getters below use the word-and-space set
	 * with 35 characters, and the iso code getter carries no rule.
	 */
	@JsonProperty("confirming_bank_name")
	private String confirming_bank_name;

	@JsonProperty("confirming_bank_abbv_name")
	private String confirming_bank_abbv_name;

	@JsonProperty("confirming_bank_address_line_1")
	private String confirming_bank_address_line_1;

	@JsonProperty("confirming_bank_address_line_2")
	private String confirming_bank_address_line_2;

	@JsonProperty("confirming_bank_dom")
	private String confirming_bank_dom;

	@JsonProperty("confirming_bank_address_line_4")
	private String confirming_bank_address_line_4;

	@JsonProperty("confirming_bank_iso_code")
	private String confirming_bank_iso_code;

	
	/**
	 * Bank names here use the narrower word-and-space set, so "St. Mary Bank" fails on the period
	 * and "Smith & Co" fails on the ampersand, even though beneficiary and applicant names accept
	 * the period.
	 */
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_name() {
		return confirming_bank_name;
	}

	
	public void setConfirming_bank_name(String confirming_bank_name) {
		this.confirming_bank_name = confirming_bank_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_abbv_name() {
		return confirming_bank_abbv_name;
	}

	
	public void setConfirming_bank_abbv_name(String confirming_bank_abbv_name) {
		this.confirming_bank_abbv_name = confirming_bank_abbv_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_address_line_1() {
		return confirming_bank_address_line_1;
	}

	
	public void setConfirming_bank_address_line_1(String confirming_bank_address_line_1) {
		this.confirming_bank_address_line_1 = confirming_bank_address_line_1;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_address_line_2() {
		return confirming_bank_address_line_2;
	}

	
	public void setConfirming_bank_address_line_2(String confirming_bank_address_line_2) {
		this.confirming_bank_address_line_2 = confirming_bank_address_line_2;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_dom() {
		return confirming_bank_dom;
	}

	
	public void setConfirming_bank_dom(String confirming_bank_dom) {
		this.confirming_bank_dom = confirming_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getConfirming_bank_address_line_4() {
		return confirming_bank_address_line_4;
	}

	
	public void setConfirming_bank_address_line_4(String confirming_bank_address_line_4) {
		this.confirming_bank_address_line_4 = confirming_bank_address_line_4;
	}

	
	/**
	 * No rule is attached to the confirming bank iso code in this class, so any string passes. The
	 * advising and processing bank codes are held to the identifier code pattern.
	 */
	public String getConfirming_bank_iso_code() {
		return confirming_bank_iso_code;
	}

	
	public void setConfirming_bank_iso_code(String confirming_bank_iso_code) {
		this.confirming_bank_iso_code = confirming_bank_iso_code;
	}

	/**
	 * The advising bank fields. The name and address getters below use the word-and-space rule,
	 * the abbreviated name has no rule, and the iso code must be empty or a bank identifier code.
	 */
	@JsonProperty("advising_bank_name")
	private String advising_bank_name;

	@JsonProperty("advising_bank_abbv_name")
	private String advising_bank_abbv_name;

	@JsonProperty("advising_bank_address_line_1")
	private String advising_bank_address_line_1;

	@JsonProperty("advising_bank_address_line_2")
	private String advising_bank_address_line_2;

	@JsonProperty("advising_bank_dom")
	private String advising_bank_dom;

	@JsonProperty("advising_bank_address_line_4")
	private String advising_bank_address_line_4;

	@JsonProperty("advising_bank_iso_code")
	private String advising_bank_iso_code;

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_name() {
		return advising_bank_name;
	}

	
	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}

	
	public String getAdvising_bank_abbv_name() {
		return advising_bank_abbv_name;
	}

	
	public void setAdvising_bank_abbv_name(String advising_bank_abbv_name) {
		this.advising_bank_abbv_name = advising_bank_abbv_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_address_line_1() {
		return advising_bank_address_line_1;
	}

	
	public void setAdvising_bank_address_line_1(String advising_bank_address_line_1) {
		this.advising_bank_address_line_1 = advising_bank_address_line_1;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_address_line_2() {
		return advising_bank_address_line_2;
	}

	
	public void setAdvising_bank_address_line_2(String advising_bank_address_line_2) {
		this.advising_bank_address_line_2 = advising_bank_address_line_2;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_dom() {
		return advising_bank_dom;
	}

	
	public void setAdvising_bank_dom(String advising_bank_dom) {
		this.advising_bank_dom = advising_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_address_line_4() {
		return advising_bank_address_line_4;
	}

	
	public void setAdvising_bank_address_line_4(String advising_bank_address_line_4) {
		this.advising_bank_address_line_4 = advising_bank_address_line_4;
	}

	
	/**
	 * Validates advising_bank_iso_code. advising_bank_address_iso_code is a separate key with its
	 * own identical check, and neither getter reads the other's field.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvising_bank_iso_code() {
		return advising_bank_iso_code;
	}

	
	public void setAdvising_bank_iso_code(String advising_bank_iso_code) {
		this.advising_bank_iso_code = advising_bank_iso_code;
	}

	/**
	 * advise_thru_bank_* keys with separate fields, distinct from the advisethru_bank_* set
	 * declared near the top of the class.
	 */
	@JsonProperty("advise_thru_bank_name")
	private String advise_thru_bank_name;

	@JsonProperty("advise_thru_bank_abbv_name")
	private String advise_thru_bank_abbv_name;

	@JsonProperty("advise_thru_bank_address_line_1")
	private String advise_thru_bank_address_line_1;

	@JsonProperty("advise_thru_bank_address_line_2")
	private String advise_thru_bank_address_line_2;

	@JsonProperty("advise_thru_bank_dom")
	private String advise_thru_bank_dom;

	@JsonProperty("advise_thru_bank_address_line_4")
	private String advise_thru_bank_address_line_4;

	@JsonProperty("advise_thru_bank_iso_code")
	private String advise_thru_bank_iso_code;

	/**
	 * Overrides an inherited getter, so code using the supertype reads this field. Constraints
	 * here are cumulative with any on the overridden method.
	 */
	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_name() {
		return advise_thru_bank_name;
	}

	@Override
	public void setAdvise_thru_bank_name(String advise_thru_bank_name) {
		this.advise_thru_bank_name = advise_thru_bank_name;
	}

	public String getAdvise_thru_bank_abbv_name() {
		return advise_thru_bank_abbv_name;
	}

	public void setAdvise_thru_bank_abbv_name(String advise_thru_bank_abbv_name) {
		this.advise_thru_bank_abbv_name = advise_thru_bank_abbv_name;
	}

	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_address_line_1() {
		return advise_thru_bank_address_line_1;
	}

	@Override
	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1) {
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}

	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_address_line_2() {
		return advise_thru_bank_address_line_2;
	}

	@Override
	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2) {
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}

	@Override
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_dom() {
		return advise_thru_bank_dom;
	}

	@Override
	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom) {
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_address_line_4() {
		return advise_thru_bank_address_line_4;
	}

	
	public void setAdvise_thru_bank_address_line_4(String advise_thru_bank_address_line_4) {
		this.advise_thru_bank_address_line_4 = advise_thru_bank_address_line_4;
	}

	
	/**
	 * Empty or bank-identifier-code shape for the advise-thru bank, the same check as for the
	 * other bank roles.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getAdvise_thru_bank_iso_code() {
		return advise_thru_bank_iso_code;
	}

	
	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code) {
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}

	/**
	 * Processing bank fields. Unlike the advising bank, the abbreviated name here is also limited
	 * to 35 word or whitespace characters.
	 */
	@JsonProperty("processing_bank_name")
	private String processing_bank_name;

	@JsonProperty("processing_bank_abbv_name")
	private String processing_bank_abbv_name;

	@JsonProperty("processing_bank_address_line_1")
	private String processing_bank_address_line_1;

	@JsonProperty("processing_bank_address_line_2")
	private String processing_bank_address_line_2;

	@JsonProperty("processing_bank_dom")
	private String processing_bank_dom;

	@JsonProperty("processing_bank_address_line_4")
	private String processing_bank_address_line_4;

	@JsonProperty("processing_bank_iso_code")
	private String processing_bank_iso_code;

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_name() {
		return processing_bank_name;
	}

	
	public void setProcessing_bank_name(String processing_bank_name) {
		this.processing_bank_name = processing_bank_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_abbv_name() {
		return processing_bank_abbv_name;
	}

	
	public void setProcessing_bank_abbv_name(String processing_bank_abbv_name) {
		this.processing_bank_abbv_name = processing_bank_abbv_name;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_address_line_1() {
		return processing_bank_address_line_1;
	}

	
	public void setProcessing_bank_address_line_1(String processing_bank_address_line_1) {
		this.processing_bank_address_line_1 = processing_bank_address_line_1;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_address_line_2() {
		return processing_bank_address_line_2;
	}

	
	public void setProcessing_bank_address_line_2(String processing_bank_address_line_2) {
		this.processing_bank_address_line_2 = processing_bank_address_line_2;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_dom() {
		return processing_bank_dom;
	}

	
	public void setProcessing_bank_dom(String processing_bank_dom) {
		this.processing_bank_dom = processing_bank_dom;
	}

	
	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_address_line_4() {
		return processing_bank_address_line_4;
	}

	
	public void setProcessing_bank_address_line_4(String processing_bank_address_line_4) {
		this.processing_bank_address_line_4 = processing_bank_address_line_4;
	}

	
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getProcessing_bank_iso_code() {
		return processing_bank_iso_code;
	}

	
	public void setProcessing_bank_iso_code(String processing_bank_iso_code) {
		this.processing_bank_iso_code = processing_bank_iso_code;
	}

	/**
	 * For the requested confirmation party, only the address lines, dom and iso code get rules.
	 * The name and abbreviated name pass through unchecked.
	 */
	@JsonProperty("requested_confirmation_party_name")
	private String requested_confirmation_party_name;

	@JsonProperty("requested_confirmation_party_abbv_name")
	private String requested_confirmation_party_abbv_name;

	@JsonProperty("requested_confirmation_party_address_line_1")
	private String requested_confirmation_party_address_line_1;

	public String getRequested_confirmation_party_name() {
		return requested_confirmation_party_name;
	}

	public void setRequested_confirmation_party_name(String requested_confirmation_party_name) {
		this.requested_confirmation_party_name = requested_confirmation_party_name;
	}

	public String getRequested_confirmation_party_abbv_name() {
		return requested_confirmation_party_abbv_name;
	}

	public void setRequested_confirmation_party_abbv_name(String requested_confirmation_party_abbv_name) {
		this.requested_confirmation_party_abbv_name = requested_confirmation_party_abbv_name;
	}

	@Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getRequested_confirmation_party_address_line_1() {
		return requested_confirmation_party_address_line_1;
	}

	public void setRequested_confirmation_party_address_line_1(String requested_confirmation_party_address_line_1) {
		this.requested_confirmation_party_address_line_1 = requested_confirmation_party_address_line_1;
	}


    @JsonProperty("requested_confirmation_party_address_line_2")
    private String requested_confirmation_party_address_line_2;

    @JsonProperty("requested_confirmation_party_dom")
    private String requested_confirmation_party_dom;

    @JsonProperty("requested_confirmation_party_address_line_4")
    private String requested_confirmation_party_address_line_4;

    @JsonProperty("requested_confirmation_party_iso_code")
    private String requested_confirmation_party_iso_code;

    /**
     * credit_available_with_bank_type_* keys are separate from the credit_available_with_bank_*
     * address keys above. For example, _type_address_line_2 and address_line_2 are different
     * fields and can hold different values.
     */
    @JsonProperty("credit_available_with_bank_type")
    private String credit_available_with_bank_type;

    @JsonProperty("credit_available_with_bank_name")
    private String credit_available_with_bank_name;

    @JsonProperty("credit_available_with_bank_abbv_name")
    private String credit_available_with_bank_abbv_name;

    @JsonProperty("credit_available_with_bank_address_line_1")
    private String credit_available_with_bank_address_line_1;

    @JsonProperty("credit_available_with_bank_type_address_line_2")
    private String credit_available_with_bank_type_address_line_2;

    @JsonProperty("credit_available_with_bank_type_dom")
    private String credit_available_with_bank_type_dom;

    @JsonProperty("credit_available_with_bank_type_address_line_4")
    private String credit_available_with_bank_type_address_line_4;

    @JsonProperty("credit_available_with_bank_type_iso_code")
    private String credit_available_with_bank_type_iso_code;

    /**
     * Recipient bank name fields are unconstrained. The address lines, dom and iso code are
     * validated below.
     */
    @JsonProperty("recipient_bank_name")
    private String recipient_bank_name;

    @JsonProperty("recipient_bank_abbv_name")
    private String recipient_bank_abbv_name;

    @JsonProperty("recipient_bank_address_line_1")
    private String recipient_bank_address_line_1;

    @JsonProperty("recipient_bank_address_line_2")
    private String recipient_bank_address_line_2;

    @JsonProperty("recipient_bank_dom")
    private String recipient_bank_dom;

    @JsonProperty("recipient_bank_address_line_4")
    private String recipient_bank_address_line_4;

    @JsonProperty("recipient_bank_iso_code")
    private String recipient_bank_iso_code;

    /**
     * The cu_ product and amount fields. Their getters cap code lengths, apply the amount pattern
     * to cu_amt and the Currency check to cu_cur_code.
     */
    @JsonProperty("cu_sub_product_code")
    private String cu_sub_product_code;

    @JsonProperty("cu_text_type_code")
    private String cu_text_type_code;

    @JsonProperty("cu_effective_date_type_code")
    private String cu_effective_date_type_code;

    @JsonProperty("cu_exp_date_type_code")
    private String cu_exp_date_type_code;

    @JsonProperty("cu_amt")
    private String cu_amt;

    @JsonProperty("cu_cur_code")
    private String cu_cur_code;

    @JsonProperty("cu_tolerance_positive_pct")
    private String cu_tolerance_positive_pct;

    @JsonProperty("cu_tolerance_negative_pct")
    private String cu_tolerance_negative_pct;

    @JsonProperty("narrative_additional_amount_cu")
    private String narrative_additional_amount_cu;

    @JsonProperty("cu_consortium")
    private String cu_consortium;

    @JsonProperty("cu_consortium_details")
    private String cu_consortium_details;

    @JsonProperty("cu_net_exposure_amt")
    private String cu_net_exposure_amt;

    @JsonProperty("cu_net_exposure_cur_code")
    private String cu_net_exposure_cur_code;

    @JsonProperty("cu_open_chrg_brn_by_code")
    private String cu_open_chrg_brn_by_code;

    @JsonProperty("cu_govern_country")
    private String cu_govern_country;

    @JsonProperty("cu_govern_text")
    private String cu_govern_text;

    @JsonProperty("cu_text_language")
    private String cu_text_language;

    /**
     * Two independent Variations objects are bound as nested JSON under variation and
     * cu_variation, and are returned by reference.
     */
    @JsonProperty("variation")
    private Variations variation;

    @JsonProperty("cu_variation")
    private Variations cu_variation;

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_address_line_2() {
        return requested_confirmation_party_address_line_2;
    }

    public void setRequested_confirmation_party_address_line_2(String requested_confirmation_party_address_line_2) {
        this.requested_confirmation_party_address_line_2 = requested_confirmation_party_address_line_2;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_dom() {
        return requested_confirmation_party_dom;
    }

    public void setRequested_confirmation_party_dom(String requested_confirmation_party_dom) {
        this.requested_confirmation_party_dom = requested_confirmation_party_dom;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_address_line_4() {
        return requested_confirmation_party_address_line_4;
    }

    public void setRequested_confirmation_party_address_line_4(String requested_confirmation_party_address_line_4) {
        this.requested_confirmation_party_address_line_4 = requested_confirmation_party_address_line_4;
    }

    /**
     * Same empty-or-bank-identifier-code rule as the other bank roles. An 8-character code passes,
     * and a 9- or 10-character one fails.
     */
    @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
            GenericSizePattern.class })
    public String getRequested_confirmation_party_iso_code() {
        return requested_confirmation_party_iso_code;
    }

    public void setRequested_confirmation_party_iso_code(String requested_confirmation_party_iso_code) {
        this.requested_confirmation_party_iso_code = requested_confirmation_party_iso_code;
    }

    public String getCredit_available_with_bank_type() {
        return credit_available_with_bank_type;
    }

    public void setCredit_available_with_bank_type(String credit_available_with_bank_type) {
        this.credit_available_with_bank_type = credit_available_with_bank_type;
    }

    /**
     * The credit-available-with bank name and abbreviated name have no rule, while its address
     * lines, dom and iso code are checked below.
     */
    public String getCredit_available_with_bank_name() {
        return credit_available_with_bank_name;
    }

    public void setCredit_available_with_bank_name(String credit_available_with_bank_name) {
        this.credit_available_with_bank_name = credit_available_with_bank_name;
    }

    public String getCredit_available_with_bank_abbv_name() {
        return credit_available_with_bank_abbv_name;
    }

    public void setCredit_available_with_bank_abbv_name(String credit_available_with_bank_abbv_name) {
        this.credit_available_with_bank_abbv_name = credit_available_with_bank_abbv_name;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_address_line_1() {
        return credit_available_with_bank_address_line_1;
    }

    public void setCredit_available_with_bank_address_line_1(String credit_available_with_bank_address_line_1) {
        this.credit_available_with_bank_address_line_1 = credit_available_with_bank_address_line_1;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_address_line_2() {
        return credit_available_with_bank_type_address_line_2;
    }

    public void setCredit_available_with_bank_type_address_line_2(String credit_available_with_bank_type_address_line_2) {
        this.credit_available_with_bank_type_address_line_2 = credit_available_with_bank_type_address_line_2;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_dom() {
        return credit_available_with_bank_type_dom;
    }

    public void setCredit_available_with_bank_type_dom(String credit_available_with_bank_type_dom) {
        this.credit_available_with_bank_type_dom = credit_available_with_bank_type_dom;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_address_line_4() {
        return credit_available_with_bank_type_address_line_4;
    }

    public void setCredit_available_with_bank_type_address_line_4(String credit_available_with_bank_type_address_line_4) {
        this.credit_available_with_bank_type_address_line_4 = credit_available_with_bank_type_address_line_4;
    }

    /**
     * Validates the _type_iso_code key. The flat credit_available_with_bank_iso_code is checked by
     * its own getter near the top of the class.
     */
    @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
            GenericSizePattern.class })
    public String getCredit_available_with_bank_type_iso_code() {
        return credit_available_with_bank_type_iso_code;
    }

    public void setCredit_available_with_bank_type_iso_code(String credit_available_with_bank_type_iso_code) {
        this.credit_available_with_bank_type_iso_code = credit_available_with_bank_type_iso_code;
    }

    /**
     * Recipient bank names are stored without any length or character check.
     */
    public String getRecipient_bank_name() {
        return recipient_bank_name;
    }

    public void setRecipient_bank_name(String recipient_bank_name) {
        this.recipient_bank_name = recipient_bank_name;
    }

    public String getRecipient_bank_abbv_name() {
        return recipient_bank_abbv_name;
    }

    public void setRecipient_bank_abbv_name(String recipient_bank_abbv_name) {
        this.recipient_bank_abbv_name = recipient_bank_abbv_name;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_address_line_1() {
        return recipient_bank_address_line_1;
    }

    public void setRecipient_bank_address_line_1(String recipient_bank_address_line_1) {
        this.recipient_bank_address_line_1 = recipient_bank_address_line_1;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_address_line_2() {
        return recipient_bank_address_line_2;
    }

    public void setRecipient_bank_address_line_2(String recipient_bank_address_line_2) {
        this.recipient_bank_address_line_2 = recipient_bank_address_line_2;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_dom() {
        return recipient_bank_dom;
    }

    public void setRecipient_bank_dom(String recipient_bank_dom) {
        this.recipient_bank_dom = recipient_bank_dom;
    }

    @Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\s]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_address_line_4() {
        return recipient_bank_address_line_4;
    }

    public void setRecipient_bank_address_line_4(String recipient_bank_address_line_4) {
        this.recipient_bank_address_line_4 = recipient_bank_address_line_4;
    }

    @Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message = "INVALID_BIC_CODE", groups = {
            GenericSizePattern.class })
    public String getRecipient_bank_iso_code() {
        return recipient_bank_iso_code;
    }

    public void setRecipient_bank_iso_code(String recipient_bank_iso_code) {
        this.recipient_bank_iso_code = recipient_bank_iso_code;
    }

    /**
     * Returns the stored Variations reference, and changes made by the caller appear in this
     * model.
     */
    public Variations getVariation() {
        return variation;
    }

    public void setVariation(Variations variation) {
        this.variation = variation;
    }

    /**
     * At most four word characters, with no spaces or punctuation. The sub_product_code key
     * without the cu_ prefix has no rule in this class.
     */
    @Size(max = 4, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_sub_product_code() {
        return cu_sub_product_code;
    }

    public void setCu_sub_product_code(String cu_sub_product_code) {
        this.cu_sub_product_code = cu_sub_product_code;
    }

    /**
     * The text type, effective date type and expiry date type codes each allow at most two word
     * characters, with "" and null passing.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_text_type_code() {
        return cu_text_type_code;
    }

    public void setCu_text_type_code(String cu_text_type_code) {
        this.cu_text_type_code = cu_text_type_code;
    }

    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_effective_date_type_code() {
        return cu_effective_date_type_code;
    }

    public void setCu_effective_date_type_code(String cu_effective_date_type_code) {
        this.cu_effective_date_type_code = cu_effective_date_type_code;
    }

    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_exp_date_type_code() {
        return cu_exp_date_type_code;
    }

    public void setCu_exp_date_type_code(String cu_exp_date_type_code) {
        this.cu_exp_date_type_code = cu_exp_date_type_code;
    }

    /**
     * Same amount pattern as contract_amt, but a size failure reports MAX_SIZE_EXCEEDS instead of
     * INVALID_AMOUNT_LENGTH. "1000000.50" passes, and "0.00" passes through the 0-dot branch.
     */
    @Size(max = 13, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = {
            GenericSizePattern.class })
    public String getCu_amt() {
        return cu_amt;
    }

    public void setCu_amt(String cu_amt) {
        this.cu_amt = cu_amt;
    }

    /**
     * Currency validity comes from the project's Currency constraint, and the separate
     * three-character cap also applies.
     */
    @Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Currency(groups = { GenericSizePattern.class }, message = "INVALID_CURRENCY")
    public String getCu_cur_code() {
        return cu_cur_code;
    }

    public void setCu_cur_code(String cu_cur_code) {
        this.cu_cur_code = cu_cur_code;
    }

    /**
     * Tolerance percentages allow up to two digits, so "0" to "99" pass, "100" fails the size, and
     * "5%" fails the pattern.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = { GenericSizePattern.class })
    public String getCu_tolerance_positive_pct() {
        return cu_tolerance_positive_pct;
    }

    public void setCu_tolerance_positive_pct(String cu_tolerance_positive_pct) {
        this.cu_tolerance_positive_pct = cu_tolerance_positive_pct;
    }

    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = { GenericSizePattern.class })
    public String getCu_tolerance_negative_pct() {
        return cu_tolerance_negative_pct;
    }

    public void setCu_tolerance_negative_pct(String cu_tolerance_negative_pct) {
        this.cu_tolerance_negative_pct = cu_tolerance_negative_pct;
    }

    public String getNarrative_additional_amount_cu() {
        return narrative_additional_amount_cu;
    }

    public void setNarrative_additional_amount_cu(String narrative_additional_amount_cu) {
        this.narrative_additional_amount_cu = narrative_additional_amount_cu;
    }

    /**
     * One uppercase letter, and "" fails the pattern, as it does for consortium. This is the cu_
     * counterpart with its own field.
     */
    @Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[A-Z]$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = { GenericSizePattern.class })
    public String getCu_consortium() {
        return cu_consortium;
    }

    public void setCu_consortium(String cu_consortium) {
        this.cu_consortium = cu_consortium;
    }

    /**
     * Up to 140 letters, digits or underscores with no whitespace, so "Bank A and Bank B" fails
     * here although consortium_details would accept it.
     */
    @Size(max = 140, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_consortium_details() {
        return cu_consortium_details;
    }

    public void setCu_consortium_details(String cu_consortium_details) {
        this.cu_consortium_details = cu_consortium_details;
    }

    /**
     * The cu_ net exposure amount and currency carry no rule in this class, unlike
     * net_exposure_amt and net_exposure_cur_code.
     */
    public String getCu_net_exposure_amt() {
        return cu_net_exposure_amt;
    }

    public void setCu_net_exposure_amt(String cu_net_exposure_amt) {
        this.cu_net_exposure_amt = cu_net_exposure_amt;
    }

    public String getCu_net_exposure_cur_code() {
        return cu_net_exposure_cur_code;
    }

    public void setCu_net_exposure_cur_code(String cu_net_exposure_cur_code) {
        this.cu_net_exposure_cur_code = cu_net_exposure_cur_code;
    }

    /**
     * Up to two digits, so "01" and "" pass and "AB" fails. Compare open_chrg_brn_by_code, which
     * must be exactly two characters of any kind.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\d]*$", message = "ONLY_NUMERIC_VALUE_ALLOWED", groups = { GenericSizePattern.class })
    public String getCu_open_chrg_brn_by_code() {
        return cu_open_chrg_brn_by_code;
    }

    public void setCu_open_chrg_brn_by_code(String cu_open_chrg_brn_by_code) {
        this.cu_open_chrg_brn_by_code = cu_open_chrg_brn_by_code;
    }

    /**
     * Exactly two uppercase letters, so "" fails the pattern and null passes.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[A-Z]{2}$", message = "INVALID_ALPHABETIC_CHARACTERS", groups = { GenericSizePattern.class })
    public String getCu_govern_country() {
        return cu_govern_country;
    }

    public void setCu_govern_country(String cu_govern_country) {
        this.cu_govern_country = cu_govern_country;
    }

    /**
     * Up to 65 letters, digits or underscores, with no spaces. "EnglishLaw" passes, while "English
     * law" fails.
     */
    @Size(max = 65, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    @Pattern(regexp = "^[\\w\\d]*$", message = "INVALID_REGEX_SPECL_CHARACTERS", groups = {
            GenericSizePattern.class })
    public String getCu_govern_text() {
        return cu_govern_text;
    }

    public void setCu_govern_text(String cu_govern_text) {
        this.cu_govern_text = cu_govern_text;
    }

    /**
     * The two-character cap is the only rule, and any characters are accepted.
     */
    @Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = { GenericSizePattern.class })
    public String getCu_text_language() {
        return cu_text_language;
    }

    public void setCu_text_language(String cu_text_language) {
        this.cu_text_language = cu_text_language;
    }

    public Variations getCu_variation() {
        return cu_variation;
    }

    public void setCu_variation(Variations cu_variation) {
        this.cu_variation = cu_variation;
    }

    /**
     * The fields from amd_date to adv_send_mode_text are plain strings whose accessors carry no
     * constraints. They bind through Jackson under exactly these keys.
     */
    @JsonProperty("amd_date")
    private String amd_date;

    @JsonProperty("bg_rule")
    private String bg_rule;

    @JsonProperty("bg_demand_indicator")
    private String bg_demand_indicator;

    @JsonProperty("bg_special_terms")
    private String bg_special_terms;

    @JsonProperty("bg_text_type_code")
    private String bg_text_type_code;

    @JsonProperty("bg_type_code")
    private String bg_type_code;

    @JsonProperty("cu_corr_chrg_brn_by_code")
    private String cu_corr_chrg_brn_by_code;

    @JsonProperty("delv_org_undertaking_text")
    private String delv_org_undertaking_text;

    @JsonProperty("exp_date_type_code")
    private String exp_date_type_code;

    @JsonProperty("iss_date_type_code")
    private String iss_date_type_code;

    @JsonProperty("issuing_bank_address_line_1")
    private String issuing_bank_address_line_1;

    @JsonProperty("issuing_bank_name")
    private String issuing_bank_name;

    /**
     * renewal_type and cu_renewal_type are separate keys, and setting one leaves the other
     * unchanged.
     */
    @JsonProperty("renewal_type")
    private String renewal_type;

    /**
     * sub_product_code has no rule, unlike cu_sub_product_code, which is limited to four word
     * characters.
     */
    @JsonProperty("sub_product_code")
    private String sub_product_code;

    @JsonProperty("adv_send_mode_text")
    private String adv_send_mode_text;

    public String getAmd_date() {
        return amd_date;
    }

    public void setAmd_date(String amd_date) {
        this.amd_date = amd_date;
    }

    public String getBg_rule() {
        return bg_rule;
    }

    public void setBg_rule(String bg_rule) {
        this.bg_rule = bg_rule;
    }

    public String getBg_demand_indicator() {
        return bg_demand_indicator;
    }

    public void setBg_demand_indicator(String bg_demand_indicator) {
        this.bg_demand_indicator = bg_demand_indicator;
    }

    public String getBg_special_terms() {
        return bg_special_terms;
    }

    public void setBg_special_terms(String bg_special_terms) {
        this.bg_special_terms = bg_special_terms;
    }

    public String getBg_text_type_code() {
        return bg_text_type_code;
    }

    public void setBg_text_type_code(String bg_text_type_code) {
        this.bg_text_type_code = bg_text_type_code;
    }

    public String getBg_type_code() {
        return bg_type_code;
    }

    public void setBg_type_code(String bg_type_code) {
        this.bg_type_code = bg_type_code;
    }

    public String getCu_corr_chrg_brn_by_code() {
        return cu_corr_chrg_brn_by_code;
    }

    public void setCu_corr_chrg_brn_by_code(String cu_corr_chrg_brn_by_code) {
        this.cu_corr_chrg_brn_by_code = cu_corr_chrg_brn_by_code;
    }

    public String getDelv_org_undertaking_text() {
        return delv_org_undertaking_text;
    }

    public void setDelv_org_undertaking_text(String delv_org_undertaking_text) {
        this.delv_org_undertaking_text = delv_org_undertaking_text;
    }

    public String getExp_date_type_code() {
        return exp_date_type_code;
    }

    public void setExp_date_type_code(String exp_date_type_code) {
        this.exp_date_type_code = exp_date_type_code;
    }

    public String getIss_date_type_code() {
        return iss_date_type_code;
    }

    public void setIss_date_type_code(String iss_date_type_code) {
        this.iss_date_type_code = iss_date_type_code;
    }

    public String getIssuing_bank_address_line_1() {
        return issuing_bank_address_line_1;
    }

    public void setIssuing_bank_address_line_1(String issuing_bank_address_line_1) {
        this.issuing_bank_address_line_1 = issuing_bank_address_line_1;
    }

    public String getIssuing_bank_name() {
        return issuing_bank_name;
    }

    public void setIssuing_bank_name(String issuing_bank_name) {
        this.issuing_bank_name = issuing_bank_name;
    }

    public String getRenewal_type() {
        return renewal_type;
    }

    public void setRenewal_type(String renewal_type) {
        this.renewal_type = renewal_type;
    }

    public String getSub_product_code() {
        return sub_product_code;
    }

    public void setSub_product_code(String sub_product_code) {
        this.sub_product_code = sub_product_code;
    }

    /**
     * Returns the stored send-mode text as given.
     */
    public String getAdv_send_mode_text() {
        return adv_send_mode_text;
    }

    public void setAdv_send_mode_text(String adv_send_mode_text) {
        this.adv_send_mode_text = adv_send_mode_text;
    }
}
