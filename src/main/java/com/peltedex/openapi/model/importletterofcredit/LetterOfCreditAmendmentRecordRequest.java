/*
 * Carries a flat set of String values plus one AdditionalFields object, each written by its own
 * setter and read by its own getter, on top of what LetterOfCreditTransactionRecordRequest already
 * holds. No method validates, parses or derives anything: every setter stores its argument as
 * given, null included, and every getter returns the stored value, so a field stays null until
 * something sets it. Many fields come in pairs where one name has an org_ prefix and the other
 * does not, such as lc_amt and org_lc_amt; the class keeps them apart and never copies one into
 * the other. Three accessor pairs override parent methods, so code holding the parent type reads
 * and writes this class's fields for those values. toString reports only the fields from is798
 * through amd_details, except org_expiry_place.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.peltedex.openapi.model.AdditionalFields;

/**
 * No constructor is declared, so instances are made with the no-argument form and filled one
 * setter at a time; by Java's rules this requires the parent to offer an accessible no-argument
 * constructor. No equals or hashCode is defined here, so comparisons depend on whatever the parent
 * provides, otherwise on object identity.
 */
public class LetterOfCreditAmendmentRecordRequest extends LetterOfCreditTransactionRecordRequest{
	/**
	 * Stored and returned as a String with no check on its content; any text, an empty string or
	 * null is kept as given. It is also the first value toString prints.
	 */
	private String is798;
	/**
	 * Held as free text rather than a date type, so no format is enforced here; whatever string
	 * the caller sets, in any date layout, comes back unchanged from getBankDate.
	 */
	private String bankDate;
	private String org_term_year;
	private String org_inco_term;
	/**
	 * The revolve and notice fields hold counts and dates as Strings; nothing converts them, so
	 * "3" and "three" are stored alike, and any numeric check has to happen wherever the values
	 * are read.
	 */
	private String org_revolve_time_no;
	private String org_revolve_frequency;
	private String org_revolve_period;
	private String org_next_revolve_date;
	private String org_notice_days;
	private String org_charge_upto;
	private String org_ship_from;
	private String org_ship_loading;
	private String org_ship_discharge;
	private String org_ship_to;
	private String org_last_ship_date;
	private String org_narrative_shipment_period;
	private String org_narrative_additional_amount;
	/**
	 * lc_liab_amt and org_lc_liab_amt further down are separate fields with separate accessors;
	 * setting one leaves the other untouched, and only lc_liab_amt appears in toString.
	 */
	private String lc_liab_amt;
	/**
	 * Backs the overridden getAppl_date and setAppl_date, so when the parent's accessors are
	 * called on an instance of this class, the value goes into and comes out of this field.
	 */
	private String appl_date;
	private String bo_ref_id;
	/**
	 * org_iss_date and org_exp_date are plain Strings like bankDate, so no code here checks that
	 * one date falls before the other or that either is a date at all.
	 */
	private String org_iss_date;
	private String org_exp_date;
	private String org_expiry_place;
	private String amd_date;
	private String amd_no;
	/**
	 * org_lc_amt, inc_amt, dec_amt and lc_amt are all plain Strings and no method relates them;
	 * for example, setting org_lc_amt to "1000" and inc_amt to "200" leaves lc_amt null until
	 * setLc_amt is called, and no code compares it with 1200.
	 */
	private String org_lc_amt;
	private String inc_amt;
	private String lc_amt;
	/**
	 * Both tolerance percentages are stored as text, so a value such as "10" is neither
	 * range-checked nor turned into a number in this class.
	 */
	private String org_pstv_tol_pct;
	private String org_neg_tol_pct;
	private String max_cr_desc_code;
	/**
	 * Backs the overridden narrative accessors; it is distinct from
	 * org_narrative_additional_amount, which has ordinary accessors and its own slot in toString.
	 */
	private String narrative_additional_amount;
	/**
	 * The last field toString prints; every field declared after it is left out of that output.
	 */
	private String amd_details;
	private String org_adv_send_mode;
	private String org_drawee_details_bank_name;
	/**
	 * The org_alt_applicant fields form one group of name, line_1, line_2, dom, line_4 and
	 * country; each has its own accessor pair, and none has to be set before another.
	 */
	private String org_alt_applicant_address_line_1;
	private String org_alt_applicant_address_line_2;
	private String org_alt_applicant_dom;
	private String org_alt_applicant_address_line_4;
	private String org_alt_applicant_country;
	/**
	 * The org_beneficiary fields follow the same pattern as the org_alt_applicant group, with
	 * abbv_name and reference added; all are independent Strings.
	 */
	private String org_beneficiary_abbv_name;
	private String org_beneficiary_name;
	private String org_beneficiary_address_line_1;
	private String org_beneficiary_address_line_2;
	private String org_beneficiary_dom;
	private String org_beneficiary_address_line_4;
	private String org_beneficiary_country;
	private String org_beneficiary_reference;
	/**
	 * org_ntrf_flag and org_trf_flag further down are separate fields; setting one does not change
	 * the other.
	 */
	private String org_ntrf_flag;
	private String org_stnd_by_lc_flag;
	/**
	 * The unprefixed twin of org_credit_available_with_bank_role_code; the two are kept apart, so
	 * code that needs both values must set and read each one.
	 */
	private String credit_available_with_bank_role_code;
	private String org_credit_available_with_bank_name;
	private String org_credit_available_with_bank_role_code;
	private String org_credit_available_with_bank_address_line_1;
	private String org_credit_available_with_bank_address_line_2;
	private String org_credit_available_with_bank_address_line_4;
	/**
	 * The three tenor fields are independent slots numbered 1 to 3; nothing requires them to be
	 * filled in order, so slot 3 may hold a value while slot 1 is still null.
	 */
	private String org_tenor_type_1;
	private String org_tenor_type_2;
	private String org_tenor_type_3;
	private String org_part_ship_detl;
	private String org_tran_ship_detl;
	/**
	 * org_inco_place and org_inco_term are separate fields with their own accessors; the class
	 * does not combine them into one value.
	 */
	private String org_inco_place;
	private String org_alt_applicant_name;
	/**
	 * A flag held as text; each setter call replaces the earlier value, and null is accepted.
	 */
	private String proactive_amd;
	private String org_amd_date;
	private String dec_amt;
	private String org_lc_liab_amt;
	private String org_applicable_rules;
	private String org_req_conf_party_flag;
	private String org_requested_confirmation_party_name;
	private String org_requested_confirmation_party_address_line_1;
	private String org_requested_confirmation_party_address_line_2;
	private String org_requested_confirmation_party_address_line_4;
	private String org_requested_confirmation_party_iso_code;
	/**
	 * Has an org_ twin in org_req_conf_party_flag; the two are set and read separately.
	 */
	private String req_conf_party_flag;
	private String org_cr_avl_by_code_1;
	private String org_cr_avl_by_code_2;
	private String org_cr_avl_by_code_3;
	private String org_cr_avl_by_code_4;
	private String org_cr_avl_by_code_5;
	/**
	 * cfm_chrg_brn_by_code is a single value while its org_ counterparts are split across _1 and
	 * _2; nothing in this class joins one form into the other or splits it.
	 */
	private String cfm_chrg_brn_by_code;
	private String org_cfm_chrg_brn_by_code_1;
	private String org_cfm_chrg_brn_by_code_2;
	/**
	 * Same single-versus-numbered layout as the cfm fields above, here with four org_ slots.
	 */
	private String amd_chrg_brn_by_code;
	private String org_amd_chrg_brn_by_code_1;
	private String org_amd_chrg_brn_by_code_2;
	private String org_amd_chrg_brn_by_code_3;
	private String org_amd_chrg_brn_by_code_4;
	private String org_open_chrg_brn_by_code_1;
	private String org_open_chrg_brn_by_code_2;
	private String org_corr_chrg_brn_by_code_1;
	private String org_corr_chrg_brn_by_code_2;
	private String org_cfm_inst_code_1;
	private String org_cfm_inst_code_2;
	private String org_cfm_inst_code_3;
	/**
	 * The only field with a _nosend suffix; like the others it is stored and returned unchanged,
	 * and toString does not print it.
	 */
	private String narrative_period_presentation_nosend;
	private String org_narrative_description_goods;
	private String org_narrative_documents_required;
	private String org_narrative_additional_instructions;
	private String org_narrative_special_beneficiary;
	private String org_narrative_period_presentation;
	private String org_trf_flag;
	private String inco_term_year;
	/**
	 * Held by reference: setAdditionalFields stores the object it is handed and
	 * getAdditionalFields returns that same object, so changes made through either reference are
	 * seen by both holders.
	 */
	private AdditionalFields additionalFields;

