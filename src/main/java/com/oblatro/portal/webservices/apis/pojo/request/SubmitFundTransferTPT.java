/*
 * Holds the input of another REST API submission with the same flat text-property design as
 * SubmitFundTransferINT. It adds pre-approval, issuing bank, beneficiary notification and email,
 * beneficiary mode and transfer purpose properties. The fields up to company_name are constrained,
 * so a Bean Validation run rejects any of them that is null, empty or whitespace-only. The fields
 * from cust_ref_id on are optional. Accessors only store and return values, so nothing is shared
 * and no call order is required beyond setting values before validation.
 */
package com.oblatro.portal.webservices.apis.pojo.request;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * This Entity class contain the fields to submit the create Fund Transfer TPT
 * created for Rest API
 */

public class SubmitFundTransferTPT extends RestAPIRequestObjectData {

	/**
	 * Same rule as in the INT request: a constrained value passes only if it is non-null and
	 * contains a non-whitespace character, so "" and "\t" fail while "B1" passes. Setters do not
	 * trigger the check; a validator must be run.
	 */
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
	private String tnxtype;
	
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
	private String applicant_name;
	
	/**
	 * pre_approved and pre_approved_status are separate required properties; the class does not
	 * relate one to the other, so a request must carry non-blank values for both regardless of
	 * what either says.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String pre_approved;
	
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
	private String applicant_act_pab;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String beneficiary_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String beneficiary_account;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String ft_cur_code;
	
	/**
	 * The amount stays text, as in the INT request: the constraint accepts any non-blank string,
	 * e.g. "12.5" or "12,5", and this class enforces no numeric format or range.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String ft_amt;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String iss_date;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String appl_date;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String product_code;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String applicant_act_no;
	
	/**
	 * Required and non-blank, but never compared or decoded in this class; the constraint only
	 * proves that a value was sent.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String token;
	
	/**
	 * Both issuing_bank and issuing_bank_name are required here, whereas the INT request has no
	 * issuing_bank property at all; code shared between the two cannot assume this field exists.
	 */
	@NotEmpty
	@NotBlank
	@NotNull
	private String issuing_bank;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String issuing_bank_name;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String pre_approved_status;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String product_type;
	
	@NotEmpty
	@NotBlank
	@NotNull
	private String company_name;
	
	/**
	 * No constraints from here on: each optional property may be null or empty and the object
	 * still validates.
	 */
	private String cust_ref_id;
	
	private String beneficiary_reference;
	
	/**
	 * The notification properties are independent strings; nothing here requires an email when
	 * notify_beneficiary is set, so bene_email_1, bene_email_2 and Notify_beneficiary_email may
	 * all be null together.
	 */
	private String notify_beneficiary;
	
	private String notify_beneficiary_choice;
	
	/**
	 * The field name starts with an upper-case letter, but its accessors are
	 * getNotify_beneficiary_email and setNotify_beneficiary_email. Code going through the
	 * accessors sees the property notify_beneficiary_email, while code reading fields directly
	 * sees Notify_beneficiary_email.
	 */
	private String Notify_beneficiary_email;
	
	private String bene_email_1;
	
	private String bene_email_2;
	
	private String free_format_text;
	
	private String ft_type;
	
	private String issuing_bank_iso_code;
	
	private String applicant_act_cur_code;
	
	private String applicant_act_description;
	
	private String beneficiary_act_cur_code;
	
	private String applicant_reference;
	
	/**
	 * beneficiary_mode and transfer_purpose are optional text, and no set of allowed values is
	 * checked here.
	 */
	private String beneficiary_mode;
	
	private String transfer_purpose;
	
	private String auto_forward;
	
	private String fx_rates_type;
	
	private String fx_exchange_rate;
	
	private String fx_exchange_rate_cur_code;
	
	private String fx_exchange_rate_amt;
	
	/**
	 * As in the INT request, the password property is unconstrained, so validation passes with it
	 * null even when reauth_perform is present.
	 */
	private String reauth_password;

