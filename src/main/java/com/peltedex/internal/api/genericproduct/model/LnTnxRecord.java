/*
 * Holds the new-loan and remittance-instruction values of one loan transaction as plain strings,
 * with Bean Validation constraints placed on the getters rather than on the fields. Each
 * constraint belongs to one of two groups. A validator must be run with the BKLNRPNSubmit group to
 * apply the not-blank checks, and with the GenericSizePattern group to apply the length, currency
 * and format checks. Validating with only the default group applies none of them. Jackson reads
 * and writes the values through the getter and setter pairs, and null values are left out of the
 * JSON output.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.BKLNRPNSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.validation.custom.Currency;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LnTnxRecord {

	/**
	 * Every value is a string, so dates, amounts and rates are not parsed here; they are checked
	 * only by the regex and size constraints on their getters. Values whose getters carry no
	 * annotation, such as new_loan_entity, new_loan_ref_id and all the rem_inst ones, accept
	 * anything, including null.
	 */
	private String new_fac_cur_code;
	private String new_fx_conversion_rate;
	private String new_loan_borrower_reference;
	private String new_loan_ccy;
	private String new_loan_deal_id;
	private String new_loan_deal_name;
	private String new_loan_our_ref;
	private String new_loan_effective_date;
	private String new_loan_entity;
	private String new_loan_facility_id;
	private String new_loan_facility_name;
	private String new_loan_fcn;
	private String new_loan_matchFunding;
	private String new_loan_maturity_date;
	private String new_loan_outstanding_amt;
	private String new_loan_pricing_option;
	private String new_loan_ref_id;
	private String new_loan_repricing_date;
	private String new_loan_repricing_frequency;
	private String new_loan_repricing_riskType;
	private String new_loan_tnx_id;
	private String rem_inst_account_no;
	private String rem_inst_description;
	private String rem_inst_location_code;
	private String rem_inst_servicing_group_alias;
	
	
	/**
	 * Required on submit and capped at three characters in the format group. The size cap accepts
	 * an empty or blank value, so blank input is rejected only when BKLNRPNSubmit is also
	 * validated.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getNew_fac_cur_code() {
		return new_fac_cur_code;
	}
	public void setNew_fac_cur_code(String new_fac_cur_code) {
		this.new_fac_cur_code = new_fac_cur_code;
	}
	
	/**
	 * Required on submit only. The rate has no format check, so any non-blank text passes, for
	 * example "abc".
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_fx_conversion_rate() {
		return new_fx_conversion_rate;
	}
	public void setNew_fx_conversion_rate(String new_fx_conversion_rate) {
		this.new_fx_conversion_rate = new_fx_conversion_rate;
	}
	
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_borrower_reference() {
		return new_loan_borrower_reference;
	}
	public void setNew_loan_borrower_reference(String new_loan_borrower_reference) {
		this.new_loan_borrower_reference = new_loan_borrower_reference;
	}
	
	/**
	 * These are the same three rules as the facility currency code in a different order.
	 * Annotation order does not change which checks run.
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_ccy() {
		return new_loan_ccy;
	}
	public void setNew_loan_ccy(String new_loan_ccy) {
		this.new_loan_ccy = new_loan_ccy;
	}
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_deal_id() {
		return new_loan_deal_id;
	}
	public void setNew_loan_deal_id(String new_loan_deal_id) {
		this.new_loan_deal_id = new_loan_deal_id;
	}
	
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_deal_name() {
		return new_loan_deal_name;
	}
	public void setNew_loan_deal_name(String new_loan_deal_name) {
		this.new_loan_deal_name = new_loan_deal_name;
	}
	/**
	 * The pattern accepts an empty string or a dd/mm/yyyy date for years 1900 to 9999. Days 01-28
	 * are allowed in any month and 29-31 only in months that have them. 29/02 is allowed only when
	 * the last two year digits are a multiple of four. For example, 30/04/2024 matches, 31/04/2024
	 * fails because 31 is allowed only with 01, 03, 05, 07, 08, 10 or 12, and 29/02/2023 fails
	 * because 23 is not in the list. The ten-character size cap equals the length of a full date.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])"
			+ "(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getNew_loan_effective_date() {
		return new_loan_effective_date;
	}
	public void setNew_loan_effective_date(String new_loan_effective_date) {
		this.new_loan_effective_date = new_loan_effective_date;
	}
	public String getNew_loan_entity() {
		return new_loan_entity;
	}
	public void setNew_loan_entity(String new_loan_entity) {
		this.new_loan_entity = new_loan_entity;
	}
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_facility_id() {
		return new_loan_facility_id;
	}
	public void setNew_loan_facility_id(String new_loan_facility_id) {
		this.new_loan_facility_id = new_loan_facility_id;
	}
	
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_facility_name() {
		return new_loan_facility_name;
	}
	public void setNew_loan_facility_name(String new_loan_facility_name) {
		this.new_loan_facility_name = new_loan_facility_name;
	}
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_fcn() {
		return new_loan_fcn;
	}
	public void setNew_loan_fcn(String new_loan_fcn) {
		this.new_loan_fcn = new_loan_fcn;
	}
	/**
	 * The property name keeps its capital F, so the JSON key derived from this getter is
	 * new_loan_matchFunding as written. The same applies to new_loan_repricing_riskType.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_matchFunding() {
		return new_loan_matchFunding;
	}
	public void setNew_loan_matchFunding(String new_loan_matchFunding) {
		this.new_loan_matchFunding = new_loan_matchFunding;
	}
	
	/**
	 * Uses the same date rules as the effective date and is also required on submit. A value such
	 * as 29/02/2024 matches through the separate leap-day alternative.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])"
			+ "(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getNew_loan_maturity_date() {
		return new_loan_maturity_date;
	}
	public void setNew_loan_maturity_date(String new_loan_maturity_date) {
		this.new_loan_maturity_date = new_loan_maturity_date;
	}
	/**
	 * Accepts three forms: an empty string; a whole number of 1 to 15 digits with no leading zero
	 * and an optional 1 to 3 decimals; or 0 followed by a point and 1 to 3 decimals. The
	 * 15-character size cap also counts the point and the decimals. For example, 1250000.75 and
	 * 0.5 pass, 0125 fails on the leading zero, and 0 alone fails. A 15-digit integer followed by
	 * .25 fails the size cap because it is 18 characters long.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})"
			, message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getNew_loan_outstanding_amt() {
		return new_loan_outstanding_amt;
	}
	public void setNew_loan_outstanding_amt(String new_loan_outstanding_amt) {
		this.new_loan_outstanding_amt = new_loan_outstanding_amt;
	}
	
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_pricing_option() {
		return new_loan_pricing_option;
	}
	public void setNew_loan_pricing_option(String new_loan_pricing_option) {
		this.new_loan_pricing_option = new_loan_pricing_option;
	}
	public String getNew_loan_ref_id() {
		return new_loan_ref_id;
	}
	public void setNew_loan_ref_id(String new_loan_ref_id) {
		this.new_loan_ref_id = new_loan_ref_id;
	}
	/**
	 * An optional date with the same pattern and length checks as the other dates but no not-blank
	 * rule. A null or empty repricing date therefore passes in every group.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])"
			+ "(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getNew_loan_repricing_date() {
		return new_loan_repricing_date;
	}
	public void setNew_loan_repricing_date(String new_loan_repricing_date) {
		this.new_loan_repricing_date = new_loan_repricing_date;
	}
	public String getNew_loan_repricing_frequency() {
		return new_loan_repricing_frequency;
	}
	public void setNew_loan_repricing_frequency(String new_loan_repricing_frequency) {
		this.new_loan_repricing_frequency = new_loan_repricing_frequency;
	}
	
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = BKLNRPNSubmit.class)
	public String getNew_loan_repricing_riskType() {
		return new_loan_repricing_riskType;
	}
	public void setNew_loan_repricing_riskType(String new_loan_repricing_riskType) {
		this.new_loan_repricing_riskType = new_loan_repricing_riskType;
	}
	public String getNew_loan_tnx_id() {
		return new_loan_tnx_id;
	}
	public void setNew_loan_tnx_id(String new_loan_tnx_id) {
		this.new_loan_tnx_id = new_loan_tnx_id;
	}
	/**
	 * The remittance-instruction values have no constraints in any group and are stored exactly as
	 * given.
	 */
	public String getRem_inst_account_no() {
		return rem_inst_account_no;
	}
	public void setRem_inst_account_no(String rem_inst_account_no) {
		this.rem_inst_account_no = rem_inst_account_no;
	}
	public String getRem_inst_description() {
		return rem_inst_description;
	}
	public void setRem_inst_description(String rem_inst_description) {
		this.rem_inst_description = rem_inst_description;
	}
	public String getRem_inst_location_code() {
		return rem_inst_location_code;
	}
	public void setRem_inst_location_code(String rem_inst_location_code) {
		this.rem_inst_location_code = rem_inst_location_code;
	}
	public String getRem_inst_servicing_group_alias() {
		return rem_inst_servicing_group_alias;
	}
	public void setRem_inst_servicing_group_alias(String rem_inst_servicing_group_alias) {
		this.rem_inst_servicing_group_alias = rem_inst_servicing_group_alias;
	}
	public String getNew_loan_our_ref() {
		return new_loan_our_ref;
	}
	public void setNew_loan_our_ref(String new_loan_our_ref) {
		this.new_loan_our_ref = new_loan_our_ref;
	}
	
	
	
	
	
	
	

	
}
