/*
 * Carries one letter-of-credit request as a flat set of mostly string properties that Jackson
 * binds to and from JSON, plus four NarrativeModel values, an AdditionalFields object and an
 * org.json array. No method computes anything: each getter returns its field and each setter
 * stores its argument, so values arrive unparsed and unchecked. Rules sit as Bean Validation
 * annotations on the getters, and each is tied to a group. GenericSizePattern checks lengths and
 * formats, while ILCSubmit, ILCAmendSubmit and ILCFromUploadSubmit mark the fields that must not
 * be blank in their flow. Validating only the Default group checks nothing declared here.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern;
import com.peltedex.internal.api.genericproduct.interfaces.ILCAmendSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ILCFromUploadSubmit;
import com.peltedex.internal.api.genericproduct.interfaces.ILCSubmit;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.validation.custom.Country;
import com.peltedex.openapi.model.validation.custom.Currency;

import io.swagger.annotations.ApiModel;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.json.JSONArray;
import org.springframework.validation.annotation.Validated;

/**
 * Swagger lists the type under this description. NON_NULL leaves every null property out of
 * serialized JSON, so a field that was never set is absent rather than written as null, while an
 * empty string is still written. On input, keys missing from the JSON leave their fields null.
 */
@ApiModel(description = "Import Letter of Credit Issuance")
@Validated
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LCModel  extends GenericModel implements GenericMarkerModel {
	
	@JsonProperty("credit_available_with_bank_type")
	private String credit_available_with_bank_type;

	/**
	 * Capped at 16 characters by the getter's size rule under GenericSizePattern. Null passes,
	 * because size checks skip null, and no flow makes it mandatory.
	 */
	@JsonProperty("beneficiary_reference")
	private String beneficiary_reference;

	/**
	 * Held as text rather than a date type. The setter stores any string, and only the pattern on
	 * the getter enforces the dd/mm/yyyy shape, and only when GenericSizePattern is validated.
	 */
	@JsonProperty("tenor_maturity_date")
	private String tenor_maturity_date;
	
	/**
	 * Amounts here are strings, so the request's exact decimal text is kept; the getter's pattern
	 * allows at most three decimal places and no leading zero in the whole part.
	 */
	@JsonProperty("tol_booking_amt")
	private String tol_booking_amt;

	@JsonProperty("tran_ship_detl")
	private String tran_ship_detl;

	/**
	 * A string the getter restricts to digits, so the empty string also passes; its size bound is
	 * far larger than any real input.
	 */
	@JsonProperty("notice_days")
	private String notice_days;
	
	/**
	 * At most five word characters or empty, checked only under GenericSizePattern.
	 */
	@JsonProperty("sub_product_code")
	private String sub_product_code;
	
	@JsonProperty("advising_bank_reference")
	private String advising_bank_reference;
	
	@JsonProperty("ship_discharge")
	private String ship_discharge;
	
	@JsonProperty("transport_mode")
	private String transport_mode;
	
	@JsonProperty("cfm_inst_code")
	private String cfm_inst_code;
	
	@JsonProperty("alt_applicant_cust_ref")
	private String alt_applicant_cust_ref;
	
	/**
	 * Must be Y, N or the empty string when format checks run; null is also accepted, because
	 * pattern and size checks skip null.
	 */
	@JsonProperty("revolving_flag")
	private String revolving_flag;
		
	private String org_lc_amt;
	
	@JsonProperty("inco_term")
	private String inco_term;
	
	/**
	 * Digits and dots only, at most five characters; the getter carries both rules.
	 */
	@JsonProperty("version")
	private String version;
	
	@JsonProperty("tenor_from_after")
	private String tenor_from_after;
	
	@JsonProperty("tenor_type_details")
	private String tenor_type_details;
	
	@JsonProperty("alt_applicant_address_line_4")
	private String alt_applicant_address_line_4;
		
	@JsonProperty("advise_thru_bank_reference")
	private String advise_thru_bank_reference;	
	
	@JsonProperty("advise_thru_bank_address_line_2")
	private String advise_thru_bank_address_line_2;
		
	@JsonProperty("alt_applicant_address_line_2")
	private String alt_applicant_address_line_2;
	
	@JsonProperty("alt_applicant_address_line_1")
	private String alt_applicant_address_line_1;
	
	@JsonProperty("advise_thru_bank_address_line_4")
	private String advise_thru_bank_address_line_4;
	
	@JsonProperty("total_net_amt")
	private String total_net_amt;
	
	@JsonProperty("advise_thru_bank_address_line_1")
	private String advise_thru_bank_address_line_1;
		
	@JsonProperty("requested_confirmation_party_address_line_1")
	private String requested_confirmation_party_address_line_1;
	
	/**
	 * A Y/N flag under the same rule as revolving_flag.
	 */
	@JsonProperty("provisional_status")
	private String provisional_status;
	
	@JsonProperty("requested_confirmation_party_address_line_4")
	private String requested_confirmation_party_address_line_4;	
	
	/**
	 * When non-empty it must have the BIC shape described at the getter.
	 */
	@JsonProperty("advising_bank_iso_code")
	private String advising_bank_iso_code;
	
	@JsonProperty("requested_confirmation_party_address_line_2")
	private String requested_confirmation_party_address_line_2;
		
	/**
	 * Of the applicant address fields shown, only this one is required at submission; the second
	 * and fourth have no rule.
	 */
	@JsonProperty("applicant_address_line_1")
	private String applicant_address_line_1;	
	
	/**
	 * Unannotated, so it is bound only through its public accessors, whose derived key matches the
	 * field name.
	 */
	private String requested_confirmation_party_reference;
	
	@JsonProperty("applicant_address_line_2")
	private String applicant_address_line_2;
	
	@JsonProperty("advise_thru_bank_iso_code")
	private String advise_thru_bank_iso_code;

	@JsonProperty("part_ship_detl")
	private String part_ship_detl;
	
	@JsonProperty("DrawingTolerence_spl")
	private String DrawingTolerence_spl;
		
	@JsonProperty("irv_flag")
	private String irv_flag;
	
	@JsonProperty("for_account_flag")
	private String for_account_flag;
		
	@JsonProperty("requested_confirmation_party_name")
	private String requested_confirmation_party_name;
	
	@JsonProperty("applicant_address_line_4")
	private String applicant_address_line_4;
	
	@JsonProperty("ship_loading")
	private String ship_loading;
		
	@JsonProperty("beneficiary_dom")
	private String beneficiary_dom;

	
	@JsonProperty("narrative_additional_amount")
	private String narrative_additional_amount;
	
	@JsonProperty("transport_mode_text_nosend")
	private String transport_mode_text_nosend;
		
	/**
	 * At most three characters and also checked by the custom Currency constraint; both rules run
	 * only under GenericSizePattern.
	 */
	@JsonProperty("fake_total_cur_code")
	private String fake_total_cur_code;
	
	/**
	 * Required under ILCSubmit; no group limits its length.
	 */
	@JsonProperty("applicant_name")
	private String applicant_name;

	@JsonProperty("req_conf_party_flag")
	private String req_conf_party_flag;
	
	@JsonProperty("inco_place")
	private String inco_place;

	/**
	 * An all-capital name: Jackson would derive create_OPTION from getCREATE_OPTION, so the getter
	 * repeats this explicit key to keep a single property.
	 */
	@JsonProperty("CREATE_OPTION")
	private String CREATE_OPTION;

	/**
	 * Digits only with no length cap; pstv_tol_pct follows the same rule.
	 */
	@JsonProperty("neg_tol_pct")
	private String neg_tol_pct;

	@JsonProperty("template_id")
	private String template_id;

	@JsonProperty("revolve_frequency")
	private String revolve_frequency;

	@JsonProperty("drawee_details_bank_name")
	private String drawee_details_bank_name;

	@JsonProperty("last_ship_date")
	private String last_ship_date;

	
	/**
	 * At most ten word characters, checked on the getter.
	 */
	@JsonProperty("operation")
	private String operation;

	@JsonProperty("ntrf_flag")
	private String ntrf_flag;

	@JsonProperty("issuing_bank_customer_reference")
	private String issuing_bank_customer_reference;
	
	/**
	 * Unlike most codes here, the empty string fails: the getter's pattern takes exactly 01, 02 or
	 * 04, and only null skips it.
	 */
	@JsonProperty("lc_type")
	private String lc_type;

	@JsonProperty("tenor_days_type")
	private String tenor_days_type;

	@JsonProperty("screen")
	private String screen;

	@JsonProperty("applicant_dom")
	private String applicant_dom;
	
	@JsonProperty("advise_thru_bank_dom")
	private String advise_thru_bank_dom;
	
	@JsonProperty("tenor_type")
	private String tenor_type;
	
	@JsonProperty("advising_bank_dom")
	private String advising_bank_dom;
	
	@JsonProperty("mode")
	private String mode;
	
	/**
	 * A digit string of up to 16 characters, separate from the items JSON array held further down.
	 */
	@JsonProperty("lineItems")
	private String lineItems;

	@JsonProperty("stnd_by_lc_flag")
	private String stnd_by_lc_flag;
	
	@JsonProperty("credit_available_with_bank_dom")
	private String credit_available_with_bank_dom;

	@JsonProperty("revolve_time_no")
	private String revolve_time_no;

	@JsonProperty("cr_avl_by_code")
	private String cr_avl_by_code;
	
	@JsonProperty("credit_available_with_bank_address_line_4")
	private String credit_available_with_bank_address_line_4;

	@JsonProperty("total_net_cur_code")
	private String total_net_cur_code;

	/**
	 * At most two digits, checked on the getter.
	 */
	@JsonProperty("tnxtype")
	private String tnxtype;

	@JsonProperty("beneficiary_address_line_2")
	private String beneficiary_address_line_2; 
	
	@JsonProperty("credit_available_with_bank_address_line_2")
	private String credit_available_with_bank_address_line_2;

	@JsonProperty("beneficiary_address_line_4")
	private String beneficiary_address_line_4;
	
	@JsonProperty("revolve_period")
	private String revolve_period;

	/**
	 * Required in both the submit and the amend flows, and format-checked by the Country
	 * constraint.
	 */
	@JsonProperty("beneficiary_country")
	private String beneficiary_country;

	@JsonProperty("beneficiary_address_line_1")
	private String beneficiary_address_line_1;	
	
	@JsonProperty("credit_available_with_bank_address_line_1")
	private String credit_available_with_bank_address_line_1;

	@JsonProperty("tenor_period")
	private String tenor_period;
		
	@JsonProperty("credit_available_with_bank_iso_code")
	private String credit_available_with_bank_iso_code;

	/**
	 * Its accessors override declarations in a supertype, so code holding this object as
	 * GenericModel or GenericMarkerModel reads and writes this field.
	 */
	@JsonProperty("tnx_cur_code")
	private String tnx_cur_code;

	@JsonProperty("tenor_days")
	private String tenor_days;

	@JsonProperty("fake_total_amt")
	private String fake_total_amt;

	@JsonProperty("advise_thru_bank_name")
	private String advise_thru_bank_name;

	@JsonProperty("ship_to")
	private String ship_to;

	@JsonProperty("alt_applicant_dom")
	private String alt_applicant_dom;

	@JsonProperty("issuing_bank_abbv_name")
	private String issuing_bank_abbv_name;
	
	@JsonProperty("advising_bank_address_line_4")
	private String advising_bank_address_line_4;

	@JsonProperty("advising_bank_address_line_2")
	private String advising_bank_address_line_2;

	@JsonProperty("narrative_period_presentation")
	private String narrative_period_presentation;

	@JsonProperty("alt_applicant_name")
	private String alt_applicant_name;
	
	@JsonProperty("advising_bank_address_line_1")
	private String advising_bank_address_line_1;
	
	@JsonProperty("credit_available_with_bank_reference")
	private String credit_available_with_bank_reference;	

	/**
	 * Digits only with no length cap, like neg_tol_pct.
	 */
	@JsonProperty("pstv_tol_pct")
    private String pstv_tol_pct;
	
	@JsonProperty("cust_ref_id")
    private String cust_ref_id;
	
	@JsonProperty("eucp_presentation_place")
    private String eucp_presentation_place;

	@JsonProperty("eucp_version")
    private String eucp_version;
	
	@JsonProperty("draft_term")
	private String draft_term;
	
	@JsonProperty("requested_confirmation_party_dom")
	private String requested_confirmation_party_dom;

	@JsonProperty("advising_bank_name")
	private String advising_bank_name;
	
	@JsonProperty("requested_confirmation_party_iso_code")
	private String requested_confirmation_party_iso_code;

	@JsonProperty("ship_from")
	private String ship_from;

	@JsonProperty("alt_applicant_country")
	private String alt_applicant_country;
	
	/**
	 * Only this unsuffixed code has rules (at most two digits). The numbered variants _1 to _4
	 * carry no constraint and are stored as given.
	 */
	@JsonProperty("corr_chrg_brn_by_code")
	private String corr_chrg_brn_by_code;
	
	@JsonProperty("corr_chrg_brn_by_code_1")
	private String corr_chrg_brn_by_code_1;
	
	@JsonProperty("corr_chrg_brn_by_code_2")
	private String corr_chrg_brn_by_code_2;
	
	@JsonProperty("corr_chrg_brn_by_code_3")
	private String corr_chrg_brn_by_code_3;
	
	@JsonProperty("corr_chrg_brn_by_code_4")
	private String corr_chrg_brn_by_code_4;
	
	/**
	 * As with the correspondent charge codes, only this unsuffixed field is constrained; _1 to _4
	 * accept any text.
	 */
	@JsonProperty("open_chrg_brn_by_code")
	private String open_chrg_brn_by_code;
	
	@JsonProperty("open_chrg_brn_by_code_1")
	private String open_chrg_brn_by_code_1;
	
	@JsonProperty("open_chrg_brn_by_code_2")
	private String open_chrg_brn_by_code_2;
	
	@JsonProperty("open_chrg_brn_by_code_3")
	private String open_chrg_brn_by_code_3;

	@JsonProperty("open_chrg_brn_by_code_4")
	private String open_chrg_brn_by_code_4;
	
	@JsonProperty("issuing_bank_name")
	private String issuing_bank_name;
	
	@JsonProperty("credit_available_with_bank_name")
	private String credit_available_with_bank_name;

	@JsonProperty("narrative_shipment_period")
	private String narrative_shipment_period;

	@JsonProperty("period_presentation_days")
	private String period_presentation_days;

	@JsonProperty("expiry_place")
	private String expiry_place;

	@JsonProperty("inco_term_year")
	private String inco_term_year;

	@JsonProperty("applicant_reference")
	private String applicant_reference;
	
	@JsonProperty("cumulative_flag")
	private String cumulative_flag;
	
	@JsonProperty("transport_mode_nosend")
	private String transport_mode_nosend;
	
	@JsonProperty("amend_narrative_description_goods")
	private NarrativeModel amend_narrative_description_goods = null;
	
	@JsonProperty("amend_narrative_special_beneficiary")
	private NarrativeModel amend_narrative_special_beneficiary = null;
	
	@JsonProperty("amend_narrative_additional_instructions")
	private NarrativeModel amend_narrative_additional_instructions = null;
	
	@JsonProperty("amend_narrative_documents_required")
	private NarrativeModel amend_narrative_documents_required = null;
	
	/**
	 * This field and the other unannotated fields up to parent_bo_ref_id are bound only through
	 * their public accessors, whose derived keys match the field names.
	 */
	private String narrative_period_presentation_nosend;

	/**
	 * Must be empty or a valid dd/mm/yyyy date under GenericSizePattern, and non-blank under
	 * ILCAmendSubmit.
	 */
	private String amd_date;
	
	private String cancellation_req_flag;
	
	private String amd_no;
	
	private String proactive_amd;
	
	/**
	 * Shares with dec_amt a looser pattern than the other amount fields: leading zeros are
	 * allowed, and no message key is set.
	 */
	private String inc_amt;
	
	private String dec_amt;
	
	private String amd_chrg_brn_by_code;
	
	
	private String credit_available_with_bank_role_code;
	
	private AdditionalFields additionalFields;
	
	/**
	 * Constrained by the getter's amount pattern and 15-character cap; the limit_* and facility_*
	 * fields beside it have no rule except the two outstanding amounts.
	 */
	private String limit_amount;
	
	private String narrative_description_goods;
	
	private String limit_reference;
	
	private String narrative_special_beneficiary;
	
	private String limit_cur_code;
	
	private String limit_outstanding_amount;
	
	private String facility_reference;
	
	private String facility_date;
	
	private String narrative_additional_instructions;
	
	private String limit_id;
	
	private String limit_review_date;
	
	private String booking_cur_code;
	
	private String facility_id;
	
	private String narrative_documents_required;
	
	private String facility_mandatory;
	
	private String booking_amt;
	
	private String limit_outstanding_cur_code;
	
	private String facility_outstanding_amount;
	
	private String facility_outstanding_cur_code;
	
	private String open_chrg_beneficiary;
	
	private String corr_chrg_applicant;
	
	/**
	 * This field and most of the unannotated fields below carry no constraint in any group, so any
	 * text, blank or long, reaches callers unchanged.
	 */
	private String inp_dttm;
	
	private String narrative_amend_charges_other;
	
	private String tnx_val_date;
		
	private String rvlv_lc_type_code;
		
	private String next_revolve_date;
		
	private String lc_outstanding_amt;
		
	private String bo_inp_dttm;
	
	private String advise_renewal_flag;
	
	private String claim_present_date;
	
	
	private String renew_flag;
	
	private String cty_of_dest;
	
	private String max_no_of_rvlv;
		
	private String release_amt;
		
	private String rolling_renewal_flag;
		
	private String rolling_renewal_nb;
		
	private String latest_answer_date;
		
	private String standby_rule_other;
		
	private String renew_amt_code;
	
	private String eucp_flag;
	
	private String claim_cur_code;
	
	private String bo_release_user_id;
	
	private String narrative_payment_instructions;
	
	private String claim_amt;
	
	private String cfm_chrg_beneficiary;
		
	private String applicant_country;
	
	private String cfm_chrg_brn_by_code;
	
	private String narrative_charges;
	
	private String renewal_calendar_date;
	
	private String rolling_cancellation_days;
		
	private String imp_bill_ref_id;
		
	private String claim_reference;
		
	private String advising_bank_lc_ref_id;
		
	private String renew_on_code;
		
	private String open_chrg_applicant;
	
	private String advise_renewal_days_nb;
	
	
	private String bo_release_dttm;
	
	private String bo_inp_user_id;
	
	
	private String narrative_full_details;
	
	
	private String renew_for_period;
		
	private String narrative_sender_to_receiver;
	
	/**
	 * Text capped at 15555 characters on the getter, far above the other narrative caps.
	 */
	private String amd_details;
			
	private String inp_user_id;
	
	
	private String applicant_abbv_name;
	
	private String renew_for_nb;
	
	private String corr_chrg_beneficiary;
	
	private String maturity_date;
	
	private String lc_available_amt;
	
	
	private String lc_liab_amt;
	
	
	private String doc_ref_no;
		
	private String parent_bo_ref_id;
	
	/**
	 * Annotated directly, unlike its unannotated neighbours; neither verb nor text has any
	 * validation rule.
	 */
	@JsonProperty("verb")
    private String verb;
	
	@JsonProperty("text")
    private String text;
	
	/**
	 * No annotation and no rule; unlike template_id, it has no length cap.
	 */
	private String template_description;

	/**
	 * Its setter, setOpen_chrg_beneficiary, appears much further down; Jackson still pairs the two
	 * by name into one property.
	 */
	public String getOpen_chrg_beneficiary() {
		return open_chrg_beneficiary;
	}

	/**
	 * Kept as an org.json array rather than a typed list, and null until setItems runs, so
	 * NON_NULL omits it from output when unset. With no annotation, Jackson binds it through
	 * getItems and setItems under the key items.
	 */
	private JSONArray items = null;

	public JSONArray getItems() {
		// Returns the stored array itself, not a copy, so entries a caller adds or removes show up
		// in this model.
		return items;
	}

	public void setItems(JSONArray items) {
		// Stores the caller's reference; later changes the caller makes to that array are seen
		// here.
		this.items = items;
	}

	public String getVerb() {
		// Plain accessor; no group validates verb.
		return verb;
	}

	public void setVerb(String verb) {
		this.verb = verb;
	}


	public String getInp_dttm() {
		return inp_dttm;
	}

	public void setInp_dttm(String inp_dttm) {
		this.inp_dttm = inp_dttm;
	}

	public String getNarrative_amend_charges_other() {
		return narrative_amend_charges_other;
	}

	public void setNarrative_amend_charges_other(String narrative_amend_charges_other) {
		this.narrative_amend_charges_other = narrative_amend_charges_other;
	}

	public String getTnx_val_date() {
		return tnx_val_date;
	}

	public void setTnx_val_date(String tnx_val_date) {
		this.tnx_val_date = tnx_val_date;
	}

	public String getRvlv_lc_type_code() {
		return rvlv_lc_type_code;
	}

	public void setRvlv_lc_type_code(String rvlv_lc_type_code) {
		this.rvlv_lc_type_code = rvlv_lc_type_code;
	}

	public String getNext_revolve_date() {
		return next_revolve_date;
	}

	public void setNext_revolve_date(String next_revolve_date) {
		this.next_revolve_date = next_revolve_date;
	}

	/**
	 * Stored as given: unlike limit_amount, no amount pattern applies, so any text, including
	 * commas or signs, is accepted.
	 */
	public String getLc_outstanding_amt() {
		return lc_outstanding_amt;
	}

	public void setLc_outstanding_amt(String lc_outstanding_amt) {
		this.lc_outstanding_amt = lc_outstanding_amt;
	}

	public String getBo_inp_dttm() {
		return bo_inp_dttm;
	}

	public void setBo_inp_dttm(String bo_inp_dttm) {
		this.bo_inp_dttm = bo_inp_dttm;
	}

	public String getAdvise_renewal_flag() {
		return advise_renewal_flag;
	}

	public void setAdvise_renewal_flag(String advise_renewal_flag) {
		this.advise_renewal_flag = advise_renewal_flag;
	}

	public String getClaim_present_date() {
		return claim_present_date;
	}

	public void setClaim_present_date(String claim_present_date) {
		this.claim_present_date = claim_present_date;
	}

	public String getRenew_flag() {
		return renew_flag;
	}

	public void setRenew_flag(String renew_flag) {
		this.renew_flag = renew_flag;
	}

	public String getCty_of_dest() {
		return cty_of_dest;
	}

	public void setCty_of_dest(String cty_of_dest) {
		this.cty_of_dest = cty_of_dest;
	}

	/**
	 * No digit check here, unlike revolve_time_no, so non-numeric text is kept as is.
	 */
	public String getMax_no_of_rvlv() {
		return max_no_of_rvlv;
	}

	public void setMax_no_of_rvlv(String max_no_of_rvlv) {
		this.max_no_of_rvlv = max_no_of_rvlv;
	}

	public String getRelease_amt() {
		return release_amt;
	}

	public void setRelease_amt(String release_amt) {
		this.release_amt = release_amt;
	}

	public String getRolling_renewal_flag() {
		return rolling_renewal_flag;
	}

	public void setRolling_renewal_flag(String rolling_renewal_flag) {
		this.rolling_renewal_flag = rolling_renewal_flag;
	}

	public String getRolling_renewal_nb() {
		return rolling_renewal_nb;
	}

	public void setRolling_renewal_nb(String rolling_renewal_nb) {
		this.rolling_renewal_nb = rolling_renewal_nb;
	}

	public String getOrg_lc_amt() {
		// Returned unchecked; no group limits this amount's format.
		return org_lc_amt;
	}

	public void setOrg_lc_amt(String org_lc_amt) {
		this.org_lc_amt = org_lc_amt;
	}

	public String getLatest_answer_date() {
		return latest_answer_date;
	}

	public void setLatest_answer_date(String latest_answer_date) {
		this.latest_answer_date = latest_answer_date;
	}

	public String getStandby_rule_other() {
		return standby_rule_other;
	}

	public void setStandby_rule_other(String standby_rule_other) {
		this.standby_rule_other = standby_rule_other;
	}

	public String getRenew_amt_code() {
		return renew_amt_code;
	}

	public void setRenew_amt_code(String renew_amt_code) {
		this.renew_amt_code = renew_amt_code;
	}

	public String getEucp_flag() {
		return eucp_flag;
	}

	public void setEucp_flag(String eucp_flag) {
		this.eucp_flag = eucp_flag;
	}

	/**
	 * Unlike tnx_cur_code, no Currency or size rule applies to this code.
	 */
	public String getClaim_cur_code() {
		return claim_cur_code;
	}

	public void setClaim_cur_code(String claim_cur_code) {
		this.claim_cur_code = claim_cur_code;
	}

	public String getBo_release_user_id() {
		return bo_release_user_id;
	}

	public void setBo_release_user_id(String bo_release_user_id) {
		this.bo_release_user_id = bo_release_user_id;
	}

	public String getNarrative_payment_instructions() {
		return narrative_payment_instructions;
	}

	public void setNarrative_payment_instructions(String narrative_payment_instructions) {
		this.narrative_payment_instructions = narrative_payment_instructions;
	}

	/**
	 * Free text: none of the amount patterns used elsewhere is applied here.
	 */
	public String getClaim_amt() {
		return claim_amt;
	}

	public void setClaim_amt(String claim_amt) {
		this.claim_amt = claim_amt;
	}

	public String getCfm_chrg_beneficiary() {
		return cfm_chrg_beneficiary;
	}

	public void setCfm_chrg_beneficiary(String cfm_chrg_beneficiary) {
		this.cfm_chrg_beneficiary = cfm_chrg_beneficiary;
	}

	/**
	 * No Country constraint here, unlike beneficiary_country and alt_applicant_country, and it is
	 * not required in any flow.
	 */
	public String getApplicant_country() {
		return applicant_country;
	}

	public void setApplicant_country(String applicant_country) {
		this.applicant_country = applicant_country;
	}

	public String getCfm_chrg_brn_by_code() {
		return cfm_chrg_brn_by_code;
	}

	public void setCfm_chrg_brn_by_code(String cfm_chrg_brn_by_code) {
		this.cfm_chrg_brn_by_code = cfm_chrg_brn_by_code;
	}

	public String getNarrative_charges() {
		return narrative_charges;
	}

	public void setNarrative_charges(String narrative_charges) {
		this.narrative_charges = narrative_charges;
	}

	public String getRenewal_calendar_date() {
		return renewal_calendar_date;
	}

	public void setRenewal_calendar_date(String renewal_calendar_date) {
		this.renewal_calendar_date = renewal_calendar_date;
	}

	public String getRolling_cancellation_days() {
		return rolling_cancellation_days;
	}

	public void setRolling_cancellation_days(String rolling_cancellation_days) {
		this.rolling_cancellation_days = rolling_cancellation_days;
	}

	public String getImp_bill_ref_id() {
		return imp_bill_ref_id;
	}

	public void setImp_bill_ref_id(String imp_bill_ref_id) {
		this.imp_bill_ref_id = imp_bill_ref_id;
	}

	public String getClaim_reference() {
		return claim_reference;
	}

	public void setClaim_reference(String claim_reference) {
		this.claim_reference = claim_reference;
	}

	public String getAdvising_bank_lc_ref_id() {
		return advising_bank_lc_ref_id;
	}

	public void setAdvising_bank_lc_ref_id(String advising_bank_lc_ref_id) {
		this.advising_bank_lc_ref_id = advising_bank_lc_ref_id;
	}

	public String getRenew_on_code() {
		return renew_on_code;
	}

	public void setRenew_on_code(String renew_on_code) {
		this.renew_on_code = renew_on_code;
	}

	public String getAdvise_renewal_days_nb() {
		return advise_renewal_days_nb;
	}

	public void setAdvise_renewal_days_nb(String advise_renewal_days_nb) {
		this.advise_renewal_days_nb = advise_renewal_days_nb;
	}

	public String getBo_release_dttm() {
		return bo_release_dttm;
	}

	public void setBo_release_dttm(String bo_release_dttm) {
		this.bo_release_dttm = bo_release_dttm;
	}

	public String getBo_inp_user_id() {
		return bo_inp_user_id;
	}

	public void setBo_inp_user_id(String bo_inp_user_id) {
		this.bo_inp_user_id = bo_inp_user_id;
	}

	public String getNarrative_full_details() {
		return narrative_full_details;
	}

	public void setNarrative_full_details(String narrative_full_details) {
		this.narrative_full_details = narrative_full_details;
	}

	public String getRenew_for_period() {
		return renew_for_period;
	}

	public void setRenew_for_period(String renew_for_period) {
		this.renew_for_period = renew_for_period;
	}

	public String getNarrative_sender_to_receiver() {
		return narrative_sender_to_receiver;
	}

	public void setNarrative_sender_to_receiver(String narrative_sender_to_receiver) {
		this.narrative_sender_to_receiver = narrative_sender_to_receiver;
	}
	
	/**
	 * Caps the text at 15555 characters under GenericSizePattern; null passes, and no flow
	 * requires it.
	 */
	@Size(max = 15555, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getAmd_details() {
		return amd_details;
	}

	public void setAmd_details(String amd_details) {
		this.amd_details = amd_details;
	}

	public String getInp_user_id() {
		return inp_user_id;
	}

	public void setInp_user_id(String inp_user_id) {
		this.inp_user_id = inp_user_id;
	}

	public String getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	public void setApplicant_abbv_name(String applicant_abbv_name) {
		this.applicant_abbv_name = applicant_abbv_name;
	}

	public String getRenew_for_nb() {
		return renew_for_nb;
	}

	public void setRenew_for_nb(String renew_for_nb) {
		this.renew_for_nb = renew_for_nb;
	}

	public String getMaturity_date() {
		return maturity_date;
	}

	public void setMaturity_date(String maturity_date) {
		this.maturity_date = maturity_date;
	}

	public String getLc_available_amt() {
		return lc_available_amt;
	}

	public void setLc_available_amt(String lc_available_amt) {
		this.lc_available_amt = lc_available_amt;
	}

	public String getLc_liab_amt() {
		return lc_liab_amt;
	}

	public void setLc_liab_amt(String lc_liab_amt) {
		this.lc_liab_amt = lc_liab_amt;
	}

	public String getDoc_ref_no() {
		return doc_ref_no;
	}

	public void setDoc_ref_no(String doc_ref_no) {
		this.doc_ref_no = doc_ref_no;
	}

	/**
	 * Pairs with getOpen_chrg_beneficiary near the top of the accessors; no constraint applies to
	 * this value.
	 */
	public void setOpen_chrg_beneficiary(String open_chrg_beneficiary) {
		this.open_chrg_beneficiary = open_chrg_beneficiary;
	}

	public String getCorr_chrg_beneficiary() {
		return corr_chrg_beneficiary;
	}

	public void setCorr_chrg_beneficiary(String corr_chrg_beneficiary) {
		this.corr_chrg_beneficiary = corr_chrg_beneficiary;
	}

	public String getCorr_chrg_applicant() {
		return corr_chrg_applicant;
	}

	public void setCorr_chrg_applicant(String corr_chrg_applicant) {
		this.corr_chrg_applicant = corr_chrg_applicant;
	}

	public String getOpen_chrg_applicant() {
		return open_chrg_applicant;
	}

	/**
	 * @param credit_available_with_bank_type the credit_available_with_bank_type to set
	 */
	public void setCredit_available_with_bank_type(String credit_available_with_bank_type) {
		// Stores null or blank text without complaint; the not-blank rule only fires on the getter
		// when ILCAmendSubmit is validated.
		this.credit_available_with_bank_type = credit_available_with_bank_type;
	}

	public void setOpen_chrg_applicant(String open_chrg_applicant) {
		this.open_chrg_applicant = open_chrg_applicant;
	}	 
		
	/**
	 * @return credit_available_with_bank_type of LcModel
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups=ILCAmendSubmit.class)
	public String getCredit_available_with_bank_type() {
		// Under ILCAmendSubmit, null, the empty string and whitespace-only text such as two spaces
		// all fail with MUST_NOT_BE_BLANK. Any other text passes, since no format or length is
		// checked.
		return credit_available_with_bank_type;
	}
	
	
	/**
	 * @return the beneficiary_reference
	 */
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getBeneficiary_reference() {
		// Sixteen characters pass and seventeen fail with MAX_SIZE_EXCEEDS, and only when
		// GenericSizePattern is requested.
		return beneficiary_reference;
	}

	/**
	 * @param beneficiary_reference the beneficiary_reference to set
	 */
	public void setBeneficiary_reference(String beneficiary_reference) {
		this.beneficiary_reference = beneficiary_reference;
	}	 
	
	/**
	 * @return the tenor_maturity_date
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", 
			message = "INVALID_DATE_FORMAT", groups=GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups=GenericSizePattern.class)
	public String getTenor_maturity_date() {
		// The pattern accepts the empty string or a dd/mm/yyyy date with a year from 1900 to 9999.
		// Days 01-28 pass in any month, 29-31 in months 01, 03, 05, 07, 08, 10 and 12, 29-30 in
		// 04, 06, 09 and 11, and 29/02 only when the last two year digits are 00 or a multiple of
		// four. So 31/12/2024 and 29/02/2024 pass, while 31/04/2024, 29/02/2023 and 2024-12-31
		// fail. Ten is the exact length of a valid date.
		return tenor_maturity_date;
	}

	/**
	 * @param tenor_maturity_date the tenor_maturity_date to set
	 */
	public void setTenor_maturity_date(String tenor_maturity_date) {
		this.tenor_maturity_date = tenor_maturity_date;
	}
	
	/**
	 * @return the tol_booking_amt
	 */
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", 
			message = "INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	public String getTol_booking_amt() {
		// Accepts empty text, or a whole part of 1 to 15 digits that does not start with 0, with
		// an optional dot and 1 to 3 decimals, or 0 followed by a dot and 1 to 3 decimals. So
		// 1500, 1500.25 and 0.5 pass, while 0, 01.5, 1.2345 and -5 fail. The size cap of 15 counts
		// the dot and decimals, so 123456789012.345 (16 characters) fails on length although the
		// pattern alone allows it.
		return tol_booking_amt;
	}

	/**
	 * @param tol_booking_amt the tol_booking_amt to set
	 */
	public void setTol_booking_amt(String tol_booking_amt) {
		this.tol_booking_amt = tol_booking_amt;
	}	 
	
	/**
	 * @return the tran_ship_detl
	 */
	public String getTran_ship_detl() {
		// No rule applies; any text is stored.
		return tran_ship_detl;
	}

	/**
	 * @param tran_ship_detl the tran_ship_detl to set
	 */
	public void setTran_ship_detl(String tran_ship_detl) {
		this.tran_ship_detl = tran_ship_detl;
	}	 
	
	/**
	 * @return the notice_days
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(min=0,max = 999999999, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getNotice_days() {
		// Only digits pass, plus the empty string, so 30 passes while -30 or 30 days fail with
		// INVALID_CHARS. The size bound of 999999999 never limits real input, so in practice only
		// the digit rule applies.
		return notice_days;
	}

	/**
	 * @param notice_days the notice_days to set
	 */
	public void setNotice_days(String notice_days) {
		this.notice_days = notice_days;
	}	 
	
	/**
	 * @return the sub_product_code
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getSub_product_code() {
		// In Java regex \w means ASCII letters, digits and underscore, so ABC12 or A_1 pass, while
		// a hyphen, a space or an accented letter fails. With the cap of five, ABC123 fails on
		// length.
		return sub_product_code;
	}

	/**
	 * @param sub_product_code the sub_product_code to set
	 */
	public void setSub_product_code(String sub_product_code) {
		this.sub_product_code = sub_product_code;
	}
	
	
	/**
	 * @return the advising_bank_reference
	 */
	public String getAdvising_bank_reference() {
		return advising_bank_reference;
	}

	/**
	 * @param advising_bank_reference the advising_bank_reference to set
	 */
	public void setAdvising_bank_reference(String advising_bank_reference) {
		this.advising_bank_reference = advising_bank_reference;
	}
	
	/**
	 * @return the ship_discharge
	 */
	@Size(max = 65, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getShip_discharge() {
		// Free text up to 65 characters; ship_loading, ship_to and ship_from use the same cap.
		return ship_discharge;
	}

	/**
	 * @param ship_discharge the ship_discharge to set
	 */
	public void setShip_discharge(String ship_discharge) {
		this.ship_discharge = ship_discharge;
	}
	
	/**
	 * @return the transport_mode
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTransport_mode() {
		// Free text up to 35 characters with no character rule, unlike transport_mode_nosend,
		// which only takes word characters.
		return transport_mode;
	}

	/**
	 * @param transport_mode the transport_mode to set
	 */
	public void setTransport_mode(String transport_mode) {
		this.transport_mode = transport_mode;
	}
	
	/**
	 * @return the cfm_inst_code
	 */
	public String getCfm_inst_code() {
		return cfm_inst_code;
	}

	/**
	 * @param cfm_inst_code the cfm_inst_code to set
	 */
	public void setCfm_inst_code(String cfm_inst_code) {
		this.cfm_inst_code = cfm_inst_code;
	}
	
	/**
	 * @return the alt_applicant_cust_ref
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getAlt_applicant_cust_ref() {
		// At most 35 characters, and not required in any flow.
		return alt_applicant_cust_ref;
	}

	/**
	 * @param alt_applicant_cust_ref the alt_applicant_cust_ref to set
	 */
	public void setAlt_applicant_cust_ref(String alt_applicant_cust_ref) {
		this.alt_applicant_cust_ref = alt_applicant_cust_ref;
	}
	
	/**
	 * @return the revolving_flag
	 */
	@Pattern(regexp = "^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getRevolving_flag() {
		// The pattern takes exactly Y, N or the empty string and is case-sensitive, so y or Yes
		// fail with INVALID_BOOLEAN. For Yes the one-character size rule also fails, because both
		// constraints run and each reports its own violation.
		return revolving_flag;
	}

	/**
	 * @param revolving_flag the revolving_flag to set
	 */
	public void setRevolving_flag(String revolving_flag) {
		this.revolving_flag = revolving_flag;
	}

	
	/**
	 * @return the inco_term
	 */
	public String getInco_term() {
		// No rule applies; inco_term_year is the only incoterm field with a format check.
		return inco_term;
	}

	/**
	 * @param inco_term the inco_term to set
	 */
	public void setInco_term(String inco_term) {
		this.inco_term = inco_term;
	}
	
	/**
	 * @return the version
	 */
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@Pattern(regexp = "^[\\d\\.]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	public String getVersion() {
		// Digits and dots, at most five characters, e.g. 1.0 or 2.1.3; a value like v1 fails on
		// its letter. The pattern does not fix where dots may fall.
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * @return the tenor_from_after
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 1, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTenor_from_after() {
		// At most one word character: a single letter, digit or underscore, or empty.
		return tenor_from_after;
	}

	/**
	 * @param tenor_from_after the tenor_from_after to set
	 */
	public void setTenor_from_after(String tenor_from_after) {
		this.tenor_from_after = tenor_from_after;
	}
	
	
	/**
	 * @return the tenor_type_details
	 */
	@Size(max = 222, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTenor_type_details() {
		// Free text capped at 222 characters under GenericSizePattern.
		return tenor_type_details;
	}

	/**
	 * @param tenor_type_details the tenor_type_details to set
	 */
	public void setTenor_type_details(String tenor_type_details) {
		this.tenor_type_details = tenor_type_details;
	}
	
	/**
	 * @return the alt_applicant_address_line_4
	 */
	public String getAlt_applicant_address_line_4() {
		return alt_applicant_address_line_4;
	}

	/**
	 * @param alt_applicant_address_line_4 the alt_applicant_address_line_4 to set
	 */
	public void setAlt_applicant_address_line_4(String alt_applicant_address_line_4) {
		this.alt_applicant_address_line_4 = alt_applicant_address_line_4;
	}
	
	/**
	 * @return the advise_thru_bank_reference
	 */
	@Override
	public String getAdvise_thru_bank_reference() {
		// The @Override means a supertype declares this accessor, so callers typed as GenericModel
		// or GenericMarkerModel reach this field through it.
		return advise_thru_bank_reference;
	}
	
	/**
	 * @param advise_thru_bank_reference the advise_thru_bank_reference to set
	 */
	@Override
	public void setAdvise_thru_bank_reference(String advise_thru_bank_reference) {
		this.advise_thru_bank_reference = advise_thru_bank_reference;
	}
	
	/**
	 * @return the advise_thru_bank_address_line_2
	 */
	@Override
	public String getAdvise_thru_bank_address_line_2() {
		return advise_thru_bank_address_line_2;
	}

	/**
	 * @param advise_thru_bank_address_line_2 the advise_thru_bank_address_line_2 to set
	 */
	@Override
	public void setAdvise_thru_bank_address_line_2(String advise_thru_bank_address_line_2) {
		this.advise_thru_bank_address_line_2 = advise_thru_bank_address_line_2;
	}
	
	/**
	 * @return the alt_applicant_address_line_2
	 */
	public String getAlt_applicant_address_line_2() {
		return alt_applicant_address_line_2;
	}

	/**
	 * @param alt_applicant_address_line_2 the alt_applicant_address_line_2 to set
	 */
	public void setAlt_applicant_address_line_2(String alt_applicant_address_line_2) {
		this.alt_applicant_address_line_2 = alt_applicant_address_line_2;
	}
	
	/**
	 * @return the alt_applicant_address_line_1
	 */
	public String getAlt_applicant_address_line_1() {
		return alt_applicant_address_line_1;
	}

	/**
	 * @param alt_applicant_address_line_1 the alt_applicant_address_line_1 to set
	 */
	public void setAlt_applicant_address_line_1(String alt_applicant_address_line_1) {
		this.alt_applicant_address_line_1 = alt_applicant_address_line_1;
	}
	
	/**
	 * @return the advise_thru_bank_address_line_4
	 */
	public String getAdvise_thru_bank_address_line_4() {
		return advise_thru_bank_address_line_4;
	}

	/**
	 * @param advise_thru_bank_address_line_4 the advise_thru_bank_address_line_4 to set
	 */
	public void setAdvise_thru_bank_address_line_4(String advise_thru_bank_address_line_4) {
		this.advise_thru_bank_address_line_4 = advise_thru_bank_address_line_4;
	}
	
	/**
	 * @return the total_net_amt
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", 
	message = "INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	public String getTotal_net_amt() {
		// Same amount rule as tol_booking_amt: 2500.5 passes, while 2,500.50 fails on the comma.
		return total_net_amt;
	}

	/**
	 * @param total_net_amt the total_net_amt to set
	 */
	public void setTotal_net_amt(String total_net_amt) {
		this.total_net_amt = total_net_amt;
	}
	
	/**
	 * @return the advise_thru_bank_address_line_1
	 */
	@Override
	public String getAdvise_thru_bank_address_line_1() {
		// Overrides a supertype accessor, like the other advise-through bank getters; no
		// constraint is added here.
		return advise_thru_bank_address_line_1;
	}

	/**
	 * @param advise_thru_bank_address_line_1 the advise_thru_bank_address_line_1 to set
	 */
	@Override
	public void setAdvise_thru_bank_address_line_1(String advise_thru_bank_address_line_1) {
		this.advise_thru_bank_address_line_1 = advise_thru_bank_address_line_1;
	}
	
	/**
	 * @return the requested_confirmation_party_address_line_1
	 */
	public String getRequested_confirmation_party_address_line_1() {
		return requested_confirmation_party_address_line_1;
	}

	/**
	 * @param requested_confirmation_party_address_line_1 the requested_confirmation_party_address_line_1 to set
	 */
	public void setRequested_confirmation_party_address_line_1(String requested_confirmation_party_address_line_1) {
		this.requested_confirmation_party_address_line_1 = requested_confirmation_party_address_line_1;
	}
	
	/**
	 * @return the provisional_status
	 */
	@Pattern(regexp = "^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getProvisional_status() {
		// Same Y, N or empty rule as revolving_flag, with the same two messages.
		return provisional_status;
	}

	/**
	 * @param provisional_status the provisional_status to set
	 */
	public void setProvisional_status(String provisional_status) {
		this.provisional_status = provisional_status;
	}
	
	/**
	 * @return the requested_confirmation_party_address_line_4
	 */
	public String getRequested_confirmation_party_address_line_4() {
		return requested_confirmation_party_address_line_4;
	}

	/**
	 * @param requested_confirmation_party_address_line_4 the requested_confirmation_party_address_line_4 to set
	 */
	public void setRequested_confirmation_party_address_line_4(String requested_confirmation_party_address_line_4) {
		this.requested_confirmation_party_address_line_4 = requested_confirmation_party_address_line_4;
	}
	
	/**
	 * @return the advising_bank_iso_code
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message="INVALID_BIC_CODE", groups=GenericSizePattern.class)
	@Size(max = 11, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getAdvising_bank_iso_code() {
		// Empty, or an 8- or 11-character code: four letters or digits, two letters, one letter or
		// digit, then a letter or a digit from 2 to 9, and optionally three more letters or
		// digits. Upper case only, so ABCDGB2L and ABCDGB2LXXX pass, while abcdgb2l, ABCDGB2 and
		// ABCDGB21 fail, the last because its eighth character may not be 0 or 1.
		return advising_bank_iso_code;
	}

	/**
	 * @param advising_bank_iso_code the advising_bank_iso_code to set
	 */
	public void setAdvising_bank_iso_code(String advising_bank_iso_code) {
		this.advising_bank_iso_code = advising_bank_iso_code;
	}
	
	/**
	 * @return the requested_confirmation_party_address_line_2
	 */
	public String getRequested_confirmation_party_address_line_2() {
		return requested_confirmation_party_address_line_2;
	}

	/**
	 * @param requested_confirmation_party_address_line_2 the requested_confirmation_party_address_line_2 to set
	 */
	public void setRequested_confirmation_party_address_line_2(String requested_confirmation_party_address_line_2) {
		this.requested_confirmation_party_address_line_2 = requested_confirmation_party_address_line_2;
	}
	
	/**
	 * @return the applicant_address_line_1
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups=ILCSubmit.class)
	public String getApplicant_address_line_1() {
		// Non-blank under ILCSubmit only; amend and upload submissions do not require it.
		return applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_1 the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(String applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}
	
	/**
	 * @return the requested_confirmation_party_reference
	 */
	public String getRequested_confirmation_party_reference() {
		return requested_confirmation_party_reference;
	}

	/**
	 * @param requested_confirmation_party_reference the requested_confirmation_party_reference to set
	 */
	public void setRequested_confirmation_party_reference(String requested_confirmation_party_reference) {
		this.requested_confirmation_party_reference = requested_confirmation_party_reference;
	}
	
	/**
	 * @return the applicant_address_line_2
	 */
	public String getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	 * @param applicant_address_line_2 the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(String applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}
	
	/**
	 * @return the advise_thru_bank_iso_code
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message="INVALID_BIC_CODE", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getAdvise_thru_bank_iso_code() {
		// Same BIC pattern as the advising bank code. That pattern already allows at most eleven
		// characters, so it rejects any longer value whatever the cap of 16 allows.
		return advise_thru_bank_iso_code;
	}

	/**
	 * @param advise_thru_bank_iso_code the advise_thru_bank_iso_code to set
	 */
	public void setAdvise_thru_bank_iso_code(String advise_thru_bank_iso_code) {
		this.advise_thru_bank_iso_code = advise_thru_bank_iso_code;
	}
	

	/**
	 * @return the part_ship_detl
	 */
	public String getPart_ship_detl() {
		return part_ship_detl;
	}

	/**
	 * @param part_ship_detl the part_ship_detl to set
	 */
	public void setPart_ship_detl(String part_ship_detl) {
		this.part_ship_detl = part_ship_detl;
	}
	
	/**
	 * @return the DrawingTolerence_spl
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@JsonProperty("DrawingTolerence_spl")
	public String getDrawingTolerence_spl() {
		// Zero to two digits, so 5, 05 and 10 pass while 100 fails on length; empty passes too.
		return DrawingTolerence_spl;
	}

	/**
	 * @param DrawingTolerence_spl the DrawingTolerence_spl to set
	 */
	public void setDrawingTolerence_spl(String DrawingTolerence_spl) {
		this.DrawingTolerence_spl = DrawingTolerence_spl;
	}
	

	/**
	 * @return the irv_flag
	 */
	@Pattern(regexp = "^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getIrv_flag() {
		// Same Y, N or empty rule as revolving_flag.
		return irv_flag;
	}

	/**
	 * @param irv_flag the irv_flag to set
	 */
	public void setIrv_flag(String irv_flag) {
		this.irv_flag = irv_flag;
	}
	
	
	/**
	 * @return the for_account_flag
	 */
	@Pattern(regexp = "^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getFor_account_flag() {
		// Same Y, N or empty rule as revolving_flag.
		return for_account_flag;
	}

	/**
	 * @param for_account_flag the for_account_flag to set
	 */
	public void setFor_account_flag(String for_account_flag) {
		this.for_account_flag = for_account_flag;
	}
	
	
	/**
	 * @return the requested_confirmation_party_name
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getRequested_confirmation_party_name() {
		// At most 35 characters under GenericSizePattern.
		return requested_confirmation_party_name;
	}

	/**
	 * @param requested_confirmation_party_name the requested_confirmation_party_name to set
	 */
	public void setRequested_confirmation_party_name(String requested_confirmation_party_name) {
		this.requested_confirmation_party_name = requested_confirmation_party_name;
	}

	/**
	 * @return the applicant_address_line_4
	 */
	public String getApplicant_address_line_4() {
		return applicant_address_line_4;
	}

	/**
	 * @param applicant_address_line_4 the applicant_address_line_4 to set
	 */
	public void setApplicant_address_line_4(String applicant_address_line_4) {
		this.applicant_address_line_4 = applicant_address_line_4;
	}
	
	/**
	 * @return the ship_loading
	 */
	@Size(max = 65, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getShip_loading() {
		// At most 65 characters, the same cap as the other shipment place fields.
		return ship_loading;
	}

	/**
	 * @param ship_loading the ship_loading to set
	 */
	public void setShip_loading(String ship_loading) {
		this.ship_loading = ship_loading;
	}

	
	public String getBeneficiary_dom() {
		return beneficiary_dom;
	}

	public void setBeneficiary_dom(String beneficiary_dom) {
		this.beneficiary_dom = beneficiary_dom;
	}
	
	/**
	 * @return the narrative_additional_amount
	 */
	@Size(max = 140, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getNarrative_additional_amount() {
		// Free text capped at 140 characters.
		return narrative_additional_amount;
	}

	/**
	 * @param narrative_additional_amount the narrative_additional_amount to set
	 */
	public void setNarrative_additional_amount(String narrative_additional_amount) {
		this.narrative_additional_amount = narrative_additional_amount;
	}

	
	/**
	 * @return the transport_mode_text_nosend
	 */
	@Size(max = 15, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTransport_mode_text_nosend() {
		// At most 15 characters, a tighter cap than transport_mode's 35.
		return transport_mode_text_nosend;
	}

	/**
	 * @param transport_mode_text_nosend the transport_mode_text_nosend to set
	 */
	public void setTransport_mode_text_nosend(String transport_mode_text_nosend) {
		this.transport_mode_text_nosend = transport_mode_text_nosend;
	}
	
	/**
	 * @return the fake_total_cur_code
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups=GenericSizePattern.class)
	public String getFake_total_cur_code() {
		// Length is capped at three, and the Currency constraint, whose rule lives in its own
		// validator, also runs under GenericSizePattern. A four-letter code fails the size check
		// whatever Currency decides.
		return fake_total_cur_code;
	}

	/**
	 * @param fake_total_cur_code the fake_total_cur_code to set
	 */
	public void setFake_total_cur_code(String fake_total_cur_code) {
		this.fake_total_cur_code = fake_total_cur_code;
	}

	/**
	 * @return the applicant_name
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups=ILCSubmit.class)
	public String getApplicant_name() {
		// Required under ILCSubmit only; with no size rule, any non-blank text of any length
		// passes.
		return applicant_name;
	}

	/**
	 * @param applicant_name the applicant_name to set
	 */
	public void setApplicant_name(String applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * No Y/N pattern applies here, unlike revolving_flag, so any text is stored.
	 */
	public String getReq_conf_party_flag() {
		return req_conf_party_flag;
	}

	public void setReq_conf_party_flag(String req_conf_party_flag) {
		this.req_conf_party_flag = req_conf_party_flag;
	}
	
	/**
	 * @return the inco_place
	 */
	public String getInco_place() {
		return inco_place;
	}

	/**
	 * @param inco_place the inco_place to set
	 */
	public void setInco_place(String inco_place) {
		this.inco_place = inco_place;
	}
	

	/**
	 * @return the CREATE_OPTION
	 */
	@Pattern(regexp = "^[\\w\\_]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@JsonProperty("CREATE_OPTION")
	public String getCREATE_OPTION() {
		// The extra \_ in the pattern adds nothing, since \w already includes underscore, so
		// letters, digits and underscores up to 16 characters pass.
		return CREATE_OPTION;
	}

	/**
	 * @param CREATE_OPTION the CREATE_OPTION to set
	 */
	public void setCREATE_OPTION(String CREATE_OPTION) {
		this.CREATE_OPTION = CREATE_OPTION;
	}

	
	/**
	 * @return the neg_tol_pct
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	public String getNeg_tol_pct() {
		// Digits only with no length cap, so 10 or 0005 pass while 5.5 or -5 fail with
		// INVALID_CHARS.
		return neg_tol_pct;
	}

	/**
	 * @param neg_tol_pct the neg_tol_pct to set
	 */
	public void setNeg_tol_pct(String neg_tol_pct) {
		this.neg_tol_pct = neg_tol_pct;
	}

	/**
	 * @return the template_id
	 */
	@Size(max = 20, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTemplate_id() {
		// At most 20 characters, with no character rule.
		return template_id;
	}

	/**
	 * @param template_id the template_id to set
	 */
	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
	
	/**
	 * @return the revolve_frequency
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getRevolve_frequency() {
		// Word characters only, at most 16.
		return revolve_frequency;
	}

	/**
	 * @param revolve_frequency the revolve_frequency to set
	 */
	public void setRevolve_frequency(String revolve_frequency) {
		this.revolve_frequency = revolve_frequency;
	}
	
	
	/**
	 * @return the drawee_details_bank_name
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups=ILCAmendSubmit.class)
	public String getDrawee_details_bank_name() {
		// Two groups apply: under ILCAmendSubmit it must be non-blank, and under
		// GenericSizePattern it must be at most 35 characters. Each group checks only its own
		// rule, so a 40-character name passes an amend-only validation.
		return drawee_details_bank_name;
	}

	/**
	 * @param drawee_details_bank_name the drawee_details_bank_name to set
	 */
	public void setDrawee_details_bank_name(String drawee_details_bank_name) {
		this.drawee_details_bank_name = drawee_details_bank_name;
	}
	
	
	
	/**
	 * @return the last_ship_date
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", 
			message = "INVALID_DATE_FORMAT", groups=GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups=GenericSizePattern.class)
	public String getLast_ship_date() {
		// Same dd/mm/yyyy pattern and ten-character cap as tenor_maturity_date; empty text passes,
		// and so does null.
		return last_ship_date;
	}

	/**
	 * @param last_ship_date the last_ship_date to set
	 */
	public void setLast_ship_date(String last_ship_date) {
		this.last_ship_date = last_ship_date;
	}	
	
	/**
	 * @return the operation
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 10, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getOperation() {
		// Word characters only, at most ten, so an operation such as SUBMIT_1 passes while one
		// containing a space fails.
		return operation;
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}	
	
	/**
	 * @return the ntrf_flag
	 */
	@Pattern(regexp = "^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getNtrf_flag() {
		// Same Y, N or empty rule as revolving_flag.
		return ntrf_flag;
	}

	/**
	 * @param ntrf_flag the ntrf_flag to set
	 */
	public void setNtrf_flag(String ntrf_flag) {
		this.ntrf_flag = ntrf_flag;
	}	
	
	/**
	 * @return the issuing_bank_customer_reference
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
    @NotBlank(message="MUST_NOT_BE_BLANK", groups={ILCSubmit.class, ILCFromUploadSubmit.class})
	public String getIssuing_bank_customer_reference() {
		// Required for ILCSubmit and ILCFromUploadSubmit, but not for ILCAmendSubmit. The
		// 35-character cap is separate and runs only under GenericSizePattern.
		return issuing_bank_customer_reference;
	}

	/**
	 * @param issuing_bank_customer_reference the issuing_bank_customer_reference to set
	 */
	public void setIssuing_bank_customer_reference(String issuing_bank_customer_reference) {
		this.issuing_bank_customer_reference = issuing_bank_customer_reference;
	}
		
	/**
	 * Matches only 01, 02 or 04, so 03, 1 and the empty string all fail with INVALID_LC_TYPE,
	 * while null passes because pattern checks skip null. A longer value such as 011 also fails
	 * the two-character size rule and reports both messages.
	 */
	@Pattern(regexp = "^(01|02|04)$", message="INVALID_LC_TYPE", groups=GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getLc_type() {
		return lc_type;
	}

	/**
	 * @param lc_type the lc_type to set
	 */
	public void setLc_type(String lc_type) {
		this.lc_type = lc_type;
	}	
	

	/**
	 * @return the tenor_days_type
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTenor_days_type() {
		// Word characters only, at most two.
		return tenor_days_type;
	}

	/**
	 * @param tenor_days_type the tenor_days_type to set
	 */
	public void setTenor_days_type(String tenor_days_type) {
		this.tenor_days_type = tenor_days_type;
	}
	
	
	/**
	 * @return the screen
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getScreen() {
		// Word characters only, at most 35.
		return screen;
	}

	/**
	 * @param screen the screen to set
	 */
	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getApplicant_dom() {
		return applicant_dom;
	}

	public void setApplicant_dom(String applicant_dom) {
		this.applicant_dom = applicant_dom;
	}
	
	/**
	 * @return the advise_thru_bank_dom
	 */
	@Override
	public String getAdvise_thru_bank_dom() {
		// An accessor overriding a supertype declaration; no constraint is added here.
		return advise_thru_bank_dom;
	}
	
	/**
	 * @param advise_thru_bank_dom the advise_thru_bank_dom to set
	 */
	@Override
	public void setAdvise_thru_bank_dom(String advise_thru_bank_dom) {
		this.advise_thru_bank_dom = advise_thru_bank_dom;
	}
	
	
	/**
	 * @return the tenor_type
	 */
	public String getTenor_type() {
		return tenor_type;
	}

	/**
	 * @param tenor_type the tenor_type to set
	 */
	public void setTenor_type(String tenor_type) {
		this.tenor_type = tenor_type;
	}
	
	/**
	 * @return the advising_bank_dom
	 */
	public String getAdvising_bank_dom() {
		return advising_bank_dom;
	}

	/**
	 * @param advising_bank_dom the advising_bank_dom to set
	 */
	public void setAdvising_bank_dom(String advising_bank_dom) {
		this.advising_bank_dom = advising_bank_dom;
	}

	
	
	/**
	 * @return the mode
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getMode() {
		// Word characters only, at most 16.
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	/**
	 * @return the lineItems
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getLineItems() {
		// Digits only, at most 16, so 3 or 0012 pass while 3a fails.
		return lineItems;
	}

	/**
	 * @param lineItems the lineItems to set
	 */
	public void setLineItems(String lineItems) {
		this.lineItems = lineItems;
	}
	
	
	/**
	 * @return the stnd_by_lc_flag
	 */
	@Pattern(regexp = "^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getStnd_by_lc_flag() {
		// Same Y, N or empty rule as revolving_flag.
		return stnd_by_lc_flag;
	}

	/**
	 * @param stnd_by_lc_flag the stnd_by_lc_flag to set
	 */
	public void setStnd_by_lc_flag(String stnd_by_lc_flag) {
		this.stnd_by_lc_flag = stnd_by_lc_flag;
	}
		
	/**
	 * @return the credit_available_with_bank_dom
	 */
	public String getCredit_available_with_bank_dom() {
		return credit_available_with_bank_dom;
	}

	/**
	 * @param credit_available_with_bank_dom the credit_available_with_bank_dom to set
	 */
	public void setCredit_available_with_bank_dom(String credit_available_with_bank_dom) {
		this.credit_available_with_bank_dom = credit_available_with_bank_dom;
	}
		
	/**
	 * @return the revolve_time_no
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 9, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getRevolve_time_no() {
		// Digits only and at most nine, so the largest value is 999999999; 1000000000 fails on
		// length.
		return revolve_time_no;
	}

	/**
	 * @param revolve_time_no the revolve_time_no to set
	 */
	public void setRevolve_time_no(String revolve_time_no) {
		this.revolve_time_no = revolve_time_no;
	}
	
	
	/**
	 * @return the cr_avl_by_code
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getCr_avl_by_code() {
		// At most two digits; the meaning of each code is left to callers.
		return cr_avl_by_code;
	}

	/**
	 * @param cr_avl_by_code the cr_avl_by_code to set
	 */
	public void setCr_avl_by_code(String cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}
	
	
	/**
	 * @return the credit_available_with_bank_address_line_4
	 */
	public String getCredit_available_with_bank_address_line_4() {
		return credit_available_with_bank_address_line_4;
	}

	/**
	 * @param credit_available_with_bank_address_line_4 the credit_available_with_bank_address_line_4 to set
	 */
	public void setCredit_available_with_bank_address_line_4(String credit_available_with_bank_address_line_4) {
		this.credit_available_with_bank_address_line_4 = credit_available_with_bank_address_line_4;
	}

		/**
	 * @return the total_net_cur_code
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups=GenericSizePattern.class)
	public String getTotal_net_cur_code() {
		// Same three-character cap and Currency check as fake_total_cur_code.
		return total_net_cur_code;
	}

	/**
	 * @param total_net_cur_code the total_net_cur_code to set
	 */
	public void setTotal_net_cur_code(String total_net_cur_code) {
		this.total_net_cur_code = total_net_cur_code;
	}
	
	/**
	 * @return the tnxtype
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTnxtype() {
		// At most two digits, so 01 or 3 pass while 100 or A1 fail.
		return tnxtype;
	}

	/**
	 * @param tnxtype the tnxtype to set
	 */
	public void setTnxtype(String tnxtype) {
		this.tnxtype = tnxtype;
	}

	/**
	 * @return the beneficiary_address_line_2
	 */
	public String getBeneficiary_address_line_2() {
		return beneficiary_address_line_2;
	}

	/**
	 * @param beneficiary_address_line_2 the beneficiary_address_line_2 to set
	 */
	public void setBeneficiary_address_line_2(String beneficiary_address_line_2) {
		this.beneficiary_address_line_2 = beneficiary_address_line_2;
	}
	
	
	/**
	 * @return the credit_available_with_bank_address_line_2
	 */
	public String getCredit_available_with_bank_address_line_2() {
		return credit_available_with_bank_address_line_2;
	}

	/**
	 * @param credit_available_with_bank_address_line_2 the credit_available_with_bank_address_line_2 to set
	 */
	public void setCredit_available_with_bank_address_line_2(String credit_available_with_bank_address_line_2) {
		this.credit_available_with_bank_address_line_2 = credit_available_with_bank_address_line_2;
	}

		/**
	 * @return the beneficiary_address_line_4
	 */
	public String getBeneficiary_address_line_4() {
		return beneficiary_address_line_4;
	}

	/**
	 * @param beneficiary_address_line_4 the beneficiary_address_line_4 to set
	 */
	public void setBeneficiary_address_line_4(String beneficiary_address_line_4) {
		this.beneficiary_address_line_4 = beneficiary_address_line_4;
	}
	
	
	/**
	 * @return the revolve_period
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getRevolve_period() {
		// Digits only, at most five, so 99999 is the largest accepted value.
		return revolve_period;
	}

	/**
	 * @param revolve_period the revolve_period to set
	 */
	public void setRevolve_period(String revolve_period) {
		this.revolve_period = revolve_period;
	}
	
	/**
	 * @return the beneficiary_country
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups={ILCSubmit.class, ILCAmendSubmit.class})
	@Country(message = "INVALID_COUNTRY_CODE", groups=GenericSizePattern.class)
	public String getBeneficiary_country() {
		// Non-blank under ILCSubmit and ILCAmendSubmit. The Country check runs only under
		// GenericSizePattern, so a code the Country validator would reject still passes if only a
		// submit group is validated.
		return beneficiary_country;
	}

	/**
	 * @param beneficiary_country the beneficiary_country to set
	 */
	public void setBeneficiary_country(String beneficiary_country) {
		this.beneficiary_country = beneficiary_country;
	}

	/**
	 * @return the beneficiary_address_line_1
	 */
	@NotBlank(message="MUST_NOT_BE_BLANK", groups={ILCSubmit.class, ILCAmendSubmit.class})
	public String getBeneficiary_address_line_1() {
		// Required for the submit and amend flows but not for upload submission.
		return beneficiary_address_line_1;
	}

	/**
	 * @param beneficiary_address_line_1 the beneficiary_address_line_1 to set
	 */
	public void setBeneficiary_address_line_1(String beneficiary_address_line_1) {
		this.beneficiary_address_line_1 = beneficiary_address_line_1;
	}
		
	/**
	 * @return the credit_available_with_bank_address_line_1
	 */
	public String getCredit_available_with_bank_address_line_1() {
		return credit_available_with_bank_address_line_1;
	}

	/**
	 * @param credit_available_with_bank_address_line_1 the credit_available_with_bank_address_line_1 to set
	 */
	public void setCredit_available_with_bank_address_line_1(String credit_available_with_bank_address_line_1) {
		this.credit_available_with_bank_address_line_1 = credit_available_with_bank_address_line_1;
	}
		
	/**
	 * @return the tenor_period
	 */
	public String getTenor_period() {
		return tenor_period;
	}

	/**
	 * @param tenor_period the tenor_period to set
	 */
	public void setTenor_period(String tenor_period) {
		this.tenor_period = tenor_period;
	}
	
	/**
	 * @return the credit_available_with_bank_iso_code
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message="INVALID_BIC_CODE", groups=GenericSizePattern.class)
	public String getCredit_available_with_bank_iso_code() {
		// Same BIC pattern with no separate size rule; when non-empty, the pattern alone keeps it
		// to eight or eleven characters.
		return credit_available_with_bank_iso_code;
	}

	/**
	 * @param credit_available_with_bank_iso_code the credit_available_with_bank_iso_code to set
	 */
	public void setCredit_available_with_bank_iso_code(String credit_available_with_bank_iso_code) {
		this.credit_available_with_bank_iso_code = credit_available_with_bank_iso_code;
	}

	/**
	 * Overrides a supertype accessor and adds a three-character cap and the Currency check. Bean
	 * Validation also applies any constraints the supertype declares on this getter, because
	 * property constraints accumulate along the hierarchy.
	 */
	@Override
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@Currency(message = "INVALID_CURRENCY", groups=GenericSizePattern.class)
	public String getTnx_cur_code() {
		return tnx_cur_code;
	}

	@Override
	public void setTnx_cur_code(String tnx_cur_code) {
		// Overrides the supertype setter and only stores the value; validation happens later
		// through the getter.
		this.tnx_cur_code = tnx_cur_code;
	}

	/**
	 * @return the tenor_days
	 */
	@Size(max = 3, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	public String getTenor_days() {
		// At most three digits, so 0 to 999: 365 passes, while 1000 fails on length and 30d on
		// characters.
		return tenor_days;
	}

	/**
	 * @param tenor_days the tenor_days to set
	 */
	public void setTenor_days(String tenor_days) {
		this.tenor_days = tenor_days;
	}
		
	/**
	 * @return the fake_total_amt
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", 
			message = "INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	public String getFake_total_amt() {
		// Same amount rule as tol_booking_amt, so 0.75 passes and .75 fails.
		return fake_total_amt;
	}

	/**
	 * @param fake_total_amt the fake_total_amt to set
	 */
	public void setFake_total_amt(String fake_total_amt) {
		this.fake_total_amt = fake_total_amt;
	}
	
	
	/**
	 * @return the advise_thru_bank_name
	 */
	@Override
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getAdvise_thru_bank_name() {
		// Overrides a supertype accessor and adds a 35-character cap under GenericSizePattern.
		return advise_thru_bank_name;
	}

	/**
	 * @param advise_thru_bank_name the advise_thru_bank_name to set
	 */
	@Override
	public void setAdvise_thru_bank_name(String advise_thru_bank_name) {
		this.advise_thru_bank_name = advise_thru_bank_name;
	}
	
	/**
	 * @return the ship_to
	 */
	@Size(max = 65, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getShip_to() {
		// At most 65 characters.
		return ship_to;
	}

	/**
	 * @param ship_to the ship_to to set
	 */
	public void setShip_to(String ship_to) {
		this.ship_to = ship_to;
	}
	
	
	/**
	 * @return the alt_applicant_dom
	 */
	public String getAlt_applicant_dom() {
		return alt_applicant_dom;
	}

	/**
	 * @param alt_applicant_dom the alt_applicant_dom to set
	 */
	public void setAlt_applicant_dom(String alt_applicant_dom) {
		this.alt_applicant_dom = alt_applicant_dom;
	}	
		
	/**
	 * @return the issuing_bank_abbv_name
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
    @NotBlank(message="MUST_NOT_BE_BLANK", groups={ILCSubmit.class, ILCFromUploadSubmit.class})
	public String getIssuing_bank_abbv_name() {
		// Same groups as issuing_bank_customer_reference: required for submit and upload, capped
		// at 35 characters under GenericSizePattern.
		return issuing_bank_abbv_name;
	}

	/**
	 * @param issuing_bank_abbv_name the issuing_bank_abbv_name to set
	 */
	public void setIssuing_bank_abbv_name(String issuing_bank_abbv_name) {
		this.issuing_bank_abbv_name = issuing_bank_abbv_name;
	}
	
	/**
	 * @return the advising_bank_address_line_4
	 */
	public String getAdvising_bank_address_line_4() {
		return advising_bank_address_line_4;
	}

	/**
	 * @param advising_bank_address_line_4 the advising_bank_address_line_4 to set
	 */
	public void setAdvising_bank_address_line_4(String advising_bank_address_line_4) {
		this.advising_bank_address_line_4 = advising_bank_address_line_4;
	}
	
	/**
	 * @return the advising_bank_address_line_2
	 */
	public String getAdvising_bank_address_line_2() {
		return advising_bank_address_line_2;
	}

	/**
	 * @param advising_bank_address_line_2 the advising_bank_address_line_2 to set
	 */
	public void setAdvising_bank_address_line_2(String advising_bank_address_line_2) {
		this.advising_bank_address_line_2 = advising_bank_address_line_2;
	}
	
	/**
	 * @return the narrative_period_presentation
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getNarrative_period_presentation() {
		// Capped at 35 characters, while narrative_period_presentation_nosend allows 140.
		return narrative_period_presentation;
	}

	/**
	 * @param narrative_period_presentation the narrative_period_presentation to set
	 */
	public void setNarrative_period_presentation(String narrative_period_presentation) {
		this.narrative_period_presentation = narrative_period_presentation;
	}	 
	
	/**
	 * @return the alt_applicant_name
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getAlt_applicant_name() {
		// At most 35 characters; not required in any flow.
		return alt_applicant_name;
	}

	/**
	 * @param alt_applicant_name the alt_applicant_name to set
	 */
	public void setAlt_applicant_name(String alt_applicant_name) {
		this.alt_applicant_name = alt_applicant_name;
	}
	
	
	/**
	 * @return the advising_bank_address_line_1
	 */
	public String getAdvising_bank_address_line_1() {
		return advising_bank_address_line_1;
	}

	/**
	 * @param advising_bank_address_line_1 the advising_bank_address_line_1 to set
	 */
	public void setAdvising_bank_address_line_1(String advising_bank_address_line_1) {
		this.advising_bank_address_line_1 = advising_bank_address_line_1;
	}
		
	/**
	 * @return the credit_available_with_bank_reference
	 */
	public String getCredit_available_with_bank_reference() {
		return credit_available_with_bank_reference;
	}

	/**
	 * @param credit_available_with_bank_reference the credit_available_with_bank_reference to set
	 */
	public void setCredit_available_with_bank_reference(String credit_available_with_bank_reference) {
		this.credit_available_with_bank_reference = credit_available_with_bank_reference;
	}

	/**
	 * @return the pstv_tol_pct
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	public String getPstv_tol_pct() {
		// Digits only with no length cap, the same rule as neg_tol_pct.
		return pstv_tol_pct;
	}

	/**
	 * @param pstv_tol_pct the pstv_tol_pct to set
	 */
	public void setPstv_tol_pct(String pstv_tol_pct) {
		this.pstv_tol_pct = pstv_tol_pct;
	}
	
	/**
	 * @return the cust_ref_id
	 */
	public String getCust_ref_id() {
		return cust_ref_id;
	}

	/**
	 * @param cust_ref_id the cust_ref_id to set
	 */
	public void setCust_ref_id(String cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}  
	
	
	/**
	 * @return the eucp_presentation_place
	 */
	@Pattern(regexp = "^[\\w\\s\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getEucp_presentation_place() {
		// Letters, digits, underscore and whitespace, at most 35 characters, so Main Street 5
		// passes while a comma or hyphen fails.
		return eucp_presentation_place;
	}

	/**
	 * @param eucp_presentation_place the eucp_presentation_place to set
	 */
	public void setEucp_presentation_place(String eucp_presentation_place) {
		this.eucp_presentation_place = eucp_presentation_place;
	}  
	
	/**
	 * @return the eucp_version
	 */
	@Pattern(regexp = "^[\\d\\.]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getEucp_version() {
		// Same digits-and-dots rule and five-character cap as version.
		return eucp_version;
	}

	/**
	 * @param eucp_version the eucp_version to set
	 */
	public void setEucp_version(String eucp_version) {
		this.eucp_version = eucp_version;
	}  
	
	/**
	 * Free text capped at 140 characters under GenericSizePattern.
	 */
	@Size(max = 140, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getDraft_term() {
		return draft_term;
	}

	public void setDraft_term(String draft_term) {
		this.draft_term = draft_term;
	}
	
	public String getRequested_confirmation_party_dom() {
		return requested_confirmation_party_dom;
	}

	/**
	 * @param requested_confirmation_party_dom the requested_confirmation_party_dom to set
	 */
	public void setRequested_confirmation_party_dom(String requested_confirmation_party_dom) {
		this.requested_confirmation_party_dom = requested_confirmation_party_dom;
	}
	
	/**
	 * @return the advising_bank_name
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getAdvising_bank_name() {
		// At most 35 characters.
		return advising_bank_name;
	}

	/**
	 * @param advising_bank_name the advising_bank_name to set
	 */
	public void setAdvising_bank_name(String advising_bank_name) {
		this.advising_bank_name = advising_bank_name;
	}	
		
	/**
	 * @return the requested_confirmation_party_iso_code
	 */
	@Pattern(regexp = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$", message="INVALID_BIC_CODE", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getRequested_confirmation_party_iso_code() {
		// Same BIC pattern as the advising bank code; the pattern's eleven-character maximum is
		// tighter than the cap of 16.
		return requested_confirmation_party_iso_code;
	}

	/**
	 * @param requested_confirmation_party_iso_code the requested_confirmation_party_iso_code to set
	 */
	public void setRequested_confirmation_party_iso_code(String requested_confirmation_party_iso_code) {
		this.requested_confirmation_party_iso_code = requested_confirmation_party_iso_code;
	}	
	
	/**
	 * @return the ship_from
	 */
	@Size(max = 65, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getShip_from() {
		// At most 65 characters.
		return ship_from;
	}

	/**
	 * @param ship_from the ship_from to set
	 */
	public void setShip_from(String ship_from) {
		this.ship_from = ship_from;
	}

	/**
	 * @return the alt_applicant_country
	 */
	@Country(message = "INVALID_COUNTRY_CODE", groups=GenericSizePattern.class)
	public String getAlt_applicant_country() {
		// Only the Country check applies, under GenericSizePattern; unlike beneficiary_country, no
		// flow requires it.
		return alt_applicant_country;
	}

	/**
	 * @param alt_applicant_country the alt_applicant_country to set
	 */
	public void setAlt_applicant_country(String alt_applicant_country) {
		this.alt_applicant_country = alt_applicant_country;
	}
		
	/**
	 * At most two digits; the suffixed variants have no rule.
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getCorr_chrg_brn_by_code() {
		return corr_chrg_brn_by_code;
	}

	/**
	 * @param corr_chrg_brn_by_code the corr_chrg_brn_by_code to set
	 */
	public void setCorr_chrg_brn_by_code(String corr_chrg_brn_by_code) {
		this.corr_chrg_brn_by_code = corr_chrg_brn_by_code;
	}
	

	/**
	 * @return the open_chrg_brn_by_code
	 */
	@Pattern(regexp = "^[\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 2, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getOpen_chrg_brn_by_code() {
		// At most two digits; the suffixed variants have no rule.
		return open_chrg_brn_by_code;
	}

	/**
	 * @param open_chrg_brn_by_code the open_chrg_brn_by_code to set
	 */
	public void setOpen_chrg_brn_by_code(String open_chrg_brn_by_code) {
		this.open_chrg_brn_by_code = open_chrg_brn_by_code;
	}
	
	/**
	 * @return the issuing_bank_name
	 */
	public String getIssuing_bank_name() {
		// No rule applies here, unlike issuing_bank_abbv_name, which is required and capped.
		return issuing_bank_name;
	}

	/**
	 * @param issuing_bank_name the issuing_bank_name to set
	 */
	public void setIssuing_bank_name(String issuing_bank_name) {
		this.issuing_bank_name = issuing_bank_name;
	}
	
	/**
	 * @return the credit_available_with_bank_name
	 */
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getCredit_available_with_bank_name() {
		// At most 35 characters.
		return credit_available_with_bank_name;
	}

	/**
	 * @param credit_available_with_bank_name the credit_available_with_bank_name to set
	 */
	public void setCredit_available_with_bank_name(String credit_available_with_bank_name) {
		this.credit_available_with_bank_name = credit_available_with_bank_name;
	}
	
	/**
	 * Free text capped at 390 characters, the largest narrative cap after amd_details.
	 */
	@Size(max = 390, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getNarrative_shipment_period() {
		return narrative_shipment_period;
	}

	public void setNarrative_shipment_period(String narrative_shipment_period) {
		this.narrative_shipment_period = narrative_shipment_period;
	}	
	
	/**
	 * @return the period_presentation_days
	 */
	@Pattern(regexp = "^$|([0-9]|[1-9][0-9]|[1-9][0-9][0-9]?)", message="INVALID_PERIOD_PRESENTATION_DAYS", groups=GenericSizePattern.class)
	public String getPeriod_presentation_days() {
		// Accepts empty text or a whole number from 0 to 999 without leading zeros: 0, 21 and 999
		// pass, while 07, 1000 and -1 fail with INVALID_PERIOD_PRESENTATION_DAYS. No size rule is
		// needed, because the pattern already limits length to three.
		return period_presentation_days;
	}

	/**
	 * @param period_presentation_days the period_presentation_days to set
	 */
	public void setPeriod_presentation_days(String period_presentation_days) {
		this.period_presentation_days = period_presentation_days;
	}
	
	/**
	 * @return the expiry_place
	 */
	@Size(max = 29, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups={ILCSubmit.class, ILCAmendSubmit.class, ILCFromUploadSubmit.class})
	public String getExpiry_place() {
		// The only field required in all three flows. Its 29-character cap is checked only when
		// GenericSizePattern is also requested, so a 40-character place passes a submit-only
		// validation.
		return expiry_place;
	}

	/**
	 * @param expiry_place the expiry_place to set
	 */
	public void setExpiry_place(String expiry_place) {
		this.expiry_place = expiry_place;
	}

	/**
	 * @return the inco_term_year
	 */
	@Pattern(regexp = "^[\\w\\d]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 5, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getInco_term_year() {
		// \d is already part of \w, so this means word characters only, at most five.
		return inco_term_year;
	}

	/**
	 * @param inco_term_year the inco_term_year to set
	 */
	public void setInco_term_year(String inco_term_year) {
		this.inco_term_year = inco_term_year;
	}
	
	
	/**
	 * @return the applicant_reference
	 */
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups=ILCSubmit.class)
	public String getApplicant_reference() {
		// Non-blank under ILCSubmit, and at most 16 characters under GenericSizePattern.
		return applicant_reference;
	}

	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	public void setApplicant_reference(String applicant_reference) {
		this.applicant_reference = applicant_reference;
	}
	
	/**
	 * @return the cumulative_flag
	 */
	@Pattern(regexp = "^(Y|N|$)", message="INVALID_BOOLEAN", groups=GenericSizePattern.class)
	@Size(max = 1, message = "INVALID_BOOLEAN_LENGTH", groups=GenericSizePattern.class)
	public String getCumulative_flag() {
		// Same Y, N or empty rule as revolving_flag.
		return cumulative_flag;
	}

	/**
	 * @param cumulative_flag the cumulative_flag to set
	 */
	public void setCumulative_flag(String cumulative_flag) {
		this.cumulative_flag = cumulative_flag;
	}
	
	
	/**
	 * @return the transport_mode_nosend
	 */
	@Pattern(regexp = "^[\\w]*$", message="INVALID_CHARS", groups=GenericSizePattern.class)
	@Size(max = 35, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getTransport_mode_nosend() {
		// Word characters only, so a multi-word value with spaces fails here although
		// transport_mode would accept it.
		return transport_mode_nosend;
	}

	/**
	 * @param transport_mode_nosend the transport_mode_nosend to set
	 */
	public void setTransport_mode_nosend(String transport_mode_nosend) {
		this.transport_mode_nosend = transport_mode_nosend;
	}
	
	/**
	 * @return the narrative_period_presentation_nosend
	 */
	@Size(max = 140, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getNarrative_period_presentation_nosend() {
		// Free text capped at 140 characters.
		return narrative_period_presentation_nosend;
	}

	/**
	 * @param narrative_period_presentation_nosend the narrative_period_presentation_nosend to set
	 */
	public void setNarrative_period_presentation_nosend(String narrative_period_presentation_nosend) {
		this.narrative_period_presentation_nosend = narrative_period_presentation_nosend;
	}
	
	
	/**
	 * @return the amd_date
	 */
	@Pattern(regexp = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)", 
			message = "INVALID_DATE_FORMAT", groups=GenericSizePattern.class)
	@Size(max = 10, message = "INVALID_DATE_LENGTH", groups=GenericSizePattern.class)
	@NotBlank(message="MUST_NOT_BE_BLANK", groups=ILCAmendSubmit.class)
	public String getAmd_date() {
		// Under ILCAmendSubmit it must be present, and under GenericSizePattern it must be empty
		// or a valid dd/mm/yyyy date. Empty text therefore passes the format check but fails the
		// amend requirement, and 31/02/2024 fails only the format check.
		return amd_date;
	}

	public void setAmd_date(String amd_date) {
		this.amd_date = amd_date;
	}
	
	
	public String getCancellation_req_flag() {
		// No Y/N pattern applies; any text is stored.
		return cancellation_req_flag;
	}

	public void setCancellation_req_flag(String cancellation_req_flag) {
		this.cancellation_req_flag = cancellation_req_flag;
	}

	
	public String getAmd_no() {
		return amd_no;
	}

	public void setAmd_no(String amd_no) {
		this.amd_no = amd_no;
	}
	
	
	public String getProactive_amd() {
		return proactive_amd;
	}

	public void setProactive_amd(String proactive_amd) {
		this.proactive_amd = proactive_amd;
	}

	/**
	 * Empty, or 1 to 18 digits with an optional dot and 1 to 3 decimals. Leading zeros are allowed
	 * here, so 007 and 0 pass, unlike the other amount fields. The size cap of 16 is the tighter
	 * bound, so 17 digits fail on length. With no message given, a failure reports the standard
	 * Pattern message rather than a key such as INVALID_FORMAT_AMOUNT.
	 */
	@Pattern(regexp = "([0-9]{1,18}(\\.[0-9]{1,3})?)?", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getInc_amt() {
		return inc_amt;
	}
	
	public void setInc_amt(String inc_amt) {
		this.inc_amt = inc_amt;
	}

	/**
	 * Same pattern and cap as inc_amt, so 0.5, 10 and 010 all pass.
	 */
	@Pattern(regexp = "([0-9]{1,18}(\\.[0-9]{1,3})?)?", groups=GenericSizePattern.class)
	@Size(max = 16, message = "MAX_SIZE_EXCEEDS", groups=GenericSizePattern.class)
	public String getDec_amt() {
		return dec_amt;
	}

	public void setDec_amt(String dec_amt) {
		this.dec_amt = dec_amt;
	}
	
	public String getAmd_chrg_brn_by_code() {
		// No rule applies, unlike the two-digit corr and open charge codes.
		return amd_chrg_brn_by_code;
	}

	public void setAmd_chrg_brn_by_code(String amd_chrg_brn_by_code) {
		this.amd_chrg_brn_by_code = amd_chrg_brn_by_code;
	}
	
	
	
	public String getCredit_available_with_bank_role_code() {
		// No rule; any text is stored.
		return credit_available_with_bank_role_code;
	}

	public void setCredit_available_with_bank_role_code(String credit_available_with_bank_role_code) {
		this.credit_available_with_bank_role_code = credit_available_with_bank_role_code;
	}

	public AdditionalFields getAdditionalFields() {
		// Returns the stored object, not a copy, so changes made through it change this model.
		return additionalFields;
	}

	public void setAdditionalFields(AdditionalFields additionalFields) {
		this.additionalFields = additionalFields;
	}
	
	/**
	 * Same amount rule as tol_booking_amt under GenericSizePattern.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", 
			message = "INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	public String getLimit_amount() {
		return limit_amount;
	}

	public void setLimit_amount(String limit_amount) {
		this.limit_amount = limit_amount;
	}

	public String getNarrative_description_goods() {
		return narrative_description_goods;
	}

	public void setNarrative_description_goods(String narrative_description_goods) {
		this.narrative_description_goods = narrative_description_goods;
	}
	
	public String getLimit_reference() {
		return limit_reference;
	}

	public void setLimit_reference(String limit_reference) {
		this.limit_reference = limit_reference;
	}
	
	
	public String getNarrative_special_beneficiary() {
		return narrative_special_beneficiary;
	}

	public void setNarrative_special_beneficiary(String narrative_special_beneficiary) {
		this.narrative_special_beneficiary = narrative_special_beneficiary;
	}
	
	public String getLimit_cur_code() {
		// No Currency or size rule, unlike tnx_cur_code.
		return limit_cur_code;
	}

	public void setLimit_cur_code(String limit_cur_code) {
		this.limit_cur_code = limit_cur_code;
	}
	
	
	/**
	 * Same amount rule as tol_booking_amt.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", 
			message = "INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	public String getLimit_outstanding_amount() {
		return limit_outstanding_amount;
	}

	public void setLimit_outstanding_amount(String limit_outstanding_amount) {
		this.limit_outstanding_amount = limit_outstanding_amount;
	}
	
	public String getFacility_reference() {
		return facility_reference;
	}

	public void setFacility_reference(String facility_reference) {
		this.facility_reference = facility_reference;
	}
	
	public String getFacility_date() {
		// Free text with no date pattern, unlike amd_date.
		return facility_date;
	}

	public void setFacility_date(String facility_date) {
		this.facility_date = facility_date;
	}
	
	public String getNarrative_additional_instructions() {
		return narrative_additional_instructions;
	}

	public void setNarrative_additional_instructions(String narrative_additional_instructions) {
		this.narrative_additional_instructions = narrative_additional_instructions;
	}
	
	public String getLimit_id() {
		return limit_id;
	}

	public void setLimit_id(String limit_id) {
		this.limit_id = limit_id;
	}
	
	public String getLimit_review_date() {
		return limit_review_date;
	}

	public void setLimit_review_date(String limit_review_date) {
		this.limit_review_date = limit_review_date;
	}
	
	public String getBooking_cur_code() {
		return booking_cur_code;
	}

	public void setBooking_cur_code(String booking_cur_code) {
		this.booking_cur_code = booking_cur_code;
	}
	
	public String getFacility_id() {
		return facility_id;
	}

	public void setFacility_id(String facility_id) {
		this.facility_id = facility_id;
	}
	
	public String getNarrative_documents_required() {
		return narrative_documents_required;
	}

	public void setNarrative_documents_required(String narrative_documents_required) {
		this.narrative_documents_required = narrative_documents_required;
	}
	
	public String getFacility_mandatory() {
		return facility_mandatory;
	}

	public void setFacility_mandatory(String facility_mandatory) {
		this.facility_mandatory = facility_mandatory;
	}
	
	public String getBooking_amt() {
		return booking_amt;
	}

	public void setBooking_amt(String booking_amt) {
		this.booking_amt = booking_amt;
	}
	
	public String getLimit_outstanding_cur_code() {
		// No Currency or size rule applies to this code.
		return limit_outstanding_cur_code;
	}

	public void setLimit_outstanding_cur_code(String limit_outstanding_cur_code) {
		this.limit_outstanding_cur_code = limit_outstanding_cur_code;
	}
	
	/**
	 * Same amount rule as tol_booking_amt.
	 */
	@Pattern(regexp = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})", 
			message = "INVALID_FORMAT_AMOUNT", groups=GenericSizePattern.class)
	@Size(max = 15, message = "INVALID_AMOUNT_LENGTH", groups=GenericSizePattern.class)
	public String getFacility_outstanding_amount() {
		return facility_outstanding_amount;
	}

	public void setFacility_outstanding_amount(String facility_outstanding_amount) {
		this.facility_outstanding_amount = facility_outstanding_amount;
	}
	
	public String getFacility_outstanding_cur_code() {
		// No Currency or size rule applies to this code.
		return facility_outstanding_cur_code;
	}

	public void setFacility_outstanding_cur_code(String facility_outstanding_cur_code) {
		this.facility_outstanding_cur_code = facility_outstanding_cur_code;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		// No rule applies to text.
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	public String getCorr_chrg_brn_by_code_1() {
		// Unconstrained, unlike the unsuffixed corr_chrg_brn_by_code.
		return corr_chrg_brn_by_code_1;
	}

	public void setCorr_chrg_brn_by_code_1(String corr_chrg_brn_by_code_1) {
		this.corr_chrg_brn_by_code_1 = corr_chrg_brn_by_code_1;
	}
		
	
	public String getCorr_chrg_brn_by_code_2() {
		return corr_chrg_brn_by_code_2;
	}

	public void setCorr_chrg_brn_by_code_2(String corr_chrg_brn_by_code_2) {
		this.corr_chrg_brn_by_code_2 = corr_chrg_brn_by_code_2;
	}
	
	public String getCorr_chrg_brn_by_code_3() {
		return corr_chrg_brn_by_code_3;
	}

	public void setCorr_chrg_brn_by_code_3(String corr_chrg_brn_by_code_3) {
		this.corr_chrg_brn_by_code_3 = corr_chrg_brn_by_code_3;
	}
	
	public String getCorr_chrg_brn_by_code_4() {
		return corr_chrg_brn_by_code_4;
	}

	public void setCorr_chrg_brn_by_code_4(String corr_chrg_brn_by_code_4) {
		this.corr_chrg_brn_by_code_4 = corr_chrg_brn_by_code_4;
	}
	
	
	public String getOpen_chrg_brn_by_code_1() {
		// Unconstrained, unlike the unsuffixed open_chrg_brn_by_code.
		return open_chrg_brn_by_code_1;
	}

	public void setOpen_chrg_brn_by_code_1(String open_chrg_brn_by_code_1) {
		this.open_chrg_brn_by_code_1 = open_chrg_brn_by_code_1;
	}
	
	public String getOpen_chrg_brn_by_code_2() {
		return open_chrg_brn_by_code_2;
	}

	public void setOpen_chrg_brn_by_code_2(String open_chrg_brn_by_code_2) {
		this.open_chrg_brn_by_code_2 = open_chrg_brn_by_code_2;
	}
	
	public String getOpen_chrg_brn_by_code_3() {
		return open_chrg_brn_by_code_3;
	}

	public void setOpen_chrg_brn_by_code_3(String open_chrg_brn_by_code_3) {
		this.open_chrg_brn_by_code_3 = open_chrg_brn_by_code_3;
	}
	
	public String getOpen_chrg_brn_by_code_4() {
		return open_chrg_brn_by_code_4;
	}

	public void setOpen_chrg_brn_by_code_4(String open_chrg_brn_by_code_4) {
		this.open_chrg_brn_by_code_4 = open_chrg_brn_by_code_4;
	}
	
	public NarrativeModel getAmend_narrative_description_goods() {
		// Returns the stored NarrativeModel itself, or null when none was set.
		return amend_narrative_description_goods;
	}

	public void setAmend_narrative_description_goods(NarrativeModel amend_narrative_description_goods) {
		this.amend_narrative_description_goods = amend_narrative_description_goods;
	}

	public NarrativeModel getAmend_narrative_special_beneficiary() {
		return amend_narrative_special_beneficiary;
	}

	public void setAmend_narrative_special_beneficiary(NarrativeModel amend_narrative_special_beneficiary) {
		this.amend_narrative_special_beneficiary = amend_narrative_special_beneficiary;
	}

	public NarrativeModel getAmend_narrative_additional_instructions() {
		return amend_narrative_additional_instructions;
	}

	public void setAmend_narrative_additional_instructions(NarrativeModel amend_narrative_additional_instructions) {
		this.amend_narrative_additional_instructions = amend_narrative_additional_instructions;
	}

	public NarrativeModel getAmend_narrative_documents_required() {
		return amend_narrative_documents_required;
	}

	public void setAmend_narrative_documents_required(NarrativeModel amend_narrative_documents_required) {
		this.amend_narrative_documents_required = amend_narrative_documents_required;
	}

	public String getTemplate_description() {
		// Bound through its accessors as template_description; no rule applies.
		return template_description;
	}

	public void setTemplate_description(String template_description) {
		this.template_description = template_description;
	}
	
	public String getParent_bo_ref_id() {
		// No rule applies; any text is stored and returned.
		return parent_bo_ref_id;
	}

	public void setParent_bo_ref_id(String parent_bo_ref_id) {
		this.parent_bo_ref_id = parent_bo_ref_id;
	}

}
