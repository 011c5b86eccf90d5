/*
 * Holds the values of what its Swagger annotation calls the "Term Deposit service model". They are
 * private String fields plus one boolean, each read and written through its own getter and setter
 * with no conversion or checking in between. Jackson names each property after its getter and
 * leaves out any property that is null or an empty string, so an unset field does not appear in
 * serialised output. In this class, validation is declared only on the remarks getter, and it runs
 * only when a validator is invoked with the GenericSizePattern group. Amounts, dates and codes are
 * kept exactly as supplied.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;

@ApiModel(description = "Term Deposit service model")
@Validated
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TDModel extends GenericModel implements GenericMarkerModel {

	/**
	 * Account, amount and date values such as this one are kept as raw text; nothing in the class
	 * parses or normalises them, so any format rule has to be applied by the caller.
	 */
	private String applicant_act_name;

	private String applicant_act_cur_code;

	private String applicant_act_no;

	private String applicant_act_id;

	/**
	 * Independent of appl_date further down: setting one never updates the other, and each is
	 * exposed as its own property.
	 */
	private String app_date;

	private String placement_account_enabled;

	private String td_type;

	private String value_date;

	private String td_cur_code;

	/**
	 * No format constraint is attached to this amount, unlike remarks, so a value such as "abc" is
	 * stored and serialised as given.
	 */
	private String td_amt;

	private String credit_act_name;

	/**
	 * A separate field from credit_act_cur_code further down; the leading underscore carries
	 * through the get_/set_ accessors, so Jackson exposes it as its own property
	 * "_credit_act_cur_code" and the two values never sync.
	 */
	private String _credit_act_cur_code;

	private String credit_act_no;

	private String credit_act_id;

	private String fx_rates_type;

	private String remarks;

	private String maturity_instruction;

	private String maturity_instruction_name;

	private String value_date_term_number;

	private String value_date_term_code;

	private String custom_tenor;

	private String placement_act_name;

	private String placement_act_cur_code;

	private String placement_act_no;

	private String placement_act_description;

	private String credit_act_description;

	private String fx_exchange_rate;

	private String fx_exchange_rate_cur_code;

	private String fx_exchange_rate_amt;

	/**
	 * Unlike the snake_case fields, this one maps to the camelCase property name fxTnxAmt, so a
	 * payload must use that exact spelling to populate it.
	 */
	private String fxTnxAmt;

	private String issuing_bank_abbv_name;

	private String issuing_bank_name;

	private String sub_product_code;

	private String credit_act_cur_code;

	private String tnx_cur_code;

	private String maturity_date;

	private String applicant_act_pab;

	private String applicant_act_description;

	private String credit_act_pab;

	private String selected_td_cur;

	private String selected_tenor_type;

	/**
	 * The only primitive field: it cannot hold null and stays false when a payload omits it, so
	 * after deserialisation an absent value and an explicit false look the same.
	 */
	private boolean currency_res;

	private String service_enabled;

	private String issuing_bank_ref;

	private String applicant_reference;

	private String applicant_address_line_1;

	private String applicant_address_line_2;

	private String applicant_dom;

	private String appl_date;

	/**
	 * Kept apart from td_type; nothing here copies one into the other.
	 */
	private String selected_td_type;

	private String full_liquidation;

	public String getFull_liquidation() {
		return full_liquidation;
	}

	public void setFull_liquidation(String full_liquidation) {
		this.full_liquidation = full_liquidation;
	}

	public String getApplicant_act_name() {
		return applicant_act_name;
	}

	public void setApplicant_act_name(String applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}

	public String getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}

	public void setApplicant_act_cur_code(String applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}

	public String getApplicant_act_no() {
		return applicant_act_no;
	}

	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}

	public String getPlacement_account_enabled() {
		return placement_account_enabled;
	}

	public void setPlacement_account_enabled(String placement_account_enabled) {
		this.placement_account_enabled = placement_account_enabled;
	}

	public String getTd_type() {
		return td_type;
	}

	public void setTd_type(String td_type) {
		this.td_type = td_type;
	}

	public String getValue_date() {
		return value_date;
	}

	public void setValue_date(String value_date) {
		this.value_date = value_date;
	}

	public String getTd_cur_code() {
		return td_cur_code;
	}

	public void setTd_cur_code(String td_cur_code) {
		this.td_cur_code = td_cur_code;
	}

	public String getTd_amt() {
		return td_amt;
	}

	public void setTd_amt(String td_amt) {
		this.td_amt = td_amt;
	}

	public String getCredit_act_name() {
		return credit_act_name;
	}

	public void setCredit_act_name(String credit_act_name) {
		this.credit_act_name = credit_act_name;
	}

	/**
	 * The accessor names keep the field's leading underscore, which is what gives this property a
	 * name distinct from getCredit_act_cur_code.
	 */
	public String get_credit_act_cur_code() {
		return _credit_act_cur_code;
	}

	public void set_credit_act_cur_code(String _credit_act_cur_code) {
		this._credit_act_cur_code = _credit_act_cur_code;
	}

	public String getCredit_act_no() {
		return credit_act_no;
	}

	public void setCredit_act_no(String credit_act_no) {
		this.credit_act_no = credit_act_no;
	}

	public String getFx_rates_type() {
		return fx_rates_type;
	}

	public void setFx_rates_type(String fx_rates_type) {
		this.fx_rates_type = fx_rates_type;
	}

	/**
	 * Checked only when validation runs with the GenericSizePattern group; default-group
	 * validation skips it. A null value passes, 250 characters pass, and 251 characters fail with
	 * the message key MAX_SIZE_EXCEEDS.
	 */
	@Size(groups = GenericSizePattern.class, max = 250, message = "MAX_SIZE_EXCEEDS")
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getMaturity_instruction() {
		return maturity_instruction;
	}

	public void setMaturity_instruction(String maturity_instruction) {
		this.maturity_instruction = maturity_instruction;
	}

	public String getMaturity_instruction_name() {
		return maturity_instruction_name;
	}

	public void setMaturity_instruction_name(String maturity_instruction_name) {
		this.maturity_instruction_name = maturity_instruction_name;
	}

	public String getValue_date_term_number() {
		return value_date_term_number;
	}

	public void setValue_date_term_number(String value_date_term_number) {
		this.value_date_term_number = value_date_term_number;
	}

	public String getValue_date_term_code() {
		return value_date_term_code;
	}

	public void setValue_date_term_code(String value_date_term_code) {
		this.value_date_term_code = value_date_term_code;
	}

	public String getCustom_tenor() {
		return custom_tenor;
	}

	public void setCustom_tenor(String custom_tenor) {
		this.custom_tenor = custom_tenor;
	}

	public String getPlacement_act_name() {
		return placement_act_name;
	}

	public void setPlacement_act_name(String placement_act_name) {
		this.placement_act_name = placement_act_name;
	}

	public String getPlacement_act_cur_code() {
		return placement_act_cur_code;
	}

	public void setPlacement_act_cur_code(String placement_act_cur_code) {
		this.placement_act_cur_code = placement_act_cur_code;
	}

	public String getPlacement_act_no() {
		return placement_act_no;
	}

	public void setPlacement_act_no(String placement_act_no) {
		this.placement_act_no = placement_act_no;
	}

	public String getPlacement_act_description() {
		return placement_act_description;
	}

	public void setPlacement_act_description(String placement_act_description) {
		this.placement_act_description = placement_act_description;
	}

	public String getCredit_act_description() {
		return credit_act_description;
	}

	public void setCredit_act_description(String credit_act_description) {
		this.credit_act_description = credit_act_description;
	}

	public String getFx_exchange_rate() {
		return fx_exchange_rate;
	}

	public void setFx_exchange_rate(String fx_exchange_rate) {
		this.fx_exchange_rate = fx_exchange_rate;
	}

	public String getFx_exchange_rate_cur_code() {
		return fx_exchange_rate_cur_code;
	}

	public void setFx_exchange_rate_cur_code(String fx_exchange_rate_cur_code) {
		this.fx_exchange_rate_cur_code = fx_exchange_rate_cur_code;
	}

	public String getFx_exchange_rate_amt() {
		return fx_exchange_rate_amt;
	}

	public void setFx_exchange_rate_amt(String fx_exchange_rate_amt) {
		this.fx_exchange_rate_amt = fx_exchange_rate_amt;
	}

	public String getFxTnxAmt() {
		return fxTnxAmt;
	}

	public void setFxTnxAmt(String fxTnxAmt) {
		this.fxTnxAmt = fxTnxAmt;
	}

	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}

	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}

	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	public String getSub_product_code() {
		return sub_product_code;
	}

	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}

	/**
	 * Reads the field without the leading underscore, so a value set through
	 * set_credit_act_cur_code is not visible here.
	 */
	public String getCredit_act_cur_code() {
		return credit_act_cur_code;
	}

	public void setCredit_act_cur_code(String credit_act_cur_code) {
		this.credit_act_cur_code = credit_act_cur_code;
	}

	public String getApp_date() {
		return app_date;
	}

	public void setApp_date(String app_date) {
		this.app_date = app_date;
	}

	public String getApplicant_act_id() {
		return applicant_act_id;
	}

	public void setApplicant_act_id(String applicant_act_id) {
		this.applicant_act_id = applicant_act_id;
	}

	public String getCredit_act_id() {
		return credit_act_id;
	}

	public void setCredit_act_id(String credit_act_id) {
		this.credit_act_id = credit_act_id;
	}

	/**
	 * Overrides an accessor declared by a supertype, so code holding this object through that type
	 * reads and writes this class's tnx_cur_code field.
	 */
	@Override
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}

	public String getMaturity_date() {
		return maturity_date;
	}

	public void setMaturity_date(String maturity_date) {
		this.maturity_date = maturity_date;
	}

	public String getApplicant_act_pab() {
		return applicant_act_pab;
	}

	public void setApplicant_act_pab(String applicant_act_pab) {
		this.applicant_act_pab = applicant_act_pab;
	}

	public String getApplicant_act_description() {
		return applicant_act_description;
	}

	public void setApplicant_act_description(String applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}

	public String getCredit_act_pab() {
		return credit_act_pab;
	}

	public void setCredit_act_pab(String credit_act_pab) {
		this.credit_act_pab = credit_act_pab;
	}

	public String getSelected_td_cur() {
		return selected_td_cur;
	}

	public void setSelected_td_cur(String selected_td_cur) {
		this.selected_td_cur = selected_td_cur;
	}

	public String getSelected_tenor_type() {
		return selected_tenor_type;
	}

	public void setSelected_tenor_type(String selected_tenor_type) {
		this.selected_tenor_type = selected_tenor_type;
	}

	/**
	 * Uses the is- prefix because the field is a primitive boolean; Jackson derives the property
	 * name currency_res from it.
	 */
	public boolean isCurrency_res() {
		return currency_res;
	}

	public void setCurrency_res(boolean currency_res) {
		this.currency_res = currency_res;
	}

	public String getService_enabled() {
		return service_enabled;
	}

	public void setService_enabled(String service_enabled) {
		this.service_enabled = service_enabled;
	}

	public String getIssuing_bank_ref() {
		return issuing_bank_ref;
	}

	public void setIssuing_bank_ref(String issuing_bank_ref) {
		this.issuing_bank_ref = issuing_bank_ref;
	}

	public String getApplicant_reference() {
		return applicant_reference;
	}

	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	public String getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	public String getApplicant_dom() {
		return applicant_dom;
	}

	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * Returns appl_date, not app_date; the two getters differ by one letter and read different
	 * fields.
	 */
	public String getAppl_date() {
		return appl_date;
	}

	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}

	public String getSelected_td_type() {
		return selected_td_type;
	}

	/**
	 * Plain assignment with no check against td_type or selected_td_cur; any string, including
	 * null, is stored.
	 */
	public void setSelected_td_type(String selected_td_type) {
		this.selected_td_type = selected_td_type;
	}

}
