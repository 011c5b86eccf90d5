/*
 * Holds one saved template record as a set of typed field objects, adding bg_, cu_, renewal,
 * rolling renewal, shipping and usage fields to those inherited from TemplateBankerGuarantee. Each
 * field object is created where it is declared, and the constructor then calls initAllFields, so
 * that call runs after every field here already exists. Callers read and change data through
 * getters that hand back the live field object and setters that swap in a new one; setCust_ref_id
 * is the one setter that copies a value instead. retrieveFromTemplate looks a row up by the same
 * four key names that getKeys reports, and getDatabaseTableName supplies a fixed table name.
 */
package com.oblatro.portal.product.iu.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.TemplateBankerGuarantee;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the key list, table name and template lookup of its parent with its own versions and
 * adds many more fields; apart from those three overrides and setCust_ref_id, every method here
 * only returns or assigns a single field.
 */
public class TemplateIssuedUndertaking extends TemplateBankerGuarantee {

	/**
	 * Every field in this class is public, so any code can read it or assign a new object to it
	 * directly, skipping the setters; the getters and setters below give the same access by method
	 * call and add no checks.
	 */
	public StringField additional_cust_ref = new StringField(); 
	/**
	 * Each CodeField is built with a string argument, and several fields share the same one: N034
	 * is passed to seven fields (advisethru_bank_local_conf_req, bg_transfer_indicator,
	 * cu_consortium, cu_renew_flag, cu_advise_renewal_flag, cu_rolling_renewal_flag and
	 * cu_transfer_indicator). Changing the string on one declaration leaves the others as they
	 * are.
	 */
	public CodeField purpose = new CodeField("N435"); 
	/**
	 * Has a cu_ counterpart, cu_approx_expiry_date, on the next line; the two are separate objects
	 * and nothing in this class copies one into the other.
	 */
	public DateField approx_expiry_date = new DateField(); 
	public DateField cu_approx_expiry_date = new DateField();
	/**
	 * Unlike the other fields, this one has its getter and setter declared right after it, in the
	 * middle of the field list, rather than in the accessor block further down.
	 */
	public CodeField advisethru_bank_local_conf_req = new CodeField("N034"); 
	public CodeField getAdvisethru_bank_local_conf_req() {
		return advisethru_bank_local_conf_req;
	}
	public void setAdvisethru_bank_local_conf_req(CodeField advisethru_bank_local_conf_req) {
		this.advisethru_bank_local_conf_req = advisethru_bank_local_conf_req;
	}
	 
