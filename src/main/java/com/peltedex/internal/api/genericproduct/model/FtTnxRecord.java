/*
 * Holds one fee transaction as a mutable bean whose fields are all kept as text, with Bean
 * Validation constraints placed on the getters rather than on the fields. The constraints fall
 * into three groups, and the validator checks only the groups the caller asks for. The
 * BKLNRPNSubmit group requires the identifying fee fields to be present. The BKBLFPSubmit group
 * requires the amount and currency fields to be present. The GenericSizePattern group checks the
 * format and length of dates, amounts and currency codes. A field can therefore be left out under
 * one submit group and still be required under another.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.BKBLFPSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.BKLNRPNSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.openapi.model.validation.custom.Currency;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

/**
 * NON_EMPTY leaves out of the serialized JSON any field that is null or an empty string, so an
 * unset amount disappears from the output rather than appearing as an empty value.
 */
@Validated
@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
public class FtTnxRecord {
	/**
	 * Dates and amounts are stored as strings and checked with regular expressions on the getters,
	 * so nothing here parses them into numbers or dates.
	 */
	private String fee_ref_id;
	private String sub_product_code;
	private String fee_tnx_id;
	private String fee_entity;
	private String fee_borrower_reference;
	private String fee_effective_date;
	private String fee_type;
	private String fee_description;
	private String fee_rid;
	private String fee_cycle_id;
	private String fee_cycle_start_date;
	private String fee_cycle_end_date;
	private String fee_cycle_due_date;
	private String fee_amt;
	private String fee_cur_code;
	private String cycle_due_amt;
	private String ft_amt;
	private String ft_cur_code;
	private String tnx_amt;
	private String tnx_cur_code;
	private String cycle_paid_amt;

	public String getFee_ref_id() {
		return fee_ref_id;
	}

	public void setFee_ref_id(String fee_ref_id) {
		this.fee_ref_id = fee_ref_id;
	}

	/**
	 * Required only in the BKLNRPNSubmit group. Under any other group, a null or blank value
	 * passes.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	public String getFee_tnx_id() {
		return fee_tnx_id;
	}

	public void setFee_tnx_id(String fee_tnx_id) {
		this.fee_tnx_id = fee_tnx_id;
	}

	public String getFee_entity() {
		return fee_entity;
	}

	public void setFee_entity(String fee_entity) {
		this.fee_entity = fee_entity;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	public String getFee_borrower_reference() {
		return fee_borrower_reference;
	}

	public void setFee_borrower_reference(String fee_borrower_reference) {
		this.fee_borrower_reference = fee_borrower_reference;
	}

	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max=10, message="INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getFee_effective_date() {
		return fee_effective_date;
	}

	public void setFee_effective_date(String fee_effective_date) {
		this.fee_effective_date = fee_effective_date;
	}

	/**
	 * Required only in the BKLNRPNSubmit group, like the other identifying fee fields.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	public String getFee_type() {
		return fee_type;
	}

	public void setFee_type(String fee_type) {
		this.fee_type = fee_type;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	public String getFee_description() {
		return fee_description;
	}

	public void setFee_description(String fee_description) {
		this.fee_description = fee_description;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	public String getFee_rid() {
		return fee_rid;
	}

	public void setFee_rid(String fee_rid) {
		this.fee_rid = fee_rid;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKLNRPNSubmit.class })
	public String getFee_cycle_id() {
		return fee_cycle_id;
	}

	public void setFee_cycle_id(String fee_cycle_id) {
		this.fee_cycle_id = fee_cycle_id;
	}

	/**
	 * Uses the same dd/mm/yyyy rule and ten-character cap as the effective date.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max=10, message="INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getFee_cycle_start_date() {
		return fee_cycle_start_date;
	}

	public void setFee_cycle_start_date(String fee_cycle_start_date) {
		this.fee_cycle_start_date = fee_cycle_start_date;
	}

	/**
	 * Uses the same date rule as the cycle start date. Nothing here checks that the end date falls
	 * after the start date.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max=10, message="INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getFee_cycle_end_date() {
		return fee_cycle_end_date;
	}

	public void setFee_cycle_end_date(String fee_cycle_end_date) {
		this.fee_cycle_end_date = fee_cycle_end_date;
	}

	/**
	 * Uses the same date format rule. The due date is not compared with the other cycle dates.
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max=10, message="INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getFee_cycle_due_date() {
		return fee_cycle_due_date;
	}

	public void setFee_cycle_due_date(String fee_cycle_due_date) {
		this.fee_cycle_due_date = fee_cycle_due_date;
	}

	/**
	 * An amount is empty, or a number starting with 1-9 of up to 15 integer digits plus an
	 * optional 1-3 decimals, or 0 followed by 1-3 decimals. For example, "1500.25" and "0.5" pass,
	 * while "0", "01.5" and "1.2345" fail. The size cap of 15 counts the decimal point and the
	 * decimals too, so "123456789012345.5" matches the pattern but fails with
	 * INVALID_AMOUNT_LENGTH.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=15,message="INVALID_AMOUNT_LENGTH", groups= GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getFee_amt() {
		return fee_amt;
	}

	public void setFee_amt(String fee_amt) {
		this.fee_amt = fee_amt;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getFee_cur_code() {
		return fee_cur_code;
	}

	public void setFee_cur_code(String fee_cur_code) {
		this.fee_cur_code = fee_cur_code;
	}


	/**
	 * Uses the same amount format and 15-character cap as fee_amt, and is required under
	 * BKBLFPSubmit.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=15,message="INVALID_AMOUNT_LENGTH", groups= GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getCycle_due_amt() {
		return cycle_due_amt;
	}

	public void setCycle_due_amt(String cycle_due_amt) {
		this.cycle_due_amt = cycle_due_amt;
	}

	/**
	 * Uses the same amount rules as fee_amt.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=15,message="INVALID_AMOUNT_LENGTH", groups= GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getFt_amt() {
		return ft_amt;
	}

	public void setFt_amt(String ft_amt) {
		this.ft_amt = ft_amt;
	}

	/**
	 * Uses the same currency rules as fee_cur_code.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=3, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getFt_cur_code() {
		return ft_cur_code;
	}

	public void setFt_cur_code(String ft_cur_code) {
		this.ft_cur_code = ft_cur_code;
	}

	/**
	 * Uses the same amount rules as fee_amt.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=15,message="INVALID_AMOUNT_LENGTH", groups= GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getTnx_amt() {
		return tnx_amt;
	}

	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	/**
	 * Uses the same currency rules as fee_cur_code.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=3,message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}


	/**
	 * Uses the same amount rules as fee_amt. Nothing here compares the paid amount with
	 * cycle_due_amt.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = { BKBLFPSubmit.class })
	@Size(max=15,message="INVALID_AMOUNT_LENGTH", groups= GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message = "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	public String getCycle_paid_amt() {
		return cycle_paid_amt;
	}

	public void setCycle_paid_amt(String cycle_paid_amt) {
		this.cycle_paid_amt = cycle_paid_amt;
	}
}
