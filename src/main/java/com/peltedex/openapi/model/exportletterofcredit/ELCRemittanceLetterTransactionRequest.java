/*
 * Holds the values of one request in 32 mutable String fields, each reached only through a plain
 * getter and setter pair, with no constructor logic, validation or conversion. Amounts, codes,
 * flags and timestamps all stay as raw text, so any parsing or range check has to happen in the
 * code that reads them. Setters may be called in any order and any number of times, and the last
 * call wins. toString is the only method that reads every field at once, and it hides
 * reauth_password and token.
 */
package com.peltedex.openapi.model.exportletterofcredit;

/**
 * The class has only the implicit no-argument constructor, so every field starts as null until its
 * setter runs.
 */
public class ELCRemittanceLetterTransactionRequest {
	
	private String ref_id;
	private String tnx_id;
	private String advising_bank_abbv_name;
	/**
	 * The amount is text, not a number: a value such as 1,000.50 is stored exactly as given, and
	 * no arithmetic or format check happens in this class.
	 */
	private String tnx_amt;
	private String tnx_type_code;
	private String narrative_payment_instructions;
	private String sub_tnx_type_code;
	private String prod_stat_code;
	private String product_code;
	/**
	 * The value is kept as given and returned unchanged by its getter. Only toString replaces it,
	 * so text built from toString shows **** while text built from the getter shows the real
	 * value.
	 */
	private String reauth_password;
	private String todo_list_id;
	/**
	 * This is a String rather than a boolean, so any text is accepted, null included, and no true
	 * or false meaning is enforced here.
	 */
	private String is798;
	/**
	 * This field and org_lc_available_amt are separate fields, and nothing in this class keeps
	 * them consistent with each other or with tnx_amt.
	 */
	private String lc_available_amt;
	private String lc_cur_code;
	private String bo_tnx_id;
	private String brch_code;
	private String org_term_year;
	private String advising_bank_name;
	private String boe_flag;
	private String org_inco_term;
	/**
	 * The value is held as text, like old_ctl_dttm, and no date or time format is checked.
	 */
	private String old_inp_dttm;
	/**
	 * The value is only stored; nothing in this class compiles it or applies it as a pattern.
	 */
	private String swiftBicCodeRegexValue;
	private String bankDate;
	private String narrative_additional_instructions;
	private String company_id;
	private String org_lc_available_amt;
	/**
	 * This field is masked in toString in the same way as reauth_password, but its getter returns
	 * the raw value.
	 */
	private String token;
	private String old_ctl_dttm;
	private String bo_ref_id;
	private String company_name;
	private String tnx_cur_code;
	private String entity;
	
	public String getRef_id() {
		return ref_id;
	}
	public void setRef_id(String ref_id) {
		// Like every setter here, this stores the argument reference as given, with no trimming,
		// null check or default.
		this.ref_id = ref_id;
	}
	
	public String getTnx_id() {
		return tnx_id;
	}
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	public String getAdvising_bank_abbv_name() {
		return advising_bank_abbv_name;
	}
	public void setAdvising_bank_abbv_name(String advising_bank_abbv_name) {
		this.advising_bank_abbv_name = advising_bank_abbv_name;
	}
	public String getTnx_amt() {
		return tnx_amt;
	}
	public void setTnx_amt(String tnx_amt) {
		this.tnx_amt = tnx_amt;
	}
	public String getNarrative_payment_instructions() {
		return narrative_payment_instructions;
	}
	public void setNarrative_payment_instructions(String narrative_payment_instructions) {
		this.narrative_payment_instructions = narrative_payment_instructions;
	}
	public String getTnx_type_code() {
		return tnx_type_code;
	}
	public void setTnx_type_code(String tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}
	public String getProd_stat_code() {
		return prod_stat_code;
	}
	public void setProd_stat_code(String prod_stat_code) {
		this.prod_stat_code = prod_stat_code;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getReauth_password() {
		return reauth_password;
	}
	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}
	public String getTodo_list_id() {
		return todo_list_id;
	}
	public void setTodo_list_id(String todo_list_id) {
		this.todo_list_id = todo_list_id;
	}
	public String getIs798() {
		return is798;
	}
	public void setIs798(String is798) {
		this.is798 = is798;
	}