	/**
	 * The only BankIsoCodeField in this class; its getter and setter sit in the accessor block
	 * with the other bg_ and confirmation fields.
	 */
	public BankIsoCodeField bei_code = new BankIsoCodeField(); 
	/**
	 * Paired with cu_conf_instructions further down, which is built with the same N056 argument.
	 */
	public CodeField bg_conf_instructions = new CodeField("N056"); 
	/**
	 * Built with N017, the same argument as cu_open_chrg_brn_by_code, cu_corr_chrg_brn_by_code and
	 * cu_conf_chrg_brn_by_code below.
	 */
	public CodeField conf_chrg_brn_by_code = new CodeField("N017"); 
    /**
     * The bg_govern_* trio of country, subdivision and text is mirrored by cu_govern_country,
     * cu_govern_country_subdiv and cu_govern_text, which are separate StringField objects.
     */
    public StringField bg_govern_country = new StringField(); 
	public StringField bg_govern_country_subdiv = new StringField(); 
	public StringField bg_govern_text = new StringField(); 
    /**
     * Shares the N437 argument with cu_demand_indicator; bg_transfer_indicator on the next line
     * likewise mirrors cu_transfer_indicator.
     */
    public CodeField bg_demand_indicator = new CodeField("N437"); 
	public CodeField bg_transfer_indicator = new CodeField("N034"); 
    public CodeField bg_special_terms = new CodeField("N438"); 
	public CodeField delv_org_undertaking = new CodeField("N439"); 
	public StringField delv_org_undertaking_text = new StringField(); 
	public CodeField send_attachments_by = new CodeField("N441"); 
    /**
     * Start of the cu_ block: most fields from here to cu_conf_instructions have a cu_ prefix and
     * none of them are linked to the bg_ fields by code in this class.
     */
    public CodeField cu_effective_date_type_code = new CodeField("N024"); 
    public StringField cu_effective_date_type_details = new StringField(); 
	public CodeField cu_exp_date_type_code = new CodeField("N025"); 
	public DateField cu_exp_date = new DateField(); 
	public StringField cu_exp_event = new StringField(); 
	public CodeField cu_sub_product_code = new CodeField("N047"); 
	public CurrencyField cu_cur_code = new CurrencyField(); 
	/**
	 * The string passed here is exactly the name of the cu_cur_code field declared just above, and
	 * cu_liab_amt and cu_available_amt pass the same string; renaming cu_cur_code without changing
	 * these three strings would leave them naming a field that no longer exists under that name.
	 */
	public AmountField cu_amt = new AmountField("cu_cur_code");
    public AmountField cu_liab_amt = new AmountField("cu_cur_code"); 
    public AmountField cu_available_amt = new AmountField("cu_cur_code"); 
    /**
     * Four DecimalField tolerance fields, a positive and a negative one for each of the bg_ and
     * cu_ prefixes; nothing here checks their sign or range, so any value the DecimalField accepts
     * is stored.
     */
    public DecimalField bg_tolerance_positive_pct = new DecimalField(); 
    public DecimalField bg_tolerance_negative_pct = new DecimalField(); 
    public DecimalField cu_tolerance_positive_pct = new DecimalField(); 
    public DecimalField cu_tolerance_negative_pct = new DecimalField(); 
    public CodeField cu_consortium = new CodeField("N034"); 
    public StringField cu_consortium_details = new StringField(); 
    public CurrencyField cu_net_exposure_cur_code = new CurrencyField(); 
    /**
     * Passes the name of cu_net_exposure_cur_code, declared on the line above, rather than
     * cu_cur_code, so this amount is paired with a different currency field from cu_amt,
     * cu_liab_amt and cu_available_amt.
     */
    public AmountField cu_net_exposure_amt = new AmountField("cu_net_exposure_cur_code");
    public CodeField cu_open_chrg_brn_by_code = new CodeField("N017"); 
    public CodeField cu_corr_chrg_brn_by_code = new CodeField("N017"); 
    public CodeField cu_conf_chrg_brn_by_code = new CodeField("N017"); 
    /**
     * Renewal group: the cu_renew_* and cu_advise_renewal_* fields that follow are plain stored
     * values, and this class enforces no link between the flag here and the dates, counts or codes
     * after it.
     */
    public CodeField cu_renew_flag = new CodeField("N034"); 
    /**
     * N076 is used by three fields, this one, cu_rolling_renew_on_code and rolling_renew_on_code;
     * N077 is likewise shared by cu_renew_for_period, cu_rolling_renew_for_period and
     * rolling_renew_for_period.
     */
    public CodeField cu_renew_on_code = new CodeField("N076"); 
    public DateField cu_renewal_calendar_date = new DateField(); 
    /**
     * IntegerField values here, such as counts and day numbers, are not range-checked by any code
     * in this class; a zero or negative value would be stored as given.
     */
    public IntegerField cu_renew_for_nb = new IntegerField(); 
    public CodeField cu_renew_for_period = new CodeField("N077"); 
    public CodeField cu_advise_renewal_flag = new CodeField("N034"); 
    public IntegerField cu_advise_renewal_days_nb = new IntegerField(); 
    /**
     * Rolling renewal group under the cu_ prefix; a second set without the prefix
     * (rolling_day_in_month, rolling_renew_on_code, rolling_renew_for_nb,
     * rolling_renew_for_period) is declared near the end of the field list with matching types and
     * constructor arguments.
     */
    public CodeField cu_rolling_renewal_flag = new CodeField("N034"); 
    public CodeField cu_rolling_renew_on_code = new CodeField("N076"); 
    public IntegerField cu_rolling_renew_for_nb = new IntegerField(); 
    public CodeField cu_rolling_renew_for_period = new CodeField("N077"); 
    public IntegerField cu_rolling_day_in_month = new IntegerField(); 
    public IntegerField cu_rolling_renewal_nb = new IntegerField(); 
    public IntegerField cu_rolling_cancellation_days = new IntegerField(); 
    public CodeField cu_renew_amt_code = new CodeField("N075"); 
    public DateField cu_final_expiry_date = new DateField(); 
    /**
     * cu_type_code and cu_rule are the only two CodeFields in this class whose constructor
     * argument begins with C rather than N.
     */
    public CodeField cu_type_code = new CodeField("C082"); 
    public CodeField cu_rule = new CodeField("C013"); 
    public StringField cu_rule_other = new StringField(); 
    public StringField cu_govern_country = new StringField(); 
	public StringField cu_govern_country_subdiv = new StringField(); 
	public StringField cu_govern_text = new StringField(); 
    public CodeField cu_demand_indicator = new CodeField("N437"); 
    public CodeField cu_transfer_indicator = new CodeField("N034"); 
    /**
     * Its companion cu_text_type_details is declared as a StringField but is set through a setter
     * that takes a CodeField, as noted at that setter.
     */
    public CodeField cu_text_type_code = new CodeField("N027"); 
    public StringField cu_text_type_details = new StringField(); 
    public StringField cu_text_language = new StringField(); 
    public StringField cu_text_language_other = new StringField(); 
    public CodeField cu_conf_instructions = new CodeField("N056"); 
    /**
     * Built with N433, an argument no other field here uses.
     */
    public CodeField cancellation_req_flag = new CodeField("N433"); 
	public StringField customer_identifier = new StringField(); 
	public StringField customer_identifier_other = new StringField();
	public CodeField reason_reduction_release = new CodeField("N436");
    /**
     * renewal_type and cu_renewal_type share the N442 argument but are separate objects, so
     * setting one does not affect the other.
     */
    public CodeField renewal_type = new CodeField("N442");
    public CodeField cu_renewal_type = new CodeField("N442");
    /**
     * Another bg/cu-style pair built with the same argument, N053, with no cu_ prefix on the first
     * member.
     */
    public CodeField cr_avl_by_code = new CodeField("N053"); 
	public CodeField cu_cr_avl_by_code = new CodeField("N053");
	/**
	 * Shipping group: StringFields for the four ship_ places, DateFields for the ship dates, and
	 * CodeFields for the details, period and inco_term; part_ship_detl and tran_ship_detl both use
	 * N118.
	 */
	public StringField ship_from  = new StringField(); 
	public StringField ship_loading  = new StringField(); 
	public StringField ship_discharge  = new StringField(); 
	public StringField ship_to  = new StringField(); 
	public CodeField part_ship_detl = new CodeField("N118"); 
	public CodeField tran_ship_detl = new CodeField("N118"); 
	public DateField last_ship_date  = new DateField(); 
	public StringField ship_name  = new StringField(); 
	public CodeField ship_period = new CodeField("N063"); 
	public DateField earliest_ship_date  = new DateField(); 
	public CodeField inco_term  = new CodeField("N212"); 
	public StringField inco_term_year  = new StringField(); 
	public StringField inco_place  = new StringField(); 
	/**
	 * The three template usage fields are only written through their setters or by direct
	 * assignment; no method in this class updates the date or increments the count when a template
	 * is loaded.
	 */
	public DateField template_update_date  = new DateField(); 
	public DateField last_usage_date  = new DateField(); 
	public IntegerField template_usage_count = new IntegerField(); 
	public StringField principal_act_no  = new StringField(); 
	public StringField fee_act_no  = new StringField(); 
	/**
	 * Counterparts of the cu_rolling_* fields with the same types and constructor arguments, but
	 * independent objects.
	 */
	public IntegerField rolling_day_in_month  = new IntegerField(); 
    public CodeField rolling_renew_on_code = new CodeField("N076"); 
    public IntegerField rolling_renew_for_nb  = new IntegerField(); 
    public CodeField rolling_renew_for_period = new CodeField("N077"); 
	/**
	 * The only field built with a numeric argument; because setCust_ref_id copies into this object
	 * rather than replacing it, whatever that argument configures stays in place after every set.
	 */
	public StringField cust_ref_id = new StringField(70);

