/*
 * Holds the input fields of one swaption template as public field objects: applicant details,
 * start, end and trade dates, option terms, and a pay leg and a receive leg. Each leg has its own
 * notional, interest, payment and reset schedule, and stub fields. The constructor runs the field
 * initializers and then the inherited initAllFields, so that step sees every field already
 * created. TemplateSwaptionFile owns one instance, fills it from parsed XML or through
 * retrieveFromTemplate, and writes it with saveIntoDB under the table name returned here. The
 * inherited single amount, currency and name accessors return null or do nothing, so notionals are
 * read from each leg instead.
 */
package com.oblatro.portal.summit.product.st.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.product.util.Template;

public class TemplateSwaption extends Template {

	/**
	 * Applicant fields are plain strings. The getters and setters below cover them together with
	 * the start and end dates, counterparty and portfolio. Every other field is reached only
	 * through the public field itself.
	 */
	public StringField applicant_abbv_name = new StringField();
	public StringField applicant_name = new StringField();
	public StringField applicant_address_line_1 = new StringField();
	public StringField applicant_address_line_2 = new StringField();
	public StringField applicant_dom = new StringField();
	public StringField applicant_reference = new StringField();
	
	/**
	 * Start, end and trade each come as three fields: a date, a day count and a period string. The
	 * class stores all three and does not check them against each other, so any choice between
	 * date and offset is made by whatever reads them.
	 */
	public DateField start_date = new DateField();
	public DecimalField start_days = new DecimalField();
	public StringField start_period = new StringField();
	public DateField end_date = new DateField();
	public DecimalField end_days = new DecimalField();
	public StringField end_period = new StringField();

	public DateField trade_date = new DateField();
	public DecimalField trade_days = new DecimalField();
	public StringField trade_period= new StringField();
	
	  
	public StringField counterparty = new StringField();
		public StringField portfolio = new StringField();

	// Option Details
	public StringField call_swap = new StringField();
	public DecimalField call_swap_strike = new DecimalField();
	public StringField buy_sell = new StringField();
	/**
	 * A code field takes its code argument at construction and keeps it for its lifetime. Fields
	 * built with the same argument, such as every frequency field here, are handled the same way
	 * by CodeField.
	 */
	public CodeField option_style = new CodeField("N110");
	public DateField option_first_expiry_date = new DateField();
	public DecimalField option_first_expiry_days = new DecimalField();
	public StringField option_first_expiry_period = new StringField();
	public DateField option_expiry_date = new DateField();
	public DecimalField option_expiry_days = new DecimalField();
	public StringField option_expiry_period = new StringField();
	/**
	 * Takes the same code argument as the payment and reset frequency fields of both legs, so a
	 * change to one of these arguments usually belongs on all five.
	 */
	public CodeField option_frequency = new CodeField("N095");
	/**
	 * Holds whole numbers only, unlike the decimal day counts used by the date offsets above.
	 */
	public IntegerField option_notice_gap = new IntegerField();
	public StringField option_settlement = new StringField();


	// Pay Leg - Notional
	public CurrencyField pay_leg_notional_cur_code = new CurrencyField();
	/**
	 * The string passed in is the name of the currency field declared just above, which is how
	 * this amount is tied to its currency. Renaming either field means updating this string too.
	 */
	public AmountField pay_leg_notional_amt = new AmountField("pay_leg_notional_cur_code");

	// Pay Leg - Interest
	public StringField pay_leg_interest_index = new StringField();
	public StringField pay_leg_interest_term_type = new StringField();
	public StringField pay_leg_interest_term_days = new StringField();
	public StringField pay_leg_interest_term_period = new StringField();
	public DateField pay_leg_interest_term_date = new DateField();
	public DecimalField pay_leg_interest_rate = new DecimalField();
	public CodeField pay_leg_interest_basis = new CodeField("N093");
	public DecimalField pay_leg_interest_spread = new DecimalField();
	public StringField pay_leg_formula = new StringField();

