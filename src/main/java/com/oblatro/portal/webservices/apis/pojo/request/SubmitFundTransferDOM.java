/*
 * Holds the values of a fund transfer submission as Jackson binds them from a JSON body, with Bean
 * Validation constraints marking which fields are required. The required fields stack three
 * constraints and are checked only when a validator is run on the object. The remaining fields are
 * optional and stay null when their key is missing. Any JSON property that matches no setter goes
 * through setAdditional into additionalFields, so such keys are kept in a map instead of being
 * bound to fields. Every value, including amounts, dates and rates, is held as plain text.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class SubmitFundTransferDOM extends RestAPIRequestObjectData{

	@NotEmpty
	@NotBlank
	@NotNull
	private String company_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String company_id;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String ref_id;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String tnx_id;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String brch_code;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String cpty_bank_code;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String cpty_branch_code;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String cpty_bank_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String cpty_branch_name;
	
	/**
	 * Dates are plain strings, and the constraints only demand non-blank text, so no date format
	 * is checked here.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String iss_date;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String beneficiary_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String beneficiary_act_cur_code;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String beneficiary_account;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String sub_product_code;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String pre_approved_status;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String reauth_perform;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String issuing_bank_abbv_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String pre_approved;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String entity;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String applicant_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String applicant_act_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String applicant_act_no;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String appl_date;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String ft_cur_code;
	
	/**
	 * The amount is text, so "abc" passes validation as readily as "100.50". This class does no
	 * numeric parsing or range check.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String ft_amt;

	@NotEmpty
	@NotBlank
	@NotNull
	private String tnxtype;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String product_code;
	
	/**
	 * Required like the fields above, so a body without a token fails validation instead of
	 * leaving it null unnoticed.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String token;
	

	/**
	 * These accessors sit above the field they use. Java resolves members regardless of
	 * declaration order, so the placement has no effect on binding or validation.
	 */
	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}



	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}


	/**
	 * Required with the same three constraints as the block above, even though it is declared
	 * after its own accessors.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String issuing_bank_name;
	
	/**
	 * Created eagerly so setAdditional can put into it from the first unmatched key on. It stays
	 * empty when the JSON holds only known properties.
	 */
	private Map<String, Object> additionalFields = new HashMap<String, Object>();
	
	
	/**
	 * Fields from here on carry no constraints, so they may be absent, empty or blank, and they
	 * stay null when their key is missing.
	 */
	private String reauth_password;
	
	private String cust_ref_id;
	private String beneficiary_reference;
	private String notify_beneficiary;
	private String notify_beneficiary_choice;
	private String notify_beneficiary_email;
	private String bene_email_1;
	private String bene_email_2;
	private String free_format_text;
	private String ft_type;
	private String issuing_bank_iso_code;
	private String applicant_act_cur_code;
	private String applicant_act_description;
	private String applicant_reference;
	private String beneficiary_mode;
	private String transfer_purpose;
	
	private String product_type;
	private String auto_forward;
	private String fx_rates_type;
	private String fx_exchange_rate;
	private String fx_exchange_rate_cur_code;
	private String fx_exchange_rate_amt;
	
	@Override
	@JsonAnySetter
	public void setAdditional(String key, Object value) {
		this.additionalFields.put(key, value);
	}

	// Get method
	public Map<String, Object> getAdditionalFields() {
		return additionalFields;
	}

	// Set method
	public void setAdditionalFields(Map<String, Object> additionalFields) {
		this.additionalFields = additionalFields;
	}
	
	

	/**
	 * Jackson derives property names from these accessors, so setCompany_name binds the JSON key
	 * "company_name". Renaming an accessor changes the key the body must use.
	 */
	public String getCompany_name() {
		return company_name;
	}



	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}



	public String getCompany_id() {
		return company_id;
	}



	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}



	public String getCust_ref_id() {
		return cust_ref_id;
	}



	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}



	public String getBeneficiary_reference() {
		return beneficiary_reference;
	}



	public void setBeneficiary_reference(String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}



	public String getNotify_beneficiary() {
		return notify_beneficiary;
	}



	public void setNotify_beneficiary(String notify_beneficiary) {
		this.notify_beneficiary = notify_beneficiary;
	}


	
	public String getNotify_beneficiary_choice() {
		return notify_beneficiary_choice;
	}



	public void setNotify_beneficiary_choice(String notify_beneficiary_choice) {
		this.notify_beneficiary_choice = notify_beneficiary_choice;
	}



	public String getNotify_beneficiary_email() {
		return notify_beneficiary_email;
	}



	public void setNotify_beneficiary_email(String notify_beneficiary_email) {
		this.notify_beneficiary_email = notify_beneficiary_email;
	}



	/**
	 * The trailing digit stays in the derived key, so this binds "bene_email_1", and its sibling
	 * binds "bene_email_2".
	 */
	public String getBene_email_1() {
		return bene_email_1;
	}



	public void setBene_email_1(String bene_email_1) {
		this.bene_email_1 = bene_email_1;
	}



	public String getBene_email_2() {
		return bene_email_2;
	}



	public void setBene_email_2(String bene_email_2) {
		this.bene_email_2 = bene_email_2;
	}



	public String getFree_format_text() {
		return free_format_text;
	}



	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}



	/**
	 * Optional, unlike the required reauth_perform, so a request can pass validation with
	 * reauth_perform set and no password at all.
	 */
	public String getReauth_password() {
		return reauth_password;
	}



	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}

    
	

	public String getToken() {
		return token;
	}



	public void setToken(String token) {
		this.token = token;
	}



	public String getRef_id() {
		return ref_id;
	}



	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}



	public String getTnx_id() {
		return tnx_id;
	}



	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}



	public String getBrch_code() {
		return brch_code;
	}



	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}



	public String getCpty_bank_code() {
		return cpty_bank_code;
	}



	public void setCpty_bank_code(String cpty_bank_code) {
		this.cpty_bank_code = cpty_bank_code;
	}



	public String getCpty_branch_code() {
		return cpty_branch_code;
	}



	public void setCpty_branch_code(String cpty_branch_code) {
		this.cpty_branch_code = cpty_branch_code;
	}



	public String getCpty_bank_name() {
		return cpty_bank_name;
	}



	public void setCpty_bank_name(String cpty_bank_name) {
		this.cpty_bank_name = cpty_bank_name;
	}



	public String getCpty_branch_name() {
		return cpty_branch_name;
	}



	public void setCpty_branch_name(String cpty_branch_name) {
		this.cpty_branch_name = cpty_branch_name;
	}



	public String getIss_date() {
		return iss_date;
	}



	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}



	public String getBeneficiary_name() {
		return beneficiary_name;
	}



	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}



	public String getBeneficiary_act_cur_code() {
		return beneficiary_act_cur_code;
	}



	public void setBeneficiary_act_cur_code(String beneficiary_act_cur_code) {
		this.beneficiary_act_cur_code = beneficiary_act_cur_code;
	}



	public String getBeneficiary_account() {
		return beneficiary_account;
	}



	public void setBeneficiary_account(String beneficiary_account) {
		this.beneficiary_account = beneficiary_account;
	}



	public String getSub_product_code() {
		return sub_product_code;
	}



	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}



	public String getPre_approved_status() {
		return pre_approved_status;
	}



	public void setPre_approved_status(String pre_approved_status) {
		this.pre_approved_status = pre_approved_status;
	}



	public String getReauth_perform() {
		return reauth_perform;
	}



	public void setReauth_perform(String reauth_perform) {
		this.reauth_perform = reauth_perform;
	}



	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}



	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}



	public String getPre_approved() {
		return pre_approved;
	}



	public void setPre_approved(String pre_approved) {
		this.pre_approved = pre_approved;
	}



	public String getEntity() {
		return entity;
	}



	public void setEntity(String entity) {
		this.entity = entity;
	}



	public String getApplicant_name() {
		return applicant_name;
	}



	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}



	public String getApplicant_act_name() {
		return applicant_act_name;
	}



	public void setApplicant_act_name(String applicant_act_name) {
		this.applicant_act_name = applicant_act_name;
	}



	public String getApplicant_act_no() {
		return applicant_act_no;
	}



	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
	}



	public String getAppl_date() {
		return appl_date;
	}



	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}



	public String getFt_cur_code() {
		return ft_cur_code;
	}



	public void setFt_cur_code(String ft_cur_code) {
		this.ft_cur_code = ft_cur_code;
	}



	/**
	 * Returns the amount exactly as sent, with any spacing or formatting intact, because only
	 * non-blank text is enforced.
	 */
	public String getFt_amt() {
		return ft_amt;
	}



	public void setFt_amt(String ft_amt) {
		this.ft_amt = ft_amt;
	}



	public String getTnxtype() {
		return tnxtype;
	}



	public void setTnxtype(String tnxtype) {
		this.tnxtype = tnxtype;
	}



	public String getProduct_code() {
		return product_code;
	}



	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}



	public String getFt_type() {
		return ft_type;
	}



	public void setFt_type(String ft_type) {
		this.ft_type = ft_type;
	}



	public String getIssuing_bank_iso_code() {
		return issuing_bank_iso_code;
	}



	public void setIssuing_bank_iso_code(String issuing_bank_iso_code) {
		this.issuing_bank_iso_code = issuing_bank_iso_code;
	}



	public String getApplicant_act_cur_code() {
		return applicant_act_cur_code;
	}



	public void setApplicant_act_cur_code(String applicant_act_cur_code) {
		this.applicant_act_cur_code = applicant_act_cur_code;
	}



	public String getApplicant_act_description() {
		return applicant_act_description;
	}



	public void setApplicant_act_description(String applicant_act_description) {
		this.applicant_act_description = applicant_act_description;
	}



	public String getApplicant_reference() {
		return applicant_reference;
	}



	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}



	public String getBeneficiary_mode() {
		return beneficiary_mode;
	}



	public void setBeneficiary_mode(String beneficiary_mode) {
		this.beneficiary_mode = beneficiary_mode;
	}



	public String getTransfer_purpose() {
		return transfer_purpose;
	}



	public void setTransfer_purpose(String transfer_purpose) {
		this.transfer_purpose = transfer_purpose;
	}



	public String getProduct_type() {
		return product_type;
	}



	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}



	public String getAuto_forward() {
		return auto_forward;
	}



	public void setAuto_forward(String auto_forward) {
		this.auto_forward = auto_forward;
	}



	/**
	 * The rate fields are optional strings, so any exchange rate text is accepted without parsing,
	 * and a missing key leaves null.
	 */
	public String getFx_exchange_rate() {
		return fx_exchange_rate;
	}



	public void setFx_exchange_rate(String fx_exchange_rate) {
		this.fx_exchange_rate = fx_exchange_rate;
	}



	public String getFx_rates_type() {
		return fx_rates_type;
	}



	public void setFx_rates_type(String fx_rates_type) {
		this.fx_rates_type = fx_rates_type;
	}



	public String getFx_exchange_rate_cur_code() {
		return fx_exchange_rate_cur_code;
	}



	public void setFx_exchange_rate_cur_code(String fx_exchange_rate_cur_code) {
		this.fx_exchange_rate_cur_code = fx_exchange_rate_cur_code;
	}



	/**
	 * Like ft_amt, this amount stays text with no numeric check, and unlike ft_amt it may be left
	 * out entirely.
	 */
	public String getFx_exchange_rate_amt() {
		return fx_exchange_rate_amt;
	}



	public void setFx_exchange_rate_amt(String fx_exchange_rate_amt) {
		this.fx_exchange_rate_amt = fx_exchange_rate_amt;
	}
	
	
	
}