	/**
	 * Constructor
	 */
	public TemplateIssuedUndertaking() {
		// Java runs all the field initializers above after the parent constructor returns and
		// before this line, so initAllFields always finds every field declared in this class
		// already holding a freshly built object.
		initAllFields();
	}

	/**
	 * Like every getter here, returns the live field object rather than a copy, so a caller that
	 * changes the returned object changes this template's data directly.
	 */
	public StringField getAdditional_cust_ref() {
		return additional_cust_ref;
	}
	
	public CodeField getPurpose() {
		return purpose;
	}
	
	public DateField getApprox_expiry_date() {
		return approx_expiry_date;
	}
	
	public BankIsoCodeField getBei_code() {
		return bei_code;
	}
	
	public CodeField getBg_conf_instructions() {
		return bg_conf_instructions;
	}

	/**
	 * Sits among the bg_ accessors, away from the other cu_ getters that start at
	 * getCu_effective_date_type_code.
	 */
	public CodeField getCu_conf_instructions() {
		return cu_conf_instructions;
	}

	public CodeField getConf_chrg_brn_by_code() {
		return conf_chrg_brn_by_code;
	}

    public StringField getBg_govern_country() {
		return bg_govern_country;
	}

	public StringField getBg_govern_country_subdiv() {
		return bg_govern_country_subdiv;
	}

	public StringField getBg_govern_text() {
		return bg_govern_text;
	}
    
    public CodeField getBg_demand_indicator() {
		return bg_demand_indicator;
	}

	public CodeField getBg_transfer_indicator() {
		return bg_transfer_indicator;
	}
    
    public CodeField getBg_special_terms() {
		return bg_special_terms;
	}
	
	public CodeField getDelv_org_undertaking() {
		return delv_org_undertaking;
	}

	
	public StringField getDelv_org_undertaking_text() {
		return delv_org_undertaking_text;
	}
	
	public CodeField getSend_attachments_by() {
		return send_attachments_by;
	}

	public CodeField getCu_effective_date_type_code() {
		return cu_effective_date_type_code;
	}

	public StringField getCu_effective_date_type_details() {
		return cu_effective_date_type_details;
	}

	public CodeField getCu_exp_date_type_code() {
		return cu_exp_date_type_code;
	}

	public DateField getCu_exp_date() {
		return cu_exp_date;
	}

	public StringField getCu_exp_event() {
		return cu_exp_event;
	}

	public CodeField getCu_sub_product_code() {
		return cu_sub_product_code;
	}

	public CurrencyField getCu_cur_code() {
		return cu_cur_code;
	}

	/**
	 * cu_amt, cu_liab_amt and cu_available_amt are separate objects; this class does not compute
	 * one from the others or check that they agree.
	 */
	public AmountField getCu_amt() {
		return cu_amt;
	}

	public AmountField getCu_liab_amt() {
		return cu_liab_amt;
	}

	public AmountField getCu_available_amt() {
		return cu_available_amt;
	}

	public DecimalField getBg_tolerance_positive_pct() {
		return bg_tolerance_positive_pct;
	}

	public DecimalField getBg_tolerance_negative_pct() {
		return bg_tolerance_negative_pct;
	}
	
	public DecimalField getCu_tolerance_positive_pct() {
		return cu_tolerance_positive_pct;
	}

	public DecimalField getCu_tolerance_negative_pct() {
		return cu_tolerance_negative_pct;
	}

	public CodeField getCu_consortium() {
		return cu_consortium;
	}

	public StringField getCu_consortium_details() {
		return cu_consortium_details;
	}

	public CurrencyField getCu_net_exposure_cur_code() {
		return cu_net_exposure_cur_code;
	}

	/**
	 * Returns the amount that is tied by name to cu_net_exposure_cur_code, not to cu_cur_code.
	 */
	public AmountField getCu_net_exposure_amt() {
		return cu_net_exposure_amt;
	}

	public CodeField getCu_open_chrg_brn_by_code() {
		return cu_open_chrg_brn_by_code;
	}

	public CodeField getCu_corr_chrg_brn_by_code() {
		return cu_corr_chrg_brn_by_code;
	}

	public CodeField getCu_conf_chrg_brn_by_code() {
		return cu_conf_chrg_brn_by_code;
	}
	
	public CodeField getCu_renew_flag() {
		return cu_renew_flag;
	}

	public CodeField getCu_renew_on_code() {
		return cu_renew_on_code;
	}

	public DateField getCu_renewal_calendar_date() {
		return cu_renewal_calendar_date;
	}

	public IntegerField getCu_renew_for_nb() {
		return cu_renew_for_nb;
	}

	public CodeField getCu_renew_for_period() {
		return cu_renew_for_period;
	}

	public CodeField getCu_advise_renewal_flag() {
		return cu_advise_renewal_flag;
	}

	public IntegerField getCu_advise_renewal_days_nb() {
		return cu_advise_renewal_days_nb;
	}

	public CodeField getCu_rolling_renewal_flag() {
		return cu_rolling_renewal_flag;
	}