	// Pay Leg - Payment Schedule
	public CodeField pay_leg_sched_pay_freq = new CodeField("N095");
	public DecimalField pay_leg_sched_pay_annday = new DecimalField();
	public CodeField pay_leg_sched_pay_rule = new CodeField("N096");
	public StringField pay_leg_sched_pay_cal = new StringField();

	// Pay Leg - Reset Schedule
	public CodeField pay_leg_sched_reset_freq = new CodeField("N095");
	public DecimalField pay_leg_sched_reset_annday = new DecimalField();
	public CodeField pay_leg_sched_reset_rule = new CodeField("N096");
	public StringField pay_leg_sched_reset_cal = new StringField();
	
	// Pay Leg - Stub Start Date
	public DateField pay_leg_stub_start_date = new DateField();
	public DecimalField pay_leg_stub_start_days = new DecimalField();
	public StringField pay_leg_stub_start_period = new StringField(); 

	// Pay Leg - Stub End Date 
	public DateField pay_leg_stub_end_date = new DateField();
	public DecimalField pay_leg_stub_end_days = new DecimalField();
	public StringField pay_leg_stub_end_period = new StringField();
	
	
	// Pay Leg - Stub Initial Rate 
	public DecimalField pay_leg_stub_initial_rate = new DecimalField();
	
	// Pay Leg - Stub Decomp
	public StringField pay_leg_stub_decomp = new StringField();

	// Receive Leg - Notional
	public CurrencyField rec_leg_notional_cur_code = new CurrencyField();
	/**
	 * Tied by name to rec_leg_notional_cur_code, in the same way the pay leg amount is tied to its
	 * currency field.
	 */
	public AmountField rec_leg_notional_amt = new AmountField("rec_leg_notional_cur_code");

	// Receive Leg - Interest
	public StringField rec_leg_interest_index = new StringField();
	public StringField rec_leg_interest_term_type = new StringField();
	public DecimalField rec_leg_interest_term_days = new DecimalField();
	public StringField rec_leg_interest_term_period = new StringField();
	public DateField rec_leg_interest_term_date = new DateField();
	public DecimalField rec_leg_interest_rate = new DecimalField();
	public StringField rec_leg_interest_basis = new CodeField("N093");
	public DecimalField rec_leg_interest_spread = new DecimalField();
	public StringField rec_leg_formula = new StringField();

	// Receive Leg - Payment Schedule 
	public CodeField rec_leg_sched_pay_freq = new CodeField("N095");
	public DecimalField rec_leg_sched_pay_annday = new DecimalField();
	public CodeField rec_leg_sched_pay_rule = new CodeField("N096");
	public StringField rec_leg_sched_pay_cal = new StringField();

	// Receive Leg - Reset Schedule
	public CodeField rec_leg_sched_reset_freq = new CodeField("N095");
	public DecimalField rec_leg_sched_reset_annday = new DecimalField();
	public CodeField rec_leg_sched_reset_rule = new CodeField("N096");
	public StringField rec_leg_sched_reset_cal = new StringField();
	
	// Receive Leg - Stub Start Date
	public DateField rec_leg_stub_start_date = new DateField();
	public DecimalField rec_leg_stub_start_days = new DecimalField();
	public StringField rec_leg_stub_start_period = new StringField(); 

	// Receive Leg - Stub End Date 
	public DateField rec_leg_stub_end_date = new DateField();
	public DecimalField rec_leg_stub_end_days = new DecimalField();
	public StringField rec_leg_stub_end_period = new StringField();
	
	
	// Receive Leg  - Stub Initial Rate 
	public DecimalField rec_leg_stub_initial_rate = new DecimalField();
	
	// Receive Leg  - Stub Decomp
	public StringField rec_leg_stub_decomp = new StringField();

	/**
	 * Java runs all the field initializers above after super() returns and before the next
	 * statement. So initAllFields runs only after every field object exists. Calling it from
	 * inside the superclass constructor instead would see these fields still null.
	 */
	public TemplateSwaption() {
		super();
		initAllFields();
	}