	public String getLc_available_amt() {
		return lc_available_amt;
	}
	public void setLc_available_amt(String lc_available_amt) {
		this.lc_available_amt = lc_available_amt;
	}
	public String getLc_cur_code() {
		return lc_cur_code;
	}
	public void setLc_cur_code(String lc_cur_code) {
		this.lc_cur_code = lc_cur_code;
	}

	public String getBo_tnx_id() {
		return bo_tnx_id;
	}
	public void setBo_tnx_id(String bo_tnx_id) {
		this.bo_tnx_id = bo_tnx_id;
	}
	public String getBrch_code() {
		return brch_code;
	}
	public void setBrch_code(String brch_code) {
		this.brch_code = brch_code;
	}
	public String getOrg_term_year() {
		return org_term_year;
	}
	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}
	public String getAdvising_bank_name() {
		return advising_bank_name;
	}
	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}
	
	public String getBoe_flag() {
		return boe_flag;
	}
	public void setBoe_flag(String boe_flag) {
		this.boe_flag = boe_flag;
	}

	public String getOrg_inco_term() {
		return org_inco_term;
	}
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}

	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}
	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}

	/**
	 * @return the swiftBicCodeRegexValue
	 */
	public String getSwiftBicCodeRegexValue() {
		return swiftBicCodeRegexValue;
	}

	/**
	 * @param swiftBicCodeRegexValue the swiftBicCodeRegexValue to set
	 */
	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}

	public String getBankDate() {
		return bankDate;
	}
	public void setBankDate(String bankDate) {
		this.bankDate = bankDate;
	}
	
	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}
	public void setNarrative_additional_instructions(String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}
	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public String getOrg_lc_available_amt() {
		return org_lc_available_amt;
	}
	public void setOrg_lc_available_amt(String org_lc_available_amt) {
		this.org_lc_available_amt = org_lc_available_amt;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}
	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}
	public String getBo_ref_id() {
		return bo_ref_id;
	}
	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}
	
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
	
	/**
	 * Lists the fields in declaration order, each as name=value, except that a set reauth_password
	 * or token prints as a mask instead of its value. A null field prints as the text
	 * null. A new field appears here only if it is appended by hand.
	 */
	@Override
	public String toString() {
		// An empty reauth_password or token is still non-null, so it prints as ****; only null
		// prints as null. The output therefore shows whether a value is present but never its
		// length or content. For example, with ref_id R1, token abc and everything else null, the
		// text starts ELCRemittanceLetterTransactionRequest [ref_id=R1, tnx_id=null and later
		// contains token=****.
		return new StringBuilder().append("ELCRemittanceLetterTransactionRequest [ref_id=").append(ref_id).append(", tnx_id=")
				.append(tnx_id).append(", advising_bank_abbv_name=").append(advising_bank_abbv_name)
				.append(", tnx_amt=").append(tnx_amt).append(", tnx_type_code=").append(tnx_type_code)
				.append(", narrative_payment_instructions=").append(narrative_payment_instructions)
				.append(", sub_tnx_type_code=").append(sub_tnx_type_code).append(", prod_stat_code=")
				.append(prod_stat_code).append(", product_code=").append(product_code).append(", reauth_password=")
				.append(reauth_password == null ? null : "****").append(", todo_list_id=").append(todo_list_id).append(", is798=").append(is798)
				.append(", lc_available_amt=").append(lc_available_amt).append(", lc_cur_code=").append(lc_cur_code)
				.append(", bo_tnx_id=").append(bo_tnx_id).append(", brch_code=").append(brch_code)
				.append(", org_term_year=").append(org_term_year).append(", advising_bank_name=")
				.append(advising_bank_name).append(", boe_flag=").append(boe_flag).append(", org_inco_term=")
				.append(org_inco_term).append(", old_inp_dttm=").append(old_inp_dttm)
				.append(", swiftBicCodeRegexValue=").append(swiftBicCodeRegexValue).append(", bankDate=")
				.append(bankDate).append(", narrative_additional_instructions=")
				.append(narrative_additional_instructions).append(", company_id=").append(company_id)
				.append(", org_lc_available_amt=").append(org_lc_available_amt).append(", token=").append(token == null ? null : "****")
				.append(", old_ctl_dttm=").append(old_ctl_dttm).append(", bo_ref_id=").append(bo_ref_id)
				.append(", company_name=").append(company_name).append(", tnx_cur_code=").append(tnx_cur_code)
				.append(", entity=").append(entity).append("]").toString();
	}
	
}