	public CodeField getCu_rolling_renew_on_code() {
		return cu_rolling_renew_on_code;
	}

	public IntegerField getCu_rolling_renew_for_nb() {
		return cu_rolling_renew_for_nb;
	}

	public CodeField getCu_rolling_renew_for_period() {
		return cu_rolling_renew_for_period;
	}

	public IntegerField getCu_rolling_day_in_month() {
		return cu_rolling_day_in_month;
	}

	public IntegerField getCu_rolling_renewal_nb() {
		return cu_rolling_renewal_nb;
	}

	public IntegerField getCu_rolling_cancellation_days() {
		return cu_rolling_cancellation_days;
	}

	public CodeField getCu_renew_amt_code() {
		return cu_renew_amt_code;
	}

	public DateField getCu_final_expiry_date() {
		return cu_final_expiry_date;
	}

	public CodeField getCu_type_code() {
		return cu_type_code;
	}

	public CodeField getCu_rule() {
		return cu_rule;
	}

	public StringField getCu_rule_other() {
		return cu_rule_other;
	}

    public StringField getCu_govern_country() {
		return cu_govern_country;
	}

	public StringField getCu_govern_text() {
		return cu_govern_text;
	}
	
	public CodeField getCu_demand_indicator() {
		return cu_demand_indicator;
	}
	
	public StringField getCu_govern_country_subdiv() {
		return cu_govern_country_subdiv;
	}
	
	/**
	 * Declared to return StringField although the field is a CodeField; this compiles because
	 * CodeField is assignable to StringField, and a caller that needs CodeField methods has to
	 * cast the result.
	 */
	public StringField getCu_transfer_indicator() {
		return cu_transfer_indicator;
	}

	public CodeField getCu_text_type_code() {
		return cu_text_type_code;
	}

	/**
	 * Returned as a StringField, the type of the field, even though setCu_text_type_details only
	 * accepts a CodeField.
	 */
	public StringField getCu_text_type_details() {
		return cu_text_type_details;
	}
	
	public StringField getCu_text_language() {
		return cu_text_language;
	}

	public StringField getCu_text_language_other() {
		return cu_text_language_other;
	}

	public CodeField getCancellation_req_flag() {
		return cancellation_req_flag;
	}

	public StringField getCustomer_identifier() {
		return customer_identifier;
	}

	public StringField getCustomer_identifier_other() {
		return customer_identifier_other;
	}

	@Override
	public String getDatabaseTableName() {
		// Returns the same fixed string for every instance, whatever product or sub-product code
		// the template was loaded with.
		return "GTP_TEMPLATE_BG";
	}

	/**
	 * @param additional_cust_ref
	 */
	public void setAdditional_cust_ref(StringField additional_cust_ref) {
		// Like every setter here except setCust_ref_id, stores the given object itself, so a
		// reference obtained earlier from the getter still points at the old object and no longer
		// affects this template; passing null stores null, and the getter then returns null.
		this.additional_cust_ref = additional_cust_ref;
	}

	/**
	 * @param purpose
	 */
	public void setPurpose(CodeField purpose) {
		this.purpose = purpose;
	}

	/**
	 * @param approx_expiry_date
	 */
	public void setApprox_expiry_date(DateField approx_expiry_date) {
		this.approx_expiry_date = approx_expiry_date;
	}
    /**set bei_code
     * @param bei_code
     */
	public void setBei_code(BankIsoCodeField bei_code) {
		this.bei_code = bei_code;
	}

	/**
	 * set bg_conf_instructions
	 * @param bg_conf_instructions
	 */
	public void setBg_conf_instructions(CodeField bg_conf_instructions) {
		this.bg_conf_instructions = bg_conf_instructions;
	}

    /**
	 * set cu_conf_instructions
	 * @param cu_conf_instructions
	 */
	public void setCu_conf_instructions(CodeField cu_conf_instructions) {
		this.cu_conf_instructions = cu_conf_instructions;
	}

    /**
	 * @param conf_chrg_brn_by_code to set
	 */
	public void setConf_chrg_brn_by_code(CodeField conf_chrg_brn_by_code) {
		this.conf_chrg_brn_by_code = conf_chrg_brn_by_code;
	}

    /**
	 * @param bg_govern_country to set
	 */
	public void setBg_govern_country(StringField bg_govern_country) {
		this.bg_govern_country = bg_govern_country;
	}

	/**
	 * @param bg_govern_text to set
	 */
	public void setBg_govern_text(StringField bg_govern_text) {
		this.bg_govern_text = bg_govern_text;
	}

	/**
	 * @param bg_govern_country_subdiv to set
	 */
	public void setBg_govern_country_subdiv(StringField bg_govern_country_subdiv) {
		this.bg_govern_country_subdiv = bg_govern_country_subdiv;
	}

    /**
	 * @param bg_demand_indicator to set
	 */
	public void setBg_demand_indicator(CodeField bg_demand_indicator) {
		this.bg_demand_indicator = bg_demand_indicator;
	}

 	/**
	 * @param bg_transfer_indicator to set
	 */
	public void setBg_transfer_indicator(CodeField bg_transfer_indicator) {
		this.bg_transfer_indicator = bg_transfer_indicator;
	}

    /**
	 * set bg_special_terms
	 * @param bg_special_terms
	 */
	public void setBg_special_terms(CodeField bg_special_terms) {
 		// Same assignment pattern as the other setters; the different indentation of these lines
 		// has no effect.
 		this.bg_special_terms = bg_special_terms;
 	}
	
	/**
	 * @param delv_org_undertaking to set
	 */
	public void setDelv_org_undertaking(CodeField delv_org_undertaking) {
		this.delv_org_undertaking = delv_org_undertaking;
	}

