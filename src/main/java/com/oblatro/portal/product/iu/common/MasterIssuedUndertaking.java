package com.oblatro.portal.product.iu.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.MasterBankerGuarantee;

/**
 * Master record for an issued undertaking, built on the banker guarantee master. Every field is
 * created where it is declared, so none starts null. Fields prefixed cu_ hold the counter
 * undertaking and mostly mirror a field with the same suffix on the same code list, as
 * bg_demand_indicator and cu_demand_indicator both use N437. Every getter returns the live field
 * object, not a copy, so a value set through it changes this record. Every setter stores the
 * caller's object as given, null included.
 */
public class MasterIssuedUndertaking extends MasterBankerGuarantee {

	public StringField additional_cust_ref = new StringField();

	/**
	 * The CodeField argument identifies the code list for the field. Fields built with the same
	 * identifier share one list, so a bg_ or unprefixed field and its cu_ twin should keep the
	 * same identifier.
	 */
	public CodeField purpose = new CodeField("N435");

	public DateField approx_expiry_date = new DateField();
	
	/**
	 * Counter undertaking twin of approx_expiry_date, which is also a plain DateField.
	 */
	public DateField cu_approx_expiry_date = new DateField();

	public BankIsoCodeField bei_code = new BankIsoCodeField();

	public CodeField bg_conf_instructions = new CodeField("N056");

	/**
	 * Same N017 list as the three cu_ charge fields below.
	 */
	public CodeField conf_chrg_brn_by_code = new CodeField("N017");
	
	/**
	 * @return the advisethru_bank_local_conf_req
	 */
	public CodeField getAdvisethru_bank_local_conf_req() {
		return advisethru_bank_local_conf_req;
	}

	/**
	 * @param advisethru_bank_local_conf_req the advisethru_bank_local_conf_req to set
	 */
	public void setAdvisethru_bank_local_conf_req(
			CodeField advisethru_bank_local_conf_req) {
		this.advisethru_bank_local_conf_req = advisethru_bank_local_conf_req;
	}

	/**
	 * Declared after its accessors. Java resolves the field whatever the order, and the
	 * initialiser still runs before any constructor body.
	 */
	public CodeField advisethru_bank_local_conf_req = new CodeField("N034");
	
	public StringField bg_govern_country = new StringField();

	public StringField bg_govern_country_subdiv = new StringField();

	public StringField bg_govern_text = new StringField();

	public CodeField bg_demand_indicator = new CodeField("N437");

	/**
	 * Same code list as cu_transfer_indicator and the cu_ flags, such as cu_renew_flag and
	 * cu_consortium.
	 */
	public CodeField bg_transfer_indicator = new CodeField("N034");

	public CodeField bg_special_terms = new CodeField("N438");

	public CodeField delv_org_undertaking = new CodeField("N439");

	public StringField delv_org_undertaking_text = new StringField();

	public StringField adv_send_mode_text = new StringField();

	public CodeField send_attachments_by = new CodeField("N441");

	public StringField send_attachments_by_other = new StringField();

	public CodeField cu_effective_date_type_code = new CodeField(
			"N024");

	public StringField cu_effective_date_type_details = new StringField();

	public CodeField cu_exp_date_type_code = new CodeField("N025");

	public DateField cu_exp_date = new DateField();

	public StringField cu_exp_event = new StringField();

	public CodeField cu_sub_product_code = new CodeField("N047");

	// Counter Undertaking
	public CurrencyField cu_cur_code = new CurrencyField();

	/**
	 * The amount is linked to its currency only by the literal name "cu_cur_code". Renaming the
	 * currency field means updating this string and the two below it, or the amounts lose their
	 * currency.
	 */
	public AmountField cu_amt = new AmountField("cu_cur_code");

	public AmountField cu_liab_amt = new AmountField("cu_cur_code");

	public AmountField cu_available_amt = new AmountField("cu_cur_code");

	public DecimalField bg_tolerance_positive_pct = new DecimalField();

	public DecimalField bg_tolerance_negative_pct = new DecimalField();

	public DecimalField cu_tolerance_positive_pct = new DecimalField();

	public DecimalField cu_tolerance_negative_pct = new DecimalField();

	public CodeField cu_consortium = new CodeField("N034");

	public StringField cu_consortium_details = new StringField();

	// Counter Undertaking
	public CurrencyField cu_net_exposure_cur_code = new CurrencyField();

	// Counter Undertaking
	public AmountField cu_net_exposure_amt = new AmountField(
			"cu_net_exposure_cur_code");

	public CodeField cu_open_chrg_brn_by_code = new CodeField(
			"N017");

	public CodeField cu_corr_chrg_brn_by_code = new CodeField(
			"N017");

	// Counter Undertaking
	public CodeField cu_conf_chrg_brn_by_code = new CodeField(
			"N017");

	public CodeField cu_renew_flag = new CodeField("N034");

	public CodeField cu_renew_on_code = new CodeField("N076");

	public DateField cu_renewal_calendar_date = new DateField();

	public IntegerField cu_renew_for_nb = new IntegerField();

	public CodeField cu_renew_for_period = new CodeField("N077");

	// Counter Undertaking
	public CodeField cu_advise_renewal_flag = new CodeField("N034");

	public IntegerField cu_advise_renewal_days_nb = new IntegerField();

	// Counter Undertaking
	public CodeField cu_rolling_renewal_flag = new CodeField("N034");

