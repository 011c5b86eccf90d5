package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Undertaking Issued")
@Validated
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class UIModel extends GenericModel implements GenericMarkerModel {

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

	@JsonProperty("consortium")
	private String consortium;

	@JsonProperty("consortium_details")
	private String consortium_details;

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
	 * Clients send and receive this exact key, and changing the annotation value changes the wire
	 * format.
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
	 * \w\s admits only letters, digits, underscore and whitespace, so commas, hyphens and full
	 * stops fail. The next three address fields use the same rule.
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
	 * Must be two uppercase letters, so "ab" fails the pattern.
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
	 * Same character set as the address lines, with room for 140 characters.
	 */
	@Pattern(regexp="^[\\w\\s]*$", message="INVALID_REGEX_SPECL_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=140, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getConsortium_details() {
		return consortium_details;
	}

	public void setConsortium_details(String consortium_details) {
		this.consortium_details = consortium_details;
	}

	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	@Currency(message="INVALID_CURRENCY", groups={GenericSizePattern.class})
	public String getNet_exposure_cur_code() {
		return net_exposure_cur_code;
	}

	public void setNet_exposure_cur_code(String net_exposure_cur_code) {
		this.net_exposure_cur_code = net_exposure_cur_code;
	}

	
	@Pattern(regexp="^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message="INVALID_FORMAT_AMOUNT", groups={GenericSizePattern.class})
	@Size(max=13, message="INVALID_AMOUNT_LENGTH", groups={GenericSizePattern.class})
	public String getNet_exposure_amt() {
		return net_exposure_amt;
	}

	public void setNet_exposure_amt(String net_exposure_amt) {
		this.net_exposure_amt = net_exposure_amt;
	}

	/**
	 * This overrides GenericModel's accessor, so reads and writes through the base type use this
	 * class's own field.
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
	 * Same single-uppercase-letter rule as consortium.
	 */
	@Pattern(regexp="^[A-Z]$", message="INVALID_ALPHABETIC_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=1, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getProvisional_status() {
		return provisional_status;
	}

	public void setProvisional_status(String provisional_status) {
		this.provisional_status = provisional_status;
	}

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
	 * A null value passes, but an empty string fails because the minimum length is 2.
	 */
	@Size(min=2, max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRenew_on_code() {
		return renew_on_code;
	}

	public void setRenew_on_code(String renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	/**
	 * Accepts an empty value or dd/mm/yyyy with years 1900 to 9999, where the day must fit the
	 * month: 30/04/2024 passes and 31/04/2024 fails. 29/02 passes only when the last two year
	 * digits are a multiple of 4, so 29/02/2024 passes and 29/02/2023 fails.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[4,6,9]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups={GenericSizePattern.class})
	@Size(max=10, message="INVALID_DATE_LENGTH", groups={GenericSizePattern.class})
	public String getRenewal_calendar_date() {
		return renewal_calendar_date;
	}

	public void setRenewal_calendar_date(String renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	/**
	 * Digits only, and empty is allowed. The value is checked as text, so "000" passes and no
	 * numeric range applies.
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

	@Pattern(regexp="^[A-Z]$", message="INVALID_ALPHABETIC_CHARACTERS", groups={GenericSizePattern.class})
	@Size(max=1, message="", groups={GenericSizePattern.class})
	public String getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}

	public void setAdvise_renewal_flag(String advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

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
	 * Same rule as renew_on_code: exactly 2 characters when present.
	 */
	@Size(min=2, max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRenew_amt_code() {
		return renew_amt_code;
	}

	public void setRenew_amt_code(String renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	/**
	 * Same date rule as renewal_calendar_date; the three copies of this expression must be kept
	 * identical.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[4,6,9]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups={GenericSizePattern.class})
	@Size(max=10, message="INVALID_DATE_LENGTH", groups={GenericSizePattern.class})
	public String getFinal_expiry_date() {
		return final_expiry_date;
	}

	public void setFinal_expiry_date(String final_expiry_date) {
		this.final_expiry_date = final_expiry_date;
	}

	/**
	 * The claim fields carry no constraints, so any text, including an empty string, is accepted.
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
	 * Up to two digits with no range check, so "00" and "99" both pass.
	 */
	@Pattern(regexp="^[\\d]*$", message="ONLY_NUMERIC_VALUE_ALLOWED", groups={GenericSizePattern.class})
	@Size(max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getRolling_day_in_month() {
		return rolling_day_in_month;
	}

	public void setRolling_day_in_month(String rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}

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
	 * The doubled escapes put a backslash and the letters r and n in the class. Real
	 * carriage-return and line-feed characters are not in it, so a value holding one fails.
	 * free_format_text and additional_cust_ref use the same set.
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
	 * Only the length is limited, to at most 2 characters. No character set is enforced.
	 */
	@Size(max=2, message="MAX_SIZE_EXCEEDS", groups={GenericSizePattern.class})
	public String getIssuing_bank_type_code() {
		return issuing_bank_type_code;
	}

	public void setIssuing_bank_type_code(String issuing_bank_type_code) {
		this.issuing_bank_type_code = issuing_bank_type_code;
	}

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
	 * This is an override like delivery_channel, so these constraints apply to the value held in
	 * this class.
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
	 * Same date rule as renewal_calendar_date and final_expiry_date.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[4,6,9]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message="INVALID_DATE_FORMAT", groups={GenericSizePattern.class})
	@Size(max=10, message="INVALID_DATE_LENGTH", groups={GenericSizePattern.class})
	public String getApprox_expiry_date() {
		return approx_expiry_date;
	}

	public void setApprox_expiry_date(String approx_expiry_date) {
		this.approx_expiry_date = approx_expiry_date;
	}
}