    /**
	 * @param delv_org_undertaking_text to set
	 */
	public void setDelv_org_undertaking_text(
			StringField delv_org_undertaking_text) {
		this.delv_org_undertaking_text = delv_org_undertaking_text;
	}

    /**
	 * @param send_attachments_by to set
	 */
	public void setSend_attachments_by(CodeField send_attachments_by) {
		this.send_attachments_by = send_attachments_by;
	}

	/**
	 * @param cu_effective_date_type_code the cu_effective_date_type_code to set
	 */
	public void setCu_effective_date_type_code(
			CodeField cu_effective_date_type_code) {
		// Replaces the cu_ effective date type code object; cu_effective_date_type_details is a
		// separate field and is left as it was.
		this.cu_effective_date_type_code = cu_effective_date_type_code;
	}

	/**
	 * @param cu_effective_date_type_details the cu_effective_date_type_details to set
	 */
	public void setCu_effective_date_type_details(
			StringField cu_effective_date_type_details) {
		this.cu_effective_date_type_details = cu_effective_date_type_details;
	}

	/**
	 * @param cu_exp_date_type_code the cu_exp_date_type_code to set
	 */
	public void setCu_exp_date_type_code(CodeField cu_exp_date_type_code) {
		this.cu_exp_date_type_code = cu_exp_date_type_code;
	}

	/**
	 * @param cu_exp_date the cu_exp_date to set
	 */
	public void setCu_exp_date(DateField cu_exp_date) {
		this.cu_exp_date = cu_exp_date;
	}

	/**
	 * @param cu_exp_event the cu_exp_event to set
	 */
	public void setCu_exp_event(StringField cu_exp_event) {
		this.cu_exp_event = cu_exp_event;
	}

	/**
	 * @param cu_sub_product_code the cu_sub_product_code to set
	 */
	public void setCu_sub_product_code(CodeField cu_sub_product_code) {
		this.cu_sub_product_code = cu_sub_product_code;
	}

	/**
	 * @param cu_cur_code the cu_cur_code to set
	 */
	public void setCu_cur_code(CurrencyField cu_cur_code) {
		// Replacing the currency field object does not update the three amount fields, which refer
		// to it only by the string cu_cur_code given at construction.
		this.cu_cur_code = cu_cur_code;
	}

	/**
	 * @param cu_amt the cu_amt to set
	 */
	public void setCu_amt(AmountField cu_amt) {
		this.cu_amt = cu_amt;
	}

	/**
	 * @param cu_liab_amt the cu_liab_amt to set
	 */
	public void setCu_liab_amt(AmountField cu_liab_amt) {
		this.cu_liab_amt = cu_liab_amt;
	}

	/**
	 * @param cu_available_amt the cu_available_amt to set
	 */
	public void setCu_available_amt(AmountField cu_available_amt) {
		this.cu_available_amt = cu_available_amt;
	}

	/**
	 * @param bg_tolerance_positive_pct the bg_tolerance_positive_pct to set
	 */
	public void setBg_tolerance_positive_pct(
			DecimalField bg_tolerance_positive_pct) {
		this.bg_tolerance_positive_pct = bg_tolerance_positive_pct;
	}

	/**
	 * @param bg_tolerance_negative_pct the bg_tolerance_negative_pct to set
	 */
	public void setBg_tolerance_negative_pct(
			DecimalField bg_tolerance_negative_pct) {
		this.bg_tolerance_negative_pct = bg_tolerance_negative_pct;
	}
	
	/**
	 * @param cu_tolerance_positive_pct the cu_tolerance_positive_pct to set
	 */
	public void setCu_tolerance_positive_pct(
			DecimalField cu_tolerance_positive_pct) {
		this.cu_tolerance_positive_pct = cu_tolerance_positive_pct;
	}

	/**
	 * @param cu_tolerance_negative_pct the cu_tolerance_negative_pct to set
	 */
	public void setCu_tolerance_negative_pct(
			DecimalField cu_tolerance_negative_pct) {
		this.cu_tolerance_negative_pct = cu_tolerance_negative_pct;
	}

	/**
	 * @param cu_consortium the cu_consortium to set
	 */
	public void setCu_consortium(CodeField cu_consortium) {
		this.cu_consortium = cu_consortium;
	}

	/**
	 * @param cu_consortium_details the cu_consortium_details to set
	 */
	public void setCu_consortium_details(StringField cu_consortium_details) {
		this.cu_consortium_details = cu_consortium_details;
	}

	/**
	 * @param cu_net_exposure_cur_code the cu_net_exposure_cur_code to set
	 */
	public void setCu_net_exposure_cur_code(
			CurrencyField cu_net_exposure_cur_code) {
		this.cu_net_exposure_cur_code = cu_net_exposure_cur_code;
	}

	/**
	 * @param cu_net_exposure_amt the cu_net_exposure_amt to set
	 */
	public void setCu_net_exposure_amt(AmountField cu_net_exposure_amt) {
		// Swaps only the amount object; the new object carries whatever currency field name it was
		// built with, not necessarily cu_net_exposure_cur_code.
		this.cu_net_exposure_amt = cu_net_exposure_amt;
	}

	/**
	 * @param cu_open_chrg_brn_by_code the cu_open_chrg_brn_by_code to set
	 */
	public void setCu_open_chrg_brn_by_code(
			CodeField cu_open_chrg_brn_by_code) {
		this.cu_open_chrg_brn_by_code = cu_open_chrg_brn_by_code;
	}

	/**
	 * @param cu_corr_chrg_brn_by_code the cu_corr_chrg_brn_by_code to set
	 */
	public void setCu_corr_chrg_brn_by_code(
			CodeField cu_corr_chrg_brn_by_code) {
		this.cu_corr_chrg_brn_by_code = cu_corr_chrg_brn_by_code;
	}