	/**
	 * The rolling renewal fields reuse N076 and N077 from cu_renew_on_code and
	 * cu_renew_for_period, so both renewal groups take the same codes.
	 */
	public CodeField cu_rolling_renew_on_code = new CodeField(
			"N076");

	public IntegerField cu_rolling_renew_for_nb = new IntegerField();

	public CodeField cu_rolling_renew_for_period = new CodeField(
			"N077");

	public IntegerField cu_rolling_day_in_month = new IntegerField();

	public IntegerField cu_rolling_renewal_nb = new IntegerField();

	public IntegerField cu_rolling_cancellation_days = new IntegerField();

	// Counter Undertaking
	public CodeField cu_renew_amt_code = new CodeField("N075");

	public DateField cu_final_expiry_date = new DateField();

	public CodeField cu_type_code = new CodeField("C082");

	public CodeField cu_rule = new CodeField("C013");

	public StringField cu_rule_other = new StringField();

	public StringField cu_govern_country = new StringField();

	public StringField cu_govern_country_subdiv = new StringField();

	public StringField cu_govern_text = new StringField();

	// Counter Undertaking
	public CodeField cu_demand_indicator = new CodeField("N437");

	// Counter Undertaking
	public CodeField cu_transfer_indicator = new CodeField("N034");

	// Counter Undertaking
	public CodeField cu_text_type_code = new CodeField("N027");

	public StringField cu_text_type_details = new StringField();

	public StringField cu_text_language = new StringField();

	public StringField cu_text_language_other = new StringField();

	public CodeField cu_conf_instructions = new CodeField("N056");

	public CodeField cancellation_req_flag = new CodeField("N433");

	public StringField customer_identifier = new StringField();

	public StringField customer_identifier_other = new StringField();

	public CodeField reason_reduction_release = new CodeField("N436");

	public CodeField renewal_type = new CodeField("N442");
	
	/**
	 * Same list as renewal_type, so the undertaking and the counter undertaking draw renewal types
	 * from one set.
	 */
	public CodeField cu_renewal_type = new CodeField("N442");

	public StringField ship_from = new StringField();

	public StringField ship_loading = new StringField();

	public StringField ship_discharge = new StringField();

	public StringField ship_to = new StringField();

	public StringField ship_name = new StringField();

	public CodeField ship_period = new CodeField("N063");

	public DateField earliest_ship_date = new DateField();
	
	/**
	 * Partial and transhipment details share N118 and take the same codes.
	 */
	public CodeField part_ship_detl = new CodeField("N118");
	
	public CodeField tran_ship_detl = new CodeField("N118");
	
	public DateField last_ship_date = new DateField();
	
