/*
 * Holds forty-five String fields, each reached only through its own getter and setter pair. No
 * field is validated, converted or defaulted, so a field that is never set stays null, and
 * amounts, dates, flags and patterns are kept exactly as the text they were given. toString lists
 * every field on one line in declaration order, but masks token and reauth_password. The class
 * enforces no relation between fields and needs no order of calls.
 */
package com.peltedex.openapi.model.exportletterofcredit;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with every field null
 * and is filled through setters. Because the accessor names keep the underscores, JavaBeans
 * property names derived from them equal the field names, for example brch_code from setBrch_code.
 */
public class ExportLetterOfCreditTransactionRequest {
	
	private String brch_code;
	private String company_id;
	private String company_name;
	private String tnx_id;
	/**
	 * This class never compiles or applies swiftBicCodeRegexValue, swiftregexValue or
	 * swiftregexzcharValue; it only stores and returns them as text.
	 */
	private String swiftBicCodeRegexValue;
	/**
	 * is798 is a String rather than a boolean, so any text is accepted, and its getter is getIs798
	 * rather than an is-prefixed boolean accessor.
	 */
	private String is798;
	/**
	 * bankDate, iss_date, assignee_exp_date and the two old_..._dttm fields are raw text with no
	 * date format enforced here, so comparing or ordering them is left to whoever parses them.
	 */
	private String bankDate;
	private String old_ctl_dttm;
	private String old_inp_dttm;
	/**
	 * getToken returns the value unchanged; only toString shows it as a mask.
	 */
	private String token;
	private String org_term_year;
	private String org_inco_term;
	private String sub_tnx_type_code;
	private String advising_bank_abbv_name;
	private String lc_cur_code;
	/**
	 * lc_amt, org_lc_amt, utilized_amt and tnx_amt are Strings with no numeric check. Both 1500.00
	 * and an empty string are stored as given, so any arithmetic first needs the text parsed.
	 */
	private String lc_amt;
	private String principal_act_no;
	private String fee_act_no;
	private String adv_send_mode;
	private String product_code;
	private String swiftregexValue;
	private String swiftregexzcharValue;
	private String entity;
	private String beneficiary_name;
	private String beneficiary_abbv_name;
	private String assignee_exp_date;
	private String ref_id;
	private String bo_ref_id;
	private String iss_date;
	private String assignee_name;
	/**
	 * The four assignee address fields are set and read separately; no setter joins, trims or
	 * limits their length.
	 */
	private String assignee_address_line_1;
	private String assignee_address_line_2;
	private String assignee_dom;
	private String assignee_address_line_4;
	private String org_lc_amt;
	private String utilized_amt;
	/**
	 * lc_cur_code and utilized_amt_cur_code are independent fields, and nothing here checks that
	 * they agree with each other or with the amounts beside them.
	 */
	private String utilized_amt_cur_code;
	private String full_trf_flag;
	private String tnx_amt;
	private String applicable_rules;
	private String applicable_rules_text;
	private String delivery_channel;
	private String free_format_text;
	/**
	 * Like token, this value stays in clear in the field and from getReauth_password, and is
	 * masked only in toString output.
	 */
	private String reauth_password;
	private String todo_list_id;
	
	
	/**
	 * Each setter below stores the reference it is given without checking it, so passing null
	 * clears the field, and each getter returns the last value set.
	 */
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
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getTnx_id() {
		return tnx_id;
	}
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}
	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}
	public String getIs798() {
		return is798;
	}
	public void setIs798(String is798) {
		this.is798 = is798;
	}
	public String getBankDate() {
		return bankDate;
	}
	public void setBankDate(String bankDate) {
		this.bankDate = bankDate;
	}
	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}
	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}
	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}
	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getOrg_term_year() {
		return org_term_year;
	}
	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}
	public String getOrg_inco_term() {
		return org_inco_term;
	}
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}
	public String getAdvising_bank_abbv_name() {
		return advising_bank_abbv_name;
	}
	public void setAdvising_bank_abbv_name(String advising_bank_abbv_name) {
		this.advising_bank_abbv_name = advising_bank_abbv_name;
	}
	public String getLc_cur_code() {
		return lc_cur_code;
	}
	public void setLc_cur_code(String lc_cur_code) {
		this.lc_cur_code = lc_cur_code;
	}
	public String getLc_amt() {
		return lc_amt;
	}
	public void setLc_amt(String lc_amt) {
		this.lc_amt = lc_amt;
	}
	public String getPrincipal_act_no() {
		return principal_act_no;
	}
	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}
	public String getFee_act_no() {
		return fee_act_no;
	}
	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}
	public String getAdv_send_mode() {
		return adv_send_mode;
	}
	public void setAdv_send_mode(String adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getSwiftregexValue() {
		return swiftregexValue;
	}
	public void setSwiftregexValue(String swiftregexValue) {
		this.swiftregexValue = swiftregexValue;
	}
	
	
	public String getSwiftregexzcharValue() {
		return swiftregexzcharValue;
	}
	public void setSwiftregexzcharValue(String swiftregexzcharValue) {
		this.swiftregexzcharValue = swiftregexzcharValue;
	}
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	public String getBeneficiary_name() {
		return beneficiary_name;
	}
	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}
	public String getBeneficiary_abbv_name() {
		return beneficiary_abbv_name;
	}
	public void setBeneficiary_abbv_name(String beneficiary_abbv_name) {
		this.beneficiary_abbv_name = beneficiary_abbv_name;
	}
	public String getAssignee_exp_date() {
		return assignee_exp_date;
	}
	public void setAssignee_exp_date(String assignee_exp_date) {
		this.assignee_exp_date = assignee_exp_date;
	}
	public String getRef_id() {
		return ref_id;
	}
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	public String getBo_ref_id() {
		return bo_ref_id;
	}
	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}
	public String getIss_date() {
		return iss_date;
	}
	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}
	public String getAssignee_name() {
		return assignee_name;
	}
	public void setAssignee_name(String assignee_name) {
		this.assignee_name = assignee_name;
	}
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
	public String getFull_trf_flag() {
		return full_trf_flag;
	}
	public void setFull_trf_flag(String full_trf_flag) {
		this.full_trf_flag = full_trf_flag;
	}
	public String getTnx_amt() {
		return tnx_amt;
	}
	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}
	public String getApplicable_rules() {
		return applicable_rules;
	}
	public void setApplicable_rules(String applicable_rules) {
		this.applicable_rules = applicable_rules;
	}
	public String getApplicable_rules_text() {
		return applicable_rules_text;
	}
	public void setApplicable_rules_text(String applicable_rules_text) {
		this.applicable_rules_text = applicable_rules_text;
	}
	public String getDelivery_channel() {
		return delivery_channel;
	}
	public void setDelivery_channel(String delivery_channel) {
		this.delivery_channel = delivery_channel;
	}
	public String getFree_format_text() {
		return free_format_text;
	}
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}
	public String getReauth_password() {
		return reauth_password;
	}
	/**
	 * An empty string differs from null here: toString prints **** for an empty reauth_password,
	 * because only null skips the mask.
	 */
	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}
	public String getTodo_list_id() {
		return todo_list_id;
	}
	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}
	@Override
	public String toString() {
		// The two conditional expressions do the masking. With token set to abc the text reads
		// token=****, and with token null the null String concatenates as token=null, so the
		// stored value never reaches the string. A field added to the class must also be added
		// here, or it is left out of the output.
		return "ExportLetterOfCreditTransactionRequest [brch_code=" + brch_code + ", company_id=" + company_id
				+ ", company_name=" + company_name + ", tnx_id=" + tnx_id + ", swiftBicCodeRegexValue="
				+ swiftBicCodeRegexValue + ", is798=" + is798 + ", bankDate=" + bankDate + ", old_ctl_dttm="
				+ old_ctl_dttm + ", old_inp_dttm=" + old_inp_dttm + ", token=" + (token == null ? null : "****") + ", org_term_year="
				+ org_term_year + ", org_inco_term=" + org_inco_term + ", sub_tnx_type_code=" + sub_tnx_type_code
				+ ", advising_bank_abbv_name=" + advising_bank_abbv_name + ", lc_cur_code=" + lc_cur_code + ", lc_amt="
				+ lc_amt + ", principal_act_no=" + principal_act_no + ", fee_act_no=" + fee_act_no + ", adv_send_mode="
				+ adv_send_mode + ", product_code=" + product_code + ", swiftregexValue=" + swiftregexValue
				+ ", swiftregexzcharValue=" + swiftregexzcharValue + ", entity=" + entity + ", beneficiary_name="
				+ beneficiary_name + ", beneficiary_abbv_name=" + beneficiary_abbv_name + ", assignee_exp_date="
				+ assignee_exp_date + ", ref_id=" + ref_id + ", bo_ref_id=" + bo_ref_id + ", iss_date=" + iss_date
				+ ", assignee_name=" + assignee_name + ", assignee_address_line_1=" + assignee_address_line_1
				+ ", assignee_address_line_2=" + assignee_address_line_2 + ", assignee_dom=" + assignee_dom
				+ ", assignee_address_line_4=" + assignee_address_line_4 + ", org_lc_amt=" + org_lc_amt
				+ ", utilized_amt=" + utilized_amt + ", utilized_amt_cur_code=" + utilized_amt_cur_code
				+ ", full_trf_flag=" + full_trf_flag + ", tnx_amt=" + tnx_amt + ", applicable_rules="
				+ applicable_rules + ", applicable_rules_text=" + applicable_rules_text + ", delivery_channel="
				+ delivery_channel + ", free_format_text=" + free_format_text + ", reauth_password=" + (reauth_password == null ? null : "****")
				+ ", todo_list_id=" + todo_list_id + "]";
	}
	
	
}