	/**
	 * @param cu_conf_chrg_brn_by_code the cu_conf_chrg_brn_by_code to set
	 */
	public void setCu_conf_chrg_brn_by_code(
			CodeField cu_conf_chrg_brn_by_code) {
		this.cu_conf_chrg_brn_by_code = cu_conf_chrg_brn_by_code;
	}
	
	/**
	 * @param cu_renew_flag the cu_renew_flag to set
	 */
	public void setCu_renew_flag(CodeField cu_renew_flag) {
		this.cu_renew_flag = cu_renew_flag;
	}

	/**
	 * @param cu_renew_on_code the cu_renew_on_code to set
	 */
	public void setCu_renew_on_code(CodeField cu_renew_on_code) {
		this.cu_renew_on_code = cu_renew_on_code;
	}

	/**
	 * @param cu_renewal_calendar_date the cu_renewal_calendar_date to set
	 */
	public void setCu_renewal_calendar_date(
			DateField cu_renewal_calendar_date) {
		this.cu_renewal_calendar_date = cu_renewal_calendar_date;
	}

	/**
	 * @param cu_renew_for_nb the cu_renew_for_nb to set
	 */
	public void setCu_renew_for_nb(IntegerField cu_renew_for_nb) {
		this.cu_renew_for_nb = cu_renew_for_nb;
	}

	/**
	 * @param cu_renew_for_period the cu_renew_for_period to set
	 */
	public void setCu_renew_for_period(CodeField cu_renew_for_period) {
		this.cu_renew_for_period = cu_renew_for_period;
	}

	/**
	 * @param cu_advise_renewal_flag the cu_advise_renewal_flag to set
	 */
	public void setCu_advise_renewal_flag(CodeField cu_advise_renewal_flag) {
		this.cu_advise_renewal_flag = cu_advise_renewal_flag;
	}

	/**
	 * @param cu_advise_renewal_days_nb the cu_advise_renewal_days_nb to set
	 */
	public void setCu_advise_renewal_days_nb(
			IntegerField cu_advise_renewal_days_nb) {
		this.cu_advise_renewal_days_nb = cu_advise_renewal_days_nb;
	}

	/**
	 * @param cu_rolling_renewal_flag the cu_rolling_renewal_flag to set
	 */
	public void setCu_rolling_renewal_flag(CodeField cu_rolling_renewal_flag) {
		this.cu_rolling_renewal_flag = cu_rolling_renewal_flag;
	}

	/**
	 * @param cu_rolling_renew_on_code the cu_rolling_renew_on_code to set
	 */
	public void setCu_rolling_renew_on_code(
			CodeField cu_rolling_renew_on_code) {
		this.cu_rolling_renew_on_code = cu_rolling_renew_on_code;
	}

	/**
	 * @param cu_rolling_renew_for_nb the cu_rolling_renew_for_nb to set
	 */
	public void setCu_rolling_renew_for_nb(IntegerField cu_rolling_renew_for_nb) {
		this.cu_rolling_renew_for_nb = cu_rolling_renew_for_nb;
	}

	/**
	 * @param cu_rolling_renew_for_period the cu_rolling_renew_for_period to set
	 */
	public void setCu_rolling_renew_for_period(
			CodeField cu_rolling_renew_for_period) {
		this.cu_rolling_renew_for_period = cu_rolling_renew_for_period;
	}

	/**
	 * @param cu_rolling_day_in_month the cu_rolling_day_in_month to set
	 */
	public void setCu_rolling_day_in_month(
			IntegerField cu_rolling_day_in_month) {
		this.cu_rolling_day_in_month = cu_rolling_day_in_month;
	}

	/**
	 * @param cu_rolling_renewal_nb the cu_rolling_renewal_nb to set
	 */
	public void setCu_rolling_renewal_nb(IntegerField cu_rolling_renewal_nb) {
		this.cu_rolling_renewal_nb = cu_rolling_renewal_nb;
	}

	/**
	 * @param cu_rolling_cancellation_days the cu_rolling_cancellation_days to set
	 */
	public void setCu_rolling_cancellation_days(
			IntegerField cu_rolling_cancellation_days) {
		this.cu_rolling_cancellation_days = cu_rolling_cancellation_days;
	}

	/**
	 * @param cu_renew_amt_code the cu_renew_amt_code to set
	 */
	public void setCu_renew_amt_code(CodeField cu_renew_amt_code) {
		this.cu_renew_amt_code = cu_renew_amt_code;
	}

	/**
	 * @param cu_final_expiry_date the cu_final_expiry_date to set
	 */
	public void setCu_final_expiry_date(DateField cu_final_expiry_date) {
		this.cu_final_expiry_date = cu_final_expiry_date;
	}

	/**
	 * @param cu_type_code the cu_type_code to set
	 */
	public void setCu_type_code(CodeField cu_type_code) {
		this.cu_type_code = cu_type_code;
	}

	/**
	 * @param cu_rule the cu_rule to set
	 */
	public void setCu_rule(CodeField cu_rule) {
		this.cu_rule = cu_rule;
	}

	/**
	 * @param cu_rule_other the cu_rule_other to set
	 */
	public void setCu_rule_other(StringField cu_rule_other) {
		this.cu_rule_other = cu_rule_other;
	}

	/**
	 * @param cu_govern_country to set
	 */
	public void setCu_govern_country(StringField cu_govern_country) {
		this.cu_govern_country = cu_govern_country;
	}

	/**
	 * @param cu_govern_text to set
	 */
	public void setCu_govern_text(StringField cu_govern_text) {
		this.cu_govern_text = cu_govern_text;
	}

	/**
	 * @param cu_demand_indicator to set
	 */
	public void setCu_demand_indicator(CodeField cu_demand_indicator) {
		this.cu_demand_indicator = cu_demand_indicator;
	}
	
