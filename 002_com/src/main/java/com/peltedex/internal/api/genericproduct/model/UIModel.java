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

/**
 * JSON model of an issued undertaking, with validation rules on some of its accessors.
 */
@ApiModel(description = "Undertaking Issued")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UIModel extends GenericModel implements GenericMarkerModel {
	
	/**
	 * With NON_NULL set on the class, a field left null is omitted from the JSON output. An empty
	 * string is still written.
	 */
	@JsonProperty("requested_confirmation_party")
	private Bank requested_confirmation_party;

	/**
	 * This nested Bank object and the flattened credit_available_with_bank_* strings are separate
	 * JSON keys. Setting one never updates the other.
	 */
	@JsonProperty("credit_available_with_bank")
	private Bank credit_available_with_bank;
	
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
	
	@JsonProperty("cu_rule")
	private String cu_rule;
	
	@JsonProperty("cu_rule_other")
	private String cu_rule_other;
	
	/**
	 * The key mixes camel case with underscores, and it is matched exactly as written.
	 */
	@JsonProperty("objectData_cuTypeDetails")
	private String objectData_cuTypeDetails;
	
	@JsonProperty("confirming_bank_tnx_id")
	private String confirming_bank_tnx_id;
	
	@JsonProperty("confirming_bank_brch_code")
	private String confirming_bank_brch_code;
	
	@JsonProperty("cu_exp_date")
	private String cu_exp_date;
	
	@JsonProperty("cu_type_code")
	private String cu_type_code;
	
	@JsonProperty("company_name")
	private String company_name;
	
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
	 * This key and "cu_beneficiary_bei_code" are distinct keys held in separate fields. A request
	 * may fill either, both, or neither.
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
	
	@JsonProperty("attachmentsAvailable")
	private String attachmentsAvailable;
	
	@JsonProperty("cu_text_type_details")
	private String cu_text_type_details;
	
	@JsonProperty("cu_renew_for_nb")
	private String cu_renew_for_nb;
	
	@JsonProperty("cu_cr_avl_by_code")
	private String cu_cr_avl_by_code;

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
	 * Only this key and advising_bank_address_iso_code carry the BIC check among the recipient and
	 * advising codes. Their similarly named counterparts are unchecked.
	 */
	@JsonProperty("cu_recipient_bank_address_iso_code")
	private String cu_recipient_bank_address_iso_code;
	
	@JsonProperty("advising_bank_address_iso_code")
	private String advising_bank_address_iso_code;
	
	@JsonProperty("requested_confirmation_party_tnx_id")
	private String requested_confirmation_party_tnx_id;
	
	/**
	 * Unlike the contact and credit-available address lines, this address line has no pattern or
	 * length limit.
	 */
	@JsonProperty("cu_recipient_bank_address_address_line_4")
	private String cu_recipient_bank_address_address_line_4;
	
	@JsonProperty("credit_available_with_bank_dom")
	private String credit_available_with_bank_dom;

	/**
	 * Accepts the empty string or a BIC of 8 or 11 upper-case characters. The first 4 are letters
	 * or digits and the next 2 are letters. The 7th is a letter or digit, and the 8th is a letter
	 * or a digit from 2 to 9. An optional group of 3 letters or digits follows. For example,
	 * "ABCDUS2X" and "ABCDUS2XXXX" pass, while "ABCDUS1X" fails on its 8th character and
	 * lower-case input always fails. Both constraints treat null as valid.
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$",
	        message = "INVALID_BIC_CODE", groups = {GenericSizePattern.class })
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getAdvising_bank_address_iso_code() {
		return advising_bank_address_iso_code;
	}

	/**
	 * Setters store the value without checking it. The constraints are on the getters, so they run
	 * only when validation is invoked with the GenericSizePattern group. A check under the default
	 * group alone skips them.
	 */
	public void setAdvising_bank_address_iso_code(
			String advising_bank_address_iso_code) {
		this.advising_bank_address_iso_code = advising_bank_address_iso_code;
	}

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

	/**
	 * Same BIC rule and limit as the advising bank code. It applies only to the
	 * "cu_recipient_bank_address_iso_code" key, not to "cu_recipient_bank_iso_code".
	 */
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
	 * Same BIC rule and limit as the advising bank code. It is unrelated to any code held inside
	 * the credit_available_with_bank object.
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
	 * The character class admits letters, digits, space, the colon, comma, slash, apostrophe,
	 * question mark, dot, plus, both parentheses, the backslash and the hyphen. The doubled
	 * escapes reach the regex as a backslash followed by "r" or "n", not as line-break characters.
	 * The hyphen is literal because it comes last in the class. Empty and null values pass.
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

	/**
	 * Same character set and 35-character limit as address line 2 above.
	 */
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
	 * Only the length is limited, to 2 characters, and any characters are allowed. Null passes.
	 */
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups = {GenericSizePattern.class })
	public String getCu_rule() {
		return cu_rule;
	}

	public void setCu_rule(String cu_rule) {
		this.cu_rule = cu_rule;
	}

	/**
	 * The nested Bank, FacilityDetail and LimitProduct fields have no constraints here, so nothing
	 * is validated inside them.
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
	 * In Java, \w means only ASCII letters, digits and the underscore, and \s also matches tabs
	 * and line breaks. So "Main St 12" passes and "Main St, 12" fails on the comma. Empty and null
	 * values pass the pattern.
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

	public String getCu_contact_objectData() {
		return cu_contact_objectData;
	}

	public void setCu_contact_objectData(String cu_contact_objectData) {
		this.cu_contact_objectData = cu_contact_objectData;
	}

	/**
	 * Same word-and-whitespace rule and 35-character limit as cu_contact_dom.
	 */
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
	 * Same rule as the other contact fields. Address line 3 has no field here, so only lines 1, 2
	 * and 4 are checked.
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
}