	public AdditionalFields getAdditionalFields() {
		return additionalFields;
	}

	/**
	 * Passing null clears the reference, and later getAdditionalFields calls then return null.
	 */
	public void setAdditionalFields(AdditionalFields additionalFields) {
		this.additionalFields = additionalFields;
	}

	public String getInco_term_year() {
		return inco_term_year;
	}

	/**
	 * inco_term_year and org_term_year are separate fields; this setter changes only
	 * inco_term_year.
	 */
	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}

	public String getOrg_trf_flag() {
		return org_trf_flag;
	}

	public void setOrg_trf_flag(String org_trf_flag) {
		this.org_trf_flag = org_trf_flag;
	}

	public String getNarrative_period_presentation_nosend() {
		return narrative_period_presentation_nosend;
	}

	public void setNarrative_period_presentation_nosend(String narrative_period_presentation_nosend) {
		this.narrative_period_presentation_nosend = narrative_period_presentation_nosend;
	}

	public String getReq_conf_party_flag() {
		return req_conf_party_flag;
	}

	public void setReq_conf_party_flag(String req_conf_party_flag) {
		this.req_conf_party_flag = req_conf_party_flag;
	}

	/**
	 * Each accessor pair ties one getter and one setter to the field of the same name and keeps
	 * that field's underscores in the method name, as getOrg_credit_available_with_bank_name does
	 * for org_credit_available_with_bank_name.
	 */
	public String getCredit_available_with_bank_role_code() {
		return credit_available_with_bank_role_code;
	}

	public void setCredit_available_with_bank_role_code(String credit_available_with_bank_role_code) {
		this.credit_available_with_bank_role_code = credit_available_with_bank_role_code;
	}

	public String getOrg_credit_available_with_bank_name() {
		return org_credit_available_with_bank_name;
	}

	public void setOrg_credit_available_with_bank_name(String org_credit_available_with_bank_name) {
		this.org_credit_available_with_bank_name = org_credit_available_with_bank_name;
	}

	public String getOrg_credit_available_with_bank_role_code() {
		return org_credit_available_with_bank_role_code;
	}

	public void setOrg_credit_available_with_bank_role_code(String org_credit_available_with_bank_role_code) {
		this.org_credit_available_with_bank_role_code = org_credit_available_with_bank_role_code;
	}

	public String getOrg_credit_available_with_bank_address_line_1() {
		return org_credit_available_with_bank_address_line_1;
	}

	public void setOrg_credit_available_with_bank_address_line_1(
			String org_credit_available_with_bank_address_line_1) {
		this.org_credit_available_with_bank_address_line_1 = org_credit_available_with_bank_address_line_1;
	}

	public String getOrg_credit_available_with_bank_address_line_2() {
		return org_credit_available_with_bank_address_line_2;
	}

	public void setOrg_credit_available_with_bank_address_line_2(
			String org_credit_available_with_bank_address_line_2) {
		this.org_credit_available_with_bank_address_line_2 = org_credit_available_with_bank_address_line_2;
	}

	public String getOrg_credit_available_with_bank_address_line_4() {
		return org_credit_available_with_bank_address_line_4;
	}

	public void setOrg_credit_available_with_bank_address_line_4(
			String org_credit_available_with_bank_address_line_4) {
		this.org_credit_available_with_bank_address_line_4 = org_credit_available_with_bank_address_line_4;
	}

	public String getOrg_stnd_by_lc_flag() {
		return org_stnd_by_lc_flag;
	}

	public void setOrg_stnd_by_lc_flag(String org_stnd_by_lc_flag) {
		this.org_stnd_by_lc_flag = org_stnd_by_lc_flag;
	}

	/**
	 * The getter and setter for org_beneficiary_reference are split by the org_ntrf_flag pair; the
	 * order of methods in the class has no effect on behaviour.
	 */
	public String getOrg_beneficiary_reference() {
		return org_beneficiary_reference;
	}

	public String getOrg_ntrf_flag() {
		return org_ntrf_flag;
	}

	public void setOrg_ntrf_flag(String org_ntrf_flag) {
		this.org_ntrf_flag = org_ntrf_flag;
	}

	public void setOrg_beneficiary_reference(String org_beneficiary_reference) {
		this.org_beneficiary_reference = org_beneficiary_reference;
	}

	public String getOrg_applicable_rules() {
		return org_applicable_rules;
	}

	public void setOrg_applicable_rules(String org_applicable_rules) {
		this.org_applicable_rules = org_applicable_rules;
	}

	public String getOrg_lc_liab_amt() {
		return org_lc_liab_amt;
	}

	public void setOrg_lc_liab_amt(String org_lc_liab_amt) {
		this.org_lc_liab_amt = org_lc_liab_amt;
	}

	/**
	 * dec_amt is not printed by toString, unlike inc_amt, so logged output shows inc_amt but not
	 * dec_amt.
	 */
	public String getDec_amt() {
		return dec_amt;
	}

	public void setDec_amt(String dec_amt) {
		this.dec_amt = dec_amt;
	}

	public String getOrg_amd_date() {
		return org_amd_date;
	}

	public void setOrg_amd_date(String org_amd_date) {
		this.org_amd_date = org_amd_date;
	}

	public String getProactive_amd() {
		return proactive_amd;
	}

	public void setProactive_amd(String proactive_amd) {
		this.proactive_amd = proactive_amd;
	}

	public String getOrg_alt_applicant_name() {
		return org_alt_applicant_name;
	}

	public void setOrg_alt_applicant_name(String org_alt_applicant_name) {
		this.org_alt_applicant_name = org_alt_applicant_name;
	}

	public String getOrg_drawee_details_bank_name() {
		return org_drawee_details_bank_name;
	}

	public void setOrg_drawee_details_bank_name(String org_drawee_details_bank_name) {
		this.org_drawee_details_bank_name = org_drawee_details_bank_name;
	}

	
	/**
	 * Returns null until setIs798 is called, since the field has no initial value.
	 */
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

	public String getOrg_term_year() {
		return org_term_year;
	}

	public void setOrg_term_year(String org_term_year) {
		this.org_term_year = org_term_year;
	}

	public String getOrg_inco_term() {
		return org_inco_term;
	}

	public String getOrg_part_ship_detl() {
		return org_part_ship_detl;
	}

	public void setOrg_part_ship_detl(String org_part_ship_detl) {
		this.org_part_ship_detl = org_part_ship_detl;
	}

	public String getOrg_tran_ship_detl() {
		return org_tran_ship_detl;
	}

	public void setOrg_tran_ship_detl(String org_tran_ship_detl) {
		this.org_tran_ship_detl = org_tran_ship_detl;
	}

	public String getOrg_inco_place() {
		return org_inco_place;
	}

	public void setOrg_inco_place(String org_inco_place) {
		this.org_inco_place = org_inco_place;
	}

	/**
	 * This setter sits apart from getOrg_inco_term, yet the pair still writes and reads the same
	 * org_inco_term field.
	 */
	public void setOrg_inco_term(String org_inco_term) {
		this.org_inco_term = org_inco_term;
	}

	public String getOrg_revolve_time_no() {
		return org_revolve_time_no;
	}

	public void setOrg_revolve_time_no(String org_revolve_time_no) {
		this.org_revolve_time_no = org_revolve_time_no;
	}

	public String getOrg_revolve_frequency() {
		return org_revolve_frequency;
	}

	public void setOrg_revolve_frequency(String org_revolve_frequency) {
		this.org_revolve_frequency = org_revolve_frequency;
	}

	public String getOrg_revolve_period() {
		return org_revolve_period;
	}

	public void setOrg_revolve_period(String org_revolve_period) {
		this.org_revolve_period = org_revolve_period;
	}

	public String getOrg_next_revolve_date() {
		return org_next_revolve_date;
	}

	public void setOrg_next_revolve_date(String org_next_revolve_date) {
		this.org_next_revolve_date = org_next_revolve_date;
	}

	public String getOrg_notice_days() {
		return org_notice_days;
	}

	public void setOrg_notice_days(String org_notice_days) {
		this.org_notice_days = org_notice_days;
	}

	public String getOrg_charge_upto() {
		return org_charge_upto;
	}

	public void setOrg_charge_upto(String org_charge_upto) {
		this.org_charge_upto = org_charge_upto;
	}

	public String getOrg_ship_from() {
		return org_ship_from;
	}

	public void setOrg_ship_from(String org_ship_from) {
		this.org_ship_from = org_ship_from;
	}

	public String getOrg_ship_loading() {
		return org_ship_loading;
	}

	public void setOrg_ship_loading(String org_ship_loading) {
		this.org_ship_loading = org_ship_loading;
	}

	public String getOrg_ship_discharge() {
		return org_ship_discharge;
	}

	public void setOrg_ship_discharge(String org_ship_discharge) {
		this.org_ship_discharge = org_ship_discharge;
	}

	public String getOrg_ship_to() {
		return org_ship_to;
	}

	public void setOrg_ship_to(String org_ship_to) {
		this.org_ship_to = org_ship_to;
	}

	public String getOrg_last_ship_date() {
		return org_last_ship_date;
	}

	public void setOrg_last_ship_date(String org_last_ship_date) {
		this.org_last_ship_date = org_last_ship_date;
	}

	public String getOrg_narrative_shipment_period() {
		return org_narrative_shipment_period;
	}

	public void setOrg_narrative_shipment_period(String org_narrative_shipment_period) {
		this.org_narrative_shipment_period = org_narrative_shipment_period;
	}

	public String getOrg_narrative_additional_amount() {
		return org_narrative_additional_amount;
	}

	public void setOrg_narrative_additional_amount(String org_narrative_additional_amount) {
		this.org_narrative_additional_amount = org_narrative_additional_amount;
	}

	/**
	 * Returns lc_liab_amt only; the org_ value is read through getOrg_lc_liab_amt.
	 */
	public String getLc_liab_amt() {
		return lc_liab_amt;
	}

	public void setLc_liab_amt(String lc_liab_amt) {
		this.lc_liab_amt = lc_liab_amt;
	}

	/**
	 * Overrides the parent's getter, so a call through a LetterOfCreditTransactionRecordRequest
	 * reference to this object returns this class's appl_date field.
	 */
	@Override
	public String getAppl_date() {
		return appl_date;
	}

	/**
	 * Overrides the parent's setter and writes only this class's field; a value the parent stores
	 * for appl_date through its own code is not updated by this call.
	 */
	@Override
	public void setAppl_date(String appl_date) {
		this.appl_date = appl_date;
	}

	public String getBo_ref_id() {
		return bo_ref_id;
	}

	public void setBo_ref_id(String bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	public String getOrg_iss_date() {
		return org_iss_date;
	}

	public void setOrg_iss_date(String org_iss_date) {
		this.org_iss_date = org_iss_date;
	}

	public String getOrg_exp_date() {
		return org_exp_date;
	}

	public void setOrg_exp_date(String org_exp_date) {
		this.org_exp_date = org_exp_date;
	}

	public String getAmd_date() {
		return amd_date;
	}

	public void setAmd_date(String amd_date) {
		this.amd_date = amd_date;
	}

	public String getAmd_no() {
		return amd_no;
	}

	public void setAmd_no(String amd_no) {
		this.amd_no = amd_no;
	}

	public String getOrg_lc_amt() {
		return org_lc_amt;
	}

	public void setOrg_lc_amt(String org_lc_amt) {
		this.org_lc_amt = org_lc_amt;
	}

	public String getInc_amt() {
		return inc_amt;
	}

	public void setInc_amt(String inc_amt) {
		this.inc_amt = inc_amt;
	}

	/**
	 * Same override pattern as appl_date: calls through the parent type reach this class's lc_amt,
	 * which is never recomputed from org_lc_amt, inc_amt or dec_amt.
	 */
	@Override
	public String getLc_amt() {
		return lc_amt;
	}

	@Override
	public void setLc_amt(String lc_amt) {
		this.lc_amt = lc_amt;
	}

	public String getOrg_pstv_tol_pct() {
		return org_pstv_tol_pct;
	}

	public void setOrg_pstv_tol_pct(String org_pstv_tol_pct) {
		this.org_pstv_tol_pct = org_pstv_tol_pct;
	}

	public String getOrg_neg_tol_pct() {
		return org_neg_tol_pct;
	}

	public void setOrg_neg_tol_pct(String org_neg_tol_pct) {
		this.org_neg_tol_pct = org_neg_tol_pct;
	}

	public String getMax_cr_desc_code() {
		return max_cr_desc_code;
	}

	public void setMax_cr_desc_code(String max_cr_desc_code) {
		this.max_cr_desc_code = max_cr_desc_code;
	}

	/**
	 * The third overridden pair; it reads and writes narrative_additional_amount in this class
	 * only.
	 */
	@Override
	public String getNarrative_additional_amount() {
		return narrative_additional_amount;
	}

	@Override
	public void setNarrative_additional_amount(String narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	}

	/**
	 * toString prints this value last; it is stored whole, with no handling of its length or line
	 * breaks.
	 */
	public String getAmd_details() {
		return amd_details;
	}

	public void setAmd_details(String amd_details) {
		this.amd_details = amd_details;
	}

	

	/**
	 * From here on, the accessors serve fields that toString does not print, so values such as
	 * org_adv_send_mode never appear in that output.
	 */
	public String getOrg_adv_send_mode() {
		return org_adv_send_mode;
	}

	public void setOrg_adv_send_mode(String org_adv_send_mode) {
		this.org_adv_send_mode = org_adv_send_mode;
	}

	/**
	 * org_expiry_place is declared among the fields that toString prints, but it is skipped there,
	 * so it does not appear in that output either.
	 */
	public String getOrg_expiry_place() {
		return org_expiry_place;
	}

	public void setOrg_expiry_place(String org_expiry_place) {
		this.org_expiry_place = org_expiry_place;
	}

	public String getOrg_alt_applicant_address_line_1() {
		return org_alt_applicant_address_line_1;
	}

	public void setOrg_alt_applicant_address_line_1(String org_alt_applicant_address_line_1) {
		this.org_alt_applicant_address_line_1 = org_alt_applicant_address_line_1;
	}

	public String getOrg_alt_applicant_address_line_2() {
		return org_alt_applicant_address_line_2;
	}

	public void setOrg_alt_applicant_address_line_2(String org_alt_applicant_address_line_2) {
		this.org_alt_applicant_address_line_2 = org_alt_applicant_address_line_2;
	}

	public String getOrg_alt_applicant_dom() {
		return org_alt_applicant_dom;
	}

	public void setOrg_alt_applicant_dom(String org_alt_applicant_dom) {
		this.org_alt_applicant_dom = org_alt_applicant_dom;
	}

	public String getOrg_alt_applicant_address_line_4() {
		return org_alt_applicant_address_line_4;
	}

	public void setOrg_alt_applicant_address_line_4(String org_alt_applicant_address_line_4) {
		this.org_alt_applicant_address_line_4 = org_alt_applicant_address_line_4;
	}

	public String getOrg_alt_applicant_country() {
		return org_alt_applicant_country;
	}

	public void setOrg_alt_applicant_country(String org_alt_applicant_country) {
		this.org_alt_applicant_country = org_alt_applicant_country;
	}

	public String getOrg_beneficiary_abbv_name() {
		return org_beneficiary_abbv_name;
	}

	public void setOrg_beneficiary_abbv_name(String org_beneficiary_abbv_name) {
		this.org_beneficiary_abbv_name = org_beneficiary_abbv_name;
	}

	public String getOrg_beneficiary_name() {
		return org_beneficiary_name;
	}

	public void setOrg_beneficiary_name(String org_beneficiary_name) {
		this.org_beneficiary_name = org_beneficiary_name;
	}

	public String getOrg_beneficiary_address_line_1() {
		return org_beneficiary_address_line_1;
	}

	public void setOrg_beneficiary_address_line_1(String org_beneficiary_address_line_1) {
		this.org_beneficiary_address_line_1 = org_beneficiary_address_line_1;
	}

	public String getOrg_beneficiary_address_line_2() {
		return org_beneficiary_address_line_2;
	}

	public void setOrg_beneficiary_address_line_2(String org_beneficiary_address_line_2) {
		this.org_beneficiary_address_line_2 = org_beneficiary_address_line_2;
	}

	public String getOrg_beneficiary_dom() {
		return org_beneficiary_dom;
	}

	public void setOrg_beneficiary_dom(String org_beneficiary_dom) {
		this.org_beneficiary_dom = org_beneficiary_dom;
	}

	public String getOrg_beneficiary_address_line_4() {
		return org_beneficiary_address_line_4;
	}

	public void setOrg_beneficiary_address_line_4(String org_beneficiary_address_line_4) {
		this.org_beneficiary_address_line_4 = org_beneficiary_address_line_4;
	}

	public String getOrg_beneficiary_country() {
		return org_beneficiary_country;
	}

	public void setOrg_beneficiary_country(String org_beneficiary_country) {
		this.org_beneficiary_country = org_beneficiary_country;
	}

	/**
	 * Reads tenor slot 1 only; slots 2 and 3 have their own getters, and their values are never
	 * merged.
	 */
	public String getOrg_tenor_type_1() {
		return org_tenor_type_1;
	}

	public void setOrg_tenor_type_1(String org_tenor_type_1) {
		this.org_tenor_type_1 = org_tenor_type_1;
	}

	public String getOrg_tenor_type_2() {
		return org_tenor_type_2;
	}

	public void setOrg_tenor_type_2(String org_tenor_type_2) {
		this.org_tenor_type_2 = org_tenor_type_2;
	}

	public String getOrg_tenor_type_3() {
		return org_tenor_type_3;
	}

	public void setOrg_tenor_type_3(String org_tenor_type_3) {
		this.org_tenor_type_3 = org_tenor_type_3;
	}

	public String getOrg_req_conf_party_flag() {
		return org_req_conf_party_flag;
	}

	public void setOrg_req_conf_party_flag(String org_req_conf_party_flag) {
		this.org_req_conf_party_flag = org_req_conf_party_flag;
	}

	public String getOrg_requested_confirmation_party_name() {
		return org_requested_confirmation_party_name;
	}

	public void setOrg_requested_confirmation_party_name(String org_requested_confirmation_party_name) {
		this.org_requested_confirmation_party_name = org_requested_confirmation_party_name;
	}

	public String getOrg_requested_confirmation_party_address_line_1() {
		return org_requested_confirmation_party_address_line_1;
	}

	public void setOrg_requested_confirmation_party_address_line_1(
			String org_requested_confirmation_party_address_line_1) {
		this.org_requested_confirmation_party_address_line_1 = org_requested_confirmation_party_address_line_1;
	}

	public String getOrg_requested_confirmation_party_address_line_2() {
		return org_requested_confirmation_party_address_line_2;
	}

	public void setOrg_requested_confirmation_party_address_line_2(
			String org_requested_confirmation_party_address_line_2) {
		this.org_requested_confirmation_party_address_line_2 = org_requested_confirmation_party_address_line_2;
	}

	public String getOrg_requested_confirmation_party_address_line_4() {
		return org_requested_confirmation_party_address_line_4;
	}

	public void setOrg_requested_confirmation_party_address_line_4(
			String org_requested_confirmation_party_address_line_4) {
		this.org_requested_confirmation_party_address_line_4 = org_requested_confirmation_party_address_line_4;
	}

	/**
	 * The iso_code is a free String; the class makes no length or letter-case check before storing
	 * it.
	 */
	public String getOrg_requested_confirmation_party_iso_code() {
		return org_requested_confirmation_party_iso_code;
	}

	public void setOrg_requested_confirmation_party_iso_code(String org_requested_confirmation_party_iso_code) {
		this.org_requested_confirmation_party_iso_code = org_requested_confirmation_party_iso_code;
	}

	/**
	 * The five org_cr_avl_by_code slots are independent; reading one tells nothing about the
	 * others, and any of them may be null.
	 */
	public String getOrg_cr_avl_by_code_1() {
		return org_cr_avl_by_code_1;
	}

	public void setOrg_cr_avl_by_code_1(String org_cr_avl_by_code_1) {
		this.org_cr_avl_by_code_1 = org_cr_avl_by_code_1;
	}

	public String getOrg_cr_avl_by_code_2() {
		return org_cr_avl_by_code_2;
	}

	public void setOrg_cr_avl_by_code_2(String org_cr_avl_by_code_2) {
		this.org_cr_avl_by_code_2 = org_cr_avl_by_code_2;
	}

	public String getOrg_cr_avl_by_code_3() {
		return org_cr_avl_by_code_3;
	}

	public void setOrg_cr_avl_by_code_3(String org_cr_avl_by_code_3) {
		this.org_cr_avl_by_code_3 = org_cr_avl_by_code_3;
	}

	public String getOrg_cr_avl_by_code_4() {
		return org_cr_avl_by_code_4;
	}

	public void setOrg_cr_avl_by_code_4(String org_cr_avl_by_code_4) {
		this.org_cr_avl_by_code_4 = org_cr_avl_by_code_4;
	}

	public String getOrg_cr_avl_by_code_5() {
		return org_cr_avl_by_code_5;
	}

	public void setOrg_cr_avl_by_code_5(String org_cr_avl_by_code_5) {
		this.org_cr_avl_by_code_5 = org_cr_avl_by_code_5;
	}

	public String getCfm_chrg_brn_by_code() {
		return cfm_chrg_brn_by_code;
	}

	public void setCfm_chrg_brn_by_code(String cfm_chrg_brn_by_code) {
		this.cfm_chrg_brn_by_code = cfm_chrg_brn_by_code;
	}

	public String getOrg_cfm_chrg_brn_by_code_1() {
		return org_cfm_chrg_brn_by_code_1;
	}

	public void setOrg_cfm_chrg_brn_by_code_1(String org_cfm_chrg_brn_by_code_1) {
		this.org_cfm_chrg_brn_by_code_1 = org_cfm_chrg_brn_by_code_1;
	}

	public String getOrg_cfm_chrg_brn_by_code_2() {
		return org_cfm_chrg_brn_by_code_2;
	}

	public void setOrg_cfm_chrg_brn_by_code_2(String org_cfm_chrg_brn_by_code_2) {
		this.org_cfm_chrg_brn_by_code_2 = org_cfm_chrg_brn_by_code_2;
	}

	public String getAmd_chrg_brn_by_code() {
		return amd_chrg_brn_by_code;
	}

	public void setAmd_chrg_brn_by_code(String amd_chrg_brn_by_code) {
		this.amd_chrg_brn_by_code = amd_chrg_brn_by_code;
	}

	public String getOrg_amd_chrg_brn_by_code_1() {
		return org_amd_chrg_brn_by_code_1;
	}

	public void setOrg_amd_chrg_brn_by_code_1(String org_amd_chrg_brn_by_code_1) {
		this.org_amd_chrg_brn_by_code_1 = org_amd_chrg_brn_by_code_1;
	}

	public String getOrg_amd_chrg_brn_by_code_2() {
		return org_amd_chrg_brn_by_code_2;
	}

	public void setOrg_amd_chrg_brn_by_code_2(String org_amd_chrg_brn_by_code_2) {
		this.org_amd_chrg_brn_by_code_2 = org_amd_chrg_brn_by_code_2;
	}

	public String getOrg_amd_chrg_brn_by_code_3() {
		return org_amd_chrg_brn_by_code_3;
	}

	public void setOrg_amd_chrg_brn_by_code_3(String org_amd_chrg_brn_by_code_3) {
		this.org_amd_chrg_brn_by_code_3 = org_amd_chrg_brn_by_code_3;
	}

	public String getOrg_amd_chrg_brn_by_code_4() {
		return org_amd_chrg_brn_by_code_4;
	}

	public void setOrg_amd_chrg_brn_by_code_4(String org_amd_chrg_brn_by_code_4) {
		this.org_amd_chrg_brn_by_code_4 = org_amd_chrg_brn_by_code_4;
	}

	/**
	 * The org_open_chrg and org_corr_chrg codes each come as two numbered slots, with no
	 * unprefixed twin in this class.
	 */
	public String getOrg_open_chrg_brn_by_code_1() {
		return org_open_chrg_brn_by_code_1;
	}

	public void setOrg_open_chrg_brn_by_code_1(String org_open_chrg_brn_by_code_1) {
		this.org_open_chrg_brn_by_code_1 = org_open_chrg_brn_by_code_1;
	}

	public String getOrg_open_chrg_brn_by_code_2() {
		return org_open_chrg_brn_by_code_2;
	}

	public void setOrg_open_chrg_brn_by_code_2(String org_open_chrg_brn_by_code_2) {
		this.org_open_chrg_brn_by_code_2 = org_open_chrg_brn_by_code_2;
	}

	public String getOrg_corr_chrg_brn_by_code_1() {
		return org_corr_chrg_brn_by_code_1;
	}

	public void setOrg_corr_chrg_brn_by_code_1(String org_corr_chrg_brn_by_code_1) {
		this.org_corr_chrg_brn_by_code_1 = org_corr_chrg_brn_by_code_1;
	}

	public String getOrg_corr_chrg_brn_by_code_2() {
		return org_corr_chrg_brn_by_code_2;
	}

	public void setOrg_corr_chrg_brn_by_code_2(String org_corr_chrg_brn_by_code_2) {
		this.org_corr_chrg_brn_by_code_2 = org_corr_chrg_brn_by_code_2;
	}

	/**
	 * The three org_cfm_inst_code slots follow the same numbered pattern and are not tied to
	 * cfm_chrg_brn_by_code.
	 */
	public String getOrg_cfm_inst_code_1() {
		return org_cfm_inst_code_1;
	}

	public void setOrg_cfm_inst_code_1(String org_cfm_inst_code_1) {
		this.org_cfm_inst_code_1 = org_cfm_inst_code_1;
	}

	public String getOrg_cfm_inst_code_2() {
		return org_cfm_inst_code_2;
	}

	public void setOrg_cfm_inst_code_2(String org_cfm_inst_code_2) {
		this.org_cfm_inst_code_2 = org_cfm_inst_code_2;
	}

	public String getOrg_cfm_inst_code_3() {
		return org_cfm_inst_code_3;
	}

	public void setOrg_cfm_inst_code_3(String org_cfm_inst_code_3) {
		this.org_cfm_inst_code_3 = org_cfm_inst_code_3;
	}

	/**
	 * The org_narrative fields here hold free text of any length, and toString prints none of
	 * them.
	 */
	public String getOrg_narrative_description_goods() {
		return org_narrative_description_goods;
	}

	public void setOrg_narrative_description_goods(String org_narrative_description_goods) {
		this.org_narrative_description_goods = org_narrative_description_goods;
	}

	public String getOrg_narrative_documents_required() {
		return org_narrative_documents_required;
	}

	public void setOrg_narrative_documents_required(String org_narrative_documents_required) {
		this.org_narrative_documents_required = org_narrative_documents_required;
	}

	public String getOrg_narrative_additional_instructions() {
		return org_narrative_additional_instructions;
	}

	public void setOrg_narrative_additional_instructions(String org_narrative_additional_instructions) {
		this.org_narrative_additional_instructions = org_narrative_additional_instructions;
	}

	public String getOrg_narrative_special_beneficiary() {
		return org_narrative_special_beneficiary;
	}

	public void setOrg_narrative_special_beneficiary(String org_narrative_special_beneficiary) {
		this.org_narrative_special_beneficiary = org_narrative_special_beneficiary;
	}

	public String getOrg_narrative_period_presentation() {
		return org_narrative_period_presentation;
	}

	public void setOrg_narrative_period_presentation(String org_narrative_period_presentation) {
		this.org_narrative_period_presentation = org_narrative_period_presentation;
	}

	/**
	 * Builds a bracketed, comma-separated list of name=value entries with fixed labels; the
	 * parent's fields are left out because super.toString() is never called.
	 */
	@Override
	public String toString() {
		// StringBuilder.append writes "null" for unset fields, so a fresh instance with only is798
		// set to "Y" prints LetterOfCreditAmendmentRecordRequest [is798=Y, bankDate=null,
		// org_term_year=null, and so on through amd_details=null].
		return new StringBuilder()
				.append("LetterOfCreditAmendmentRecordRequest [is798=").append(is798)
				.append(", bankDate=").append(bankDate)
				.append(", org_term_year=").append(org_term_year)
				.append(", org_inco_term=").append(org_inco_term)
				.append(", org_revolve_time_no=").append(org_revolve_time_no)
				.append(", org_revolve_frequency=").append(org_revolve_frequency)
				.append(", org_revolve_period=").append(org_revolve_period)
				.append(", org_next_revolve_date=").append(org_next_revolve_date)
				.append(", org_notice_days=").append(org_notice_days)
				.append(", org_charge_upto=").append(org_charge_upto)
				.append(", org_ship_from=").append(org_ship_from)
				.append(", org_ship_loading=").append(org_ship_loading)
				.append(", org_ship_discharge=").append(org_ship_discharge)
				.append(", org_ship_to=").append(org_ship_to)
				.append(", org_last_ship_date=").append(org_last_ship_date)
				.append(", org_narrative_shipment_period=").append(org_narrative_shipment_period)
				.append(", org_narrative_additional_amount=").append(org_narrative_additional_amount)
				.append(", lc_liab_amt=").append(lc_liab_amt)
				.append(", appl_date=").append(appl_date)
				.append(", bo_ref_id=").append(bo_ref_id)
				.append(", org_iss_date=").append(org_iss_date)
				.append(", org_exp_date=").append(org_exp_date)
				.append(", amd_date=").append(amd_date)
				.append(", amd_no=").append(amd_no)
				.append(", org_lc_amt=").append(org_lc_amt)
				.append(", inc_amt=").append(inc_amt)
				.append(", lc_amt=").append(lc_amt)
				.append(", org_pstv_tol_pct=").append(org_pstv_tol_pct)
				.append(", org_neg_tol_pct=").append(org_neg_tol_pct)
				.append(", max_cr_desc_code=").append(max_cr_desc_code)
				.append(", narrative_additional_amount=").append(narrative_additional_amount)
				.append(", amd_details=").append(amd_details).append("]").toString();
	}
}