	/**
	 * @param cu_govern_country_subdiv to set
	 */
	public void setCu_govern_country_subdiv(StringField cu_govern_country_subdiv) {
		this.cu_govern_country_subdiv = cu_govern_country_subdiv;
	}
	
	/**
	 * @param cu_transfer_indicator to set
	 */
	public void setCu_transfer_indicator(CodeField cu_transfer_indicator) {
		// Accepts a CodeField, matching the field type, while its getter returns the same object
		// typed as StringField.
		this.cu_transfer_indicator = cu_transfer_indicator;
	}
	
	/**
	 * @param cu_text_type_code the cu_text_type_code to set
	 */
	public void setCu_text_type_code(CodeField cu_text_type_code) {
		this.cu_text_type_code = cu_text_type_code;
	}

	/**
	 * @param cu_text_type_details the cu_text_type_details to set
	 */
	public void setCu_text_type_details(CodeField cu_text_type_details) {
		// Takes a CodeField but stores it in a StringField field, so a plain StringField cannot be
		// passed here even though the field could hold one; code that needs that can assign the
		// public field directly.
		this.cu_text_type_details = cu_text_type_details;
	}
	
	/**
	 * @param cu_text_language the cu_text_language to set
	 */
	public void setCu_text_language(StringField cu_text_language) {
		this.cu_text_language = cu_text_language;
	}

	/**
	 * @param cu_text_language_other the cu_text_language_other to set
	 */
	public void setCu_text_language_other(StringField cu_text_language_other) {
		this.cu_text_language_other = cu_text_language_other;
	}

	/**
	 * @param cancellation_req_flag the cancellation_req_flag to set
	 */
	public void setCancellation_req_flag(CodeField cancellation_req_flag) {
		this.cancellation_req_flag = cancellation_req_flag;
	}

	/**
	 * @param customer_identifier the customer_identifier to set
	 */
	public void setCustomer_identifier(StringField customer_identifier) {
		this.customer_identifier = customer_identifier;
	}

	/**
	 * @param customer_identifier_other 
	 */
	public void setCustomer_identifier_other(StringField customer_identifier_other) {
		this.customer_identifier_other = customer_identifier_other;
	}
	
	/**
	 * Accessors for reason_reduction_release sit after the customer identifier setters rather than
	 * with their field's neighbours.
	 */
	public CodeField getReason_reduction_release() {
		return reason_reduction_release;
	}

	/**
	 * 
	 * @param reason_reduction_release
	 */
	public void setReason_reduction_release(
			CodeField reason_reduction_release) {
		this.reason_reduction_release = reason_reduction_release;
	}
	/**
	 * Accessors for the cu_ approximate expiry date, declared far from the field itself near the
	 * top of the class.
	 */
	public DateField getCu_approx_expiry_date() {
		return cu_approx_expiry_date;
	}

	public void setCu_approx_expiry_date(DateField cu_approx_expiry_date) {
		this.cu_approx_expiry_date = cu_approx_expiry_date;
	}
	
	/**
	 * renewal_type and cu_renewal_type each have their own getter and setter; nothing here keeps
	 * them equal.
	 */
	public CodeField getRenewal_type() {
		return renewal_type;
	}
	
	/**
	 * 
	 * @param renewal_type
	 */
	public void setRenewal_type(CodeField renewal_type) {
		this.renewal_type = renewal_type;
	}
	
	public CodeField getCu_renewal_type() {
		return cu_renewal_type;
	}
	
	/**
	 * 
	 * @param cu_renewal_type
	 */
	public void setCu_renewal_type(CodeField cu_renewal_type) {
		this.cu_renewal_type = cu_renewal_type;
	}

