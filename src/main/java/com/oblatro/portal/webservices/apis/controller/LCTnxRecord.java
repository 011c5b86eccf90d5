package com.oblatro.portal.webservices.apis.controller;

/**
 * Mutable bean holding the fields of an LCTnxRecord. Every property is a String, including
 * amounts, percentages, dates and flags. This class does no parsing, trimming, range checks or
 * cross-field checks: values come back exactly as set, and each stays null until its setter runs.
 * Accessor names keep the field's underscore, so getBrch_code gives the JavaBean property
 * brch_code, and renaming an accessor renames that property for any binder that uses bean
 * introspection. There is no equals or hashCode, so two records with equal values are still
 * unequal. There is no synchronization, so one instance written from several threads needs outside
 * locking.
 */
public class LCTnxRecord {
	
	private String brch_code;
	private String company_id;
	private String company_name;
	private String tnx_id;
	/**
	 * tnx_amt is text, not a number. "1,000.00", "1000" and "" are all kept as given, and nothing
	 * ties it to tnx_cur_code.
	 */
	private String tnx_amt;
	private String tnx_cur_code;
	/**
	 * This is the only camelCase field, so its property name is swiftBicCodeRegexValue rather than
	 * an underscored one. The value is only stored here; nothing in this class matches any input
	 * against it.
	 */
	private String swiftBicCodeRegexValue;
	/**
	 * is798 is a String rather than a boolean, so any text is accepted and an unset value reads as
	 * null, not false.
	 */
	private String is798;
	/**
	 * old_ctl_dttm and old_inp_dttm are held as opaque text; this class neither parses nor
	 * compares them.
	 */
	private String old_ctl_dttm;
	private String old_inp_dttm;
	private String lc_type;
	private String token;
	
	private String org_term_year;
	private String org_inco_term;
	/**
	 * stnd_by_lc_flag is text, so "Y", "y" and "true" are distinct stored values; any mapping to a
	 * boolean happens outside this class.
	 */
	private String stnd_by_lc_flag;
	private String sub_tnx_type_code;
	/**
	 * product_code and sub_product_code are separate strings with no rule linking them; a
	 * sub_product_code may be set with no product_code.
	 */
	private String product_code;
	private String sub_product_code;
	private String ref_id;
	private String appl_date;
	private String template_id;
	private String cust_ref_id;
	/**
	 * iss_date, exp_date and appl_date have no enforced format, and nothing here checks their
	 * order, for example that exp_date falls after iss_date.
	 */
	private String iss_date;
	private String exp_date;
	private String expiry_place;
	private String entity;
	private String applicant_name;
	/**
	 * Each address group runs line_1, line_2, dom, line_4, with no line_3 field. The
	 * alt_applicant, beneficiary, advising and advise_thru groups below use the same order, so
	 * keep it if a group is added.
	 */
	private String applicant_address_line_1;
	private String applicant_address_line_2;
	private String applicant_dom;
	private String applicant_address_line_4;
	/**
	 * for_account_flag is free text; nothing here requires the alt_applicant fields to be set when
	 * it is, or empty when it is not.
	 */
	private String for_account_flag;
	private String alt_applicant_name;
	private String alt_applicant_address_line_1;
	private String alt_applicant_address_line_2;
	private String alt_applicant_dom;
	private String alt_applicant_address_line_4;
	private String alt_applicant_country;
	private String beneficiary_name; 
	private String beneficiary_address_line_1;
	private String beneficiary_address_line_2;
	private String beneficiary_dom;
	private String beneficiary_address_line_4;
	/**
	 * beneficiary_country is stored as given; nothing checks it against any list of country codes.
	 */
	private String beneficiary_country;
	private String beneficiary_reference;
	private String lc_cur_code;
	/**
	 * lc_amt and lc_cur_code are independent strings; a caller comparing lc_amt with tnx_amt must
	 * parse both itself.
	 */
	private String lc_amt;
	/**
	 * pstv_tol_pct and neg_tol_pct are stored as text with no numeric or range check, so "10",
	 * "10.5" and "-5" are all accepted unchanged.
	 */
	private String pstv_tol_pct;
	private String neg_tol_pct;
	private String issuing_bank_name;
	private String issuing_bank_abbv_name;
	private String applicant_reference;
	private String issuing_bank_customer_reference;
	/**
	 * advising_bank_iso_code and advise_thru_bank_iso_code are plain strings; this class applies
	 * no pattern to them, swiftBicCodeRegexValue included.
	 */
	private String advising_bank_iso_code;
	private String advising_bank_name;
	private String advising_bank_address_line_1;
	private String advising_bank_address_line_2;
	private String advising_bank_dom;
	private String advising_bank_address_line_4;
	private String advising_bank_reference;
	private String advise_thru_bank_iso_code;
	private String advise_thru_bank_name;
	private String advise_thru_bank_address_line_1;
	private String advise_thru_bank_address_line_2;
	private String advise_thru_bank_dom;
	private String advise_thru_bank_address_line_4; 
	private String advise_thru_bank_reference;
	/**
	 * narrative_full_details and free_format_text have no length limit in this class; any length a
	 * String can hold is kept.
	 */
	private String  narrative_full_details;
	private String adv_send_mode;	
	private String delivery_channel;
	/**
	 * principal_act_no and fee_act_no are text, so leading zeros in an account number survive,
	 * which a numeric type would drop.
	 */
	private String principal_act_no;
	private String fee_act_no;
	private String free_format_text;
	private String reauth_password;