	/**
	 * Accessors map one-to-one onto fields of the same name, e.g. getCust_ref_id reads
	 * cust_ref_id, with no conversion, defaulting or trimming.
	 */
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
		return Notify_beneficiary_email;
	}

	/**
	 * The parameter name differs from the field only in the case of its first letter, so the plain
	 * assignment targets the field without needing a this qualifier.
	 */
	public void setNotify_beneficiary_email(String notify_beneficiary_email) {
		Notify_beneficiary_email = notify_beneficiary_email;
	}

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

	/**
	 * Returns the status text as set; it is checked only for being non-blank, and this class never
	 * derives it from pre_approved.
	 */
	public String getPre_approved_status() {
		return pre_approved_status;
	}

	public void setPre_approved_status(String pre_approved_status) {
		this.pre_approved_status = pre_approved_status;
	}

	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}

	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}

	public String getIssuing_bank() {
		return issuing_bank;
	}

	public void setIssuing_bank(String issuing_bank) {
		this.issuing_bank = issuing_bank;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getReauth_password() {
		return reauth_password;
	}

	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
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

	public String getTnxtype() {
		return tnxtype;
	}

	/**
	 * Stores any text, null included; the required constraint on tnxtype is checked only by a
	 * later validation run, so a null set here is reported then, not now.
	 */
	public void setTnxtype(String tnxtype) {
		this.tnxtype = tnxtype;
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

	public String getApplicant_name() {
		return applicant_name;
	}

	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

	public String getPre_approved() {
		return pre_approved;
	}

	public void setPre_approved(String pre_approved) {
		this.pre_approved = pre_approved;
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

	public String getApplicant_act_pab() {
		return applicant_act_pab;
	}

	public void setApplicant_act_pab(String applicant_act_pab) {
		this.applicant_act_pab = applicant_act_pab;
	}

	public String getBeneficiary_name() {
		return beneficiary_name;
	}

	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	public String getBeneficiary_account() {
		return beneficiary_account;
	}

	public void setBeneficiary_account(String beneficiary_account) {
		this.beneficiary_account = beneficiary_account;
	}

	public String getFt_cur_code() {
		return ft_cur_code;
	}

	public void setFt_cur_code(String ft_cur_code) {
		this.ft_cur_code = ft_cur_code;
	}

	/**
	 * Returns the raw amount text, or null when unset; parsing it and handling a malformed value
	 * is left to the caller.
	 */
	public String getFt_amt() {
		return ft_amt;
	}

	public void setFt_amt(String ft_amt) {
		this.ft_amt = ft_amt;
	}

	/**
	 * Returns the date text unparsed; as with appl_date, no format or ordering check exists at
	 * this level.
	 */
	public String getIss_date() {
		return iss_date;
	}

	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}

	public String getAppl_date() {
		return appl_date;
	}

	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getApplicant_act_no() {
		return applicant_act_no;
	}

	public void setApplicant_act_no(String applicant_act_no) {
		this.applicant_act_no = applicant_act_no;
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

	public String getBeneficiary_act_cur_code() {
		return beneficiary_act_cur_code;
	}

	public void setBeneficiary_act_cur_code(String beneficiary_act_cur_code) {
		this.beneficiary_act_cur_code = beneficiary_act_cur_code;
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

	public String getAuto_forward() {
		return auto_forward;
	}

	public void setAuto_forward(String auto_forward) {
		this.auto_forward = auto_forward;
	}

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

	public String getFx_exchange_rate_amt() {
		return fx_exchange_rate_amt;
	}

	/**
	 * Like all setters here, this overwrites any earlier value and accepts null, which keeps this
	 * optional property valid.
	 */
	public void setFx_exchange_rate_amt(String fx_exchange_rate_amt) {
		this.fx_exchange_rate_amt = fx_exchange_rate_amt;
	}
	
}