	/**
	 * Both cr_avl_by_code accessors follow the plain get/set pattern, with no link between this
	 * field and cu_cr_avl_by_code.
	 */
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
	 * @return the ship_from
	 */
	public StringField getShip_from() {
		// Start of the shipping accessors, which follow the field declaration order from ship_from
		// to inco_place.
		return ship_from;
	}
	/**
	 * @param ship_from the ship_from to set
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
	 * @param ship_loading the ship_loading to set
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
	 * @param ship_discharge the ship_discharge to set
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
	 * @param ship_to the ship_to to set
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
	 * @return the last_ship_date
	 */
	public DateField getLast_ship_date() {
		return last_ship_date;
	}
	/**
	 * @param last_ship_date the last_ship_date to set
	 */
	public void setLast_ship_date(DateField last_ship_date) {
		this.last_ship_date = last_ship_date;
	}
	/**
	 * @return the earliest_ship_date
	 */
	public DateField getEarliest_ship_date() {
		return earliest_ship_date;
	}
	/**
	 * @param earliest_ship_date the earliest_ship_date to set
	 */
	public void setEarliest_ship_date(DateField earliest_ship_date) {
		this.earliest_ship_date = earliest_ship_date;
	}
	/**
	 * @return the ship_name
	 */
	public StringField getShip_name() {
		return ship_name;
	}
	/**
	 * @param ship_name the ship_name to set
	 */
	public void setShip_name(StringField ship_name) {
		this.ship_name = ship_name;
	}
	/**
	 * @return the ship_period
	 */
	public CodeField getShip_period() {
		return ship_period;
	}
	/**
	 * @param ship_period the ship_period to set
	 */
	public void setShip_period(CodeField ship_period) {
		this.ship_period = ship_period;
	}
	/**
	 * @return the inco_term
	 */
	public CodeField getInco_term() {
		return inco_term;
	}
	/**
	 * @param inco_term the inco_term to set
	 */
	public void setInco_term(CodeField inco_term) {
		this.inco_term = inco_term;
	}
	/**
	 * @return the inco_term_year
	 */
	public StringField getInco_term_year() {
		return inco_term_year;
	}
	/**
	 * @param inco_term_year the inco_term_year to set
	 */
	public void setInco_term_year(StringField inco_term_year) {
		this.inco_term_year = inco_term_year;
	}
	/**
	 * @return the inco_place
	 */
	public StringField getInco_place() {
		return inco_place;
	}
	/**
	 * @param inco_place the inco_place to set
	 */
	public void setInco_place(StringField inco_place) {
		this.inco_place = inco_place;
	}
	/**
	 * @return the template_update_date
	 */
	public DateField getTemplate_update_date() {
		// Template usage accessors; the setter replaces the whole DateField or IntegerField, so a
		// caller that wants to bump the count has to read the getter's object and update it or
		// supply a new one.
		return template_update_date;
	}
	/**
	 * @param template_update_date the template_update_date to set
	 */
	public void setTemplate_update_date(DateField template_update_date) {
		this.template_update_date = template_update_date;
	}
	/**
	 * @return the last_usage_date
	 */
	public DateField getLast_usage_date() {
		return last_usage_date;
	}
	/**
	 * @param last_usage_date the last_usage_date to set
	 */
	public void setLast_usage_date(DateField last_usage_date) {
		this.last_usage_date = last_usage_date;
	}
	/**
	 * @return the template_usage_count
	 */
	public IntegerField getTemplate_usage_count() {
		return template_usage_count;
	}
	/**
	 * @param template_usage_count the template_usage_count to set
	 */
	public void setTemplate_usage_count(IntegerField template_usage_count) {
		this.template_usage_count = template_usage_count;
	}
	/**
	 * @return the principal_act_no
	 */
	public StringField getPrincipal_act_no() {
		return principal_act_no;
	}
	/**
	 * @param principal_act_no the principal_act_no to set
	 */
	public void setPrincipal_act_no(StringField principal_act_no) {
		this.principal_act_no = principal_act_no;
	}
	/**
	 * @return the fee_act_no
	 */
	public StringField getFee_act_no() {
		return fee_act_no;
	}
	/**
	 * @param fee_act_no the fee_act_no to set
	 */
	public void setFee_act_no(StringField fee_act_no) {
		this.fee_act_no = fee_act_no;
	}
	/**
	 * @return the rolling_day_in_month
	 */
	public IntegerField getRolling_day_in_month() {
		// Accessors for the unprefixed rolling renewal fields, separate from the cu_rolling_*
		// accessors above.
		return rolling_day_in_month;
	}
	/**
	 * @param rolling_day_in_month the rolling_day_in_month to set
	 */
	public void setRolling_day_in_month(IntegerField rolling_day_in_month) {
		this.rolling_day_in_month = rolling_day_in_month;
	}
	/**
	 * @return the rolling_renew_on_code
	 */
	public CodeField getRolling_renew_on_code() {
		return rolling_renew_on_code;
	}
	/**
	 * @param rolling_renew_on_code the rolling_renew_on_code to set
	 */
	public void setRolling_renew_on_code(CodeField rolling_renew_on_code) {
		this.rolling_renew_on_code = rolling_renew_on_code;
	}
	/**
	 * @return the rolling_renew_for_nb
	 */
	public IntegerField getRolling_renew_for_nb() {
		return rolling_renew_for_nb;
	}
	/**
	 * @param rolling_renew_for_nb the rolling_renew_for_nb to set
	 */
	public void setRolling_renew_for_nb(IntegerField rolling_renew_for_nb) {
		this.rolling_renew_for_nb = rolling_renew_for_nb;
	}
	/**
	 * @return the rolling_renew_for_period
	 */
	public CodeField getRolling_renew_for_period() {
		return rolling_renew_for_period;
	}
	/**
	 * @param rolling_renew_for_period the rolling_renew_for_period to set
	 */
	public void setRolling_renew_for_period(CodeField rolling_renew_for_period) {
		this.rolling_renew_for_period = rolling_renew_for_period;
	}

	public StringField getCust_ref_id() {
		// Returns the single StringField this template keeps for its whole life, since
		// setCust_ref_id never replaces it; a reference taken here earlier therefore sees every
		// later set.
		return cust_ref_id;
	}

	// copies the value into the existing field instead of replacing it
	public void setCust_ref_id(StringField field) {
		// Only the value is copied, so the argument object is not kept and later changes to it do
		// not reach this template; a null argument throws NullPointerException when getValue is
		// called. Assigning the public field directly would bypass this copy and replace the
		// instance.
		cust_ref_id.setValue(field.getValue());
	}

    /**
     * 
     * @param templateId
     * @param companyId
     * @param productCode
     * @param subProductCode
     * @throws GTPException
     */
    @Override
    public void retrieveFromTemplate(String templateId, int companyId,
			String productCode, String subProductCode) throws GTPException {
		// Builds the lookup as four name and value pairs whose names match, in the same order, the
		// list returned by getKeys, so adding or renaming a key means changing both methods
		// together.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("template_id", templateId));
		// The int is turned into its decimal text, for example companyId 1204 becomes "1204" and
		// -1 becomes "-1"; the other three arguments are passed through unchanged.
		referenceSet.add(new BulkReference("company_id", String.valueOf(companyId)));
		referenceSet.add(new BulkReference("product_code", productCode));
		referenceSet.add(new BulkReference("sub_product_code", subProductCode));
		// Hands the built set to the inherited retrieveFromDB; there is no catch here, so any
		// GTPException it throws reaches the caller unchanged.
		retrieveFromDB(referenceSet);
	}

	@Override
	public List<String> getKeys() {
		// Builds a new list on every call, so a caller may add to or remove from the result
		// without affecting this object or later calls.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("product_code");
		arrayOfKeys.add("sub_product_code");
		// Returns the four key names in the order template_id, company_id, product_code,
		// sub_product_code, the same order retrieveFromTemplate adds its references.
		return arrayOfKeys;
	}

}