	/**
	 * @return the brch_code
	 */
	public String getBrch_code() {
		// Returns the stored reference itself. String is immutable, so no copy is needed and
		// callers cannot alter the record through it.
		return brch_code;
	}
	/**
	 * @return the company_id
	 */
	public String getCompany_id() {
		return company_id;
	}
	/**
	 * @return the company_name
	 */
	public String getCompany_name() {
		return company_name;
	}
	/**
	 * @return the tnx_id
	 */
	public String getTnx_id() {
		// tnx_id is text, so "007" and "7" read back as different values.
		return tnx_id;
	}
	/**
	 * @return the tnx_amt
	 */
	public String getTnx_amt() {
		return tnx_amt;
	}
	/**
	 * @return the tnx_cur_code
	 */
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}
	/**
	 * @return the swiftBicCodeRegexValue
	 */
	public String getSwiftBicCodeRegexValue() {
		// Returns the text last passed to the setter. It is not compiled here, so this class never
		// rejects a malformed pattern.
		return swiftBicCodeRegexValue;
	}
	/**
	 * @return the is798
	 */
	public String getIs798() {
		// Returns null until setIs798 runs, so callers comparing it to a literal should call
		// equals on the literal to avoid a NullPointerException.
		return is798;
	}
	/**
	 * @return the old_ctl_dttm
	 */
	public String getOld_ctl_dttm() {
		return old_ctl_dttm;
	}
	/**
	 * @return the old_inp_dttm
	 */
	public String getOld_inp_dttm() {
		return old_inp_dttm;
	}
	/**
	 * @return the lc_type
	 */
	public String getLc_type() {
		return lc_type;
	}
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	/**
	 * @return the org_term_year
	 */
	public String getOrg_term_year() {
		return org_term_year;
	}
	/**
	 * @return the org_inco_term
	 */
	public String getOrg_inco_term() {
		return org_inco_term;
	}
	/**
	 * @return the stnd_by_lc_flag
	 */
	public String getStnd_by_lc_flag() {
		return stnd_by_lc_flag;
	}
	/**
	 * @return the sub_tnx_type_code
	 */
	public String getSub_tnx_type_code() {
		return sub_tnx_type_code;
	}
	/**
	 * @return the product_code
	 */
	public String getProduct_code() {
		return product_code;
	}
	/**
	 * @return the sub_product_code
	 */
	public String getSub_product_code() {
		return sub_product_code;
	}
	/**
	 * @return the ref_id
	 */
	public String getRef_id() {
		return ref_id;
	}
	/**
	 * @return the appl_date
	 */
	public String getAppl_date() {
		return appl_date;
	}
	/**
	 * @return the template_id
	 */
	public String getTemplate_id() {
		return template_id;
	}
	/**
	 * @return the cust_ref_id
	 */
	public String getCust_ref_id() {
		return cust_ref_id;
	}
	/**
	 * @return the iss_date
	 */
	public String getIss_date() {
		return iss_date;
	}
	/**
	 * @return the exp_date
	 */
	public String getExp_date() {
		return exp_date;
	}
	/**
	 * @return the expiry_place
	 */
	public String getExpiry_place() {
		return expiry_place;
	}
	/**
	 * @return the entity
	 */
	public String getEntity() {
		return entity;
	}
	/**
	 * @return the applicant_name ;
	 */
	public String getApplicant_name() {
		return applicant_name;
	}
	/**
	 * @return the applicant_address_line_1
	 */
	public String getApplicant_address_line_1() {
		return applicant_address_line_1;
	}
	/**
	 * @return the applicant_address_line_2
	 */
	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}
	/**
	 * @return the applicant_dom
	 */
	public String getApplicant_dom() {
		return applicant_dom;
	}
	/**
	 * @return the applicant_address_line_4
	 */
	public String getApplicant_address_line_4() {
		return applicant_address_line_4;
	}
	/**
	 * @return the for_account_flag
	 */
	public String getFor_account_flag() {
		return for_account_flag;
	}
	/**
	 * @return the alt_applicant_name
	 */
	public String getAlt_applicant_name() {
		return alt_applicant_name;
	}
	/**
	 * @return the alt_applicant_address_line_1
	 */
	public String getAlt_applicant_address_line_1() {
		return alt_applicant_address_line_1;
	}
	/**
	 * @return the alt_applicant_address_line_2
	 */
	public String getAlt_applicant_address_line_2() {
		return alt_applicant_address_line_2;
	}
	/**
	 * @return the alt_applicant_dom
	 */
	public String getAlt_applicant_dom() {
		return alt_applicant_dom;
	}
	/**
	 * @return the alt_applicant_address_line_4
	 */
	public String getAlt_applicant_address_line_4() {
		return alt_applicant_address_line_4;
	}
	/**
	 * @return the alt_applicant_country
	 */
	public String getAlt_applicant_country() {
		return alt_applicant_country;
	}
	/**
	 * @return the beneficiary_name
	 */
	public String getBeneficiary_name() {
		return beneficiary_name;
	}
	/**
	 * @return the beneficiary_address_line_1
	 */
	public String getBeneficiary_address_line_1() {
		return beneficiary_address_line_1;
	}
	/**
	 * @return the beneficiary_address_line_2
	 */
	public String getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}
	/**
	 * @return the beneficiary_dom
	 */
	public String getBeneficiary_dom() {
		return beneficiary_dom;
	}
	/**
	 * @return the beneficiary_address_line_4
	 */
	public String getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}
	
	/**
	 * @return the beneficiary_country
	 */
	public String getBeneficiary_country() {
		return beneficiary_country;
	}
	/**
	 * @return the beneficiary_reference
	 */
	public String getBeneficiary_reference() {
		return beneficiary_reference;
	}
	/**
	 * @return the lc_cur_code
	 */
	public String getLc_cur_code() {
		return lc_cur_code;
	}
	/**
	 * @return the lc_amt
	 */
	public String getLc_amt() {
		// Returns the text as set. Parsing it, for example with new BigDecimal, is left to the
		// caller, as is the NumberFormatException thrown for "1,000.00" or "".
		return lc_amt;
	}
	/**
	 * @return the pstv_tol_pct
	 */
	public String getPstv_tol_pct() {
		// The tolerance percentages are returned the same way: "" or null comes back as is, not as
		// zero.
		return pstv_tol_pct;
	}
	/**
	 * @return the neg_tol_pct
	 */
	public String getNeg_tol_pct() {
		return neg_tol_pct;
	}
	/**
	 * @return the issuing_bank_name
	 */
	public String getIssuing_bank_name() {
		return issuing_bank_name;
	}
	/**
	 * @return the issuing_bank_abbv_name
	 */
	public String getIssuing_bank_abbv_name() {
		return issuing_bank_abbv_name;
	}
	/**
	 * @return the applicant_reference
	 */
	public String getApplicant_reference() {
		return applicant_reference;
	}
	/**
	 * @return the issuing_bank_customer_reference
	 */
	public String getIssuing_bank_customer_reference() {
		return issuing_bank_customer_reference;
	}
	/**
	 * @return the advising_bank_iso_code
	 */
	public String getAdvising_bank_iso_code() {
		return advising_bank_iso_code;
	}
	/**
	 * @return the advising_bank_name
	 */
	public String getAdvising_bank_name() {
		return advising_bank_name;
	}
	/**
	 * @return the advising_bank_address_line_1
	 */
	public String getAdvising_bank_address_line_1() {
		return advising_bank_address_line_1;
	}
	/**
	 * @return the advising_bank_address_line_2
	 */
	public String getAdvising_bank_address_line_2() {
		return advising_bank_address_line_2;
	}
	/**
	 * @return the advising_bank_dom
	 */
	public String getAdvising_bank_dom() {
		return advising_bank_dom;
	}
	/**
	 * @return the advising_bank_address_line_4
	 */
	public String getAdvising_bank_address_line_4() {
		return advising_bank_address_line_4;
	}
	/**
	 * @return the advising_bank_reference
	 */
	public String getAdvising_bank_reference() {
		return advising_bank_reference;
	}
	/**
	 * @return the advise_thru_bank_iso_code
	 */
	public String getAdvise_thru_bank_iso_code() {
		return advise_thru_bank_iso_code;
	}
	/**
	 * @return the advise_thru_bank_name
	 */
	public String getAdvise_thru_bank_name() {
		return advise_thru_bank_name;
	}
	/**
	 * @return the advise_thru_bank_address_line_1
	 */
	public String getAdvise_thru_bank_address_line_1() {
		return advise_thru_bank_address_line_1;
	}
	/**
	 * @return the advise_thru_bank_address_line_2
	 */
	public String getAdvise_thru_bank_address_line_2() {
		return advise_thru_bank_address_line_2;
	}
	/**
	 * @return the advise_thru_bank_dom
	 */
	public String getAdvise_thru_bank_dom() {
		return advise_thru_bank_dom;
	}
	/**
	 * @return the advise_thru_bank_address_line_4
	 */
	public String getAdvise_thru_bank_address_line_4() {
		return advise_thru_bank_address_line_4;
	}
	/**
	 * @return the advise_thru_bank_reference
	 */
	public String getAdvise_thru_bank_reference() {
		return advise_thru_bank_reference;
	}
	/**
	 * @return the narrative_full_details
	 */
	public String getNarrative_full_details() {
		return narrative_full_details;
	}
	/**
	 * @return the adv_send_mode
	 */
	public String getAdv_send_mode() {
		return adv_send_mode;
	}
	/**
	 * @return the delivery_channel
	 */
	public String getDelivery_channel() {
		return delivery_channel;
	}
	/**
	 * @return the principal_act_no
	 */
	public String getPrincipal_act_no() {
		return principal_act_no;
	}
	/**
	 * @return the fee_act_no
	 */
	public String getFee_act_no() {
		return fee_act_no;
	}
	/**
	 * @return the free_format_text
	 */
	public String getFree_format_text() {
		return free_format_text;
	}
	/**
	 * @return the reauth_password
	 */
	public String getReauth_password() {
		return reauth_password;
	}
	/**
	 * @param brch_code the brch_code to set
	 */
	public void setBrch_code(String brch_code) {
		// Setters overwrite unconditionally. Passing null clears the field, and nothing is
		// trimmed, upper-cased or validated.
		this.brch_code = brch_code;
	}
	/**
	 * @param company_id the company_id to set
	 */
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	/**
	 * @param company_name the company_name to set
	 */
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	/**
	 * @param tnx_id the tnx_id to set
	 */
	public void setTnx_id(String tnx_id) {
		this.tnx_id = tnx_id;
	}
	/**
	 * @param tnx_amt the tnx_amt to set
	 */
	public void setTnx_amt(String tnx_amt) {
		// Accepts any text; a non-numeric amount is stored without complaint and fails only where
		// a caller parses it.
		this.tnx_amt = tnx_amt;
	}
	/**
	 * @param tnx_cur_code the tnx_cur_code to set
	 */
	public void setTnx_cur_code(String tnx_cur_code) {
		this.tnx_cur_code = tnx_cur_code;
	}
	/**
	 * @param swiftBicCodeRegexValue the swiftBicCodeRegexValue to set
	 */
	public void setSwiftBicCodeRegexValue(String swiftBicCodeRegexValue) {
		// Changing this value has no effect on fields already set; nothing in the class re-checks
		// them.
		this.swiftBicCodeRegexValue = swiftBicCodeRegexValue;
	}
	/**
	 * @param is798 the is798 to set
	 */
	public void setIs798(String is798) {
		this.is798 = is798;
	}
	/**
	 * @param old_ctl_dttm the old_ctl_dttm to set
	 */
	public void setOld_ctl_dttm(String old_ctl_dttm) {
		this.old_ctl_dttm = old_ctl_dttm;
	}
	/**
	 * @param old_inp_dttm the old_inp_dttm to set
	 */
	public void setOld_inp_dttm(String old_inp_dttm) {
		this.old_inp_dttm = old_inp_dttm;
	}
	/**
	 * @param lc_type the lc_type to set
	 */
	public void setLc_type(String lc_type) {
		this.lc_type = lc_type;
	}
	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * @param org_term_year the org_term_year to set
	 */
	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}
	/**
	 * @param org_inco_term the org_inco_term to set
	 */
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}
	/**
	 * @param stnd_by_lc_flag the stnd_by_lc_flag to set
	 */
	public void setStnd_by_lc_flag(String stnd_by_lc_flag) {
		this.stnd_by_lc_flag = stnd_by_lc_flag;
	}
	/**
	 * @param sub_tnx_type_code the sub_tnx_type_code to set
	 */
	public void setSub_tnx_type_code(String sub_tnx_type_code) {
		this.sub_tnx_type_code = sub_tnx_type_code;
	}
	/**
	 * @param product_code the product_code to set
	 */
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	/**
	 * @param sub_product_code the sub_product_code to set
	 */
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}
	/**
	 * @param ref_id the ref_id to set
	 */
	public void setRef_id(String ref_id) {
		this.ref_id = ref_id;
	}
	/**
	 * @param appl_date the appl_date to set
	 */
	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}
	/**
	 * @param template_id the template_id to set
	 */
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	/**
	 * @param cust_ref_id the cust_ref_id to set
	 */
	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}
	/**
	 * @param iss_date the iss_date to set
	 */
	public void setIss_date(String iss_date) {
		this.iss_date = iss_date;
	}
	/**
	 * @param exp_date the exp_date to set
	 */
	public void setExp_date(String exp_date) {
		// exp_date may be set before or after iss_date, and to any text, since no setter looks at
		// another field.
		this.exp_date = exp_date;
	}
	/**
	 * @param expiry_place the expiry_place to set
	 */
	public void setExpiry_place(String expiry_place) {
		this.expiry_place = expiry_place;
	}
	/**
	 * @param entity the entity to set
	 */
	public void setEntity(String entity) {
		this.entity = entity;
	}
	/**
	 * @param applicant_name the applicant_name to set 
	 */
	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}
	/**
	 * @param applicant_address_line_1 the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}
	/**
	 * @param applicant_address_line_2 the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}
	/**
	 * @param applicant_dom the applicant_dom to set
	 */
	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}
	/**
	 * @param applicant_address_line_4 the applicant_address_line_4 to set
	 */
	public void setApplicant_address_line_4(String applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}
	/**
	 * @param for_account_flag the for_account_flag to set
	 */
	public void setFor_account_flag(String for_account_flag) {
		this.for_account_flag = for_account_flag;
	}
	/**
	 * @param alt_applicant_name the alt_applicant_name to set
	 */
	public void setAlt_applicant_name(String alt_applicant_name) {
		this.alt_applicant_name = alt_applicant_name;
	}
	/**
	 * @param alt_applicant_address_line_1 the alt_applicant_address_line_1 to set
	 */
	public void setAlt_applicant_address_line_1(String alt_applicant_address_line_1) {
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}
	/**
	 * @param alt_applicant_address_line_2 the alt_applicant_address_line_2 to set
	 */
	public void setAlt_applicant_address_line_2(String alt_applicant_address_line_2) {
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}
	/**
	 * @param alt_applicant_dom the alt_applicant_dom to set
	 */
	public void setAlt_applicant_dom(String alt_applicant_dom) {
		this.alt_applicant_dom = alt_applicant_dom;
	}
	/**
	 * @param alt_applicant_address_line_4 the alt_applicant_address_line_4 to set
	 */
	public void setAlt_applicant_address_line_4(String alt_applicant_address_line_4) {
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}
	/**
	 * @param alt_applicant_country the alt_applicant_country to set
	 */
	public void setAlt_applicant_country(String alt_applicant_country) {
		this.alt_applicant_country = alt_applicant_country;
	}
	/**
	 * @param beneficiary_name the beneficiary_name to set
	 */
	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}
	/**
	 * @param beneficiary_address_line_1 the beneficiary_address_line_1 to set
	 */
	public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}
	/**
	 * @param beneficiary_address_line_2 the beneficiary_address_line_2 to set
	 */
	public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}
	/**
	 * @param beneficiary_dom the beneficiary_dom to set
	 */
	public void setBeneficiary_dom(String beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}
	/**
	 * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
	 */
	public void setBeneficiary_address_line_4(String beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}
	/**
	 * @param beneficiary_country the beneficiary_country to set
	 */
	public void setBeneficiary_country(String beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}
	/**
	 * @param beneficiary_reference the beneficiary_reference to set
	 */
	public void setBeneficiary_reference(String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}
	/**
	 * @param lc_cur_code the lc_cur_code to set
	 */
	public void setLc_cur_code(String lc_cur_code) {
		this.lc_cur_code = lc_cur_code;
	}
	/**
	 * @param lc_amt the lc_amt to set
	 */
	public void setLc_amt(String lc_amt) {
		// Setting lc_amt does not change tnx_amt or lc_cur_code; each setter touches only its own
		// field.
		this.lc_amt = lc_amt;
	}
	/**
	 * @param pstv_tol_pct the pstv_tol_pct to set
	 */
	public void setPstv_tol_pct(String pstv_tol_pct) {
		// pstv_tol_pct and neg_tol_pct are set independently, so nothing here keeps them
		// consistent with each other.
		this.pstv_tol_pct = pstv_tol_pct;
	}
	/**
	 * @param neg_tol_pct the neg_tol_pct to set
	 */
	public void setNeg_tol_pct(String neg_tol_pct) {
		this.neg_tol_pct = neg_tol_pct;
	}
	/**
	 * @param issuing_bank_name the issuing_bank_name to set
	 */
	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}
	/**
	 * @param issuing_bank_abbv_name the issuing_bank_abbv_name to set
	 */
	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}
	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}
	/**
	 * @param issuing_bank_customer_reference the issuing_bank_customer_reference to set
	 */
	public void setIssuing_bank_customer_reference(String issuing_bank_customer_reference) {
		this.issuing_bank_customer_reference = issuing_bank_customer_reference;
	}
	/**
	 * @param advising_bank_iso_code the advising_bank_iso_code to set
	 */
	public void setAdvising_bank_iso_code(String advising_bank_iso_code) {
		this.advising_bank_iso_code = advising_bank_iso_code;
	}
	/**
	 * @param advising_bank_name the advising_bank_name to set
	 */
	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}
	/**
	 * @param advising_bank_address_line_1 the advising_bank_address_line_1 to set
	 */
	public void setAdvising_bank_address_line_1(String advising_bank_address_line_1) {
		this.advising_bank_address_line_1 = advising_bank_address_line_1;
	}
	/**
	 * @param advising_bank_address_line_2 the advising_bank_address_line_2 to set
	 */
	public void setAdvising_bank_address_line_2(String advising_bank_address_line_2) {
		this.advising_bank_address_line_2 = advising_bank_address_line_2;
	}
	/**
	 * @param advising_bank_dom the advising_bank_dom to set
	 */
	public void setAdvising_bank_dom(String advising_bank_dom) {
		this.advising_bank_dom = advising_bank_dom;
	}
	/**
	 * @param advising_bank_address_line_4 the advising_bank_address_line_4 to set
	 */
	public void setAdvising_bank_address_line_4(String advising_bank_address_line_4) {
		this.advising_bank_address_line_4 = advising_bank_address_line_4;
	}
	/**
	 * @param advising_bank_reference the advising_bank_reference to set
	 */
	public void setAdvising_bank_reference(String advising_bank_reference) {
		this.advising_bank_reference = advising_bank_reference;
	}
	/**
	 * @param advise_thru_bank_iso_code the advise_thru_bank_iso_code to set
	 */
	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code) {
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}
	/**
	 * @param advise_thru_bank_name the advise_thru_bank_name to set
	 */
	public void setAdvise_thru_bank_name(String advise_thru_bank_name) {
		this.advise_thru_bank_name = advise_thru_bank_name;
	}
	/**
	 * @param advise_thru_bank_address_line_1 the advise_thru_bank_address_line_1 to set
	 */
	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1) {
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}
	/**
	 * @param advise_thru_bank_address_line_2 the advise_thru_bank_address_line_2 to set
	 */
	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2) {
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}
	/**
	 * @param advise_thru_bank_dom the advise_thru_bank_dom to set
	 */
	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom) {
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}
	/**
	 * @param advise_thru_bank_address_line_4 the advise_thru_bank_address_line_4 to set
	 */
	public void setAdvise_thru_bank_address_line_4(String advise_thru_bank_address_line_4) {
		this.advise_thru_bank_address_line_4 = advise_thru_bank_address_line_4;
	}
	/**
	 * @param advise_thru_bank_reference the advise_thru_bank_reference to set
	 */
	public void setAdvise_thru_bank_reference(String advise_thru_bank_reference) {
		this.advise_thru_bank_reference = advise_thru_bank_reference;
	}
	/**
	 * @param narrative_full_details the narrative_full_details to set
	 */
	public void setNarrative_full_details(String narrative_full_details) {
		this.narrative_full_details = narrative_full_details;
	}
	/**
	 * @param adv_send_mode the adv_send_mode to set
	 */
	public void setAdv_send_mode(String adv_send_mode) {
		this.adv_send_mode = adv_send_mode;
	}
	/**
	 * @param delivery_channel the delivery_channel to set
	 */
	public void setDelivery_channel(String delivery_channel) {
		this.delivery_channel = delivery_channel;
	}
	/**
	 * @param principal_act_no the principal_act_no to set
	 */
	public void setPrincipal_act_no(String principal_act_no) {
		this.principal_act_no = principal_act_no;
	}
	/**
	 * @param fee_act_no the fee_act_no to set
	 */
	public void setFee_act_no(String fee_act_no) {
		this.fee_act_no = fee_act_no;
	}
	/**
	 * @param free_format_text the free_format_text to set
	 */
	public void setFree_format_text(String free_format_text) {
		this.free_format_text = free_format_text;
	}
	/**
	 * @param reauth_password the reauth_password to set
	 */
	public void setReauth_password(String reauth_password) {
		this.reauth_password = reauth_password;
	}	
}