	/**
	 * Accessors for the shipment fields declared above. Like every accessor here, they expose or
	 * replace the field object itself.
	 */
	public DateField getLast_ship_date() {
		return last_ship_date;
	}

	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}

	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}

	public void setEarliest_ship_date(DateField earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}

	public CodeField getShip_period() {
		return ship_period;
	}

	public void setShip_period(CodeField ship_period) {
		this.ship_period = ship_period;
	}

	public StringField getShip_name() {
		return ship_name;
	}

	public void setShip_name(StringField ship_name) {
		this.ship_name = ship_name;
	}

	public CodeField getInco_term() {
		return inco_term;
	}

	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}

	public StringField getInco_term_year() {
		return inco_term_year;
	}

	public void setInco_term_year(StringField inco_term_year) {
		this.inco_term_year = inco_term_year;
	}

	public StringField getInco_place() {
		return inco_place;
	}

	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}

	public CodeField getCr_avl_by_code() {
		return cr_avl_by_code;
	}

	public void setCr_avl_by_code(CodeField cr_avl_by_code) {
		this.cr_avl_by_code = cr_avl_by_code;
	}

	public CodeField getCu_cr_avl_by_code() {
		return cu_cr_avl_by_code;
	}

	public void setCu_cr_avl_by_code(CodeField cu_cr_avl_by_code) {
		this.cu_cr_avl_by_code = cu_cr_avl_by_code;
	}

	/**
	 * These declarations follow their accessors above. Placement has no effect on initialisation,
	 * since all initialisers run in text order before the constructor body.
	 */
	public CodeField inco_term = new CodeField("N212");

	public StringField inco_term_year = new StringField();

	public StringField inco_place = new StringField();

	public CodeField cr_avl_by_code = new CodeField("N053");
	
	/**
	 * Shares N053 with cr_avl_by_code, so both sides take the same codes.
	 */
	public CodeField cu_cr_avl_by_code = new CodeField("N053");

	public StringField req_conf_party = new StringField();

	public DateField maturity_date = new DateField();

	public DateField latest_response_date = new DateField();
	
	

	/**
	 * The field initialisers of this class have all run before this body, so initAllFields finds
	 * every field object declared here already created. The product code is set first, so it
	 * already reads "BG" when initAllFields runs.
	 */
	public MasterIssuedUndertaking() {
		this.getProduct_code().setValue("BG");
		initAllFields();
	}

	/**
	 * Starts from the same state the no-argument constructor gives, then fills it from the
	 * transaction if one is given. A null transaction is accepted and leaves that starting state
	 * unchanged. A GTPException from completeWith ends construction, and the caller never gets the
	 * object.
	 */
	public MasterIssuedUndertaking(final IssuedUndertaking tnxIU)
			throws GTPException {
		// Has to come first, so the product code and initAllFields are in place before
		// completeWith touches any field.
		this();
		if (tnxIU != null) {
			completeWith(tnxIU);
		}
	}

	/**
	 * @return the additional_cust_ref
	 */
	public StringField getAdditional_cust_ref() {
		return additional_cust_ref;
	}

	/**
	 * @return the purpose
	 */
	public CodeField getPurpose() {
		return purpose;
	}

	/**
	 * @return the approx_expiry_date
	 */
	public DateField getApprox_expiry_date() {
		return approx_expiry_date;
	}

	/**
	 * @return the bei_code
	 */
	public BankIsoCodeField getBei_code() {
		return bei_code;
	}

	/**
	 * @return the bg_conf_instructions
	 */
	public CodeField getBg_conf_instructions() {
		return bg_conf_instructions;
	}

	public CodeField getCu_conf_instructions() {
		return cu_conf_instructions;
	}
	
	/**
	 * @return the conf_chrg_brn_by_code
	 */
	public CodeField getConf_chrg_brn_by_code() {
		return conf_chrg_brn_by_code;
	}

	/**
	 * @return the bg_govern_country
	 */
	public StringField getBg_govern_country() {
		return bg_govern_country;
	}

	/**
	 * @return the bg_govern_country_subdiv
	 */
	public StringField getBg_govern_country_subdiv() {
		return bg_govern_country_subdiv;
	}

	/**
	 * @return the bg_govern_text
	 */
	public StringField getBg_govern_text() {
		return bg_govern_text;
	}

	/**
	 * @return the bg_demand_indicator
	 */
	public CodeField getBg_demand_indicator() {
		return bg_demand_indicator;
	}

	/**
	 * @return the bg_transfer_indicator
	 */
	public CodeField getBg_transfer_indicator() {
		return bg_transfer_indicator;
	}

	/**
	 * @return the bg_special_terms
	 */
	public CodeField getBg_special_terms() {
		return bg_special_terms;
	}

	/**
	 * @return the delv_org_undertaking
	 */
	public CodeField getDelv_org_undertaking() {
		return delv_org_undertaking;
	}

	/**
	 * @return the delv_org_undertaking_text
	 */
	public StringField getDelv_org_undertaking_text() {
		return delv_org_undertaking_text;
	}

	/**
	 * @return the adv_send_mode_text
	 */
	public StringField getAdv_send_mode_text() {
		return adv_send_mode_text;
	}

	/**
	 * @return the send_attachments_by
	 */
	public CodeField getSend_attachments_by() {
		return send_attachments_by;
	}

	/**
	 * @return the cu_effective_date_type_code
	 */
	public CodeField getCu_effective_date_type_code() {
		return cu_effective_date_type_code;
	}

	/**
	 * @return the cu_effective_date_type_details
	 */
	public StringField getCu_effective_date_type_details() {
		return cu_effective_date_type_details;
	}

	/**
	 * @return the cu_exp_date_type_code
	 */
	public CodeField getCu_exp_date_type_code() {
		return cu_exp_date_type_code;
	}

	/**
	 * @return the cu_exp_date
	 */
	public DateField getCu_exp_date() {
		return cu_exp_date;
	}

	/**
	 * @return the cu_exp_event
	 */
	public StringField getCu_exp_event() {
		return cu_exp_event;
	}

	/**
	 * @return the cu_sub_product_code
	 */
	public CodeField getCu_sub_product_code() {
		return cu_sub_product_code;
	}

	/**
	 * @return the cu_cur_code
	 */
	public CurrencyField getCu_cur_code() {
		return cu_cur_code;
	}

	/**
	 * @return the cu_amt
	 */
	public AmountField getCu_amt() {
		return cu_amt;
	}

	/**
	 * @return the cu_liab_amt
	 */
	public AmountField getCu_liab_amt() {
		return cu_liab_amt;
	}

	/**
	 * @return the cu_available_amt
	 */
	public AmountField getCu_available_amt() {
		return cu_available_amt;
	}

	/**
	 * @return the bg_tolerance_positive_pct
	 */
	public DecimalField getBg_tolerance_positive_pct() {
		return bg_tolerance_positive_pct;
	}

	/**
	 * @return the bg_tolerance_negative_pct
	 */
	public DecimalField getBg_tolerance_negative_pct() {
		return bg_tolerance_negative_pct;
	}

	/**
	 * @return the cu_tolerance_positive_pct
	 */
	public DecimalField getCu_tolerance_positive_pct() {
		return cu_tolerance_positive_pct;
	}

	/**
	 * @return the cu_tolerance_negative_pct
	 */
	public DecimalField getCu_tolerance_negative_pct() {
		return cu_tolerance_negative_pct;
	}

	/**
	 * @return the cu_consortium
	 */
	public CodeField getCu_consortium() {
		return cu_consortium;
	}

	/**
	 * @return the cu_consortium_details
	 */
	public StringField getCu_consortium_details() {
		return cu_consortium_details;
	}

	/**
	 * @return the cu_net_exposure_cur_code
	 */
	public CurrencyField getCu_net_exposure_cur_code() {
		return cu_net_exposure_cur_code;
	}

	/**
	 * @return the cu_net_exposure_amt
	 */
	public AmountField getCu_net_exposure_amt() {
		return cu_net_exposure_amt;
	}

	/**
	 * @return the cu_open_chrg_brn_by_code
	 */
	public CodeField getCu_open_chrg_brn_by_code() {
		return cu_open_chrg_brn_by_code;
	}

	/**
	 * @return the cu_corr_chrg_brn_by_code
	 */
	public CodeField getCu_corr_chrg_brn_by_code() {
		return cu_corr_chrg_brn_by_code;
	}

	/**
	 * @return the cu_conf_chrg_brn_by_code
	 */
	public CodeField getCu_conf_chrg_brn_by_code() {
		return cu_conf_chrg_brn_by_code;
	}

	/**
	 * @return the cu_renew_flag
	 */
	public CodeField getCu_renew_flag() {
		return cu_renew_flag;
	}

	/**
	 * @return the cu_renew_on_code
	 */
	public CodeField getCu_renew_on_code() {
		return cu_renew_on_code;
	}

	/**
	 * @return the cu_renewal_calendar_date
	 */
	public DateField getCu_renewal_calendar_date() {
		return cu_renewal_calendar_date;
	}

	/**
	 * @return the cu_renew_for_nb
	 */
	public IntegerField getCu_renew_for_nb() {
		return cu_renew_for_nb;
	}

	/**
	 * @return the cu_renew_for_period
	 */
	public CodeField getCu_renew_for_period() {
		return cu_renew_for_period;
	}

	/**
	 * @return the cu_advise_renewal_flag
	 */
	public CodeField getCu_advise_renewal_flag() {
		return cu_advise_renewal_flag;
	}

	/**
	 * @return the cu_advise_renewal_days_nb
	 */
	public IntegerField getCu_advise_renewal_days_nb() {
		return cu_advise_renewal_days_nb;
	}

	/**
	 * @return the cu_rolling_renewal_flag
	 */
	public CodeField getCu_rolling_renewal_flag() {
		return cu_rolling_renewal_flag;
	}

	/**
	 * @return the cu_rolling_renew_on_code
	 */
	public CodeField getCu_rolling_renew_on_code() {
		return cu_rolling_renew_on_code;
	}

	/**
	 * @return the cu_rolling_renew_for_nb
	 */
	public IntegerField getCu_rolling_renew_for_nb() {
		return cu_rolling_renew_for_nb;
	}

	/**
	 * @return the cu_rolling_renew_for_period
	 */
	public CodeField getCu_rolling_renew_for_period() {
		return cu_rolling_renew_for_period;
	}

	/**
	 * @return the cu_rolling_day_in_month
	 */
	public IntegerField getCu_rolling_day_in_month() {
		return cu_rolling_day_in_month;
	}

	/**
	 * @return the cu_rolling_renewal_nb
	 */
	public IntegerField getCu_rolling_renewal_nb() {
		return cu_rolling_renewal_nb;
	}

	/**
	 * @return the cu_rolling_cancellation_days
	 */
	public IntegerField getCu_rolling_cancellation_days() {
		return cu_rolling_cancellation_days;
	}

	/**
	 * @return the cu_renew_amt_code
	 */
	public CodeField getCu_renew_amt_code() {
		return cu_renew_amt_code;
	}

	/**
	 * @return the cu_final_expiry_date
	 */
	public DateField getCu_final_expiry_date() {
		return cu_final_expiry_date;
	}

	/**
	 * @return the cu_type_code
	 */
	public CodeField getCu_type_code() {
		return cu_type_code;
	}

	/**
	 * @return the cu_rule
	 */
	public CodeField getCu_rule() {
		return cu_rule;
	}

	/**
	 * @return the cu_rule_other
	 */
	public StringField getCu_rule_other() {
		return cu_rule_other;
	}

	/**
	 * @return the cu_govern_country
	 */
	public StringField getCu_govern_country() {
		return cu_govern_country;
	}

	/**
	 * @return the cu_govern_country_subdiv
	 */
	public StringField getCu_govern_country_subdiv() {
		return cu_govern_country_subdiv;
	}

	/**
	 * @return the cu_govern_text
	 */
	public StringField getCu_govern_text() {
		return cu_govern_text;
	}

	/**
	 * @return the cu_demand_indicator
	 */
	public CodeField getCu_demand_indicator() {
		return cu_demand_indicator;
	}

	/**
	 * @return the cu_transfer_indicator
	 */
	public StringField getCu_transfer_indicator() {
		return cu_transfer_indicator;
	}

	/**
	 * @return the cu_text_type_code
	 */
	public CodeField getCu_text_type_code() {
		return cu_text_type_code;
	}

	/**
	 * @return the cu_text_type_details
	 */
	public StringField getCu_text_type_details() {
		return cu_text_type_details;
	}

	/**
	 * @return the cu_text_language
	 */
	public StringField getCu_text_language() {
		return cu_text_language;
	}

	/**
	 * @return the cu_text_language_other
	 */
	public StringField getCu_text_language_other() {
		return cu_text_language_other;
	}

	/**
	 * @param additional_cust_ref
	 *            the additional_cust_ref to set
	 */
	public void setAdditional_cust_ref(final StringField additional_cust_ref) {
		this.additional_cust_ref = additional_cust_ref;
	}

	/**
	 * @param purpose
	 *            the purpose to set
	 */
	public void setPurpose(final CodeField purpose) {
		this.purpose = purpose;
	}

	/**
	 * @param approx_expiry_date
	 *            the approx_expiry_date to set
	 */
	public void setApprox_expiry_date(final DateField approx_expiry_date) {
		this.approx_expiry_date = approx_expiry_date;
	}

	/**
	 * @return the cu_approx_expiry_date
	 */
	public DateField getCu_approx_expiry_date() {
		return cu_approx_expiry_date;
	}

	/**
	 * @param cu_approx_expiry_date the cu_approx_expiry_date to set
	 */
	public void setCu_approx_expiry_date(DateField cu_approx_expiry_date) {
		this.cu_approx_expiry_date = cu_approx_expiry_date;
	}

	/**
	 * @param bei_code
	 *            the bei_code to set
	 */
	public void setBei_code(final BankIsoCodeField bei_code) {
		this.bei_code = bei_code;
	}

	/**
	 * @param bg_conf_instructions
	 *            the bg_conf_instructions to set
	 */
	public void setBg_conf_instructions(final CodeField bg_conf_instructions) {
		this.bg_conf_instructions = bg_conf_instructions;
	}

	/**
	 * @param cu_conf_instructions
	 *            the cu_conf_instructions to set
	 */
	public void setCu_conf_instructions(CodeField cu_conf_instructions) {
		this.cu_conf_instructions = cu_conf_instructions;
	}
	
	/**
	 * @param conf_chrg_brn_by_code
	 *            the conf_chrg_brn_by_code to set
	 */
	public void setConf_chrg_brn_by_code(final CodeField conf_chrg_brn_by_code) {
		this.conf_chrg_brn_by_code = conf_chrg_brn_by_code;
	}

	/**
	 * @param bg_govern_country
	 *            the bg_govern_country to set
	 */
	public void setBg_govern_country(final StringField bg_govern_country) {
		this.bg_govern_country = bg_govern_country;
	}

	/**
	 * @param bg_govern_country_subdiv
	 *            the bg_govern_country_subdiv to set
	 */
	public void setBg_govern_country_subdiv(
			final StringField bg_govern_country_subdiv) {
		this.bg_govern_country_subdiv = bg_govern_country_subdiv;
	}

	/**
	 * @param bg_govern_text
	 *            the bg_govern_text to set
	 */
	public void setBg_govern_text(final StringField bg_govern_text) {
		this.bg_govern_text = bg_govern_text;
	}

	/**
	 * @param bg_demand_indicator
	 *            the bg_demand_indicator to set
	 */
	public void setBg_demand_indicator(final CodeField bg_demand_indicator) {
		this.bg_demand_indicator = bg_demand_indicator;
	}

	/**
	 * @param bg_transfer_indicator
	 *            the bg_transfer_indicator to set
	 */
	public void setBg_transfer_indicator(final CodeField bg_transfer_indicator) {
		this.bg_transfer_indicator = bg_transfer_indicator;
	}

	/**
	 * @param bg_special_terms
	 *            the bg_special_terms to set
	 */
	public void setBg_special_terms(final CodeField bg_special_terms) {
		this.bg_special_terms = bg_special_terms;
	}

	/**
	 * @param delv_org_undertaking
	 *            the delv_org_undertaking to set
	 */
	public void setDelv_org_undertaking(final CodeField delv_org_undertaking) {
		this.delv_org_undertaking = delv_org_undertaking;
	}

	/**
	 * @param delv_org_undertaking_text
	 *            the delv_org_undertaking_text to set
	 */
	public void setDelv_org_undertaking_text(
			final StringField delv_org_undertaking_text) {
		this.delv_org_undertaking_text = delv_org_undertaking_text;
	}

	/**
	 * @param send_attachments_by
	 *            the send_attachments_by to set
	 */
	public void setSend_attachments_by(final CodeField send_attachments_by) {
		this.send_attachments_by = send_attachments_by;
	}

	/**
	 * @param cu_effective_date_type_code
	 *            the cu_effective_date_type_code to set
	 */
	public void setCu_effective_date_type_code(
			final CodeField cu_effective_date_type_code) {
		this.cu_effective_date_type_code = cu_effective_date_type_code;
	}

	/**
	 * @param cu_effective_date_type_details
	 *            the cu_effective_date_type_details to set
	 */
	public void setCu_effective_date_type_details(
			final StringField cu_effective_date_type_details) {
		this.cu_effective_date_type_details = cu_effective_date_type_details;
	}

	/**
	 * @param cu_exp_date_type_code
	 *            the cu_exp_date_type_code to set
	 */
	public void setCu_exp_date_type_code(
			final CodeField cu_exp_date_type_code) {
		this.cu_exp_date_type_code = cu_exp_date_type_code;
	}

	/**
	 * @param cu_exp_date
	 *            the cu_exp_date to set
	 */
	public void setCu_exp_date(final DateField cu_exp_date) {
		this.cu_exp_date = cu_exp_date;
	}

	/**
	 * @param cu_exp_event
	 *            the cu_exp_event to set
	 */
	public void setCu_exp_event(final StringField cu_exp_event) {
		this.cu_exp_event = cu_exp_event;
	}

	/**
	 * @param cu_sub_product_code
	 *            the cu_sub_product_code to set
	 */
	public void setCu_sub_product_code(final CodeField cu_sub_product_code) {
		this.cu_sub_product_code = cu_sub_product_code;
	}

	/**
	 * @param cu_cur_code
	 *            the cu_cur_code to set
	 */
	public void setCu_cur_code(final CurrencyField cu_cur_code) {
		// Only the object behind cu_cur_code is swapped. The cu_amt, cu_liab_amt and
		// cu_available_amt fields keep naming it as "cu_cur_code".
		this.cu_cur_code = cu_cur_code;
	}

	/**
	 * @param cu_amt
	 *            the cu_amt to set
	 */
	public void setCu_amt(final AmountField cu_amt) {
		this.cu_amt = cu_amt;
	}

	/**
	 * @param cu_liab_amt
	 *            the cu_liab_amt to set
	 */
	public void setCu_liab_amt(final AmountField cu_liab_amt) {
		this.cu_liab_amt = cu_liab_amt;
	}

	/**
	 * @param cu_available_amt
	 *            the cu_available_amt to set
	 */
	public void setCu_available_amt(final AmountField cu_available_amt) {
		this.cu_available_amt = cu_available_amt;
	}

	/**
	 * @param bg_tolerance_positive_pct
	 *            the bg_tolerance_positive_pct to set
	 */
	public void setBg_tolerance_positive_pct(
			final DecimalField bg_tolerance_positive_pct) {
		this.bg_tolerance_positive_pct = bg_tolerance_positive_pct;
	}

	/**
	 * @param bg_tolerance_negative_pct
	 *            the bg_tolerance_negative_pct to set
	 */
	public void setBg_tolerance_negative_pct(
			final DecimalField bg_tolerance_negative_pct) {
		this.bg_tolerance_negative_pct = bg_tolerance_negative_pct;
	}

	/**
	 * @param cu_tolerance_positive_pct
	 *            the cu_tolerance_positive_pct to set
	 */
	public void setCu_tolerance_positive_pct(
			final DecimalField cu_tolerance_positive_pct) {
		this.cu_tolerance_positive_pct = cu_tolerance_positive_pct;
	}

	/**
	 * @param cu_tolerance_negative_pct
	 *            the cu_tolerance_negative_pct to set
	 */
	public void setCu_tolerance_negative_pct(
			final DecimalField cu_tolerance_negative_pct) {
		this.cu_tolerance_negative_pct = cu_tolerance_negative_pct;
	}

	/**
	 * @param cu_consortium
	 *            the cu_consortium to set
	 */
	public void setCu_consortium(final CodeField cu_consortium) {
		this.cu_consortium = cu_consortium;
	}

	/**
	 * @param cu_consortium_details
	 *            the cu_consortium_details to set
	 */
	public void setCu_consortium_details(
			final StringField cu_consortium_details) {
		this.cu_consortium_details = cu_consortium_details;
	}

	/**
	 * @param cu_net_exposure_cur_code
	 *            the cu_net_exposure_cur_code to set
	 */
	public void setCu_net_exposure_cur_code(
			final CurrencyField cu_net_exposure_cur_code) {
		this.cu_net_exposure_cur_code = cu_net_exposure_cur_code;
	}

	/**
	 * @param cu_net_exposure_amt
	 *            the cu_net_exposure_amt to set
	 */
	public void setCu_net_exposure_amt(
			final AmountField cu_net_exposure_amt) {
		this.cu_net_exposure_amt = cu_net_exposure_amt;
	}

	/**
	 * @param cu_open_chrg_brn_by_code
	 *            the cu_open_chrg_brn_by_code to set
	 */
	public void setCu_open_chrg_brn_by_code(
			final CodeField cu_open_chrg_brn_by_code) {
		this.cu_open_chrg_brn_by_code = cu_open_chrg_brn_by_code;
	}

	/**
	 * @param cu_corr_chrg_brn_by_code
	 *            the cu_corr_chrg_brn_by_code to set
	 */
	public void setCu_corr_chrg_brn_by_code(
			final CodeField cu_corr_chrg_brn_by_code) {
		this.cu_corr_chrg_brn_by_code = cu_corr_chrg_brn_by_code;
	}

	/**
	 * @param cu_conf_chrg_brn_by_code
	 *            the cu_conf_chrg_brn_by_code to set
	 */
	public void setCu_conf_chrg_brn_by_code(
			final CodeField cu_conf_chrg_brn_by_code) {
		this.cu_conf_chrg_brn_by_code = cu_conf_chrg_brn_by_code;
	}

	/**
	 * @param cu_renew_flag
	 *            the cu_renew_flag to set
	 */
	public void setCu_renew_flag(final CodeField cu_renew_flag) {
		this.cu_renew_flag = cu_renew_flag;
	}

	/**
	 * @param cu_renew_on_code
	 *            the cu_renew_on_code to set
	 */
	public void setCu_renew_on_code(final CodeField cu_renew_on_code) {
		this.cu_renew_on_code = cu_renew_on_code;
	}

	/**
	 * @param cu_renewal_calendar_date
	 *            the cu_renewal_calendar_date to set
	 */
	public void setCu_renewal_calendar_date(
			final DateField cu_renewal_calendar_date) {
		this.cu_renewal_calendar_date = cu_renewal_calendar_date;
	}

	/**
	 * @param cu_renew_for_nb
	 *            the cu_renew_for_nb to set
	 */
	public void setCu_renew_for_nb(final IntegerField cu_renew_for_nb) {
		this.cu_renew_for_nb = cu_renew_for_nb;
	}

	/**
	 * @param cu_renew_for_period
	 *            the cu_renew_for_period to set
	 */
	public void setCu_renew_for_period(final CodeField cu_renew_for_period) {
		this.cu_renew_for_period = cu_renew_for_period;
	}

	/**
	 * @param cu_advise_renewal_flag
	 *            the cu_advise_renewal_flag to set
	 */
	public void setCu_advise_renewal_flag(
			final CodeField cu_advise_renewal_flag) {
		this.cu_advise_renewal_flag = cu_advise_renewal_flag;
	}

	/**
	 * @param cu_advise_renewal_days_nb
	 *            the cu_advise_renewal_days_nb to set
	 */
	public void setCu_advise_renewal_days_nb(
			final IntegerField cu_advise_renewal_days_nb) {
		this.cu_advise_renewal_days_nb = cu_advise_renewal_days_nb;
	}

	/**
	 * @param cu_rolling_renewal_flag
	 *            the cu_rolling_renewal_flag to set
	 */
	public void setCu_rolling_renewal_flag(
			final CodeField cu_rolling_renewal_flag) {
		this.cu_rolling_renewal_flag = cu_rolling_renewal_flag;
	}

	/**
	 * @param cu_rolling_renew_on_code
	 *            the cu_rolling_renew_on_code to set
	 */
	public void setCu_rolling_renew_on_code(
			final CodeField cu_rolling_renew_on_code) {
		this.cu_rolling_renew_on_code = cu_rolling_renew_on_code;
	}

	/**
	 * @param cu_rolling_renew_for_nb
	 *            the cu_rolling_renew_for_nb to set
	 */
	public void setCu_rolling_renew_for_nb(
			final IntegerField cu_rolling_renew_for_nb) {
		this.cu_rolling_renew_for_nb = cu_rolling_renew_for_nb;
	}

	/**
	 * @param cu_rolling_renew_for_period
	 *            the cu_rolling_renew_for_period to set
	 */
	public void setCu_rolling_renew_for_period(
			final CodeField cu_rolling_renew_for_period) {
		this.cu_rolling_renew_for_period = cu_rolling_renew_for_period;
	}

	/**
	 * @param cu_rolling_day_in_month
	 *            the cu_rolling_day_in_month to set
	 */
	public void setCu_rolling_day_in_month(
			final IntegerField cu_rolling_day_in_month) {
		this.cu_rolling_day_in_month = cu_rolling_day_in_month;
	}

	/**
	 * @param cu_rolling_renewal_nb
	 *            the cu_rolling_renewal_nb to set
	 */
	public void setCu_rolling_renewal_nb(
			final IntegerField cu_rolling_renewal_nb) {
		this.cu_rolling_renewal_nb = cu_rolling_renewal_nb;
	}

	/**
	 * @param cu_rolling_cancellation_days
	 *            the cu_rolling_cancellation_days to set
	 */
	public void setCu_rolling_cancellation_days(
			final IntegerField cu_rolling_cancellation_days) {
		this.cu_rolling_cancellation_days = cu_rolling_cancellation_days;
	}

	/**
	 * @param cu_renew_amt_code
	 *            the cu_renew_amt_code to set
	 */
	public void setCu_renew_amt_code(final CodeField cu_renew_amt_code) {
		this.cu_renew_amt_code = cu_renew_amt_code;
	}

	/**
	 * @param cu_final_expiry_date
	 *            the cu_final_expiry_date to set
	 */
	public void setCu_final_expiry_date(final DateField cu_final_expiry_date) {
		this.cu_final_expiry_date = cu_final_expiry_date;
	}

	/**
	 * @param cu_type_code
	 *            the cu_type_code to set
	 */
	public void setCu_type_code(final CodeField cu_type_code) {
		this.cu_type_code = cu_type_code;
	}

	/**
	 * @param cu_rule
	 *            the cu_rule to set
	 */
	public void setCu_rule(final CodeField cu_rule) {
		this.cu_rule = cu_rule;
	}

	/**
	 * @param cu_rule_other
	 *            the cu_rule_other to set
	 */
	public void setCu_rule_other(final StringField cu_rule_other) {
		this.cu_rule_other = cu_rule_other;
	}

	/**
	 * @param cu_govern_country
	 *            the cu_govern_country to set
	 */
	public void setCu_govern_country(final StringField cu_govern_country) {
		this.cu_govern_country = cu_govern_country;
	}

	/**
	 * @param cu_govern_country_subdiv
	 *            the cu_govern_country_subdiv to set
	 */
	public void setCu_govern_country_subdiv(
			final StringField cu_govern_country_subdiv) {
		this.cu_govern_country_subdiv = cu_govern_country_subdiv;
	}

	/**
	 * @param cu_govern_text
	 *            the cu_govern_text to set
	 */
	public void setCu_govern_text(final StringField cu_govern_text) {
		this.cu_govern_text = cu_govern_text;
	}

	/**
	 * @param cu_demand_indicator
	 *            the cu_demand_indicator to set
	 */
	public void setCu_demand_indicator(final CodeField cu_demand_indicator) {
		this.cu_demand_indicator = cu_demand_indicator;
	}

	/**
	 * @param cu_transfer_indicator
	 *            the cu_transfer_indicator to set
	 */
	public void setCu_transfer_indicator(
			final CodeField cu_transfer_indicator) {
		this.cu_transfer_indicator = cu_transfer_indicator;
	}

	/**
	 * @param cu_text_type_code
	 *            the cu_text_type_code to set
	 */
	public void setCu_text_type_code(final CodeField cu_text_type_code) {
		this.cu_text_type_code = cu_text_type_code;
	}

	/**
	 * @param cu_text_type_details
	 *            the cu_text_type_details to set
	 */
	public void setCu_text_type_details(
			final StringField cu_text_type_details) {
		this.cu_text_type_details = cu_text_type_details;
	}

	/**
	 * @param cu_text_language
	 *            the cu_text_language to set
	 */
	public void setCu_text_language(final StringField cu_text_language) {
		this.cu_text_language = cu_text_language;
	}

	/**
	 * @param cu_text_language_other
	 *            the cu_text_language_other to set
	 */
	public void setCu_text_language_other(
			final StringField cu_text_language_other) {
		this.cu_text_language_other = cu_text_language_other;
	}

	/**
	 * @return the send_attachments_by_other
	 */
	public StringField getSend_attachments_by_other() {
		return send_attachments_by_other;
	}

	/**
	 * @param send_attachments_by_other
	 *            the send_attachments_by_other to set
	 */
	public void setSend_attachments_by_other(
			StringField send_attachments_by_other) {
		this.send_attachments_by_other = send_attachments_by_other;
	}

	/**
	 * @return the cancellation_req_flag
	 */
	public CodeField getCancellation_req_flag() {
		return cancellation_req_flag;
	}

	/**
	 * @param cancellation_req_flag
	 *            the cancellation_req_flag to set
	 */
	public void setCancellation_req_flag(CodeField cancellation_req_flag) {
		this.cancellation_req_flag = cancellation_req_flag;
	}

	/**
	 * @return the customer_identifier
	 */
	public StringField getCustomer_identifier() {
		return customer_identifier;
	}

	/**
	 * @param customer_identifier
	 *            the customer_identifier to set
	 */
	public void setCustomer_identifier(StringField customer_identifier) {
		this.customer_identifier = customer_identifier;
	}

	/**
	 * @return the customer_identifier_other
	 */
	public StringField getCustomer_identifier_other() {
		return customer_identifier_other;
	}

	/**
	 * @param customer_identifier_other
	 *            the customer_identifier_other to set
	 */
	public void setCustomer_identifier_other(
			StringField customer_identifier_other) {
		this.customer_identifier_other = customer_identifier_other;
	}

	/**
	 * @return the reason_reduction_release
	 */
	public CodeField getReason_reduction_release() {
		return reason_reduction_release;
	}

	/**
	 * @param reason_reduction_release
	 *            the reason_reduction_release to set
	 */
	public void setReason_reduction_release(
			CodeField reason_reduction_release) {
		this.reason_reduction_release = reason_reduction_release;
	}

	/**
	 * @return the renewal_type
	 */
	public CodeField getRenewal_type() {
		return renewal_type;
	}

	/**
	 * @param renewal_type
	 *            the renewal_type to set
	 */
	public void setRenewal_type(CodeField renewal_type) {
		this.renewal_type = renewal_type;
	}

	/**
	 * @return the cu_renewal_type
	 */
	public CodeField getCu_renewal_type() {
		return cu_renewal_type;
	}

	/**
	 * @param cu_renewal_type the cu_renewal_type to set
	 */
	public void setCu_renewal_type(CodeField cu_renewal_type) {
		this.cu_renewal_type = cu_renewal_type;
	}

	/**
	 * @return the ship_from
	 */
	public StringField getShip_from() {
		return ship_from;
	}

	/**
	 * @param ship_from
	 *            the ship_from to set
	 */
	public void setShip_from(StringField ship_from) {
		this.ship_from = ship_from;
	}

	/**
	 * @return the ship_loading
	 */
	public StringField getShip_loading() {
		return ship_loading;
	}

	/**
	 * @param ship_loading
	 *            the ship_loading to set
	 */
	public void setShip_loading(StringField ship_loading) {
		this.ship_loading = ship_loading;
	}

	/**
	 * @return the ship_discharge
	 */
	public StringField getShip_discharge() {
		return ship_discharge;
	}

	/**
	 * @param ship_discharge
	 *            the ship_discharge to set
	 */
	public void setShip_discharge(StringField ship_discharge) {
		this.ship_discharge = ship_discharge;
	}

	/**
	 * @return the ship_to
	 */
	public StringField getShip_to() {
		return ship_to;
	}

	/**
	 * @param ship_to
	 *            the ship_to to set
	 */
	public void setShip_to(StringField ship_to) {
		this.ship_to = ship_to;
	}

	/**
	 * @return the part_ship_detl
	 */
	public CodeField getPart_ship_detl() {
		return part_ship_detl;
	}

	/**
	 * @param part_ship_detl the part_ship_detl to set
	 */
	public void setPart_ship_detl(CodeField part_ship_detl) {
		this.part_ship_detl = part_ship_detl;
	}

	/**
	 * @return the tran_ship_detl
	 */
	public CodeField getTran_ship_detl() {
		return tran_ship_detl;
	}

	/**
	 * @param tran_ship_detl the tran_ship_detl to set
	 */
	public void setTran_ship_detl(CodeField tran_ship_detl) {
		this.tran_ship_detl = tran_ship_detl;
	}

	/**
	 * @return the req_conf_party
	 */
	public StringField getReq_conf_party() {
		return req_conf_party;
	}

	/**
	 * @param req_conf_party
	 *            the req_conf_party to set
	 */
	public void setReq_conf_party(StringField req_conf_party) {
		this.req_conf_party = req_conf_party;
	}

	/**
	 * @return the latest_response_date
	 */
	public DateField getLatest_response_date() {
		return latest_response_date;
	}

	/**
	 * @param latest_response_date
	 *            the latest_response_date to set
	 */
	public void setLatest_response_date(DateField latest_response_date) {
		this.latest_response_date = latest_response_date;
	}

	
	/**
	 * This master maps to GTP_PRODUCT_BG, which matches the "BG" product code the constructor
	 * sets.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_BG";
	}
}
