/*
 * Holds the fields of an export letter of credit assignment or transfer request as plain strings,
 * with no conversion or checks in the setters. Validation rules sit on the getters and are split
 * into groups, and a rule only runs when the caller validates with its group. GenericSizePattern
 * carries the format and length checks. ELCAssignSubmit requires assignee fields, and
 * ELCTransferSubmit and ELCTransferSave cover the second beneficiary and transfer narratives.
 * Pattern and Size constraints pass a null value, so only the NotBlank rules force a field to be
 * present.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.ELCAssignSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ELCTransferSave;
import com.peltedex.internal.api.genericproduct.interfaces.ELCTransferSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Null properties are dropped from the JSON output, but an empty string is still written; several
 * patterns below accept an empty string.
 */
@ApiModel(description= "Assignment of partial or full export letter of credit amount to an assignee")
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ELCModel extends GenericModel implements GenericMarkerModel {
	/**
	 * Amounts, dates, flags and codes are all kept as text; bankDate, the org_ fields and the
	 * amount fields carry no constraint in this class, so any string is accepted for them.
	 */
	private String bankDate;
	private String advising_bank_abbv_name;
	private String beneficiary_abbv_name;
	private String assignee_exp_date;
	private String assignee_name;
	private String assignee_address_line_1;
	private String assignee_address_line_2;
	private String assignee_dom;
	private String assignee_address_line_4;
	private String org_lc_amt;
	private String utilized_amt;
	private String utilized_amt_cur_code;
	private String full_trf_flag;
	private String bo_tnx_id;
	private String tnx_cur_code;
	private String advising_bank_name;
	private String org_exp_date;
	private String org_last_ship_date;
	private String narrative_period_presentation_nosend;
	private String narrative_documents_required;
	private String narrative_additional_instructions;
	private String narrative_special_recvbank;
	private String expiry_place;
	private String sec_beneficiary_abbv_name;
	private String sec_beneficiary_country;
	private String notify_amendment_flag;
	private String substitute_invoice_flag;
	private String advise_thru_bank_iso_code;
	private String last_ship_date;
	private String inco_term_year;
	private String inco_term;
	private String inco_place;
	private String lc_type;
	private String narrative_description_goods;
	private String period_presentation_days;
	private String narrative_period_presentation;
	private String narrative_shipment_period;
	private String narrative_special_beneficiary;

	public String getBankDate() {
		return bankDate;
	}

	public void setBankDate(String bankDate) {
		this.bankDate = bankDate;
	}

	public String getAdvising_bank_abbv_name() {
		return advising_bank_abbv_name;
	}

	public void setAdvising_bank_abbv_name(String advising_bank_abbv_name) {
		this.advising_bank_abbv_name = advising_bank_abbv_name;
	}

	public String getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}

	public void setBeneficiary_abbv_name(String beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}

	/**
	 * Accepts an empty string or a dd/mm/yyyy date with a year from 1900 to 9999. Day 31 only
	 * pairs with months 01, 03, 05, 07, 08, 10 and 12, so 31/04/2024 fails. Day 29 or 30 with
	 * month 04, 06, 09 or 11 passes. 29/02 matches only the last alternative, which needs the last
	 * two year digits to be a multiple of four: 29/02/2024 passes, 29/02/2023 fails. The size
	 * limit of 10 equals the length of a full date.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",groups = GenericSizePattern.class,message = "INVALID_DATE_FORMAT")
	@Size(max = 10,groups = GenericSizePattern.class,message = "INVALID_DATE_LENGTH")
	public String getAssignee_exp_date() {
		return assignee_exp_date;
	}

	public void setAssignee_exp_date(String assignee_exp_date) {
		this.assignee_exp_date = assignee_exp_date;
	}

	/**
	 * NotBlank rejects null, empty and whitespace-only names, but only when validating with
	 * ELCAssignSubmit; other groups let a missing name through.
	 */
	@NotBlank(groups = ELCAssignSubmit.class,message = "ELC_ASSIGNEE_NAME_REQUIRED")
	public String getAssignee_name() {
		return assignee_name;
	}

	public void setAssignee_name(String assignee_name) {
		this.assignee_name = assignee_name;
	}

	@NotBlank(groups = ELCAssignSubmit.class,message = "ELC_ADDRESS_LINE1_REQUIRED")
	public String getAssignee_address_line_1() {
		return assignee_address_line_1;
	}

	public void setAssignee_address_line_1(String assignee_address_line_1) {
		this.assignee_address_line_1 = assignee_address_line_1;
	}

	public String getAssignee_address_line_2() {
		return assignee_address_line_2;
	}

	public void setAssignee_address_line_2(String assignee_address_line_2) {
		this.assignee_address_line_2 = assignee_address_line_2;
	}

	public String getAssignee_dom() {
		return assignee_dom;
	}

	public void setAssignee_dom(String assignee_dom) {
		this.assignee_dom = assignee_dom;
	}

	public String getAssignee_address_line_4() {
		return assignee_address_line_4;
	}

	public void setAssignee_address_line_4(String assignee_address_line_4) {
		this.assignee_address_line_4 = assignee_address_line_4;
	}

	public String getOrg_lc_amt() {
		return org_lc_amt;
	}

	public void setOrg_lc_amt(String org_lc_amt) {
		this.org_lc_amt = org_lc_amt;
	}

	public String getUtilized_amt() {
		return utilized_amt;
	}

	public void setUtilized_amt(String utilized_amt) {
		this.utilized_amt = utilized_amt;
	}

	public String getUtilized_amt_cur_code() {
		return utilized_amt_cur_code;
	}

	public void setUtilized_amt_cur_code(String utilized_amt_cur_code) {
		this.utilized_amt_cur_code = utilized_amt_cur_code;
	}

	/**
	 * The pattern allows "Y", "N" or an empty string. A longer value such as "YES" breaks both the
	 * pattern and the size rule, so two violations are reported for it.
	 */
	@Pattern(regexp="^(Y|N|$)",groups = GenericSizePattern.class,message = "INVALID_BOOLEAN")
	@Size(max = 1,groups = GenericSizePattern.class,message = "INVALID_BOOLEAN_LENGTH")
	public String getFull_trf_flag() {
		return full_trf_flag;
	}

	public void setFull_trf_flag(String full_trf_flag) {
		this.full_trf_flag = full_trf_flag;
	}

	public String getBo_tnx_id() {
		return bo_tnx_id;
	}

	public void setBo_tnx_id(String bo_tnx_id) {
		this.bo_tnx_id = bo_tnx_id;
	}

	/**
	 * Overrides the parent's currency property so these constraints apply to this model. The
	 * length check and the Currency check run together under GenericSizePattern; a null code
	 * passes the size check.
	 */
	@Override
	@Size(max = 3,groups = GenericSizePattern.class)
	@Currency(groups = GenericSizePattern.class)
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getAdvising_bank_name() {
		return advising_bank_name;
	}

	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}

	public String getOrg_exp_date() {
		return org_exp_date;
	}

	public void setOrg_exp_date(String org_exp_date) {
		this.org_exp_date = org_exp_date;
	}

	public String getOrg_last_ship_date() {
		return org_last_ship_date;
	}

	public void setOrg_last_ship_date(String org_last_ship_date) {
		this.org_last_ship_date = org_last_ship_date;
	}

	public String getNarrative_period_presentation_nosend() {
		return narrative_period_presentation_nosend;
	}

	public void setNarrative_period_presentation_nosend(String narrative_period_presentation_nosend) {
		this.narrative_period_presentation_nosend = narrative_period_presentation_nosend;
	}

	public String getNarrative_documents_required() {
		return narrative_documents_required;
	}

	public void setNarrative_documents_required(String narrative_documents_required) {
		this.narrative_documents_required = narrative_documents_required;
	}

	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public void setNarrative_additional_instructions(String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}

	public String getNarrative_special_recvbank() {
		return narrative_special_recvbank;
	}

	public void setNarrative_special_recvbank(String narrative_special_recvbank) {
		this.narrative_special_recvbank = narrative_special_recvbank;
	}

	/**
	 * No message is given, so a too-long expiry place reports the validator's default size
	 * message.
	 */
	@Size(max = 29,groups = GenericSizePattern.class)
	public String getExpiry_place() {
		return expiry_place;
	}

	public void setExpiry_place(String expiry_place) {
		this.expiry_place = expiry_place;
	}

	/**
	 * Blankness is checked only at transfer submit, while the 35-character limit belongs to
	 * GenericSizePattern. A caller has to request both groups to get both checks.
	 */
	@NotBlank(message = "SEC_BEN_ABBR_NAME_REQUIRED", groups = ELCTransferSubmit.class)
	@Size(max = 35,message = "INVALID_LENGTH",groups = GenericSizePattern.class)
	public String getSec_beneficiary_abbv_name() {
		return sec_beneficiary_abbv_name;
	}

	public void setSec_beneficiary_abbv_name(String sec_beneficiary_abbv_name) {
		this.sec_beneficiary_abbv_name = sec_beneficiary_abbv_name;
	}

	public String getSec_beneficiary_country() {
		return sec_beneficiary_country;
	}

	public void setSec_beneficiary_country(String sec_beneficiary_country) {
		this.sec_beneficiary_country = sec_beneficiary_country;
	}

	/**
	 * Same Y/N/empty rule as the full transfer flag.
	 */
	@Pattern(regexp="^(Y|N|$)",groups = GenericSizePattern.class,message = "INVALID_BOOLEAN")
	@Size(max = 1,groups = GenericSizePattern.class,message = "INVALID_BOOLEAN_LENGTH")
	public String getNotify_amendment_flag() {
		return notify_amendment_flag;
	}

	public void setNotify_amendment_flag(String notify_amendment_flag) {
		this.notify_amendment_flag = notify_amendment_flag;
	}

	/**
	 * Same Y/N/empty rule as the other flags.
	 */
	@Pattern(regexp="^(Y|N|$)",groups = GenericSizePattern.class,message = "INVALID_BOOLEAN")
	@Size(max = 1,groups = GenericSizePattern.class,message = "INVALID_BOOLEAN_LENGTH")
	public String getSubstitute_invoice_flag() {
		return substitute_invoice_flag;
	}

	public void setSubstitute_invoice_flag(String substitute_invoice_flag) {
		this.substitute_invoice_flag = substitute_invoice_flag;
	}

	public String getAdvise_thru_bank_iso_code() {
		return advise_thru_bank_iso_code;
	}

	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code) {
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}

	/**
	 * Same date rule as assignee_exp_date: empty or a dd/mm/yyyy date, with the same leap-day test
	 * on the last two year digits.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",groups = GenericSizePattern.class,message = "INVALID_DATE_FORMAT")
	@Size(max = 10,groups = GenericSizePattern.class,message = "INVALID_DATE_LENGTH")
	public String getLast_ship_date() {
		return last_ship_date;
	}

	public void setLast_ship_date(String last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	/**
	 * \w already covers letters, digits and underscore, so "2020" passes, while "2020 " or "20-20"
	 * fails on the space or hyphen. Up to ten characters are allowed.
	 */
	@Pattern(regexp="^[\\w\\d]*$",groups = GenericSizePattern.class,message = "INVALID_CHARS")
	@Size(max = 10,groups = GenericSizePattern.class)
	public String getInco_term_year() {
		return inco_term_year;
	}

	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}

	/**
	 * At most three word characters: "FOB" passes, "FO B" fails the pattern, and "FOBX" fails the
	 * size rule with INVALID_LENGTH_3.
	 */
	@Pattern(regexp="^[\\w]*$",groups = GenericSizePattern.class,message = "INVALID_CHARS")
	@Size(max = 3,groups = GenericSizePattern.class,message = "INVALID_LENGTH_3")
	public String getInco_term() {
		return inco_term;
	}

	public void setInco_term(String inco_term) {
		this.inco_term = inco_term;
	}

	@Size(max = 60,groups = GenericSizePattern.class)
	public String getInco_place() {
		return inco_place;
	}

	public void setInco_place(String inco_place) {
		this.inco_place = inco_place;
	}

	/**
	 * Only "01", "02" or "04" match. Unlike the flags and dates, the pattern has no empty branch,
	 * so an empty string fails with INVALID_LC_TYPE, while null passes.
	 */
	@Pattern(regexp="^(01|02|04)$",groups = GenericSizePattern.class,message = "INVALID_LC_TYPE")
	@Size(max = 2,groups = GenericSizePattern.class)
	public String getLc_type() {
		return lc_type;
	}

	public void setLc_type(String lc_type) {
		this.lc_type = lc_type;
	}

	/**
	 * The goods description is required only under ELCTransferSubmit, not on transfer save.
	 */
	@NotBlank(message = "NARRATIVE_DESCRIPTION_GOODS_REQUIRED", groups = ELCTransferSubmit.class)
	public String getNarrative_description_goods() {
		return narrative_description_goods;
	}

	public void setNarrative_description_goods(String narrative_description_goods) {
		this.narrative_description_goods = narrative_description_goods;
	}

	/**
	 * Digits only, at most three, so values run from "" to "999"; "12a" fails the pattern and
	 * "1000" fails the size rule.
	 */
	@Pattern(regexp="^[\\d]*$",groups = GenericSizePattern.class,message = "INVALID_CHARS")
	@Size(min = 0, max = 3,groups = GenericSizePattern.class,message = "INVALID_PERIOD_PRESENTATION_DAYS")
	public String getPeriod_presentation_days() {
		return period_presentation_days;
	}

	public void setPeriod_presentation_days(String period_presentation_days) {
		this.period_presentation_days = period_presentation_days;
	}

	/**
	 * This limit belongs only to the two transfer groups, so validating with GenericSizePattern
	 * alone does not check it; 36 characters pass and 37 fail.
	 */
	@Size(max = 36,message = "LENGTH_EXCEEDED", groups = {ELCTransferSubmit.class, ELCTransferSave.class} )
	public String getNarrative_period_presentation() {
		return narrative_period_presentation;
	}

	public void setNarrative_period_presentation(String narrative_period_presentation) {
		this.narrative_period_presentation = narrative_period_presentation;
	}

	/**
	 * Same group rule as the period narrative, with a 396-character limit that both transfer save
	 * and submit enforce.
	 */
	@Size(max = 396,message = "LENGTH_EXCEEDED", groups = {ELCTransferSubmit.class, ELCTransferSave.class} )
	public String getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	public void setNarrative_shipment_period(String narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}

	public String getNarrative_special_beneficiary() {
		return narrative_special_beneficiary;
	}

	public void setNarrative_special_beneficiary(String narrative_special_beneficiary) {
		this.narrative_special_beneficiary = narrative_special_beneficiary;
	}
}
