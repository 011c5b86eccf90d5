/*
 * Holds the fields of one MT103-style fund transfer submission as plain strings, with Bean
 * Validation constraints marking almost all of them required. The checks run only when a validator
 * processes the object, for example through the @Valid cascade in its wrapper request. Compared
 * with SubmitFundTransferINT, it also requires beneficiary_address, the cpty_bank_* fields,
 * charge_option, debit_account_for_charges and the pre_approved fields. It has no optional
 * reference or free text fields. Getters and setters pass values through unchanged, with no
 * parsing and no cross-field checks.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class SubmitFundTransferMT103 extends RestAPIRequestObjectData {

	@NotEmpty
	@NotBlank
	@NotNull
	private String beneficiary_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
    private String beneficiary_address;
	
	@NotEmpty
	@NotBlank
	@NotNull
    private String beneficiary_account;
	
	/**
	 * cpty_bank_name, cpty_bank_address_line_1 and cpty_bank_country are checked independently of
	 * each other. A value such as "X" passes, since no length or format rule applies.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
    private String cpty_bank_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
    private String cpty_bank_address_line_1;
	
	@NotEmpty
	@NotBlank
	@NotNull
    private String cpty_bank_country;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String brch_code;
    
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
    private String issuing_bank_abbv_name;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String sub_product_code;
    
	@NotEmpty
	@NotBlank	
	@NotNull
    private String reauth_perform;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String entity;
    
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
    private String applicant_act_pab;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String ft_cur_code;
    
	/**
	 * ft_amt and ft_cur_code are unparsed text, so "-5" or "1e9" pass as long as they are not
	 * blank. Numeric and currency checks must be done by whatever reads them.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
    private String ft_amt;
    
	/**
	 * iss_date, like appl_date, is a required string with no date format constraint.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
    private String iss_date;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String tnxtype;
  
	/**
	 * charge_option and debit_account_for_charges are both required whatever the other holds; no
	 * rule here links the chosen option to the account.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
    private String charge_option;
    
    /**
     * reauth_password is the only field in this class with no constraint, so null and blank values
     * pass even though reauth_perform is required.
     */
    private String reauth_password;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String debit_account_for_charges;
   
	/**
	 * token and issuing_bank_name are validated the same way as the transfer data, so a blank
	 * token yields the same kind of violation as a blank ft_amt.
	 */
	@NotEmpty	
	@NotBlank
	@NotNull
    private String token;
	
	@NotEmpty
	@NotBlank
	@NotNull
    private String issuing_bank_name;

	@NotEmpty
	@NotBlank
	@NotNull
    private String company_name;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String product_type;

	@NotEmpty
	@NotBlank
	@NotNull
    private String appl_date;
	
	/**
	 * cpty_bank_swift_bic_code and beneficiary_bank_swift_bic_code are checked only for non-blank
	 * text, not for length or character set, so "abc" passes.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
    private String cpty_bank_swift_bic_code;
    
	@NotEmpty
	@NotBlank
	@NotNull
    private String cpty_bank_dom;

	/**
	 * pre_approved and pre_approved_status are required independently. A pair of values that
	 * contradict each other still passes, because there is no cross-field check.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
    private String pre_approved;
	
	@NotEmpty
	@NotBlank
	@NotNull
    private String beneficiary_bank_swift_bic_code;
    
	@NotEmpty
	@NotBlank
    @NotNull
    private String pre_approved_status;
    
	@NotEmpty
	@NotBlank
    private String product_code;
   
    /**
     * Accessors read and write the fields directly. Setters store the argument unchanged, so a
     * required field can hold null or blank text until a validator runs, and a value set after
     * validation is not checked again.
     */
    public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getPre_approved() {
		return pre_approved;
	}
	public void setPre_approved(String pre_approved) {
		this.pre_approved = pre_approved;
	}
	public String getBeneficiary_bank_swift_bic_code() {
		return beneficiary_bank_swift_bic_code;
	}
	public void setBeneficiary_bank_swift_bic_code(String beneficiary_bank_swift_bic_code) {
		this.beneficiary_bank_swift_bic_code = beneficiary_bank_swift_bic_code;
	}
	public String getPre_approved_status() {
		return pre_approved_status;
	}
	public void setPre_approved_status(String pre_approved_status) {
		this.pre_approved_status = pre_approved_status;
	}
	public String getCpty_bank_swift_bic_code() {
		return cpty_bank_swift_bic_code;
	}
	public void setCpty_bank_swift_bic_code(String cpty_bank_swift_bic_code) {
		this.cpty_bank_swift_bic_code = cpty_bank_swift_bic_code;
	}
	public String getCpty_bank_dom() {
		return cpty_bank_dom;
	}
	public void setCpty_bank_dom(String cpty_bank_dom) {
		this.cpty_bank_dom = cpty_bank_dom;
	}
	public String getAppl_date() {
		return appl_date;
	}
	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}
	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}
	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	
    public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
   
	public String getBeneficiary_name() {
		return beneficiary_name;
	}
	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}
	public String getBeneficiary_address() {
		return beneficiary_address;
	}
	public void setBeneficiary_address(String beneficiary_address) {
		this.beneficiary_address = beneficiary_address;
	}
	public String getBeneficiary_account() {
		return beneficiary_account;
	}
	public void setBeneficiary_account(String beneficiary_account) {
		this.beneficiary_account = beneficiary_account;
	}
	public String getCpty_bank_name() {
		return cpty_bank_name;
	}
	public void setCpty_bank_name(String cpty_bank_name) {
		this.cpty_bank_name = cpty_bank_name;
	}
	public String getCpty_bank_address_line_1() {
		return cpty_bank_address_line_1;
	}
	public void setCpty_bank_address_line_1(String cpty_bank_address_line_1) {
		this.cpty_bank_address_line_1 = cpty_bank_address_line_1;
	}
	public String getCpty_bank_country() {
		return cpty_bank_country;
	}
	public void setCpty_bank_country(String cpty_bank_country) {
		this.cpty_bank_country = cpty_bank_country;
	}
	public String getBrch_code() {
		return brch_code;
	}
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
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
	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}
	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}
	public String getSub_product_code() {
		return sub_product_code;
	}
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}
	public String getReauth_perform() {
		return reauth_perform;
	}
	public void setReauth_perform(String reauth_perform) {
		this.reauth_perform = reauth_perform;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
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
	public String getApplicant_act_pab() {
		return applicant_act_pab;
	}
	public void setApplicant_act_pab(String applicant_act_pab) {
		this.applicant_act_pab = applicant_act_pab;
	}
	public String getFt_cur_code() {
		return ft_cur_code;
	}
	public void setFt_cur_code(String ft_cur_code) {
		this.ft_cur_code = ft_cur_code;
	}
	public String getFt_amt() {
		return ft_amt;
	}
	public void setFt_amt(String ft_amt) {
		this.ft_amt = ft_amt;
	}
	public String getIss_date() {
		return iss_date;
	}
	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}
	public String getTnxtype() {
		return tnxtype;
	}
	public void setTnxtype(String tnxtype) {
		this.tnxtype = tnxtype;
	}
	public String getCharge_option() {
		return charge_option;
	}
	public void setCharge_option(String charge_option) {
		this.charge_option = charge_option;
	}
	
    public String getReauth_password() {
		return reauth_password;
	}
	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}
	public String getDebit_account_for_charges() {
		return debit_account_for_charges;
	}
	public void setDebit_account_for_charges(String debit_account_for_charges) {
		this.debit_account_for_charges = debit_account_for_charges;
	}
	
}
