/*
 * Holds the request data for a letter of indemnity as plain string properties, with Bean
 * Validation constraints placed on the getters rather than the fields. The constraints are split
 * between two validation groups. LISubmit carries the required-field checks, and
 * GenericSizePattern carries the length, format and currency checks, so whoever validates an
 * instance chooses which set runs by naming the group. Size and Pattern treat null as valid, so an
 * absent field fails only where a LISubmit NotBlank rule also covers it. Accessors marked Override
 * implement methods declared by a supertype, letting generic code read shared values such as
 * amounts, accounts and references without knowing this type.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.LISubmit;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * NON_NULL drops every null property from serialized JSON, so unset optional fields are omitted
 * rather than written as null.
 */
@ApiModel(description = "Letter of Indemnity")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LIModel extends GenericModel implements GenericMarkerModel {

	/**
	 * Every value, including dates and amounts, is held as raw text, and nothing here parses it;
	 * any conversion must happen after validation has accepted the format.
	 */
	private String free_format_text;
	private String issuing_bank_abbv_name;
	private String issuing_bank_name;
	private String li_type;
	private String applicant_address_line_1;
	private String beneficiary_reference;
	private String shipping_by;
	private String applicant_address_line_2;
	private String principal_act_no;
	private String tnx_amt;
	private String applicant_dom;
	private String cust_ref_id;
	private String countersign_flag;
	private String beneficiary_name;
	private String bol_date;
	private String bene_type_other;
	private String bol_number;
	private String exp_date;
	private String bene_type_code;
	private String trans_doc_type_code;
	private String narrative_description_goods;
	private String fee_act_no;
	private String beneficiary_address_line_2;
	private String beneficiary_dom;
	private String beneficiary_address_line_1;
	private String parent_ref_id;
	private String applicant_name;
	private String li_cur_code;
	private String tnx_cur_code;
	private String applicant_reference;
	private String li_amt;
	private String entity;
	private String issuing_bank_customer_reference;
	private String trans_doc_type_other;
	private String deal_ref_id;


	/**
	 * A reference longer than 34 characters fails only when the GenericSizePattern group is
	 * validated; null passes.
	 */
	@Size(max=34, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getDeal_ref_id() {
		return deal_ref_id;
	}

	/**
	 * Implements an accessor declared by a supertype, so generic handling of shared text fields
	 * reaches this value through that contract.
	 */
	@Override
	public String getFree_format_text() {
		return free_format_text;
	}

	@Override
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}

	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	/**
	 * NotBlank rejects null, an empty string, and whitespace-only text such as "  ", but only when
	 * validation runs with the LISubmit group.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	public String getLi_type() {
		return li_type;
	}

	public void setLi_type(String li_type) {
		this.li_type = li_type;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	public String getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	@Size(max=16, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getBeneficiary_reference() {
		return beneficiary_reference;
	}

	public void setBeneficiary_reference(String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}

	@Size(max=65, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getShipping_by() {
		return shipping_by;
	}

	public void setShipping_by(String shipping_by) {
		this.shipping_by = shipping_by;
	}

	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	@Override
	public String getPrincipal_act_no() {
		return principal_act_no;
	}

	@Override
	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}

	@Override
	public String getTnx_amt() {
		return tnx_amt;
	}

	@Override
	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}

	public String getApplicant_dom() {
		return applicant_dom;
	}

	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	public String getCust_ref_id() {
		return cust_ref_id;
	}

	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	/**
	 * Under LISubmit the flag must be present. Under GenericSizePattern it must be exactly "Y" or
	 * "N", so lowercase "y" or "YES" fails the pattern even where the length check would pass.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	@Size(max=1, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	@Pattern(regexp="^(?:Y|N)$", message = "INVALID_CHARS", groups = GenericSizePattern.class)
	public String getCountersign_flag() {
		return countersign_flag;
	}

	public void setCountersign_flag(String countersign_flag) {
		this.countersign_flag = countersign_flag;
	}

	/**
	 * Required on submit and capped at 35 characters; because it overrides a supertype getter,
	 * these constraints apply to this class's beneficiary name.
	 */
	@Override
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getBeneficiary_name() {
		return beneficiary_name;
	}

	@Override
	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	/**
	 * Accepts an empty string or a dd/MM/yyyy date with slashes and a year from 1900 to 9999. Day
	 * ranges follow the month, so "31/04/2024" fails while "30/04/2024" passes. 29/02 is accepted
	 * only when the year's last two digits are a multiple of four. The length cap of 10 matches
	 * the full format.
	 */
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))"
			+ "|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/]"
			+ "(19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|"
			+ "64|68|72|76|80|84|88|92|96)$)", message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max =10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getBol_date() {
		return bol_date;
	}

	public void setBol_date(String bol_date) {
		this.bol_date = bol_date;
	}

	@Size(max=255, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getBene_type_other() {
		return bene_type_other;
	}

	public void setBene_type_other(String bene_type_other) {
		this.bene_type_other = bene_type_other;
	}

	@Size(max=20, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getBol_number() {
		return bol_number;
	}

	public void setBol_number(String bol_number) {
		this.bol_number = bol_number;
	}

	/**
	 * Same date rule and length cap as the bill of lading date. For example, "15/13/2025" fails
	 * because 13 is not a valid month, and an empty or null value passes because the field is
	 * optional in these groups.
	 */
	@Override
	@Pattern(regexp="^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))"
			+ "|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))"
			+ "[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])"
			+ "(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)",
			message = "INVALID_DATE_FORMAT", groups = GenericSizePattern.class)
	@Size(max =10, message = "INVALID_DATE_LENGTH", groups = GenericSizePattern.class)
	public String getExp_date() {
		return exp_date;
	}

	@Override
	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	/**
	 * Must be filled on submit; the code is stored as given, and no list of allowed values is
	 * checked here.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	public String getBene_type_code() {
		return bene_type_code;
	}

	public void setBene_type_code(String bene_type_code) {
		this.bene_type_code = bene_type_code;
	}

	public String getTrans_doc_type_code() {
		return trans_doc_type_code;
	}

	public void setTrans_doc_type_code(String trans_doc_type_code) {
		this.trans_doc_type_code = trans_doc_type_code;
	}

	/**
	 * Required on submit, with no length or character limit applied in this class.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	public String getNarrative_description_goods() {
		return narrative_description_goods;
	}

	public void setNarrative_description_goods(String narrative_description_goods) {
		this.narrative_description_goods = narrative_description_goods;
	}

	@Override
	public String getFee_act_no() {
		return fee_act_no;
	}

	@Override
	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}

	public String getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}

	public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}

	public String getBeneficiary_dom() {
		return beneficiary_dom;
	}

	public void setBeneficiary_dom(String beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}

	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	public String getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}

	public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}

	@Override
	public String getParent_ref_id() {
		return parent_ref_id;
	}

	@Override
	public void setParent_ref_id(String parent_ref_id) {
		this.parent_ref_id = parent_ref_id;
	}

	/**
	 * Required on submit and limited to 35 characters, the same cap as the beneficiary name.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getApplicant_name() {
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * Required on submit; in the format group it must also satisfy the custom Currency constraint
	 * and be at most three characters.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	@Currency(message = "INVALID_CURRENCY", groups = GenericSizePattern.class)
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getLi_cur_code() {
		return li_cur_code;
	}

	public void setLi_cur_code(String li_cur_code) {
		this.li_cur_code = li_cur_code;
	}

	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * The pattern allows 1 to 15 integer digits with no leading zero and an optional 1 to 3
	 * decimals, or "0." followed by 1 to 3 decimals, so a bare "0" fails. The Size limit counts
	 * the dot and decimals too. For example, "123456789012345" (15 chars) passes both checks, but
	 * "123456789012345.5" matches the pattern and still fails at 17 characters.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", message= "INVALID_FORMAT_AMOUNT", groups = GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups = GenericSizePattern.class)
	public String getLi_amt() {
		return li_amt;
	}

	public void setLi_amt(String li_amt) {
		this.li_amt = li_amt;
	}

	@Override
	public String getEntity() {
		return entity;
	}

	@Override
	public void setEntity(String entity) {
		this.entity = entity;
	}

	/**
	 * Required on submit, with no format or length rule in this class.
	 */
	@NotBlank(message = "MUST_NOT_BE_BLANK", groups = LISubmit.class)
	public String getIssuing_bank_customer_reference() {
		return issuing_bank_customer_reference;
	}

	public void setIssuing_bank_customer_reference(String issuing_bank_customer_reference) {
		this.issuing_bank_customer_reference = issuing_bank_customer_reference;
	}

	/**
	 * Limited to 35 characters in the format group. Compare bene_type_other, which allows 255.
	 */
	@Size(max=35, message="MAX_SIZE_EXCEEDS", groups = GenericSizePattern.class)
	public String getTrans_doc_type_other() {
		return trans_doc_type_other;
	}

	public void setTrans_doc_type_other(String trans_doc_type_other) {
		this.trans_doc_type_other = trans_doc_type_other;
	}
}