	/**
	 * Returns null instead of either leg's amount. Callers of the inherited accessor get no
	 * amount, and must read pay_leg_notional_amt or rec_leg_notional_amt directly.
	 */
	@Override
	public AmountField getAmt() {
		return null;
	}

	@Override
	public String getAmtName() {
		return null;
	}

	/**
	 * @return the applicant_abbv_name
	 */
	public StringField getApplicant_abbv_name() {
		return applicant_abbv_name;
	}

	/**
	 * @return the applicant_address_line_1
	 */
	public StringField getApplicant_address_line_1() {
		return applicant_address_line_1;
	}

	/**
	 * @return the applicant_address_line_2
	 */
	public StringField getApplicant_address_line_2() {
		return applicant_address_line_2;
	}

	/**
	 * @return the applicant_dom
	 */
	public StringField getApplicant_dom() {
		return applicant_dom;
	}

	/**
	 * @return the applicant_name
	 */
	public StringField getApplicant_name() {
		return applicant_name;
	}

	/**
	 * @return the applicant_reference
	 */
	public StringField getApplicant_reference() {
		return applicant_reference;
	}

	/**
	 * @return the counterparty
	 */
	public StringField getCounterparty() {
		return counterparty;
	}

	@Override
	public String getCounterparty_f_name() {
		return null;
	}

	@Override
	public CurrencyField getCur_code() {
		return null;
	}

	@Override
	public String getCurCodeName() {
		return null;
	}

	@Override
	public String getCustomer_f_name() {
		return null;
	}

	/**
	 * TemplateSwaptionFile writes instances of this class through saveIntoDB. The name ends in the
	 * same "ST" that the file class sets as its product code.
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_ST";
	}

	/**
	 * @return the end_date
	 */
	public DateField getEnd_date() {
		return end_date;
	}

	/**
	 * @return the portfolio
	 */
	public StringField getPortfolio() {
		return portfolio;
	}

	/**
	 * @return the start_date
	 */
	public DateField getStart_date() {
		return start_date;
	}

	@Override
	public void setAmt(AmountField amt) {
		
	}

	/**
	 * @param applicant_abbv_name the applicant_abbv_name to set
	 */
	public void setApplicant_abbv_name(StringField applicant_abbv_name) {
		// Each setter swaps in a new field object. Any reference to the old object held elsewhere
		// still points at the old value and no longer at this template.
		this.applicant_abbv_name = applicant_abbv_name;
	}

	/**
	 * @param applicant_address_line_1 the applicant_address_line_1 to set
	 */
	public void setApplicant_address_line_1(StringField applicant_address_line_1) {
		this.applicant_address_line_1 = applicant_address_line_1;
	}

	/**
	 * @param applicant_address_line_2 the applicant_address_line_2 to set
	 */
	public void setApplicant_address_line_2(StringField applicant_address_line_2) {
		this.applicant_address_line_2 = applicant_address_line_2;
	}

	/**
	 * @param applicant_dom the applicant_dom to set
	 */
	public void setApplicant_dom(StringField applicant_dom) {
		this.applicant_dom = applicant_dom;
	}

	/**
	 * @param applicant_name the applicant_name to set
	 */
	public void setApplicant_name(StringField applicant_name) {
		this.applicant_name = applicant_name;
	}

	/**
	 * @param applicant_reference the applicant_reference to set
	 */
	public void setApplicant_reference(StringField applicant_reference) {
		this.applicant_reference = applicant_reference;
	}

	/**
	 * @param counterParty the counterparty to set
	 */
	public void setCounterparty(StringField counterParty) {
		counterparty = counterParty;
	}

	@Override
	public void setCur_code(CurrencyField curCode) {
		
	}

	/**
	 * @param end_date the end_date to set
	 */
	public void setEnd_date(DateField end_date) {
		this.end_date = end_date;
	}

	/**
	 * @param portfolio the portfolio to set
	 */
	public void setPortfolio(StringField portfolio) {
		this.portfolio = portfolio;
	}

	/**
	 * @param start_date the start_date to set
	 */
	public void setStart_date(DateField start_date) {
		this.start_date = start_date;
	}
}
